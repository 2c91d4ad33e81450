// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.ai.goal;

import net.minecraft.entity.monster.ZombieEntity;

public class ZombieAttackGoal extends MeleeAttackGoal {
	/**
	 * Minecraft's also raises the zombie's arms.
	 */
	public ZombieAttackGoal(ZombieEntity zombie, double speed, boolean useLongMemory) {
		super(zombie, speed, useLongMemory);
	}
}
