// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.event.entity;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

/** An entity that has been taken out of a world: it died, was removed or was unloaded. */
public class EntityLeaveWorldEvent extends EntityEvent {
	private final World world;

	public EntityLeaveWorldEvent(Entity entity, World world) {
		super(entity);
		this.world = world;
	}

	public World getWorld() {
		return world;
	}
}
