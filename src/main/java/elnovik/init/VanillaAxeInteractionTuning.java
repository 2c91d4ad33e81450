/*
 * Cancels right-clicks made with any AxeItem on a fixed set of vanilla blocks, so the axe's use on
 * those blocks goes no further. The set is built once as an unmodifiable HashSet. The Forge-bus
 * handler checks the held item first and the clicked block second, and cancels only when both
 * match.
 */
package elnovik.init;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.item.AxeItem;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResultType;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaAxeInteractionTuning {
    /**
     * Matching is by block, so every state of a listed block matches regardless of its properties.
     */
    private static final Set<Block> STRIP_BLOCKED_BLOCKS = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(
                    Blocks.field_196617_K,
                    Blocks.field_196618_L,
                    Blocks.field_196619_M,
                    Blocks.field_196620_N,
                    Blocks.field_196621_O,
                    Blocks.field_196623_P,
                    Blocks.field_196626_Q,
                    Blocks.field_196629_R,
                    Blocks.field_196631_S,
                    Blocks.field_196634_T,
                    Blocks.field_196637_U,
                    Blocks.field_196639_V
            ))
    );

    private VanillaAxeInteractionTuning() {
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        ItemStack heldItem = event.getItemStack();
        // Items that are not an AxeItem, including an empty hand, return before the world is
        // queried.
        if (!(heldItem.func_77973_b() instanceof AxeItem)) {
            return;
        }

        BlockState clickedState = event.getWorld().func_180495_p(event.getPos());
        if (!STRIP_BLOCKED_BLOCKS.contains(clickedState.func_177230_c())) {
            return;
        }

        // Both calls are needed: cancelling stops further handling of the click, and FAIL is the
        // result that the cancelled interaction reports.
        event.setCancellationResult(ActionResultType.FAIL);
        event.setCanceled(true);
    }
}
