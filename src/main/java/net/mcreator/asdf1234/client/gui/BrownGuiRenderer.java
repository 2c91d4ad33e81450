/*
 * Draws rounded, bevelled GUI panels and inventory slots in one of four looks, chosen by a single
 * static style that every caller shares. Each panel is painted in three passes. First,
 * drawRoundedFill lays down the body through a PanelFillDrawer callback, as either a flat colour
 * or, for NEW, a tiled oak-planks sprite. Next come the top-left highlight and bottom-right shadow
 * bands, and last a one-pixel black outline. NEW and NEW2 share bevel and inset colours, so they
 * differ only in the window body.
 */
package net.mcreator.asdf1234.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldVertexBufferUploader;
import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

public final class BrownGuiRenderer {
    /**
     * Colours are 0xAARRGGBB with alpha FF, so every fill is opaque. Each style has a highlight, a
     * shadow, a window fill and a recessed-area fill.
     */
    private static final int PANEL_OUTLINE = 0xFF000000;
    private static final int NEW_PANEL_TOP_LEFT = 0xFF97773A;
    private static final int NEW_PANEL_BOTTOM_RIGHT = 0xFF3E3014;
    private static final int NEW_PANEL_FILL = 0xFF735926;
    private static final int NEW_INSET_FILL = 0xFF614B20;
    private static final int OLD_PANEL_TOP_LEFT = 0xFFE5E5E5;
    private static final int OLD_PANEL_BOTTOM_RIGHT = 0xFF5A5A5A;
    private static final int OLD_PANEL_FILL = 0xFFC6C6C6;
    private static final int OLD_INSET_FILL = 0xFF8B8B8B;
    private static final int BETA_PANEL_TOP_LEFT = 0xFFD7C5B3;
    private static final int BETA_PANEL_BOTTOM_RIGHT = 0xFF46372D;
    private static final int BETA_PANEL_FILL = 0xFF775F4D;
    private static final int BETA_INSET_FILL = 0xFF6B5444;

    public enum GuiStyle {
        NEW, NEW2, OLD, BETA;

        /**
         * Cycles NEW, NEW2, OLD, BETA and back to NEW; the default branch covers BETA.
         */
        private GuiStyle next() {
            switch (this) {
                case NEW:
                    return NEW2;
                case NEW2:
                    return OLD;
                case OLD:
                    return BETA;
                default:
                    return NEW;
            }
        }
    }

    private static final ResourceLocation CRAFTING_TEXTURE = new ResourceLocation("textures/gui/container/crafting_table.png");
    private static final ResourceLocation OAK_PLANKS_TEXTURE = new ResourceLocation("minecraft:block/oak_planks");
    /**
     * The slot image is the 18x18 region at (29,16) of the crafting table texture, sampled from a
     * 256x256 sheet.
     */
    private static final int SLOT_TEXTURE_U = 29;
    private static final int SLOT_TEXTURE_V = 16;
    private static final int SLOT_SIZE = 18;

    /**
     * The style is static and mutable, so changing it affects every later draw on every screen.
     */
    private static GuiStyle style = GuiStyle.NEW2;

    private BrownGuiRenderer() {
    }

    public static GuiStyle getStyle() {
        return style;
    }

    /**
     * Returns true for both NEW variants, which share bevel and inset colours.
     */
    public static boolean isNewStyle() {
        return style == GuiStyle.NEW || style == GuiStyle.NEW2;
    }

    /**
     * Only NEW fills the window with a texture; the other styles use their own flat fill colour.
     */
    public static void drawWindow(int x, int y, int w, int h) {
        if (style == GuiStyle.NEW) {
            drawRoundedTexturedPanel(x, y, w, h, getOakPlanksSprite());
        } else if (style == GuiStyle.NEW2) {
            drawRoundedPanel(x, y, w, h, NEW_PANEL_FILL);
        } else if (style == GuiStyle.OLD) {
            drawRoundedPanel(x, y, w, h, OLD_PANEL_FILL);
        } else {
            drawRoundedPanel(x, y, w, h, BETA_PANEL_FILL);
        }
    }

    public static void drawRaisedPanel(int x, int y, int w, int h, int fillColor) {
        drawRoundedPanel(x, y, w, h, fillColor);
    }

    /**
     * The fill defaults to the current style's inset colour. The shape and bevel are the same as a
     * raised panel's.
     */
    public static void drawRecessedPanel(int x, int y, int w, int h) {
        drawRecessedPanel(x, y, w, h, getInsetFillColor());
    }

