// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteArrayNBT implements INBT {
	private final byte[] data;

	public ByteArrayNBT(byte[] data) {
		this.data = data;
	}

	public byte[] getByteArray() {
		return data;
	}

	@Override
	public void write(DataOutput output) throws IOException {
		output.writeInt(data.length);
		output.write(data);
	}

	@Override
	public byte getId() {
		return 7;
	}

	@Override
	public INBT func_74737_b() {
		return new ByteArrayNBT(data.clone());
	}
}
