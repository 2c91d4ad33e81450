package beta.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.EnchantmentScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.inventory.AnvilScreen;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.client.gui.screen.inventory.InventoryScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.gui.ForgeIngameGui;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Controls the client-side XP bar visuals:
 *
 * <ul>
 *     <li>Hides the vanilla hotbar experience bar outside creative mode.</li>
 *     <li>Shows an inventory/workstation experience bar in survival-style modes.</li>
 *     <li>Shows the current numeric experience level above the hotbar in creative mode.</li>
 *     <li>Shows the numeric experience level above the custom inventory bar.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "asdf1234",
        value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BetaExperienceLevelOverlay {

    /**
     * Colors are 0xRRGGBB values with no alpha byte.
     */
    private static final int EXPERIENCE_LEVEL_COLOR = 0x98E360;
    private static final int VANILLA_EXPERIENCE_LEVEL_COLOR = 0x80FF20;
    private static final int OUTLINE_COLOR = 0x000000;

    /**
     * Fixed left and right HUD stack height while the inventory XP bar is enabled.
     */
    private static final int HUD_BAR_BASELINE = 32;

    private static final int INVENTORY_XP_BAR_WIDTH = 182;
    private static final int INVENTORY_XP_BAR_HEIGHT = 5;

    private static final int INVENTORY_XP_BAR_U = 0;
    private static final int INVENTORY_XP_BAR_V = 64;
    /**
     * In the icons texture the filled strip sits directly below the empty one: V 64 for the
     * background, V 69 for the progress.
     */
    private static final int INVENTORY_XP_PROGRESS_V = INVENTORY_XP_BAR_V + INVENTORY_XP_BAR_HEIGHT;

    /**
     * Places the custom inventory XP bar 6 pixels above the top edge of the GUI.
     */
    private static final int INVENTORY_XP_BAR_TOP_OFFSET = 6;

    /**
     * Places the level text 6 pixels above the custom inventory XP bar.
     */
    private static final int INVENTORY_XP_TEXT_OFFSET = 6;

    /**
     * Creative hotbar text offset; larger values move the text lower.
     */
    private static final int CREATIVE_HOTBAR_XP_TEXT_Y_OFFSET = 3;

    /**
     * Set to true to use the custom level color instead of the vanilla one.
     */
    private static final boolean USE_CUSTOM_EXPERIENCE_LEVEL_COLOR = false;

    private BetaExperienceLevelOverlay() {
    }

    /**
     * Pins the HUD stack heights and hides the vanilla experience bar outside creative mode.
     */
    @SubscribeEvent
    public static void onRenderOverlayPre(RenderGameOverlayEvent.Pre event) {
        // The option is checked on every event, so toggling it takes effect on the next frame.
        if (!BetaClientOptions.isInventoryXpBarEnabled()) {
            return;
        }

        // The ALL pass resets both stack heights before any element renders. Returning here leaves
        // the ALL pass itself uncanceled.
        if (event.getType() == RenderGameOverlayEvent.ElementType.ALL) {
            ForgeIngameGui.left_height = HUD_BAR_BASELINE;
            ForgeIngameGui.right_height = HUD_BAR_BASELINE;
            return;
        }

        // Creative players keep the vanilla bar. A null player counts as non-creative, so the bar
        // is hidden.
        if (event.getType() == RenderGameOverlayEvent.ElementType.EXPERIENCE
                && !isCreativePlayer(Minecraft.func_71410_x().field_71439_g)) {
            event.setCanceled(true);
        }
    }

    /**
     * Draws the custom inventory bar after Minecraft has rendered the inventory-like GUI.
     */
    @SubscribeEvent
    public static void onInventoryDrawPost(GuiScreenEvent.DrawScreenEvent.Post event) {
        if (!BetaClientOptions.isInventoryXpBarEnabled()) {
            return;
        }

        if (!shouldRenderInventoryXpBar(event.getGui())) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        ClientPlayerEntity player = minecraft.field_71439_g;

        // Without a player controller, or when its check returns false, no inventory bar is drawn.
        if (player == null || minecraft.field_71442_b == null || !minecraft.field_71442_b.func_78763_f()) {
            return;
        }

        // This cast relies on every screen accepted by shouldRenderInventoryXpBar being a
        // ContainerScreen. Accepting any other screen type would throw ClassCastException here.
        renderInventoryExperienceBar(minecraft, (ContainerScreen<?>) event.getGui(), player);
    }

    /**
     * Draws the mode-specific numeric level.
     */
    @SubscribeEvent
    public static void onRenderExperiencePost(RenderGameOverlayEvent.Post event) {
        if (event.getType() != RenderGameOverlayEvent.ElementType.EXPERIENCE) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        ClientPlayerEntity player = minecraft.field_71439_g;

        // A level of zero or below draws no number in any mode.
        if (player == null || player.field_71068_ca <= 0) {
            return;
        }

        if (isCreativePlayer(player)) {
            drawHotbarExperienceLevelText(
                    minecraft.field_71466_p,
                    event.getWindow().func_198107_o(),
                    event.getWindow().func_198087_p(),
                    Integer.toString(player.field_71068_ca),
                    CREATIVE_HOTBAR_XP_TEXT_Y_OFFSET);
            return;
        }

        if (!BetaClientOptions.isInventoryXpBarEnabled()) {
            /**
             * Outside creative mode the level is not drawn here in either case.
             */
            return;
        }
    }

    private static boolean shouldRenderInventoryXpBar(Screen screen) {
        return screen instanceof InventoryScreen
                || screen instanceof EnchantmentScreen
                || screen instanceof AnvilScreen;
    }

    private static void renderInventoryExperienceBar(Minecraft minecraft, ContainerScreen<?> screen, ClientPlayerEntity player) {
        int xpBarCap = player.func_71050_bK();

        // Nothing is drawn only when both the cap and the level are non-positive. With a zero cap
        // but a positive level, the empty bar and the number still appear.
        if (xpBarCap <= 0 && player.field_71068_ca <= 0) {
            return;
        }

        // Centers the 182-pixel bar on the GUI. For example, xSize 176 gives guiLeft + (176 - 182)
        // / 2 = guiLeft - 3.
        int barX = screen.getGuiLeft() + (screen.getXSize() - INVENTORY_XP_BAR_WIDTH) / 2;

        /**
         * Sits just above the top edge of the container GUI.
         */
        int barY = screen.getGuiTop() - INVENTORY_XP_BAR_TOP_OFFSET;

        // Progress is scaled by 183, not 182. For example, progress 0.5 gives 91 pixels and
        // progress 1.0 gives 183.
        int filledWidth = xpBarCap > 0 ? (int) (player.field_71106_cc * (float) (INVENTORY_XP_BAR_WIDTH + 1)) : 0;

        // White color keeps earlier tints from staining the bar. Blend is off while blitting and
        // is turned back on afterwards.
        minecraft.func_110434_K().func_110577_a(AbstractGui.GUI_ICONS_LOCATION);
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();

        // The last two arguments give the icons texture size as 256 by 256.
        AbstractGui.blit(barX,
                barY,
                0,
                (float) INVENTORY_XP_BAR_U,
                (float) INVENTORY_XP_BAR_V,
                INVENTORY_XP_BAR_WIDTH,
                INVENTORY_XP_BAR_HEIGHT,
                256,
                256);

        if (filledWidth > 0) {
            AbstractGui.blit(barX,
                    barY,
                    0,
                    (float) INVENTORY_XP_BAR_U,
                    (float) INVENTORY_XP_PROGRESS_V,
                    filledWidth,
                    INVENTORY_XP_BAR_HEIGHT,
                    256,
                    256);
        }

        RenderSystem.enableBlend();

        if (player.field_71068_ca > 0) {
            drawExperienceLevelText(minecraft.field_71466_p, Integer.toString(player.field_71068_ca), barX, barY);
        }
    }

    private static void drawHotbarExperienceLevelText(FontRenderer fontRenderer, int scaledWidth, int scaledHeight, String levelText, int yOffset) {
        int x = (scaledWidth - fontRenderer.func_78256_a(levelText)) / 2;
        // The text sits 35 pixels above the bottom, shifted down by yOffset. For example, height
        // 240 with offset 3 gives y 208.
        int y = scaledHeight - 31 - 4 + yOffset;

        drawOutlinedExperienceLevelText(fontRenderer, levelText, x, y);
    }

    private static void drawExperienceLevelText(FontRenderer fontRenderer, String levelText, int barX, int barY) {
        /**
         * The 6 pixel gap is preserved by anchoring the text to the bar position.
         */
        int x = barX + (INVENTORY_XP_BAR_WIDTH - fontRenderer.func_78256_a(levelText)) / 2;
        // The bar is 6 pixels above the GUI top and the text 6 above the bar, so the text starts
        // 12 pixels above the GUI top.
        int y = barY - INVENTORY_XP_TEXT_OFFSET;

        drawOutlinedExperienceLevelText(fontRenderer, levelText, x, y);
    }

    private static void drawOutlinedExperienceLevelText(FontRenderer fontRenderer, String levelText, int x, int y) {
        // Four copies shifted by one pixel form the outline. The colored text is drawn last so it
        // sits on top.
        fontRenderer.func_211126_b(levelText, x + 1, y, OUTLINE_COLOR);
        fontRenderer.func_211126_b(levelText, x - 1, y, OUTLINE_COLOR);
        fontRenderer.func_211126_b(levelText, x, y + 1, OUTLINE_COLOR);
        fontRenderer.func_211126_b(levelText, x, y - 1, OUTLINE_COLOR);
        fontRenderer.func_211126_b(levelText, x, y, getCurrentExperienceLevelColor());
    }

    private static boolean isCreativePlayer(ClientPlayerEntity player) {
        return player != null && player.func_184812_l_();
    }

    private static int getCurrentExperienceLevelColor() {
        return USE_CUSTOM_EXPERIENCE_LEVEL_COLOR
                ? EXPERIENCE_LEVEL_COLOR
                : VANILLA_EXPERIENCE_LEVEL_COLOR;
    }
}
