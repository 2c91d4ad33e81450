/*
 * Client-side screen for a furnace boat container. It builds a 176-pixel-wide panel: the lower 96
 * rows are copied from the generic chest texture, and the upper 35 rows are painted with solid
 * fills. On top of that it draws one slot frame and a flame gauge driven by the container's
 * isBurning and getBurnLeftScaled values. On init and on every tick it writes the player's held
 * stacks and a full equip progress into the first-person renderer through reflection. A key
 * matching the binding in field_151445_Q closes the screen instead of being passed on.
 */
package net.mcreator.asdf1234.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import elnovik.boats.FurnaceBoatContainer;

import java.lang.reflect.Field;

import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.client.renderer.FirstPersonRenderer;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.util.InputMappings;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class FurnaceBoatScreen
extends ContainerScreen<FurnaceBoatContainer> {
    /**
     * Only the 96-row strip starting at v 126 of this texture is used, copied into the lower part
     * of the panel.
     */
    private static final ResourceLocation GENERIC_CONTAINER_TEXTURE = new ResourceLocation("textures/gui/container/generic_54.png");
    private static final ResourceLocation FURNACE_TEXTURE = new ResourceLocation("textures/gui/container/furnace.png");
    /**
     * 4210752 is 0x404040, a dark grey used for the label text.
     */
    private static final int TEXT_COLOR = 4210752;

    /**
     * The painted top part ends where the copied inventory strip begins, so the two meet at y 35
     * with no gap and no overlap.
     */
    private static final int TOP_SECTION_HEIGHT = 35;
    private static final int INVENTORY_SECTION_Y = TOP_SECTION_HEIGHT;
    private static final int INVENTORY_SECTION_TEXTURE_V = 126;
    private static final int INVENTORY_SECTION_HEIGHT = 96;

    private static final int TOP_FILL_COLOR = 0xFFC6C6C6;
    private static final int TOP_HIGHLIGHT_COLOR = 0xFFFFFFFF;
    private static final int TOP_SHADOW_COLOR = 0xFF555555;
    private static final int TOP_OUTLINE_COLOR = 0xFF000000;

    /**
     * Origin of the lit flame sprite in the furnace texture; the unlit background comes from u 56,
     * v 36 instead, as drawFlame shows.
     */
    private static final int FLAME_TEXTURE_U = 176;
    private static final int FLAME_TEXTURE_V = 0;
    private static final int FLAME_WIDTH = 14;
    private static final int FLAME_HEIGHT = 14;
    /**
     * Flame position, relative to the panel's top-left corner.
     */
    private static final int FLAME_X = 96;
    private static final int FLAME_Y = 12;

    public FurnaceBoatScreen(FurnaceBoatContainer container, PlayerInventory playerInventory, ITextComponent title) {
        super(container, playerInventory, title);
        // field_146999_f is passed as the width to every background draw, so 176 fixes how wide
        // both the copied strip and the painted top are.
        this.field_146999_f = 176;
        // 35 + 96 = 131, the painted top section plus the copied strip.
        this.field_147000_g = INVENTORY_SECTION_Y + INVENTORY_SECTION_HEIGHT;
        this.passEvents = false;
    }

    @Override
    protected void init() {
        super.init();
	// Applied once on open, then again on each tick so that later changes to the held stacks are
	// copied too.
	stabilizeFirstPersonHands();
    }

    @Override
    public void tick() {
        super.tick();
	stabilizeFirstPersonHands();
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        // Order matters: the dimmed background goes first so the panel drawn by super.render
        // covers it, and func_191948_b runs last so its output lands over the panel.
        this.renderBackground();
        super.render(mouseX, mouseY, partialTicks);
        this.func_191948_b(mouseX, mouseY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The key and scan code are turned into an input by InputMappings.func_197954_a and
        // matched against the binding in field_151445_Q; the null checks keep this from throwing
        // before minecraft or field_71474_y exist.
        if (this.minecraft != null && this.minecraft.field_71474_y != null
                && this.minecraft.field_71474_y.field_151445_Q.isActiveAndMatches(InputMappings.func_197954_a(keyCode, scanCode))) {
            KeyBinding inventoryKey = this.minecraft.field_71474_y.field_151445_Q;
            if (inventoryKey != null) {
                // Both the binding and its key's global state are set to false before closing, so
                // the press that closed the screen is not still recorded as held afterwards.
                inventoryKey.func_225593_a_(false);
                if (inventoryKey.getKey() != null) {
                    KeyBinding.func_197980_a(inventoryKey.getKey(), false);
                }
            }

            // With a player present, closing goes through field_71439_g.func_71053_j(); without
            // one, the screen is set to null directly.
            if (this.minecraft.field_71439_g != null) {
                this.minecraft.field_71439_g.func_71053_j();
            } else {
                this.minecraft.func_147108_a(null);
            }

            // Returning true keeps super.keyPressed from handling the same key as well.
            return true;
        }

        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        // left and top are the panel's corner on screen; every draw below adds its own offset to
        // them.
        int left = this.field_147003_i;
        int top = this.field_147009_r;
        // Resets the tint to opaque white, so the texture is drawn in its own colours.
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        this.minecraft.func_110434_K().func_110577_a(GENERIC_CONTAINER_TEXTURE);
        // Copies a 176 x 96 region from u 0, v 126 of the chest texture to a spot 35 pixels below
        // the panel top.
        this.blit(left, top + INVENTORY_SECTION_Y, 0, INVENTORY_SECTION_TEXTURE_V, this.field_146999_f, INVENTORY_SECTION_HEIGHT);
        // Painted after the strip, and its rows stop at y 35, where the strip starts.
        drawTopSection(left, top, this.field_146999_f, INVENTORY_SECTION_Y);
        // The -1 offsets place the frame one pixel up and to the left of (72, 10).
        BrownGuiRenderer.drawSlot(left + 72 - 1, top + 10 - 1);
        drawFlame(left, top);
    }

    protected void func_146979_b(int mouseX, int mouseY) {
        // The label sits at x 8, y 35 + 3 = 38, just inside the top of the inventory strip.
        this.font.func_211126_b(this.field_213127_e.func_145748_c_().func_150254_d(), 8.0F, INVENTORY_SECTION_Y + 3, TEXT_COLOR);
    }

    /**
     * Paints a bevelled top section with fills whose right and bottom edges are exclusive. height
     * is the painted depth, 35 here, and no bottom border is drawn because the copied strip
     * continues below. With width 176, the outline's top row runs from left + 2 to left + 173.
     */
    private void drawTopSection(int left, int top, int width, int height) {
        // The outline steps one pixel outward on each side per row over the first three rows,
        // which rounds the top corners.
        fill(left + 2, top, left + width - 3, top + 1, TOP_OUTLINE_COLOR);
        fill(left + 1, top + 1, left + 2, top + 2, TOP_OUTLINE_COLOR);
        fill(left + width - 3, top + 1, left + width - 2, top + 2, TOP_OUTLINE_COLOR);
        fill(left, top + 2, left + 1, top + 3, TOP_OUTLINE_COLOR);
        fill(left + width - 2, top + 2, left + width - 1, top + 3, TOP_OUTLINE_COLOR);

        // Highlight along the inner side of the top edge, with single highlight pixels at (3, 3)
        // and (4, 4) carrying the bevel into the body.
        fill(left + 2, top + 1, left + width - 3, top + 2, TOP_HIGHLIGHT_COLOR);
        fill(left + 1, top + 2, left + width - 3, top + 3, TOP_HIGHLIGHT_COLOR);
        fill(left + width - 3, top + 2, left + width - 2, top + 3, TOP_FILL_COLOR);
        fill(left + 3, top + 3, left + 4, top + 4, TOP_HIGHLIGHT_COLOR);
        fill(left + 4, top + 4, left + 5, top + 5, TOP_HIGHLIGHT_COLOR);

        // Body columns, left to right: 1 outline, 2 highlight, fill up to width - 3, 2 shadow, 1
        // outline, each from row 3 down to height.
        fill(left, top + 3, left + 1, top + height, TOP_OUTLINE_COLOR);
        fill(left + 1, top + 3, left + 3, top + height, TOP_HIGHLIGHT_COLOR);
        fill(left + 3, top + 3, left + width - 3, top + height, TOP_FILL_COLOR);
        fill(left + width - 3, top + 3, left + width - 1, top + height, TOP_SHADOW_COLOR);
        fill(left + width - 1, top + 3, left + width, top + height, TOP_OUTLINE_COLOR);
    }

    private void drawFlame(int left, int top) {
        // Binding the furnace texture here replaces the chest texture for every later blit in this
        // method.
        this.minecraft.func_110434_K().func_110577_a(FURNACE_TEXTURE);
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        // The unlit 14 x 14 flame background from u 56, v 36 is always drawn, whether or not the
        // container is burning.
        this.blit(left + FLAME_X, top + FLAME_Y, 56, 36, FLAME_WIDTH, FLAME_HEIGHT);

        if (this.field_147002_h.isBurning()) {
            // Only the bottom burnHeight + 1 rows of the lit sprite are drawn, shifted down by 12
            // - burnHeight. For burnHeight 5 the draw starts 7 rows down at v 7 and is 6 rows
            // tall; a value of 0 or less draws nothing.
            int burnHeight = this.field_147002_h.getBurnLeftScaled();
            if (burnHeight > 0) {
                this.blit(left + FLAME_X, top + FLAME_Y + 12 - burnHeight,
                        FLAME_TEXTURE_U, FLAME_TEXTURE_V + 12 - burnHeight,
                        FLAME_WIDTH, burnHeight + 1);
            }
        }
    }

    // Keeps the held items from replaying their equip animation while the screen is open.
    private void stabilizeFirstPersonHands() {
        // Skips when there is no minecraft instance or field_71439_g is null.
        if (this.minecraft == null || this.minecraft.field_71439_g == null) {
            return;
        }
        // Passes the renderer from func_175597_ag, with the stacks from func_184614_ca and
        // func_184592_cb as the main and off hand values.
        HandAnimationStabilizer.apply(this.minecraft.func_175597_ag(),
                this.minecraft.field_71439_g.func_184614_ca(),
                this.minecraft.field_71439_g.func_184592_cb());
    }

    /**
     * Each Field is looked up once, when this class is first loaded. A lookup that matches no name
     * stays null, and every write through it is then skipped without an error.
     */
    private static final class HandAnimationStabilizer {
        private static final Field MAIN_HAND_STACK_FIELD = field("field_187467_d", "itemStackMainHand");
        private static final Field OFF_HAND_STACK_FIELD = field("field_187468_e", "itemStackOffHand");
        private static final Field MAIN_HAND_PROGRESS_FIELD = field("field_187469_f", "equippedProgressMainHand");
        private static final Field PREV_MAIN_HAND_PROGRESS_FIELD = field("field_187470_g", "prevEquippedProgressMainHand");
        private static final Field OFF_HAND_PROGRESS_FIELD = field("field_187471_h", "equippedProgressOffHand");
        private static final Field PREV_OFF_HAND_PROGRESS_FIELD = field("field_187472_i", "prevEquippedProgressOffHand");

        /**
         * Writes the given stacks into the renderer and sets each progress field and its prev
         * counterpart to 1.0, so the current and previous values match; a null renderer means
         * nothing is written.
         */
        private static void apply(FirstPersonRenderer renderer, ItemStack mainHandStack, ItemStack offHandStack) {
            if (renderer == null) {
                return;
            }
            setObject(MAIN_HAND_STACK_FIELD, renderer, mainHandStack);
            setObject(OFF_HAND_STACK_FIELD, renderer, offHandStack);
            setFloat(MAIN_HAND_PROGRESS_FIELD, renderer, 1.0F);
            setFloat(PREV_MAIN_HAND_PROGRESS_FIELD, renderer, 1.0F);
            setFloat(OFF_HAND_PROGRESS_FIELD, renderer, 1.0F);
            setFloat(PREV_OFF_HAND_PROGRESS_FIELD, renderer, 1.0F);
        }

        // Returns the first declared field matching one of the given names, or null if none exists.
        private static Field field(String... names) {
            for (String name : names) {
                try {
                    // getDeclaredField sees only fields declared on FirstPersonRenderer itself,
                    // private ones included, and setAccessible lets them be written despite their
                    // modifiers.
                    Field field = FirstPersonRenderer.class.getDeclaredField(name);
                    field.setAccessible(true);
                    return field;
                } catch (ReflectiveOperationException ignored) {
                }
            }
            return null;
        }

        private static void setFloat(Field field, FirstPersonRenderer renderer, float value) {
            // A null Field means the lookup found no name, so the write is skipped.
            if (field == null) {
                return;
            }
            // An IllegalAccessException is swallowed, leaving that renderer field unchanged.
            try {
                field.setFloat(renderer, value);
            } catch (IllegalAccessException ignored) {
            }
        }

        private static void setObject(Field field, FirstPersonRenderer renderer, Object value) {
            // Same null skip and swallowed access failure as setFloat, for reference-typed fields.
            if (field == null) {
                return;
            }
            try {
                field.set(renderer, value);
            } catch (IllegalAccessException ignored) {
            }
        }
    }
}
