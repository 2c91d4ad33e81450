/*
 * Places a thin canvas block against a wall when a player uses a painting-canvas item on a
 * horizontal face, and stores the item's pixels in the block's tile entity. The right-click
 * handler runs on the Forge bus; the constructor also joins the mod bus for tile entity
 * registration. The block draws no model, takes a two-pixel slab shape against its supporting
 * wall, and turns into air once that support no longer passes the placement check. Pick-block and
 * loot both rebuild a canvas item from the stored pixels, falling back to a blank canvas. The tile
 * entity normalizes pixels on every read and write, saves them as an int array, and sends its full
 * save data to clients.
 */
package net.mcreator.asdf1234.block;

import elnovik.painting.PaintCanvasData;
import elnovik.painting.frame.AbstractWallFrameBlock;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.item.PaintingCanvasItem;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.HorizontalBlock;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.LootParameters;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ObjectHolder;

/** A painted canvas hung on a wall: a painting canvas used on a wall face hangs there, and breaking it gives the canvas back. */
@Asdf1234ModElements.ModElement.Tag
public class PaintedCanvasBlock extends Asdf1234ModElements.ModElement {
	@ObjectHolder("asdf1234:painted_canvas")
	public static final Block block = null;

	@ObjectHolder("asdf1234:painted_canvas")
	public static final TileEntityType<CustomTileEntity> tileEntityType = null;

	public PaintedCanvasBlock(Asdf1234ModElements instance) {
		super(instance, 227);
		FMLJavaModLoadingContext.get().getModEventBus().register(this);
		// Registered on both buses: the mod bus for the tile entity registry and the Forge bus for
		// right-click events.
		MinecraftForge.EVENT_BUS.register(this);
	}

	@Override
	public void initElements() {
		// Only the block is queued and no block item exists, so the block can only be obtained by
		// placing a canvas through the handler below.
		this.elements.blocks.add(CustomBlock::new);
	}

	@SubscribeEvent
	public void registerTileEntity(RegistryEvent.Register<TileEntityType<?>> event) {
		event.getRegistry().register(TileEntityType.Builder.func_223042_a(CustomTileEntity::new, block).func_206865_a(null).setRegistryName("painted_canvas"));
	}

