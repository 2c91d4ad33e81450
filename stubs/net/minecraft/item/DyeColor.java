// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item;

public enum DyeColor {
	WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

	public int func_196059_a() {
		return ordinal();
	}

	public static DyeColor func_196056_a(int id) {
		return id < 0 || id >= values().length ? WHITE : values()[id];
	}

	public static DyeColor getColor(ItemStack stack) {
		return stack.func_77973_b() instanceof DyeItem ? ((DyeItem) stack.func_77973_b()).getDyeColor() : null;
	}
}
