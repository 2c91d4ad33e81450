/*
 * Runs the 2x2 wall frame and the painted canvas block end to end on a stone wall one row south of
 * ANCHOR. The steps are: hanging the frame, missing the frame with a canvas, putting it into slot
 * 1, rendering the frame's tile entity, taking the canvas back out, then hanging that same canvas
 * straight on the wall and breaking it off. Pixel 0, set to dye colour 14, is checked at each
 * step, so the painted data is shown to survive the item, the tile entity and the drop. Blocks and
 * the player are removed at the end because the host is shared between tests.
 */
package net.mcreator.asdf1234.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.mojang.blaze3d.matrix.MatrixStack;

import elnovik.painting.PaintCanvasData;
import net.mcreator.asdf1234.StartedMod;
import net.mcreator.asdf1234.item.PaintingCanvasItem;
import net.minecraft.block.Blocks;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.loading.StandInHost;

public class WallFramesTest {
	private static final BlockPos ANCHOR = new BlockPos(2200, 164, 2200);

	/**
	 * Sends a main-hand right click at pos on the given face with the exact hit point, going
	 * through the player's interaction manager as a real click would.
	 */
	private static void rightClick(ServerPlayerEntity player, BlockPos pos, Direction face, Vec3d hit) {
		player.interactionManager.processRightClickBlock(player, player.field_70170_p, player.func_184614_ca(), Hand.MAIN_HAND,
				new BlockRayTraceResult(hit, face, pos, false));
	}

	/** The middle of the north face of the given cell, as a click on a frame hung there hits it. */
	private static Vec3d northFace(BlockPos cell) {
		// z + 0.95 puts the hit just inside the cell's southern edge, where a frame hung on the
		// north face of the wall block south of it sits.
		return new Vec3d(cell.func_177958_n() + 0.5D, cell.func_177956_o() + 0.5D, cell.func_177952_p() + 0.95D);
	}

