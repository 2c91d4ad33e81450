/*
 * Draws a one-block frame turned to the block's facing and, when the tile entity holds a canvas, a
 * grid of coloured squares taken from its pixel array. The render method rotates about the block's
 * vertical centre and shifts half a block, then draws the frame model. It hands the same
 * transformed matrix to the pixel pass. Each pixel becomes a double-sided quad whose colour is
 * normalised, tinted by PaintingRenderUtil and darkened by a shade that depends on the facing.
 */
package net.mcreator.asdf1234.client.renderer.tileentity;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import elnovik.painting.PaintCanvasData;

import net.mcreator.asdf1234.block.Frame1x1Block;
import net.mcreator.asdf1234.client.model.Frame1x1Model;
import net.mcreator.asdf1234.client.renderer.PaintingRenderUtil;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.Matrix3f;
import net.minecraft.client.renderer.Matrix4f;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Vector3f;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;

/**
 * Renders a wall-mounted frame block using {@link Frame1x1Model} and paints
 * pixels from the placed block entity onto the canvas face.
 */
public class Frame1x1Renderer extends TileEntityRenderer<Frame1x1Block.CustomTileEntity> {

    private static final ResourceLocation FRAME_TEXTURE = new ResourceLocation("asdf1234", "textures/entity/frames.png");
    private static final ResourceLocation CANVAS_OVERLAY_TEXTURE = new ResourceLocation("asdf1234", "textures/entity/canvasoverlay.png");

    /**
     * This is the canvas depth in model units; point divides it by 16, giving about 0.064 blocks,
     * and the X flip in the render method reverses its sign.
     */
    private static final float CANVAS_FACE_Z = -1.03f;
    private static final float CANVAS_OVERLAY_Z = -1.06f;
    private static final int CANVAS_OVERLAY_ALPHA = 255;
    private static final double WALL_OFFSET = -0.5;
    /**
     * Rows and columns 1 to 14 are painted because the bound of 15 is exclusive, so the outer ring
     * of the 16 by 16 grid is skipped and 196 squares are drawn.
     */
    private static final int INNER_MIN_PIXEL = 1;
    private static final int INNER_MAX_PIXEL = 15;

    private final Frame1x1Model frameModel = new Frame1x1Model();

    public Frame1x1Renderer(TileEntityRendererDispatcher rendererDispatcher) {
        super(rendererDispatcher);
    }

    @Override
    public void func_225616_a_(Frame1x1Block.CustomTileEntity tileEntity, float partialTicks, MatrixStack matrixStack,
            IRenderTypeBuffer buffer, int combinedLight, int combinedOverlay) {
        Direction facing = Direction.NORTH;
        // Without a world the block state is not read, and the frame is drawn facing north.
        if (tileEntity.func_145830_o()) {
            facing = tileEntity.func_195044_w().func_177229_b(Frame1x1Block.CustomBlock.FACING);
        }

        matrixStack.func_227860_a_();
        rotateForFacing(matrixStack, facing);
        matrixStack.func_227861_a_(0.0, 0.0, WALL_OFFSET);

        // The pivot moves to the block centre at a height of 1.5, and the X flip maps a model Y of
        // y to 1.5 - y/16, so canvas row y = 9 lands at 0.9375 blocks and y = 23 at 0.0625.
        matrixStack.func_227861_a_(0.5, 1.5, 0.5);
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(180f));
        frameModel.func_225598_a_(matrixStack, buffer.getBuffer(RenderType.func_228640_c_(FRAME_TEXTURE)),
                combinedLight, combinedOverlay, 1, 1, 1, 1);

        // The pixel pass reuses the matrix left after the frame draw, so the squares line up with
        // the frame model.
        if (tileEntity.hasCanvas()) {
            drawPaintedPixels(matrixStack, buffer.getBuffer(RenderType.func_228649_h_()),
                    combinedLight, tileEntity.getPixels(), PaintingRenderUtil.getCanvasFacingShade(facing));
        }

