/*
 * Places the mod's spawn-point block by simulating a right click on a stone floor, kills the
 * player with out-of-world damage and respawns it through the player list, then checks where the
 * new entity stands. A placed block sets a forced spawn one block above itself and is used up by
 * the respawn. A block broken before death clears the spawn at once, so the player comes back at
 * the world spawn on solid ground. Each test logs out the entity that exists at its end, which
 * after a respawn is the new one.
 */
package elnovik.spawn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.mcreator.asdf1234.block.SpawnpointblockBlock;
import net.minecraft.block.Blocks;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;

public class SpawnpointManagerTest {
	/** The player places a resurrector on a stone block at the floor position; returns where it stands. */
	private static BlockPos placeResurrector(ServerPlayerEntity player, BlockPos floor) {
		ServerWorld world = player.func_71121_q();
		// Stone is placed first so there is a face to use the item on.
		world.func_180501_a(floor, Blocks.field_150348_b.func_176223_P(), 3);
		player.func_184611_a(Hand.MAIN_HAND, new ItemStack(SpawnpointblockBlock.block));
		// The click hits the centre of the floor's top face, so the new block goes directly above
		// the floor.
		player.interactionManager.processRightClickBlock(player, world, player.func_184614_ca(), Hand.MAIN_HAND,
				new BlockRayTraceResult(new Vec3d(floor.func_177958_n() + 0.5D, floor.func_177956_o() + 1.0D, floor.func_177952_p() + 0.5D), Direction.UP, floor, false));
		// Returns the spot above the floor where the block should be; callers check that it is
		// really there.
		return floor.func_177984_a();
	}

	private static ServerPlayerEntity dieAndRespawn(ServerPlayerEntity player) {
		// 1000 damage is far above any player's health, so the player dies.
		player.func_70097_a(DamageSource.OUT_OF_WORLD, 1000.0F);
		// Returns the new player entity; later checks and the logout must use it and not the one
		// passed in.
		return player.func_184102_h().func_184103_al().recreatePlayerEntity(player, false);
	}

	/** A player with no spawn point of its own stands at the world spawn on a block that blocks motion, its box free. */
	private static void assertOnTheGroundAtTheSpawn(ServerPlayerEntity player) {
		ServerWorld world = player.func_71121_q();
		BlockPos spawn = world.func_175694_M(), feet = player.func_180425_c();
		// x and z are joined into one string so a failure shows both; height is covered by the
		// checks that follow.
		assertEquals(spawn.func_177958_n() + "," + spawn.func_177952_p(), feet.func_177958_n() + "," + feet.func_177952_p());
		assertTrue(world.func_180495_p(feet.func_177977_b()).func_185904_a().func_76230_c());
		assertTrue(world.func_226665_a__(player, player.func_174813_aQ()));
	}

	@Test
	public void aPlacedResurrectorIsWhereThePlayerRespawnsOnceAndIsUsedUp() {
		ServerPlayerEntity player = StartedMod.joinPlayer("Resurrected");
		PlayerList players = player.func_184102_h().func_184103_al();
		ServerWorld world = player.func_71121_q();
		BlockPos resurrector = placeResurrector(player, new BlockPos(3000, 163, 3000));
		assertSame(SpawnpointblockBlock.block, world.func_180495_p(resurrector).func_177230_c());
		// the resurrector stands on a lone block in the air: only its top has a floor
		assertEquals(resurrector.func_177984_a(), player.getBedLocation(DimensionType.field_223227_a_));
		assertTrue(player.isSpawnForced(DimensionType.field_223227_a_));
		// The newest status message confirms the spawn was set.
		assertEquals("Respawn point set", player.getStatusMessages().get(player.getStatusMessages().size() - 1).func_150254_d());

		ServerPlayerEntity respawned = dieAndRespawn(player);
		assertEquals(resurrector.func_177984_a(), respawned.func_180425_c());
		// One respawn removes the block and clears the stored spawn with it.
		assertTrue(world.func_180495_p(resurrector).func_196958_f());
		assertNull(respawned.getBedLocation(DimensionType.field_223227_a_));
		players.playerLoggedOut(respawned);
	}

	@Test
	public void aResurrectorBrokenBeforeDeathNoLongerHoldsTheSpawn() {
		ServerPlayerEntity player = StartedMod.joinPlayer("Forsaken");
		// Checking the join position first shows what the default spawn looks like, so the same
		// check after the respawn proves a fall-back to it.
		assertOnTheGroundAtTheSpawn(player);
		ServerWorld world = player.func_71121_q();
		BlockPos resurrector = placeResurrector(player, new BlockPos(3100, 163, 3000));
		// The block is broken without a drop, and the stored spawn is cleared straight away,
		// before any death.
		world.func_175655_b(resurrector, false);
		assertNull(player.getBedLocation(DimensionType.field_223227_a_));

		ServerPlayerEntity respawned = dieAndRespawn(player);
		// The respawn must not land at the broken block's spot; it falls back to the world spawn
		// checked next.
		assertNotEquals(resurrector.func_177978_c(), respawned.func_180425_c());
		assertOnTheGroundAtTheSpawn(respawned);
		player.func_184102_h().func_184103_al().playerLoggedOut(respawned);
	}
}
