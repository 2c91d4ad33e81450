// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.player;

public class PlayerAbilities {
	public boolean field_75098_d;
	public boolean field_75100_b;
	public boolean field_75102_a;
	private float walkSpeed = 0.1F;

	public float func_75094_b() {
		return walkSpeed;
	}
}
