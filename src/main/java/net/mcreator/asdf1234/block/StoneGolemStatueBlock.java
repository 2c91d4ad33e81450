/*
 * Turns a statue block into a stone golem once a player comes near it. The block draws no model of
 * its own and always carries a tickable tile entity. On the server, that tile entity checks every
 * few ticks for players near it. When it finds one, it replaces the statue with a golem that faces
 * the same way and targets that player, then wakes other statues of this block nearby. The block
 * and tileEntityType fields are filled by ObjectHolder injection after registration, so the item
 * supplier and the tile entity constructor can only use them after that. An Awakened flag, saved
 * in NBT, keeps a statue from waking twice.
 */
package net.mcreator.asdf1234.block;

import elnovik.util.ClientOnlyHooks;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.entity.StoneGolemEntity;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.HorizontalBlock;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.BlockItem;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.Direction;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ObjectHolder;

@Asdf1234ModElements.ModElement.Tag
public class StoneGolemStatueBlock extends Asdf1234ModElements.ModElement {

	@ObjectHolder("asdf1234:stone_golem_statue")
	public static final Block block = null;

	@ObjectHolder("asdf1234:stone_golem_statue")
	public static final TileEntityType<CustomTileEntity> tileEntityType = null;

	public StoneGolemStatueBlock(Asdf1234ModElements instance) {
		super(instance, 207);
		// Registering this instance on the mod bus is what lets registerTileEntity below receive
		// the tile entity registry event.
		FMLJavaModLoadingContext.get().getModEventBus().register(this);
	}

	@Override
	public void initElements() {
		elements.blocks.add((Supplier<Block>) CustomBlock::new);
		Item.Properties itemProperties = new Item.Properties();
		// The client hook gets the same properties instance that the item supplier then captures,
		// keyed by this name.
		ClientOnlyHooks.configureItemProperties("configureStoneGolemStatueItemProperties", itemProperties);
		// The supplier reads block only when it is called, so it must run after the ObjectHolder
		// field is filled; the item takes the block's registry name.
		elements.items.add(() -> new BlockItem(block, itemProperties).setRegistryName(block.getRegistryName()));
	}

	@SubscribeEvent
	public void registerTileEntity(RegistryEvent.Register<TileEntityType<?>> event) {
		// The type is bound to the single statue block, and its path matches the ObjectHolder on
		// tileEntityType so that field gets filled.
		event.getRegistry().register(TileEntityType.Builder.func_223042_a(CustomTileEntity::new, new Block[] { block }).func_206865_a(null)
				.setRegistryName("stone_golem_statue"));
	}

	public static class CustomBlock extends Block {
		public static final DirectionProperty FACING = HorizontalBlock.field_185512_D;

		/**
		 * The shape is inset by 2/16 on x and z and spans the full height; both the outline and
		 * collision overrides return it.
		 */
		private static final VoxelShape SHAPE = VoxelShapes.func_197873_a(0.125D, 0.0D, 0.125D, 0.875D, 1.0D, 0.875D);

		public CustomBlock() {
			super(Block.Properties.func_200945_a(Material.field_151576_e).func_200947_a(SoundType.field_185851_d).func_200948_a(50.0F, 1200.0F)
					.func_226896_b_());
			// New states face north until placement sets FACING from the use context.
			func_180632_j(this.field_176227_L.func_177621_b().func_206870_a(FACING, Direction.NORTH));
			setRegistryName("stone_golem_statue");
		}

		@Override
		public BlockState func_196258_a(BlockItemUseContext context) {
			return this.func_176223_P().func_206870_a(FACING, context.func_195992_f().func_176734_d());
		}

		@Override
		protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
			// FACING must be declared here, otherwise the calls that set it on states would have
			// no such property to set.
			builder.func_206894_a(FACING);
		}

		@Override
		public BlockState func_185499_a(BlockState state, Rotation rot) {
			return state.func_206870_a(FACING, rot.func_185831_a(state.func_177229_b(FACING)));
		}

		@Override
		public BlockState func_185471_a(BlockState state, Mirror mirrorIn) {
			return state.func_185907_a(mirrorIn.func_185800_a(state.func_177229_b(FACING)));
		}

		@Override
		@SuppressWarnings("deprecation")
		public BlockRenderType func_149645_b(BlockState state) {
			// INVISIBLE means the block's own model is never drawn.
			return BlockRenderType.INVISIBLE;
		}

		@Override
		@SuppressWarnings("deprecation")
		public boolean func_220081_d(BlockState state, IBlockReader worldIn, BlockPos pos) {
			return false;
		}

		@Override
		public boolean func_200123_i(BlockState state, IBlockReader reader, BlockPos pos) {
			return true;
		}

