/*
 * Stores the canvases hung on a wall frame that spans a grid of widthBlocks by heightBlocks, with
 * one slot per grid cell in row-major order. Each slot has an occupied flag and a pixel array, and
 * placing or clearing a canvas calls sync so the change is saved and sent to clients. To save, the
 * code writes the flags as a 0/1 int array and writes pixels only for occupied slots. To load, it
 * rebuilds every slot from those tags, treating missing data as empty and blank. The same tag
 * serves as the client update packet, and the render box covers the whole frame.
 */
package elnovik.painting.frame;

import elnovik.painting.PaintCanvasData;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.item.PaintingCanvasItem;
import net.minecraft.block.BlockState;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

public abstract class AbstractFrameTileEntity extends TileEntity {
	private static final String OCCUPIED_SLOTS_TAG = "OccupiedSlots";
	private static final String SLOT_PIXELS_PREFIX = "PaintPixels";

	private final int widthBlocks;
	private final int heightBlocks;
	private final boolean[] occupiedSlots;
	/**
	 * Every slot always holds a pixel array, blank when empty, so reads never see null.
	 */
	private final int[][] slotPixels;

	protected AbstractFrameTileEntity(TileEntityType<?> type, int widthBlocks, int heightBlocks) {
		super(type);
		this.widthBlocks = widthBlocks;
		this.heightBlocks = heightBlocks;

		final int slotCount = widthBlocks * heightBlocks;
		this.occupiedSlots = new boolean[slotCount];
		this.slotPixels = new int[slotCount][];
		for (int slot = 0; slot < slotCount; slot++) {
			slotPixels[slot] = PaintCanvasData.createBlankPixels();
		}
	}

	public int getWidthBlocks() {
		return widthBlocks;
	}

	public int getHeightBlocks() {
		return heightBlocks;
	}

	public int getSlotCount() {
		return occupiedSlots.length;
	}

	public int getSlotIndex(int partX, int partY) {
		if (partX < 0 || partX >= widthBlocks || partY < 0 || partY >= heightBlocks) {
			return -1;
		}
		// Row-major order: with width 3, part (2, 1) gives slot 1 * 3 + 2 = 5; parts outside the
		// grid give -1, and every slot method ignores -1.
		return (partY * widthBlocks) + partX;
	}

	public boolean hasCanvas(int slotIndex) {
		return isValidSlot(slotIndex) && occupiedSlots[slotIndex];
	}

	public boolean hasAnyCanvas() {
		for (boolean occupied : occupiedSlots) {
			if (occupied) {
				return true;
			}
		}
		return false;
	}

	public int[] getPixels(int slotIndex) {
		// An invalid slot yields blank pixels rather than an error.
		return PaintCanvasData.normalizePixels(isValidSlot(slotIndex) ? slotPixels[slotIndex] : PaintCanvasData.createBlankPixels());
	}

	public void setCanvasFromStack(int slotIndex, ItemStack stack) {
		if (!isValidSlot(slotIndex)) {
			return;
		}
		occupiedSlots[slotIndex] = true;
		slotPixels[slotIndex] = PaintCanvasData.getPixels(stack);
		sync();
	}

	public ItemStack createCanvasStack(int slotIndex) {
		return PaintingCanvasItem.createStack(getPixels(slotIndex));
	}

	public void clearCanvas(int slotIndex) {
		if (!isValidSlot(slotIndex)) {
			return;
		}
		occupiedSlots[slotIndex] = false;
		slotPixels[slotIndex] = PaintCanvasData.createBlankPixels();
		sync();
	}

	protected void sync() {
		// Marks the data for saving, then sends a block update with flag 3 so neighbors are
		// notified and clients receive the new tag through the update packet.
		func_70296_d();
		if (field_145850_b != null) {
			BlockState state = field_145850_b.func_180495_p(field_174879_c);
			field_145850_b.func_184138_a(field_174879_c, state, state, 3);
		}
	}

