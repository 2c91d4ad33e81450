// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer;

public class GameRenderer {
	private final ActiveRenderInfo activeRender = new ActiveRenderInfo();

	public ActiveRenderInfo func_215316_n() {
		return activeRender;
	}
}
