// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.inventory;

import net.minecraft.inventory.container.Container;

/** The crafting grid of a container: width x height stacks. */
public class CraftingInventory extends Inventory {
	private final int width;
	private final int height;

	/**
	 * eventHandler is ignored. The game notifies it of changes.
	 */
	public CraftingInventory(Container eventHandler, int width, int height) {
		super(width * height);
		this.width = width;
		this.height = height;
	}

	public int func_174923_h() {
		return height;
	}

	public int func_174922_i() {
		return width;
	}
}
