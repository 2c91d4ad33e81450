// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.network.IPacket;

/** The server moved the player: the client's player is put at the same place. */
public class SPlayerPositionLookPacket implements IPacket<ClientPlayNetHandler> {
	/**
	 * No relative flags or teleport id, unlike Minecraft.
	 */
	private final double x;
	private final double y;
	private final double z;
	private final float yaw;
	private final float pitch;

	public SPlayerPositionLookPacket(double x, double y, double z, float yaw, float pitch) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	@Override
	public void processPacket(ClientPlayNetHandler handler) {
		Minecraft.func_71410_x().field_71439_g.func_70012_b(x, y, z, yaw, pitch);
	}
}
