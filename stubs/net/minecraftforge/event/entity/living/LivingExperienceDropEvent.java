// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.event.entity.living;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingExperienceDropEvent extends LivingEvent {
	@Nullable
	private final PlayerEntity attackingPlayer;
	private int droppedExperiencePoints;

	/**
	 * Forge also keeps the starting amount apart for getOriginalExperience; here only the settable
	 * amount holds it.
	 */
	public LivingExperienceDropEvent(LivingEntity entity, @Nullable PlayerEntity attackingPlayer, int originalExperience) {
		super(entity);
		this.attackingPlayer = attackingPlayer;
		this.droppedExperiencePoints = originalExperience;
	}

	public int getDroppedExperience() {
		return droppedExperiencePoints;
	}

	public void setDroppedExperience(int droppedExperience) {
		this.droppedExperiencePoints = droppedExperience;
	}

	@Nullable
	public PlayerEntity getAttackingPlayer() {
		return attackingPlayer;
	}
}
