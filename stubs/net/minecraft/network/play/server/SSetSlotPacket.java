// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.inventory.container.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.network.IPacket;

/** A slot of the open window changed on the server: the client's copy of that window takes the stack. */
public class SSetSlotPacket implements IPacket<ClientPlayNetHandler> {
	private final int windowId;
	private final int slot;
	private final ItemStack item;

	public SSetSlotPacket(int windowId, int slot, ItemStack item) {
		this.windowId = windowId;
		this.slot = slot;
		this.item = item.func_77946_l();
	}

	@Override
	public void processPacket(ClientPlayNetHandler handler) {
		Minecraft minecraft = Minecraft.func_71410_x();
		Container container = minecraft == null || minecraft.field_71439_g == null ? null : minecraft.field_71439_g.field_71070_bA;
		// Window ids -1 and -2 are ignored here; the game sets the cursor and inventory stacks.
		if (container != null && container.field_75152_c == windowId && slot >= 0 && slot < container.field_75151_b.size())
			container.putStackInSlot(slot, item);
	}
}
