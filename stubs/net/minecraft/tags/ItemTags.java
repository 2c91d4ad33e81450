// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.tags;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemTags {
	private static Map<ResourceLocation, Collection<Item>> collection = Collections.emptyMap();
	public static final Tag<Item> field_199905_b = makeWrapperTag("planks");

	private static Tag<Item> makeWrapperTag(String name) {
		return new Tag<>(new ResourceLocation(name), id -> collection.getOrDefault(id, Collections.emptySet()));
	}

	/** What the server does when it loads its data packs: the item tags are read anew. */
	public static void reload() {
		collection = Tag.load("items", ForgeRegistries.ITEMS::getValue);
	}

	public static Tag<Item> getTag(ResourceLocation id) {
		return new Tag<>(id, key -> collection.getOrDefault(key, Collections.emptySet()));
	}
}
