package elnovik.advancements;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.mcreator.asdf1234.block.SpawnpointblockBlock;
import net.minecraft.advancements.Advancement;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.CraftingInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.item.crafting.IRecipeType;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.hooks.BasicEventHooks;

public class ResurrectorAdvancementManagerTest {
	/** Lays the items in a crafting grid, takes what its recipe makes and fires the crafting hook, as the grid's result slot does. */
	private static ItemStack craft(ServerPlayerEntity player, Item... items) {
		CraftingInventory grid = new CraftingInventory(player.field_71069_bz, 3, 3);
		for (int i = 0; i < items.length; i++)
			grid.func_70299_a(i, new ItemStack(items[i]));
		ItemStack result = player.func_184102_h().func_199529_aN().func_215371_a(IRecipeType.field_222149_a, grid, player.field_70170_p).get().func_77572_b(grid);
		BasicEventHooks.firePlayerCraftingEvent(player, result, grid);
		return result;
	}

	@Test
	public void craftingAResurrectorGrantsTheAdvancementAndOtherCraftsDoNot() {
		ServerPlayerEntity player = StartedMod.joinPlayer("Crafter");
		Advancement advancement = player.func_184102_h().func_191949_aK().func_192778_a(new ResourceLocation("asdf1234", "a_place_to_return_to"));

		craft(player, Items.field_221556_I);
		assertFalse(player.func_192039_O().isDone(advancement));
		Item iron = Items.field_151042_j, glowstone = Items.field_151114_aO;
		assertSame(SpawnpointblockBlock.block.func_199767_j(), craft(player, iron, glowstone, iron, glowstone, Items.field_151079_bi, glowstone, iron, glowstone, iron).func_77973_b());
		assertTrue(player.func_192039_O().isDone(advancement));
		player.func_184102_h().func_184103_al().playerLoggedOut(player);
	}
}
