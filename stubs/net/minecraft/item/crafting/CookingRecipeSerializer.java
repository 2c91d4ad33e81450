// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class CookingRecipeSerializer<T extends AbstractCookingRecipe> extends ForgeRegistryEntry<IRecipeSerializer<?>> implements IRecipeSerializer<T> {
	private final int cookingTime;
	private final CookingRecipeSerializer.IFactory<T> factory;

	public CookingRecipeSerializer(CookingRecipeSerializer.IFactory<T> factory, int cookingTime) {
		this.cookingTime = cookingTime;
		this.factory = factory;
	}

	@Override
	public T func_199425_a_(ResourceLocation recipeId, JsonObject json) {
		String group = json.has("group") ? json.get("group").getAsString() : "";
		JsonElement ingredient = json.get("ingredient");
		// Nothing checks that "result" names a registered item; Minecraft throws an
		// IllegalStateException for an unknown one, where this stub hands the lookup's result
		// straight to ItemStack.
		ItemStack result = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(json.get("result").getAsString())));
		float experience = json.has("experience") ? json.get("experience").getAsFloat() : 0.0F;
		int time = json.has("cookingtime") ? json.get("cookingtime").getAsInt() : cookingTime;
		return factory.create(recipeId, group, Ingredient.fromJson(ingredient), result, experience, time);
	}

	@Override
	public T func_199426_a_(ResourceLocation recipeId, PacketBuffer buffer) {
		String group = buffer.readString();
		Ingredient ingredient = Ingredient.read(buffer);
		ItemStack result = buffer.readItemStack();
		return factory.create(recipeId, group, ingredient, result, buffer.readFloat(), buffer.func_150792_a());
	}

	@Override
	public void func_199427_a_(PacketBuffer buffer, T recipe) {
		buffer.writeString(recipe.group);
		recipe.ingredient.write(buffer);
		buffer.writeItemStack(recipe.result);
		buffer.writeFloat(recipe.experience);
		buffer.func_150787_b(recipe.cookTime);
	}

	public interface IFactory<T extends AbstractCookingRecipe> {
		T create(ResourceLocation id, String group, Ingredient ingredient, ItemStack result, float experience, int cookTime);
	}
}
