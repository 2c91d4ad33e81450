/*
 * Filters and rewrites the server's crafting recipes once the server has started, and again each
 * time the reload listener registered there is called. removeBlockedRecipes walks the recipes the
 * RecipeManager returns and builds a new list. It drops some recipes, swaps hand-built recipes in
 * for two outputs, and asks VanillaRecipeOutputRules whether each remaining output is removed or
 * remapped to another item. The new list is pushed into the manager by reflection, through a void
 * method that takes an Iterable or, failing that, by overwriting its Map field with a freshly
 * grouped immutable map. Nothing is written back when no recipe changed.
 */
package elnovik.init;

import com.google.common.collect.ImmutableMap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.item.crafting.RecipeManager;
import net.minecraft.item.crafting.ShapedRecipe;
import net.minecraft.item.crafting.ShapelessRecipe;
import net.minecraft.item.crafting.ShulkerBoxColoringRecipe;
import net.minecraft.item.crafting.StonecuttingRecipe;
import net.minecraft.resources.IResourceManagerReloadListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStartedEvent;

@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaRecipeTuning {
	private VanillaRecipeTuning() {
	}

	@SubscribeEvent
	public static void onServerStarted(FMLServerStartedEvent event) {
		// The first pass runs here directly, and the listener registered next repeats it each time
		// it is invoked.
		removeBlockedRecipes(event.getServer());
		// The lambda captures the event's server, so every later call filters that same server's
		// RecipeManager.
		event.getServer().func_195570_aF().func_219534_a((IResourceManagerReloadListener) resourceManager -> removeBlockedRecipes(event.getServer()));
	}

	/**
	 * Builds tunedRecipes in the manager's iteration order and files each recipe id into one of
	 * three lists: removed (left out), remapped (rebuilt with a new output) or replaced (swapped
	 * for a fixed recipe). The checks run in order, so the two fixed outputs are replaced before
	 * VanillaRecipeOutputRules is consulted, and those rules never remove or remap them.
	 */
	private static void removeBlockedRecipes(MinecraftServer server) {
		RecipeManager recipeManager = server.func_199529_aN();
		Collection<IRecipe<?>> recipes = recipeManager.func_199510_b();
		List<IRecipe<?>> tunedRecipes = new ArrayList<>(recipes.size());
		List<ResourceLocation> removedRecipeIds = new ArrayList<>();
		List<ResourceLocation> remappedRecipeIds = new ArrayList<>();
		List<ResourceLocation> replacedRecipeIds = new ArrayList<>();

		for (IRecipe<?> recipe : recipes) {
			if (recipe instanceof ShulkerBoxColoringRecipe) {
				removedRecipeIds.add(recipe.func_199560_c());
				continue;
			}

			ItemStack recipeOutput = recipe.func_77571_b();
			// Recipes whose output func_190926_b reports as empty are kept as they are and never
			// reach the rules below.
			if (recipeOutput.func_190926_b()) {
				tunedRecipes.add(recipe);
				continue;
			}

			if (recipeOutput.func_77973_b() == Items.field_185159_cQ) {
				// The replacement keeps the original id, so it takes the same slot in the rebuilt
				// map, and the original ingredients are discarded.
				tunedRecipes.add(createShieldRecipe(recipe.func_199560_c()));
				replacedRecipeIds.add(recipe.func_199560_c());
				continue;
			}

			if (recipeOutput.func_77973_b() == Items.field_222013_iM) {
				tunedRecipes.add(createIronDoorRecipe(recipe.func_199560_c()));
				replacedRecipeIds.add(recipe.func_199560_c());
				continue;
			}

			Item originalOutput = recipeOutput.func_77973_b();
			if (VanillaRecipeOutputRules.shouldRemoveOutput(originalOutput)) {
				removedRecipeIds.add(recipe.func_199560_c());
				continue;
			}

			Item remappedOutput = VanillaRecipeOutputRules.remapOutput(originalOutput);
			// If remapOutput returns the same Item, there is no remap; a different Item triggers a
			// rebuild with that output.
			if (remappedOutput != originalOutput) {
				IRecipe<?> remappedRecipe = remapRecipe(recipe, remappedOutput);
				if (remappedRecipe != null) {
					tunedRecipes.add(remappedRecipe);
					remappedRecipeIds.add(recipe.func_199560_c());
					continue;
				}

				// remapRecipe returns null for recipe classes it cannot rebuild and for a
				// stonecutting recipe with no ingredients; the original recipe then falls through
				// and is kept unchanged.
				Asdf1234Mod.LOGGER.warn("Could not remap recipe {} with serializer {}", recipe.func_199560_c(), recipe.func_199559_b().getRegistryName());
			}

			tunedRecipes.add(recipe);
		}

		// When nothing changed, the manager is not touched and only a warning is logged.
		if (removedRecipeIds.isEmpty() && remappedRecipeIds.isEmpty() && replacedRecipeIds.isEmpty()) {
			Asdf1234Mod.LOGGER.warn("No active recipes were removed or remapped by the vanilla recipe tuning rules");
			return;
		}

		applyTunedRecipes(recipeManager, tunedRecipes);
		// The ids are sorted by string form only for the log; tunedRecipes keeps iteration order.
		Asdf1234Mod.LOGGER.info("Removed {} active recipes: {}", removedRecipeIds.size(), removedRecipeIds.stream().map(ResourceLocation::toString).sorted().collect(Collectors.joining(", ")));
		Asdf1234Mod.LOGGER.info("Remapped {} active recipes: {}", remappedRecipeIds.size(), remappedRecipeIds.stream().map(ResourceLocation::toString).sorted().collect(Collectors.joining(", ")));
		Asdf1234Mod.LOGGER.info("Replaced {} active recipes: {}", replacedRecipeIds.size(), replacedRecipeIds.stream().map(ResourceLocation::toString).sorted().collect(Collectors.joining(", ")));
	}

	/**
	 * Prefers a method on the manager itself and overwrites its fields directly only when no such
	 * method is found or the call fails.
	 */
	private static void applyTunedRecipes(RecipeManager recipeManager, List<IRecipe<?>> tunedRecipes) {
		if (invokeRecipeReplacementMethod(recipeManager, tunedRecipes)) {
			return;
		}

		replaceRecipeMapFields(recipeManager, tunedRecipes);
	}

	/**
	 * Picks the first declared method that returns void and takes one parameter whose type is
	 * Iterable or a subtype of it. getDeclaredMethods has no defined order, and only that first
	 * match is tried.
	 */
	private static boolean invokeRecipeReplacementMethod(RecipeManager recipeManager, Iterable<IRecipe<?>> tunedRecipes) {
		for (Method method : RecipeManager.class.getDeclaredMethods()) {
			if (method.getReturnType() != Void.TYPE || method.getParameterCount() != 1 || !Iterable.class.isAssignableFrom(method.getParameterTypes()[0])) {
				continue;
			}

			try {
				method.setAccessible(true);
				method.invoke(recipeManager, tunedRecipes);
				Asdf1234Mod.LOGGER.info("Updated RecipeManager using reflective method {}", method.getName());
				return true;
			} catch (ReflectiveOperationException exception) {
				// Returns false rather than trying further candidates, handing over to
				// replaceRecipeMapFields.
				Asdf1234Mod.LOGGER.warn("Failed to invoke RecipeManager method {} reflectively, falling back to field replacement", method.getName(), exception);
				return false;
			}
		}

		Asdf1234Mod.LOGGER.warn("Could not find a RecipeManager Iterable replacement method, falling back to direct field replacement");
		return false;
	}

	/**
	 * Groups recipes by the key func_222127_g returns, then by id; a repeated id within one group
	 * keeps the last recipe seen. Each inner map, and then the outer map, becomes an ImmutableMap
	 * copy before being set.
	 */
	private static void replaceRecipeMapFields(RecipeManager recipeManager, Iterable<IRecipe<?>> tunedRecipes) {
		Map<Object, Map<ResourceLocation, IRecipe<?>>> rebuiltRecipes = new java.util.HashMap<>();
		for (IRecipe<?> recipe : tunedRecipes) {
			rebuiltRecipes.computeIfAbsent(recipe.func_222127_g(), ignored -> new java.util.HashMap<>())
					.put(recipe.func_199560_c(), recipe);
		}

		Map<Object, Map<ResourceLocation, IRecipe<?>>> immutableRecipes = new java.util.HashMap<>();
		for (Map.Entry<Object, Map<ResourceLocation, IRecipe<?>>> entry : rebuiltRecipes.entrySet()) {
			immutableRecipes.put(entry.getKey(), ImmutableMap.copyOf(entry.getValue()));
		}

		// Both lookups take the first declared field whose type matches: any Map-typed field for
		// the recipes, any boolean field for the flag.
		Field recipesField = findRecipesField();
		Field erroredField = findErroredFlagField();
		try {
			recipesField.setAccessible(true);
			recipesField.set(recipeManager, ImmutableMap.copyOf(immutableRecipes));
			if (erroredField != null) {
				erroredField.setAccessible(true);
				// The boolean field is set to false after the recipes are stored, and this step is
				// skipped when no boolean field exists.
				erroredField.setBoolean(recipeManager, false);
			}
			Asdf1234Mod.LOGGER.info("Updated RecipeManager by replacing internal recipe fields reflectively");
		} catch (ReflectiveOperationException exception) {
			// Unlike the method path, a failure here is not caught and propagates out of the start
			// or reload handler.
			throw new RuntimeException("Failed to replace RecipeManager recipes reflectively", exception);
		}
	}

	private static Field findRecipesField() {
		for (Field field : RecipeManager.class.getDeclaredFields()) {
			if (Map.class.isAssignableFrom(field.getType())) {
				return field;
			}
		}

		// Thrown outside the try in replaceRecipeMapFields, before anything is written to the
		// manager.
		throw new IllegalStateException("Could not find RecipeManager recipes field");
	}

	private static Field findErroredFlagField() {
		for (Field field : RecipeManager.class.getDeclaredFields()) {
			if (field.getType() == boolean.class) {
				return field;
			}
		}

		// null tells replaceRecipeMapFields to skip resetting the flag.
		return null;
	}

	private static IRecipe<?> createShieldRecipe(ResourceLocation recipeId) {
		// Ingredients are row-major for a 3-wide grid: cells 0-2 form the top row (field_151042_j
		// each) and cells 3-5 the middle row (the ItemTags.field_199905_b tag). In the bottom row,
		// cells 6 and 8 hold Ingredient.field_193370_a and cell 7 holds the tag.
		NonNullList<Ingredient> ingredients = NonNullList.func_191196_a();
		ingredients.add(Ingredient.func_199804_a(new IItemProvider[]{Items.field_151042_j}));
		ingredients.add(Ingredient.func_199804_a(new IItemProvider[]{Items.field_151042_j}));
		ingredients.add(Ingredient.func_199804_a(new IItemProvider[]{Items.field_151042_j}));
		ingredients.add(Ingredient.func_199805_a(ItemTags.field_199905_b));
		ingredients.add(Ingredient.func_199805_a(ItemTags.field_199905_b));
		ingredients.add(Ingredient.func_199805_a(ItemTags.field_199905_b));
		ingredients.add(Ingredient.field_193370_a);
		ingredients.add(Ingredient.func_199805_a(ItemTags.field_199905_b));
		ingredients.add(Ingredient.field_193370_a);
		// Width 3 times height 3 matches the nine ingredients added above, and the output is a
		// single Items.field_185159_cQ.
		return (IRecipe<?>) new ShapedRecipe(recipeId, "", 3, 3, ingredients, new ItemStack(Items.field_185159_cQ, 1));
	}

	private static IRecipe<?> createIronDoorRecipe(ResourceLocation recipeId) {
		// Six field_151042_j cells fill a 2-wide, 3-tall grid, two per row, and the recipe yields
		// one Items.field_222013_iM under the original id.
		NonNullList<Ingredient> ingredients = NonNullList.func_191196_a();
		ingredients.add(Ingredient.func_199804_a(new IItemProvider[]{Items.field_151042_j}));
		ingredients.add(Ingredient.func_199804_a(new IItemProvider[]{Items.field_151042_j}));
		ingredients.add(Ingredient.func_199804_a(new IItemProvider[]{Items.field_151042_j}));
		ingredients.add(Ingredient.func_199804_a(new IItemProvider[]{Items.field_151042_j}));
		ingredients.add(Ingredient.func_199804_a(new IItemProvider[]{Items.field_151042_j}));
		ingredients.add(Ingredient.func_199804_a(new IItemProvider[]{Items.field_151042_j}));
		return (IRecipe<?>) new ShapedRecipe(recipeId, "", 2, 3, ingredients, new ItemStack(Items.field_222013_iM, 1));
	}

	/**
	 * Rebuilds the recipe under its own id and group with the new output, for the three recipe
	 * classes handled here; any other class returns null so the caller keeps the original.
	 */
	private static IRecipe<?> remapRecipe(IRecipe<?> recipe, Item remappedOutput) {
		ItemStack copiedOutput = copyOutput(recipe.func_77571_b(), remappedOutput);
		if (recipe instanceof ShapedRecipe) {
			ShapedRecipe shapedRecipe = (ShapedRecipe) recipe;
			// Width, height and ingredient order are kept, so the grid pattern is unchanged.
			return (IRecipe<?>) new ShapedRecipe(shapedRecipe.func_199560_c(), shapedRecipe.func_193358_e(), shapedRecipe.getRecipeWidth(), shapedRecipe.getRecipeHeight(), copyIngredients(shapedRecipe.func_192400_c()), copiedOutput);
		}

		if (recipe instanceof ShapelessRecipe) {
			ShapelessRecipe shapelessRecipe = (ShapelessRecipe) recipe;
			return (IRecipe<?>) new ShapelessRecipe(shapelessRecipe.func_199560_c(), shapelessRecipe.func_193358_e(), copiedOutput, copyIngredients(shapelessRecipe.func_192400_c()));
		}

		if (recipe instanceof StonecuttingRecipe) {
			StonecuttingRecipe stonecuttingRecipe = (StonecuttingRecipe) recipe;
			NonNullList<Ingredient> ingredients = copyIngredients(stonecuttingRecipe.func_192400_c());
			// StonecuttingRecipe takes a single Ingredient, the first in the list; with an empty
			// list there is nothing to pass, so null is returned.
			if (ingredients.isEmpty()) {
				return null;
			}

			return (IRecipe<?>) new StonecuttingRecipe(stonecuttingRecipe.func_199560_c(), stonecuttingRecipe.func_193358_e(), ingredients.get(0), copiedOutput);
		}

		return null;
	}

	private static ItemStack copyOutput(ItemStack originalOutput, Item remappedOutput) {
		// The count is carried over, e.g. 4 of the old item becomes 4 of remappedOutput. The tag
		// is set from func_74737_b on the original tag only when func_77942_o reports one.
		ItemStack copiedOutput = new ItemStack(remappedOutput, originalOutput.func_190916_E());
		if (originalOutput.func_77942_o()) {
			copiedOutput.func_77982_d(originalOutput.func_77978_p().func_74737_b());
		}
		return copiedOutput;
	}

	/**
	 * Puts the same Ingredient objects into a new NonNullList, so the rebuilt recipe does not
	 * share the list object itself.
	 */
	private static NonNullList<Ingredient> copyIngredients(NonNullList<Ingredient> ingredients) {
		NonNullList<Ingredient> copiedIngredients = NonNullList.func_191196_a();
		copiedIngredients.addAll(ingredients);
		return copiedIngredients;
	}
}
