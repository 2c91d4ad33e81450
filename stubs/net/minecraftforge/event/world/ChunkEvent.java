// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.event.world;

import net.minecraft.world.chunk.IChunk;
import net.minecraftforge.eventbus.api.Event;

public class ChunkEvent extends Event {
	/**
	 * Chunk ignored, unlike Forge.
	 */
	public ChunkEvent(IChunk chunk) {
	}

	public static class Load extends ChunkEvent {
		public Load(IChunk chunk) {
			super(chunk);
		}
	}
}
