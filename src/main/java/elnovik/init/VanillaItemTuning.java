/*
 * Adjusts stock items once, during mod common setup: onCommonSetup writes new durability values
 * into a fixed set of items and one defense value into one armor item, then changes creative-tab
 * membership. Every write uses reflection. Durability and defense fields are found by matching a
 * field's current value against the value the item reports. The tab field is found once, by type,
 * when the class loads. When no ItemGroup field exists, both tab steps log a warning and do
 * nothing, while the durability and defense steps still run.
 */
package elnovik.init;

import java.lang.reflect.Field;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.minecraft.item.ArmorItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.Items;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * Registered on the mod event bus so onCommonSetup receives FMLCommonSetupEvent; the private
 * constructor means the class is only used through its static members.
 */
@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class VanillaItemTuning {
    private static final int SHIELD_MAX_DAMAGE = 235;
    private static final int BOW_MAX_DAMAGE = 192;
    /**
     * Resolved during class initialization, before any setup step runs; it stays null when Item
     * declares no field of type ItemGroup, and both tab steps check for that before use.
     */
    private static final Field ITEM_GROUP_FIELD = findItemGroupField();

    private VanillaItemTuning() {
    }

    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        // The steps run in a fixed order: durability, defense, decoration-tab moves, then the
        // unobtainable list. If an item appears in both tab lists, the later pass leaves its tab
        // as null.
        setShieldDurability(SHIELD_MAX_DAMAGE);
        setItemDurability(Items.field_151031_f, BOW_MAX_DAMAGE);
        setBetaArmorDurabilities();
        setBetaArmorProtectionValues();
        moveItemsToDecorationTab();
        moveBlockedItemsToUnobtainableTab();
    }

    private static void setShieldDurability(int maxDamage) {
        setItemDurability(Items.field_185159_cQ, maxDamage);
    }

    private static void setBetaArmorDurabilities() {
        // Helmet, chestplate, leggings and boots durability per armor material.
        setArmorDurabilitySet(Items.field_151024_Q, Items.field_151027_R, Items.field_151026_S, Items.field_151021_T, 33, 48, 45, 39);
        setArmorDurabilitySet(Items.field_151020_U, Items.field_151023_V, Items.field_151022_W, Items.field_151029_X, 114, 144, 138, 126);
        setArmorDurabilitySet(Items.field_151028_Y, Items.field_151030_Z, Items.field_151165_aa, Items.field_151167_ab, 132, 192, 180, 156);
        setArmorDurabilitySet(Items.field_151169_ag, Items.field_151171_ah, Items.field_151149_ai, Items.field_151151_aj, 66, 96, 90, 78);
        setArmorDurabilitySet(Items.field_151161_ac, Items.field_151163_ad, Items.field_151173_ae, Items.field_151175_af, 264, 384, 360, 312);
    }

    private static void setArmorDurabilitySet(Item helmet, Item chestplate, Item leggings, Item boots,
                                              int helmetMaxDamage, int chestplateMaxDamage,
                                              int leggingsMaxDamage, int bootsMaxDamage) {
        setItemDurability(helmet, helmetMaxDamage);
        setItemDurability(chestplate, chestplateMaxDamage);
        setItemDurability(leggings, leggingsMaxDamage);
        setItemDurability(boots, bootsMaxDamage);
    }

    private static void setBetaArmorProtectionValues() {
        // Only one armor item gets a new defense value; its durability is set separately as the
        // chestplate argument of the fourth setArmorDurabilitySet call above.
        setArmorDefense(Items.field_151171_ah, 4);
    }

    /**
     * Finds the storage slot by value. It reads the current value from func_77612_l, then scans
     * Item's declared fields in declaration order and overwrites the first int field holding that
     * same value. For the call with BOW_MAX_DAMAGE, the first matching field becomes 192 and the
     * method returns. If no field matches, a warning is logged and the item keeps its value.
     */
    private static void setItemDurability(Item item, int maxDamage) {
        int originalMaxDamage = item.func_77612_l();
        for (Field field : Item.class.getDeclaredFields()) {
            // Only primitive int fields are candidates; boxed Integer and other numeric types are
            // skipped.
            if (field.getType() != Integer.TYPE) {
                continue;
            }
            try {
                field.setAccessible(true);
                if (field.getInt(item) == originalMaxDamage) {
                    field.setInt(item, maxDamage);
                    Asdf1234Mod.LOGGER.info("Set vanilla item '{}' durability from {} to {}", item.getRegistryName(), originalMaxDamage, maxDamage);
                    // Returning on the first match means at most one field is written per call.
                    return;
                }
            } catch (IllegalAccessException ignored) {
                // Keep trying other int fields until the matching max-damage slot is found.
            }
        }
        Asdf1234Mod.LOGGER.warn("Failed to update vanilla item '{}' durability, keeping default value {}", item.getRegistryName(), originalMaxDamage);
    }

    /**
     * Uses the same value-matching scan as setItemDurability, but over ArmorItem's own declared
     * int fields and keyed on func_200881_e. An argument that is not an ArmorItem returns without
     * any log line.
     */
    private static void setArmorDefense(Item item, int defenseValue) {
        if (!(item instanceof ArmorItem)) {
            return;
        }
        ArmorItem armorItem = (ArmorItem) item;
        int originalDefense = armorItem.func_200881_e();
        for (Field field : ArmorItem.class.getDeclaredFields()) {
            if (field.getType() != Integer.TYPE) {
                continue;
            }
            try {
                field.setAccessible(true);
                if (field.getInt(item) == originalDefense) {
                    field.setInt(item, defenseValue);
                    Asdf1234Mod.LOGGER.info("Set vanilla armor '{}' defense from {} to {}", item.getRegistryName(), originalDefense, defenseValue);
                    return;
                }
            } catch (IllegalAccessException ignored) {
                // Keep trying other int fields until the matching defense slot is found.
            }
        }
        Asdf1234Mod.LOGGER.warn("Failed to update vanilla armor '{}' defense, keeping default value {}", item.getRegistryName(), originalDefense);
    }

    /**
     * Clears the tab of every item from VanillaUnobtainableItems.orderedItems() and counts each
     * clear that succeeds. The count is logged in both branches; only the message differs,
     * depending on CustomItemGroups.isUnobtainableTabEnabled().
     */
    private static void moveBlockedItemsToUnobtainableTab() {
        if (ITEM_GROUP_FIELD == null) {
            Asdf1234Mod.LOGGER.warn("Failed to resolve the vanilla item creative-tab field, unobtainable tab migration skipped");
            return;
        }
        int movedCount = 0;
        for (Item item : VanillaUnobtainableItems.orderedItems()) {
            if (removeFromDefaultCreativeTabs(item)) {
                movedCount++;
            }
        }
        if (CustomItemGroups.isUnobtainableTabEnabled()) {
            Asdf1234Mod.LOGGER.info("Removed {} vanilla items from the default creative tabs and exposed them through '{}'", movedCount, describeItemGroup(CustomItemGroups.UNOBTAINABLE_ITEMS));
            return;
        }
        Asdf1234Mod.LOGGER.info("Removed {} vanilla items from the default creative tabs while the unobtainable tab is disabled", movedCount);
    }

    /**
     * Both items get ItemGroup.field_78031_c as their tab through moveItemToCreativeTab, which
     * logs only when the tab actually changes.
     */
    private static void moveItemsToDecorationTab() {
        if (ITEM_GROUP_FIELD == null) {
            Asdf1234Mod.LOGGER.warn("Failed to resolve the vanilla item creative-tab field, decoration-tab migration skipped");
            return;
        }
        moveItemToCreativeTab(Items.field_221749_dK, ItemGroup.field_78031_c);
        moveItemToCreativeTab(Items.field_222035_iX, ItemGroup.field_78031_c);
    }

    /**
     * Sets the tab field to null, not to another tab, so the item is left with no tab. It returns
     * false only when reflective access throws.
     */
    private static boolean removeFromDefaultCreativeTabs(Item item) {
        try {
            ItemGroup originalGroup = (ItemGroup) ITEM_GROUP_FIELD.get(item);
            ITEM_GROUP_FIELD.set(item, null);
            return true;
        } catch (IllegalAccessException ignored) {
            Asdf1234Mod.LOGGER.warn("Failed to remove vanilla item '{}' from the default creative tabs", item.getRegistryName());
            return false;
        }
    }

    private static void moveItemToCreativeTab(Item item, ItemGroup targetGroup) {
        try {
            ItemGroup originalGroup = (ItemGroup) ITEM_GROUP_FIELD.get(item);
            // Identity comparison: an item that is already in the target tab is left untouched and
            // nothing is logged.
            if (originalGroup == targetGroup) {
                return;
            }
            ITEM_GROUP_FIELD.set(item, targetGroup);
            Asdf1234Mod.LOGGER.info("Moved vanilla item '{}' from creative tab '{}' to '{}'", item.getRegistryName(), describeItemGroup(originalGroup), describeItemGroup(targetGroup));
        } catch (IllegalAccessException ignored) {
            Asdf1234Mod.LOGGER.warn("Failed to move vanilla item '{}' to creative tab '{}'", item.getRegistryName(), describeItemGroup(targetGroup));
        }
    }

    /**
     * Null maps to "none" so that log lines can show an item that had no tab before the move.
     */
    private static String describeItemGroup(ItemGroup group) {
        if (group != null) {
            return group.func_200300_c();
        }
        return "none";
    }

    /**
     * Takes the first declared field whose type is exactly ItemGroup, not a subclass, and makes it
     * accessible once so that later get and set calls can reuse it.
     */
    private static Field findItemGroupField() {
        for (Field field : Item.class.getDeclaredFields()) {
            if (field.getType() == ItemGroup.class) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }
}
