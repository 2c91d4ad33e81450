// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;

/** Slots 0-35 main (0-8 the hotbar), 36-39 armour (feet first), 40 the offhand. */
public class PlayerInventory implements IInventory {
	public final NonNullList<ItemStack> field_70462_a = NonNullList.func_191197_a(36, ItemStack.field_190927_a);
	public final NonNullList<ItemStack> field_70460_b = NonNullList.func_191197_a(4, ItemStack.field_190927_a);
	public final NonNullList<ItemStack> field_184439_c = NonNullList.func_191197_a(1, ItemStack.field_190927_a);
	public int field_70461_c;
	public final PlayerEntity field_70458_d;
	private final List<NonNullList<ItemStack>> allInventories = Arrays.asList(field_70462_a, field_70460_b, field_184439_c);
	private ItemStack itemStack = ItemStack.field_190927_a;

	public PlayerInventory(PlayerEntity player) {
		this.field_70458_d = player;
	}

	public ITextComponent func_145748_c_() {
		return new TranslationTextComponent("container.inventory");
	}

	public ItemStack func_70445_o() {
		return itemStack;
	}

	public void setItemStack(ItemStack stack) {
		this.itemStack = stack;
	}

	/** Puts the stack onto equal stacks, then into the first empty main slot; what fits leaves the given stack. */
	public void func_191975_a(World world, ItemStack stack) {
		if (!world.field_72995_K && !func_70441_a(stack) && !stack.func_190926_b())
			field_70458_d.func_71019_a(stack, false);
	}

	public boolean func_70441_a(ItemStack stack) {
		if (stack.func_190926_b())
			return false;
		// Stacking here tries main slots from 0 upward; Minecraft first tries the selected hotbar
		// slot, then the offhand.
		for (int i = 0; i < field_70462_a.size() && !stack.func_190926_b(); i++) {
			ItemStack slot = field_70462_a.get(i);
			if (!slot.func_190926_b() && stack.isStackable() && ItemStack.func_179545_c(slot, stack) && ItemStack.func_77970_a(slot, stack)) {
				int added = Math.min(stack.func_190916_E(), slot.getMaxStackSize() - slot.func_190916_E());
				if (added > 0) {
					slot.grow(added);
					stack.func_190918_g(added);
				}
			}
		}
		for (int i = 0; i < field_70462_a.size() && !stack.func_190926_b(); i++) {
			if (field_70462_a.get(i).func_190926_b()) {
				field_70462_a.set(i, stack.func_77946_l());
				stack.func_190920_e(0);
			}
		}
		return stack.func_190926_b();
	}

	private NonNullList<ItemStack> listFor(int index) {
		for (NonNullList<ItemStack> list : allInventories) {
			if (index < list.size())
				return list;
			index -= list.size();
		}
		return null;
	}

	private int indexIn(int index) {
		for (NonNullList<ItemStack> list : allInventories) {
			if (index < list.size())
				return index;
			index -= list.size();
		}
		return -1;
	}

	@Override
	public int func_70302_i_() {
		return field_70462_a.size() + field_70460_b.size() + field_184439_c.size();
	}

	@Override
	public boolean func_191420_l() {
		for (NonNullList<ItemStack> list : allInventories) {
			for (ItemStack stack : list) {
				if (!stack.func_190926_b())
					return false;
			}
		}
		return true;
	}

	@Override
	public ItemStack func_70301_a(int index) {
		NonNullList<ItemStack> list = listFor(index);
		return list == null ? ItemStack.field_190927_a : list.get(indexIn(index));
	}

	@Override
	public ItemStack func_70298_a(int index, int count) {
		ItemStack stack = func_70301_a(index);
		return stack.func_190926_b() ? ItemStack.field_190927_a : stack.func_77979_a(count);
	}

	@Override
	public ItemStack func_70304_b(int index) {
		ItemStack stack = func_70301_a(index);
		func_70299_a(index, ItemStack.field_190927_a);
		return stack;
	}

	@Override
	public void func_70299_a(int index, ItemStack stack) {
		NonNullList<ItemStack> list = listFor(index);
		if (list != null)
			list.set(indexIn(index), stack);
	}

	/**
	 * Does nothing here; Minecraft increments a change counter on each call.
	 */
	@Override
	public void func_70296_d() {
	}

	@Override
	public boolean func_70300_a(PlayerEntity player) {
		// Only whether the owner lives counts here; Minecraft checks whether the owner was removed
		// and refuses a player more than 8 blocks from it.
		return field_70458_d.func_70089_S();
	}

	@Override
	public void func_174888_l() {
		for (NonNullList<ItemStack> list : allInventories) {
			for (int i = 0; i < list.size(); i++)
				list.set(i, ItemStack.field_190927_a);
		}
	}
}
