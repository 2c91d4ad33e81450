// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.event.entity.player;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;

public class PlayerDestroyItemEvent extends PlayerEvent {
	/**
	 * Original and hand ignored, unlike Forge.
	 */
	public PlayerDestroyItemEvent(PlayerEntity player, ItemStack original, @Nullable Hand hand) {
		super(player);
	}
}
