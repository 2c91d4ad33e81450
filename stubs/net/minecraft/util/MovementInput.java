// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util;

public class MovementInput {
	public float field_78902_a;
	public float field_192832_b;
	public boolean field_187255_c;
	public boolean field_187256_d;
	public boolean field_187257_e;
	public boolean field_187258_f;
	public boolean field_78901_c;

	public void tick(boolean slow) {
	}
}
