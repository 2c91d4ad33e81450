// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.inventory.container;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIntArray;
import net.minecraft.util.IWorldPosCallable;
import net.minecraft.world.World;

/** Slots over inventories and tracked ints; what changes is handed to the listeners (the player viewing it). */
public abstract class Container {
	public final List<Slot> field_75151_b = new ArrayList<>();
	public final int field_75152_c;
	@Nullable
	private final ContainerType<?> containerType;
	private final List<ItemStack> lastSlotStacks = new ArrayList<>();
	private final List<IIntArray> trackedArrays = new ArrayList<>();
	private final List<Integer> lastTrackedValues = new ArrayList<>();
	private final List<IContainerListener> listeners = new ArrayList<>();

	protected Container(@Nullable ContainerType<?> type, int windowId) {
		this.containerType = type;
		this.field_75152_c = windowId;
	}

	public ContainerType<?> getType() {
		if (containerType == null)
			throw new UnsupportedOperationException("Unable to construct this menu by type");
		return containerType;
	}

	protected static void func_216962_a(IInventory inventory, int minSize) {
		if (inventory.func_70302_i_() < minSize)
			throw new IllegalArgumentException("Container size " + inventory.func_70302_i_() + " is smaller than expected " + minSize);
	}

	protected static void func_216959_a(IIntArray intArray, int minSize) {
		if (intArray.func_221478_a() < minSize)
			throw new IllegalArgumentException("Container data count " + intArray.func_221478_a() + " is smaller than expected " + minSize);
	}

	protected static boolean func_216963_a(IWorldPosCallable worldPos, PlayerEntity player, Block block) {
		return worldPos.applyOrElse((world, pos) -> world.func_180495_p(pos).func_177230_c() == block
				&& player.func_70092_e(pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D) <= 64.0D, true);
	}

	protected Slot func_75146_a(Slot slot) {
		slot.field_75222_d = field_75151_b.size();
		field_75151_b.add(slot);
		lastSlotStacks.add(ItemStack.field_190927_a);
		return slot;
	}

	protected void func_216961_a(IIntArray intArray) {
		trackedArrays.add(intArray);
		for (int i = 0; i < intArray.func_221478_a(); i++)
			lastTrackedValues.add(0);
	}

	/**
	 * This stub ignores a listener added twice, while the game's Container throws
	 * IllegalArgumentException; the game also sends the whole contents to a new listener first.
	 */
	public void addListener(IContainerListener listener) {
		if (listeners.contains(listener))
			return;
		listeners.add(listener);
		func_75142_b();
	}

	public Slot func_75139_a(int slotId) {
		return field_75151_b.get(slotId);
	}

	public void putStackInSlot(int slotId, ItemStack stack) {
		func_75139_a(slotId).func_75215_d(stack);
	}

	public void updateProgressBar(int id, int data) {
		int index = id;
		for (IIntArray array : trackedArrays) {
			if (index < array.func_221478_a()) {
				array.func_221477_a(index, data);
				return;
			}
			index -= array.func_221478_a();
		}
	}

	public void func_75142_b() {
		for (int i = 0; i < field_75151_b.size(); i++) {
			ItemStack stack = field_75151_b.get(i).func_75211_c();
			ItemStack last = lastSlotStacks.get(i);
			if (!ItemStack.areItemStacksEqual(last, stack)) {
				ItemStack copy = stack.func_77946_l();
				lastSlotStacks.set(i, copy);
				for (IContainerListener listener : listeners)
					listener.sendSlotContents(this, i, copy);
			}
		}
		int id = 0;
		for (IIntArray array : trackedArrays) {
			for (int i = 0; i < array.func_221478_a(); i++, id++) {
				int value = array.func_221476_a(i);
				if (lastTrackedValues.get(id) != value) {
					lastTrackedValues.set(id, value);
					for (IContainerListener listener : listeners)
						listener.sendWindowProperty(this, id, value);
				}
			}
		}
	}