	// Frames and the painting station take a canvas through their own use; any other solid wall face gets it hung in front.
	@SubscribeEvent
	public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		ItemStack stack = event.getItemStack();
		Direction face = event.getFace();
		World world = event.getWorld();
		BlockPos wallPos = event.getPos();
		// Other items, a missing face, and up or down faces are left to normal handling.
		if (stack.func_77973_b() != PaintingCanvasItem.item || face == null || !Direction.Plane.HORIZONTAL.test(face))
			return;
		Block clicked = world.func_180495_p(wallPos).func_177230_c();
		if (clicked instanceof AbstractWallFrameBlock || clicked == PaintingStationBlock.block)
			return;
		// For example, clicking the east face of a wall at (5,64,5) targets (6,64,5) with FACING
		// east, and the support check then looks west, back at (5,64,5).
		BlockPos pos = wallPos.func_177972_a(face);
		BlockState state = block.func_176223_P().func_206870_a(CustomBlock.FACING, face);
		// The target must be replaceable, such as air, and the wall behind it must provide
		// support.
		if (!world.func_180495_p(pos).func_185904_a().func_76222_j() || !block.func_196260_a(state, world, pos))
			return;
		// The world changes only on the server; the client still reaches the cancellation below,
		// so both sides stop the normal use.
		if (!world.field_72995_K) {
			PlayerEntity player = event.getPlayer();
			// Flag 3 updates neighbours and sends the change to clients; the tile entity exists
			// only after this call.
			world.func_180501_a(pos, state, 3);
			TileEntity tileEntity = world.func_175625_s(pos);
			if (tileEntity instanceof CustomTileEntity)
				((CustomTileEntity) tileEntity).setPixels(PaintCanvasData.getPixels(stack));
			world.func_184133_a(null, pos, SoundEvents.field_187891_gV, SoundCategory.BLOCKS, 0.8F, 1.1F);
			// Players in creative mode keep the item.
			if (!player.field_71075_bZ.field_75098_d)
				stack.func_190918_g(1);
		}
		event.setCanceled(true);
		event.setCancellationResult(ActionResultType.SUCCESS);
	}

	public static class CustomBlock extends Block {
		public static final DirectionProperty FACING = HorizontalBlock.field_185512_D;
		/**
		 * Each shape is a slab two pixels thick on the side facing away from FACING; for example,
		 * NORTH covers z 14–16, against the wall to the south.
		 */
		private static final VoxelShape NORTH_SHAPE = Block.func_208617_a(0, 0, 14, 16, 16, 16);
		private static final VoxelShape SOUTH_SHAPE = Block.func_208617_a(0, 0, 0, 16, 16, 2);
		private static final VoxelShape EAST_SHAPE = Block.func_208617_a(0, 0, 0, 2, 16, 16);
		private static final VoxelShape WEST_SHAPE = Block.func_208617_a(14, 0, 0, 16, 16, 16);

		public CustomBlock() {
			super(Block.Properties.func_200945_a(Material.field_151575_d).func_200947_a(SoundType.field_185848_a).func_200948_a(0.5f, 0.5f).func_226896_b_());
			// The default state faces north.
			this.func_180632_j(this.field_176227_L.func_177621_b().func_206870_a(FACING, Direction.NORTH));
			setRegistryName("painted_canvas");
		}

		@Override
		protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
			builder.func_206894_a(FACING);
		}

		@Override
		public BlockState func_185499_a(BlockState state, Rotation rotation) {
			return state.func_206870_a(FACING, rotation.func_185831_a(state.func_177229_b(FACING)));
		}

		@Override
		public BlockState func_185471_a(BlockState state, Mirror mirror) {
			// Mirroring is done by applying the rotation the mirror maps FACING to.
			return state.func_185907_a(mirror.func_185800_a(state.func_177229_b(FACING)));
		}

		@Override
		public BlockRenderType func_149645_b(BlockState state) {
			// Every state is invisible, so no block model is drawn.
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

		// The canvas needs a solid face on the block behind it
		@Override
		public boolean func_196260_a(BlockState state, IWorldReader world, BlockPos pos) {
			Direction facing = state.func_177229_b(FACING);
			// The block behind the canvas is the one opposite FACING, and it must present a solid
			// side toward the canvas.
			return Block.func_220055_a(world, pos.func_177972_a(facing.func_176734_d()), facing);
		}

		@Override
		public BlockState func_196271_a(BlockState state, Direction facing, BlockState facingState, IWorld world, BlockPos currentPos, BlockPos facingPos) {
			// Only a change on the supporting side is checked; if support is lost the canvas
			// becomes air, and any other neighbour change leaves the state as it is.
			return facing == state.func_177229_b(FACING).func_176734_d() && !func_196260_a(state, world, currentPos) ? Blocks.field_150350_a.func_176223_P() : state;
		}

		@Override
		public boolean hasTileEntity(BlockState state) {
			return true;
		}

		@Override
		public TileEntity createTileEntity(BlockState state, IBlockReader world) {
			return new CustomTileEntity();
		}

		@Override
		public ItemStack func_185473_a(IBlockReader world, BlockPos pos, BlockState state) {
			TileEntity tileEntity = world.func_175625_s(pos);
			// If there is no matching tile entity, pick-block gives a blank canvas.
			return PaintingCanvasItem.createStack(tileEntity instanceof CustomTileEntity ? ((CustomTileEntity) tileEntity).getPixels() : PaintCanvasData.createBlankPixels());
		}

		@Override
		public List<ItemStack> func_220076_a(BlockState state, LootContext.Builder builder) {
			// This reads the tile entity parameter from the loot context; exactly one canvas drops
			// no matter what tool is used, and it is blank when no matching tile entity is
			// present.
			TileEntity tileEntity = builder.func_216019_b(LootParameters.field_216288_h);
			int[] pixels = tileEntity instanceof CustomTileEntity ? ((CustomTileEntity) tileEntity).getPixels() : PaintCanvasData.createBlankPixels();
			return Collections.singletonList(PaintingCanvasItem.createStack(pixels));
		}
	}

	public static class CustomTileEntity extends TileEntity {
		/**
		 * Starts blank, so a tile entity that is never given pixels still holds a valid array.
		 */
		private int[] pixels = PaintCanvasData.createBlankPixels();

		public CustomTileEntity() {
			super(tileEntityType);
		}

		public int[] getPixels() {
			return PaintCanvasData.normalizePixels(this.pixels);
		}

		public void setPixels(int[] pixels) {
			this.pixels = PaintCanvasData.normalizePixels(pixels);
			// Marking the tile entity dirty gets the chunk saved; sending a block update with the
			// old and new state the same pushes the update packet below to clients.
			this.func_70296_d();
			// The world is null before the tile entity has been placed, and in that case only the
			// stored array changes.
			if (this.field_145850_b != null) {
				BlockState state = this.field_145850_b.func_180495_p(this.field_174879_c);
				this.field_145850_b.func_184138_a(this.field_174879_c, state, state, 3);
			}
		}

		@Override
		public void func_145839_a(CompoundNBT compound) {
			super.func_145839_a(compound);
			// Accepts either an int-array tag (type 11) or a byte-array tag (type 7); any other
			// type, or no tag at all, leaves the canvas blank.
			if (compound.func_150297_b(PaintCanvasData.PIXELS_TAG, 11)) {
				this.pixels = PaintCanvasData.normalizePixels(compound.func_74759_k(PaintCanvasData.PIXELS_TAG));
			} else if (compound.func_150297_b(PaintCanvasData.PIXELS_TAG, 7)) {
				this.pixels = PaintCanvasData.normalizePixels(compound.func_74770_j(PaintCanvasData.PIXELS_TAG));
			} else {
				this.pixels = PaintCanvasData.createBlankPixels();
			}
		}

		@Override
		public CompoundNBT func_189515_b(CompoundNBT compound) {
			super.func_189515_b(compound);
			// Pixels are always written as an int array, whichever form they were loaded from.
			compound.func_74783_a(PaintCanvasData.PIXELS_TAG, PaintCanvasData.normalizePixels(this.pixels));
			return compound;
		}

		@Nullable
		@Override
		public SUpdateTileEntityPacket func_189518_D_() {
			// The update packet carries the full save compound, so the client gets every pixel on
			// each sync.
			return new SUpdateTileEntityPacket(this.field_174879_c, 0, this.func_189517_E_());
		}

		@Override
		public CompoundNBT func_189517_E_() {
			return this.func_189515_b(new CompoundNBT());
		}

		@Override
		public void onDataPacket(NetworkManager networkManager, SUpdateTileEntityPacket packet) {
			// The client loads the packet through the same read path as a load from disk,
			// including normalization.
			this.func_145839_a(packet.func_148857_g());
		}
	}
}
