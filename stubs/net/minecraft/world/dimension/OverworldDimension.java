// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.dimension;

import net.minecraft.world.World;
import net.minecraft.world.gen.ChunkGenerator;

public class OverworldDimension extends Dimension {
	public OverworldDimension(World world, DimensionType type) {
		super(world, type);
	}

	@Override
	public ChunkGenerator<?> func_186060_c() {
		return world.func_72912_H().func_76067_t().createChunkGenerator(world);
	}

	@Override
	public boolean isDaytime(long dayTime) {
		long time = dayTime % 24000L;
		return time < 12542L || time >= 23460L;
	}
}
