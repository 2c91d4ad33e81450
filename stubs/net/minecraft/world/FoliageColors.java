// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world;

public class FoliageColors {
	public static int func_77466_a() {
		return 0x619961;
	}

	public static int func_77469_b() {
		return 0x80A755;
	}

	public static int func_77468_c() {
		return 0x48B518;
	}
}
