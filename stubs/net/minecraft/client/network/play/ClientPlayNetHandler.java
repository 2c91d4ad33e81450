// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.network.play;

import net.minecraft.network.INetHandler;
import net.minecraft.network.NetworkManager;

public class ClientPlayNetHandler implements INetHandler {
	public ClientPlayNetHandler(NetworkManager netManager) {
		netManager.setNetHandler(this);
	}
}