    public static void drawRecessedPanel(int x, int y, int w, int h, int fillColor) {
        drawRoundedPanel(x, y, w, h, fillColor);
    }

    public static void drawSlot(int x, int y) {
        // Resets the tint to opaque white so a colour left by earlier drawing does not tint the
        // slot, then binds the texture the blit samples.
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(CRAFTING_TEXTURE);
        AbstractGui.blit(x, y, 0, (float) SLOT_TEXTURE_U, (float) SLOT_TEXTURE_V, SLOT_SIZE, SLOT_SIZE, 256, 256);
    }

    private static void drawRoundedPanel(int left, int top, int w, int h, int fillColor) {
        drawRoundedFill(left, top, w, h, (x, y, width, height) -> AbstractGui.fill(x, y, x + width, y + height, fillColor));
        drawPanelBevelAndOutline(left, top, w, h);
    }

    private static void drawRoundedTexturedPanel(int left, int top, int w, int h, TextureAtlasSprite sprite) {
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        // The block atlas must be bound because the sprite's UVs are atlas coordinates, and
        // blitSpritePart binds nothing itself.
        Minecraft.func_71410_x().func_110434_K().func_110577_a(AtlasTexture.field_110575_b);
        drawRoundedFill(left, top, w, h, (x, y, width, height) -> drawTiledSprite(x, y, width, height, sprite));
        drawPanelBevelAndOutline(left, top, w, h);
    }

    /**
     * Builds the body row by row so that the corners are notched. For example, with left=0, top=0,
     * w=20 and h=20 (ends exclusive), rows y 0–2 cover x 2–17, 1–17 and 0–18. Rows y 3–16 cover
     * the full 0–20, and rows y 17–19 cover 1–20, 2–19 and 3–18. Widths and heights stay positive
     * only when w is at least 5 and h at least 6.
     */
    private static void drawRoundedFill(int left, int top, int w, int h, PanelFillDrawer fillDrawer) {
        int bottom = top + h;

        fillDrawer.draw(left + 2, top, w - 5, 1);
        fillDrawer.draw(left + 1, top + 1, w - 4, 1);
        fillDrawer.draw(left, top + 2, w - 2, 1);
        fillDrawer.draw(left, top + 3, w, h - 6);
        fillDrawer.draw(left + 1, bottom - 3, w - 1, 1);
        fillDrawer.draw(left + 2, bottom - 2, w - 3, 1);
        fillDrawer.draw(left + 3, bottom - 1, w - 5, 1);
    }

    /**
     * Later fills paint over earlier ones, so the outline, drawn last, sits on top of the bevel
     * bands.
     */
    private static void drawPanelBevelAndOutline(int left, int top, int w, int h) {
        int right = left + w;
        int bottom = top + h;
        int topLeftColor = getPanelTopLeftColor();
        int bottomRightColor = getPanelBottomRightColor();

        // Highlight: two-pixel bands along the top and left just inside the outline, plus one
        // extra pixel at the inner top-left corner.
        AbstractGui.fill(left + 2, top + 1, right - 2, top + 2, topLeftColor);
        AbstractGui.fill(left + 1, top + 2, right - 3, top + 3, topLeftColor);
        AbstractGui.fill(left + 1, top + 3, left + 2, bottom - 3, topLeftColor);
        AbstractGui.fill(left + 2, top + 1, left + 3, bottom - 3, topLeftColor);
        AbstractGui.fill(left + 3, top + 3, left + 4, top + 4, topLeftColor);

        // Shadow: matching two-pixel bands along the right and bottom, plus one extra pixel at the
        // inner bottom-right corner.
        AbstractGui.fill(right - 3, top + 3, right - 2, bottom - 1, bottomRightColor);
        AbstractGui.fill(right - 2, top + 3, right - 1, bottom - 2, bottomRightColor);
        AbstractGui.fill(left + 3, bottom - 3, right - 1, bottom - 2, bottomRightColor);
        AbstractGui.fill(left + 3, bottom - 2, right - 2, bottom - 1, bottomRightColor);
        AbstractGui.fill(right - 4, bottom - 4, right - 3, bottom - 3, bottomRightColor);

        // A one-pixel black outline that traces the notched corners of the body.
        AbstractGui.fill(left + 2, top, right - 3, top + 1, PANEL_OUTLINE);
        AbstractGui.fill(left + 1, top + 1, left + 2, top + 2, PANEL_OUTLINE);
        AbstractGui.fill(right - 3, top + 1, right - 2, top + 2, PANEL_OUTLINE);
        AbstractGui.fill(left, top + 2, left + 1, bottom - 3, PANEL_OUTLINE);
        AbstractGui.fill(right - 2, top + 2, right - 1, top + 3, PANEL_OUTLINE);
        AbstractGui.fill(right - 1, top + 3, right, bottom - 2, PANEL_OUTLINE);
        AbstractGui.fill(left + 1, bottom - 3, left + 2, bottom - 2, PANEL_OUTLINE);
        AbstractGui.fill(left + 2, bottom - 2, left + 3, bottom - 1, PANEL_OUTLINE);
        AbstractGui.fill(right - 2, bottom - 2, right - 1, bottom - 1, PANEL_OUTLINE);
        AbstractGui.fill(left + 3, bottom - 1, right - 2, bottom, PANEL_OUTLINE);
    }

