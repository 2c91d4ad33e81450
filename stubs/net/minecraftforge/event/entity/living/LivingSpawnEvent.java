// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.event.entity.living;

import javax.annotation.Nullable;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.world.IWorld;
import net.minecraft.world.spawner.AbstractSpawner;
import net.minecraftforge.eventbus.api.Cancelable;

public class LivingSpawnEvent extends LivingEvent {
	private final IWorld world;
	private final double x;
	private final double y;
	private final double z;

	public LivingSpawnEvent(MobEntity entity, IWorld world, double x, double y, double z) {
		super(entity);
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public IWorld getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public static class CheckSpawn extends LivingSpawnEvent {
		private final AbstractSpawner spawner;
		private final SpawnReason reason;

		public CheckSpawn(MobEntity entity, IWorld world, double x, double y, double z, @Nullable AbstractSpawner spawner, SpawnReason reason) {
			super(entity, world, x, y, z);
			this.spawner = spawner;
			this.reason = reason;
		}

		public boolean isSpawner() {
			return spawner != null;
		}

		public SpawnReason getSpawnReason() {
			return reason;
		}
	}

	@Cancelable
	public static class SpecialSpawn extends LivingSpawnEvent {
		private final SpawnReason reason;

		/**
		 * This stub drops the spawner argument; Forge's SpecialSpawn keeps it and returns it from
		 * getSpawner.
		 */
		public SpecialSpawn(MobEntity entity, IWorld world, double x, double y, double z, @Nullable AbstractSpawner spawner, SpawnReason reason) {
			super(entity, world, x, y, z);
			this.reason = reason;
		}

		public SpawnReason getSpawnReason() {
			return reason;
		}
	}
}
