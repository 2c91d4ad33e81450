// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

/** A 16x16 sprite spanning the whole of its atlas. */
public class TextureAtlasSprite {
	private static final double SIZE = 16.0D;

	public TextureAtlasSprite(ResourceLocation name) {
	}

	public float func_94214_a(double u) {
		return (float) (u / SIZE);
	}

	public float func_94207_b(double v) {
		return (float) (v / SIZE);
	}
}
