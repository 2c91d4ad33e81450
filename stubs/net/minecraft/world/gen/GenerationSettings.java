// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.gen;

public class GenerationSettings {
	public int func_202172_d() {
		return 32;
	}

	public int func_202176_e() {
		return 128;
	}

	public int func_202175_f() {
		return 3;
	}
}
