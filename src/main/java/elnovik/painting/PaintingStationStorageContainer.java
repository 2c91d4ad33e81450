/*
 * Runs the menu of a painting station with one dye input slot, the player's 27 main slots and 9
 * hotbar slots, plus 16 tracked color-pixel values. On the server, dye placed or shift-clicked in
 * is handed to the station's tile entity through absorbDyeStack, and the slot is emptied once the
 * stack is used up. On the client, the input slot is only cleared when the tile reports that it
 * can take the whole stack. The pixel values are read straight from the tile when one is found, or
 * kept in a local 16-entry array otherwise. The `processingInput` flag blocks re-entry while the
 * container clears its own slot.
 */
package elnovik.painting;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.block.PaintingStationBlock;
import net.mcreator.asdf1234.block.PaintingStationBlock.CustomTileEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IIntArray;
import net.minecraft.util.IWorldPosCallable;
import net.minecraft.util.IntArray;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class PaintingStationStorageContainer extends Container {
	public static final int INPUT_SLOT_X = 20;
	public static final int INPUT_SLOT_Y = 34;
	public static final int PLAYER_INV_X = 35;
	public static final int PLAYER_INV_Y = 103;
	public static final int HOTBAR_Y = 161;

	/**
	 * Container slot indices follow the order slots are added: 0 is the input, 1 to 27 the main
	 * inventory, 28 to 36 the hotbar; the END values are exclusive bounds.
	 */
	private static final int INPUT_SLOT_INDEX = 0;
	private static final int PLAYER_INV_START = 1;
	private static final int PLAYER_INV_END = 28;
	private static final int HOTBAR_START = 28;
	private static final int HOTBAR_END = 37;

	private final PlayerInventory playerInventory;
	private final IInventory inputInventory;
	private final IIntArray colorPixels;
	private final IWorldPosCallable canInteractWithCallable;
	private final BlockPos stationPos;
	@Nullable private final CustomTileEntity stationTile;
	/**
	 * Set while this class writes to the input slot, because that write marks the inventory dirty
	 * and would otherwise call convertInputSlot again.
	 */
	private boolean processingInput;

	public PaintingStationStorageContainer(int windowId, PlayerInventory playerInventory, PacketBuffer data) {
		// Used when the menu is opened from a network packet; the buffer is expected to hold just
		// the station position.
		this(windowId, playerInventory, data.func_179259_c());
	}

	public PaintingStationStorageContainer(int windowId, PlayerInventory playerInventory, BlockPos stationPos) {
		this(windowId, playerInventory, stationPos, getStationTile(playerInventory.field_70458_d.field_70170_p, stationPos));
	}

	private PaintingStationStorageContainer(int windowId, PlayerInventory playerInventory, BlockPos stationPos, @Nullable CustomTileEntity stationTile) {
		super(PaintingStationBlock.storageContainerType, windowId);
		this.playerInventory = playerInventory;
		// The position is made immutable so that a mutable position passed in cannot change it
		// later.
		this.stationPos = stationPos.func_185334_h();
		this.stationTile = stationTile;
		this.canInteractWithCallable = IWorldPosCallable.func_221488_a(playerInventory.field_70458_d.field_70170_p, stationPos);
		// Marking this one-slot inventory dirty runs the dye conversion, so any change to the
		// input slot triggers absorption straight away.
		this.inputInventory = new Inventory(1) {
			@Override
			public void func_70296_d() {
				super.func_70296_d();
				PaintingStationStorageContainer.this.convertInputSlot();
			}
		};
		// With a tile, reads and writes of the 16 values go straight to its stored pixels; without
		// one, a detached array still lets the tracked values arrive from the server.
		this.colorPixels = stationTile != null ? new IIntArray() {
			@Override
			public int func_221476_a(int index) {
				return stationTile.getStoredColorPixels(index);
			}

			@Override
			public void func_221477_a(int index, int value) {
				stationTile.setStoredColorPixels(index, value);
			}

			@Override
			public int func_221478_a() {
				return 16;
			}
		} : new IntArray(16);

		this.func_75146_a(new DyeSlot(inputInventory, INPUT_SLOT_INDEX, INPUT_SLOT_X, INPUT_SLOT_Y));
		this.addPlayerInventorySlots(playerInventory);
		// Registering the array makes the container sync these 16 ints to the client, so client
		// code can read counts the client-side tile may not have.
		this.func_216961_a(colorPixels);
	}

	public BlockPos getStationPos() {
		return stationPos;
	}

	public int getStoredColorPixels(int colorId) {
		// The index is clamped to 0..15, so 20 reads entry 15 and -3 reads entry 0.
		return colorPixels.func_221476_a(Math.max(0, Math.min(colorId, 15)));
	}

	@Override
	public boolean func_75145_c(PlayerEntity player) {
		return func_216963_a(canInteractWithCallable, player, net.mcreator.asdf1234.block.PaintingStationBlock.block);
	}

	@Override
	public ItemStack func_82846_b(PlayerEntity player, int index) {
		final Slot slot = index >= 0 && index < field_75151_b.size() ? field_75151_b.get(index) : null;
		if (slot == null || !slot.func_75216_d()) {
			return ItemStack.field_190927_a;
		}

		final ItemStack stackInSlot = slot.func_75211_c();
		final ItemStack copy = stackInSlot.func_77946_l();
		if (index == INPUT_SLOT_INDEX) {
			// Shift-clicking out of the input slot merges into indices 1 to 36; the reverse flag
			// fills from the hotbar end first. If nothing moves, an empty result stops the
			// shift-click loop.
			if (!this.func_75135_a(stackInSlot, PLAYER_INV_START, HOTBAR_END, true)) {
				return ItemStack.field_190927_a;
			}
			if (stackInSlot.func_190926_b()) {
				slot.func_75215_d(ItemStack.field_190927_a);
			} else {
				slot.func_75218_e();
			}
			return copy;
		}

		// Shift-clicked dye from the player's slots goes straight into the tile rather than into
		// the input slot, so nothing else is shift-clickable from those slots.
		if (!PaintCanvasData.stackIsDye(stackInSlot) || stationTile == null) {
			return ItemStack.field_190927_a;
		}

		final int absorbedPixels = stationTile.absorbDyeStack(stackInSlot);
		if (absorbedPixels <= 0) {
			return ItemStack.field_190927_a;
		}

		if (stackInSlot.func_190926_b()) {
			slot.func_75215_d(ItemStack.field_190927_a);
		} else {
			slot.func_75218_e();
		}
		return copy;
	}

	@Override
	public void func_75134_a(PlayerEntity player) {
		super.func_75134_a(player);
		if (!player.field_70170_p.field_72995_K) {
			// Only the server hands leftover input items back to the player, so they are not given
			// twice.
			this.func_193327_a(player, player.field_70170_p, inputInventory);
		}
	}

	private void addPlayerInventorySlots(PlayerInventory playerInventory) {
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 9; column++) {
				// Main inventory indices start at 9 past the hotbar: row 1, column 2 gives
				// inventory index 20, drawn at x 71, y 121.
				this.func_75146_a(new Slot(playerInventory, column + row * 9 + 9, PLAYER_INV_X + column * 18, PLAYER_INV_Y + row * 18));
			}
		}
		for (int column = 0; column < 9; column++) {
			this.func_75146_a(new Slot(playerInventory, column, PLAYER_INV_X + column * 18, HOTBAR_Y));
		}
	}

	private void convertInputSlot() {
		if (processingInput || stationTile == null) {
			return;
		}

		final ItemStack inputStack = inputInventory.func_70301_a(INPUT_SLOT_INDEX);
		if (!PaintCanvasData.stackIsDye(inputStack)) {
			return;
		}

		// The client does not absorb anything; it clears the slot only when the whole stack would
		// be taken, which matches what the server is expected to do.
		if (playerInventory.field_70458_d.field_70170_p.field_72995_K) {
			if (stationTile.canAbsorbEntireDyeStack(inputStack)) {
				processingInput = true;
				try {
					inputInventory.func_70299_a(INPUT_SLOT_INDEX, ItemStack.field_190927_a);
				} finally {
					processingInput = false;
				}
			}
			return;
		}

		final int absorbedPixels = stationTile.absorbDyeStack(inputStack);
		if (absorbedPixels <= 0) {
			return;
		}

		// The same stack object is checked again after absorption, so a stack only partly absorbed
		// stays in the slot with what is left.
		if (inputStack.func_190926_b()) {
			processingInput = true;
			try {
				inputInventory.func_70299_a(INPUT_SLOT_INDEX, ItemStack.field_190927_a);
			} finally {
				processingInput = false;
			}
		}
		// Changes are pushed to the client right away so the slot and pixel counts show the result
		// of the absorption.
		this.func_75142_b();
	}

	@Nullable
	private static CustomTileEntity getStationTile(World world, BlockPos pos) {
		final TileEntity tileEntity = world.func_175625_s(pos);
		return tileEntity instanceof CustomTileEntity ? (CustomTileEntity) tileEntity : null;
	}

	private static class DyeSlot extends Slot {
		public DyeSlot(IInventory inventory, int index, int xPosition, int yPosition) {
			super(inventory, index, xPosition, yPosition);
		}

		@Override
		public boolean func_75214_a(ItemStack stack) {
			return PaintCanvasData.stackIsDye(stack);
		}
	}
}
