// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.network.IPacket;
import net.minecraft.world.chunk.Chunk;

/** A chunk came into a client's view: the client's world holds a copy of its blocks and heightmaps. */
public class SChunkDataPacket implements IPacket<ClientPlayNetHandler> {
	private final Chunk chunk;

	public SChunkDataPacket(Chunk chunk) {
		this.chunk = chunk;
	}

	@Override
	public void processPacket(ClientPlayNetHandler handler) {
		ClientWorld world = Minecraft.func_71410_x().field_71441_e;
		if (world != null)
			world.putChunk(new Chunk(chunk));
	}
}
