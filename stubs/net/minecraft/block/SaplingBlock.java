// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.block;

import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.gen.feature.Feature;
import net.minecraft.world.gen.feature.TreeFeatureConfig;
import net.minecraftforge.event.ForgeEventFactory;

/** A sapling grows its tree when bone meal is used on it (the game's growth stages and random ticks are not kept). */
public class SaplingBlock extends Block {
	private final Supplier<TreeFeatureConfig> tree;

	public SaplingBlock(Supplier<TreeFeatureConfig> tree, Block.Properties properties) {
		super(properties);
		this.tree = tree;
	}

	public void func_226942_a_(ServerWorld world, BlockPos pos, BlockState state, Random random) {
		if (!ForgeEventFactory.saplingGrowTree(world, random, pos))
			return;
		world.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 4);
		if (!Feature.field_202301_A.func_225566_b_(tree.get()).func_222734_a(world, world.func_72863_F().func_201711_g(), random, pos))
			world.func_180501_a(pos, state, 4);
	}
}
