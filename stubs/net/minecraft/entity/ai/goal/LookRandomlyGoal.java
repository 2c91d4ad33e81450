// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.MobEntity;

public class LookRandomlyGoal extends Goal {
	private final MobEntity entity;
	private int idleTime;

	public LookRandomlyGoal(MobEntity entity) {
		this.entity = entity;
		func_220684_a(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	@Override
	public boolean func_75250_a() {
		return entity.func_70681_au().nextFloat() < 0.02F;
	}

	@Override
	public boolean func_75253_b() {
		return idleTime >= 0;
	}

	@Override
	public void startExecuting() {
		idleTime = 20 + entity.func_70681_au().nextInt(20);
		// Minecraft turns through the look controller instead.
		entity.field_70759_as = entity.field_70177_z + (entity.func_70681_au().nextFloat() - 0.5F) * 180.0F;
	}

	@Override
	public void func_75246_d() {
		idleTime--;
	}
}
