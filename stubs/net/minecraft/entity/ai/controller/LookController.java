// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.ai.controller;

import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.math.MathHelper;

public class LookController {
	private final MobEntity mob;
	private Entity lookTarget;

	public LookController(MobEntity mob) {
		this.mob = mob;
	}

	/**
	 * Turn limits are ignored; Minecraft turns gradually.
	 */
	public void func_75651_a(Entity entity, float deltaYaw, float deltaPitch) {
		this.lookTarget = entity;
	}

	/** Turns the mob's head toward what it was told to look at. */
	public void tick() {
		if (lookTarget == null)
			return;
		double dx = lookTarget.func_226277_ct_() - mob.func_226277_ct_();
		double dz = lookTarget.func_226281_cx_() - mob.func_226281_cx_();
		mob.field_70759_as = (float) (MathHelper.func_181159_b(dz, dx) * (180.0D / Math.PI)) - 90.0F;
		lookTarget = null;
	}
}
