/*
 * Exercises several block interactions through the server player's interaction manager. Each test
 * works at its own distant coordinates: 5000, 5100, 5200, and 5300/5320 in x and z. An axe on a
 * log is refused, and on stone the call passes. Bone meal on grass under a block does nothing, but
 * with air above it consumes one item and grows plants. Breaking a shulker box with items spills
 * them as item entities. Bone-mealed saplings turn into trunk blocks. Every test restores the
 * blocks it set and logs its player out in finally.
 */
package elnovik.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.tileentity.ShulkerBoxTileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.server.ServerWorld;

public class VanillaBlockTuningTest {
	/**
	 * Simulates a right click on the top face: for pos 5100, 64, 5100 the hit vector is 5100.5,
	 * 65.0, 5100.5 with Direction.UP, using the main-hand stack.
	 */
	private static ActionResultType useHeldItem(ServerPlayerEntity player, BlockPos pos) {
		return player.interactionManager.processRightClickBlock(player, player.func_71121_q(), player.func_184614_ca(), Hand.MAIN_HAND,
				new BlockRayTraceResult(new Vec3d(pos.func_177958_n() + 0.5D, pos.func_177956_o() + 1.0D, pos.func_177952_p() + 0.5D), Direction.UP, pos, false));
	}

	@Test
	public void anAxeOnALogIsRefusedAndOnStoneLeftAlone() {
		ServerPlayerEntity player = StartedMod.joinPlayer("Lumberjack");
		ServerWorld world = player.func_71121_q();
		BlockPos log = new BlockPos(5100, 64, 5100);
		try {
			world.func_180501_a(log, Blocks.field_196617_K.func_176223_P(), 3);
			player.func_184611_a(Hand.MAIN_HAND, new ItemStack(Items.field_151036_c));
			// The refused right click must return FAIL, and the next assertion checks that the log
			// block itself was not changed.
			assertEquals(ActionResultType.FAIL, useHeldItem(player, log));
			assertEquals(Blocks.field_196617_K, world.func_180495_p(log).func_177230_c());
			world.func_180501_a(log, Blocks.field_150348_b.func_176223_P(), 3);
			// With stone in the same spot the axe use is not handled, which shows the refusal
			// applies only to the log.
			assertEquals(ActionResultType.PASS, useHeldItem(player, log));
		} finally {
			world.func_180501_a(log, Blocks.field_150350_a.func_176223_P(), 3);
			player.func_184102_h().func_184103_al().playerLoggedOut(player);
		}
	}

	@Test
	public void boneMealOnAGrassBlockGrowsPlantsAroundButNotUnderABlock() {
		ServerPlayerEntity player = StartedMod.joinPlayer("Gardener");
		ServerWorld world = player.func_71121_q();
		BlockPos center = new BlockPos(5000, 64, 5000);
		try {
			// A 17 by 17 grass floor centered on center gives room for plants to grow in every
			// direction.
			for (int x = -8; x <= 8; x++) {
				for (int z = -8; z <= 8; z++)
					world.func_180501_a(center.func_177982_a(x, 0, z), Blocks.field_196658_i.func_176223_P(), 3);
			}
			player.func_184611_a(Hand.MAIN_HAND, new ItemStack(Items.BONE_MEAL, 2));
			// A solid block directly above the targeted grass is the case where bone meal must do
			// nothing.
			world.func_180501_a(center.func_177984_a(), Blocks.field_150348_b.func_176223_P(), 3);
			assertEquals(ActionResultType.PASS, useHeldItem(player, center));
			// PASS alone is not enough, so the stack count is checked too: both items remain
			// unspent.
			assertEquals(2, player.func_184614_ca().func_190916_E());

			world.func_180501_a(center.func_177984_a(), Blocks.field_150350_a.func_176223_P(), 3);
			// With the block above cleared, the same click must succeed and use exactly one item,
			// leaving a count of 1.
			assertEquals(ActionResultType.SUCCESS, useHeldItem(player, center));
			assertEquals(1, player.func_184614_ca().func_190916_E());
			int plants = 0;
			for (int x = -8; x <= 8; x++) {
				for (int z = -8; z <= 8; z++) {
					Block above = world.func_180495_p(center.func_177982_a(x, 1, z)).func_177230_c();
					// Any of the three block kinds one layer above the floor counts as a grown
					// plant.
					if (above == Blocks.field_150349_c || above == Blocks.field_196606_bd || above == Blocks.field_196605_bc)
						plants++;
				}
			}
			assertTrue(plants > 0);
		} finally {
			// Both layers of the whole 17 by 17 area are cleared, including every plant that grew.
			for (int x = -8; x <= 8; x++) {
				for (int z = -8; z <= 8; z++) {
					world.func_180501_a(center.func_177982_a(x, 1, z), Blocks.field_150350_a.func_176223_P(), 3);
					world.func_180501_a(center.func_177982_a(x, 0, z), Blocks.field_150350_a.func_176223_P(), 3);
				}
			}
			player.func_184102_h().func_184103_al().playerLoggedOut(player);
		}
	}

