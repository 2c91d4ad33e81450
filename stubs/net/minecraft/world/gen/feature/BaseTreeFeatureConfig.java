// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.gen.feature;

import java.util.List;

import com.google.common.collect.ImmutableList;

import net.minecraft.block.BlockState;
import net.minecraft.world.gen.treedecorator.TreeDecorator;

/** A tree's trunk and leaves, its base height and what decorates it. */
public class BaseTreeFeatureConfig implements IFeatureConfig {
	public final BlockState trunk;
	public final BlockState leaves;
	public final List<TreeDecorator> field_227370_o_;
	public final int baseHeight;

	public BaseTreeFeatureConfig(BlockState trunk, BlockState leaves, List<TreeDecorator> decorators, int baseHeight) {
		this.trunk = trunk;
		this.leaves = leaves;
		this.field_227370_o_ = ImmutableList.copyOf(decorators);
		this.baseHeight = baseHeight;
	}
}
