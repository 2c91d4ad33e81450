// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.spawner;

import java.util.List;
import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntitySpawnPlacementRegistry;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.eventbus.api.Event;

/** Natural spawning in one chunk: up to three groups of one biome spawn entry each, around a random point of the chunk, where the type's placement check lets it. */
public final class WorldEntitySpawner {
	private WorldEntitySpawner() {
	}

	public static void func_226701_a_(EntityClassification classification, ServerWorld world, Chunk chunk, BlockPos spawnPoint) {
		Random random = world.field_73012_v;
		int x = (chunk.getX() << 4) + random.nextInt(16);
		int z = (chunk.getZ() << 4) + random.nextInt(16);
		int y = random.nextInt(chunk.getHeight(Heightmap.Type.WORLD_SURFACE, x, z) + 1);
		// Requires the start block to be air, unlike the game, which only rejects a full solid
		// cube there.
		if (y < 1 || !world.func_180495_p(new BlockPos(x, y, z)).func_196958_f())
			return;
		for (int group = 0; group < 3; group++) {
			int groupX = x;
			int groupZ = z;
			Biome.SpawnListEntry entry = null;
			int spawned = 0;
			// Always four tries per group, unlike the game, which takes one to four at random.
			for (int attempt = 0; attempt < 4; attempt++) {
				groupX += random.nextInt(6) - random.nextInt(6);
				groupZ += random.nextInt(6) - random.nextInt(6);
				BlockPos pos = new BlockPos(groupX, y, groupZ);
				double posX = groupX + 0.5D;
				double posZ = groupZ + 0.5D;
				if (!world.func_217354_b(groupX >> 4, groupZ >> 4) || isNearPlayer(world, posX, y, posZ) || spawnPoint.func_177951_i(pos) < 24.0D * 24.0D)
					continue;
				if (entry == null) {
					entry = pickEntry(world.func_226691_t_(pos).getSpawnList(classification), random);
					if (entry == null)
						break;
				}
				if (!world.func_180495_p(pos).func_196958_f() || !world.func_180495_p(pos.func_177977_b()).func_185904_a().func_76230_c()
						|| !EntitySpawnPlacementRegistry.canSpawnAt(entry.field_200702_b, world, SpawnReason.NATURAL, pos, random))
					continue;
				Entity entity = entry.field_200702_b.func_200721_a(world);
				if (!(entity instanceof MobEntity))
					return;
				MobEntity mob = (MobEntity) entity;
				mob.func_70012_b(posX, y, posZ, random.nextFloat() * 360.0F, 0.0F);
				if (ForgeEventFactory.canEntitySpawn(mob, world, posX, y, posZ, null, SpawnReason.NATURAL) == Event.Result.DENY)
					continue;
				if (!ForgeEventFactory.doSpecialSpawn(mob, world, (float) posX, y, (float) posZ, null, SpawnReason.NATURAL))
					mob.func_213386_a(world, world.func_175649_E(pos), SpawnReason.NATURAL, null, null);
				world.func_217376_c(mob);
				if (++spawned >= entry.field_76299_d)
					break;
			}
		}
	}

	private static boolean isNearPlayer(ServerWorld world, double x, double y, double z) {
		for (PlayerEntity player : world.func_217369_A()) {
			if (player.func_70092_e(x, y, z) < 24.0D * 24.0D)
				return true;
		}
		return false;
	}

	private static Biome.SpawnListEntry pickEntry(List<Biome.SpawnListEntry> entries, Random random) {
		int total = 0;
		for (Biome.SpawnListEntry entry : entries)
			total += entry.field_76292_a;
		if (total <= 0)
			return null;
		int roll = random.nextInt(total);
		for (Biome.SpawnListEntry entry : entries) {
			roll -= entry.field_76292_a;
			if (roll < 0)
				return entry;
		}
		return null;
	}
}
