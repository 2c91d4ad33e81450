// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.tileentity;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.item.ItemStack;

/** A shulker box's 27 slots. */
public class ShulkerBoxTileEntity extends TileEntity implements IInventory {
	private final Inventory items = new Inventory(27);

	public ShulkerBoxTileEntity() {
		super(TileEntityType.SHULKER_BOX);
	}

	/** A box keeps no loot table: nothing to fill. */
	public void func_184281_d(@Nullable PlayerEntity player) {
	}

	@Override
	public int func_70302_i_() {
		return items.func_70302_i_();
	}

	@Override
	public boolean func_191420_l() {
		return items.func_191420_l();
	}

	@Override
	public ItemStack func_70301_a(int index) {
		return items.func_70301_a(index);
	}

	@Override
	public ItemStack func_70298_a(int index, int count) {
		return items.func_70298_a(index, count);
	}

	@Override
	public ItemStack func_70304_b(int index) {
		return items.func_70304_b(index);
	}

	@Override
	public void func_70299_a(int index, ItemStack stack) {
		items.func_70299_a(index, stack);
	}

	@Override
	public void func_70296_d() {
	}

	@Override
	public boolean func_70300_a(PlayerEntity player) {
		return true;
	}

	@Override
	public void func_174888_l() {
		items.func_174888_l();
	}
}
