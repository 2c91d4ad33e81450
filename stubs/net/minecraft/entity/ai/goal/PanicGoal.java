// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.CreatureEntity;

/** Hurt, the creature runs to a random point nearby. */
public class PanicGoal extends Goal {
	protected final CreatureEntity creature;
	protected final double speed;

	public PanicGoal(CreatureEntity creature, double speed) {
		this.creature = creature;
		this.speed = speed;
		func_220684_a(EnumSet.of(Goal.Flag.MOVE));
	}

	@Override
	public boolean func_75250_a() {
		// Minecraft also panics while burning; not here.
		return creature.func_70643_av() != null;
	}

	@Override
	public boolean func_75253_b() {
		return !creature.func_70661_as().func_75500_f();
	}

	@Override
	public void startExecuting() {
		double x = creature.func_226277_ct_() + creature.func_70681_au().nextInt(11) - 5;
		double z = creature.func_226281_cx_() + creature.func_70681_au().nextInt(11) - 5;
		creature.func_70661_as().func_75492_a(x, creature.func_226278_cu_(), z, speed);
	}
}
