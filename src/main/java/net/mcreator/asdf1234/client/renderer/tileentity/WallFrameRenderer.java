/*
 * Renders a wall frame tile entity that spans widthBlocks × heightBlocks parts, together with any
 * canvases it holds. The pose is first rotated to the block's FACING and pushed onto the wall. The
 * frame model is drawn with the frame texture. Then each part whose slot holds a canvas gets its
 * 16×16 pixel grid drawn as small coloured quads just in front of the frame. Pixels on the frame's
 * outer edge are dropped so the border covers them, and each colour passes through
 * PaintingRenderUtil for tint and facing shade. Every transform is pushed and popped within one
 * render call, so nothing carries over to the next block.
 */
package net.mcreator.asdf1234.client.renderer.tileentity;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import elnovik.painting.PaintCanvasData;
import elnovik.painting.frame.AbstractFrameTileEntity;
import elnovik.painting.frame.AbstractWallFrameBlock;

import net.mcreator.asdf1234.client.renderer.PaintingRenderUtil;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.Matrix3f;
import net.minecraft.client.renderer.Matrix4f;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Vector3f;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.entity.Entity;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;

public class WallFrameRenderer<T extends AbstractFrameTileEntity> extends TileEntityRenderer<T> {
	private static final ResourceLocation FRAME_TEXTURE = new ResourceLocation("asdf1234", "textures/entity/frames.png");
	private static final ResourceLocation CANVAS_OVERLAY_TEXTURE = new ResourceLocation("asdf1234", "textures/entity/canvasoverlay.png");
	/**
	 * Canvas depth in model pixels; point() divides it by 16, so it becomes -1.03/16 of a block.
	 */
	private static final float CANVAS_FACE_Z = -1.03F;
	private static final float CANVAS_OVERLAY_Z = -1.06F;
	private static final int CANVAS_OVERLAY_ALPHA = 255;
	private static final double WALL_OFFSET = -0.5D;

	/**
	 * The frame model is shared and supplied by whoever registers this renderer; widthBlocks and
	 * heightBlocks fix how many canvas parts are walked and which parts count as outer edges.
	 */
	private final EntityModel<Entity> frameModel;
	private final int widthBlocks;
	private final int heightBlocks;

	public WallFrameRenderer(final TileEntityRendererDispatcher rendererDispatcher, final EntityModel<Entity> frameModel, final int widthBlocks,
			final int heightBlocks) {
		super(rendererDispatcher);
		this.frameModel = frameModel;
		this.widthBlocks = widthBlocks;
		this.heightBlocks = heightBlocks;
	}

	@Override
	public void func_225616_a_(final T tileEntity, final float partialTicks, final MatrixStack matrixStack, final IRenderTypeBuffer buffer,
			final int combinedLight, final int combinedOverlay) {
		// NORTH is kept unless the tile entity passes the check, in which case the direction comes
		// from its block state's FACING property.
		Direction facing = Direction.NORTH;
		if (tileEntity.func_145830_o()) {
			facing = tileEntity.func_195044_w().func_177229_b(AbstractWallFrameBlock.FACING);
		}

		// The matching pop is the last statement, so the rotation, wall offset and flip below stay
		// local to this frame.
		matrixStack.func_227860_a_();
		rotateForFacing(matrixStack, facing);
		// Order matters: the shift comes after the facing rotation, so it moves along the rotated
		// z axis, toward the wall the frame faces.
		matrixStack.func_227861_a_(0.0D, 0.0D, WALL_OFFSET);
		matrixStack.func_227861_a_(0.5D, 1.5D, 0.5D);
		// The frame model and every canvas quad are drawn in this space, turned 180° about the X
		// axis.
		matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(180.0F));
		this.frameModel.func_225598_a_(matrixStack, buffer.getBuffer(RenderType.func_228640_c_(FRAME_TEXTURE)), combinedLight, combinedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);

		// Quick skip: no pixel buffer is fetched when no slot holds a canvas.
		if (tileEntity.hasAnyCanvas()) {
			final float shade = PaintingRenderUtil.getCanvasFacingShade(facing);
			final IVertexBuilder pixelBuilder = buffer.getBuffer(RenderType.func_228649_h_());
			for (int partY = 0; partY < this.heightBlocks; ++partY) {
				for (int partX = 0; partX < this.widthBlocks; ++partX) {
					// The tile entity maps each (partX, partY) to its own slot, so layout order
					// lives there and not here.
					final int slotIndex = tileEntity.getSlotIndex(partX, partY);
					if (tileEntity.hasCanvas(slotIndex)) {
						drawPaintedPixels(matrixStack, pixelBuilder, combinedLight, tileEntity.getPixels(slotIndex), shade, partX, partY);
					}
				}
			}
		}

