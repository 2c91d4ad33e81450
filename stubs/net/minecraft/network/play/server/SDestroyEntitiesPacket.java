// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.network.IPacket;

/** A tracked entity was removed or left the client's view: its copy leaves the client's world. */
public class SDestroyEntitiesPacket implements IPacket<ClientPlayNetHandler> {
	/**
	 * One id per packet; Minecraft's carries an array.
	 */
	private final int entityId;

	public SDestroyEntitiesPacket(int entityId) {
		this.entityId = entityId;
	}

	@Override
	public void processPacket(ClientPlayNetHandler handler) {
		ClientWorld world = Minecraft.func_71410_x().field_71441_e;
		Entity entity = world == null ? null : world.func_73045_a(entityId);
		if (entity == null)
			return;
		entity.func_70106_y();
		entity.func_184226_ay();
		entity.func_184210_p();
		world.removeEntity(entity);
	}
}
