// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.network.IPacket;

/** A chunk left a client's view: the client's world lets it go. */
public class SUnloadChunkPacket implements IPacket<ClientPlayNetHandler> {
	private final int x;
	private final int z;

	public SUnloadChunkPacket(int x, int z) {
		this.x = x;
		this.z = z;
	}

	@Override
	public void processPacket(ClientPlayNetHandler handler) {
		ClientWorld world = Minecraft.func_71410_x().field_71441_e;
		if (world != null)
			world.unloadChunk(x, z);
	}
}
