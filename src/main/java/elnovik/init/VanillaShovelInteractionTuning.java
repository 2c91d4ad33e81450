/*
 * Cancels right-clicks made with any ShovelItem on a block in PATH_BLOCKED_BLOCKS, which holds one
 * block. The cancel applies only when the clicked face is not DOWN and func_175623_d is true for
 * pos.func_177984_a(); in every other case the handler returns early and the click proceeds as
 * normal.
 */
package elnovik.init;

import java.util.Collections;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ShovelItem;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaShovelInteractionTuning {
	private static final Set<Block> PATH_BLOCKED_BLOCKS = Collections.singleton(Blocks.field_196658_i);

	private VanillaShovelInteractionTuning() {
	}

	@SubscribeEvent
	public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		ItemStack heldItem = event.getItemStack();
		if (!(heldItem.func_77973_b() instanceof ShovelItem)) {
			return;
		}

		if (event.getFace() == Direction.DOWN) {
			return;
		}

		BlockPos pos = event.getPos();
		BlockState clickedState = event.getWorld().func_180495_p(pos);
		if (!PATH_BLOCKED_BLOCKS.contains(clickedState.func_177230_c())) {
			return;
		}

		if (!event.getWorld().func_175623_d(pos.func_177984_a())) {
			return;
		}

		// The cancellation result is set before canceling, so the canceled click reports FAIL.
		event.setCancellationResult(ActionResultType.FAIL);
		event.setCanceled(true);
	}
}
