// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.client;

import net.minecraft.entity.Entity;
import net.minecraft.network.IPacket;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.util.Hand;

/** A right click on an entity: the server's player interacts with the entity of that id. */
public class CUseEntityPacket implements IPacket<ServerPlayNetHandler> {
	private final int entityId;
	private final Hand hand;

	public CUseEntityPacket(Entity entity, Hand hand) {
		this.entityId = entity.func_145782_y();
		this.hand = hand;
	}

	@Override
	public void processPacket(ServerPlayNetHandler handler) {
		Entity entity = handler.player.field_70170_p.func_73045_a(entityId);
		// No reach check, unlike Minecraft's distance limit.
		if (entity != null)
			handler.player.interactOn(entity, hand);
	}
}
