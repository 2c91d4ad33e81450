/*
 * Implements a two-block-tall painting station: a block with a lower and upper half, a tile entity
 * on the lower half holding a 16x16 canvas and per-dye paint reserves, and the registrations that
 * tie them to a storage container. Interaction always resolves to the lower half's position and
 * its tile entity; the upper half only forwards clicks and breaking there. A player can insert a
 * canvas item, sneak-use or left-click to eject it, or open either an editor (canvas present) or a
 * storage screen (no canvas). Every canvas or reserve change goes through sync, which saves the
 * tile and pushes the full NBT to clients so both halves re-render. Collision and selection use a
 * full cube, while separate per-facing, per-half voxel shapes are built only for ray tests that
 * tell whether the player is looking at the canvas.
 */
package net.mcreator.asdf1234.block;

import elnovik.painting.PaintCanvasData;
import elnovik.painting.PaintingStationNetworking;
import elnovik.painting.PaintingStationStorageContainer;
import elnovik.util.ClientOnlyHooks;

import java.util.ArrayList;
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
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.fluid.IFluidState;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.item.BlockItem;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.DyeColor;
import net.minecraft.item.DyeItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.EnumProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.state.properties.DoubleBlockHalf;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.math.shapes.IBooleanFunction;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.LootParameters;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeContainerType;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.network.NetworkHooks;
import net.minecraftforge.registries.ObjectHolder;

@Asdf1234ModElements.ModElement.Tag
public class PaintingStationBlock extends Asdf1234ModElements.ModElement {
	/**
	 * Shared by every station: true only while onReplaced is clearing the other half, so
	 * updatePostPlacement and onReplaced don't react to that removal and recurse.
	 */
	private static boolean internalRemoval;

	/**
	 * Filled in by the registry once the block registered below exists; null before that, so the
	 * static helpers and the tile entity need registration to have run.
	 */
	@ObjectHolder("asdf1234:painting_station")
	public static final Block block = null;

	@ObjectHolder("asdf1234:painting_station")
	public static final TileEntityType<CustomTileEntity> tileEntityType = null;

	@ObjectHolder("asdf1234:painting_station_storage")
	public static final ContainerType<PaintingStationStorageContainer> storageContainerType = null;

	public PaintingStationBlock(Asdf1234ModElements instance) {
		super(instance, 221);
		// Registered on the mod bus for the registry events and on the game bus for the player
		// interaction event.
		FMLJavaModLoadingContext.get().getModEventBus().register(this);
		MinecraftForge.EVENT_BUS.register(this);
	}

	@Override
	public void initElements() {
		this.elements.blocks.add(CustomBlock::new);
		// The same properties object is passed to the client hook before the item supplier
		// captures it, so whatever the hook sets applies to the registered block item.
		final Item.Properties itemProperties = new Item.Properties().func_200916_a(ItemGroup.field_78031_c);
		ClientOnlyHooks.configureItemProperties("configurePaintingStationItemProperties", itemProperties);
		this.elements.items.add(() -> new BlockItem(block, itemProperties).setRegistryName(block.getRegistryName()));
	}

	@SubscribeEvent
	public void registerTileEntity(RegistryEvent.Register<TileEntityType<?>> event) {
		// Binds the tile entity type to this block only, under the same registry name as the
		// block.
		event.getRegistry().register(
				TileEntityType.Builder.func_223042_a(CustomTileEntity::new, block).func_206865_a(null).setRegistryName("painting_station"));
	}

	@SubscribeEvent
	public void registerContainer(RegistryEvent.Register<ContainerType<?>> event) {
		event.getRegistry().register(IForgeContainerType.create(PaintingStationStorageContainer::new).setRegistryName("painting_station_storage"));
	}