	@Override
	public void func_145839_a(CompoundNBT compound) {
		super.func_145839_a(compound);
		int[] occupiedData = compound.func_74759_k(OCCUPIED_SLOTS_TAG);
		for (int slot = 0; slot < getSlotCount(); slot++) {
			// Slots past the end of a shorter stored flag array load as empty.
			occupiedSlots[slot] = slot < occupiedData.length && occupiedData[slot] > 0;
			String slotTag = SLOT_PIXELS_PREFIX + slot;
			// pixels may be stored as an int array (11) or a byte array (7)
			if (compound.func_150297_b(slotTag, 11)) {
				slotPixels[slot] = PaintCanvasData.normalizePixels(compound.func_74759_k(slotTag));
			} else if (compound.func_150297_b(slotTag, 7)) {
				slotPixels[slot] = PaintCanvasData.normalizePixels(compound.func_74770_j(slotTag));
			} else {
				slotPixels[slot] = PaintCanvasData.createBlankPixels();
			}
		}
	}

	@Override
	public CompoundNBT func_189515_b(CompoundNBT compound) {
		super.func_189515_b(compound);
		int[] occupiedData = new int[getSlotCount()];
		for (int slot = 0; slot < getSlotCount(); slot++) {
			occupiedData[slot] = occupiedSlots[slot] ? 1 : 0;
			if (occupiedSlots[slot]) {
				// Pixels of empty slots are not written; when loaded, those slots fall back to
				// blank.
				compound.func_74783_a(SLOT_PIXELS_PREFIX + slot, PaintCanvasData.normalizePixels(slotPixels[slot]));
			}
		}
		compound.func_74783_a(OCCUPIED_SLOTS_TAG, occupiedData);
		return compound;
	}

	@Nullable
	@Override
	public SUpdateTileEntityPacket func_189518_D_() {
		// The packet carries the full saved tag, and onDataPacket loads it back, so clients
		// receive every slot's state at once.
		return new SUpdateTileEntityPacket(field_174879_c, 0, func_189517_E_());
	}

	@Override
	public CompoundNBT func_189517_E_() {
		return func_189515_b(new CompoundNBT());
	}

	@Override
	public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
		func_145839_a(pkt.func_148857_g());
	}

	@Override
	public AxisAlignedBB getRenderBoundingBox() {
		// The frame extends from this block toward the facing direction turned counter-clockwise,
		// and upward. Facing north at (0,64,0), width 2 and height 2 gives a far corner of
		// (-1,65,0) and a box of x -1..1, y 64..66, z 0..1 before the 0.5 margin is added.
		final Direction facing = func_145830_o() && func_195044_w().func_177230_c() instanceof AbstractWallFrameBlock ? func_195044_w().func_177229_b(AbstractWallFrameBlock.FACING) : Direction.NORTH;
		final BlockPos farCorner = field_174879_c.func_177967_a(facing.func_176735_f(), widthBlocks - 1).func_177981_b(heightBlocks - 1);
		final double minX = Math.min(field_174879_c.func_177958_n(), farCorner.func_177958_n());
		final double minY = Math.min(field_174879_c.func_177956_o(), farCorner.func_177956_o());
		final double minZ = Math.min(field_174879_c.func_177952_p(), farCorner.func_177952_p());
		final double maxX = Math.max(field_174879_c.func_177958_n(), farCorner.func_177958_n()) + 1.0D;
		final double maxY = Math.max(field_174879_c.func_177956_o(), farCorner.func_177956_o()) + 1.0D;
		final double maxZ = Math.max(field_174879_c.func_177952_p(), farCorner.func_177952_p()) + 1.0D;
		return new AxisAlignedBB(minX, minY, minZ, maxX, maxY, maxZ).func_72314_b(0.5D, 0.5D, 0.5D);
	}

	@Override
	public double func_145833_n() {
		// Squared distance: the frame renders up to 64 blocks away.
		return 64.0D * 64.0D;
	}

	private boolean isValidSlot(int slotIndex) {
		return slotIndex >= 0 && slotIndex < occupiedSlots.length;
	}
}
