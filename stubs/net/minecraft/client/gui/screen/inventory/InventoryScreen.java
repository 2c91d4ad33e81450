// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui.screen.inventory;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.container.PlayerContainer;
import net.minecraft.util.text.TranslationTextComponent;

public class InventoryScreen extends ContainerScreen<PlayerContainer> {
	public InventoryScreen(PlayerEntity player) {
		super(player.field_71069_bz, player.field_71071_by, new TranslationTextComponent("container.crafting"));
	}

	@Override
	protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
	}
}
