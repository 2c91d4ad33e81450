/*
 * Builds a wall-mounted frame out of several cells. Placement succeeds only if every cell is
 * replaceable and has a wall behind it; the block-placed callback then fills the other cells with
 * their PART_X and PART_Y states. A right-click on any cell resolves to the anchor's tile entity,
 * which inserts or takes a canvas. Breaking a non-anchor cell breaks the anchor, and the anchor's
 * removal clears the remaining cells under the static removingParts guard. Only the anchor
 * produces drops.
 */
package elnovik.painting.frame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.item.PaintingCanvasItem;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.HorizontalBlock;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.ItemStack;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.IntegerProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.LootParameters;

/**
 * A frame of widthBlocks x heightBlocks cells hung on a wall. Every cell is this block (PART_X along facing.rotateYCCW(),
 * PART_Y upward); the bottom corner cell (0, 0) holds the frame tile entity with one canvas slot per cell.
 */
public abstract class AbstractWallFrameBlock extends Block {
	public static final DirectionProperty FACING = HorizontalBlock.field_185512_D;
	/**
	 * Both parts range from 0 to 1, which bounds the cell offsets this state can record.
	 */
	private static final IntegerProperty PART_X = IntegerProperty.func_177719_a("part_x", 0, 1);
	private static final IntegerProperty PART_Y = IntegerProperty.func_177719_a("part_y", 0, 1);
	/**
	 * Each shape is a one-pixel-thick slab covering one face of the block. The face chosen depends
	 * on FACING.
	 */
	private static final VoxelShape NORTH_SHAPE = Block.func_208617_a(0, 0, 15, 16, 16, 16);
	private static final VoxelShape SOUTH_SHAPE = Block.func_208617_a(0, 0, 0, 16, 16, 1);
	private static final VoxelShape EAST_SHAPE = Block.func_208617_a(0, 0, 0, 1, 16, 16);
	private static final VoxelShape WEST_SHAPE = Block.func_208617_a(15, 0, 0, 16, 16, 16);
	/**
	 * Static and shared by every frame block. While it is set, removals in func_196243_a skip the
	 * cascade, which stops cells from re-breaking each other.
	 */
	private static boolean removingParts;

	private final int widthBlocks;
	private final int heightBlocks;

	protected AbstractWallFrameBlock(int widthBlocks, int heightBlocks, Block.Properties properties) {
		super(properties);
		this.widthBlocks = widthBlocks;
		this.heightBlocks = heightBlocks;
		this.func_180632_j(this.field_176227_L.func_177621_b().func_206870_a(FACING, Direction.NORTH).func_206870_a(PART_X, 0).func_206870_a(PART_Y, 0));
	}

	protected abstract AbstractFrameTileEntity createFrameTileEntity();

