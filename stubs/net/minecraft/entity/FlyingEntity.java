// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity;

import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/** A mob that flies: it moves by its motion without falling, and the air slows it. */
public abstract class FlyingEntity extends MobEntity {
	protected FlyingEntity(EntityType<? extends FlyingEntity> type, World world) {
		super(type, world);
	}

	@Override
	public void func_70636_d() {
		// Skips goals and despawning, unlike the game.
		if (field_70170_p.field_72995_K || func_184218_aH())
			return;
		func_213315_a(MoverType.SELF, func_213322_ci());
		Vec3d motion = func_213322_ci();
		func_213317_d(motion.func_186678_a(0.91D));
	}
}
