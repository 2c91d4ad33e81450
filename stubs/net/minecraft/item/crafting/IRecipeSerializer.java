// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistryEntry;

public interface IRecipeSerializer<T extends IRecipe<?>> extends IForgeRegistryEntry<IRecipeSerializer<?>> {
	IRecipeSerializer<ShapedRecipe> field_222157_a = register("crafting_shaped", new ShapedRecipe.Serializer());
	IRecipeSerializer<ShapelessRecipe> field_222158_b = register("crafting_shapeless", new ShapelessRecipe.Serializer());
	SpecialRecipeSerializer<ShulkerBoxColoringRecipe> field_222170_n = register("crafting_special_shulkerboxcoloring", new SpecialRecipeSerializer<>(ShulkerBoxColoringRecipe::new));
	CookingRecipeSerializer<FurnaceRecipe> field_222171_o = register("smelting", new CookingRecipeSerializer<>(FurnaceRecipe::new, 200));
	CookingRecipeSerializer<BlastingRecipe> field_222172_p = register("blasting", new CookingRecipeSerializer<>(BlastingRecipe::new, 100));
	CookingRecipeSerializer<SmokingRecipe> field_222173_q = register("smoking", new CookingRecipeSerializer<>(SmokingRecipe::new, 100));
	CookingRecipeSerializer<CampfireCookingRecipe> field_222174_r = register("campfire_cooking", new CookingRecipeSerializer<>(CampfireCookingRecipe::new, 100));
	IRecipeSerializer<StonecuttingRecipe> field_222175_s = register("stonecutting", new StonecuttingRecipe.Serializer());

	T func_199425_a_(ResourceLocation recipeId, JsonObject json);

	T func_199426_a_(ResourceLocation recipeId, PacketBuffer buffer);

	void func_199427_a_(PacketBuffer buffer, T recipe);

	static <S extends IRecipeSerializer<T>, T extends IRecipe<?>> S register(String key, S serializer) {
		serializer.setRegistryName(new ResourceLocation(key));
		ForgeRegistries.RECIPE_SERIALIZERS.register(serializer);
		return serializer;
	}
}
