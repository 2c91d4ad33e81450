// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.client;

import net.minecraft.entity.Entity;
import net.minecraft.network.IPacket;
import net.minecraft.network.play.ServerPlayNetHandler;

/** Where the vehicle the client's player drives has got to: the server's copy of it takes that place. */
public class CMoveVehiclePacket implements IPacket<ServerPlayNetHandler> {
	private final double x;
	private final double y;
	private final double z;
	private final float yaw;
	private final float pitch;

	public CMoveVehiclePacket(Entity vehicle) {
		this.x = vehicle.func_226277_ct_();
		this.y = vehicle.func_226278_cu_();
		this.z = vehicle.func_226281_cx_();
		this.yaw = vehicle.field_70177_z;
		this.pitch = vehicle.field_70125_A;
	}

	@Override
	public void processPacket(ServerPlayNetHandler handler) {
		Entity vehicle = handler.player.func_184187_bx();
		if (vehicle != null && vehicle.func_184179_bs() == handler.player)
			vehicle.func_70012_b(x, y, z, yaw, pitch);
	}
}
