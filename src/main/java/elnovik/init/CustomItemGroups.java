/*
 * Holds a constant switch for an extra item group, which isUnobtainableTabEnabled reports, along
 * with a private helper that builds an enchanted book stack.
 */
package elnovik.init;

import net.minecraft.enchantment.EnchantmentData;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.item.EnchantedBookItem;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;

public final class CustomItemGroups {
    public static final boolean ENABLE_UNOBTAINABLE_TAB = false;
    public static final ItemGroup UNOBTAINABLE_ITEMS = null;

    private CustomItemGroups() {
    }

    public static boolean isUnobtainableTabEnabled() {
        return ENABLE_UNOBTAINABLE_TAB;
    }

    private static ItemStack createMendingBook() {
        // The book carries a single enchantment entry at level 1.
        return EnchantedBookItem.func_92111_a(
                new EnchantmentData(Enchantments.field_185296_A, 1)
        );
    }
}
