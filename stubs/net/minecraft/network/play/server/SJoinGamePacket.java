// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.network.IPacket;

/** The server's player joined: the client's player takes its entity id and joins the client's world. */
public class SJoinGamePacket implements IPacket<ClientPlayNetHandler> {
	private final int playerId;

	public SJoinGamePacket(int playerId) {
		this.playerId = playerId;
	}

	@Override
	public void processPacket(ClientPlayNetHandler handler) {
		Minecraft minecraft = Minecraft.func_71410_x();
		minecraft.field_71439_g.setEntityId(playerId);
		minecraft.field_71441_e.func_217376_c(minecraft.field_71439_g);
	}
}
