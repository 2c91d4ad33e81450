// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.server;

import net.minecraft.world.lighting.WorldLightManager;

public class ServerChunkProvider {
	private final WorldLightManager lightManager = new WorldLightManager();

	public WorldLightManager func_212863_j_() {
		return lightManager;
	}
}
