// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.network.IPacket;
import net.minecraft.util.math.Vec3d;

/** Where a tracked entity is this tick, its rotation and motion; the client's copy takes them unless its own player drives it. */
public class SEntityTeleportPacket implements IPacket<ClientPlayNetHandler> {
	protected final int entityId;
	protected final double x;
	protected final double y;
	protected final double z;
	protected final float yaw;
	protected final float pitch;
	/**
	 * Motion rides along here, while Minecraft sends it in another packet.
	 */
	protected final Vec3d motion;

	public SEntityTeleportPacket(Entity entity) {
		this.entityId = entity.func_145782_y();
		this.x = entity.func_226277_ct_();
		this.y = entity.func_226278_cu_();
		this.z = entity.func_226281_cx_();
		this.yaw = entity.field_70177_z;
		this.pitch = entity.field_70125_A;
		this.motion = entity.func_213322_ci();
	}

	@Override
	public void processPacket(ClientPlayNetHandler handler) {
		ClientWorld world = Minecraft.func_71410_x().field_71441_e;
		Entity entity = world == null ? null : world.func_73045_a(entityId);
		if (entity == null || entity.func_184186_bw())
			return;
		entity.func_70107_b(x, y, z);
		entity.field_70177_z = yaw;
		entity.field_70125_A = pitch;
		entity.func_213317_d(motion);
	}
}
