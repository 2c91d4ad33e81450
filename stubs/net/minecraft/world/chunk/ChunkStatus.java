// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.chunk;

/** How far a chunk is generated; the stand-in hands out only full chunks. */
public class ChunkStatus {
	public static final ChunkStatus field_222617_m = new ChunkStatus();
}
