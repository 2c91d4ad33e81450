// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/** Flies along its motion, slowed by the air and pulled down by its gravity, and impacts the first entity or solid block on its way. */
public abstract class ThrowableEntity extends Entity {
	@Nullable
	private LivingEntity owner;

	protected ThrowableEntity(EntityType<? extends ThrowableEntity> type, World world) {
		super(type, world);
	}

	protected ThrowableEntity(EntityType<? extends ThrowableEntity> type, LivingEntity thrower, World world) {
		this(type, world);
		func_70107_b(thrower.func_226277_ct_(), thrower.func_226280_cw_() - 0.1D, thrower.func_226281_cx_());
		this.owner = thrower;
	}

	@Nullable
	public LivingEntity func_85052_h() {
		return owner;
	}

	public void func_70186_c(double x, double y, double z, float velocity, float inaccuracy) {
		Vec3d direction = new Vec3d(x, y, z).func_72432_b();
		func_213317_d(direction.func_186678_a(velocity));
	}

	protected float func_70185_h() {
		return 0.03F;
	}

	protected abstract void func_70184_a(RayTraceResult result);

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		Vec3d position = new Vec3d(func_226277_ct_(), func_226278_cu_(), func_226281_cx_());
		Vec3d motion = func_213322_ci();
		Vec3d next = position.func_178787_e(motion);
		RayTraceResult hit = null;
		AxisAlignedBB swept = func_174813_aQ().func_216361_a(motion).func_186662_g(1.0D);
		for (Entity entity : field_70170_p.func_217357_a(Entity.class, swept)) {
			if (entity != this && entity != owner && entity.func_70067_L()) {
				hit = new EntityRayTraceResult(entity);
				break;
			}
		}
		BlockPos nextPos = new BlockPos(next.field_72450_a, next.field_72448_b, next.field_72449_c);
		// Only the block at the next position is tested, so a block crossed between the two
		// positions is missed, unlike the game's ray trace along the motion.
		if (hit == null && !field_70170_p.func_180495_p(nextPos).func_196952_d(field_70170_p, nextPos).func_197766_b())
			hit = new BlockRayTraceResult(next, net.minecraft.util.Direction.func_176733_a(field_70177_z), nextPos, false);
		if (hit != null) {
			func_70184_a(hit);
			if (field_70128_L)
				return;
		}
		func_70107_b(next.field_72450_a, next.field_72448_b, next.field_72449_c);
		// Drag here is 0.99 even in water, where the game uses 0.8.
		func_213293_j(motion.field_72450_a * 0.99D, motion.field_72448_b * 0.99D - func_70185_h(), motion.field_72449_c * 0.99D);
	}
}
