// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundNBT implements INBT {
	/**
	 * Keeps keys in insertion order, so keySet and write follow the order of puts; Minecraft's
	 * compound uses a HashMap, whose order is unspecified.
	 */
	private final Map<String, INBT> tagMap = new LinkedHashMap<>();

	public INBT func_218657_a(String key, INBT value) {
		return tagMap.put(key, value);
	}

	public INBT get(String key) {
		return tagMap.get(key);
	}

	public Set<String> keySet() {
		return tagMap.keySet();
	}

	public boolean isEmpty() {
		return tagMap.isEmpty();
	}

	public boolean func_74764_b(String key) {
		return tagMap.containsKey(key);
	}

	public boolean func_150297_b(String key, int type) {
		INBT tag = tagMap.get(key);
		if (tag == null)
			return false;
		return tag.getId() == type || type == 99 && tag instanceof NumberNBT;
	}

	public void func_82580_o(String key) {
		tagMap.remove(key);
	}

	private NumberNBT number(String key) {
		INBT tag = tagMap.get(key);
		return tag instanceof NumberNBT ? (NumberNBT) tag : null;
	}

	public void func_74757_a(String key, boolean value) {
		tagMap.put(key, ByteNBT.valueOf((byte) (value ? 1 : 0)));
	}

	public boolean func_74767_n(String key) {
		NumberNBT tag = number(key);
		return tag != null && tag.getByte() != 0;
	}

	public void func_74777_a(String key, short value) {
		tagMap.put(key, ShortNBT.valueOf(value));
	}

	public short func_74765_d(String key) {
		NumberNBT tag = number(key);
		return tag == null ? 0 : tag.getShort();
	}

	public void func_74768_a(String key, int value) {
		tagMap.put(key, IntNBT.valueOf(value));
	}

	public int func_74762_e(String key) {
		NumberNBT tag = number(key);
		return tag == null ? 0 : tag.getInt();
	}

	public void func_74772_a(String key, long value) {
		tagMap.put(key, LongNBT.valueOf(value));
	}

	public long func_74763_f(String key) {
		NumberNBT tag = number(key);
		return tag == null ? 0L : tag.getLong();
	}

	public void func_74776_a(String key, float value) {
		tagMap.put(key, FloatNBT.valueOf(value));
	}

	public float func_74760_g(String key) {
		NumberNBT tag = number(key);
		return tag == null ? 0.0F : tag.getFloat();
	}

	public void func_74780_a(String key, double value) {
		tagMap.put(key, DoubleNBT.valueOf(value));
	}

	public double func_74769_h(String key) {
		NumberNBT tag = number(key);
		return tag == null ? 0.0D : tag.getDouble();
	}

	public void func_74778_a(String key, String value) {
		tagMap.put(key, StringNBT.func_229705_a_(value));
	}

	public String func_74779_i(String key) {
		return func_150297_b(key, 8) ? ((StringNBT) tagMap.get(key)).getString() : "";
	}

	public void func_186854_a(String key, UUID value) {
		func_74772_a(key + "Most", value.getMostSignificantBits());
		func_74772_a(key + "Least", value.getLeastSignificantBits());
	}

	public boolean func_186855_b(String key) {
		return func_150297_b(key + "Most", 99) && func_150297_b(key + "Least", 99);
	}

	public UUID func_186857_a(String key) {
		return new UUID(func_74763_f(key + "Most"), func_74763_f(key + "Least"));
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

	public ListNBT func_150295_c(String key, int type) {
		INBT tag = tagMap.get(key);
		if (tag instanceof ListNBT && (((ListNBT) tag).isEmpty() || ((ListNBT) tag).getTagType() == type))
			return (ListNBT) tag;
		return new ListNBT();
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
	public boolean equals(Object other) {
		return other instanceof CompoundNBT && ((CompoundNBT) other).tagMap.equals(tagMap);
	}

	@Override
	public int hashCode() {
		return tagMap.hashCode();
	}

	@Override
	public String toString() {
		// Gives Java map text such as {a=1, b=x}, not the SNBT form Minecraft prints, with colons
		// and type suffixes.
		return tagMap.toString();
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

	static INBT readTag(byte type, DataInput input) throws IOException {
		// Only type ids 1 to 11 are read; Minecraft also reads long arrays (id 12), which throw
		// IOException here, and this stub applies no size or depth limit while reading.
		switch (type) {
			case 1:
				return ByteNBT.valueOf(input.readByte());
			case 2:
				return ShortNBT.valueOf(input.readShort());
			case 3:
				return IntNBT.valueOf(input.readInt());
			case 4:
				return LongNBT.valueOf(input.readLong());
			case 5:
				return FloatNBT.valueOf(input.readFloat());
			case 6:
				return DoubleNBT.valueOf(input.readDouble());
			case 7:
				byte[] bytes = new byte[input.readInt()];
				input.readFully(bytes);
				return new ByteArrayNBT(bytes);
			case 8:
				return StringNBT.func_229705_a_(input.readUTF());
			case 9:
				byte elementType = input.readByte();
				int length = input.readInt();
				ListNBT list = new ListNBT();
				for (int i = 0; i < length; i++)
					list.add(readTag(elementType, input));
				return list;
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
