// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;

public class GameRenderer {
	private final ActiveRenderInfo activeRender = new ActiveRenderInfo();

	/** How far the world is drawn: the view distance in blocks. */
	public float func_205001_m() {
		return Minecraft.func_71410_x().field_71474_y.field_151451_c * 16;
	}

	public ActiveRenderInfo func_215316_n() {
		return activeRender;
	}
}
