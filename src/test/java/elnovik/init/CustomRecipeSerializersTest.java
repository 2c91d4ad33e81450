/*
 * Checks that the mod's two recipe serializers are registered under their asdf1234 names. It then
 * builds a bed grid and finds the asdf1234:custombedfoot recipe on the server. The recipe must be
 * a BedsEnabledShapedRecipe that matches the grid and outputs the custom bed item while the
 * asdfBedsEnabled game rule is on, and stops matching once the rule is off. The client's copy of
 * the recipe is checked while the rule is off, and the rule is turned back on in finally.
 */
package elnovik.init;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import elnovik.recipe.BedsEnabledShapedRecipe;
import net.mcreator.asdf1234.StartedMod;
import net.mcreator.asdf1234.block.CustombedfootBlock;
import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.inventory.CraftingInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.RecipeManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.GameRules;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

public class CustomRecipeSerializersTest {
	/**
	 * The key's name must equal the mod's registered rule name for the lookup below to reach the
	 * same value the recipe reads.
	 */
	private static final GameRules.RuleKey<GameRules.BooleanValue> BEDS_ENABLED = new GameRules.RuleKey<>("asdfBedsEnabled");

	/**
	 * A linear scan by id; it returns null when the id is absent, so the instanceof assertion
	 * below then fails rather than throwing.
	 */
	private static IRecipe<?> recipe(RecipeManager recipes) {
		for (IRecipe<?> recipe : recipes.func_199510_b()) {
			if (recipe.func_199560_c().equals(new ResourceLocation("asdf1234:custombedfoot")))
				return recipe;
		}
		return null;
	}

	@Test
	public void bedRecipeFromTheModsDataMatchesOnlyWhileBedsAreEnabled() {
		MinecraftServer server = StartedMod.host().getServer();
		// assertSame checks that the registry returns the very instance held by
		// CustomRecipeSerializers.
		assertSame(CustomRecipeSerializers.DISABLED_VANILLA_RECIPE, ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation("asdf1234:disabled_vanilla_recipe")));
		assertSame(CustomRecipeSerializers.BEDS_ENABLED_SHAPED_RECIPE, ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation("asdf1234:beds_enabled_shaped")));
		ServerWorld world = server.func_71218_a(DimensionType.field_223227_a_);
		CraftingInventory grid = new CraftingInventory(StartedMod.localPlayer().field_71069_bz, 3, 3);
		// Slots 0 to 2, the top row, get white wool and slots 3 to 5, the middle row, get the
		// second item; the bottom row stays empty.
		for (int i = 0; i < 3; i++) {
			grid.func_70299_a(i, new ItemStack(Blocks.WHITE_WOOL));
			grid.func_70299_a(3 + i, new ItemStack(Items.field_221586_n));
		}
		IRecipe<?> bed = recipe(server.func_199529_aN());
		assertTrue(bed instanceof BedsEnabledShapedRecipe);
		assertTrue(((BedsEnabledShapedRecipe) bed).func_77569_a(grid, world));
		assertSame(CustombedfootBlock.item, bed.func_77571_b().func_77973_b());

		GameRules.BooleanValue bedsEnabled = server.func_200252_aR().func_223585_a(BEDS_ENABLED);
		// The rule is switched off through the server so the change is seen by the server-side
		// matches call that follows.
		bedsEnabled.func_223570_a(false, server);
		try {
			// The grid and the recipe are unchanged from the earlier passing match, so only the
			// rule can explain the failure.
			assertFalse(((BedsEnabledShapedRecipe) bed).func_77569_a(grid, world));
			// the client got the recipe through the serializer's network form, and treats it as enabled
			ClientWorld client = Minecraft.func_71410_x().field_71441_e;
			// The client world's recipe manager is a separate copy, so a server-side rule change
			// does not reach it.
			IRecipe<?> clientBed = recipe(client.func_199532_z());
			assertTrue(clientBed instanceof BedsEnabledShapedRecipe);
			assertTrue(((BedsEnabledShapedRecipe) clientBed).func_77569_a(grid, client));
		} finally {
			// Turning the rule back on in finally keeps a failed assertion from leaving beds
			// disabled for other tests.
			bedsEnabled.func_223570_a(true, server);
		}
	}
}
