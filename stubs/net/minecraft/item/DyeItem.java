// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item;

public class DyeItem extends Item {
	private final DyeColor color;

	public DyeItem(DyeColor color, Item.Properties properties) {
		super(properties);
		this.color = color;
	}

	public DyeColor getDyeColor() {
		return color;
	}
}