    /**
     * The oak planks sprite is looked up in the block atlas on every call, not cached.
     */
    private static TextureAtlasSprite getOakPlanksSprite() {
        return Minecraft.func_71410_x()
                .func_228015_a_(AtlasTexture.field_110575_b)
                .apply(OAK_PLANKS_TEXTURE);
    }

    private static int getInsetFillColor() {
        switch (style) {
            case NEW:
            case NEW2:
                return NEW_INSET_FILL;
            case OLD:
                return OLD_INSET_FILL;
            default:
                return BETA_INSET_FILL;
        }
    }

    private static int getPanelTopLeftColor() {
        switch (style) {
            case NEW:
            case NEW2:
                return NEW_PANEL_TOP_LEFT;
            case OLD:
                return OLD_PANEL_TOP_LEFT;
            default:
                return BETA_PANEL_TOP_LEFT;
        }
    }

    private static int getPanelBottomRightColor() {
        switch (style) {
            case NEW:
            case NEW2:
                return NEW_PANEL_BOTTOM_RIGHT;
            case OLD:
                return OLD_PANEL_BOTTOM_RIGHT;
            default:
                return BETA_PANEL_BOTTOM_RIGHT;
        }
    }

    /**
     * Tiles the area in 16-pixel steps and clips the last column and row. For example, w=40 gives
     * column widths of 16, 16 and 8.
     */
    private static void drawTiledSprite(int x, int y, int w, int h, TextureAtlasSprite sprite) {
        for (int offsetY = 0; offsetY < h; offsetY += 16) {
            int partHeight = Math.min(16, h - offsetY);
            for (int offsetX = 0; offsetX < w; offsetX += 16) {
                int partWidth = Math.min(16, w - offsetX);
                blitSpritePart(x + offsetX, y + offsetY, partWidth, partHeight, sprite);
            }
        }
    }

    private static void blitSpritePart(int x, int y, int width, int height, TextureAtlasSprite sprite) {
        // U and V are taken at the tile's pixel width and height on the sprite's 16-unit scale. A
        // partial tile therefore shows the matching part of the sprite instead of squeezing the
        // whole texture into it.
        float minU = sprite.func_94214_a(0.0D);
        float maxU = sprite.func_94214_a(width);
        float minV = sprite.func_94207_b(0.0D);
        float maxV = sprite.func_94207_b(height);

        BufferBuilder bufferBuilder = Tessellator.func_178181_a().func_178180_c();
        // Mode 7 is GL_QUADS. The four vertices run bottom-left, bottom-right, top-right, top-left
        // at depth 0, each carrying a position and a texture coordinate.
        bufferBuilder.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        bufferBuilder.func_225582_a_(x, y + height, 0.0D).func_225583_a_(minU, maxV).func_181675_d();
        bufferBuilder.func_225582_a_(x + width, y + height, 0.0D).func_225583_a_(maxU, maxV).func_181675_d();
        bufferBuilder.func_225582_a_(x + width, y, 0.0D).func_225583_a_(maxU, minV).func_181675_d();
        bufferBuilder.func_225582_a_(x, y, 0.0D).func_225583_a_(minU, minV).func_181675_d();
        // The buffer is finished, alpha testing is enabled, and then it is uploaded and drawn, so
        // every tile is its own draw call.
        bufferBuilder.func_178977_d();
        RenderSystem.enableAlphaTest();
        WorldVertexBufferUploader.func_181679_a(bufferBuilder);
    }

    @FunctionalInterface
    private interface PanelFillDrawer {
        void draw(int x, int y, int width, int height);
    }
}
