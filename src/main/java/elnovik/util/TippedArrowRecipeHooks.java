/*
 * Decides whether a 3×3 crafting grid holds eight of one item around a single different center
 * item, and builds the crafted stack for it. matchesSplashPotionRecipe only checks whether
 * getSplashPotionCraftResult comes back non-empty, so the two always agree.
 */
package elnovik.util;

import net.minecraft.inventory.CraftingInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.potion.PotionUtils;

public final class TippedArrowRecipeHooks {

	private TippedArrowRecipeHooks() {
	}

	public static boolean matchesSplashPotionRecipe(CraftingInventory inventory) {
		return !getSplashPotionCraftResult(inventory).func_190926_b();
	}

	public static ItemStack getSplashPotionCraftResult(CraftingInventory inventory) {
		// Grids that are null or not exactly 3 wide and 3 tall never match, so 2×2 grids produce
		// the empty stack.
		if (inventory != null && inventory.func_174922_i() == 3 && inventory.func_174923_h() == 3) {
			for (int x = 0; x < inventory.func_174922_i(); x++) {
				for (int y = 0; y < inventory.func_174923_h(); y++) {
					// Slots are read row-major: index = x + y * width, so (1,1) is slot 4, the
					// center.
					ItemStack stack = inventory.func_70301_a(x + y * inventory.func_174922_i());

					// Any empty slot rejects the whole grid, because all nine cells must be
					// filled.
					if (stack.func_190926_b()) {
						return ItemStack.field_190927_a;
					}

					Item item = stack.func_77973_b();

					if (x == 1 && y == 1) {
						if (item != Items.field_185155_bH) {
							return ItemStack.field_190927_a;
						}
					} else if (item != Items.field_151032_g) {
						return ItemStack.field_190927_a;
					}
				}
			}

			// Slot 1 + width is the center, 4 in a 3-wide grid, which the loop has confirmed holds
			// the potion item.
			ItemStack potionStack = inventory.func_70301_a(1 + inventory.func_174922_i());
			ItemStack result = new ItemStack(Items.field_185167_i, 8);

			// The potion data read from the center stack is copied onto the stack of 8 with
			// PotionUtils.
			PotionUtils.func_185188_a(result, PotionUtils.func_185191_c(potionStack));
			PotionUtils.func_185184_a(result, PotionUtils.func_185190_b(potionStack));

			// The caller receives whatever sanitizeTippedArrowCraftOutput returns, not the raw
			// stack.
			return BlockedPotionHooks.sanitizeTippedArrowCraftOutput(result);
		}

		return ItemStack.field_190927_a;
	}
}
