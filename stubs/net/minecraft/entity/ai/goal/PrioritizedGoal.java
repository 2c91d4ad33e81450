// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

/** A goal with its priority in a selector, and whether it is running. */
public class PrioritizedGoal extends Goal {
	private final int priority;
	private final Goal goal;
	private boolean running;

	public PrioritizedGoal(int priority, Goal goal) {
		this.priority = priority;
		this.goal = goal;
	}

	@Override
	public boolean func_75250_a() {
		return goal.func_75250_a();
	}

	@Override
	public boolean func_75253_b() {
		return goal.func_75253_b();
	}

	@Override
	public void startExecuting() {
		if (!running) {
			running = true;
			goal.startExecuting();
		}
	}

	@Override
	public void func_75251_c() {
		if (running) {
			running = false;
			goal.func_75251_c();
		}
	}

	@Override
	public void func_75246_d() {
		goal.func_75246_d();
	}

	@Override
	public EnumSet<Goal.Flag> getMutexFlags() {
		return goal.getMutexFlags();
	}

	public boolean func_220773_g() {
		return running;
	}

	public int func_220770_h() {
		return priority;
	}

	public Goal func_220772_j() {
		return goal;
	}
}