		matrixStack.func_227865_b_();
	}

	private static void rotateForFacing(final MatrixStack matrixStack, final Direction facing) {
		matrixStack.func_227861_a_(0.5D, 0.0D, 0.5D);
		// The pose is moved to the block centre in X/Z, turned about the vertical axis and moved
		// back, so the turn keeps the block in place instead of swinging it around a corner.
		matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(getWallRotation(facing)));
		matrixStack.func_227861_a_(-0.5D, 0.0D, -0.5D);
	}

	private static float getWallRotation(final Direction facing) {
		// UP, DOWN and any other value fall to default and get the same 180° as NORTH.
		switch (facing) {
		case EAST:
			return 90.0F;
		case SOUTH:
			return 0.0F;
		case WEST:
			return 270.0F;
		case NORTH:
		default:
			return 180.0F;
		}
	}

	private void drawPaintedPixels(final MatrixStack matrixStack, final IVertexBuilder builder, final int combinedLight, final int[] pixels, final float shade,
			final int partX, final int partY) {
		// Parts sit 16 model pixels apart. partX grows rightward from -8, and partY grows downward
		// from 8, so part 0 spans Y 8..24. The outermost row or column on each side is clipped by
		// one pixel. Example with widthBlocks 2, heightBlocks 1, part (0,0): X runs -7..8, Y
		// 9..23, source x 1..16, y 1..15, so each pixel stays exactly 1 unit.
		final Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();

		// Outer edges of the whole frame lose one pixel to the frame border
		final float unclippedMinX = -8.0F + partX * 16.0F;
		final float unclippedMinY = 8.0F - partY * 16.0F;
		final float clippedMinX = unclippedMinX + (partX == 0 ? 1.0F : 0.0F);
		final float clippedMaxX = unclippedMinX + 16.0F - (partX == this.widthBlocks - 1 ? 1.0F : 0.0F);
		final float clippedMinY = unclippedMinY + (partY == this.heightBlocks - 1 ? 1.0F : 0.0F);
		final float clippedMaxY = unclippedMinY + 16.0F - (partY == 0 ? 1.0F : 0.0F);

		final int sourceMinX = partX == 0 ? 1 : 0;
		final int sourceMaxX = partX == this.widthBlocks - 1 ? 15 : 16;
		final int sourceMinY = partY == this.heightBlocks - 1 ? 1 : 0;
		final int sourceMaxY = partY == 0 ? 15 : 16;
		// Screen span and source span shrink by the same count, so pixelWidth and pixelHeight stay
		// 1.0 unless the frame is a single part wide or tall.
		final float pixelWidth = (clippedMaxX - clippedMinX) / (sourceMaxX - sourceMinX);
		final float pixelHeight = (clippedMaxY - clippedMinY) / (sourceMaxY - sourceMinY);

		for (int y = sourceMinY; y < sourceMaxY; ++y) {
			// Rows are laid upward from clippedMinY, so a larger source y sits higher within the
			// part.
			final float rowBottom = clippedMinY + (y - sourceMinY) * pixelHeight;
			final float rowTop = rowBottom + pixelHeight;
			for (int x = sourceMinX; x < sourceMaxX; ++x) {
				final float xLeft = clippedMinX + (x - sourceMinX) * pixelWidth;
				final float xRight = xLeft + pixelWidth;
				// Each canvas is read as a row-major 16×16 array, so pixels must hold at least 256
				// entries.
				final int argb = PaintingRenderUtil.applyCanvasOverlayTint(PaintCanvasData.normalizeArgbColor(pixels[y * 16 + x]), x, y);
				drawCanvasQuad(matrix, builder, combinedLight, rowBottom, rowTop, xLeft, xRight, argb, shade);
			}
		}
	}

	private static void drawCanvasQuad(final Matrix4f matrix, final IVertexBuilder builder, final int combinedLight, final float yBottom, final float yTop,
			final float xLeft, final float xRight, final int argb, final float shade) {
		final float[][] points = new float[][] { point(xLeft, yBottom, CANVAS_FACE_Z), point(xRight, yBottom, CANVAS_FACE_Z), point(xRight, yTop, CANVAS_FACE_Z),
				point(xLeft, yTop, CANVAS_FACE_Z) };
		// Emit both windings so the pixel is visible from either side
		addColorQuad(matrix, builder, combinedLight, points, argb, shade);
		// The second quad uses the same four corners in reverse order; colour and shade are
		// identical.
		addColorQuad(matrix, builder, combinedLight, new float[][] { points[3], points[2], points[1], points[0] }, argb, shade);
	}

	private static void addColorQuad(final Matrix4f matrix, final IVertexBuilder builder, final int combinedLight, final float[][] points, final int argb,
			final float shade) {
		// Alpha is extracted but not shaded; only RGB is scaled. Example: 0x80FF0000 gives alpha
		// 128 and red 255 before shading.
		final int alpha = argb >> 24 & 255;
		final int red = PaintingRenderUtil.shadeColorComponent(argb >> 16 & 255, shade);
		final int green = PaintingRenderUtil.shadeColorComponent(argb >> 8 & 255, shade);
		final int blue = PaintingRenderUtil.shadeColorComponent(argb & 255, shade);
		// Four vertices per call form one quad in the buffer obtained in render.
		for (final float[] point : points) {
			builder.func_227888_a_(matrix, point[0], point[1], point[2]).func_225586_a_(red, green, blue, alpha).func_227886_a_(combinedLight).func_181675_d();
		}
	}

	private void drawCanvasOverlay(final MatrixStack matrixStack, final IVertexBuilder builder, final int combinedLight, final int combinedOverlay,
			final int partX, final int partY) {
		final Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
		final Matrix3f normal = matrixStack.func_227866_c_().func_227872_b_();

		// Uses the same part layout and edge clipping as drawPaintedPixels, so the texture lines
		// up with the painted pixels.
		final float unclippedMinX = -8.0F + partX * 16.0F;
		final float unclippedMinY = 8.0F - partY * 16.0F;
		final float clippedMinX = unclippedMinX + (partX == 0 ? 1.0F : 0.0F);
		final float clippedMaxX = unclippedMinX + 16.0F - (partX == this.widthBlocks - 1 ? 1.0F : 0.0F);
		final float clippedMinY = unclippedMinY + (partY == this.heightBlocks - 1 ? 1.0F : 0.0F);
		final float clippedMaxY = unclippedMinY + 16.0F - (partY == 0 ? 1.0F : 0.0F);

		final int sourceMinX = partX == 0 ? 1 : 0;
		final int sourceMaxX = partX == this.widthBlocks - 1 ? 15 : 16;
		final int sourceMinY = partY == this.heightBlocks - 1 ? 1 : 0;
		final int sourceMaxY = partY == 0 ? 15 : 16;
		final float uMin = sourceMinX / 16.0F;
		final float uMax = sourceMaxX / 16.0F;
		// V is flipped: source row 0 maps to v 1.0, matching the upward row order used for pixels.
		final float vTop = 1.0F - sourceMinY / 16.0F;
		final float vBottom = 1.0F - sourceMaxY / 16.0F;

		final float[][] points = new float[][] { point(clippedMinX, clippedMinY, CANVAS_OVERLAY_Z), point(clippedMaxX, clippedMinY, CANVAS_OVERLAY_Z),
				point(clippedMaxX, clippedMaxY, CANVAS_OVERLAY_Z), point(clippedMinX, clippedMaxY, CANVAS_OVERLAY_Z) };
		addOverlayVertex(matrix, normal, builder, points[0], uMin, vTop, combinedLight, combinedOverlay);
		addOverlayVertex(matrix, normal, builder, points[1], uMax, vTop, combinedLight, combinedOverlay);
		addOverlayVertex(matrix, normal, builder, points[2], uMax, vBottom, combinedLight, combinedOverlay);
		addOverlayVertex(matrix, normal, builder, points[3], uMin, vBottom, combinedLight, combinedOverlay);
	}

	private static void addOverlayVertex(final Matrix4f matrix, final Matrix3f normal, final IVertexBuilder builder, final float[] point, final float u,
			final float v, final int combinedLight, final int combinedOverlay) {
		// CANVAS_OVERLAY_ALPHA is passed for all four colour channels, so the texture is drawn
		// untinted and opaque. The normal points along -Z, out of the canvas face.
		builder.func_227888_a_(matrix, point[0], point[1], point[2]).func_225586_a_(CANVAS_OVERLAY_ALPHA, CANVAS_OVERLAY_ALPHA, CANVAS_OVERLAY_ALPHA, CANVAS_OVERLAY_ALPHA)
				.func_225583_a_(u, v).func_227891_b_(combinedOverlay).func_227886_a_(combinedLight).func_227887_a_(normal, 0.0F, 0.0F, -1.0F).func_181675_d();
	}

	/** Converts model pixel coordinates to block units. */
	private static float[] point(final float x, final float y, final float z) {
		return new float[] { x / 16.0F, y / 16.0F, z / 16.0F };
	}
}
