// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.math.AxisAlignedBB;

/** Targets what last hurt the mob; when it calls for help, the mobs of its kind around join in. */
public class HurtByTargetGoal extends TargetGoal {
	private final Class<?>[] excludedAttackerTypes;
	private Class<?>[] excludedReinforcementTypes = new Class<?>[0];
	private boolean entityCallsForHelp;
	private int revengeTimerOld;

	public HurtByTargetGoal(CreatureEntity creature, Class<?>... excludeReinforcementTypes) {
		super(creature);
		this.excludedAttackerTypes = excludeReinforcementTypes;
		func_220684_a(EnumSet.of(Goal.Flag.TARGET));
	}

	/**
	 * Only the attacker's liveness is checked here, while the real goal also runs its target
	 * suitability test, which turns away creative players and teammates among others.
	 */
	@Override
	public boolean func_75250_a() {
		LivingEntity attacker = field_75299_d.func_70643_av();
		if (attacker == null || !attacker.func_70089_S() || field_75299_d.getRevengeTimer() == revengeTimerOld)
			return false;
		for (Class<?> type : excludedAttackerTypes) {
			if (type.isInstance(attacker))
				return false;
		}
		return true;
	}

	@Override
	public void startExecuting() {
		target = field_75299_d.func_70643_av();
		revengeTimerOld = field_75299_d.getRevengeTimer();
		super.startExecuting();
		if (entityCallsForHelp)
			func_190105_f();
	}

	public HurtByTargetGoal func_220794_a(Class<?>... reinforcementTypes) {
		this.entityCallsForHelp = true;
		this.excludedReinforcementTypes = reinforcementTypes;
		return this;
	}

	protected void func_190105_f() {
		double distance = func_111175_f();
		AxisAlignedBB box = new AxisAlignedBB(field_75299_d.func_226277_ct_(), field_75299_d.func_226278_cu_(), field_75299_d.func_226281_cx_(),
				field_75299_d.func_226277_ct_() + 1.0D, field_75299_d.func_226278_cu_() + 1.0D, field_75299_d.func_226281_cx_() + 1.0D).func_72314_b(distance, 10.0D, distance);
		for (MobEntity mob : field_75299_d.field_70170_p.func_225317_b(field_75299_d.getClass(), box)) {
			// For tamed mobs, the real goal also calls only helpers that share the same owner.
			if (mob != field_75299_d && mob.func_70638_az() == null && !mob.func_184191_r(field_75299_d.func_70643_av()) && !isExcluded(mob))
				func_220793_a(mob, field_75299_d.func_70643_av());
		}
	}

	private boolean isExcluded(MobEntity mob) {
		for (Class<?> type : excludedReinforcementTypes) {
			if (mob.getClass() == type)
				return true;
		}
		return false;
	}

	protected void func_220793_a(MobEntity mob, LivingEntity target) {
		mob.func_70624_b(target);
	}
}
