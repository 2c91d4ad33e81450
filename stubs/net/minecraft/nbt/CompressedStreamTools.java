// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class CompressedStreamTools {
	/** Reads a gzip-compressed named root compound, as structure and level files hold it. */
	public static CompoundNBT func_74796_a(InputStream input) throws IOException {
		try (DataInputStream data = new DataInputStream(new GZIPInputStream(input))) {
			if (data.readByte() != 10)
				throw new IOException("Root tag must be a named compound tag");
			data.readUTF();
			return CompoundNBT.read(data);
		}
	}
}
