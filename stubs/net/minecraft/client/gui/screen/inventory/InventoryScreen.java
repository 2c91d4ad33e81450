// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui.screen.inventory;

import net.minecraft.client.gui.widget.button.ImageButton;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.container.PlayerContainer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TranslationTextComponent;

public class InventoryScreen extends ContainerScreen<PlayerContainer> {
	private static final ResourceLocation RECIPE_BUTTON_TEXTURE = new ResourceLocation("textures/gui/recipe_button.png");

	public InventoryScreen(PlayerEntity player) {
		super(player.field_71069_bz, player.field_71071_by, new TranslationTextComponent("container.crafting"));
	}

	/** The recipe book button beside the crafting grid. */
	@Override
	protected void init() {
		super.init();
		// Pressing it does nothing here; in Minecraft it toggles the recipe book.
		addButton(new ImageButton(field_147003_i + 104, height / 2 - 22, 20, 18, 0, 0, 19, RECIPE_BUTTON_TEXTURE, button -> {
		}));
	}

	@Override
	protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
	}
}
