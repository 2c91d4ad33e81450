/*
 * Drives the painting station block through a started mod host in three tests: the whole flow from
 * placing the block, storing dye and inserting a canvas to painting over the packet handler and
 * taking the canvas out; a paint message aimed at a distant position; and mouse clicks in the
 * editor screen at the canvas edge. Each test acts through the player, client screens or packets
 * and then checks the tile entity's pixels and stored dye counts. Canvas pixels are read as a
 * 16-wide row-major array, so pixel (x, y) sits at index y * 16 + x.
 */
package net.mcreator.asdf1234.block;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import elnovik.painting.PaintCanvasData;
import elnovik.painting.PaintingStationNetworking;
import elnovik.painting.PaintingStationStorageContainer;
import net.mcreator.asdf1234.Asdf1234Mod;
import net.mcreator.asdf1234.StartedMod;
import net.mcreator.asdf1234.client.gui.PaintingStationScreen;
import net.mcreator.asdf1234.client.gui.PaintingStationStorageScreen;
import net.mcreator.asdf1234.item.PaintingCanvasItem;
import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.item.DyeColor;
import net.minecraft.item.DyeItem;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.GameType;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.loading.StandInHost;

public class PaintingStationBlockTest {
	/**
	 * Shared build spot; the edge-click test works six blocks along x from it so its station never
	 * lands on the first test's position.
	 */
	private static final BlockPos FLOOR = new BlockPos(2100, 163, 2100);
	/**
	 * Dye ids serve both as the color in paint messages and as the key for stored pixel counts.
	 */
	private static final int RED = DyeColor.RED.func_196059_a();
	private static final int BLUE = DyeColor.BLUE.func_196059_a();

	/**
	 * The hit point is always the top centre of pos, whatever face is passed, and the item used is
	 * whatever the player holds in the main hand, so callers set the held stack first.
	 */
	private static void rightClick(ServerPlayerEntity player, BlockPos pos, Direction face) {
		player.interactionManager.processRightClickBlock(player, player.field_70170_p, player.func_184614_ca(), Hand.MAIN_HAND,
				new BlockRayTraceResult(new Vec3d(pos.func_177958_n() + 0.5D, pos.func_177956_o() + 1.0D, pos.func_177952_p() + 0.5D), face, pos, false));
	}

	@Test
	public void aCanvasIsPaintedWithStoredDyeAndTakenOutWithItsPixels() {
		StandInHost host = StartedMod.host();
		Minecraft minecraft = Minecraft.func_71410_x();
		ServerPlayerEntity dev = StartedMod.localPlayer();
		ServerWorld world = dev.func_71121_q();
		world.func_180501_a(FLOOR, Blocks.field_150348_b.func_176223_P(), 3);
		dev.func_70012_b(FLOOR.func_177958_n() + 0.5D, FLOOR.func_177956_o() + 1, FLOOR.func_177952_p() + 2.5D, 180.0F, 0.0F);
		dev.func_184611_a(Hand.MAIN_HAND, new ItemStack(PaintingStationBlock.block));
		rightClick(dev, FLOOR, Direction.UP);
		BlockPos station = FLOOR.func_177984_a();
		assertEquals(PaintingStationBlock.block, world.func_180495_p(station.func_177984_a()).func_177230_c());
		PaintingStationBlock.CustomTileEntity tile = (PaintingStationBlock.CustomTileEntity) world.func_175625_s(station);

		// No canvas yet: the station opens its dye storage; two red dyes shift-clicked in become 32 red pixels
		dev.field_71071_by.field_70462_a.set(9, new ItemStack(DyeItem.func_195961_a(DyeColor.RED), 2));
		rightClick(dev, station, Direction.SOUTH);
		assertTrue(minecraft.field_71462_r instanceof PaintingStationStorageScreen);
		PaintingStationStorageContainer storage = ((PaintingStationStorageScreen) minecraft.field_71462_r).func_212873_a_();
		minecraft.field_71442_b.func_187098_a(storage.field_75152_c, 1, 0, ClickType.QUICK_MOVE, minecraft.field_71439_g);
		// Two dyes gave 32 pixels, 16 per dye; tile and open container must agree, so the
		// container reports the tile's stock.
		assertEquals(32, tile.getStoredColorPixels(RED));
		assertEquals(32, storage.getStoredColorPixels(RED));
		assertTrue(dev.field_71071_by.field_70462_a.get(9).func_190926_b());
		// The key press must close the storage screen, leaving none open before the canvas step.
		minecraft.field_195559_v.keyPressed(256, 0, 0);
		assertEquals(null, minecraft.field_71462_r);

		dev.func_184611_a(Hand.MAIN_HAND, new ItemStack(PaintingCanvasItem.item));
		rightClick(dev, station, Direction.SOUTH);
		assertTrue(tile.hasCanvas());
		assertTrue(dev.func_184614_ca().func_190926_b());

		// Remembers pixel (5, 5), index 85, to prove the unstocked blue paint changes nothing.
		int white = tile.getPixels()[5 * 16 + 5];
		Asdf1234Mod.PACKET_HANDLER.sendToServer(new PaintingStationNetworking.PaintPixelMessage(station, 3, 4, RED, 100, false));
		Asdf1234Mod.PACKET_HANDLER.sendToServer(new PaintingStationNetworking.PaintPixelMessage(station, 5, 5, BLUE, 100, false));
		// Red at (3, 4) lands at index 4 * 16 + 3 = 67 and uses one stored pixel, taking the stock
		// from 32 to 31.
		assertEquals(PaintCanvasData.getDyeArgbColor(RED), tile.getPixels()[4 * 16 + 3]);
		assertEquals(31, tile.getStoredColorPixels(RED));
		assertEquals(white, tile.getPixels()[5 * 16 + 5]);

		// Right-clicking while sneaking takes the canvas out; sneaking is reset at once so later
		// clicks behave normally.
		dev.setSneaking(true);
		rightClick(dev, station, Direction.SOUTH);
		dev.setSneaking(false);
		assertFalse(tile.hasCanvas());
		List<ItemEntity> dropped = world.func_217357_a(ItemEntity.class, new AxisAlignedBB(station).func_72314_b(1.0D, 2.0D, 1.0D));
		assertEquals(1, dropped.size());
		ItemStack canvas = dropped.get(0).func_92059_d();
		assertEquals(PaintingCanvasItem.item, canvas.func_77973_b());
		// The dropped item carries the painted pixels, so red is still at index 67.
		assertEquals(PaintCanvasData.getDyeArgbColor(RED), PaintCanvasData.getPixels(canvas)[4 * 16 + 3]);

		// Removes the dropped item and resets both positions so the fixed spot starts empty for
		// later runs.
		dropped.get(0).func_70106_y();
		world.func_180501_a(station, Blocks.field_150350_a.func_176223_P(), 3);
		world.func_180501_a(FLOOR, Blocks.field_150350_a.func_176223_P(), 3);
		host.tick();
	}

