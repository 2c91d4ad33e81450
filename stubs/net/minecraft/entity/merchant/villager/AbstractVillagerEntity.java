// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.merchant.villager;

import javax.annotation.Nullable;

import net.minecraft.entity.AgeableEntity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.merchant.IMerchant;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.MerchantOffer;
import net.minecraft.item.MerchantOffers;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

/** A merchant: its offers, filled the first time they are asked for, and the player trading with it. */
public abstract class AbstractVillagerEntity extends AgeableEntity implements IMerchant {
	@Nullable
	private PlayerEntity customer;
	@Nullable
	protected MerchantOffers offers;

	public AbstractVillagerEntity(EntityType<? extends AbstractVillagerEntity> type, World world) {
		super(type, world);
	}

	@Override
	public void func_70932_a_(@Nullable PlayerEntity player) {
		this.customer = player;
	}

	@Override
	@Nullable
	public PlayerEntity func_70931_l_() {
		return customer;
	}

	public boolean func_213716_dX() {
		return customer != null;
	}

	@Override
	public MerchantOffers func_213706_dY() {
		if (offers == null) {
			offers = new MerchantOffers();
			func_213712_ef();
		}
		return offers;
	}

	@Override
	public void func_213707_a(PlayerEntity player, ITextComponent displayName, int level) {
		// Only records the customer in this stub; in Minecraft this opens the trading screen and
		// sends the player the offers.
		func_70932_a_(player);
	}

	protected abstract void func_213712_ef();

	protected abstract void func_213713_b(MerchantOffer offer);

	protected void func_213750_eg() {
		func_70932_a_(null);
	}

	public boolean func_213705_dZ() {
		return true;
	}

	@Nullable
	public SoundEvent func_213714_ea() {
		return null;
	}

	@Nullable
	protected SoundEvent func_213721_r(boolean yes) {
		return null;
	}
}
