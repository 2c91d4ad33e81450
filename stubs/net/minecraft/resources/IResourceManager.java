// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.resources;

/** The server's data, read from its data packs. */
public interface IResourceManager {
}
