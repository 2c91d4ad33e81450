// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.nbt;

public abstract class NumberNBT implements INBT {
	public abstract Number getNumber();

	public long getLong() {
		return getNumber().longValue();
	}

	public int getInt() {
		return getNumber().intValue();
	}

	public short getShort() {
		return getNumber().shortValue();
	}

	public byte getByte() {
		return getNumber().byteValue();
	}

	public double getDouble() {
		return getNumber().doubleValue();
	}

	public float getFloat() {
		return getNumber().floatValue();
	}

	@Override
	public INBT func_74737_b() {
		return this;
	}

	@Override
	public boolean equals(Object other) {
		return other != null && other.getClass() == getClass() && ((NumberNBT) other).getNumber().equals(getNumber());
	}

	@Override
	public int hashCode() {
		return getNumber().hashCode();
	}

	@Override
	public String toString() {
		// Prints the bare number, where Minecraft's numeric tags add a type suffix such as 1b, 2s,
		// 3L, 1.0f or 1.0d.
		return getNumber().toString();
	}
}
