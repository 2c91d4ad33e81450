// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item.crafting;

public interface IRecipeType<T extends IRecipe<?>> {
	IRecipeType<ICraftingRecipe> field_222149_a = register("crafting");
	IRecipeType<FurnaceRecipe> field_222150_b = register("smelting");
	IRecipeType<BlastingRecipe> field_222151_c = register("blasting");
	IRecipeType<SmokingRecipe> field_222152_d = register("smoking");
	IRecipeType<CampfireCookingRecipe> field_222153_e = register("campfire_cooking");
	IRecipeType<StonecuttingRecipe> field_222154_f = register("stonecutting");

	/**
	 * Not put in a registry, unlike Minecraft.
	 */
	static <T extends IRecipe<?>> IRecipeType<T> register(String key) {
		return new IRecipeType<T>() {
			@Override
			public String toString() {
				return key;
			}
		};
	}
}
