// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.gen.treedecorator;

import java.util.List;
import java.util.Random;

import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;

/** By its chance, a bee nest hangs on the south side of the trunk under the leaves. */
public class BeehiveTreeDecorator extends TreeDecorator {
	private final float probability;

	public BeehiveTreeDecorator(float probability) {
		this.probability = probability;
	}

	@Override
	public void decorate(IWorld world, Random random, List<BlockPos> logs, List<BlockPos> leaves) {
		if (logs.size() < 2 || random.nextFloat() >= probability)
			return;
		BlockPos nest = logs.get(logs.size() - 2).func_177968_d();
		if (world.func_175623_d(nest))
			world.func_180501_a(nest, Blocks.BEE_NEST.func_176223_P(), 19);
	}
}
