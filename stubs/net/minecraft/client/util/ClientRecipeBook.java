// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.util;

/** The player's vanilla recipe book, which the stand-in never shows. */
public class ClientRecipeBook {
	/**
	 * Every setter here drops its flag; vanilla keeps it.
	 */
	public void func_192813_a(boolean open) {
	}

	public void func_192810_b(boolean filtering) {
	}

	public void func_202881_c(boolean open) {
	}

	public void func_202882_d(boolean filtering) {
	}

	public void func_216755_e(boolean open) {
	}

	public void func_216756_f(boolean filtering) {
	}

	public void func_216757_g(boolean open) {
	}

	public void func_216760_h(boolean filtering) {
	}
}
