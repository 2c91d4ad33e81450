// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.ai.goal;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.IAttributeInstance;

public abstract class TargetGoal extends Goal {
	protected final MobEntity field_75299_d;
	protected LivingEntity target;

	public TargetGoal(MobEntity mob) {
		this.field_75299_d = mob;
	}

	protected double func_111175_f() {
		IAttributeInstance followRange = field_75299_d.func_110148_a(SharedMonsterAttributes.field_111265_b);
		return followRange == null ? 16.0D : followRange.func_111126_e();
	}

	/**
	 * The real check also drops a target past the follow range or one unseen too long.
	 */
	@Override
	public boolean func_75253_b() {
		LivingEntity current = field_75299_d.func_70638_az();
		return current != null && current.func_70089_S() && current == target;
	}

	@Override
	public void startExecuting() {
		field_75299_d.func_70624_b(target);
	}

	@Override
	public void func_75251_c() {
		field_75299_d.func_70624_b(null);
		target = null;
	}
}
