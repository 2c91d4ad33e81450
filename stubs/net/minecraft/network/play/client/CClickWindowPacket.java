// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.client;

import net.minecraft.inventory.container.ClickType;
import net.minecraft.network.IPacket;
import net.minecraft.network.play.ServerPlayNetHandler;

public class CClickWindowPacket implements IPacket<ServerPlayNetHandler> {
	public final int windowId;
	public final int slotId;
	public final int button;
	public final ClickType clickType;

	public CClickWindowPacket(int windowId, int slotId, int button, ClickType clickType) {
		this.windowId = windowId;
		this.slotId = slotId;
		this.button = button;
		this.clickType = clickType;
	}

	@Override
	public void processPacket(ServerPlayNetHandler handler) {
		handler.processClickWindow(this);
	}
}
