// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.entity.Entity;
import net.minecraft.network.IPacket;
import net.minecraft.world.World;

/** Who rides a tracked entity now: the client's copies, its own player among them, ride the vehicle's copy. */
public class SSetPassengersPacket implements IPacket<ClientPlayNetHandler> {
	private final int entityId;
	private final List<Integer> passengerIds;

	public SSetPassengersPacket(int entityId, List<Integer> passengerIds) {
		this.entityId = entityId;
		this.passengerIds = passengerIds;
	}

	public static List<Integer> idsOf(Entity vehicle) {
		List<Integer> ids = new ArrayList<>();
		for (Entity passenger : vehicle.func_184188_bt())
			ids.add(passenger.func_145782_y());
		return ids;
	}

	@Override
	public void processPacket(ClientPlayNetHandler handler) {
		World world = Minecraft.func_71410_x().field_71441_e;
		Entity vehicle = world == null ? null : world.func_73045_a(entityId);
		if (vehicle == null)
			return;
		vehicle.func_184226_ay();
		for (int id : passengerIds) {
			Entity passenger = world.func_73045_a(id);
			if (passenger != null)
				passenger.func_184205_a(vehicle, true);
		}
	}
}
