/*
 * Draws a painting station block: its model from one texture and, when the tile entity reports a
 * canvas, that canvas set above it. The canvas is leaned and turned, then filled with a 16×16 grid
 * of colored quads from the tile entity's pixel array. FACING sets one turn about the block's
 * vertical center line, shared by the station and the canvas. The station model is drawn inside
 * its own push and pop, so its flip is undone before the canvas sets up its own anchor, tilt and
 * yaw. The pixel grid uses the same layout as the wall canvas renderer: 1/16-block units,
 * row-major pixels and a single shared depth.
 */
package net.mcreator.asdf1234.client.renderer.tileentity;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import elnovik.painting.PaintCanvasData;

import net.mcreator.asdf1234.block.PaintingStationBlock;
import net.mcreator.asdf1234.client.model.PaintingCanvasModel;
import net.mcreator.asdf1234.client.model.PaintingStationModel;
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

public class PaintingStationRenderer extends TileEntityRenderer<PaintingStationBlock.CustomTileEntity> {
    private static final ResourceLocation STATION_TEXTURE = new ResourceLocation("asdf1234", "textures/blocks/painting_station.png");
    private static final ResourceLocation CANVAS_TEXTURE = new ResourceLocation("asdf1234", "textures/entity/canvas.png");
    private static final ResourceLocation CANVAS_OVERLAY_TEXTURE = new ResourceLocation("asdf1234", "textures/entity/canvasoverlay.png");
    /**
     * Depth of every pixel quad in model units, i.e. −1.03/16 of a block along the canvas's local
     * z.
     */
    private static final float CANVAS_FACE_Z = -1.03F;
    private static final float CANVAS_OVERLAY_Z = -1.06F;
    private static final int CANVAS_OVERLAY_ALPHA = 255;
    private static final double STATION_CANVAS_FRONT_OFFSET = -0.09375D;
    private static final double STATION_CANVAS_Y_OFFSET = 0.625D;
    private static final float STATION_CANVAS_YAW_DEGREES = 90.0F;
    /**
     * Lean of the canvas about Z, in degrees; drawCanvas sets the order in which this and the yaw
     * take effect.
     */
    private static final float STATION_CANVAS_TILT_DEGREES = 15.0F;
    private final PaintingStationModel model = new PaintingStationModel();
    private final PaintingCanvasModel canvasModel = new PaintingCanvasModel();

    public PaintingStationRenderer(TileEntityRendererDispatcher rendererDispatcher) {
        super(rendererDispatcher);
    }

    @Override
    public void func_225616_a_(PaintingStationBlock.CustomTileEntity tileEntity, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int combinedLight, int combinedOverlay) {
        // With no world, FACING is not read and NORTH is used, which getModelRotation maps to 90
        // degrees.
        Direction facing = Direction.NORTH;
        if (tileEntity.func_145830_o()) {
            facing = (Direction) tileEntity.func_195044_w().func_177229_b(PaintingStationBlock.CustomBlock.FACING);
        }
        matrixStack.func_227860_a_();
        // This turned frame stays on the stack for both the station model and the canvas, so the
        // canvas turns with the station.
        rotateForFacing(matrixStack, facing);
        IVertexBuilder modelBuilder = buffer.getBuffer(RenderType.func_228640_c_(STATION_TEXTURE));
        // Nested push: the translation and flip below apply to the station model only, and they
        // are popped before the canvas is placed.
        matrixStack.func_227860_a_();
        // Origin 1.5 blocks up at the block center, flipped 180 degrees about X, so local (x, y,
        // z) lands at (x, 1.5 − y, −z) from there. The station model is laid out for this frame.
        matrixStack.func_227861_a_(0.5D, 1.5D, 0.5D);
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(180.0F));
        model.func_225598_a_(matrixStack, modelBuilder, combinedLight, combinedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
        matrixStack.func_227865_b_();
        // Without a canvas, only the station model is drawn and getPixels is never called.
        if (tileEntity.hasCanvas()) {
            drawCanvas(matrixStack, buffer, combinedLight, combinedOverlay, tileEntity.getPixels(), facing);
        }
        // Pops the facing turn to match the first push, so the stack is returned unchanged.
        matrixStack.func_227865_b_();
    }

