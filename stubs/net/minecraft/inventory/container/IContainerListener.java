// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.inventory.container;

import net.minecraft.item.ItemStack;

public interface IContainerListener {
	void sendSlotContents(Container container, int slotIndex, ItemStack stack);

	void sendWindowProperty(Container container, int varToUpdate, int newValue);
}
