// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.ForgeHooks;

/**
 * The anvil: an item to work on, what it is combined with, and the result with its level cost. The result comes from
 * AnvilUpdateEvent's listeners; the game's own repair and enchantment combining is not kept, so without them nothing comes out.
 */
public class RepairContainer extends Container {
	private final IInventory field_82852_f = new Inventory(1);
	private final IInventory field_82853_g = new Inventory(2) {
		@Override
		public void func_70296_d() {
			RepairContainer.this.func_82848_d();
		}
	};
	private int maximumCost;
	public int field_82856_l;

	public RepairContainer(int windowId, PlayerInventory playerInventory) {
		super(null, windowId);
		func_75146_a(new Slot(field_82853_g, 0, 27, 47));
		func_75146_a(new Slot(field_82853_g, 1, 76, 47));
		func_75146_a(new Slot(field_82852_f, 0, 134, 47) {
			@Override
			public boolean func_75214_a(ItemStack stack) {
				return false;
			}
		});
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 9; column++)
				func_75146_a(new Slot(playerInventory, column + (row + 1) * 9, 8 + column * 18, 84 + row * 18));
		}
		for (int column = 0; column < 9; column++)
			func_75146_a(new Slot(playerInventory, column, 8 + column * 18, 142));
	}

	public void func_82848_d() {
		ItemStack left = field_82853_g.func_70301_a(0);
		maximumCost = 1;
		field_82856_l = 0;
		// The event gets no typed name and a base cost of 0, while the game passes both.
		if (!left.func_190926_b() && !ForgeHooks.onAnvilChange(this, left, field_82853_g.func_70301_a(1), field_82852_f, null, 0))
			return;
		field_82852_f.func_70299_a(0, ItemStack.field_190927_a);
		maximumCost = 0;
	}

	public int func_216976_f() {
		return maximumCost;
	}

	public void setMaximumCost(int cost) {
		this.maximumCost = cost;
	}

	@Override
	public boolean func_75145_c(PlayerEntity player) {
		return true;
	}
}
