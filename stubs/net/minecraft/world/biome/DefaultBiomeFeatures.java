// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.biome;

import com.google.common.collect.ImmutableList;

import net.minecraft.block.Blocks;
import net.minecraft.world.gen.feature.TreeFeatureConfig;
import net.minecraft.world.gen.treedecorator.BeehiveTreeDecorator;

/** The shared tree configurations of the biomes and saplings. */
public class DefaultBiomeFeatures {
	public static final TreeFeatureConfig OAK_TREE_WITH_BEEHIVES_CONFIG = new TreeFeatureConfig(Blocks.field_196617_K.func_176223_P(), Blocks.field_196642_W.func_176223_P(),
			ImmutableList.of(new BeehiveTreeDecorator(0.05F)), 4);
	public static final TreeFeatureConfig field_226812_g_ = new TreeFeatureConfig(Blocks.field_196619_M.func_176223_P(), Blocks.field_196647_Y.func_176223_P(), ImmutableList.of(), 5);
	public static final TreeFeatureConfig BIRCH_TREE_WITH_BEEHIVES_CONFIG = new TreeFeatureConfig(Blocks.field_196619_M.func_176223_P(), Blocks.field_196647_Y.func_176223_P(),
			ImmutableList.of(new BeehiveTreeDecorator(0.05F)), 5);
}
