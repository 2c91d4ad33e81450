// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.merchant;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.MerchantOffers;
import net.minecraft.util.text.ITextComponent;

public interface IMerchant {
	void func_70932_a_(@Nullable PlayerEntity player);

	@Nullable
	PlayerEntity func_70931_l_();

	MerchantOffers func_213706_dY();

	/**
	 * Opens nothing here, unlike the game.
	 */
	default void func_213707_a(PlayerEntity player, ITextComponent displayName, int level) {
	}
}
