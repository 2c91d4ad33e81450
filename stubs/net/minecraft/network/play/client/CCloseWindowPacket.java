// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.client;

import net.minecraft.network.IPacket;
import net.minecraft.network.play.ServerPlayNetHandler;

public class CCloseWindowPacket implements IPacket<ServerPlayNetHandler> {
	public CCloseWindowPacket(int windowId) {
	}

	@Override
	public void processPacket(ServerPlayNetHandler handler) {
		handler.processCloseWindow(this);
	}
}
