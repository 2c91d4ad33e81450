// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class StonecuttingRecipe implements IRecipe<IInventory> {
	private final ResourceLocation id;
	private final String group;
	private final Ingredient ingredient;
	private final ItemStack result;

	public StonecuttingRecipe(ResourceLocation id, String group, Ingredient ingredient, ItemStack result) {
		this.id = id;
		this.group = group;
		this.ingredient = ingredient;
		this.result = result;
	}

	@Override
	public boolean func_77569_a(IInventory inv, World world) {
		return ingredient.test(inv.func_70301_a(0));
	}

	@Override
	public ItemStack func_77572_b(IInventory inv) {
		return result.func_77946_l();
	}

	@Override
	public boolean func_194133_a(int width, int height) {
		return true;
	}

	@Override
	public ItemStack func_77571_b() {
		return result;
	}

	@Override
	public NonNullList<Ingredient> func_192400_c() {
		NonNullList<Ingredient> ingredients = NonNullList.func_191196_a();
		ingredients.add(ingredient);
		return ingredients;
	}

	@Override
	public String func_193358_e() {
		return group;
	}

	@Override
	public ResourceLocation func_199560_c() {
		return id;
	}

	@Override
	public IRecipeSerializer<?> func_199559_b() {
		return IRecipeSerializer.field_222175_s;
	}

	@Override
	public IRecipeType<?> func_222127_g() {
		return IRecipeType.field_222154_f;
	}

	public static class Serializer extends ForgeRegistryEntry<IRecipeSerializer<?>> implements IRecipeSerializer<StonecuttingRecipe> {
		@Override
		public StonecuttingRecipe func_199425_a_(ResourceLocation recipeId, JsonObject json) {
			// A missing result or count makes json.get return null and throws NullPointerException
			// here, where Minecraft's JSON helpers throw JsonSyntaxException naming the missing
			// key.
			ItemStack result = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(json.get("result").getAsString())), json.get("count").getAsInt());
			return new StonecuttingRecipe(recipeId, json.has("group") ? json.get("group").getAsString() : "", Ingredient.fromJson(json.get("ingredient")), result);
		}

		@Override
		public StonecuttingRecipe func_199426_a_(ResourceLocation recipeId, PacketBuffer buffer) {
			String group = buffer.readString();
			Ingredient ingredient = Ingredient.read(buffer);
			return new StonecuttingRecipe(recipeId, group, ingredient, buffer.readItemStack());
		}

		@Override
		public void func_199427_a_(PacketBuffer buffer, StonecuttingRecipe recipe) {
			buffer.writeString(recipe.group);
			recipe.ingredient.write(buffer);
			buffer.writeItemStack(recipe.result);
		}
	}
}
