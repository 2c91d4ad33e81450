// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.passive.fish;

import javax.annotation.Nullable;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.ai.goal.FollowSchoolLeaderGoal;
import net.minecraft.entity.passive.WaterMobEntity;
import net.minecraft.world.World;

/** A fish of a school: it follows its leader, a leader counts its school. */
public abstract class AbstractGroupFishEntity extends WaterMobEntity {
	@Nullable
	private AbstractGroupFishEntity field_212813_a;
	private int field_212814_b = 1;

	protected AbstractGroupFishEntity(EntityType<? extends AbstractGroupFishEntity> type, World world) {
		super(type, world);
	}

	@Override
	protected void func_184651_r() {
		field_70714_bg.func_75776_a(5, new FollowSchoolLeaderGoal(this));
	}

	public boolean func_212802_dB() {
		return field_212813_a != null && field_212813_a.func_70089_S();
	}

	public void func_212804_dZ() {
		if (func_212802_dB())
			func_70661_as().func_75497_a(field_212813_a, 1.0D);
	}
}
