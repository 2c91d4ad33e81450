// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util;

public enum HandSide {
	LEFT, RIGHT;

	public HandSide func_188468_a() {
		return this == LEFT ? RIGHT : LEFT;
	}
}
