// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.event.entity.living;

import javax.annotation.Nullable;

import net.minecraft.entity.AgeableEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class BabyEntitySpawnEvent extends Event {
	private final MobEntity parentA;
	private final MobEntity parentB;
	@Nullable
	private AgeableEntity child;

	public BabyEntitySpawnEvent(MobEntity parentA, MobEntity parentB, @Nullable AgeableEntity child) {
		this.parentA = parentA;
		this.parentB = parentB;
		this.child = child;
	}

	/** The player whose feeding made the parents breed: none, as the stand-in's animals do not breed. */
	@Nullable
	public PlayerEntity getCausedByPlayer() {
		// Forge takes this player from either animal parent's love cause instead.
		return null;
	}

	public MobEntity getParentA() {
		return parentA;
	}

	public MobEntity getParentB() {
		return parentB;
	}

	@Nullable
	public AgeableEntity getChild() {
		return child;
	}
}
