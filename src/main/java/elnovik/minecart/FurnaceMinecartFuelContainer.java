/*
 * Backs the fuel screen of a furnace minecart: fuel slot at index 0, main inventory slots at 1 to
 * 27 and hotbar slots at 28 to 36. The server builds it with the minecart's fuel inventory and
 * burn data from FurnaceMinecartFuelHandler. The client builds it from the entity id in the
 * opening buffer, with a one-slot Inventory and a two-value IntArray. burnData index 0 is read as
 * remaining burn and index 1 as full duration.
 */
package elnovik.minecart;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.minecart.FurnaceMinecartEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.IIntArray;
import net.minecraft.util.IntArray;
import net.minecraft.world.World;

public class FurnaceMinecartFuelContainer extends Container {
	public static final int FUEL_SLOT_X = 72;
	public static final int FUEL_SLOT_Y = 10;
	public static final int PLAYER_INV_X = 8;
	public static final int PLAYER_INV_Y = 49;
	public static final int HOTBAR_Y = 107;

	private static final int FLAME_PROGRESS_HEIGHT = 13;
	private static final int FUEL_SLOT_INDEX = 0;
	private static final int PLAYER_INV_START = 1;
	private static final int PLAYER_INV_END = 28;
	private static final int HOTBAR_START = 28;
	private static final int HOTBAR_END = 37;

	@Nullable
	private final FurnaceMinecartEntity minecartEntity;
	private final IInventory fuelInventory;
	private final IIntArray burnData;

	public FurnaceMinecartFuelContainer(int windowId, PlayerInventory playerInventory, PacketBuffer extraData) {
		// A missing or non-furnace entity resolves to null, and the screen still opens.
		this(windowId, playerInventory, resolveMinecartEntity(playerInventory.field_70458_d.field_70170_p, extraData.func_150792_a()), true);
	}

	public FurnaceMinecartFuelContainer(int windowId, PlayerInventory playerInventory, FurnaceMinecartEntity minecartEntity) {
		this(windowId, playerInventory, minecartEntity, FurnaceMinecartFuelHandler.createFuelInventory(minecartEntity),
				FurnaceMinecartFuelHandler.createBurnDataAccessor(minecartEntity));
	}

	private FurnaceMinecartFuelContainer(int windowId, PlayerInventory playerInventory, @Nullable FurnaceMinecartEntity minecartEntity,
			boolean clientSideDummy) {
		// The boolean only selects this overload; it is not read.
		this(windowId, playerInventory, minecartEntity, new Inventory(1), new IntArray(2));
	}

	private FurnaceMinecartFuelContainer(int windowId, PlayerInventory playerInventory, @Nullable FurnaceMinecartEntity minecartEntity,
			IInventory fuelInventory, IIntArray burnData) {
		super(FurnaceMinecartFuelHandler.CONTAINER_TYPE, windowId);
		this.minecartEntity = minecartEntity;
		this.fuelInventory = fuelInventory;
		this.burnData = burnData;

		func_216962_a(fuelInventory, 1);
		func_216959_a(burnData, 2);

		// Adding the fuel slot first gives it index 0, which the shift-click ranges depend on.
		func_75146_a(new FuelSlot(fuelInventory, FUEL_SLOT_INDEX, FUEL_SLOT_X, FUEL_SLOT_Y));
		addPlayerInventorySlots(playerInventory);
		func_216961_a(burnData);
	}

	@Override
	public boolean func_75145_c(PlayerEntity playerEntity) {
		// A null minecart never closes the screen; otherwise the minecart must pass func_70089_S
		// and lie within squared distance 64, i.e. 8 blocks.
		return minecartEntity == null || minecartEntity.func_70089_S() && playerEntity.func_70068_e(minecartEntity) <= 64.0D;
	}

	@Override
	public ItemStack func_82846_b(PlayerEntity playerEntity, int index) {
		Slot slot = index >= 0 && index < field_75151_b.size() ? (Slot) field_75151_b.get(index) : null;
		if (slot == null || !slot.func_75216_d())
			return ItemStack.field_190927_a;

		ItemStack stackInSlot = slot.func_75211_c();
		ItemStack copy = stackInSlot.func_77946_l();

		if (index == FUEL_SLOT_INDEX) {
			// The true flag fills slots 1 to 36 from the end, so the hotbar is tried before the
			// main inventory.
			if (!func_75135_a(stackInSlot, PLAYER_INV_START, HOTBAR_END, true))
				return ItemStack.field_190927_a;
		} else if (FurnaceMinecartFuelHandler.isFuelItem(stackInSlot)) {
			// Fuel is tested before the range checks, so fuel from the main inventory or hotbar
			// only goes to the fuel slot; if it cannot fit, nothing moves.
			if (!func_75135_a(stackInSlot, FUEL_SLOT_INDEX, FUEL_SLOT_INDEX + 1, false))
				return ItemStack.field_190927_a;
		} else if (index >= PLAYER_INV_START && index < PLAYER_INV_END) {
			if (!func_75135_a(stackInSlot, HOTBAR_START, HOTBAR_END, false))
				return ItemStack.field_190927_a;
		} else if (index >= HOTBAR_START && index < HOTBAR_END) {
			if (!func_75135_a(stackInSlot, PLAYER_INV_START, PLAYER_INV_END, false))
				return ItemStack.field_190927_a;
		} else {
			return ItemStack.field_190927_a;
		}

		if (stackInSlot.func_190926_b()) {
			slot.func_75215_d(ItemStack.field_190927_a);
		} else {
			slot.func_75218_e();
		}

		// An unchanged count means nothing moved, so an empty stack is returned instead of the
		// copy.
		if (stackInSlot.func_190916_E() == copy.func_190916_E())
			return ItemStack.field_190927_a;

		slot.func_190901_a(playerEntity, stackInSlot);
		return copy;
	}

	public boolean isBurning() {
		return burnData.func_221476_a(0) > 0;
	}

	public int getBurnLeftScaled() {
		int burnTime = burnData.func_221476_a(0);
		int burnDuration = burnData.func_221476_a(1);
		// Integer scaling to the 13-pixel flame: 800 of 1600 gives 800*13/1600 = 6. A zero
		// duration returns 0 rather than dividing by zero.
		return burnTime > 0 && burnDuration > 0 ? burnTime * FLAME_PROGRESS_HEIGHT / burnDuration : 0;
	}

	@Nullable
	private static FurnaceMinecartEntity resolveMinecartEntity(World world, int entityId) {
		Entity entity = world.func_73045_a(entityId);
		return entity instanceof FurnaceMinecartEntity ? (FurnaceMinecartEntity) entity : null;
	}

	private void addPlayerInventorySlots(PlayerInventory playerInventory) {
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 9; column++) {
				// Main inventory indices 9 to 35, 18 pixels apart: row 1, column 2 is index 20 at
				// x 44, y 67.
				func_75146_a(new Slot(playerInventory, column + row * 9 + 9, PLAYER_INV_X + column * 18, PLAYER_INV_Y + row * 18));
			}
		}

		for (int column = 0; column < 9; column++) {
			// Hotbar indices 0 to 8 share one row at HOTBAR_Y.
			func_75146_a(new Slot(playerInventory, column, PLAYER_INV_X + column * 18, HOTBAR_Y));
		}
	}

	private static class FuelSlot extends Slot {
		public FuelSlot(IInventory inventory, int index, int xPosition, int yPosition) {
			super(inventory, index, xPosition, yPosition);
		}

		@Override
		public boolean func_75214_a(ItemStack stack) {
			return FurnaceMinecartFuelHandler.isFuelItem(stack);
		}
	}
}
