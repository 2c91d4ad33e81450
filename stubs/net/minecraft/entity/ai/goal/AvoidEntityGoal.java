// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.Vec3d;

/** The creature runs from the nearest entity of the class within the distance, to a point as far again beyond. */
public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
	protected final CreatureEntity entity;
	private final Class<T> classToAvoid;
	private final float avoidDistance;
	private final double farSpeed;
	private final double nearSpeed;
	private T avoidTarget;

	public AvoidEntityGoal(CreatureEntity entity, Class<T> classToAvoid, float avoidDistance, double farSpeed, double nearSpeed) {
		this.entity = entity;
		this.classToAvoid = classToAvoid;
		this.avoidDistance = avoidDistance;
		this.farSpeed = farSpeed;
		this.nearSpeed = nearSpeed;
		func_220684_a(EnumSet.of(Goal.Flag.MOVE));
	}

	@Override
	public boolean func_75250_a() {
		avoidTarget = null;
		List<T> nearby = entity.field_70170_p.func_217357_a(classToAvoid, entity.func_174813_aQ().func_72314_b(avoidDistance, 3.0D, avoidDistance));
		for (T candidate : nearby) {
			if (candidate != entity && candidate.func_70089_S() && (avoidTarget == null || entity.func_70068_e(candidate) < entity.func_70068_e(avoidTarget)))
				avoidTarget = candidate;
		}
		return avoidTarget != null;
	}

	@Override
	public boolean func_75253_b() {
		return !entity.func_70661_as().func_75500_f();
	}

	@Override
	public void startExecuting() {
		Vec3d away = entity.func_213303_ch().func_178788_d(avoidTarget.func_213303_ch());
		// The game picks a random reachable spot away from the threat and gives up if none is
		// found or the path leads closer; this stub always goes straight away.
		Vec3d target = entity.func_213303_ch().func_178787_e(away.func_72432_b().func_186678_a(avoidDistance));
		// This stub picks the speed once; the game rechecks the distance every tick and switches
		// speeds.
		double speed = entity.func_70068_e(avoidTarget) < 49.0D ? nearSpeed : farSpeed;
		entity.func_70661_as().func_75492_a(target.field_72450_a, target.field_72448_b, target.field_72449_c, speed);
	}

	@Override
	public void func_75251_c() {
		avoidTarget = null;
	}
}
