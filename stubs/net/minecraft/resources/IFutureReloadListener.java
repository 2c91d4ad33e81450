// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.resources;

/** A part that is rebuilt each time the data packs are read. */
public interface IFutureReloadListener {
}
