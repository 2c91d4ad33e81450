// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.gen.feature;

import java.util.List;

import net.minecraft.block.BlockState;
import net.minecraft.world.gen.treedecorator.TreeDecorator;

public class TreeFeatureConfig extends BaseTreeFeatureConfig {
	public TreeFeatureConfig(BlockState trunk, BlockState leaves, List<TreeDecorator> decorators, int baseHeight) {
		super(trunk, leaves, decorators, baseHeight);
	}

	public void func_227373_a_() {
	}
}