    /**
     * Translates to the block center, turns about Y, then translates back, so the turn pivots on
     * the block's vertical center line instead of its corner.
     */
    private static void rotateForFacing(MatrixStack matrixStack, Direction facing) {
        matrixStack.func_227861_a_(0.5D, 0.0D, 0.5D);
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(getModelRotation(facing)));
        matrixStack.func_227861_a_(-0.5D, 0.0D, -0.5D);
    }

    /**
     * Degrees about Y: NORTH 90, EAST 0, SOUTH 270; WEST and any other direction get 180. Each
     * value is 90 lower (mod 360) than the wall canvas mapping; for example, SOUTH is 270 here but
     * 0 there.
     */
    private static float getModelRotation(Direction facing) {
        switch (facing) {
            case NORTH:
                return 90.0F;
            case EAST:
                return 0.0F;
            case SOUTH:
                return 270.0F;
            default:
                return 180.0F;
        }
    }

    /**
     * Wraps its own push and pop, so the anchor and rotations don't leak back into render. The
     * stack multiplies each new transform on the right, so a vertex is first flipped about X, then
     * turned 90 degrees about Y, then leaned 15 degrees about Z around the anchor. Swapping the
     * tilt and yaw lines would lean the canvas about a different axis.
     */
    private void drawCanvas(MatrixStack matrixStack, IRenderTypeBuffer buffer, int combinedLight, int combinedOverlay, int[] pixels, Direction facing) {
        matrixStack.func_227860_a_();
        // Anchor in the facing-turned block frame: 0.40625 = 6.5/16 block along x, 2.125 = 34/16
        // blocks up, and 0.5 to center it on z.
        matrixStack.func_227861_a_(0.40625D, 2.125D, 0.5D);
        matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(STATION_CANVAS_TILT_DEGREES));
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(STATION_CANVAS_YAW_DEGREES));
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(180.0F));
        // The frame is drawn untinted from its own texture buffer, and the pixel grid goes into a
        // separate color-and-light buffer, both under the same pose.
        canvasModel.func_225598_a_(matrixStack, buffer.getBuffer(RenderType.func_228640_c_(CANVAS_TEXTURE)), combinedLight, combinedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
        // The shade comes from the station's facing alone, as one value for the whole grid; the
        // canvas tilt and yaw do not feed into it.
        drawPaintedPixels(matrixStack, buffer.getBuffer(RenderType.func_228649_h_()), combinedLight, pixels, PaintingRenderUtil.getCanvasFacingShade(facing));
        matrixStack.func_227865_b_();
    }

    /**
     * Needs at least 256 entries in row-major order (index y*16 + x); fewer throws
     * ArrayIndexOutOfBoundsException. Cells are 1×1 model unit over x −8..8 and y 8..24. For
     * example, x=15, y=0 reads index 15 and covers x 7..8, y 8..9, which the flip places in the
     * top row.
     */
    private static void drawPaintedPixels(MatrixStack matrixStack, IVertexBuilder builder, int combinedLight, int[] pixels, float shade) {
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
        float xMin = -8.0F;
        float xMax = 8.0F;
        float yMin = 8.0F;
        float yMax = 24.0F;
        float pixelWidth = (xMax - xMin) / 16.0F;
        float pixelHeight = (yMax - yMin) / 16.0F;
        for (int y = 0; y < 16; y++) {
            float rowBottom = yMin + y * pixelHeight;
            float rowTop = rowBottom + pixelHeight;
            for (int x = 0; x < 16; x++) {
                float x1 = xMin + x * pixelWidth;
                float x2 = x1 + pixelWidth;
                // Each color is normalized and then tinted by its (x, y) cell; per-channel shading
                // follows later in addColorQuad.
                int tintedColor = PaintingRenderUtil.applyCanvasOverlayTint(PaintCanvasData.normalizeArgbColor(pixels[y * 16 + x]), x, y);
                drawCanvasQuad(matrix, builder, combinedLight, rowBottom, rowTop, x1, x2, tintedColor, shade);
            }
        }
    }

    // Emits the quad in both windings so it is visible from either side.
    private static void drawCanvasQuad(Matrix4f matrix, IVertexBuilder builder, int combinedLight, float yBottom, float yTop, float xLeft, float xRight, int argb, float shade) {
        // Corners in order bottom-left, bottom-right, top-right, top-left. The reversed copy
        // shares the same arrays and gives the other winding.
        float[][] points = new float[][]{point(xLeft, yBottom, CANVAS_FACE_Z), point(xRight, yBottom, CANVAS_FACE_Z), point(xRight, yTop, CANVAS_FACE_Z), point(xLeft, yTop, CANVAS_FACE_Z)};
        addColorQuad(matrix, builder, combinedLight, points, argb, shade);
        addColorQuad(matrix, builder, combinedLight, new float[][]{points[3], points[2], points[1], points[0]}, argb, shade);
    }

    /**
     * Masks each shifted channel with 0xFF, which also drops sign bits from the top byte. For
     * example, 0x80FF0000 gives alpha 128, red 255, green 0 and blue 0. Only red, green and blue
     * are shaded; alpha passes through unchanged.
     */
    private static void addColorQuad(Matrix4f matrix, IVertexBuilder builder, int combinedLight, float[][] points, int argb, float shade) {
        int alpha = (argb >> 24) & 0xFF;
        int red = PaintingRenderUtil.shadeColorComponent((argb >> 16) & 0xFF, shade);
        int green = PaintingRenderUtil.shadeColorComponent((argb >> 8) & 0xFF, shade);
        int blue = PaintingRenderUtil.shadeColorComponent(argb & 0xFF, shade);
        for (float[] point : points) {
            // Each vertex carries position, color and packed light, in that order, before it is
            // ended.
            builder.func_227888_a_(matrix, point[0], point[1], point[2]).func_225586_a_(red, green, blue, alpha).func_227886_a_(combinedLight).func_181675_d();
        }
    }

    private static void drawCanvasOverlay(MatrixStack matrixStack, IVertexBuilder builder, int combinedLight, int combinedOverlay) {
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
        Matrix3f normal = matrixStack.func_227866_c_().func_227872_b_();
        float[][] points = new float[][]{point(-8.0F, 8.0F, CANVAS_OVERLAY_Z), point(8.0F, 8.0F, CANVAS_OVERLAY_Z), point(8.0F, 24.0F, CANVAS_OVERLAY_Z), point(-8.0F, 24.0F, CANVAS_OVERLAY_Z)};
        addOverlayVertex(matrix, normal, builder, points[0], 0.0F, 1.0F, combinedLight, combinedOverlay);
        addOverlayVertex(matrix, normal, builder, points[1], 1.0F, 1.0F, combinedLight, combinedOverlay);
        addOverlayVertex(matrix, normal, builder, points[2], 1.0F, 0.0F, combinedLight, combinedOverlay);
        addOverlayVertex(matrix, normal, builder, points[3], 0.0F, 0.0F, combinedLight, combinedOverlay);
    }

    private static void addOverlayVertex(Matrix4f matrix, Matrix3f normal, IVertexBuilder builder, float[] point, float u, float v, int combinedLight, int combinedOverlay) {
        builder.func_227888_a_(matrix, point[0], point[1], point[2]).func_225586_a_(255, 255, 255, 255).func_225583_a_(u, v).func_227891_b_(combinedOverlay).func_227886_a_(combinedLight).func_227887_a_(normal, 0.0F, 0.0F, -1.0F).func_181675_d();
    }

    /**
     * Model units to blocks: (8, 8, −1.03) becomes (0.5, 0.5, −0.064375).
     */
    private static float[] point(float x, float y, float z) {
        return new float[] {x / 16.0F, y / 16.0F, z / 16.0F};
    }
}
