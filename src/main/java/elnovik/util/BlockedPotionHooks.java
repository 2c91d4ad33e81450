/*
 * Keeps blocked potions out of brewing results, tipped arrow crafting and creative lists. Plain,
 * splash and lingering bottles are checked against a small blocked set of slow falling, leaping
 * and turtle master variants. Tipped arrows use that set plus night vision, invisibility, fire
 * resistance, swiftness, water breathing and strength variants. Matching looks only at the path of
 * the potion's registry name, so a potion with the same path under another namespace is treated
 * the same way.
 */
package elnovik.util;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionUtils;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;

public final class BlockedPotionHooks {
    private static final String SLOW_FALLING_PATH = "slow_falling";
    private static final String LONG_SLOW_FALLING_PATH = "long_slow_falling";
    private static final String LEAPING_PATH = "leaping";
    private static final String LONG_LEAPING_PATH = "long_leaping";
    private static final String STRONG_LEAPING_PATH = "strong_leaping";
    private static final String TURTLE_MASTER_PATH = "turtle_master";
    private static final String LONG_TURTLE_MASTER_PATH = "long_turtle_master";
    private static final String STRONG_TURTLE_MASTER_PATH = "strong_turtle_master";
    private static final String NIGHT_VISION_PATH = "night_vision";
    private static final String LONG_NIGHT_VISION_PATH = "long_night_vision";
    private static final String INVISIBILITY_PATH = "invisibility";
    private static final String LONG_INVISIBILITY_PATH = "long_invisibility";
    private static final String FIRE_RESISTANCE_PATH = "fire_resistance";
    private static final String LONG_FIRE_RESISTANCE_PATH = "long_fire_resistance";
    private static final String SWIFTNESS_PATH = "swiftness";
    private static final String LONG_SWIFTNESS_PATH = "long_swiftness";
    private static final String STRONG_SWIFTNESS_PATH = "strong_swiftness";
    private static final String WATER_BREATHING_PATH = "water_breathing";
    private static final String LONG_WATER_BREATHING_PATH = "long_water_breathing";
    private static final String STRENGTH_PATH = "strength";
    private static final String LONG_STRENGTH_PATH = "long_strength";
    private static final String STRONG_STRENGTH_PATH = "strong_strength";

    private BlockedPotionHooks() {
    }

    /**
     * Returns the shared empty stack in place of a blocked bottle. Empty stacks and every other
     * item pass through unchanged.
     */
    public static ItemStack sanitizeBrewingOutput(ItemStack stack) {
        if (!stack.func_190926_b() && isBlockedPotionBottleStack(stack)) {
            return ItemStack.field_190927_a;
        }
        return stack;
    }

    /**
     * Removes blocked bottles from the list in place. Tipped arrows and other items are left for
     * their own filters.
     */
    public static void filterCreativePotions(NonNullList<ItemStack> items) {
        items.removeIf(BlockedPotionHooks::isBlockedPotionBottleStack);
    }

    /**
     * Works like the bottle case but uses the wider tipped arrow set.
     */
    public static ItemStack sanitizeTippedArrowCraftOutput(ItemStack stack) {
        if (!stack.func_190926_b() && isBlockedTippedArrowStack(stack)) {
            return ItemStack.field_190927_a;
        }
        return stack;
    }

    public static void filterCreativeTippedArrows(NonNullList<ItemStack> items) {
        items.removeIf(BlockedPotionHooks::isBlockedTippedArrowStack);
    }

    /**
     * Appends one stack per blocked potion for each of the three bottle kinds, in registry order.
     * With all eight blocked potions registered, this adds 24 stacks.
     */
    public static void addBlockedPotionStacks(NonNullList<ItemStack> items) {
        addBlockedPotionStacks(items, Items.field_151068_bn);
        addBlockedPotionStacks(items, Items.field_185155_bH);
        addBlockedPotionStacks(items, Items.field_185156_bI);
    }

