/*
 * Fires crafting events for the local player through Forge's hooks and checks that the custom
 * recipe book unlocks the birch-planks recipe only when the output matches and the inventory is a
 * crafting grid. An unlocked recipe is stored in the player's persisted data and mirrored to the
 * client. The test then opens the inventory screen, finds the book's open button among its
 * children and clicks it to reach the book screen. The finally block closes the screen and deletes
 * the stored book so later tests start with nothing unlocked.
 */
package elnovik.recipebook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.screen.inventory.InventoryScreen;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.CraftingInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.hooks.BasicEventHooks;

public class CustomRecipeBookManagerTest {
	@Test
	public void craftingARecipeUnlocksItInTheBookAndTheClientLearnsIt() {
		ServerPlayerEntity player = StartedMod.localPlayer();
		ResourceLocation planks = new ResourceLocation("minecraft:birch_planks");
		// A 2 by 2 crafting grid with a single item in its first slot stands in for the player's
		// crafting area.
		CraftingInventory grid = new CraftingInventory(player.field_71069_bz, 2, 2);
		grid.func_70299_a(0, new ItemStack(Items.field_221556_I));
		try {
			// another output than the recipe's, or no crafting grid, unlocks nothing
			BasicEventHooks.firePlayerCraftingEvent(player, new ItemStack(Items.field_221556_I), grid);
			// A plain 4-slot Inventory is not a crafting grid, so even the right output of 4
			// unlocks nothing.
			BasicEventHooks.firePlayerCraftingEvent(player, new ItemStack(Items.field_221586_n, 4), new Inventory(4));
			assertFalse(CustomRecipeBookManager.isClientRecipeUnlocked(planks));

			BasicEventHooks.firePlayerCraftingEvent(player, new ItemStack(Items.field_221586_n, 4), grid);
			// The recipe name sits at index 0 of a list tag of type 8, the NBT string type, under
			// PlayerPersisted, CustomRecipeBook, UnlockedRecipes.
			assertTrue(player.getPersistentData().func_74775_l("PlayerPersisted").func_74775_l("CustomRecipeBook").func_150295_c("UnlockedRecipes", 8).func_150307_f(0).equals(planks.toString()));
			// No tick runs between the event and this check, so the client copy is updated as part
			// of handling the event.
			assertTrue(CustomRecipeBookManager.isClientRecipeUnlocked(planks));

			// the inventory's recipe button opens the book
			Minecraft minecraft = Minecraft.func_71410_x();
			minecraft.func_147108_a(new InventoryScreen(minecraft.field_71439_g));
			RecipeBookOpenButton button = null;
			for (IGuiEventListener child : minecraft.field_71462_r.children()) {
				if (child instanceof RecipeBookOpenButton)
					button = (RecipeBookOpenButton) child;
			}
			assertNotNull(button);
			// The click lands one pixel inside the button's corner, as a user's click would.
			minecraft.field_71462_r.mouseClicked(button.x + 1, button.y + 1, 0);
			assertTrue(minecraft.field_71462_r instanceof CustomRecipeBookScreen);
			StartedMod.host().tick();
		} finally {
			Minecraft.func_71410_x().func_147108_a(null);
			// Only the book's compound is removed; the rest of PlayerPersisted stays.
			player.getPersistentData().func_74775_l("PlayerPersisted").func_82580_o("CustomRecipeBook");
		}
	}
}
