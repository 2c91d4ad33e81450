// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.network.play;

import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;
import net.minecraft.network.NetworkManager;

public class ClientPlayNetHandler implements INetHandler {
	private final NetworkManager netManager;

	public ClientPlayNetHandler(NetworkManager netManager) {
		this.netManager = netManager;
		netManager.setNetHandler(this);
	}

	public void func_147297_a(IPacket<?> packet) {
		netManager.sendPacket(packet);
	}

	public NetworkManager func_147298_b() {
		return netManager;
	}
}
