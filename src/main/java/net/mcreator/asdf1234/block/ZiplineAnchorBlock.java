/*
 * Defines a wall-mounted zipline anchor: a block that must rest against a supporting block, plus a
 * tile entity that remembers the anchor it is linked to and a rope cost. Server-side use and
 * removal of the block are passed to ZiplineHandler, which reads and changes the link through the
 * tile entity. Each link change marks the tile entity dirty and sends a block update so clients
 * hold the same link, and the render box is stretched along the rope using ZiplineMath attach
 * points. The element subscribes itself to both event buses so its tile entity type is registered
 * next to the block and item.
 */
package net.mcreator.asdf1234.block;

import elnovik.zipline.ZiplineHandler;
import elnovik.zipline.ZiplineMath;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.HorizontalBlock;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.BlockItem;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.state.IProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ObjectHolder;

@Asdf1234ModElements.ModElement.Tag
public class ZiplineAnchorBlock extends Asdf1234ModElements.ModElement {
	/**
	 * Both holders share one name; they are filled only after registration, so they stay null
	 * until the matching register events have run.
	 */
	@ObjectHolder("asdf1234:zipline_anchor")
	public static final Block block = null;
	@ObjectHolder("asdf1234:zipline_anchor")
	public static final TileEntityType<CustomTileEntity> tileEntityType = null;

	public ZiplineAnchorBlock(Asdf1234ModElements instance) {
		super(instance, 237);
		// Registering on the mod bus is what lets registerTileEntity below receive the tile entity
		// register event.
		FMLJavaModLoadingContext.get().getModEventBus().register(this);
		MinecraftForge.EVENT_BUS.register(this);
	}

	@Override
	public void initElements() {
		// Suppliers defer construction; the item supplier reads the block field, so it only works
		// once the block has been registered and its holder filled.
		elements.blocks.add((Supplier<Block>) CustomBlock::new);
		elements.items.add((Supplier<Item>) () -> new BlockItem(block, new Item.Properties().func_200916_a(ItemGroup.field_78031_c)).setRegistryName(block.getRegistryName()));
	}

	@SubscribeEvent
	public void registerTileEntity(RegistryEvent.Register<TileEntityType<?>> event) {
		// The registry name must match the path in the tileEntityType holder, or that field stays
		// null and every new CustomTileEntity gets a null type.
		event.getRegistry().register(
				TileEntityType.Builder.func_223042_a(CustomTileEntity::new, new Block[]{block}).func_206865_a(null).setRegistryName("zipline_anchor"));
	}

	public static class CustomBlock extends Block {
		/**
		 * Each shape is the same three boxes turned to the facing: an 8 by 10 plate two pixels
		 * deep against the supporting side, a middle box, and an upper arm reaching toward the
		 * facing; for NORTH the plate spans z 14 to 16, the south edge, where the support block
		 * sits.
		 */
		private static final VoxelShape NORTH_SHAPE = VoxelShapes.func_216384_a(func_208617_a(4, 3, 14, 12, 13, 16),
				new VoxelShape[]{func_208617_a(5, 4, 10, 11, 12, 16), func_208617_a(5, 9, 4, 11, 13, 10)});
		private static final VoxelShape SOUTH_SHAPE = VoxelShapes.func_216384_a(func_208617_a(4, 3, 0, 12, 13, 2),
				new VoxelShape[]{func_208617_a(5, 4, 0, 11, 12, 6), func_208617_a(5, 9, 6, 11, 13, 12)});
		private static final VoxelShape WEST_SHAPE = VoxelShapes.func_216384_a(func_208617_a(14, 3, 4, 16, 13, 12),
				new VoxelShape[]{func_208617_a(10, 4, 5, 16, 12, 11), func_208617_a(4, 9, 5, 10, 13, 11)});
		private static final VoxelShape EAST_SHAPE = VoxelShapes.func_216384_a(func_208617_a(0, 3, 4, 2, 13, 12),
				new VoxelShape[]{func_208617_a(0, 4, 5, 6, 12, 11), func_208617_a(6, 9, 5, 12, 13, 11)});

		public CustomBlock() {
			super(Block.Properties.func_200945_a(Material.field_151575_d).func_200947_a(SoundType.field_185848_a).func_200948_a(2.5F, 3.5F).func_226896_b_());
			setRegistryName("zipline_anchor");
			// Default facing NORTH matches the fallback in getAnchorShape.
			this.func_180632_j(this.field_176227_L.func_177621_b().func_206870_a(HorizontalBlock.field_185512_D, Direction.NORTH));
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
		public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
			// The same facing-based shape is used here and in the next override, so outline and
			// collision agree.
			return getAnchorShape(state);
		}

		@Override
		public VoxelShape func_220071_b(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
			return getAnchorShape(state);
		}

		@Override
		public boolean func_220081_d(BlockState state, IBlockReader worldIn, BlockPos pos) {
			return false;
		}

		@Override
		public boolean func_200123_i(BlockState state, IBlockReader reader, BlockPos pos) {
			return true;
		}

