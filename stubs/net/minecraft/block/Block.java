// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.block;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ExperienceOrbEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.Fluids;
import net.minecraft.fluid.IFluidState;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.state.StateContainer;
import net.minecraft.tags.Tag;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.Mirror;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.LootParameters;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class Block extends ForgeRegistryEntry<Block> implements IItemProvider {
	protected final StateContainer<Block, BlockState> field_176227_L;
	protected final Material field_149764_J;
	protected final boolean field_149790_y;
	private final boolean noDrops;
	private BlockState defaultState;

	public Block(Block.Properties properties) {
		this.field_149764_J = properties.material;
		this.field_149790_y = properties.blocksMovement;
		this.noDrops = properties.noDrops;
		StateContainer.Builder<Block, BlockState> builder = new StateContainer.Builder<>(this);
		func_206840_a(builder);
		field_176227_L = builder.create(BlockState::new);
		func_180632_j(field_176227_L.func_177621_b());
	}

	protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
	}

	public final BlockState func_176223_P() {
		return defaultState;
	}

	protected final void func_180632_j(BlockState state) {
		defaultState = state;
	}

	public boolean func_203417_a(Tag<Block> tag) {
		return tag.func_199685_a_(this);
	}

	public boolean isAir(BlockState state, IBlockReader world, BlockPos pos) {
		return field_149764_J == Material.field_151579_a;
	}

	public BlockRenderType func_149645_b(BlockState state) {
		return BlockRenderType.MODEL;
	}

	public boolean func_220081_d(BlockState state, IBlockReader world, BlockPos pos) {
		return field_149764_J.func_76220_a() && field_149790_y;
	}

	public boolean func_229869_c_(BlockState state, IBlockReader world, BlockPos pos) {
		return func_220081_d(state, world, pos);
	}

	public boolean func_229870_f_(BlockState state, IBlockReader world, BlockPos pos) {
		return func_220081_d(state, world, pos);
	}

	public boolean func_200123_i(BlockState state, IBlockReader reader, BlockPos pos) {
		return !func_220081_d(state, reader, pos);
	}

	public int func_200011_d(BlockState state, IBlockReader world, BlockPos pos) {
		return func_220081_d(state, world, pos) ? 15 : 0;
	}

	public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
		return isAir(state, world, pos) ? VoxelShapes.func_197880_a() : VoxelShapes.func_197868_b();
	}

	public VoxelShape func_220071_b(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
		return field_149790_y ? func_220053_a(state, world, pos, context) : VoxelShapes.func_197880_a();
	}

	public VoxelShape func_199600_g(BlockState state, IBlockReader world, BlockPos pos) {
		return func_220053_a(state, world, pos, ISelectionContext.func_216377_a());
	}

	public BlockState func_185499_a(BlockState state, Rotation rotation) {
		return state;
	}

	public BlockState func_185471_a(BlockState state, Mirror mirror) {
		return state;
	}

	@Nullable
	public BlockState func_196258_a(BlockItemUseContext context) {
		return func_176223_P();
	}

	public boolean func_196260_a(BlockState state, IWorldReader world, BlockPos pos) {
		return true;
	}

	public BlockState func_196271_a(BlockState state, Direction facing, BlockState facingState, IWorld world, BlockPos currentPos, BlockPos facingPos) {
		return state;
	}

	public void func_180633_a(World world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
	}

	public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
		return ActionResultType.PASS;
	}

	public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
		if (state.hasTileEntity() && (state.func_177230_c() != newState.func_177230_c() || !newState.hasTileEntity()))
			world.removeTileEntity(pos);
	}

	public void func_196270_a(BlockState state, World world, BlockPos pos, PlayerEntity player) {
	}

	public boolean removedByPlayer(BlockState state, World world, BlockPos pos, PlayerEntity player, boolean willHarvest, IFluidState fluid) {
		return world.func_180501_a(pos, fluid.getBlockState(), world.field_72995_K ? 11 : 3);
	}

	public IFluidState getFluidState(BlockState state) {
		return Fluids.EMPTY.getDefaultState();
	}

	public boolean canEntityDestroy(BlockState state, IBlockReader world, BlockPos pos, Entity entity) {
		return true;
	}

	public boolean hasTileEntity(BlockState state) {
		return false;
	}

	@Nullable
	public TileEntity createTileEntity(BlockState state, IBlockReader world) {
		return null;
	}

	public ItemStack func_185473_a(IBlockReader world, BlockPos pos, BlockState state) {
		return new ItemStack(this);
	}

	public List<ItemStack> func_220076_a(BlockState state, LootContext.Builder builder) {
		ResourceLocation name = getRegistryName();
		if (noDrops || name == null)
			return Collections.emptyList();
		ServerWorld world = builder.getWorld();
		// The table id comes from the registry name, so minecraft:stone gives
		// minecraft:blocks/stone, and the table is rolled with only the world's random; the
		// builder's parameters are ignored here, whereas Minecraft builds its loot context from
		// them.
		return world.func_73046_m().getLootTableManager().getLootTable(new ResourceLocation(name.toString().replace(":", ":blocks/"))).generate(world.field_73012_v);
	}

	public void func_180657_a(World world, PlayerEntity player, BlockPos pos, BlockState state, @Nullable TileEntity tileEntity, ItemStack stack) {
		player.func_71020_j(0.005F);
		// Only the tile entity goes into the loot context, so drops that depend on the tool or the
		// player are not applied; Minecraft passes both and also counts the mined-block statistic.
		spawnDrops(state, world, pos, tileEntity);
	}

	public void dropXpOnBlockBreak(World world, BlockPos pos, int amount) {
		// There is no doTileDrops game rule check here, unlike Minecraft.
		while (!world.field_72995_K && amount > 0) {
			int split = ExperienceOrbEntity.func_70527_a(amount);
			amount -= split;
			world.func_217376_c(new ExperienceOrbEntity(world, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D, split));
		}
	}

	public static void spawnDrops(BlockState state, World world, BlockPos pos, @Nullable TileEntity tileEntity) {
		if (world instanceof ServerWorld)
			state.func_177230_c().func_220076_a(state, new LootContext.Builder((ServerWorld) world).withParameter(LootParameters.field_216288_h, tileEntity))
					.forEach(stack -> func_180635_a(world, pos, stack));
	}

	public static void func_180635_a(World world, BlockPos pos, ItemStack stack) {
		if (world.field_72995_K || stack.func_190926_b())
			return;
		// The item lands exactly at the block's centre with no pickup delay, whereas Minecraft
		// adds a random offset, sets a default pickup delay and checks the doTileDrops rule.
		ItemEntity entity = new ItemEntity(world, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D, stack);
		world.func_217376_c(entity);
	}

	public static VoxelShape func_208617_a(double x1, double y1, double z1, double x2, double y2, double z2) {
		return VoxelShapes.func_197873_a(x1 / 16.0D, y1 / 16.0D, z1 / 16.0D, x2 / 16.0D, y2 / 16.0D, z2 / 16.0D);
	}

	public static int func_196246_j(@Nullable BlockState state) {
		// Ids are handed out in the order states are first asked for, so the first state gets 0,
		// the same as null, and numbering can differ between runs; Minecraft takes ids from its
		// fixed state registry.
		return state == null ? 0 : BlockState.STATE_IDS.computeIfAbsent(state, key -> BlockState.STATE_IDS.size());
	}

	public static boolean func_220055_a(IWorldReader world, BlockPos pos, Direction direction) {
		BlockState state = world.func_180495_p(pos);
		for (AxisAlignedBB box : state.func_196952_d(world, pos).func_197756_d()) {
			if (coversFace(box, direction))
				return true;
		}
		return false;
	}

	private static boolean coversFace(AxisAlignedBB box, Direction direction) {
		boolean coversX = box.field_72340_a <= 0 && box.field_72336_d >= 1;
		boolean coversY = box.field_72338_b <= 0 && box.field_72337_e >= 1;
		boolean coversZ = box.field_72339_c <= 0 && box.field_72334_f >= 1;
		switch (direction.func_176740_k()) {
			case X:
				return coversY && coversZ && (direction == Direction.EAST ? box.field_72336_d >= 1 : box.field_72340_a <= 0);
			case Y:
				return coversX && coversZ && (direction == Direction.UP ? box.field_72337_e >= 1 : box.field_72338_b <= 0);
			default:
				return coversX && coversY && (direction == Direction.SOUTH ? box.field_72334_f >= 1 : box.field_72339_c <= 0);
		}
	}

	@Override
	public Item func_199767_j() {
		return Item.BLOCK_TO_ITEM.getOrDefault(this, Items.AIR);
	}

	@Override
	public String toString() {
		return "Block{" + getRegistryName() + "}";
	}

	public static class Properties {
		private Material material = Material.field_151576_e;
		private boolean blocksMovement = true;
		private boolean noDrops;

		Properties() {
		}

		public static Block.Properties func_200945_a(Material material) {
			Block.Properties properties = new Block.Properties();
			properties.material = material;
			properties.blocksMovement = material.func_76230_c();
			return properties;
		}

		public Block.Properties func_200942_a() {
			blocksMovement = false;
			return this;
		}

		public Block.Properties func_200947_a(SoundType sound) {
			// The argument is ignored and nothing is stored, here and in the next four setters,
			// whereas Minecraft keeps these values on the block.
			return this;
		}

		public Block.Properties func_200948_a(float hardness, float resistance) {
			return this;
		}

		public Block.Properties func_200943_b(float hardnessAndResistance) {
			return this;
		}

		public Block.Properties func_200951_a(int lightValue) {
			return this;
		}

		public Block.Properties func_226896_b_() {
			return this;
		}

		public Block.Properties func_222380_e() {
			noDrops = true;
			return this;
		}
	}
}
