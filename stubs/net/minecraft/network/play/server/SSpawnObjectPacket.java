// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;

/** One of the game's own entities came into a client's view: the client makes its copy by its type, with the server's id, where it is. */
public class SSpawnObjectPacket extends SEntityTeleportPacket {
	private final EntityType<?> type;

	public SSpawnObjectPacket(Entity entity) {
		super(entity);
		this.type = entity.func_200600_R();
	}

	@Override
	public void processPacket(ClientPlayNetHandler handler) {
		ClientWorld world = Minecraft.func_71410_x().field_71441_e;
		Entity copy = type == null || world == null ? null : type.func_200721_a(world);
		if (copy == null)
			return;
		// Unlike the game, the copy keeps its own UUID, not the server's.
		copy.setEntityId(entityId);
		copy.func_70012_b(x, y, z, yaw, pitch);
		copy.func_213317_d(motion);
		world.func_217376_c(copy);
	}
}