        matrixStack.func_227865_b_();
    }

    /**
     * This rotates about the vertical line through the block centre by translating in, rotating
     * about Y and translating back, so the block stays in its own cell.
     */
    private static void rotateForFacing(MatrixStack matrixStack, Direction facing) {
        matrixStack.func_227861_a_(0.5, 0.0, 0.5);
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(getWallRotation(facing)));
        matrixStack.func_227861_a_(-0.5, 0.0, -0.5);
    }

    /**
     * Returns degrees about Y for each facing; NORTH and any other value, such as UP or DOWN, get
     * 180.
     */
    private static float getWallRotation(Direction facing) {
        switch (facing) {
            case EAST:
                return 90.0f;
            case SOUTH:
                return 0.0f;
            case WEST:
                return 270.0f;
            case NORTH:
            default:
                return 180.0f;
        }
    }

    /**
     * Pixels are read as a row-major 16-wide grid at index y * 16 + x, and the largest index read
     * is 14 * 16 + 14 = 238. For example, x = 1 and y = 1 read index 17 and span X -7 to -6 and Y
     * 9 to 10 in model units.
     */
    private static void drawPaintedPixels(MatrixStack matrixStack, IVertexBuilder builder,
            int combinedLight, int[] pixels, float shade) {
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
        for (int y = INNER_MIN_PIXEL; y < INNER_MAX_PIXEL; y++) {
            float rowBottom = 8.0f + y;
            float rowTop = rowBottom + 1.0f;
            for (int x = INNER_MIN_PIXEL; x < INNER_MAX_PIXEL; x++) {
                float x1 = -8.0f + x;
                float x2 = x1 + 1.0f;
                int argb = PaintCanvasData.normalizeArgbColor(pixels[y * 16 + x]);
                int paintedColor = PaintingRenderUtil.applyCanvasOverlayTint(argb, x, y);
                drawCanvasQuad(matrix, builder, combinedLight, rowBottom, rowTop, x1, x2, paintedColor, shade);
            }
        }
    }

    private static void drawCanvasQuad(Matrix4f matrix, IVertexBuilder builder,
            int combinedLight, float yBottom, float yTop, float xLeft, float xRight, int argb, float shade) {
        float[][] points = {
                point(xLeft, yBottom, CANVAS_FACE_Z),
                point(xRight, yBottom, CANVAS_FACE_Z),
                point(xRight, yTop, CANVAS_FACE_Z),
                point(xLeft, yTop, CANVAS_FACE_Z)
        };
        // The second call feeds the same corners in reverse order, which gives the opposite
        // winding, so the square shows from both sides when back faces are culled.
        addColorQuad(matrix, builder, combinedLight, points, argb, shade);
        addColorQuad(matrix, builder, combinedLight,
                new float[][] { points[3], points[2], points[1], points[0] }, argb, shade);
    }

    private static void addColorQuad(Matrix4f matrix, IVertexBuilder builder, int combinedLight,
            float[][] points, int argb, float shade) {
        // Alpha passes through without shading while each colour channel goes through
        // shadeColorComponent; for example, 0xFF804020 splits into alpha 255, red 128, green 64
        // and blue 32 before shading.
        int alpha = (argb >> 24) & 0xFF;
        int red = PaintingRenderUtil.shadeColorComponent((argb >> 16) & 0xFF, shade);
        int green = PaintingRenderUtil.shadeColorComponent((argb >> 8) & 0xFF, shade);
        int blue = PaintingRenderUtil.shadeColorComponent(argb & 0xFF, shade);
        for (float[] point : points) {
            builder.func_227888_a_(matrix, point[0], point[1], point[2])
                    .func_225586_a_(red, green, blue, alpha)
                    .func_227886_a_(combinedLight)
                    .func_181675_d();
        }
    }

    private static void drawCanvasOverlay(MatrixStack matrixStack, IVertexBuilder builder,
            int combinedLight, int combinedOverlay) {
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
        Matrix3f normal = matrixStack.func_227866_c_().func_227872_b_();
        float[][] points = {
                point(-7.0f, 9.0f, CANVAS_OVERLAY_Z),
                point(7.0f, 9.0f, CANVAS_OVERLAY_Z),
                point(7.0f, 23.0f, CANVAS_OVERLAY_Z),
                point(-7.0f, 23.0f, CANVAS_OVERLAY_Z)
        };
        float uvMin = 1.0f / 16.0f;
        float uvMax = 15.0f / 16.0f;
        addOverlayVertex(matrix, normal, builder, points[0], uvMin, uvMax, combinedLight, combinedOverlay);
        addOverlayVertex(matrix, normal, builder, points[1], uvMax, uvMax, combinedLight, combinedOverlay);
        addOverlayVertex(matrix, normal, builder, points[2], uvMax, uvMin, combinedLight, combinedOverlay);
        addOverlayVertex(matrix, normal, builder, points[3], uvMin, uvMin, combinedLight, combinedOverlay);
    }

    private static void addOverlayVertex(Matrix4f matrix, Matrix3f normal, IVertexBuilder builder,
            float[] point, float u, float v, int combinedLight, int combinedOverlay) {
        builder.func_227888_a_(matrix, point[0], point[1], point[2])
                .func_225586_a_(CANVAS_OVERLAY_ALPHA, CANVAS_OVERLAY_ALPHA,
                        CANVAS_OVERLAY_ALPHA, CANVAS_OVERLAY_ALPHA)
                .func_225583_a_(u, v)
                .func_227891_b_(combinedOverlay)
                .func_227886_a_(combinedLight)
                .func_227887_a_(normal, 0.0f, 0.0f, -1.0f)
                .func_181675_d();
    }

    /**
     * Converts model units to blocks by dividing by 16; for example, (-7, 9, -1.03) becomes
     * (-0.4375, 0.5625, -0.064375).
     */
    private static float[] point(float x, float y, float z) {
        return new float[] { x / 16.0f, y / 16.0f, z / 16.0f };
    }
}
