// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.client;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.network.IPacket;
import net.minecraft.network.play.ServerPlayNetHandler;

/** The paddles the client's driver works; the server's boat takes them. */
public class CSteerBoatPacket implements IPacket<ServerPlayNetHandler> {
	private final boolean left;
	private final boolean right;

	public CSteerBoatPacket(boolean left, boolean right) {
		this.left = left;
		this.right = right;
	}

	@Override
	public void processPacket(ServerPlayNetHandler handler) {
		Entity vehicle = handler.player.func_184187_bx();
		if (vehicle instanceof BoatEntity)
			((BoatEntity) vehicle).func_184445_a(left, right);
	}
}
