/*
 * A 20x20 button that draws a 16x16 recipe-book icon over the standard button background. It shows
 * no hover state and ignores clicks while the player holds an item on the cursor.
 */
package elnovik.recipebook;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.ResourceLocation;

public class RecipeBookOpenButton extends Button {

    private static final ResourceLocation RECIPE_BOOK_TEXTURE = new ResourceLocation("asdf1234", "textures/items/recipe_book.png");

    /**
     * Keeps the requested enabled state apart from active, because renderButton rewrites active
     * from it on every frame.
     */
    private boolean vanillaActive = true;

    public RecipeBookOpenButton(int x, int y, IPressable onPress) {
        super(x, y, 20, 20, "", onPress);
    }

    public void setVanillaActive(boolean vanillaActive) {
        this.vanillaActive = vanillaActive;
        this.active = vanillaActive;
    }

    @Override
    public void renderButton(int mouseX, int mouseY, float partialTicks) {
        if (!this.visible) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        boolean hasCarriedItem = minecraft.field_71439_g != null && !minecraft.field_71439_g.field_71071_by.func_70445_o().func_190926_b();
        // Resets active from vanillaActive each frame, undoing any change made elsewhere.
        this.active = this.vanillaActive;
        // No hover highlight while the player is holding an item on the cursor.
        this.isHovered = this.vanillaActive && !hasCarriedItem && mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;

        super.renderButton(mouseX, mouseY, partialTicks);
        // Dims the icon to 70% brightness when the button is inactive.
        float brightness = this.active ? 1.0F : 0.7F;
        RenderSystem.color4f(brightness, brightness, brightness, 1.0F);
        RenderSystem.pushMatrix();
        // Raises depth by 200 so the icon draws in front of the background; popMatrix undoes this.
        RenderSystem.translatef(0.0F, 0.0F, 200.0F);
        minecraft.func_110434_K().func_110577_a(RECIPE_BOOK_TEXTURE);
        // A 2-pixel inset centres the 16-pixel icon in the 20-pixel button (2 + 16 + 2 = 20).
        blit(this.x + 2, this.y + 2, 0.0F, 0.0F, 16, 16, 16, 16);
        RenderSystem.popMatrix();
        // Resets the tint so later drawing is not dimmed.
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        Minecraft minecraft = Minecraft.func_71410_x();
        boolean hasCarriedItem = minecraft.field_71439_g != null && !minecraft.field_71439_g.field_71071_by.func_70445_o().func_190926_b();
        // Returning false without calling super leaves the click unconsumed for other handlers.
        if (!this.vanillaActive || hasCarriedItem) {
            return false;
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }
}
