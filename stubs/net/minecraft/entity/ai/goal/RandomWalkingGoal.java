// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.CreatureEntity;

public class RandomWalkingGoal extends Goal {
	protected final CreatureEntity creature;
	protected final double speed;
	private int executionChance = 120;
	private double x;
	private double y;
	private double z;

	public RandomWalkingGoal(CreatureEntity creature, double speed) {
		this.creature = creature;
		this.speed = speed;
		func_220684_a(EnumSet.of(Goal.Flag.MOVE));
	}

	@Override
	public boolean func_75250_a() {
		if (creature.func_70681_au().nextInt(executionChance) != 0)
			return false;
		// The real goal asks a random position finder for a reachable spot; this takes any
		// same-height offset.
		x = creature.func_226277_ct_() + creature.func_70681_au().nextInt(21) - 10;
		y = creature.func_226278_cu_();
		z = creature.func_226281_cx_() + creature.func_70681_au().nextInt(21) - 10;
		return true;
	}

	@Override
	public boolean func_75253_b() {
		return !creature.func_70661_as().func_75500_f();
	}

	@Override
	public void startExecuting() {
		creature.func_70661_as().func_75492_a(x, y, z, speed);
	}

	public void func_179479_b(int chance) {
		this.executionChance = chance;
	}
}
