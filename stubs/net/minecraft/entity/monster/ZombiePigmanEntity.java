// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.monster;

import javax.annotation.Nullable;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.HurtByTargetGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.world.World;

/** Calm until hurt; angered, it targets its attacker and the pigmen around join in. */
public class ZombiePigmanEntity extends ZombieEntity {
	private int angerLevel;

	public ZombiePigmanEntity(EntityType<? extends ZombiePigmanEntity> type, World world) {
		super(type, world);
	}

	@Override
	protected void func_184651_r() {
		super.func_184651_r();
		field_70715_bh.func_75776_a(1, new ZombiePigmanEntity.HurtByAggressorGoal(this));
	}

	private boolean func_226547_i_(LivingEntity target) {
		// Anger never counts down in this stub; in the game it falls each tick.
		angerLevel = 400 + field_70146_Z.nextInt(400);
		func_70604_c(target);
		return true;
	}

	public boolean func_191990_c(@Nullable PlayerEntity player) {
		return angerLevel > 0;
	}

	static class HurtByAggressorGoal extends HurtByTargetGoal {
		HurtByAggressorGoal(ZombiePigmanEntity pigman) {
			super(pigman);
			func_220794_a(ZombieEntity.class);
		}

		@Override
		protected void func_220793_a(MobEntity mob, LivingEntity target) {
			if (mob instanceof ZombiePigmanEntity && ((ZombiePigmanEntity) mob).func_226547_i_(target))
				mob.func_70624_b(target);
		}
	}
}
