/*
 * Draws the rope between a zipline anchor and the anchor it is linked to, as two crossed flat
 * strips of a fixed brown colour. Rendering stops early unless the tile entity has passed its
 * world check and has a link. It also stops unless ZiplineMath names this anchor the primary of
 * the pair, so each rope is emitted by only one of its two ends. Both endpoints come from
 * ZiplineMath's attach positions, expressed relative to this anchor's block because the pose
 * starts at that block's origin.
 */
package net.mcreator.asdf1234.client.renderer.tileentity;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import elnovik.zipline.ZiplineMath;

import net.mcreator.asdf1234.block.ZiplineAnchorBlock;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.Matrix4f;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.util.math.Vec3d;

public class ZiplineAnchorRenderer extends TileEntityRenderer<ZiplineAnchorBlock.CustomTileEntity> {
	private static final int ROPE_RED = 145;
	private static final int ROPE_GREEN = 113;
	private static final int ROPE_BLUE = 72;
	private static final int ROPE_ALPHA = 255;
	/**
	 * Half of a 1/16-block rope width, applied on each side of the centre line.
	 */
	private static final double ROPE_HALF_WIDTH = 0.5D / 16.0D;

	public ZiplineAnchorRenderer(final TileEntityRendererDispatcher rendererDispatcher) {
		super(rendererDispatcher);
	}

	@Override
	public void func_225616_a_(final ZiplineAnchorBlock.CustomTileEntity tileEntity, final float partialTicks, final MatrixStack matrixStack,
			final IRenderTypeBuffer buffer, final int combinedLight, final int combinedOverlay) {
		if (!tileEntity.func_145830_o() || !tileEntity.hasLinkedAnchor()) {
			return;
		}

		// Only one anchor of a linked pair draws the rope
		if (!ZiplineMath.isPrimaryAnchor(tileEntity.func_174877_v(), tileEntity.getLinkedPos())) {
			return;
		}

		// This anchor's block coordinates are subtracted from both attach points, giving offsets
		// from the block the pose is already at. The end point uses this anchor's position too,
		// not the linked one's.
		final Vec3d start = ZiplineMath.getAnchorAttachPos(tileEntity.func_145831_w(), tileEntity.func_174877_v())
				.func_178786_a(tileEntity.func_174877_v().func_177958_n(), tileEntity.func_174877_v().func_177956_o(), tileEntity.func_174877_v().func_177952_p());
		final Vec3d end = ZiplineMath.getAnchorAttachPos(tileEntity.func_145831_w(), tileEntity.getLinkedPos())
				.func_178786_a(tileEntity.func_174877_v().func_177958_n(), tileEntity.func_174877_v().func_177956_o(), tileEntity.func_174877_v().func_177952_p());
		final Vec3d ropeDirection = end.func_178788_d(start).func_72432_b();

		// Near-vertical ropes (|y| above 0.98) would give an almost zero cross product with the Y
		// axis, so X is used instead.
		final Vec3d referenceAxis = Math.abs(ropeDirection.field_72448_b) > 0.98D ? new Vec3d(1.0D, 0.0D, 0.0D) : new Vec3d(0.0D, 1.0D, 0.0D);
		final Vec3d normalA = ropeDirection.func_72431_c(referenceAxis).func_72432_b().func_186678_a(ROPE_HALF_WIDTH);
		// normalB is perpendicular to both the rope and normalA, so the two strips cross at a
		// right angle along the rope.
		final Vec3d normalB = ropeDirection.func_72431_c(normalA).func_72432_b().func_186678_a(ROPE_HALF_WIDTH);

		matrixStack.func_227860_a_();
		final Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
		final IVertexBuilder vertexBuilder = buffer.getBuffer(RenderType.func_228649_h_());
		addPrismQuad(matrix, vertexBuilder, combinedLight, start.func_178787_e(normalA), end.func_178787_e(normalA), end.func_178788_d(normalA),
				start.func_178788_d(normalA));
		addPrismQuad(matrix, vertexBuilder, combinedLight, start.func_178787_e(normalB), end.func_178787_e(normalB), end.func_178788_d(normalB),
				start.func_178788_d(normalB));
		matrixStack.func_227865_b_();
	}

	@Override
	public boolean func_188185_a(final ZiplineAnchorBlock.CustomTileEntity tileEntity) {
		// True for any linked anchor, including the non-primary one whose render call draws
		// nothing.
		return tileEntity.hasLinkedAnchor();
	}

	private static void addPrismQuad(final Matrix4f matrix, final IVertexBuilder builder, final int combinedLight, final Vec3d first, final Vec3d second,
			final Vec3d third, final Vec3d fourth) {
		// Corners go start+n, end+n, end-n, start-n, giving one flat strip of width
		// 2·ROPE_HALF_WIDTH along the rope.
		addVertex(matrix, builder, combinedLight, first);
		addVertex(matrix, builder, combinedLight, second);
		addVertex(matrix, builder, combinedLight, third);
		addVertex(matrix, builder, combinedLight, fourth);

		// Reverse winding so the strip is visible from both sides
		addVertex(matrix, builder, combinedLight, fourth);
		addVertex(matrix, builder, combinedLight, third);
		addVertex(matrix, builder, combinedLight, second);
		addVertex(matrix, builder, combinedLight, first);
	}

	private static void addVertex(final Matrix4f matrix, final IVertexBuilder builder, final int combinedLight, final Vec3d pos) {
		builder.func_227888_a_(matrix, (float) pos.field_72450_a, (float) pos.field_72448_b, (float) pos.field_72449_c)
				.func_225586_a_(ROPE_RED, ROPE_GREEN, ROPE_BLUE, ROPE_ALPHA).func_227886_a_(combinedLight).func_181675_d();
	}
}
