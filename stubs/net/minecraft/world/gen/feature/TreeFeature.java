// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.gen.feature;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.GenerationSettings;
import net.minecraft.world.gen.treedecorator.TreeDecorator;

/** A plain tree: a trunk of the base height plus up to two, leaves around its top, then its decorators; only where air is free. */
public class TreeFeature extends Feature<TreeFeatureConfig> {
	@Override
	public boolean func_212245_a(IWorld world, ChunkGenerator<? extends GenerationSettings> generator, Random random, BlockPos pos, TreeFeatureConfig config) {
		int height = config.baseHeight + random.nextInt(3);
		// Unlike Minecraft's tree, this one never checks for soil under the trunk.
		for (int y = 0; y <= height; y++) {
			if (!world.func_175623_d(pos.func_177981_b(y)))
				return false;
		}
		List<BlockPos> logs = new ArrayList<>();
		List<BlockPos> leaves = new ArrayList<>();
		for (int y = height - 3; y <= height; y++) {
			int radius = y >= height - 1 ? 1 : 2;
			for (int x = -radius; x <= radius; x++) {
				for (int z = -radius; z <= radius; z++) {
					BlockPos leaf = pos.func_177982_a(x, y, z);
					if (world.func_175623_d(leaf)) {
						world.func_180501_a(leaf, config.leaves, 19);
						leaves.add(leaf);
					}
				}
			}
		}
		for (int y = 0; y < height; y++) {
			BlockPos log = pos.func_177981_b(y);
			world.func_180501_a(log, config.trunk, 19);
			logs.add(log);
		}
		for (TreeDecorator decorator : config.field_227370_o_)
			decorator.decorate(world, random, logs, leaves);
		return true;
	}
}
