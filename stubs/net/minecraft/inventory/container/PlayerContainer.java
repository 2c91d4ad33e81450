// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;

/** The player's own inventory screen: its 27 main slots, then the hotbar. */
public class PlayerContainer extends Container {
	/**
	 * Unlike the game's, no crafting, armor or offhand slots are added.
	 */
	public PlayerContainer(PlayerInventory playerInventory) {
		super(null, 0);
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 9; column++)
				func_75146_a(new Slot(playerInventory, column + (row + 1) * 9, 8 + column * 18, 84 + row * 18));
		}
		for (int column = 0; column < 9; column++)
			func_75146_a(new Slot(playerInventory, column, 8 + column * 18, 142));
	}

	@Override
	public boolean func_75145_c(PlayerEntity player) {
		return true;
	}
}
