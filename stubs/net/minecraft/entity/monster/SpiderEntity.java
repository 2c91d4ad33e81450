// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

public class SpiderEntity extends MonsterEntity {
	public SpiderEntity(EntityType<? extends SpiderEntity> type, World world) {
		super(type, world);
	}

	@Override
	protected void func_184651_r() {
		field_70714_bg.func_75776_a(4, new SpiderEntity.AttackGoal(this));
	}

	static class AttackGoal extends net.minecraft.entity.ai.goal.MeleeAttackGoal {
		AttackGoal(SpiderEntity spider) {
			super(spider, 1.0D, true);
		}
	}
}
