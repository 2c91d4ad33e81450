// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.pathfinding;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/** Keeps where the mob was sent and walks it straight there, at its movement speed times the speed asked for. */
public class PathNavigator {
	private final MobEntity mob;
	@Nullable
	private Vec3d target;
	private double speed;

	public PathNavigator(MobEntity mob, World world) {
		this.mob = mob;
	}

	/**
	 * Always true here; the game returns false when it finds no path.
	 */
	public boolean func_75492_a(double x, double y, double z, double speed) {
		this.target = new Vec3d(x, y, z);
		this.speed = speed;
		return true;
	}

	public boolean func_75497_a(Entity entity, double speed) {
		return func_75492_a(entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(), speed);
	}

	public void func_75499_g() {
		target = null;
	}

	public boolean func_75500_f() {
		return target == null;
	}

	public void tick() {
		if (target == null)
			return;
		double dx = target.field_72450_a - mob.func_226277_ct_();
		double dz = target.field_72449_c - mob.func_226281_cx_();
		double distance = Math.sqrt(dx * dx + dz * dz);
		if (distance < 0.5D) {
			target = null;
			return;
		}
		double step = speed * mob.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e();
		mob.func_213293_j(dx / distance * step, mob.func_213322_ci().field_72448_b, dz / distance * step);
	}
}
