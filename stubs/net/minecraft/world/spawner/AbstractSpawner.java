// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.spawner;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;

public abstract class AbstractSpawner {
	private CompoundNBT spawnData = new CompoundNBT();
	private ListNBT spawnPotentials = new ListNBT();
	private short requiredPlayerRange = 16;

	public AbstractSpawner() {
		spawnData.func_74778_a("id", "minecraft:pig");
	}

	public void read(CompoundNBT nbt) {
		if (nbt.func_150297_b("SpawnData", 10))
			spawnData = nbt.func_74775_l("SpawnData").func_74737_b();
		if (nbt.func_150297_b("SpawnPotentials", 9))
			spawnPotentials = nbt.func_150295_c("SpawnPotentials", 10).func_74737_b();
		if (nbt.func_150297_b("RequiredPlayerRange", 99))
			requiredPlayerRange = nbt.func_74765_d("RequiredPlayerRange");
	}

	public CompoundNBT write(CompoundNBT nbt) {
		nbt.func_218657_a("SpawnData", spawnData.func_74737_b());
		nbt.func_218657_a("SpawnPotentials", spawnPotentials.func_74737_b());
		nbt.func_74777_a("RequiredPlayerRange", requiredPlayerRange);
		return nbt;
	}
}
