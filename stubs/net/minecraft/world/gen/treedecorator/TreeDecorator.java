// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.gen.treedecorator;

import java.util.List;
import java.util.Random;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;

/** Something added to a tree once its trunk (logs, bottom up) and leaves stand. */
public abstract class TreeDecorator {
	public abstract void decorate(IWorld world, Random random, List<BlockPos> logs, List<BlockPos> leaves);
}
