// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.ai.goal;

import net.minecraft.entity.passive.fish.AbstractGroupFishEntity;

/** A school member swims after its leader. */
public class FollowSchoolLeaderGoal extends Goal {
	private final AbstractGroupFishEntity taskOwner;

	public FollowSchoolLeaderGoal(AbstractGroupFishEntity taskOwner) {
		this.taskOwner = taskOwner;
	}

	@Override
	public boolean func_75250_a() {
		return taskOwner.func_212802_dB();
	}

	@Override
	public void func_75246_d() {
		taskOwner.func_212804_dZ();
	}
}
