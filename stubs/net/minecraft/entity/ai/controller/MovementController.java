// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.ai.controller;

import net.minecraft.entity.MobEntity;

public class MovementController {
	private final MobEntity mob;
	private float moveForward;
	private float moveStrafe;

	public MovementController(MobEntity mob) {
		this.mob = mob;
	}

	public void func_188488_a(float forward, float strafe) {
		this.moveForward = forward;
		this.moveStrafe = strafe;
	}

	/** Hands the strafe asked for this tick to the mob's movement inputs. */
	public void tick() {
		mob.field_191988_bg = moveForward;
		mob.field_70702_br = moveStrafe;
		moveForward = 0.0F;
		moveStrafe = 0.0F;
	}
}
