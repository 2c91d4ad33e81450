/*
 * Reads the server's recipes, keyed by id, and checks the tuning. Blocked recipes must be absent,
 * birch planks must give the remapped output from a new input, and the shield recipe must be the
 * three-row replacement. A data pack reload must not bring back the blocked white bed recipe.
 */
package elnovik.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.ShapedRecipe;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;

public class VanillaRecipeTuningTest {
	@Test
	public void atServerStartBlockedRecipesAreGoneRemappedOnesGiveTheirNewOutputAndReplacedOnesAreRebuilt() {
		// Recipes are keyed by id so each check looks up a single recipe directly.
		Map<ResourceLocation, IRecipe<?>> recipes = new HashMap<>();
		for (IRecipe<?> recipe : StartedMod.host().getServer().func_199529_aN().func_199510_b())
			recipes.put(recipe.func_199560_c(), recipe);
		// Blocked recipes must be missing entirely, not left in place with empty output.
		assertNull(recipes.get(new ResourceLocation("minecraft:white_bed")));
		assertNull(recipes.get(new ResourceLocation("minecraft:shulker_box_coloring")));

		IRecipe<?> planks = recipes.get(new ResourceLocation("minecraft:birch_planks"));
		assertSame(Items.field_221586_n, planks.func_77571_b().func_77973_b());
		assertEquals(4, planks.func_77571_b().func_190916_E());
		// Ingredient 0 of the planks recipe must accept this item.
		assertTrue(planks.func_192400_c().get(0).test(new ItemStack(Items.field_221556_I)));

		ShapedRecipe shield = (ShapedRecipe) recipes.get(new ResourceLocation("minecraft:shield"));
		assertEquals(3, shield.getRecipeHeight());
		assertSame(Items.field_185159_cQ, shield.func_77571_b().func_77973_b());
		// the game's shield has planks beside its iron ingot on top, the replacement three ingots over the planks
		assertTrue(shield.func_192400_c().get(0).test(new ItemStack(Items.field_151042_j)));
		// With a width of three, index 4 is the middle of the second row.
		assertTrue(shield.func_192400_c().get(4).test(new ItemStack(Items.field_221586_n)));
		// The iron door recipe must give exactly one door.
		assertEquals(1, recipes.get(new ResourceLocation("minecraft:iron_door")).func_77571_b().func_190916_E());
	}

	@Test
	public void aDataPackReloadKeepsTheTuning() {
		MinecraftServer server = StartedMod.host().getServer();
		// The reload rebuilds the recipe manager from data, so the tuning has to be applied again
		// afterward for this check to pass.
		server.func_193031_aM();
		assertTrue(server.func_199529_aN().func_199510_b().stream().noneMatch(recipe -> recipe.func_199560_c().equals(new ResourceLocation("minecraft:white_bed"))));
	}
}
