/*
 * Cancels right-click use of a firework rocket while the player is gliding, so rockets give no
 * boost in flight. Other items, and rockets used while not gliding, are left alone.
 */
package elnovik.procedures;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.item.Items;
import net.minecraft.util.ActionResultType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@Asdf1234ModElements.ModElement.Tag
public class DisableElytraFireworkBoostProcedure extends Asdf1234ModElements.ModElement {

	public DisableElytraFireworkBoostProcedure(Asdf1234ModElements instance) {
		super(instance, 200);
		// Registers this instance so its non-static handler receives Forge events.
		MinecraftForge.EVENT_BUS.register(this);
	}

	@SubscribeEvent
	public void onPlayerRightClickItem(PlayerInteractEvent.RightClickItem event) {

		// 玩家为空直接忽略
		if (event.getPlayer() == null) {
			return;
		}

		// 玩家滑翔时，禁止烟花火箭推进
		if (event.getPlayer().func_184613_cA()) {

			// 右键物品不是烟花火箭
			if (event.getItemStack().func_77973_b() != Items.field_196152_dE) return;

			event.setCanceled(true);
			// The cancellation result reports the use as failed, so the click does not fall
			// through to other handling.
			event.setCancellationResult(ActionResultType.FAIL);
		}
	}
}
