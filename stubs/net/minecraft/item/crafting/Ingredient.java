// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.Tag;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** What may stand in one slot of a recipe: items, or the items of a tag as they are when asked. */
public final class Ingredient implements Predicate<ItemStack> {
	public static final Ingredient field_193370_a = new Ingredient(Collections.emptyList());
	private final List<Supplier<? extends Iterable<Item>>> values;

	private Ingredient(List<Supplier<? extends Iterable<Item>>> values) {
		this.values = values;
	}

	public static Ingredient func_199804_a(IItemProvider... items) {
		List<Item> list = new ArrayList<>();
		for (IItemProvider item : items)
			list.add(item.func_199767_j());
		return new Ingredient(Collections.singletonList(() -> list));
	}

	public static Ingredient func_199805_a(Tag<Item> tag) {
		return new Ingredient(Collections.singletonList(tag::func_199885_a));
	}

	public ItemStack[] func_193365_a() {
		// The set merges repeated items into one stack, so an item listed twice yields one entry;
		// Minecraft's distinct() compares stacks by identity and keeps both.
		Set<Item> items = new LinkedHashSet<>();
		for (Supplier<? extends Iterable<Item>> value : values)
			value.get().forEach(items::add);
		List<ItemStack> stacks = new ArrayList<>();
		for (Item item : items)
			stacks.add(new ItemStack(item));
		return stacks.toArray(new ItemStack[0]);
	}

	public boolean func_203189_d() {
		return func_193365_a().length == 0;
	}

	@Override
	public boolean test(ItemStack stack) {
		if (stack == null)
			return false;
		if (values.isEmpty())
			return stack.func_190926_b();
		for (ItemStack match : func_193365_a()) {
			if (match.func_77973_b() == stack.func_77973_b())
				return true;
		}
		return false;
	}

	public static Ingredient fromJson(JsonElement json) {
		if (json.isJsonArray()) {
			List<Supplier<? extends Iterable<Item>>> values = new ArrayList<>();
			// An empty array gives an ingredient with no values, which accepts only empty stacks;
			// Minecraft rejects it with "Item array cannot be empty".
			for (JsonElement element : (JsonArray) json)
				values.addAll(fromJson(element).values);
			return new Ingredient(values);
		}
		JsonObject object = json.getAsJsonObject();
		if (object.has("item")) {
			Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(object.get("item").getAsString()));
			if (item == null)
				throw new JsonParseException("Unknown item '" + object.get("item").getAsString() + "'");
			return func_199804_a(item);
		}
		if (object.has("tag"))
			return func_199805_a(ItemTags.getTag(new ResourceLocation(object.get("tag").getAsString())));
		throw new JsonParseException("An ingredient entry needs either a tag or an item");
	}

	public void write(PacketBuffer buffer) {
		ItemStack[] stacks = func_193365_a();
		buffer.func_150787_b(stacks.length);
		for (ItemStack stack : stacks)
			buffer.writeItemStack(stack);
	}

	public static Ingredient read(PacketBuffer buffer) {
		int size = buffer.func_150792_a();
		IItemProvider[] items = new IItemProvider[size];
		for (int i = 0; i < size; i++)
			items[i] = buffer.readItemStack().func_77973_b();
		return size == 0 ? field_193370_a : func_199804_a(items);
	}

	@Override
	public String toString() {
		return Arrays.toString(func_193365_a());
	}
}
