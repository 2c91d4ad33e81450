/*
 * Works out how much a player's worn armor cuts into a fixed sprint speed bonus of 0.17, and
 * whether sprinting on land or in water is still allowed. Each armor piece adds its material's
 * reduction, scaled by its slot's weight over a total weight of 10, so a full set of one material
 * adds exactly that material's value. A full iron set gives 0.10, which leaves a boost of 0.07 and
 * a multiplier of 1.07. Land sprinting is allowed up to 0.14 of reduction and water sprinting up
 * to 0.07.
 */
package elnovik.procedures;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ArmorItem;
import net.minecraft.item.ArmorMaterial;
import net.minecraft.item.IArmorMaterial;
import net.minecraft.item.ItemStack;

public final class ArmorSprintSpeedHelper {

    /**
     * The slot weights 1+2+3+4 add up to ARMOR_WEIGHT_TOTAL. This makes each material constant
     * below the reduction for a complete set of that material.
     */
    private static final double BASE_SPRINT_SPEED_BOOST_AMOUNT = 0.17D;
    private static final double ARMOR_WEIGHT_TOTAL = 10D;
    /**
     * A full iron set (0.10) stays under this limit and a full diamond set (0.18) goes over it.
     * Mixed sets fall in between, for example a diamond chestplate (0.072) with iron legs, helmet
     * and boots (0.06) gives 0.132, which is still allowed.
     */
    private static final double MAX_ALLOWED_SPRINT_REDUCTION = 0.14D;
    /**
     * A full chain set (0.05) passes this water limit; a full iron set (0.10) does not.
     */
    private static final double MAX_ALLOWED_WATER_SPRINT_REDUCTION = 0.07D;

    private static final double LEATHER_SPRINT_SPEED_REDUCTION = 0D;
    private static final double GOLD_SPRINT_SPEED_REDUCTION = 0.035D;
    private static final double CHAIN_SPRINT_SPEED_REDUCTION = 0.05D;
    private static final double IRON_SPRINT_SPEED_REDUCTION = 0.10D;
    private static final double DIAMOND_SPRINT_SPEED_REDUCTION = 0.18D;

    private ArmorSprintSpeedHelper() {
    }

    public static double getBaseSprintSpeedBoostAmount() {
        return BASE_SPRINT_SPEED_BOOST_AMOUNT;
    }

    public static double getBaseSprintMovementMultiplier() {
        return 1D + BASE_SPRINT_SPEED_BOOST_AMOUNT;
    }

    public static double getSprintSpeedBoostAmount(PlayerEntity player) {
        // The result can go below zero, for example 0.17 - 0.18 = -0.01 with full diamond.
        // getSprintMovementMultiplier returns a plain 1 when sprinting is disallowed, so that
        // value never reaches the multiplier.
        return BASE_SPRINT_SPEED_BOOST_AMOUNT - getArmorSprintSpeedReduction(player);
    }

    public static double getSprintMovementMultiplier(PlayerEntity player) {
        return canSprintWithArmor(player) ? 1D + getSprintSpeedBoostAmount(player) : 1D;
    }

    public static boolean canSprintWithArmor(PlayerEntity player) {
        return getArmorSprintSpeedReduction(player) <= MAX_ALLOWED_SPRINT_REDUCTION;
    }

    public static boolean canWaterSprintWithArmor(PlayerEntity player) {
        return getArmorSprintSpeedReduction(player) <= MAX_ALLOWED_WATER_SPRINT_REDUCTION;
    }

    public static double getArmorSprintSpeedReduction(PlayerEntity player) {
        // A null player counts as wearing no armor, so both sprint checks pass.
        if (player == null) {
            return 0D;
        }

        return getArmorPieceSprintSpeedReduction(player.func_184582_a(EquipmentSlotType.FEET), EquipmentSlotType.FEET)
                + getArmorPieceSprintSpeedReduction(player.func_184582_a(EquipmentSlotType.HEAD), EquipmentSlotType.HEAD)
                + getArmorPieceSprintSpeedReduction(player.func_184582_a(EquipmentSlotType.LEGS), EquipmentSlotType.LEGS)
                + getArmorPieceSprintSpeedReduction(player.func_184582_a(EquipmentSlotType.CHEST), EquipmentSlotType.CHEST);
    }

    private static double getArmorPieceSprintSpeedReduction(ItemStack stack, EquipmentSlotType slot) {
        // Empty stacks and non-armor items in an armor slot add nothing.
        if (stack.func_190926_b() || !(stack.func_77973_b() instanceof ArmorItem)) {
            return 0D;
        }

        double materialReduction = getArmorMaterialSprintSpeedReduction(((ArmorItem) stack.func_77973_b()).func_200880_d());

        if (materialReduction <= 0D) {
            return 0D;
        }

        // Worked example: an iron chestplate gives (4 / 10) * 0.10 = 0.04, and diamond boots give
        // (1 / 10) * 0.18 = 0.018.
        return (getArmorSlotWeight(slot) / ARMOR_WEIGHT_TOTAL) * materialReduction;
    }

    private static double getArmorMaterialSprintSpeedReduction(IArmorMaterial material) {
        if (material == ArmorMaterial.LEATHER) {
            return LEATHER_SPRINT_SPEED_REDUCTION;
        } else if (material == ArmorMaterial.GOLD) {
            return GOLD_SPRINT_SPEED_REDUCTION;
        } else if (material == ArmorMaterial.CHAIN) {
            return CHAIN_SPRINT_SPEED_REDUCTION;
        } else if (material == ArmorMaterial.IRON) {
            return IRON_SPRINT_SPEED_REDUCTION;
        } else if (material == ArmorMaterial.DIAMOND) {
            return DIAMOND_SPRINT_SPEED_REDUCTION;
        }

        // Any material not listed above, including other mods' materials, adds no reduction.
        return 0D;
    }

    private static int getArmorSlotWeight(EquipmentSlotType slot) {
        switch (slot) {
            case FEET:
                return 1;
            case HEAD:
                return 2;
            case LEGS:
                return 3;
            case CHEST:
                return 4;
            // Non-armor slots weigh 0; only the four armor slots are ever passed in here.
            default:
                return 0;
        }
    }
}