	@SubscribeEvent
	public void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
	}

	/**
	 * Works from either half: an upper-half position is moved down one so the tile entity is found
	 * on the lower half. The stack is built before clearCanvas, which resets the pixels to blank,
	 * so reversing those two lines would drop a blank canvas. The item spawns one block above the
	 * base, and true is returned only when a canvas was actually removed.
	 */
	public static boolean ejectCanvas(World world, BlockPos pos) {
		BlockState state = world.func_180495_p(pos);
		if (state.func_177230_c() != block)
			return false;
		BlockPos basePos = state.func_177229_b(CustomBlock.HALF) == DoubleBlockHalf.UPPER ? pos.func_177977_b() : pos;
		TileEntity tileEntity = world.func_175625_s(basePos);
		if (!(tileEntity instanceof CustomTileEntity))
			return false;
		CustomTileEntity stationTile = (CustomTileEntity) tileEntity;
		if (!stationTile.hasCanvas())
			return false;
		ItemStack canvasStack = stationTile.createCanvasStack();
		stationTile.clearCanvas();
		Block.func_180635_a(world, basePos.func_177984_a(), canvasStack);
		world.func_184133_a(null, basePos, SoundEvents.field_187881_gQ, SoundCategory.BLOCKS, 0.7F, 1.25F);
		return true;
	}

	/**
	 * The position is passed both to the container and to NetworkHooks, which writes it into the
	 * open packet so the client side can build the matching container.
	 */
	public static void openStorageGui(ServerPlayerEntity player, BlockPos pos) {
		NetworkHooks.openGui(player, new INamedContainerProvider() {
			@Override
			public ITextComponent func_145748_c_() {
				return new TranslationTextComponent("block.asdf1234.painting_station");
			}

			@Nullable
			@Override
			public Container createMenu(int windowId, PlayerInventory playerInventory, PlayerEntity playerEntity) {
				return new PaintingStationStorageContainer(windowId, playerInventory, pos);
			}
		}, pos);
	}

	/**
	 * The state holds a horizontal facing and which half it is; only the lower half gets a tile
	 * entity.
	 */
	public static class CustomBlock extends Block {
		public static final DirectionProperty FACING = HorizontalBlock.field_185512_D;
		public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.field_208163_P;
		/**
		 * The full cube used for outline, collision and the other shape queries, so the thin
		 * station parts don't make the block hard to click.
		 */
		private static final VoxelShape FULL_BLOCK_SHAPE = Block.func_208617_a(0, 0, 0, 16, 16, 16);
		private static final double INTERACTION_REACH = 6.0D;
		/**
		 * Tolerance for comparing the two hit distances in isCanvasHit; because those are squared
		 * distances, it bounds a squared difference.
		 */
		private static final double RAYTRACE_EPSILON = 1.0E-4D;
		/**
		 * Shapes are authored for an east-facing station spanning 32 pixels of height; the canvas
		 * region is cut out of the frame so frame and canvas never overlap.
		 */
		private static final VoxelShape FULL_STATION_EAST = buildBaseShape();
		private static final VoxelShape FULL_CANVAS_EAST = box(14, 11, 0, 16, 27, 16);
		private static final VoxelShape FULL_STATION_ONLY_EAST = subtractShape(FULL_STATION_EAST, FULL_CANVAS_EAST);
		/**
		 * Each full shape is split at the half boundary: the lower slice keeps 0..16, the upper
		 * slice keeps 16..32 and is moved down 16 so it fits its own block. The canvas box at
		 * 11..27 becomes 11..16 in the lower half and 0..11 in the upper half.
		 */
		private static final VoxelShape LOWER_STATION_EAST = sliceShapeByYPixels(FULL_STATION_ONLY_EAST, 0, 16, 0);
		private static final VoxelShape UPPER_STATION_EAST = sliceShapeByYPixels(FULL_STATION_ONLY_EAST, 16, 32, -16);
		private static final VoxelShape LOWER_CANVAS_EAST = sliceShapeByYPixels(FULL_CANVAS_EAST, 0, 16, 0);
		private static final VoxelShape UPPER_CANVAS_EAST = sliceShapeByYPixels(FULL_CANVAS_EAST, 16, 32, -16);
		/**
		 * Active shapes merge frame and canvas for one half and are what ray tests compare the
		 * canvas hit against.
		 */
		private static final VoxelShape LOWER_ACTIVE_EAST = VoxelShapes.func_197872_a(LOWER_STATION_EAST, LOWER_CANVAS_EAST).func_197753_c();
		private static final VoxelShape UPPER_ACTIVE_EAST = VoxelShapes.func_197872_a(UPPER_STATION_EAST, UPPER_CANVAS_EAST).func_197753_c();

		/**
		 * Each later facing is one more quarter turn of the previous one, giving east, south,
		 * west, north in that order.
		 */
		private static final VoxelShape LOWER_STATION_SOUTH = rotateShapeClockwise(LOWER_STATION_EAST);
		private static final VoxelShape LOWER_STATION_WEST = rotateShapeClockwise(LOWER_STATION_SOUTH);
		private static final VoxelShape LOWER_STATION_NORTH = rotateShapeClockwise(LOWER_STATION_WEST);

		private static final VoxelShape UPPER_STATION_SOUTH = rotateShapeClockwise(UPPER_STATION_EAST);
		private static final VoxelShape UPPER_STATION_WEST = rotateShapeClockwise(UPPER_STATION_SOUTH);
		private static final VoxelShape UPPER_STATION_NORTH = rotateShapeClockwise(UPPER_STATION_WEST);

		private static final VoxelShape LOWER_CANVAS_SOUTH = rotateShapeClockwise(LOWER_CANVAS_EAST);
		private static final VoxelShape LOWER_CANVAS_WEST = rotateShapeClockwise(LOWER_CANVAS_SOUTH);
		private static final VoxelShape LOWER_CANVAS_NORTH = rotateShapeClockwise(LOWER_CANVAS_WEST);

		private static final VoxelShape UPPER_CANVAS_SOUTH = rotateShapeClockwise(UPPER_CANVAS_EAST);
		private static final VoxelShape UPPER_CANVAS_WEST = rotateShapeClockwise(UPPER_CANVAS_SOUTH);
		private static final VoxelShape UPPER_CANVAS_NORTH = rotateShapeClockwise(UPPER_CANVAS_WEST);

		private static final VoxelShape LOWER_ACTIVE_SOUTH = rotateShapeClockwise(LOWER_ACTIVE_EAST);
		private static final VoxelShape LOWER_ACTIVE_WEST = rotateShapeClockwise(LOWER_ACTIVE_SOUTH);
		private static final VoxelShape LOWER_ACTIVE_NORTH = rotateShapeClockwise(LOWER_ACTIVE_WEST);

		private static final VoxelShape UPPER_ACTIVE_SOUTH = rotateShapeClockwise(UPPER_ACTIVE_EAST);
		private static final VoxelShape UPPER_ACTIVE_WEST = rotateShapeClockwise(UPPER_ACTIVE_SOUTH);
		private static final VoxelShape UPPER_ACTIVE_NORTH = rotateShapeClockwise(UPPER_ACTIVE_WEST);

		public CustomBlock() {
			super(Block.Properties.func_200945_a(Material.field_151575_d).func_200947_a(SoundType.field_185848_a).func_200948_a(2.5f, 3f).func_226896_b_());
			// Default state is a north-facing lower half; placement overrides the facing.
			this.func_180632_j(this.field_176227_L.func_177621_b().func_206870_a(FACING, Direction.NORTH).func_206870_a(HALF, DoubleBlockHalf.LOWER));
			setRegistryName("painting_station");
		}

		@Override
		public BlockState func_196258_a(BlockItemUseContext context) {
			BlockPos pos = context.func_195995_a();
			World world = context.func_195991_k();
			// Placement needs room for the upper half: the position must be below the top build
			// row and the block above must be replaceable by this placement, or null cancels it.
			// The station faces back toward the player.
			if (pos.func_177956_o() < world.func_217301_I() - 1 && world.func_180495_p(pos.func_177984_a()).func_196953_a(context)) {
				return this.func_176223_P().func_206870_a(FACING, context.func_195992_f().func_176734_d()).func_206870_a(HALF, DoubleBlockHalf.LOWER);
			}
			return null;
		}

		@Override
		protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
			// Both properties have to be declared here before any state using FACING or HALF can
			// exist.
			builder.func_206894_a(FACING, HALF);
		}

		@Override
		public BlockState func_185499_a(BlockState state, Rotation rotation) {
			return state.func_206870_a(FACING, rotation.func_185831_a(state.func_177229_b(FACING)));
		}

		@Override
		public BlockState func_185471_a(BlockState state, Mirror mirror) {
			// Mirroring is expressed as the rotation the mirror applies to the current facing.
			return state.func_185907_a(mirror.func_185800_a(state.func_177229_b(FACING)));
		}

		@Override
		public boolean func_220081_d(BlockState state, IBlockReader worldIn, BlockPos pos) {
			return false;
		}

		@Override
		public boolean func_200123_i(BlockState state, IBlockReader reader, BlockPos pos) {
			return true;
		}

		/**
		 * Outline, this shape query and collision each return a full cube for both halves,
		 * regardless of facing or canvas.
		 */
		@Override
		public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
			return FULL_BLOCK_SHAPE;
		}

		@Override
		public VoxelShape func_199600_g(BlockState state, IBlockReader world, BlockPos pos) {
			return FULL_BLOCK_SHAPE;
		}

		@Override
		public VoxelShape func_220071_b(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
			return FULL_BLOCK_SHAPE;
		}

		@Override
		public BlockRenderType func_149645_b(BlockState state) {
			// The block model itself is not rendered; the tile entity's render bounds below cover
			// both halves.
			return BlockRenderType.INVISIBLE;
		}

		@Override
		public boolean hasTileEntity(BlockState state) {
			return state.func_177229_b(HALF) == DoubleBlockHalf.LOWER;
		}

		@Override
		public TileEntity createTileEntity(BlockState state, IBlockReader world) {
			// Must agree with hasTileEntity: the upper half returns null so only one tile entity
			// exists per station.
			return state.func_177229_b(HALF) == DoubleBlockHalf.LOWER ? new CustomTileEntity() : null;
		}

		@Override
		public void func_180633_a(World world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
			// The upper half is placed only on the server, with the same facing, and flag 3 so
			// clients receive it.
			if (!world.field_72995_K)
				world.func_180501_a(pos.func_177984_a(), state.func_206870_a(HALF, DoubleBlockHalf.UPPER), 3);
			super.func_180633_a(world, pos, state, placer, stack);
		}

		@Override
		public boolean func_196260_a(BlockState state, IWorldReader world, BlockPos pos) {
			// A lower half is always valid; an upper half stays only while a lower half of this
			// block with the same facing sits directly beneath it.
			if (state.func_177229_b(HALF) == DoubleBlockHalf.LOWER)
				return true;
			BlockState lowerState = world.func_180495_p(pos.func_177977_b());
			return lowerState.func_177230_c() == this && lowerState.func_177229_b(HALF) == DoubleBlockHalf.LOWER && lowerState.func_177229_b(FACING) == state.func_177229_b(FACING);
		}

		@Override
		public BlockState func_196271_a(BlockState state, Direction facing, BlockState facingState, IWorld world, BlockPos currentPos, BlockPos facingPos) {
			// Skipped while the counterpart is being removed by onReplaced, so the second half is
			// not turned to air a second time by its own update.
			if (internalRemoval)
				return state;
			DoubleBlockHalf half = state.func_177229_b(HALF);
			BlockPos otherPos = half == DoubleBlockHalf.LOWER ? currentPos.func_177984_a() : currentPos.func_177977_b();
			// Only changes at the partner position matter: if that neighbor is no longer this
			// block with the opposite half and the same facing, this half turns into air. A lower
			// half losing its upper half to a piston or explosion therefore vanishes too.
			if (facingPos.equals(otherPos)) {
				boolean validPartner = facingState.func_177230_c() == this && facingState.func_177229_b(HALF) != half && facingState.func_177229_b(FACING) == state.func_177229_b(FACING);
				if (!validPartner)
					return Blocks.field_150350_a.func_176223_P();
			}
			return state;
		}

		@Override
		public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
			// The off hand is answered with SUCCESS so it doesn't fall through to another use.
			if (hand != Hand.MAIN_HAND)
				return ActionResultType.SUCCESS;
			BlockPos basePos = getBasePos(state, pos);
			TileEntity tileEntity = world.func_175625_s(basePos);
			BlockState baseState = world.func_180495_p(basePos);
			// Both the base block and its tile entity are checked, since a lone upper half would
			// otherwise read whatever is below it.
			if (baseState.func_177230_c() != this || !(tileEntity instanceof CustomTileEntity))
				return ActionResultType.SUCCESS;
			CustomTileEntity stationTile = (CustomTileEntity) tileEntity;
			// Order of cases: sneaking with a canvas ejects it; an empty station plus a held
			// canvas item inserts it; anything else opens a screen. Client and server both return
			// SUCCESS, but only the server changes state.
			if (stationTile.hasCanvas() && player.func_225608_bj_()) {
				if (!world.field_72995_K)
					ejectCanvas(world, basePos);
				return ActionResultType.SUCCESS;
			}
			ItemStack heldStack = player.func_184586_b(hand);
			if (!stationTile.hasCanvas() && heldStack.func_77973_b() == PaintingCanvasItem.item) {
				if (!world.field_72995_K) {
					stationTile.setCanvasFromStack(heldStack);
					world.func_184133_a(null, basePos, SoundEvents.field_187891_gV, SoundCategory.BLOCKS, 0.8F, 1.1F);
					// Creative players keep the canvas item they insert.
					if (!player.field_71075_bZ.field_75098_d)
						heldStack.func_190918_g(1);
				}
				return ActionResultType.SUCCESS;
			}
			if (!world.field_72995_K && player instanceof ServerPlayerEntity) {
				if (stationTile.hasCanvas()) {
					// With a canvas, the editor is opened through the networking helper with the
					// current pixels and all dye reserves; without one, the storage container
					// opens instead.
					PaintingStationNetworking.openEditor((ServerPlayerEntity) player, basePos, stationTile.getPixels(), stationTile.getStoredColorPixels());
				} else {
					openStorageGui((ServerPlayerEntity) player, basePos);
				}
			}
			return ActionResultType.SUCCESS;
		}

		@Override
		public void func_196270_a(BlockState state, World world, BlockPos pos, PlayerEntity player) {
			// A left-click on a station holding a canvas ejects it and returns before the default
			// click handling; without a canvas the click is handled as usual.
			if (hasCanvas(world, pos)) {
				if (!world.field_72995_K)
					ejectCanvas(world, pos);
				return;
			}
			super.func_196270_a(state, world, pos, player);
		}

		@Override
		public List<ItemStack> func_220076_a(BlockState state, LootContext.Builder builder) {
			// All drops come from the lower half, so the upper half yields nothing and the station
			// item is not doubled.
			if (state.func_177229_b(HALF) == DoubleBlockHalf.UPPER)
				return Collections.emptyList();
			List<ItemStack> drops = new ArrayList<>();
			drops.add(new ItemStack(this));
			TileEntity tileEntity = builder.func_216019_b(LootParameters.field_216288_h);
			if (tileEntity instanceof CustomTileEntity) {
				CustomTileEntity stationTile = (CustomTileEntity) tileEntity;
				if (stationTile.hasCanvas())
					drops.add(stationTile.createCanvasStack());
				// Each of the 16 dye reserves is turned back into whole dye items at 16 pixels per
				// dye, rounded down: 40 stored pixels give 2 dyes.
				for (int colorId = 0; colorId < 16; colorId++) {
					int dyeCount = stationTile.getStoredColorPixels(colorId) / 16;
					if (dyeCount > 0)
						drops.add(new ItemStack(DyeItem.func_195961_a(DyeColor.func_196056_a(colorId)), dyeCount));
				}
			}
			return drops.isEmpty() ? Collections.singletonList(new ItemStack(this)) : drops;
		}

		@Override
		public boolean removedByPlayer(BlockState state, World world, BlockPos pos, PlayerEntity player, boolean willHarvest, IFluidState fluidState) {
			// On the server, breaking the upper half destroys the lower half instead, dropping
			// items only for non-creative players, so drops and the canvas come from the tile
			// entity. The lower half's own removal then clears the upper half through onReplaced.
			if (world.field_72995_K)
				return super.removedByPlayer(state, world, pos, player, willHarvest, fluidState);
			BlockPos basePos = getBasePos(state, pos);
			if (state.func_177229_b(HALF) == DoubleBlockHalf.UPPER) {
				BlockState baseState = world.func_180495_p(basePos);
				if (baseState.func_177230_c() == this)
					return world.func_175655_b(basePos, !player.func_184812_l_());
				return true;
			}
			return super.removedByPlayer(state, world, pos, player, willHarvest, fluidState);
		}

		@Override
		public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
			// Runs only when the block really changes, not on state updates of the same block. The
			// flag stays set during the counterpart's removal and is reset in finally even if that
			// call throws.
			if (state.func_177230_c() != newState.func_177230_c() && !internalRemoval) {
				BlockPos counterpartPos = state.func_177229_b(HALF) == DoubleBlockHalf.LOWER ? pos.func_177984_a() : pos.func_177977_b();
				BlockState counterpartState = world.func_180495_p(counterpartPos);
				if (counterpartState.func_177230_c() == this) {
					internalRemoval = true;
					try {
						world.func_180501_a(counterpartPos, Blocks.field_150350_a.func_176223_P(), 35);
					} finally {
						internalRemoval = false;
					}
				}
			}
			super.func_196243_a(state, world, pos, newState, isMoving);
		}

		/**
		 * True when the first thing the player's look ray hits on this half is the canvas. The
		 * given hit is used when present, otherwise the active shape is ray-traced; the two
		 * squared eye distances must match within the epsilon. With no canvas, or a ray that
		 * misses either shape, it returns false.
		 */
		public static boolean isCanvasHit(BlockState state, IBlockReader world, BlockPos pos, PlayerEntity player, @Nullable BlockRayTraceResult actualHit) {
			if (!hasCanvas(world, pos))
				return false;
			BlockRayTraceResult firstHit = actualHit != null ? actualHit : rayTraceShape(player, pos, getRaytraceShapeForState(state, true));
			BlockRayTraceResult canvasHit = rayTraceShape(player, pos, getCanvasShape(state));
			if (firstHit == null || canvasHit == null)
				return false;
			Vec3d eyePos = player.func_174824_e(1.0F);
			double firstDistance = eyePos.func_72436_e(firstHit.func_216347_e());
			double canvasDistance = eyePos.func_72436_e(canvasHit.func_216347_e());
			return Math.abs(firstDistance - canvasDistance) <= RAYTRACE_EPSILON;
		}

		private static boolean hasCanvas(IBlockReader world, BlockPos pos) {
			// Resolves to the lower half first, so it works for a position in either half.
			TileEntity tileEntity = world.func_175625_s(getBasePos(world.func_180495_p(pos), pos));
			return tileEntity instanceof CustomTileEntity && ((CustomTileEntity) tileEntity).hasCanvas();
		}

		/**
		 * Casts from the eyes 6 blocks along the look vector against a shape placed at pos; an
		 * empty shape is answered with null.
		 */
		private static BlockRayTraceResult rayTraceShape(PlayerEntity player, BlockPos pos, VoxelShape shape) {
			if (shape.func_197766_b())
				return null;
			Vec3d eyePos = player.func_174824_e(1.0F);
			Vec3d endPos = eyePos.func_178787_e(player.func_70676_i(1.0F).func_186678_a(INTERACTION_REACH));
			return shape.func_212433_a(eyePos, endPos, pos);
		}

		/**
		 * The frame-only shape for the state's half and facing; any facing not listed falls back
		 * to north.
		 */
		private static VoxelShape getStationShape(BlockState state) {
			boolean upper = state.func_177229_b(HALF) == DoubleBlockHalf.UPPER;
			switch (state.func_177229_b(FACING)) {
				case EAST:
					return upper ? UPPER_STATION_EAST : LOWER_STATION_EAST;
				case SOUTH:
					return upper ? UPPER_STATION_SOUTH : LOWER_STATION_SOUTH;
				case WEST:
					return upper ? UPPER_STATION_WEST : LOWER_STATION_WEST;
				case NORTH:
				default:
					return upper ? UPPER_STATION_NORTH : LOWER_STATION_NORTH;
			}
		}

		private static VoxelShape getCanvasShape(BlockState state) {
			boolean upper = state.func_177229_b(HALF) == DoubleBlockHalf.UPPER;
			switch (state.func_177229_b(FACING)) {
				case EAST:
					return upper ? UPPER_CANVAS_EAST : LOWER_CANVAS_EAST;
				case SOUTH:
					return upper ? UPPER_CANVAS_SOUTH : LOWER_CANVAS_SOUTH;
				case WEST:
					return upper ? UPPER_CANVAS_WEST : LOWER_CANVAS_WEST;
				case NORTH:
				default:
					return upper ? UPPER_CANVAS_NORTH : LOWER_CANVAS_NORTH;
			}
		}

		private static VoxelShape getActiveShape(BlockState state) {
			return getRaytraceShapeForState(state, true);
		}

		/**
		 * With includeCanvas false this is the frame-only shape; otherwise the merged
		 * frame-and-canvas shape for the half and facing.
		 */
		private static VoxelShape getRaytraceShapeForState(BlockState state, boolean includeCanvas) {
			if (!includeCanvas)
				return getStationShape(state);
			boolean upper = state.func_177229_b(HALF) == DoubleBlockHalf.UPPER;
			switch (state.func_177229_b(FACING)) {
				case EAST:
					return upper ? UPPER_ACTIVE_EAST : LOWER_ACTIVE_EAST;
				case SOUTH:
					return upper ? UPPER_ACTIVE_SOUTH : LOWER_ACTIVE_SOUTH;
				case WEST:
					return upper ? UPPER_ACTIVE_WEST : LOWER_ACTIVE_WEST;
				case NORTH:
				default:
					return upper ? UPPER_ACTIVE_NORTH : LOWER_ACTIVE_NORTH;
			}
		}

		private static VoxelShape subtractShape(VoxelShape source, VoxelShape removed) {
			// Keeps only the parts of source not covered by removed.
			return VoxelShapes.func_197878_a(source, removed, IBooleanFunction.field_223234_e_);
		}

		/**
		 * Coordinates are in pixels over a 32-pixel height, so boxes reaching 31 belong to the
		 * upper half once sliced.
		 */
		private static VoxelShape buildBaseShape() {
			VoxelShape shape = box(10, 10, 0, 12, 12, 16);
			shape = VoxelShapes.func_216384_a(shape,
				box(7, 23, 3, 9, 25, 13),
				box(1, 0, 7, 3, 4, 9),
				box(2, 4, 7, 4, 8, 9),
				box(3, 8, 7, 5, 12, 9),
				box(4, 12, 7, 6, 16, 9),
				box(5, 16, 7, 7, 20, 9),
				box(6, 20, 7, 8, 24, 9),
				box(14, 0, 0, 16, 5, 2),
				box(13, 5, 0, 15, 10, 2),
				box(11.5, 10, 1, 13.5, 15, 3),
				box(10, 15, 1, 12, 20, 3),
				box(8.5, 20, 2, 10.5, 25, 4),
				box(6, 25, 3, 8, 31, 5),
				box(14, 0, 14, 16, 5, 16),
				box(13, 5, 14, 15, 10, 16),
				box(11.5, 10, 13, 13.5, 15, 15),
				box(10, 15, 13, 12, 20, 15),
				box(8.5, 20, 12, 10.5, 25, 14),
				box(6, 25, 11, 8, 31, 13));
			return shape;
		}

		private static VoxelShape rotateShapeClockwise(VoxelShape shape) {
			VoxelShape rotated = VoxelShapes.func_197880_a();
			for (AxisAlignedBB box : shape.func_197756_d()) {
				// Maps each box's x and z as (x, z) to (1 - z, x) in block units, keeping y. The
				// east canvas box spanning x 14..16 and z 0..16 becomes x 0..16 and z 14..16.
				rotated = VoxelShapes.func_197872_a(rotated, VoxelShapes.func_197873_a(
					1.0D - box.field_72334_f, box.field_72338_b, box.field_72340_a,
					1.0D - box.field_72339_c, box.field_72337_e, box.field_72336_d));
			}
			return rotated.func_197753_c();
		}

		/**
		 * Takes pixel coordinates and scales them to block units by dividing by 16.
		 */
		private static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
			return VoxelShapes.func_197873_a(x1 / 16.0D, y1 / 16.0D, z1 / 16.0D, x2 / 16.0D, y2 / 16.0D, z2 / 16.0D);
		}

		private static VoxelShape sliceShapeByYPixels(VoxelShape shape, double minY, double maxY, double yOffset) {
			VoxelShape sliced = VoxelShapes.func_197880_a();
			double minYNormalized = minY / 16.0D;
			double maxYNormalized = maxY / 16.0D;
			double yOffsetNormalized = yOffset / 16.0D;
			for (AxisAlignedBB box : shape.func_197756_d()) {
				// Boxes are clipped to the slice; a box with no height left inside it is dropped
				// rather than becoming a degenerate shape.
				double clippedMinY = Math.max(box.field_72338_b, minYNormalized);
				double clippedMaxY = Math.min(box.field_72337_e, maxYNormalized);
				if (clippedMaxY > clippedMinY) {
					sliced = VoxelShapes.func_197872_a(sliced, VoxelShapes.func_197873_a(
						box.field_72340_a, clippedMinY + yOffsetNormalized, box.field_72339_c,
						box.field_72336_d, clippedMaxY + yOffsetNormalized, box.field_72334_f));
				}
			}
			return sliced.func_197753_c();
		}

		private static BlockPos getBasePos(BlockState state, BlockPos pos) {
			return state.func_177229_b(HALF) == DoubleBlockHalf.UPPER ? pos.func_177977_b() : pos;
		}
	}

	public static class CustomTileEntity extends TileEntity {
		private static final String HAS_CANVAS_TAG = "HasCanvas";
		/**
		 * Pixels keep their last content but are only written to NBT while this is true.
		 */
		private boolean hasCanvas;
		private int[] pixels = PaintCanvasData.createBlankPixels();
		private int[] storedColorPixels = PaintCanvasData.createEmptyColorPixels();

		public CustomTileEntity() {
			super(tileEntityType);
		}

		public boolean hasCanvas() {
			return this.hasCanvas;
		}

		public int[] getPixels() {
			return PaintCanvasData.normalizePixels(this.pixels);
		}

		public int[] getStoredColorPixels() {
			return PaintCanvasData.normalizeColorPixels(this.storedColorPixels);
		}

		/**
		 * An out-of-range id is sanitized through the canvas helper instead of rejected, unlike
		 * the setter below.
		 */
		public int getStoredColorPixels(int colorId) {
			int id = PaintCanvasData.sanitizeColorId(colorId);
			return PaintCanvasData.sanitizeStoredColorPixels(this.storedColorPixels[id]);
		}

		public void setStoredColorPixels(int colorId, int value) {
			// Ids outside 0..15 are ignored without effect.
			if (colorId < 0 || colorId >= 16)
				return;
			this.storedColorPixels[colorId] = PaintCanvasData.sanitizeStoredColorPixels(value);
		}

		public void setCanvasFromStack(ItemStack stack) {
			this.hasCanvas = true;
			// Inserting a canvas takes the stack's pixels and syncs; the reserves are left as they
			// were.
			this.pixels = PaintCanvasData.getPixels(stack);
			this.sync();
		}

		public void setPixels(int[] pixels) {
			this.hasCanvas = true;
			this.pixels = PaintCanvasData.normalizePixels(pixels);
			this.sync();
		}

		/**
		 * Pixels are stored row by row, 16 per row, so (x, y) sits at y * 16 + x. Painting fails
		 * without a canvas, on an invalid pixel, when reserves are required but empty for this
		 * dye, or when the pixel already equals that dye's color, so repeated strokes don't spend
		 * paint. A successful stroke blends the dye over the old color at the given opacity, takes
		 * one stored pixel if required, and syncs.
		 */
		public boolean paintPixel(int x, int y, int colorId, int opacityPercent, boolean consumeStoredPixels) {
			if (!this.hasCanvas || !PaintCanvasData.isValidPixel(x, y))
				return false;
			int id = PaintCanvasData.sanitizeColorId(colorId);
			if (consumeStoredPixels && this.storedColorPixels[id] <= 0)
				return false;
			int[] updatedPixels = this.getPixels();
			int index = y * 16 + x;
			if (updatedPixels[index] == PaintCanvasData.getDyeArgbColor(id))
				return false;
			updatedPixels[index] = PaintCanvasData.blendDyeOver(updatedPixels[index], id, opacityPercent);
			this.hasCanvas = true;
			this.pixels = updatedPixels;
			if (consumeStoredPixels)
				this.storedColorPixels[id]--;
			this.sync();
			return true;
		}

		public void erasePixel(int x, int y) {
			if (!this.hasCanvas || !PaintCanvasData.isValidPixel(x, y))
				return;
			int[] updatedPixels = this.getPixels();
			// Erasing writes the color of dye id 0 into the pixel.
			updatedPixels[y * 16 + x] = PaintCanvasData.getDyeArgbColor(0);
			this.hasCanvas = true;
			this.pixels = updatedPixels;
			this.sync();
		}

		/**
		 * Each dye item is worth 16 pixels and a reserve holds at most 512. Example: with 500
		 * stored and a stack of 3, room is 12, so 12 pixels are added and items consumed are the
		 * ceiling of 12 / 16, which is 1. The return value is the number of pixels added, 0 when
		 * nothing changed.
		 */
		public int absorbDyeStack(ItemStack stack) {
			DyeColor dyeColor = PaintCanvasData.getDyeColor(stack);
			if (dyeColor == null || stack.func_190926_b())
				return 0;
			int colorId = dyeColor.func_196059_a();
			int currentPixels = this.getStoredColorPixels(colorId);
			if (currentPixels >= 512)
				return 0;
			int maxPixelsToAdd = 512 - currentPixels;
			int pixelsToAdd = Math.min(maxPixelsToAdd, stack.func_190916_E() * 16);
			if (pixelsToAdd <= 0)
				return 0;
			int itemsToConsume = Math.min(stack.func_190916_E(), Math.max(1, (pixelsToAdd + 16 - 1) / 16));
			this.storedColorPixels[colorId] = currentPixels + pixelsToAdd;
			stack.func_190918_g(itemsToConsume);
			this.sync();
			return pixelsToAdd;
		}

		/**
		 * True only when the whole stack fits: 480 stored plus 2 dyes is 480 + 32 = 512, which
		 * still fits.
		 */
		public boolean canAbsorbEntireDyeStack(ItemStack stack) {
			DyeColor dyeColor = PaintCanvasData.getDyeColor(stack);
			if (dyeColor == null || stack.func_190926_b())
				return false;
			return this.getStoredColorPixels(dyeColor.func_196059_a()) + stack.func_190916_E() * 16 <= 512;
		}

		public ItemStack createCanvasStack() {
			return PaintingCanvasItem.createStack(this.getPixels());
		}

		public void clearCanvas() {
			this.hasCanvas = false;
			this.pixels = PaintCanvasData.createBlankPixels();
			this.sync();
		}

		/**
		 * Marks the tile for saving and, when it is in a world, sends a block update for the lower
		 * half and also for the upper half if one is present, so whichever half the client is
		 * looking at refreshes.
		 */
		private void sync() {
			this.func_70296_d();
			if (this.field_145850_b != null) {
				BlockState state = this.field_145850_b.func_180495_p(this.field_174879_c);
				this.field_145850_b.func_184138_a(this.field_174879_c, state, state, 3);
				BlockPos upperPos = this.field_174879_c.func_177984_a();
				BlockState upperState = this.field_145850_b.func_180495_p(upperPos);
				if (upperState.func_177230_c() == block) {
					this.field_145850_b.func_184138_a(upperPos, upperState, upperState, 3);
				}
			}
		}

		@Override
		public void func_145839_a(CompoundNBT compound) {
			super.func_145839_a(compound);
			this.hasCanvas = compound.func_74767_n(HAS_CANVAS_TAG);
			// Pixels may be stored as an int array (NBT type 11) or a byte array (type 7); when
			// neither is present, such as when the canvas was absent at save, a blank canvas is
			// used.
			if (compound.func_150297_b("PaintPixels", 11)) {
				this.pixels = PaintCanvasData.normalizePixels(compound.func_74759_k("PaintPixels"));
			} else if (compound.func_150297_b("PaintPixels", 7)) {
				this.pixels = PaintCanvasData.normalizePixels(compound.func_74770_j("PaintPixels"));
			} else {
				this.pixels = PaintCanvasData.createBlankPixels();
			}
			// A missing reserve tag is passed to the normalizer as read.
			this.storedColorPixels = PaintCanvasData.normalizeColorPixels(compound.func_74759_k("StoredColorPixels"));
		}

		@Override
		public CompoundNBT func_189515_b(CompoundNBT compound) {
			super.func_189515_b(compound);
			compound.func_74757_a(HAS_CANVAS_TAG, this.hasCanvas);
			if (this.hasCanvas)
				compound.func_74783_a("PaintPixels", PaintCanvasData.normalizePixels(this.pixels));
			compound.func_74783_a("StoredColorPixels", PaintCanvasData.normalizeColorPixels(this.storedColorPixels));
			return compound;
		}

		@Nullable
		@Override
		public SUpdateTileEntityPacket func_189518_D_() {
			// The update packet carries the full saved NBT, which onDataPacket reads back whole on
			// the client.
			return new SUpdateTileEntityPacket(this.field_174879_c, 0, this.func_189517_E_());
		}

		@Override
		public CompoundNBT func_189517_E_() {
			return this.func_189515_b(new CompoundNBT());
		}

		@Override
		public void onDataPacket(NetworkManager networkManager, SUpdateTileEntityPacket packet) {
			this.func_145839_a(packet.func_148857_g());
		}

		@Override
		public AxisAlignedBB getRenderBoundingBox() {
			// Covers both halves (1 x 2 x 1 from the base) and grows by 0.75 horizontally and 0.5
			// vertically, so parts drawn past the block edges aren't culled.
			return new AxisAlignedBB(this.field_174879_c.func_177958_n(), this.field_174879_c.func_177956_o(), this.field_174879_c.func_177952_p(), this.field_174879_c.func_177958_n() + 1.0D, this.field_174879_c.func_177956_o() + 2.0D, this.field_174879_c.func_177952_p() + 1.0D)
					.func_72314_b(0.75D, 0.5D, 0.75D);
		}

		@Override
		public double func_145833_n() {
			// Squared distance, so the station renders out to 64 blocks.
			return 4096.0D;
		}
	}
}
