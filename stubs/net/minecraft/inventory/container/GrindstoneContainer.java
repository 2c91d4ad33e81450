// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.Inventory;

/** The grindstone's two inputs and its output slot; the game's disenchanting is not kept. */
public class GrindstoneContainer extends Container {
	public GrindstoneContainer(int windowId, PlayerInventory playerInventory) {
		super(null, windowId);
		Inventory inputs = new Inventory(2);
		func_75146_a(new Slot(inputs, 0, 49, 19));
		func_75146_a(new Slot(inputs, 1, 49, 40));
		func_75146_a(new Slot(new Inventory(1), 0, 129, 34));
	}

	/**
	 * Always usable here. In the game the player must stay near the grindstone.
	 */
	@Override
	public boolean func_75145_c(PlayerEntity player) {
		return true;
	}
}
