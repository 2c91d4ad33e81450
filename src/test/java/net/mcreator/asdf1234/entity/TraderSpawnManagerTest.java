/*
 * Tests the trader spawn cycle for two joined players: one stands on a 101-by-101 stone floor, the
 * other 400 blocks away where there is no floor. The test sets the world's day time and ticks the
 * host, then reads each player's TraderSpawnData compound. That compound holds a NextSpawnDay
 * after the first tick, the trader's UUID once the trader has come, and a retry time for the
 * player with no ground. The finally block logs both players out, removes any trader and the
 * floor, and restores the day time.
 */
package net.mcreator.asdf1234.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.loading.StandInHost;

public class TraderSpawnManagerTest {
	private static final BlockPos FIELD = new BlockPos(9000, 164, 9000);
	private static final int RADIUS = 50;

	private static CompoundNBT traderData(ServerPlayerEntity player) {
		// Reads the TraderSpawnData compound nested under PlayerPersisted in the player's
		// persistent data.
		return player.getPersistentData().func_74775_l("PlayerPersisted").func_74775_l("TraderSpawnData");
	}

	private static List<TraderEntity.CustomEntity> traders(ServerWorld world, BlockPos around) {
		// The box grows the given block by RADIUS + 8 = 58, which around FIELD covers the whole
		// floor with 8 blocks to spare.
		return world.func_175647_a(TraderEntity.CustomEntity.class, new AxisAlignedBB(around).func_186662_g(RADIUS + 8), Entity::func_70089_S);
	}

	private static void floor(ServerWorld world, net.minecraft.block.Block block) {
		// dx and dz each run from -50 to 50, so the floor is 101 by 101 blocks at FIELD's height.
		for (int dx = -RADIUS; dx <= RADIUS; dx++)
			for (int dz = -RADIUS; dz <= RADIUS; dz++)
				world.func_180501_a(FIELD.func_177982_a(dx, 0, dz), block.func_176223_P(), 18);
	}

	@Test
	public void aTraderComesOnItsDayWhereThereIsGroundAndLeavesWithItsPlayer() {
		StandInHost host = StartedMod.host();
		ServerPlayerEntity player = StartedMod.joinPlayer("TraderFriend");
		ServerPlayerEntity stranded = StartedMod.joinPlayer("Stranded");
		ServerWorld world = player.func_71121_q();
		long dayTime = world.func_72820_D();
		// 400 blocks along +z is well past the floor's 50-block reach and the 58-block trader
		// search around FIELD, so the two players' results stay apart.
		BlockPos emptyArea = FIELD.func_177982_a(0, 0, 400);
		try {
			floor(world, Blocks.field_150348_b);
			player.func_70012_b(FIELD.func_177958_n() + 0.5D, FIELD.func_177956_o() + 1, FIELD.func_177952_p() + 0.5D, 0.0F, 0.0F);
			stranded.func_70012_b(emptyArea.func_177958_n() + 0.5D, emptyArea.func_177956_o() + 1, emptyArea.func_177952_p() + 0.5D, 0.0F, 0.0F);
			world.func_72877_b(0L);
			host.tick();
			long spawnDay = traderData(player).func_74763_f("NextSpawnDay");
			assertTrue(spawnDay >= 10 && spawnDay <= 20);
			assertTrue(traders(world, FIELD).isEmpty());

			// At 24000 ticks per day this is 481000, which is 1000 ticks into day 20 and so at or
			// after any NextSpawnDay from 10 to 20 that the first tick chose.
			world.func_72877_b(20L * 24000L + 1000L);
			host.tick();
			List<TraderEntity.CustomEntity> traders = traders(world, FIELD);
			assertEquals(1, traders.size());
			TraderEntity.CustomEntity trader = traders.get(0);
			assertEquals(player.func_110124_au(), trader.getOwnerUuid());
			assertEquals(trader.func_110124_au(), traderData(player).func_186857_a("ActiveTraderUuid"));

			// Nowhere to stand: no trader, another try in 200 ticks
			assertTrue(traders(world, emptyArea).isEmpty());
			// The retry time is 200 ticks after the world's current game time, which is separate
			// from the day time set above.
			assertEquals(world.func_82737_E() + 200L, traderData(stranded).func_74763_f("NextAttemptGameTime"));

			world.func_73046_m().func_184103_al().playerLoggedOut(player);
			assertFalse(trader.func_70089_S());
			assertFalse(traderData(player).func_186855_b("ActiveTraderUuid"));
		} finally {
			world.func_73046_m().func_184103_al().playerLoggedOut(stranded);
			// The test body may already have logged the player out, so the player list is checked
			// first to avoid logging them out twice.
			if (world.func_73046_m().func_184103_al().func_177451_a(player.func_110124_au()) != null)
				world.func_73046_m().func_184103_al().playerLoggedOut(player);
			for (Entity entity : world.getAllEntities())
				if (entity instanceof TraderEntity.CustomEntity)
					entity.func_70106_y();
			floor(world, Blocks.field_150350_a);
			world.func_72877_b(dayTime);
			host.tick();
		}
	}
}