	@Override
	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
		builder.func_206894_a(FACING, PART_X, PART_Y);
	}

	@Override
	public BlockState func_185499_a(BlockState state, Rotation rotation) {
		return state.func_206870_a(FACING, rotation.func_185831_a(state.func_177229_b(FACING)));
	}

	@Override
	public BlockState func_185471_a(BlockState state, Mirror mirror) {
		return state.func_185907_a(mirror.func_185800_a(state.func_177229_b(FACING)));
	}

	@Override
	public BlockRenderType func_149645_b(BlockState state) {
		return BlockRenderType.INVISIBLE;
	}

	@Override
	public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
		switch (state.func_177229_b(FACING)) {
		case SOUTH:
			return SOUTH_SHAPE;
		case EAST:
			return EAST_SHAPE;
		case WEST:
			return WEST_SHAPE;
		case NORTH:
		default:
			return NORTH_SHAPE;
		}
	}

	@Override
	public boolean hasTileEntity(BlockState state) {
		// Only the cell at part (0, 0) is the anchor, so only it creates a tile entity and drops
		// loot.
		return state.func_177229_b(PART_X) == 0 && state.func_177229_b(PART_Y) == 0;
	}

	@Override
	public TileEntity createTileEntity(BlockState state, IBlockReader world) {
		return hasTileEntity(state) ? createFrameTileEntity() : null;
	}

	@Nullable
	@Override
	public BlockState func_196258_a(BlockItemUseContext context) {
		Direction facing = context.func_196000_l();
		// Returning null cancels placement. This happens when the face's axis passes
		// func_200128_b, and below when any cell is not replaceable or lacks a wall behind it.
		if (facing.func_176740_k().func_200128_b())
			return null;
		World world = context.func_195991_k();
		BlockPos anchorPos = context.func_195995_a();
		// Checks every cell, anchor included. For a 2 × 2 frame that means the clicked position,
		// the next cell along the wall, and the two cells above.
		for (int partY = 0; partY < heightBlocks; partY++) {
			for (int partX = 0; partX < widthBlocks; partX++) {
				BlockPos cellPos = getCellPos(anchorPos, facing, partX, partY);
				if (!world.func_180495_p(cellPos).func_185904_a().func_76222_j() || !hasWallBehind(world, cellPos, facing))
					return null;
			}
		}
		return this.func_176223_P().func_206870_a(FACING, facing);
	}

	@Override
	public void func_180633_a(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		// Only the server places the extra cells, and the anchor (0, 0) is skipped because it was
		// just placed.
		if (world.field_72995_K)
			return;
		Direction facing = state.func_177229_b(FACING);
		for (int partY = 0; partY < heightBlocks; partY++) {
			for (int partX = 0; partX < widthBlocks; partX++) {
				if (partX != 0 || partY != 0)
					world.func_180501_a(getCellPos(pos, facing, partX, partY), state.func_206870_a(PART_X, partX).func_206870_a(PART_Y, partY), 3);
			}
		}
	}

	@Override
	public boolean func_196260_a(BlockState state, IWorldReader world, BlockPos pos) {
		return hasWallBehind(world, pos, state.func_177229_b(FACING));
	}

	@Override
	public BlockState func_196271_a(BlockState state, Direction facing, BlockState facingState, IWorld world, BlockPos currentPos, BlockPos facingPos) {
		// When the neighbour on the back side changes and the wall no longer holds the cell, it
		// becomes air. Replacing it runs func_196243_a, which breaks the anchor.
		if (facing == state.func_177229_b(FACING).func_176734_d() && !func_196260_a(state, world, currentPos))
			return Blocks.field_150350_a.func_176223_P();
		return state;
	}

	@Override
	public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
		// Off-hand clicks pass, so a single click acts only once.
		if (hand != Hand.MAIN_HAND)
			return ActionResultType.PASS;
		Direction facing = state.func_177229_b(FACING);
		BlockPos anchorPos = getAnchorPos(state, pos);
		TileEntity tileEntity = world.func_175625_s(anchorPos);
		if (!(tileEntity instanceof AbstractFrameTileEntity))
			return ActionResultType.PASS;
		AbstractFrameTileEntity frame = (AbstractFrameTileEntity) tileEntity;
		// The column comes from getPartAlongWall, and the row is the floor of hit Y minus the
		// anchor's Y; for example, a hit at 65.3 on an anchor at 64 gives row 1. A negative slot
		// means the click maps to no slot, and the click is passed on.
		int slot = frame.getSlotIndex(getPartAlongWall(anchorPos, facing, hit.func_216347_e()), (int) Math.floor(hit.func_216347_e().field_72448_b - anchorPos.func_177956_o()));
		if (slot < 0)
			return ActionResultType.PASS;
		ItemStack heldStack = player.func_184586_b(hand);
		if (!frame.hasCanvas(slot)) {
			if (heldStack.func_77973_b() != PaintingCanvasItem.item)
				return ActionResultType.PASS;
			// Both sides return SUCCESS, but only the server stores the canvas, plays the sound
			// and takes one item. No item is taken if the player's field_75098_d flag is set.
			if (!world.field_72995_K) {
				frame.setCanvasFromStack(slot, heldStack);
				world.func_184133_a(null, pos, SoundEvents.field_187891_gV, SoundCategory.BLOCKS, 0.8F, 1.1F);
				if (!player.field_71075_bZ.field_75098_d)
					heldStack.func_190918_g(1);
			}
			return ActionResultType.SUCCESS;
		}
		if (!world.field_72995_K) {
			// The stack is built before the slot is cleared. It goes to the inventory if
			// func_70441_a accepts it, and is dropped otherwise.
			ItemStack canvasStack = frame.createCanvasStack(slot);
			frame.clearCanvas(slot);
			if (!player.field_71071_by.func_70441_a(canvasStack))
				player.func_71019_a(canvasStack, false);
			world.func_184133_a(null, pos, SoundEvents.field_187881_gQ, SoundCategory.BLOCKS, 0.7F, 1.25F);
		}
		return ActionResultType.SUCCESS;
	}

	@Override
	public List<ItemStack> func_220076_a(BlockState state, LootContext.Builder builder) {
		// Non-anchor cells return nothing, so a frame drops one frame item plus every stored
		// canvas, taken from the anchor's tile entity.
		if (!hasTileEntity(state))
			return Collections.emptyList();
		List<ItemStack> drops = new ArrayList<>();
		drops.add(new ItemStack(this));
		TileEntity tileEntity = builder.func_216019_b(LootParameters.field_216288_h);
		if (tileEntity instanceof AbstractFrameTileEntity) {
			AbstractFrameTileEntity frame = (AbstractFrameTileEntity) tileEntity;
			for (int slot = 0; slot < frame.getSlotCount(); slot++) {
				if (frame.hasCanvas(slot))
					drops.add(frame.createCanvasStack(slot));
			}
		}
		return drops;
	}

	@Override
	public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
		// Acts only when the block really changes, outside removeOtherParts, and on the server.
		if (state.func_177230_c() != newState.func_177230_c() && !removingParts && !world.field_72995_K) {
			BlockPos anchorPos = getAnchorPos(state, pos);
			if (!anchorPos.equals(pos)) {
				// A non-anchor cell breaks the anchor, as long as it is still this block. The
				// anchor's own removal then clears the remaining cells.
				if (world.func_180495_p(anchorPos).func_177230_c() == this)
					world.func_175655_b(anchorPos, true);
			} else {
				removeOtherParts(world, pos, state.func_177229_b(FACING));
			}
		}
		super.func_196243_a(state, world, pos, newState, isMoving);
	}

	private void removeOtherParts(World world, BlockPos anchorPos, Direction facing) {
		// The flag is cleared in finally, so a failure during removal cannot leave later breaks
		// unable to cascade.
		removingParts = true;
		try {
			for (int partY = 0; partY < heightBlocks; partY++) {
				for (int partX = 0; partX < widthBlocks; partX++) {
					BlockPos cellPos = getCellPos(anchorPos, facing, partX, partY);
					// Skips the anchor and any cell that is no longer this block.
					if ((partX != 0 || partY != 0) && world.func_180495_p(cellPos).func_177230_c() == this)
						world.func_180501_a(cellPos, Blocks.field_150350_a.func_176223_P(), 35);
				}
			}
		} finally {
			removingParts = false;
		}
	}

	private static boolean hasWallBehind(IWorldReader world, BlockPos pos, Direction facing) {
		return Block.func_220055_a(world, pos.func_177972_a(facing.func_176734_d()), facing);
	}

	private static BlockPos getCellPos(BlockPos anchorPos, Direction facing, int partX, int partY) {
		// Part (1, 1) lies one block along facing.rotateYCCW() and one block up from the anchor.
		return anchorPos.func_177967_a(facing.func_176735_f(), partX).func_177981_b(partY);
	}

	private static BlockPos getAnchorPos(BlockState state, BlockPos pos) {
		// Reverses getCellPos using the parts stored in the state, so any cell can find its
		// anchor.
		return pos.func_177967_a(state.func_177229_b(FACING).func_176735_f(), -state.func_177229_b(PART_X)).func_177981_b(-state.func_177229_b(PART_Y));
	}

	// Which cell along the wall (toward facing.rotateYCCW()) the hit point lies in, counted from the anchor cell
	private static int getPartAlongWall(BlockPos anchorPos, Direction facing, Vec3d hitVec) {
		Direction alongWall = facing.func_176735_f();
		double anchorCenter = alongWall.func_82601_c() != 0 ? anchorPos.func_177958_n() + 0.5D : anchorPos.func_177952_p() + 0.5D;
		double hit = alongWall.func_82601_c() != 0 ? hitVec.field_72450_a : hitVec.field_72449_c;
		// Only one of the two offsets is non-zero, so sign is +1 or -1. It turns the hit's
		// distance along the world axis into the count of cells along the wall.
		int sign = alongWall.func_82601_c() + alongWall.func_82599_e();
		// Adding 0.5 measures from the anchor's near edge. A hit 1.2 past the anchor centre gives
		// floor(1.7) = 1, and one 0.4 past gives cell 0.
		return (int) Math.floor((hit - anchorCenter) * sign + 0.5D);
	}
}
