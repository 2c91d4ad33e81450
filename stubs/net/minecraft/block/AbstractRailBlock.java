// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.block;

import javax.annotation.Nullable;

import net.minecraft.block.material.Material;
import net.minecraft.entity.item.minecart.AbstractMinecartEntity;
import net.minecraft.state.IProperty;
import net.minecraft.state.properties.RailShape;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;

/** A rail: its shape is a state property; carts pass through it. */
public abstract class AbstractRailBlock extends Block {
	private static final VoxelShape FLAT = VoxelShapes.func_197873_a(0.0D, 0.0D, 0.0D, 1.0D, 0.125D, 1.0D);

	protected AbstractRailBlock(Block.Properties properties) {
		super(properties);
	}

	public abstract IProperty<RailShape> getShapeProperty();

	public RailShape getRailDirection(BlockState state, IBlockReader world, BlockPos pos, @Nullable AbstractMinecartEntity cart) {
		return state.func_177229_b(getShapeProperty());
	}

	@Override
	public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
		// Every rail shape gets this flat box here, whereas Minecraft gives ascending rails a
		// half-block-high shape.
		return FLAT;
	}

	@Override
	public VoxelShape func_220071_b(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext context) {
		return VoxelShapes.func_197880_a();
	}

	static Block.Properties railProperties() {
		return Block.Properties.func_200945_a(Material.field_151594_q).func_200942_a();
	}
}
