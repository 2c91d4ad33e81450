// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util;

import net.minecraft.nbt.CompoundNBT;

public class WeightedSpawnerEntity {
	private final int weight;
	private final CompoundNBT nbt;

	public WeightedSpawnerEntity(int weight, CompoundNBT nbt) {
		this.weight = weight;
		this.nbt = nbt;
	}

	public CompoundNBT func_185278_a() {
		CompoundNBT tag = new CompoundNBT();
		tag.func_218657_a("Entity", nbt);
		tag.func_74768_a("Weight", weight);
		return tag;
	}
}
