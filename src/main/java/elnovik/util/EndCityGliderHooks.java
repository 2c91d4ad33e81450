/*
 * Builds the stack used as the End ship reward: one glider, or one elytra when the glider item
 * cannot be resolved.
 */
package elnovik.util;

import net.mcreator.asdf1234.item.GliderItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;

public final class EndCityGliderHooks {
    private EndCityGliderHooks() {
    }

    public static ItemStack createEndShipRewardStack() {
        Item gliderItem = GliderItem.resolveItem();
        if (gliderItem == null) {
            gliderItem = Items.field_185160_cR;
        }
        return new ItemStack(gliderItem);
    }
}
