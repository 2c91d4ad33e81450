// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.inventory.container.Container;
import net.minecraft.network.IPacket;

/** A tracked int of the open window changed on the server. */
public class SWindowPropertyPacket implements IPacket<ClientPlayNetHandler> {
	private final int windowId;
	private final int property;
	private final int value;

	public SWindowPropertyPacket(int windowId, int property, int value) {
		this.windowId = windowId;
		this.property = property;
		this.value = value;
	}

	@Override
	public void processPacket(ClientPlayNetHandler handler) {
		Minecraft minecraft = Minecraft.func_71410_x();
		Container container = minecraft == null || minecraft.field_71439_g == null ? null : minecraft.field_71439_g.field_71070_bA;
		if (container != null && container.field_75152_c == windowId)
			container.updateProgressBar(property, value);
	}
}