		@Override
		@SuppressWarnings("deprecation")
		public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
			return SHAPE;
		}

		@Override
		@SuppressWarnings("deprecation")
		public VoxelShape func_220071_b(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
			return SHAPE;
		}

		@Override
		@SuppressWarnings("deprecation")
		public List<ItemStack> func_220076_a(BlockState state, LootContext.Builder builder) {
			// The loot table result is returned unchanged when it has any drops; only an empty
			// result falls back to one item of this block.
			List<ItemStack> dropsOriginal = super.func_220076_a(state, builder);
			if (!dropsOriginal.isEmpty())
				return dropsOriginal;
			return Collections.singletonList(new ItemStack(this));
		}

		@Override
		public boolean hasTileEntity(BlockState state) {
			// Every statue has a CustomTileEntity, and that tile entity holds all of the waking
			// logic.
			return true;
		}

		@Override
		public TileEntity createTileEntity(BlockState state, IBlockReader world) {
			return new CustomTileEntity();
		}
	}

	public static class CustomTileEntity extends TileEntity implements ITickableTileEntity {
		private static final double WAKE_RADIUS = 6.0D;
		/**
		 * The box reaches 6 blocks each way from the origin and is moved to the block centre on
		 * each check, giving a 12 by 12 by 12 area.
		 */
		private static final AxisAlignedBB SEARCH_BOX = new AxisAlignedBB(
				-WAKE_RADIUS,
				-WAKE_RADIUS,
				-WAKE_RADIUS,
				WAKE_RADIUS,
				WAKE_RADIUS,
				WAKE_RADIUS
		);
		// Horizontal radius and vertical range in which other statues wake along with this one.
		private static final int CHAIN_WAKE_RADIUS = 5;
		private static final int CHAIN_WAKE_VERTICAL_RANGE = 3;
		/**
		 * This is 25, compared against squared horizontal offsets, so chain waking covers a
		 * cylinder of radius 5 and height 7.
		 */
		private static final int CHAIN_WAKE_RADIUS_SQ = CHAIN_WAKE_RADIUS * CHAIN_WAKE_RADIUS;

		/**
		 * Set at the very start of wake; it stops both later ticks and repeat calls during chain
		 * waking.
		 */
		private boolean awakened;

		public CustomTileEntity() {
			super(tileEntityType);
		}

		@Override
		public void func_73660_a() {
			// Only server-side ticks of statues that have not yet awakened do any work.
			if (awakened || field_145850_b == null || field_145850_b.field_72995_K || !(field_145850_b instanceof ServerWorld))
				return;

			// Spread the player checks of different statues over four ticks.
			long tickSalt = field_174879_c.func_218275_a() & 3L;
			// The salt is the low two bits of the position's long, so a statue with salt 1 checks
			// only when world time mod 4 is 3.
			if (((field_145850_b.func_82737_E() + tickSalt) % 4L) != 0L)
				return;

			ServerWorld serverWorld = (ServerWorld) field_145850_b;
			double centerX = field_174879_c.func_177958_n() + 0.5D;
			double centerY = field_174879_c.func_177956_o() + 0.5D;
			double centerZ = field_174879_c.func_177952_p() + 0.5D;

			// The first player that passes shouldWakeFor becomes the golem's target.
			List<ServerPlayerEntity> nearbyPlayers = serverWorld.func_217490_a(player -> shouldWakeFor(player, centerX, centerY, centerZ));
			if (nearbyPlayers.isEmpty())
				return;

			wake(serverWorld, nearbyPlayers.get(0));
		}

		private void wake(ServerWorld serverWorld, @Nullable ServerPlayerEntity targetPlayer) {
			if (awakened)
				return;
			awakened = true;

			double centerX = field_174879_c.func_177958_n() + 0.5D;
			double centerZ = field_174879_c.func_177952_p() + 0.5D;

			BlockState state = serverWorld.func_180495_p(field_174879_c);
			// If the state lacks FACING, the yaw falls back to 0.
			float yaw = state.func_196959_b(CustomBlock.FACING) ? state.func_177229_b(CustomBlock.FACING).func_185119_l() : 0.0F;

			serverWorld.func_217379_c(2001, field_174879_c, Block.func_196246_j(Blocks.field_150348_b.func_176223_P()));
			serverWorld.func_217377_a(field_174879_c, false);

			StoneGolemEntity.CustomEntity stoneGolem = (StoneGolemEntity.CustomEntity) StoneGolemEntity.ENTITY_TYPE.func_200721_a(serverWorld);
			// If no entity is created, the statue stays awakened with no golem, and the chain wake
			// is skipped.
			if (stoneGolem == null)
				return;
			// Remember where the statue stood and which way it faced.
			stoneGolem.setStatueHome(this.field_174879_c, state.func_177229_b(CustomBlock.FACING));
			// The golem is placed at the block centre on x and z, on the statue's floor, and the
			// same yaw is copied into every rotation value so they agree at spawn.
			stoneGolem.func_70012_b(centerX, field_174879_c.func_177956_o(), centerZ, yaw, 0.0F);
			stoneGolem.field_70126_B = yaw;
			stoneGolem.func_70034_d(yaw);
			stoneGolem.field_70758_at = yaw;
			stoneGolem.func_181013_g(yaw);
			stoneGolem.field_70760_ar = yaw;

			// Only a living player who also passes the same two mode checks used in shouldWakeFor
			// is set as the target.
			if (targetPlayer != null && !targetPlayer.func_175149_v() && !targetPlayer.func_184812_l_() && targetPlayer.func_70089_S())
				stoneGolem.func_70624_b(targetPlayer);

			stoneGolem.func_213395_q(true);

			serverWorld.func_217376_c(stoneGolem);
			// The pitch varies at random between 0.95 and 1.05.
			stoneGolem.func_184185_a(StoneGolemEntity.AWAKEN_SOUND, 1.2F, 0.95F + serverWorld.field_73012_v.nextFloat() * 0.1F);
			// Neighbours get the same target, and each neighbour's wake calls this method again,
			// so waking spreads from statue to statue; each awakened flag ends the spread.
			wakeNearbyStatues(serverWorld, targetPlayer);
		}

		private void wakeNearbyStatues(ServerWorld serverWorld, @Nullable ServerPlayerEntity targetPlayer) {
			for (int xOffset = -CHAIN_WAKE_RADIUS; xOffset <= CHAIN_WAKE_RADIUS; xOffset++) {
				for (int yOffset = -CHAIN_WAKE_VERTICAL_RANGE; yOffset <= CHAIN_WAKE_VERTICAL_RANGE; yOffset++) {
					for (int zOffset = -CHAIN_WAKE_RADIUS; zOffset <= CHAIN_WAKE_RADIUS; zOffset++) {
						if (xOffset == 0 && yOffset == 0 && zOffset == 0)
							continue;
						// For example, offset (3, 0, 4) gives 25 and is kept, while (4, 0, 4)
						// gives 32 and is skipped.
						if (xOffset * xOffset + zOffset * zOffset > CHAIN_WAKE_RADIUS_SQ)
							continue;

						BlockPos nearbyPos = field_174879_c.func_177982_a(xOffset, yOffset, zOffset);
						// Only blocks of this same statue type are woken.
						if (serverWorld.func_180495_p(nearbyPos).func_177230_c() != block)
							continue;

						TileEntity nearbyTileEntity = serverWorld.func_175625_s(nearbyPos);
						// The instanceof test also skips positions that have no tile entity.
						if (nearbyTileEntity instanceof CustomTileEntity)
							((CustomTileEntity) nearbyTileEntity).wake(serverWorld, targetPlayer);
					}
				}
			}
		}

		private boolean shouldWakeFor(ServerPlayerEntity player, double centerX, double centerY, double centerZ) {
			// The box test comes first, then the squared distance from the centre must be at most
			// 36, so a player whose box touches the area but who is farther than 6 is rejected.
			return !player.func_175149_v() && !player.func_184812_l_()
					&& player.func_174813_aQ().func_72326_a(SEARCH_BOX.func_72317_d(centerX, centerY, centerZ))
					&& player.func_70092_e(centerX, centerY, centerZ) <= WAKE_RADIUS * WAKE_RADIUS;
		}

		@Override
		public void func_145839_a(CompoundNBT compound) {
			super.func_145839_a(compound);
			// A missing key reads as false, which leaves the statue able to wake.
			awakened = compound.func_74767_n("Awakened");
		}

		@Override
		public CompoundNBT func_189515_b(CompoundNBT compound) {
			super.func_189515_b(compound);
			compound.func_74757_a("Awakened", awakened);
			return compound;
		}

		@Nullable
		@Override
		public SUpdateTileEntityPacket func_189518_D_() {
			// The packet and the update tag both carry the full saved NBT including Awakened, and
			// onDataPacket reads it back through the same load method.
			return new SUpdateTileEntityPacket(this.field_174879_c, 0, this.func_189517_E_());
		}

		@Override
		public CompoundNBT func_189517_E_() {
			return this.func_189515_b(new CompoundNBT());
		}

		@Override
		public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
			this.func_145839_a(pkt.func_148857_g());
		}
	}
}
