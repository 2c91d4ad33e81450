// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.tileentity;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

/** A container block's 27 slots, and the loot table they would be filled from when first opened. */
public abstract class LockableLootTileEntity extends TileEntity implements IInventory {
	private final Inventory items = new Inventory(27);
	@Nullable
	private ResourceLocation lootTable;

	protected LockableLootTileEntity(TileEntityType<?> type) {
		super(type);
	}

	/**
	 * The seed is ignored in this stub, unlike Minecraft, which keeps it to seed the loot roll.
	 */
	public void func_189404_a(@Nullable ResourceLocation lootTable, long seed) {
		this.lootTable = lootTable;
	}

	public void func_184281_d(@Nullable PlayerEntity player) {
		if (lootTable != null && field_145850_b != null && field_145850_b.func_73046_m() != null) {
			for (ItemStack stack : field_145850_b.func_73046_m().getLootTableManager().getLootTable(lootTable).generate(field_145850_b.field_73012_v)) {
				for (int slot = 0; slot < items.func_70302_i_() && !stack.func_190926_b(); slot++) {
					if (items.func_70301_a(slot).func_190926_b()) {
						items.func_70299_a(slot, stack);
						stack = ItemStack.field_190927_a;
					}
				}
			}
		}
		lootTable = null;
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
		// This stub always gives true, whereas Minecraft also requires the tile entity to still be
		// in place and the player to be within 8 blocks of it.
		return true;
	}

	@Override
	public void func_174888_l() {
		items.func_174888_l();
	}
}
