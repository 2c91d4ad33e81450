// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntArrayNBT implements INBT {
	private final int[] data;

	public IntArrayNBT(int[] data) {
		this.data = data;
	}

	public int[] getIntArray() {
		return data;
	}

	@Override
	public void write(DataOutput output) throws IOException {
		output.writeInt(data.length);
		for (int value : data)
			output.writeInt(value);
	}

	@Override
	public byte getId() {
		return 11;
	}

	@Override
	public INBT func_74737_b() {
		return new IntArrayNBT(data.clone());
	}
}
