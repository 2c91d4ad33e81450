// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkRegistry;

public class NetworkManager {
	private final NetworkDirection receiving;
	private NetworkManager peer;
	private INetHandler netHandler;

	public NetworkManager(NetworkDirection receiving) {
		this.receiving = receiving;
	}

	public static NetworkManager[] pair() {
		NetworkManager client = new NetworkManager(NetworkDirection.PLAY_TO_CLIENT);
		NetworkManager server = new NetworkManager(NetworkDirection.PLAY_TO_SERVER);
		client.peer = server;
		server.peer = client;
		return new NetworkManager[]{client, server};
	}

	public void setNetHandler(INetHandler handler) {
		this.netHandler = handler;
	}

	public INetHandler getNetHandler() {
		return netHandler;
	}

	/** Whether a client is at the other end: a player joined without one is sent nothing. */
	public boolean isChannelOpen() {
		return peer != null;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void sendPacket(IPacket<?> packet) {
		// Handled at once on the peer's handler, while Minecraft encodes the packet and handles it
		// later.
		if (peer != null)
			((IPacket) packet).processPacket(peer.netHandler);
	}

	public void sendCustomPayload(ResourceLocation channel, PacketBuffer payload) {
		if (peer != null)
			NetworkRegistry.deliver(channel, payload, peer, peer.receiving);
	}
}
