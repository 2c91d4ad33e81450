/*
 * Restricts the offhand to shields. Only an empty stack or a shield counts as valid. Held item
 * swaps that would move anything else into the offhand are refused, and an invalid offhand item is
 * moved back into the inventory.
 */
package elnovik.util;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;

public final class OffhandRestrictionHooks {
    private OffhandRestrictionHooks() {
    }

    public static boolean isValidOffhandItem(ItemStack stack) {
        return stack.func_190926_b() || stack.isShield(null);
    }

    /**
     * Example: with a sword in the main hand the swap is blocked, because the sword would land in
     * the offhand. An empty main hand with a shield in the offhand is allowed. Spectators, and
     * swaps with both hands empty, are always blocked.
     */
    public static boolean shouldBlockHeldItemSwap(ServerPlayerEntity player) {
        if (player.func_175149_v()) {
            return true;
        }

        ItemStack mainHandStack = player.func_184586_b(Hand.MAIN_HAND);
        ItemStack offhandStack = player.func_184586_b(Hand.OFF_HAND);
        if (mainHandStack.func_190926_b() && offhandStack.func_190926_b()) {
            return true;
        }

        return !isValidOffhandItem(mainHandStack);
    }

    public static void sanitizePlayerOffhand(PlayerEntity player) {
        ItemStack offhandStack = player.func_184586_b(Hand.OFF_HAND);
        if (isValidOffhandItem(offhandStack)) {
            return;
        }

        // The stack is copied before the slot is cleared, so the copy still holds the item once
        // the offhand is empty.
        ItemStack removedStack = offhandStack.func_77946_l();
        player.func_184611_a(Hand.OFF_HAND, ItemStack.field_190927_a);

        if (player instanceof ServerPlayerEntity) {
            player.field_71071_by.func_191975_a(player.field_70170_p, removedStack);
        } else {
            // Off the server, the stack is added to the inventory and whatever is left in it
            // afterwards is dropped.
            player.field_71071_by.func_70441_a(removedStack);
            if (!removedStack.func_190926_b()) {
                player.func_71019_a(removedStack, false);
            }
        }

        // Marks the inventory as changed and has the open container check for changes, so the
        // cleared slot is picked up.
        player.field_71071_by.func_70296_d();
        if (player.field_71070_bA != null) {
            player.field_71070_bA.func_75142_b();
        }
    }
}
