// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.util;

/** The player's vanilla recipe book: whether it is open and filtering, in the crafting grid and in each kind of furnace. */
public class ClientRecipeBook {
	private boolean isGuiOpen;
	private boolean isFilteringCraftable;
	private boolean isFurnaceGuiOpen;
	private boolean isFurnaceFilteringCraftable;
	private boolean isBlastFurnaceGuiOpen;
	private boolean isBlastFurnaceFilteringCraftable;
	private boolean isSmokerGuiOpen;
	private boolean isSmokerFilteringCraftable;

	public void func_192813_a(boolean open) {
		this.isGuiOpen = open;
	}

	public void func_192810_b(boolean filtering) {
		this.isFilteringCraftable = filtering;
	}

	public void func_202881_c(boolean open) {
		this.isFurnaceGuiOpen = open;
	}

	public void func_202882_d(boolean filtering) {
		this.isFurnaceFilteringCraftable = filtering;
	}

	public void func_216755_e(boolean open) {
		this.isBlastFurnaceGuiOpen = open;
	}

	public void func_216756_f(boolean filtering) {
		this.isBlastFurnaceFilteringCraftable = filtering;
	}

	public void func_216757_g(boolean open) {
		this.isSmokerGuiOpen = open;
	}

	public void func_216760_h(boolean filtering) {
		this.isSmokerFilteringCraftable = filtering;
	}
}
