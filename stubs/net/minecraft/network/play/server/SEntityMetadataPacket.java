// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.server;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;

/** Data parameter values of a tracked entity: all of them when it spawns, then those changed. */
public class SEntityMetadataPacket implements IPacket<ClientPlayNetHandler> {
	private final int entityId;
	private final Map<DataParameter<?>, Object> values;

	public SEntityMetadataPacket(int entityId, Map<DataParameter<?>, Object> values) {
		this.entityId = entityId;
		this.values = values;
	}

	@Override
	public void processPacket(ClientPlayNetHandler handler) {
		ClientWorld world = Minecraft.func_71410_x().field_71441_e;
		Entity entity = world == null ? null : world.func_73045_a(entityId);
		if (entity != null)
			entity.func_184212_Q().setEntryValues(values);
	}
}
