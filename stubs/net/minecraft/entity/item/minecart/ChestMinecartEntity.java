// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.item.minecart;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** A minecart holding a chest's 27 slots. */
public class ChestMinecartEntity extends AbstractMinecartEntity implements IInventory {
	private final Inventory items = new Inventory(27);

	public ChestMinecartEntity(EntityType<? extends ChestMinecartEntity> type, World world) {
		super(type, world);
	}

	public ChestMinecartEntity(World world, double x, double y, double z) {
		this(EntityType.CHEST_MINECART, world);
		func_70107_b(x, y, z);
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
		// Always true in this stub; in Minecraft a removed cart, or one more than 8 blocks from
		// the player, cannot be used.
		return true;
	}

	@Override
	public void func_174888_l() {
		items.func_174888_l();
	}
}
