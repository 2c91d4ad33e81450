// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.client.CClickWindowPacket;
import net.minecraft.network.play.client.CUseEntityPacket;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;

public class PlayerController {
	private final Minecraft minecraft;
	private final ClientPlayNetHandler connection;

	public PlayerController(Minecraft minecraft, ClientPlayNetHandler connection) {
		this.minecraft = minecraft;
		this.connection = connection;
	}

	/**
	 * This stub always sends the packet and asks the player; Minecraft first syncs the held item
	 * and returns PASS for a spectator.
	 */
	public ActionResultType func_187097_a(PlayerEntity player, Entity target, Hand hand) {
		connection.func_147297_a(new CUseEntityPacket(target, hand));
		return player.interactOn(target, hand);
	}

	public boolean func_78763_f() {
		return minecraft.field_71439_g != null && !minecraft.field_71439_g.func_184812_l_() && !minecraft.field_71439_g.func_175149_v();
	}

	public ItemStack func_187098_a(int windowId, int slotId, int mouseButton, ClickType type, PlayerEntity player) {
		ItemStack result = player.field_71070_bA.slotClick(slotId, mouseButton, type, player);
		connection.func_147297_a(new CClickWindowPacket(windowId, slotId, mouseButton, type));
		return result;
	}
}
