// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer.texture;

/** A texture: drawing and filtering are no-ops. */
public abstract class Texture {
	public void func_174937_a(boolean blur, boolean mipmap) {
	}
}