	@Test
	public void aCanvasGoesIntoAFrameSlotIsDrawnThereAndComesOutAndAPaintedCanvasHangsOnAWall() {
		StandInHost host = StartedMod.host();
		ServerPlayerEntity player = StartedMod.joinPlayer("Painter");
		ServerWorld world = player.func_71121_q();
		// Wall cells span dx -2..3 and dy 0..1 at z + 1, so both the frame and the canvas later
		// hung at dx 3 have a backing block.
		for (int dx = -2; dx <= 3; dx++)
			for (int dy = 0; dy <= 1; dy++)
				world.func_180501_a(ANCHOR.func_177982_a(dx, dy, 1), Blocks.field_150348_b.func_176223_P(), 3);
		player.func_70012_b(ANCHOR.func_177958_n() + 0.5D, ANCHOR.func_177956_o(), ANCHOR.func_177952_p() - 2.5D, 0.0F, 0.0F);

		// A 2x2 frame hung on the north face of the wall: slot 1 is the cell toward facing.rotateYCCW() (west)
		player.func_184611_a(Hand.MAIN_HAND, new ItemStack(Frame2x2Block.block));
		// Clicking the wall block south of ANCHOR on its north face hangs the frame at ANCHOR,
		// whose tile entity is read below; the cell above the west neighbour must also be frame,
		// so the 2x2 grows west and up.
		rightClick(player, ANCHOR.func_177972_a(Direction.SOUTH), Direction.NORTH, northFace(ANCHOR));
		BlockPos slotOne = ANCHOR.func_177972_a(Direction.WEST);
		assertEquals(Frame2x2Block.block, world.func_180495_p(slotOne.func_177984_a()).func_177230_c());
		Frame2x2Block.CustomTileEntity frame = (Frame2x2Block.CustomTileEntity) world.func_175625_s(ANCHOR);

		int[] pixels = PaintCanvasData.createBlankPixels();
		pixels[0] = PaintCanvasData.getDyeArgbColor(14);
		player.func_184611_a(Hand.MAIN_HAND, PaintingCanvasItem.createStack(pixels));
		// A hit at x + 3.5 lands beside the frame rather than in a slot, so the canvas stays in
		// hand and no slot fills.
		rightClick(player, ANCHOR, Direction.NORTH, new Vec3d(ANCHOR.func_177958_n() + 3.5D, ANCHOR.func_177956_o() + 0.5D, ANCHOR.func_177952_p() + 0.95D));
		assertFalse(frame.hasAnyCanvas());
		assertEquals(1, player.func_184614_ca().func_190916_E());
		rightClick(player, slotOne, Direction.NORTH, northFace(slotOne));
		assertTrue(frame.hasCanvas(1));
		assertFalse(frame.hasCanvas(0) || frame.hasCanvas(2) || frame.hasCanvas(3));
		assertTrue(player.func_184614_ca().func_190926_b());

		// Renders the frame's tile entity into fresh buffers: the frame texture must be requested,
		// and the second render type must hold 15 * 15 * 2 * 4 = 1800 vertices.
		IRenderTypeBuffer.Impl buffers = IRenderTypeBuffer.func_228455_a_(new BufferBuilder(256));
		TileEntityRendererDispatcher.instance.renderTileEntity(frame, 0.0F, new MatrixStack(), buffers);
		assertTrue(buffers.getRequested().containsKey(RenderType.func_228640_c_(new ResourceLocation("asdf1234", "textures/entity/frames.png"))));
		assertEquals(15 * 15 * 2 * 4, buffers.getRequested().get(RenderType.func_228649_h_()).getVertices().size());

		// A second click on the filled slot takes the canvas out; it is read back from the first
		// inventory slot with its pixel intact.
		rightClick(player, slotOne, Direction.NORTH, northFace(slotOne));
		assertFalse(frame.hasCanvas(1));
		ItemStack returned = player.field_71071_by.field_70462_a.get(0);
		assertEquals(PaintCanvasData.getDyeArgbColor(14), PaintCanvasData.getPixels(returned)[0]);

		// The canvas hung on the wall beside the frame, then broken off again
		BlockPos wall = ANCHOR.func_177982_a(3, 0, 1);
		// Clicking the north face of the wall cell at dx 3 hangs the held canvas in the air cell
		// north of it, which empties the first inventory slot.
		rightClick(player, wall, Direction.NORTH, northFace(wall.func_177978_c()));
		BlockPos hung = wall.func_177978_c();
		assertEquals(PaintedCanvasBlock.block, world.func_180495_p(hung).func_177230_c());
		assertEquals(PaintCanvasData.getDyeArgbColor(14), ((PaintedCanvasBlock.CustomTileEntity) world.func_175625_s(hung)).getPixels()[0]);
		assertTrue(player.field_71071_by.field_70462_a.get(0).func_190926_b());
		// Breaking the block with drops must leave exactly one item within one block of the cell,
		// carrying the same pixel data.
		world.func_175655_b(hung, true);
		List<ItemEntity> dropped = world.func_217357_a(ItemEntity.class, new AxisAlignedBB(hung).func_72314_b(1.0D, 1.0D, 1.0D));
		assertEquals(1, dropped.size());
		assertEquals(PaintCanvasData.getDyeArgbColor(14), PaintCanvasData.getPixels(dropped.get(0).func_92059_d())[0]);

		// Cleanup removes the dropped item, the frame and the whole wall before the player logs
		// out.
		dropped.get(0).func_70106_y();
		world.func_180501_a(ANCHOR, Blocks.field_150350_a.func_176223_P(), 3);
		for (int dx = -2; dx <= 3; dx++)
			for (int dy = 0; dy <= 1; dy++)
				world.func_180501_a(ANCHOR.func_177982_a(dx, dy, 1), Blocks.field_150350_a.func_176223_P(), 3);
		host.tick();
		host.getServer().func_184103_al().playerLoggedOut(player);
	}
}