    /**
     * Appends one tipped arrow for each registered potion in the arrow set. That is 22 arrows when
     * all 8 bottle paths and 14 arrow-only paths are registered.
     */
    public static void addBlockedTippedArrowStacks(NonNullList<ItemStack> items) {
        for (Potion potion : Registry.field_212621_j) {
            if (isBlockedTippedArrowPotion(potion)) {
                items.add(PotionUtils.func_185188_a(new ItemStack(Items.field_185167_i), potion));
            }
        }
    }

    private static void addBlockedPotionStacks(NonNullList<ItemStack> items, Item containerItem) {
        for (Potion potion : Registry.field_212621_j) {
            if (!isBlockedPotion(potion)) {
                continue;
            }
            items.add(PotionUtils.func_185188_a(new ItemStack(containerItem), potion));
        }
    }

    /**
     * Only the three bottle items are checked, so a tipped arrow or any other item is never a
     * blocked bottle here.
     */
    private static boolean isBlockedPotionBottleStack(ItemStack stack) {
        Item item = stack.func_77973_b();
        if (item != Items.field_151068_bn
                && item != Items.field_185155_bH
                && item != Items.field_185156_bI) {
            return false;
        }
        return hasBlockedPotion(stack);
    }

    private static boolean isBlockedTippedArrowStack(ItemStack stack) {
        return stack.func_77973_b() == Items.field_185167_i && hasBlockedTippedArrowPotion(stack);
    }

    private static boolean hasBlockedPotion(ItemStack stack) {
        return isBlockedPotion(PotionUtils.func_185191_c(stack));
    }

    private static boolean hasBlockedTippedArrowPotion(ItemStack stack) {
        return isBlockedTippedArrowPotion(PotionUtils.func_185191_c(stack));
    }

    /**
     * A potion whose path cannot be read counts as not blocked.
     */
    private static boolean isBlockedPotion(Potion potion) {
        String path = getPotionPath(potion);
        if (path == null) {
            return false;
        }

        return SLOW_FALLING_PATH.equals(path)
                || LONG_SLOW_FALLING_PATH.equals(path)
                || LEAPING_PATH.equals(path)
                || LONG_LEAPING_PATH.equals(path)
                || STRONG_LEAPING_PATH.equals(path)
                || TURTLE_MASTER_PATH.equals(path)
                || LONG_TURTLE_MASTER_PATH.equals(path)
                || STRONG_TURTLE_MASTER_PATH.equals(path);
    }

    private static boolean isBlockedTippedArrowPotion(Potion potion) {
        String path = getPotionPath(potion);
        if (path == null) {
            return false;
        }

        // Reusing isBlockedPotion means every potion blocked for bottles is also blocked for
        // arrows.
        return isBlockedPotion(potion)
                || NIGHT_VISION_PATH.equals(path)
                || LONG_NIGHT_VISION_PATH.equals(path)
                || INVISIBILITY_PATH.equals(path)
                || LONG_INVISIBILITY_PATH.equals(path)
                || FIRE_RESISTANCE_PATH.equals(path)
                || LONG_FIRE_RESISTANCE_PATH.equals(path)
                || SWIFTNESS_PATH.equals(path)
                || LONG_SWIFTNESS_PATH.equals(path)
                || STRONG_SWIFTNESS_PATH.equals(path)
                || WATER_BREATHING_PATH.equals(path)
                || LONG_WATER_BREATHING_PATH.equals(path)
                || STRENGTH_PATH.equals(path)
                || LONG_STRENGTH_PATH.equals(path)
                || STRONG_STRENGTH_PATH.equals(path);
    }

    /**
     * Returns the path of the registry name, without its namespace. Returns null when the potion
     * or its registry name is null.
     */
    private static String getPotionPath(Potion potion) {
        if (potion == null) {
            return null;
        }

        ResourceLocation registryName = potion.getRegistryName();
        if (registryName == null) {
            return null;
        }

        return registryName.func_110623_a();
    }
}