	/**
	 * Only PICKUP and QUICK_MOVE on an existing slot do anything in this stub; the game also
	 * handles clicks outside the window, which drop the held stack, and checks whether the slot's
	 * stack may be taken.
	 */
	public ItemStack slotClick(int slotId, int dragType, ClickType clickType, PlayerEntity player) {
		PlayerInventory inventory = player.field_71071_by;
		ItemStack result = ItemStack.field_190927_a;
		if (slotId < 0 || slotId >= field_75151_b.size())
			return result;
		Slot slot = field_75151_b.get(slotId);
		if (clickType == ClickType.QUICK_MOVE) {
			for (ItemStack moved = func_82846_b(player, slotId); !moved.func_190926_b() && ItemStack.func_179545_c(slot.func_75211_c(), moved); moved = func_82846_b(player, slotId))
				result = moved.func_77946_l();
		} else if (clickType == ClickType.PICKUP) {
			ItemStack slotStack = slot.func_75211_c();
			ItemStack cursor = inventory.func_70445_o();
			result = slotStack.func_77946_l();
			if (slotStack.func_190926_b()) {
				if (!cursor.func_190926_b() && slot.func_75214_a(cursor))
					slot.func_75215_d(cursor.func_77979_a(Math.min(dragType == 0 ? cursor.func_190916_E() : 1, slot.getItemStackLimit(cursor))));
			} else if (cursor.func_190926_b()) {
				inventory.setItemStack(slot.decrStackSize(dragType == 0 ? slotStack.func_190916_E() : (slotStack.func_190916_E() + 1) / 2));
				slot.func_190901_a(player, inventory.func_70445_o());
			} else if (slot.func_75214_a(cursor)) {
				if (ItemStack.func_179545_c(slotStack, cursor) && ItemStack.func_77970_a(slotStack, cursor)) {
					int added = Math.min(dragType == 0 ? cursor.func_190916_E() : 1, slot.getItemStackLimit(cursor) - slotStack.func_190916_E());
					if (added > 0) {
						cursor.func_190918_g(added);
						slotStack.grow(added);
					}
				} else if (cursor.func_190916_E() <= slot.getItemStackLimit(cursor)) {
					slot.func_75215_d(cursor);
					inventory.setItemStack(slotStack);
				}
			}
			slot.func_75218_e();
		}
		return result;
	}

	public abstract boolean func_75145_c(PlayerEntity player);

	public ItemStack func_82846_b(PlayerEntity player, int index) {
		return ItemStack.field_190927_a;
	}

	/**
	 * The body is empty here; the game's version drops the stack the player holds on the cursor.
	 */
	public void func_75134_a(PlayerEntity player) {
	}

	/**
	 * This stub always tries the player's inventory first, while the game drops every stack when
	 * the player is dead or has disconnected.
	 */
	protected void func_193327_a(PlayerEntity player, World world, IInventory inventory) {
		for (int i = 0; i < inventory.func_70302_i_(); i++) {
			ItemStack stack = inventory.func_70304_b(i);
			if (!stack.func_190926_b() && !player.field_71071_by.func_70441_a(stack))
				player.func_71019_a(stack, false);
		}
	}

	/** Moves the stack into the slots [startIndex, endIndex): first onto equal stacks, then into empty slots. */
	protected boolean func_75135_a(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
		boolean moved = false;
		if (stack.isStackable()) {
			for (int step = 0; step < endIndex - startIndex && !stack.func_190926_b(); step++) {
				Slot slot = field_75151_b.get(reverseDirection ? endIndex - 1 - step : startIndex + step);
				ItemStack target = slot.func_75211_c();
				if (target.func_190926_b() || !ItemStack.func_179545_c(stack, target) || !ItemStack.func_77970_a(stack, target))
					continue;
				int limit = Math.min(slot.getItemStackLimit(target), stack.getMaxStackSize());
				int added = Math.min(stack.func_190916_E(), limit - target.func_190916_E());
				if (added > 0) {
					target.grow(added);
					stack.func_190918_g(added);
					slot.func_75218_e();
					moved = true;
				}
			}
		}
		// This stub keeps filling empty slots with what is left, while the game's version stops
		// after the first empty slot it fills.
		for (int step = 0; step < endIndex - startIndex && !stack.func_190926_b(); step++) {
			Slot slot = field_75151_b.get(reverseDirection ? endIndex - 1 - step : startIndex + step);
			if (slot.func_75216_d() || !slot.func_75214_a(stack))
				continue;
			int count = Math.min(stack.func_190916_E(), slot.getItemStackLimit(stack));
			slot.func_75215_d(stack.func_77979_a(count));
			moved = true;
		}
		return moved;
	}
}
