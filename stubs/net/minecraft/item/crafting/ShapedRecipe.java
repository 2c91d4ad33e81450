// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item.crafting;

import java.util.Map;
import java.util.HashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.inventory.CraftingInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class ShapedRecipe implements ICraftingRecipe {
	private final int recipeWidth;
	private final int recipeHeight;
	private final NonNullList<Ingredient> recipeItems;
	private final ItemStack recipeOutput;
	private final ResourceLocation id;
	private final String group;

	public ShapedRecipe(ResourceLocation id, String group, int recipeWidth, int recipeHeight, NonNullList<Ingredient> recipeItems, ItemStack recipeOutput) {
		this.id = id;
		this.group = group;
		this.recipeWidth = recipeWidth;
		this.recipeHeight = recipeHeight;
		this.recipeItems = recipeItems;
		this.recipeOutput = recipeOutput;
	}

	@Override
	public ResourceLocation func_199560_c() {
		return id;
	}

	@Override
	public IRecipeSerializer<?> func_199559_b() {
		return IRecipeSerializer.field_222157_a;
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
	public boolean func_194133_a(int width, int height) {
		return width >= recipeWidth && height >= recipeHeight;
	}

	@Override
	public boolean func_77569_a(CraftingInventory inv, World world) {
		for (int x = 0; x <= inv.func_174922_i() - recipeWidth; x++) {
			for (int y = 0; y <= inv.func_174923_h() - recipeHeight; y++) {
				if (matchesAt(inv, x, y, true) || matchesAt(inv, x, y, false))
					return true;
			}
		}
		return false;
	}

	private boolean matchesAt(CraftingInventory inv, int offsetX, int offsetY, boolean mirrored) {
		for (int x = 0; x < inv.func_174922_i(); x++) {
			for (int y = 0; y < inv.func_174923_h(); y++) {
				int patternX = x - offsetX;
				int patternY = y - offsetY;
				Ingredient ingredient = Ingredient.field_193370_a;
				if (patternX >= 0 && patternY >= 0 && patternX < recipeWidth && patternY < recipeHeight)
					ingredient = recipeItems.get(mirrored ? recipeWidth - patternX - 1 + patternY * recipeWidth : patternX + patternY * recipeWidth);
				if (!ingredient.test(inv.func_70301_a(x + y * inv.func_174922_i())))
					return false;
			}
		}
		return true;
	}

	@Override
	public ItemStack func_77572_b(CraftingInventory inv) {
		return func_77571_b().func_77946_l();
	}

	public int getRecipeWidth() {
		return recipeWidth;
	}

	public int getRecipeHeight() {
		return recipeHeight;
	}

	public static ItemStack deserializeItem(JsonObject json) {
		String name = json.get("item").getAsString();
		Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(name));
		if (item == null)
			throw new JsonParseException("Unknown item '" + name + "'");
		return new ItemStack(item, json.has("count") ? json.get("count").getAsInt() : 1);
	}

	public static class Serializer extends ForgeRegistryEntry<IRecipeSerializer<?>> implements IRecipeSerializer<ShapedRecipe> {
		@Override
		public ShapedRecipe func_199425_a_(ResourceLocation recipeId, JsonObject json) {
			String group = json.has("group") ? json.get("group").getAsString() : "";
			Map<String, Ingredient> keys = new HashMap<>();
			for (Map.Entry<String, JsonElement> key : json.getAsJsonObject("key").entrySet())
				keys.put(key.getKey(), Ingredient.fromJson(key.getValue()));
			// Putting the blank symbol after the key silently replaces any " " entry the JSON
			// defined; Minecraft rejects that key as reserved, as it does keys longer than one
			// character.
			keys.put(" ", Ingredient.field_193370_a);
			JsonArray pattern = json.getAsJsonArray("pattern");
			int height = pattern.size();
			// Width comes from the first row alone and the pattern is used as written: unlike
			// Minecraft, nothing trims blank edge rows or columns, caps it at three by three,
			// requires equal row widths or flags unused keys; a shorter later row makes substring
			// throw, and a longer one is cut.
			int width = pattern.get(0).getAsString().length();
			NonNullList<Ingredient> items = NonNullList.func_191197_a(width * height, Ingredient.field_193370_a);
			for (int y = 0; y < height; y++) {
				String row = pattern.get(y).getAsString();
				for (int x = 0; x < width; x++) {
					Ingredient ingredient = keys.get(row.substring(x, x + 1));
					if (ingredient == null)
						throw new JsonParseException("Pattern references symbol '" + row.charAt(x) + "' but it's not defined in the key");
					items.set(x + y * width, ingredient);
				}
			}
			return new ShapedRecipe(recipeId, group, width, height, items, deserializeItem(json.getAsJsonObject("result")));
		}

		@Override
		public ShapedRecipe func_199426_a_(ResourceLocation recipeId, PacketBuffer buffer) {
			int width = buffer.func_150792_a();
			int height = buffer.func_150792_a();
			String group = buffer.readString();
			NonNullList<Ingredient> items = NonNullList.func_191197_a(width * height, Ingredient.field_193370_a);
			for (int i = 0; i < items.size(); i++)
				items.set(i, Ingredient.read(buffer));
			return new ShapedRecipe(recipeId, group, width, height, items, buffer.readItemStack());
		}

		@Override
		public void func_199427_a_(PacketBuffer buffer, ShapedRecipe recipe) {
			buffer.func_150787_b(recipe.recipeWidth);
			buffer.func_150787_b(recipe.recipeHeight);
			buffer.writeString(recipe.group);
			for (Ingredient ingredient : recipe.recipeItems)
				ingredient.write(buffer);
			buffer.writeItemStack(recipe.recipeOutput);
		}
	}
}
