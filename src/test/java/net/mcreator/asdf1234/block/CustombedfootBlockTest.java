/*
 * Drives the custom bed on the shared server as the local player. One test places a bed, sleeps in
 * it at night until morning and is stood up again; the other is refused by day. Both tests rebuild
 * the same spot through placeBed, so a bed left by one is overwritten before the other runs.
 * Results are read from the mod's player variables and the bed's block state after fixed numbers
 * of server ticks.
 */
package net.mcreator.asdf1234.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.mcreator.asdf1234.Asdf1234ModVariables;
import net.mcreator.asdf1234.StartedMod;
import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.block.Blocks;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.loading.StandInHost;

public class CustombedfootBlockTest {
	/**
	 * Far from the painting station test's area, so the two tests never touch the same blocks.
	 */
	private static final BlockPos FLOOR = new BlockPos(2000, 163, 2000);

	private static Asdf1234ModVariables.PlayerVariables variables(PlayerEntity player) {
		return player.getCapability(Asdf1234ModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
	}

	private static void rightClick(ServerPlayerEntity player, BlockPos pos, Direction face) {
		// Aims at the top centre of pos on the given face, as a main-hand click with whatever Dev
		// is holding.
		player.interactionManager.processRightClickBlock(player, player.field_70170_p, player.func_184614_ca(), Hand.MAIN_HAND,
				new BlockRayTraceResult(new Vec3d(pos.func_177958_n() + 0.5D, pos.func_177956_o() + 1.0D, pos.func_177952_p() + 0.5D), face, pos, false));
	}

	/** Dev, the only player, places a fresh bed facing north on a stone floor and stands beside it; returns the foot. */
	private static BlockPos placeBed(StandInHost host, ServerPlayerEntity dev) {
		ServerWorld world = dev.func_71121_q();
		// Covers 30 columns, dx -2..2 by dz -3..2, each getting the floor state and a reset block
		// above, set with flag 3. This also wipes a bed left on top of FLOOR by an earlier test,
		// since its head one step north is still inside the area.
		for (int dx = -2; dx <= 2; dx++)
			for (int dz = -3; dz <= 2; dz++) {
				world.func_180501_a(FLOOR.func_177982_a(dx, 0, dz), Blocks.field_150348_b.func_176223_P(), 3);
				world.func_180501_a(FLOOR.func_177982_a(dx, 1, dz), Blocks.field_150350_a.func_176223_P(), 3);
			}
		host.tick();
		// Stands Dev one block east and south of FLOOR, clear of the bed's two blocks at dz 0 and
		// -1.
		dev.func_70012_b(FLOOR.func_177958_n() + 1.5D, FLOOR.func_177956_o() + 1, FLOOR.func_177952_p() + 1.5D, 180.0F, 0.0F);
		dev.func_184611_a(Hand.MAIN_HAND, new ItemStack(CustombedfootBlock.item));
		rightClick(dev, FLOOR, Direction.UP);
		dev.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
		// The foot is the block placed on the clicked top face.
		return FLOOR.func_177984_a();
	}

	@Test
	public void aNightsSleepSkipsToMorningWearsTheBedAndStandsThePlayerUpBesideIt() {
		StandInHost host = StartedMod.host();
		ServerPlayerEntity dev = StartedMod.localPlayer();
		ServerWorld world = dev.func_71121_q();
		BlockPos foot = placeBed(host, dev);
		BlockPos head = foot.func_177978_c();
		// A fresh bed starts with 5 uses.
		assertEquals(5, CustombedfootBlock.getRemainingUses(world, foot));
		// 13000 is a time at which the bed accepts sleep, as the asserts after the click show.
		world.func_72877_b(13000L);

		rightClick(dev, foot, Direction.UP);
		Asdf1234ModVariables.PlayerVariables variables = variables(dev);
		assertTrue(variables.bed_sleep_active);
		assertTrue(world.func_180495_p(foot).func_177229_b(CustombedfootBlock.OCCUPIED));
		assertTrue(world.func_180495_p(head).func_177229_b(CustombedfootBlock.OCCUPIED));
		// Dev lies at the head block's y plus 0.6875.
		assertEquals(head.func_177956_o() + 0.6875D, dev.func_226278_cu_(), 1e-9);
		// The client copy already shows the sleep, so the sync is sent as the sleep starts.
		assertTrue(variables(Minecraft.func_71410_x().field_71439_g).bed_sleep_active);

		// After 122 ticks the clock must sit at most 1 tick past a multiple of 24000, at the start
		// of a new day. One use is gone (5 to 4), WEAR is 1 and phantom_wait_nights is reset to 0.
		for (int i = 0; i < 122; i++)
			host.tick();
		assertTrue(world.func_72820_D() >= 24000L && world.func_72820_D() % 24000L < 2L);
		assertEquals(4, CustombedfootBlock.getRemainingUses(world, foot));
		assertEquals(1, (int) world.func_180495_p(foot).func_177229_b(CustombedfootBlock.WEAR));
		assertEquals(0.0D, variables.phantom_wait_nights, 0.0D);

		// After 45 more ticks, 167 in all, the sleep has ended: not active, the foot freed, and
		// Dev at the foot's height, within 2 of it by func_177951_i, on a block that passes the
		// state check.
		for (int i = 0; i < 45; i++)
			host.tick();
		assertFalse(variables.bed_sleep_active);
		assertFalse(world.func_180495_p(foot).func_177229_b(CustombedfootBlock.OCCUPIED));
		BlockPos stood = dev.func_180425_c();
		assertEquals(foot.func_177956_o(), stood.func_177956_o());
		assertTrue(stood.func_177951_i(foot) <= 2 && world.func_180495_p(stood).func_196958_f());
	}

	@Test
	public void byDayTheBedRefusesAndNothingChanges() {
		StandInHost host = StartedMod.host();
		ServerPlayerEntity dev = StartedMod.localPlayer();
		ServerWorld world = dev.func_71121_q();
		BlockPos foot = placeBed(host, dev);
		// 1000 is a time the bed refuses, as the status message checked below shows.
		world.func_72877_b(1000L);
		BlockState before = world.func_180495_p(foot);

		rightClick(dev, foot, Direction.UP);
		assertEquals("You can only sleep at night.", dev.getStatusMessages().get(dev.getStatusMessages().size() - 1).func_150254_d());
		assertFalse(variables(dev).bed_sleep_active);
		// assertSame: even an equal replacement state would fail, so the block state must not be
		// set at all.
		assertSame(before, world.func_180495_p(foot));
		assertEquals(5, CustombedfootBlock.getRemainingUses(world, foot));
	}
}
