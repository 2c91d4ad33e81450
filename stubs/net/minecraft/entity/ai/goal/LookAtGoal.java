// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

public class LookAtGoal extends Goal {
	protected final MobEntity entity;
	private final Class<? extends LivingEntity> watchedClass;
	private final float maxDistance;
	private LivingEntity closestEntity;

	public LookAtGoal(MobEntity entity, Class<? extends LivingEntity> watchTargetClass, float maxDistance) {
		this.entity = entity;
		this.watchedClass = watchTargetClass;
		this.maxDistance = maxDistance;
		func_220684_a(EnumSet.of(Goal.Flag.LOOK));
	}

	/**
	 * Unlike the real goal, there is no 0.02 start chance each tick and no look timer that ends
	 * the goal.
	 */
	@Override
	public boolean func_75250_a() {
		if (entity.func_70638_az() != null)
			closestEntity = entity.func_70638_az();
		else {
			closestEntity = null;
			List<? extends LivingEntity> nearby = entity.field_70170_p.func_217357_a(watchedClass, entity.func_174813_aQ().func_72314_b(maxDistance, 3.0D, maxDistance));
			for (LivingEntity candidate : nearby) {
				if (candidate != entity && (closestEntity == null || entity.func_70068_e(candidate) < entity.func_70068_e(closestEntity)))
					closestEntity = candidate;
			}
		}
		return closestEntity != null;
	}

	@Override
	public boolean func_75253_b() {
		return closestEntity.func_70089_S() && entity.func_70068_e(closestEntity) <= maxDistance * maxDistance;
	}

	@Override
	public void func_75251_c() {
		closestEntity = null;
	}

	@Override
	public void func_75246_d() {
		entity.func_70671_ap().func_75651_a(closestEntity, 10.0F, 40.0F);
	}
}