	@Test
	public void aPaintMessageForAFarStationLoadsNoChunk() {
		ServerWorld world = StartedMod.localPlayer().func_71121_q();
		BlockPos far = new BlockPos(-90000, 64, -90000);
		Asdf1234Mod.PACKET_HANDLER.sendToServer(new PaintingStationNetworking.PaintPixelMessage(far, 3, 4, RED, 100, false));
		// Shifting right by four turns block coordinates into 16-block column indices: -90000 >> 4
		// = -5625, exact because 90000 = 16 × 5625.
		assertFalse(world.func_217354_b(far.func_177958_n() >> 4, far.func_177952_p() >> 4));
	}

	@Test
	public void aClickJustLeftOfTheCanvasPaintsNothing() {
		ServerPlayerEntity dev = StartedMod.localPlayer();
		Minecraft minecraft = Minecraft.func_71410_x();
		ServerWorld world = dev.func_71121_q();
		BlockPos floor = FLOOR.func_177982_a(6, 0, 0);
		world.func_180501_a(floor, Blocks.field_150348_b.func_176223_P(), 3);
		// Creative mode is switched on for this test only; the finally block switches back even
		// when an assertion fails.
		dev.func_71033_a(GameType.CREATIVE);
		try {
			dev.func_70012_b(floor.func_177958_n() + 0.5D, floor.func_177956_o() + 1, floor.func_177952_p() + 2.5D, 180.0F, 0.0F);
			dev.func_184611_a(Hand.MAIN_HAND, new ItemStack(PaintingStationBlock.block));
			rightClick(dev, floor, Direction.UP);
			BlockPos station = floor.func_177984_a();
			PaintingStationBlock.CustomTileEntity tile = (PaintingStationBlock.CustomTileEntity) world.func_175625_s(station);
			dev.func_184611_a(Hand.MAIN_HAND, new ItemStack(PaintingCanvasItem.item));
			rightClick(dev, station, Direction.SOUTH);
			// With a canvas in place, an empty-handed click must open the editor screen rather
			// than the dye storage.
			dev.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
			rightClick(dev, station, Direction.SOUTH);
			Screen editor = minecraft.field_71462_r;
			assertTrue(editor instanceof PaintingStationScreen);
			int[] before = tile.getPixels().clone();

			// Canvas origin comes from the screen centre; for a 400-wide screen canvasX = 200 -
			// 120 - 27 = 53.
			int canvasX = editor.width / 2 - 120 - 27;
			int canvasY = editor.height / 2 - 78 + 12;
			editor.mouseClicked(canvasX + 168 + 6 * 20 + 5, canvasY - 12 + 22 + 27 + 5, 0);
			editor.mouseClicked(canvasX - 4, canvasY + 4, 0);
			// Neither the click well right of the canvas nor the one four pixels left of canvasX
			// may change any pixel.
			assertArrayEquals(before, tile.getPixels());
			editor.mouseClicked(canvasX + 4, canvasY + 4, 0);
			// Four pixels inside the origin must hit pixel (0, 0); this station holds no stored
			// dye, and the creative mode set above is in effect while it paints.
			assertNotEquals(before[0], tile.getPixels()[0]);
		} finally {
			dev.func_71033_a(GameType.SURVIVAL);
			minecraft.func_147108_a(null);
			world.func_175655_b(floor.func_177984_a(), false);
		}
	}
}
