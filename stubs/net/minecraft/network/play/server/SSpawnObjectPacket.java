// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.network.IPacket;
import net.minecraft.util.math.Vec3d;

/** One of the game's own entities came into a client's view: the client makes its copy by its type, with the server's id. */
public class SSpawnObjectPacket implements IPacket<ClientPlayNetHandler> {
	private final EntityType<?> type;
	private final int entityId;
	private final double x;
	private final double y;
	private final double z;
	private final float yaw;
	private final float pitch;
	private final Vec3d motion;

	public SSpawnObjectPacket(Entity entity) {
		this.type = entity.func_200600_R();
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
		Entity copy = type == null || world == null ? null : type.func_200721_a(world);
		if (copy == null)
			return;
		copy.setEntityId(entityId);
		copy.func_70012_b(x, y, z, yaw, pitch);
		copy.func_213317_d(motion);
		world.func_217376_c(copy);
	}
}
