// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.spawner;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;

/** A spawner's settings as the game keeps them: what it spawns, its delays, counts and ranges; other keys are not kept. */
public abstract class AbstractSpawner {
	private CompoundNBT spawnData = new CompoundNBT();
	private ListNBT spawnPotentials = new ListNBT();
	private short delay = 20;
	private short minSpawnDelay = 200;
	private short maxSpawnDelay = 800;
	private short spawnCount = 4;
	private short maxNearbyEntities = 6;
	private short requiredPlayerRange = 16;
	private short spawnRange = 4;

	public AbstractSpawner() {
		spawnData.func_74778_a("id", "minecraft:pig");
	}

	public void read(CompoundNBT nbt) {
		delay = nbt.func_74765_d("Delay");
		// Without SpawnData the old data stays here, while the game picks one of the
		// SpawnPotentials when there are any.
		if (nbt.func_150297_b("SpawnData", 10))
			spawnData = nbt.func_74775_l("SpawnData").func_74737_b();
		if (nbt.func_150297_b("SpawnPotentials", 9))
			spawnPotentials = nbt.func_150295_c("SpawnPotentials", 10).func_74737_b();
		if (nbt.func_150297_b("MinSpawnDelay", 99)) {
			minSpawnDelay = nbt.func_74765_d("MinSpawnDelay");
			maxSpawnDelay = nbt.func_74765_d("MaxSpawnDelay");
			spawnCount = nbt.func_74765_d("SpawnCount");
		}
		if (nbt.func_150297_b("MaxNearbyEntities", 99)) {
			maxNearbyEntities = nbt.func_74765_d("MaxNearbyEntities");
			requiredPlayerRange = nbt.func_74765_d("RequiredPlayerRange");
		}
		if (nbt.func_150297_b("SpawnRange", 99))
			spawnRange = nbt.func_74765_d("SpawnRange");
	}

	public CompoundNBT write(CompoundNBT nbt) {
		nbt.func_74777_a("Delay", delay);
		nbt.func_74777_a("MinSpawnDelay", minSpawnDelay);
		nbt.func_74777_a("MaxSpawnDelay", maxSpawnDelay);
		nbt.func_74777_a("SpawnCount", spawnCount);
		nbt.func_74777_a("MaxNearbyEntities", maxNearbyEntities);
		nbt.func_74777_a("RequiredPlayerRange", requiredPlayerRange);
		nbt.func_218657_a("SpawnData", spawnData.func_74737_b());
		// Written empty when empty, unlike the game, which then writes the spawn data as its only
		// entry.
		nbt.func_218657_a("SpawnPotentials", spawnPotentials.func_74737_b());
		nbt.func_74777_a("SpawnRange", spawnRange);
		return nbt;
	}
}
