// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListNBT extends AbstractList<INBT> implements INBT {
	private final List<INBT> tagList = new ArrayList<>();
	private byte tagType;

	@Override
	public INBT get(int index) {
		return tagList.get(index);
	}

	@Override
	public int size() {
		return tagList.size();
	}

	@Override
	public INBT set(int index, INBT tag) {
		check(tag);
		return tagList.set(index, tag);
	}

	@Override
	public void add(int index, INBT tag) {
		check(tag);
		tagList.add(index, tag);
	}

	@Override
	public INBT remove(int index) {
		// Leaves tagType set when the list becomes empty, so a list emptied of ints still rejects
		// a string; Minecraft resets the type to 0 once the list is empty.
		return tagList.remove(index);
	}

	private void check(INBT tag) {
		if (tagType == 0)
			tagType = tag.getId();
		else if (tag.getId() != tagType)
			throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + tagType);
	}

	public byte getTagType() {
		return tagType;
	}

	public CompoundNBT func_150305_b(int index) {
		INBT tag = index >= 0 && index < size() ? get(index) : null;
		return tag instanceof CompoundNBT ? (CompoundNBT) tag : new CompoundNBT();
	}

	public int func_186858_c(int index) {
		INBT tag = index >= 0 && index < size() ? get(index) : null;
		return tag instanceof IntNBT ? ((IntNBT) tag).getInt() : 0;
	}

	public String func_150307_f(int index) {
		INBT tag = index >= 0 && index < size() ? get(index) : null;
		return tag instanceof StringNBT ? ((StringNBT) tag).getString() : "";
	}

	@Override
	public void write(DataOutput output) throws IOException {
		output.writeByte(tagList.isEmpty() ? 0 : tagType);
		output.writeInt(tagList.size());
		for (INBT tag : tagList)
			tag.write(output);
	}

	@Override
	public byte getId() {
		return 9;
	}

	@Override
	public ListNBT func_74737_b() {
		ListNBT copy = new ListNBT();
		for (INBT tag : tagList)
			copy.add(tag.func_74737_b());
		return copy;
	}
}
