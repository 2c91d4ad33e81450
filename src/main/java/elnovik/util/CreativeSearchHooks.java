/*
 * Filters creative menu lists. Search results lose unobtainable items, stacks with blocked
 * enchantments, blocked potions and blocked tipped arrows. Enchanted book lists lose books that
 * carry a blocked enchantment.
 */
package elnovik.util;

import elnovik.init.VanillaUnobtainableItems;
import elnovik.procedures.MendingDisableHandler;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public final class CreativeSearchHooks {
    private CreativeSearchHooks() {
    }

    /**
     * Filters in place in three passes. A null list is ignored.
     */
    public static void filterCreativeSearchResults(NonNullList<ItemStack> items) {
        if (items == null) {
            return;
        }

        items.removeIf(CreativeSearchHooks::shouldHideFromCreativeSearch);
        BlockedPotionHooks.filterCreativePotions(items);
        BlockedPotionHooks.filterCreativeTippedArrows(items);
    }

    public static void filterCreativeEnchantedBooks(NonNullList<ItemStack> items) {
        if (items == null) {
            return;
        }

        items.removeIf(CreativeSearchHooks::containsBlockedEnchantments);
    }

    /**
     * Empty stacks are kept. An unobtainable item is hidden without its enchantments being read.
     */
    private static boolean shouldHideFromCreativeSearch(ItemStack stack) {
        if (stack.func_190926_b()) {
            return false;
        }

        if (VanillaUnobtainableItems.contains(stack.func_77973_b())) {
            return true;
        }

        return containsBlockedEnchantments(stack);
    }

    /**
     * Returns true as soon as any enchantment on the stack is blocked. A stack with no
     * enchantments returns false.
     */
    private static boolean containsBlockedEnchantments(ItemStack stack) {
        for (Enchantment enchantment : EnchantmentHelper.func_82781_a(stack).keySet()) {
            if (MendingDisableHandler.isBlockedEnchantment(enchantment)) {
                return true;
            }
        }
        return false;
    }
}
