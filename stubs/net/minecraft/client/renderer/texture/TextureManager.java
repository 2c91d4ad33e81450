// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

/** Keeps the texture bound last, and a texture object per location. */
public class TextureManager {
	private ResourceLocation boundTexture;
	private final Map<ResourceLocation, Texture> textures = new HashMap<>();

	public void func_110577_a(ResourceLocation texture) {
		this.boundTexture = texture;
	}

	/**
	 * Never null here; vanilla gives null for a location not yet loaded.
	 */
	public Texture func_229267_b_(ResourceLocation location) {
		return textures.computeIfAbsent(location, key -> new Texture() {
		});
	}

	public ResourceLocation getBoundTexture() {
		return boundTexture;
	}
}
