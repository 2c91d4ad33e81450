// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.event.world;

import java.util.Random;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;

/** A sapling about to grow its tree: DENY keeps the sapling's own tree from growing. */
public class SaplingGrowTreeEvent extends WorldEvent {
	private final BlockPos pos;
	private final Random rand;

	public SaplingGrowTreeEvent(IWorld world, Random rand, BlockPos pos) {
		super(world);
		this.rand = rand;
		this.pos = pos;
	}

	public BlockPos getPos() {
		return pos;
	}

	public Random getRand() {
		return rand;
	}
}
