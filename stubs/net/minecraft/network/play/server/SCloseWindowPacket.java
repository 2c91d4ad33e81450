// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.network.IPacket;

public class SCloseWindowPacket implements IPacket<ClientPlayNetHandler> {
	private final int windowId;

	public SCloseWindowPacket(int windowId) {
		this.windowId = windowId;
	}

	@Override
	public void processPacket(ClientPlayNetHandler handler) {
		Minecraft minecraft = Minecraft.func_71410_x();
		if (minecraft != null && minecraft.field_71439_g != null && minecraft.field_71439_g.field_71070_bA.field_75152_c == windowId)
			minecraft.field_71439_g.closeScreenAndDropStack();
	}
}
