// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonObject;

import net.minecraft.inventory.IInventory;
import net.minecraft.resources.DataPackFiles;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;

/** The recipes of the data packs (data/<namespace>/recipes/*.json), each read by the serializer its "type" names, kept by type and id. */
public class RecipeManager {
	private static final Logger LOGGER = LogManager.getLogger();
	private Map<IRecipeType<?>, Map<ResourceLocation, IRecipe<?>>> recipes = ImmutableMap.of();

	public void load() {
		List<IRecipe<?>> loaded = new ArrayList<>();
		for (Map.Entry<ResourceLocation, JsonObject> file : DataPackFiles.list("recipes").entrySet()) {
			// Every listed file is parsed; Forge skips ids whose path starts with an underscore
			// and recipes whose "conditions" are not met, and this stub does neither.
			try {
				String type = file.getValue().get("type").getAsString();
				IRecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(type));
				if (serializer == null)
					throw new IllegalArgumentException("Invalid or unsupported recipe type '" + type + "'");
				IRecipe<?> recipe = serializer.func_199425_a_(file.getKey(), file.getValue());
				if (recipe != null)
					loaded.add(recipe);
			} catch (RuntimeException e) {
				LOGGER.error("Parsing error loading recipe {}", file.getKey(), e);
			}
		}
		replaceRecipes(loaded);
		LOGGER.info("Loaded {} recipes", loaded.size());
	}

	public void replaceRecipes(Iterable<IRecipe<?>> newRecipes) {
		Map<IRecipeType<?>, Map<ResourceLocation, IRecipe<?>>> byType = new HashMap<>();
		for (IRecipe<?> recipe : newRecipes) {
			Map<ResourceLocation, IRecipe<?>> ofType = byType.computeIfAbsent(recipe.func_222127_g(), type -> new HashMap<>());
			if (ofType.put(recipe.func_199560_c(), recipe) != null)
				throw new IllegalStateException("Duplicate recipe ignored with ID " + recipe.func_199560_c());
		}
		recipes = ImmutableMap.copyOf(byType);
	}

	@SuppressWarnings("unchecked")
	public <C extends IInventory, T extends IRecipe<C>> Optional<T> func_215371_a(IRecipeType<T> type, C inv, World world) {
		for (IRecipe<?> recipe : recipes.getOrDefault(type, Collections.emptyMap()).values()) {
			if (((T) recipe).func_77569_a(inv, world))
				return Optional.of((T) recipe);
		}
		return Optional.empty();
	}

	public Collection<IRecipe<?>> func_199510_b() {
		List<IRecipe<?>> all = new ArrayList<>();
		for (Map<ResourceLocation, IRecipe<?>> ofType : recipes.values())
			all.addAll(ofType.values());
		return all;
	}
}
