// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer;

/** Draws nothing; counts how often its chunk renderers were rebuilt. */
public class WorldRenderer {
	private int rendererLoads;

	public void func_72712_a() {
		rendererLoads++;
	}

	public int getRendererLoads() {
		return rendererLoads;
	}
}
