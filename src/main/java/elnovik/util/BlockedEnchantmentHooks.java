/*
 * Removes blocked enchantments from a list of enchantment choices, working in place.
 */
package elnovik.util;

import elnovik.procedures.MendingDisableHandler;

import java.util.List;

import net.minecraft.enchantment.EnchantmentData;

public final class BlockedEnchantmentHooks {
    private BlockedEnchantmentHooks() {
    }

    /**
     * Also removes null entries and entries with no enchantment. The same list is returned, so it
     * must be mutable. A null list is returned as null.
     */
    public static List<EnchantmentData> filterBlockedEnchantmentData(List<EnchantmentData> enchantments) {
        if (enchantments == null) {
            return null;
        }

        enchantments.removeIf(data -> data == null || data.field_76302_b == null
                || MendingDisableHandler.isBlockedEnchantment(data.field_76302_b));
        return enchantments;
    }
}