	@Test
	public void breakingAFilledShulkerBoxSpillsItsItems() {
		ServerPlayerEntity player = StartedMod.joinPlayer("Mover");
		ServerWorld world = player.func_71121_q();
		BlockPos box = new BlockPos(5200, 64, 5200);
		try {
			world.func_180501_a(box, Blocks.SHULKER_BOX.func_176223_P(), 3);
			ShulkerBoxTileEntity inventory = (ShulkerBoxTileEntity) world.func_175625_s(box);
			inventory.func_70299_a(3, new ItemStack(Items.field_151042_j, 5));
			// func_180237_b must report that the block was removed, and after that the box's own
			// inventory must report empty.
			assertTrue(player.interactionManager.func_180237_b(box));
			assertTrue(inventory.func_191420_l());
			int spilled = 0;
			for (Entity entity : world.getAllEntities()) {
				// Only item entities within one block of the box's center are counted; the squared
				// distance below 1.0 means a distance below 1.
				if (entity instanceof ItemEntity && entity.func_70092_e(5200.5D, 64.5D, 5200.5D) < 1.0D) {
					spilled += ((ItemEntity) entity).func_92059_d().func_190916_E();
					// Counted items are removed so they cannot be counted again after this test.
					entity.func_70106_y();
				}
			}
			// All 5 of the items put in slot 3 must be spilled, whether as one entity or several.
			assertEquals(5, spilled);
		} finally {
			world.func_180501_a(box, Blocks.field_150350_a.func_176223_P(), 3);
			player.func_184102_h().func_184103_al().playerLoggedOut(player);
			// The tick lets the removals and the logout take effect before the next test.
			StartedMod.host().tick();
		}
	}

	/**
	 * Clears a 13 by 18 by 13 box, from one block below the sapling to 16 above, so leftovers or
	 * terrain do not block a tree from growing.
	 */
	private static void clear(ServerWorld world, BlockPos sapling) {
		for (int x = -6; x <= 6; x++) {
			for (int y = -1; y <= 16; y++) {
				for (int z = -6; z <= 6; z++)
					world.func_180501_a(sapling.func_177982_a(x, y, z), Blocks.field_150350_a.func_176223_P(), 2 | 16);
			}
		}
	}

	@Test
	public void boneMealedOakAndBirchSaplingsGrowTheModsTrees() {
		ServerPlayerEntity player = StartedMod.joinPlayer("Forester");
		ServerWorld world = player.func_71121_q();
		BlockPos oak = new BlockPos(5300, 110, 5300);
		BlockPos birch = new BlockPos(5320, 110, 5300);
		try {
			for (BlockPos sapling : new BlockPos[]{oak, birch}) {
				clear(world, sapling);
				// The block under each sapling is set after clearing, because clear also empties
				// that layer.
				world.func_180501_a(sapling.func_177977_b(), Blocks.field_196658_i.func_176223_P(), 3);
			}
			world.func_180501_a(oak, Blocks.field_196674_t.func_176223_P(), 3);
			world.func_180501_a(birch, Blocks.field_196676_v.func_176223_P(), 3);
			player.func_184611_a(Hand.MAIN_HAND, new ItemStack(Items.BONE_MEAL, 2));
			assertEquals(ActionResultType.SUCCESS, useHeldItem(player, oak));
			// After growth the sapling's own position must hold the trunk block, which shows a
			// tree replaced it.
			assertEquals(Blocks.field_196617_K, world.func_180495_p(oak).func_177230_c());
			assertEquals(ActionResultType.SUCCESS, useHeldItem(player, birch));
			assertEquals(Blocks.field_196619_M, world.func_180495_p(birch).func_177230_c());
		} finally {
			for (BlockPos sapling : new BlockPos[]{oak, birch})
				clear(world, sapling);
			player.func_184102_h().func_184103_al().playerLoggedOut(player);
		}
	}
}
