// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui.screen.inventory;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.AbstractFurnaceContainer;
import net.minecraft.util.text.ITextComponent;

public class BlastFurnaceScreen extends AbstractFurnaceScreen<AbstractFurnaceContainer> {
	public BlastFurnaceScreen(AbstractFurnaceContainer container, PlayerInventory playerInventory, ITextComponent title) {
		super(container, playerInventory, title);
	}
}
