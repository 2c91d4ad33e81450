// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundNBT implements INBT {
	private final Map<String, INBT> tagMap = new LinkedHashMap<>();

	public INBT func_218657_a(String key, INBT value) {
		return tagMap.put(key, value);
	}

	public INBT get(String key) {
		return tagMap.get(key);
	}

	public boolean func_74764_b(String key) {
		return tagMap.containsKey(key);
	}

	public boolean func_150297_b(String key, int type) {
		INBT tag = tagMap.get(key);
		return tag != null && tag.getId() == type;
	}

	public void func_74757_a(String key, boolean value) {
		tagMap.put(key, ByteNBT.valueOf((byte) (value ? 1 : 0)));
	}

	public boolean func_74767_n(String key) {
		return func_150297_b(key, 1) && ((ByteNBT) tagMap.get(key)).getByte() != 0;
	}

	public void func_74768_a(String key, int value) {
		tagMap.put(key, IntNBT.valueOf(value));
	}

	public int func_74762_e(String key) {
		return func_150297_b(key, 3) ? ((IntNBT) tagMap.get(key)).getInt() : 0;
	}

	public void func_74780_a(String key, double value) {
		tagMap.put(key, DoubleNBT.valueOf(value));
	}

	public double func_74769_h(String key) {
		return func_150297_b(key, 6) ? ((DoubleNBT) tagMap.get(key)).getDouble() : 0.0D;
	}

	public void func_74783_a(String key, int[] value) {
		tagMap.put(key, new IntArrayNBT(value));
	}

	public int[] func_74759_k(String key) {
		return func_150297_b(key, 11) ? ((IntArrayNBT) tagMap.get(key)).getIntArray() : new int[0];
	}

	public byte[] func_74770_j(String key) {
		return func_150297_b(key, 7) ? ((ByteArrayNBT) tagMap.get(key)).getByteArray() : new byte[0];
	}

	public CompoundNBT func_74775_l(String key) {
		return func_150297_b(key, 10) ? (CompoundNBT) tagMap.get(key) : new CompoundNBT();
	}

	@Override
	public byte getId() {
		return 10;
	}

	@Override
	public CompoundNBT func_74737_b() {
		CompoundNBT copy = new CompoundNBT();
		tagMap.forEach((key, value) -> copy.tagMap.put(key, value.func_74737_b()));
		return copy;
	}

	@Override
	public void write(DataOutput output) throws IOException {
		for (Map.Entry<String, INBT> entry : tagMap.entrySet()) {
			output.writeByte(entry.getValue().getId());
			output.writeUTF(entry.getKey());
			entry.getValue().write(output);
		}
		output.writeByte(0);
	}

	public static CompoundNBT read(DataInput input) throws IOException {
		CompoundNBT compound = new CompoundNBT();
		for (byte type = input.readByte(); type != 0; type = input.readByte()) {
			String key = input.readUTF();
			compound.tagMap.put(key, readTag(type, input));
		}
		return compound;
	}

	private static INBT readTag(byte type, DataInput input) throws IOException {
		switch (type) {
			case 1:
				return ByteNBT.valueOf(input.readByte());
			case 3:
				return IntNBT.valueOf(input.readInt());
			case 6:
				return DoubleNBT.valueOf(input.readDouble());
			case 7:
				byte[] bytes = new byte[input.readInt()];
				input.readFully(bytes);
				return new ByteArrayNBT(bytes);
			case 10:
				return read(input);
			case 11:
				int[] ints = new int[input.readInt()];
				for (int i = 0; i < ints.length; i++)
					ints[i] = input.readInt();
				return new IntArrayNBT(ints);
			default:
				throw new IOException("Unknown tag type " + type);
		}
	}
}
