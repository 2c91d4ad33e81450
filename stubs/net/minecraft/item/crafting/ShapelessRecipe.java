// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item.crafting;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.inventory.CraftingInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class ShapelessRecipe implements ICraftingRecipe {
	private final ResourceLocation id;
	private final String group;
	private final ItemStack recipeOutput;
	private final NonNullList<Ingredient> recipeItems;

	public ShapelessRecipe(ResourceLocation id, String group, ItemStack recipeOutput, NonNullList<Ingredient> recipeItems) {
		this.id = id;
		this.group = group;
		this.recipeOutput = recipeOutput;
		this.recipeItems = recipeItems;
	}

	@Override
	public ResourceLocation func_199560_c() {
		return id;
	}

	@Override
	public IRecipeSerializer<?> func_199559_b() {
		return IRecipeSerializer.field_222158_b;
	}

	@Override
	public String func_193358_e() {
		return group;
	}

	@Override
	public ItemStack func_77571_b() {
		return recipeOutput;
	}

	@Override
	public NonNullList<Ingredient> func_192400_c() {
		return recipeItems;
	}

	@Override
	public boolean func_77569_a(CraftingInventory inv, World world) {
		List<Ingredient> left = new ArrayList<>(recipeItems);
		for (int i = 0; i < inv.func_70302_i_(); i++) {
			ItemStack stack = inv.func_70301_a(i);
			if (stack.func_190926_b())
				continue;
			// Each stack claims the first remaining ingredient accepting it, with no backtracking,
			// unlike Minecraft's matcher: for ingredients [A or B, A], stacks A then B fail, as A
			// takes the first and B fits nothing left.
			int found = -1;
			for (int j = 0; j < left.size() && found < 0; j++) {
				if (left.get(j).test(stack))
					found = j;
			}
			if (found < 0)
				return false;
			left.remove(found);
		}
		return left.isEmpty();
	}

	@Override
	public ItemStack func_77572_b(CraftingInventory inv) {
		return recipeOutput.func_77946_l();
	}

	@Override
	public boolean func_194133_a(int width, int height) {
		return width * height >= recipeItems.size();
	}

	public static class Serializer extends ForgeRegistryEntry<IRecipeSerializer<?>> implements IRecipeSerializer<ShapelessRecipe> {
		@Override
		public ShapelessRecipe func_199425_a_(ResourceLocation recipeId, JsonObject json) {
			// Minecraft rejects an empty or over-nine list and drops ingredients that match
			// nothing; this stub does neither.
			NonNullList<Ingredient> items = NonNullList.func_191196_a();
			for (JsonElement element : json.getAsJsonArray("ingredients"))
				items.add(Ingredient.fromJson(element));
			return new ShapelessRecipe(recipeId, json.has("group") ? json.get("group").getAsString() : "", ShapedRecipe.deserializeItem(json.getAsJsonObject("result")), items);
		}

		@Override
		public ShapelessRecipe func_199426_a_(ResourceLocation recipeId, PacketBuffer buffer) {
			String group = buffer.readString();
			NonNullList<Ingredient> items = NonNullList.func_191197_a(buffer.func_150792_a(), Ingredient.field_193370_a);
			for (int i = 0; i < items.size(); i++)
				items.set(i, Ingredient.read(buffer));
			return new ShapelessRecipe(recipeId, group, buffer.readItemStack(), items);
		}

		@Override
		public void func_199427_a_(PacketBuffer buffer, ShapelessRecipe recipe) {
			buffer.writeString(recipe.group);
			buffer.func_150787_b(recipe.recipeItems.size());
			for (Ingredient ingredient : recipe.recipeItems)
				ingredient.write(buffer);
			buffer.writeItemStack(recipe.recipeOutput);
		}
	}
}
