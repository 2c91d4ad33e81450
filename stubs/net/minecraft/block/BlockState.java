// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.block;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.material.Material;
import net.minecraft.fluid.IFluidState;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.state.IProperty;
import net.minecraft.tags.Tag;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.IWorldReader;

public class BlockState {
	static final Map<BlockState, Integer> STATE_IDS = new HashMap<>();
	private final Block block;
	private final Map<IProperty<?>, Comparable<?>> values;

	public BlockState(Block block, Map<IProperty<?>, Comparable<?>> values) {
		this.block = block;
		this.values = values;
	}

	public Block func_177230_c() {
		return block;
	}

	public boolean func_196959_b(IProperty<?> property) {
		return values.containsKey(property);
	}

	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>> T func_177229_b(IProperty<T> property) {
		Comparable<?> value = values.get(property);
		if (value == null)
			throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in " + block);
		return (T) value;
	}

	public <T extends Comparable<T>, V extends T> BlockState func_206870_a(IProperty<T> property, V value) {
		if (!values.containsKey(property))
			throw new IllegalArgumentException("Cannot set property " + property.getName() + " as it does not exist in " + block);
		if (!property.getAllowedValues().contains(value))
			throw new IllegalArgumentException("Cannot set property " + property.getName() + " to " + value + " on " + block);
		Map<IProperty<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
		changed.put(property, value);
		return block.field_176227_L.state(changed);
	}

	public boolean func_196953_a(BlockItemUseContext context) {
		// Only the material decides here, whereas Minecraft also refuses the replacement when the
		// item being placed is this same block.
		return func_185904_a().func_76222_j();
	}

	public boolean func_196958_f() {
		return block.isAir(this, null, null);
	}

	public boolean isAir(IBlockReader world, BlockPos pos) {
		return block.isAir(this, world, pos);
	}

	public Material func_185904_a() {
		return block.field_149764_J;
	}

	public BlockState func_185907_a(Rotation rotation) {
		return block.func_185499_a(this, rotation);
	}

	public VoxelShape func_196954_c(IBlockReader world, BlockPos pos) {
		return block.func_220053_a(this, world, pos, ISelectionContext.func_216377_a());
	}

	public VoxelShape func_215685_b(IBlockReader world, BlockPos pos, ISelectionContext context) {
		return block.func_220071_b(this, world, pos, context);
	}

	public VoxelShape func_196952_d(IBlockReader world, BlockPos pos) {
		return block.func_220071_b(this, world, pos, ISelectionContext.func_216377_a());
	}

	public boolean func_224756_o(IBlockReader world, BlockPos pos) {
		return func_196952_d(world, pos) == VoxelShapes.func_197868_b();
	}

	public boolean func_196955_c(IWorldReader world, BlockPos pos) {
		return block.func_196260_a(this, world, pos);
	}

	public IFluidState func_204520_s() {
		return block.getFluidState(this);
	}

	public BlockRenderType func_185901_i() {
		return block.func_149645_b(this);
	}

	/** A full, opaque cube. */
	public boolean func_215686_e(IBlockReader world, BlockPos pos) {
		return func_185904_a().func_76218_k() && func_224756_o(world, pos);
	}

	public boolean func_200015_d(IBlockReader world, BlockPos pos) {
		return block.func_220081_d(this, world, pos);
	}

	public boolean func_200132_m() {
		return block.func_220081_d(this, null, null);
	}

	public BlockState func_196956_a(Direction facing, BlockState facingState, IWorld world, BlockPos currentPos, BlockPos facingPos) {
		return block.func_196271_a(this, facing, facingState, world, currentPos, facingPos);
	}

	public Map<IProperty<?>, Comparable<?>> getValues() {
		return values;
	}

	public boolean func_203425_a(Tag<Block> tag) {
		return tag.func_199685_a_(block);
	}

	public boolean hasTileEntity() {
		return block.hasTileEntity(this);
	}

	public TileEntity createTileEntity(IBlockReader world) {
		return block.createTileEntity(this, world);
	}

	@Override
	public String toString() {
		return block + (values.isEmpty() ? "" : values.toString());
	}
}
