// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.resources;

/** A resource pack the game can find, by its name. */
public class ResourcePackInfo {
	private final String name;

	public ResourcePackInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
