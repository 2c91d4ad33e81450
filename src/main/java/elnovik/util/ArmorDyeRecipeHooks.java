/*
 * Decides whether a crafting grid that holds vanilla leather armor together with any dye should
 * have its vanilla dyeing blocked.
 */
package elnovik.util;

import net.minecraft.inventory.CraftingInventory;
import net.minecraft.item.DyeItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;

public final class ArmorDyeRecipeHooks {
    private ArmorDyeRecipeHooks() {
    }

    /**
     * Returns true only when the grid holds at least one of the four leather armor pieces and at
     * least one DyeItem, in any slots. Other items do not change the result. A null inventory
     * returns false.
     */
    public static boolean shouldBlockVanillaLeatherArmorDye(CraftingInventory inventory) {
        if (inventory == null) {
            return false;
        }

        boolean hasVanillaLeatherArmor = false;
        boolean hasDye = false;

        for (int slot = 0; slot < inventory.func_70302_i_(); slot++) {
            ItemStack stack = inventory.func_70301_a(slot);
            if (stack.func_190926_b()) {
                continue;
            }

            Item item = stack.func_77973_b();
            if (isVanillaLeatherArmor(item)) {
                hasVanillaLeatherArmor = true;
                continue;
            }

            if (item instanceof DyeItem) {
                hasDye = true;
            }
        }

        return hasVanillaLeatherArmor && hasDye;
    }

    private static boolean isVanillaLeatherArmor(Item item) {
        return item == Items.field_151024_Q
                || item == Items.field_151027_R
                || item == Items.field_151026_S
                || item == Items.field_151021_T;
    }
}
