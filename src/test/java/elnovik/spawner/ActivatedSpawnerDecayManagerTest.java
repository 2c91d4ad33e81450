/*
 * Sets two mob spawners with different entity ids near a joined player and ticks the shared host
 * through three in-game days, checking that the zombie spawner is removed while the blaze spawner
 * stays. The entity id is set by saving the tile entity to NBT, editing SpawnData's id and loading
 * the tag back.
 */
package elnovik.spawner;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.block.Blocks;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.MobSpawnerTileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.loading.StandInHost;

public class ActivatedSpawnerDecayManagerTest {
	private static BlockPos spawner(ServerWorld world, BlockPos pos, String entityId) {
		world.func_180501_a(pos, Blocks.field_150474_ac.func_176223_P(), 3);
		MobSpawnerTileEntity spawner = (MobSpawnerTileEntity) world.func_175625_s(pos);
		CompoundNBT nbt = spawner.func_189515_b(new CompoundNBT());
		nbt.func_74775_l("SpawnData").func_74778_a("id", entityId);
		// Loading the edited tag back is what changes the spawner's mob, because the edit was made
		// on a separate saved compound.
		spawner.func_145839_a(nbt);
		return pos;
	}

	@Test
	public void aZombieSpawnerActivatedByAPlayerDecaysAfterThreeDaysAndABlazeSpawnerStays() {
		StandInHost host = StartedMod.host();
		ServerPlayerEntity player = StartedMod.joinPlayer("Dungeoneer");
		ServerWorld world = player.func_71121_q();
		BlockPos zombieSpawner = spawner(world, new BlockPos(5000, 40, 5000), "minecraft:zombie");
		BlockPos blazeSpawner = spawner(world, new BlockPos(5004, 40, 5000), "minecraft:blaze");
		// The player stands 2 blocks on x and 3 on z from each spawner's centre, so both have a
		// player close by.
		player.func_70107_b(5002.5D, 41.0D, 5003.5D);

		for (int i = 0; i < 40; i++)
			host.tick();
		// After 40 ticks the zombie spawner still stands, so the decay is not immediate.
		assertSame(Blocks.field_150474_ac, world.func_180495_p(zombieSpawner).func_177230_c());
		// 72000 ticks are three days of 24000 ticks each.
		for (int i = 0; i < 72000; i++)
			host.tick();
		assertTrue(world.func_180495_p(zombieSpawner).func_196958_f());
		assertSame(Blocks.field_150474_ac, world.func_180495_p(blazeSpawner).func_177230_c());
		player.func_184102_h().func_184103_al().playerLoggedOut(player);
	}
}