		// The anchor needs a solid face on the block behind it
		@Override
		public boolean func_196260_a(BlockState state, IWorldReader world, BlockPos pos) {
			Direction facing = state.func_177229_b(HorizontalBlock.field_185512_D);
			// The support lies opposite the facing: an anchor facing EAST checks the block to its
			// west for a solid face pointing east.
			return Block.func_220055_a(world, pos.func_177972_a(facing.func_176734_d()), facing);
		}

		@Override
		public BlockState func_196271_a(BlockState state, Direction facing, BlockState facingState, IWorld world, BlockPos currentPos, BlockPos facingPos) {
			// Re-runs the support check on each neighbour change; once the backing block loses its
			// solid face the anchor turns into Blocks.field_150350_a's default state, which also
			// reaches func_196243_a below.
			return func_196260_a(state, world, currentPos) ? state : Blocks.field_150350_a.func_176223_P();
		}

		@Nullable
		@Override
		public BlockState func_196258_a(BlockItemUseContext context) {
			Direction clickedFace = context.func_196000_l();

			// Only wall placement is allowed
			if (clickedFace.func_176740_k().func_200128_b())
				return null;

			// Facing is taken straight from the clicked wall face, so the support check above
			// looks at the clicked block.
			BlockState placementState = this.func_176223_P().func_206870_a(HorizontalBlock.field_185512_D, clickedFace);

			// Returning null cancels placement when that clicked block gives no solid face.
			return placementState.func_196955_c(context.func_195991_k(), context.func_195995_a()) ? placementState : null;
		}

		@Override
		protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
			builder.func_206894_a(new IProperty[]{HorizontalBlock.field_185512_D});
		}

		@Override
		public BlockState func_185499_a(BlockState state, Rotation rot) {
			return state.func_206870_a(HorizontalBlock.field_185512_D, rot.func_185831_a(state.func_177229_b(HorizontalBlock.field_185512_D)));
		}

		@Override
		public BlockState func_185471_a(BlockState state, Mirror mirrorIn) {
			return state.func_185907_a(mirrorIn.func_185800_a(state.func_177229_b(HorizontalBlock.field_185512_D)));
		}

		@Override
		public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
			// Off-hand use returns SUCCESS without work, so a single click is handled only once.
			if (hand != Hand.MAIN_HAND)
				return ActionResultType.SUCCESS;

			TileEntity tileEntity = world.func_175625_s(pos);
			if (!(tileEntity instanceof CustomTileEntity))
				return ActionResultType.SUCCESS;

			// Client side and non-server players also get SUCCESS, but only the server call
			// reaches ZiplineHandler and may return something else.
			if (!world.field_72995_K && player instanceof ServerPlayerEntity) {
				ZiplineHandler.debugAnchorBlockActivated((ServerPlayerEntity) player, pos, player.func_184586_b(hand));
				return ZiplineHandler.handleAnchorActivated((ServerPlayerEntity) player, (ServerWorld) world, pos, (CustomTileEntity) tileEntity,
						player.func_184586_b(hand));
			}

