// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer;

/** GUI item lighting switches: drawing is a no-op. */
public class RenderHelper {
	public static void func_227783_c_() {
	}

	public static void func_227784_d_() {
	}
}
