// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Goals by priority: each tick the running ones that should stop are reset, then any that should start take their flags from lower priorities. */
public class GoalSelector {
	private final Set<PrioritizedGoal> field_220892_d = new LinkedHashSet<>();
	private final Map<Goal.Flag, PrioritizedGoal> flagGoals = new EnumMap<>(Goal.Flag.class);

	public void func_75776_a(int priority, Goal goal) {
		field_220892_d.add(new PrioritizedGoal(priority, goal));
	}

	public void func_85156_a(Goal goal) {
		for (PrioritizedGoal entry : field_220892_d) {
			if (entry.func_220772_j() == goal && entry.func_220773_g())
				stop(entry);
		}
		field_220892_d.removeIf(entry -> entry.func_220772_j() == goal);
	}

	/**
	 * Minecraft's selector can also disable flags, stopping goals that use them; this stub cannot.
	 */
	public void tick() {
		List<PrioritizedGoal> goals = new ArrayList<>(field_220892_d);
		goals.sort(Comparator.comparingInt(PrioritizedGoal::func_220770_h));
		for (PrioritizedGoal entry : goals) {
			if (entry.func_220773_g() && !entry.func_75253_b())
				stop(entry);
		}
		for (PrioritizedGoal entry : goals) {
			if (entry.func_220773_g() || !canTakeFlags(entry) || !entry.func_75250_a())
				continue;
			for (Goal.Flag flag : entry.getMutexFlags()) {
				PrioritizedGoal previous = flagGoals.put(flag, entry);
				if (previous != null && previous != entry && previous.func_220773_g())
					stop(previous);
			}
			entry.startExecuting();
		}
		for (PrioritizedGoal entry : goals) {
			if (entry.func_220773_g())
				entry.func_75246_d();
		}
	}

	private boolean canTakeFlags(PrioritizedGoal entry) {
		for (Goal.Flag flag : entry.getMutexFlags()) {
			PrioritizedGoal holder = flagGoals.get(flag);
			if (holder != null && holder.func_220773_g() && holder.func_220770_h() <= entry.func_220770_h())
				return false;
		}
		return true;
	}

	private void stop(PrioritizedGoal entry) {
		entry.func_75251_c();
		flagGoals.values().removeIf(holder -> holder == entry);
	}
}