			return ActionResultType.SUCCESS;
		}

		@Override
		public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
			// Comparing blocks, not states, skips rotation or other state changes of the same
			// anchor, so the link survives those.
			if (state.func_177230_c() != newState.func_177230_c() && !world.field_72995_K && world instanceof ServerWorld) {
				TileEntity tileEntity = world.func_175625_s(pos);
				// This runs before the super call, while the tile entity is still present at pos
				// for the handler to read.
				if (tileEntity instanceof CustomTileEntity)
					ZiplineHandler.handleAnchorRemoved((ServerWorld) world, pos, (CustomTileEntity) tileEntity);
			}

			super.func_196243_a(state, world, pos, newState, isMoving);
		}

		@Override
		public boolean canEntityDestroy(BlockState state, IBlockReader world, BlockPos pos, Entity entity) {
			return true;
		}

		@Override
		public List<ItemStack> func_220076_a(BlockState state, LootContext.Builder builder) {
			// Always drops exactly one anchor item, whatever the tool or loot context.
			return Collections.singletonList(new ItemStack(this));
		}

		private static VoxelShape getAnchorShape(BlockState state) {
			// States without the facing property fall back to NORTH instead of throwing.
			Direction facing = state.func_196959_b(HorizontalBlock.field_185512_D) ? state.func_177229_b(HorizontalBlock.field_185512_D) : Direction.NORTH;

			switch (facing) {
				case SOUTH:
					return SOUTH_SHAPE;
				case WEST:
					return WEST_SHAPE;
				case EAST:
					return EAST_SHAPE;
				case NORTH:
				default:
					return NORTH_SHAPE;
			}
		}
	}

	public static class CustomTileEntity extends TileEntity {
		private static final String LINKED_POS_TAG = "LinkedPos";
		private static final String ROPE_COST_TAG = "RopeCost";

		/**
		 * Null means unlinked; both setters keep linkedPos and ropeCost changing together.
		 */
		@Nullable
		private BlockPos linkedPos;
		private int ropeCost;

		public CustomTileEntity() {
			super(tileEntityType);
		}

		public boolean hasLinkedAnchor() {
			return this.linkedPos != null;
		}

		@Nullable
		public BlockPos getLinkedPos() {
			return this.linkedPos;
		}

		public int getRopeCost() {
			return this.ropeCost;
		}

		public void setLinkedAnchor(BlockPos linkedPos, int ropeCost) {
			// Stored through func_185334_h so the tile entity keeps its own position value.
			this.linkedPos = linkedPos.func_185334_h();
			this.ropeCost = ropeCost;
			sync();
		}

		public void clearLinkedAnchor() {
			this.linkedPos = null;
			// Resetting the cost to 0 keeps save data clean, since the writer skips a zero cost.
			this.ropeCost = 0;
			sync();
		}

		// Marks the tile entity dirty and pushes a block update so clients get the new link
		private void sync() {
			func_70296_d();
			// The world is null before the tile entity is placed, so then only the dirty mark
			// happens.
			if (field_145850_b != null) {
				BlockState state = field_145850_b.func_180495_p(field_174879_c);
				// Old and new states are the same, so the block is not changed; the call only
				// sends the update that carries the tile data to clients.
				field_145850_b.func_184138_a(field_174879_c, state, state, 3);
			}
		}

		@Override
		public void func_145839_a(CompoundNBT compound) {
			super.func_145839_a(compound);
			// A missing or differently typed LinkedPos tag clears the link, so reading also resets
			// stale state on a reused instance.
			if (compound.func_150297_b(LINKED_POS_TAG, 10)) {
				CompoundNBT linkedPosTag = compound.func_74775_l(LINKED_POS_TAG);
				this.linkedPos = new BlockPos(linkedPosTag.func_74762_e("X"), linkedPosTag.func_74762_e("Y"), linkedPosTag.func_74762_e("Z"));
			} else {
				this.linkedPos = null;
			}

			// A missing tag reads as 0, which is how unlinked anchors come back with no cost.
			this.ropeCost = compound.func_74762_e(ROPE_COST_TAG);
		}

		@Override
		public CompoundNBT func_189515_b(CompoundNBT compound) {
			super.func_189515_b(compound);
			if (this.linkedPos != null) {
				CompoundNBT linkedPosTag = new CompoundNBT();
				linkedPosTag.func_74768_a("X", this.linkedPos.func_177958_n());
				linkedPosTag.func_74768_a("Y", this.linkedPos.func_177956_o());
				linkedPosTag.func_74768_a("Z", this.linkedPos.func_177952_p());
				compound.func_218657_a(LINKED_POS_TAG, linkedPosTag);
			}

			// Costs of 0 or below are not saved, so a cost of -3 reloads as 0.
			if (this.ropeCost > 0)
				compound.func_74768_a(ROPE_COST_TAG, this.ropeCost);

			return compound;
		}

		@Override
		public CompoundNBT func_189517_E_() {
			// The full save data doubles as chunk sync data, so a loading client sees the link
			// right away.
			return func_189515_b(new CompoundNBT());
		}

		@Override
		public SUpdateTileEntityPacket func_189518_D_() {
			return new SUpdateTileEntityPacket(field_174879_c, 0, func_189517_E_());
		}

		@Override
		public void onDataPacket(NetworkManager networkManager, SUpdateTileEntityPacket pkt) {
			// Clients apply the packet through the normal reader, so the link on both sides
			// follows one format.
			func_145839_a(pkt.func_148857_g());
		}

		// Covers the whole rope so it keeps rendering when the anchor itself is off screen
		@Override
		public AxisAlignedBB getRenderBoundingBox() {
			if (this.linkedPos == null)
				return super.getRenderBoundingBox();

			// Without a world the position-only overload gives the attach point; with one, the
			// world-aware overload is used.
			Vec3d start = this.field_145850_b == null ? ZiplineMath.getAnchorAttachPos(this.field_174879_c)
					: ZiplineMath.getAnchorAttachPos(this.field_145850_b, this.field_174879_c);
			Vec3d end = this.field_145850_b == null ? ZiplineMath.getAnchorAttachPos(this.linkedPos) : ZiplineMath.getAnchorAttachPos(this.field_145850_b, this.linkedPos);

			// The box spans both attach points and grows 0.5 each way; start (0.5, 1.2, 0.5) and
			// end (10.5, 3.2, 0.5) give x 0 to 11, y 0.7 to 3.7, z 0 to 1.
			return new AxisAlignedBB(Math.min(start.field_72450_a, end.field_72450_a), Math.min(start.field_72448_b, end.field_72448_b),
					Math.min(start.field_72449_c, end.field_72449_c), Math.max(start.field_72450_a, end.field_72450_a),
					Math.max(start.field_72448_b, end.field_72448_b), Math.max(start.field_72449_c, end.field_72449_c)).func_186662_g(0.5D);
		}
	}
}
