// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer.texture;

/** A texture's filtering: drawing is a no-op, it keeps the blur and mipmap asked for. */
public abstract class Texture {
	protected boolean field_174940_b;
	protected boolean field_174941_c;

	public void func_174937_a(boolean blur, boolean mipmap) {
		this.field_174940_b = blur;
		this.field_174941_c = mipmap;
	}
}
