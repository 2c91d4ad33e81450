// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Goals by priority: each tick the running ones that should stop are reset, then any that should start take their flags from lower priorities. */
public class GoalSelector {
	private final List<Entry> goals = new ArrayList<>();
	private final Map<Goal.Flag, Entry> flagGoals = new EnumMap<>(Goal.Flag.class);

	public void func_75776_a(int priority, Goal goal) {
		goals.add(new Entry(priority, goal));
		goals.sort(Comparator.comparingInt(entry -> entry.priority));
	}

	public void tick() {
		for (Entry entry : goals) {
			if (entry.running && !entry.goal.func_75253_b())
				stop(entry);
		}
		for (Entry entry : goals) {
			if (entry.running || !canTakeFlags(entry) || !entry.goal.func_75250_a())
				continue;
			for (Goal.Flag flag : entry.goal.getMutexFlags()) {
				Entry previous = flagGoals.put(flag, entry);
				if (previous != null && previous != entry && previous.running)
					stop(previous);
			}
			entry.running = true;
			entry.goal.startExecuting();
		}
		for (Entry entry : goals) {
			if (entry.running)
				entry.goal.func_75246_d();
		}
	}

	private boolean canTakeFlags(Entry entry) {
		for (Goal.Flag flag : entry.goal.getMutexFlags()) {
			Entry holder = flagGoals.get(flag);
			if (holder != null && holder.running && holder.priority <= entry.priority)
				return false;
		}
		return true;
	}

	private void stop(Entry entry) {
		entry.running = false;
		entry.goal.func_75251_c();
		flagGoals.values().removeIf(holder -> holder == entry);
	}

	private static final class Entry {
		private final int priority;
		private final Goal goal;
		private boolean running;

		private Entry(int priority, Goal goal) {
			this.priority = priority;
			this.goal = goal;
		}
	}
}
