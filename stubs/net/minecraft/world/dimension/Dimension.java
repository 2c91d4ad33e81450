// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.dimension;

import javax.annotation.Nullable;

import net.minecraft.world.World;
import net.minecraft.world.gen.ChunkGenerator;

public abstract class Dimension {
	protected final World world;
	private final DimensionType type;

	public Dimension(World world, DimensionType type) {
		this.world = world;
		this.type = type;
	}

	public DimensionType func_186058_p() {
		return type;
	}

	/** The stand-in has no generator of its own for the nether and the end: their chunks load empty. */
	@Nullable
	public ChunkGenerator<?> func_186060_c() {
		return null;
	}

	public boolean isDaytime(long dayTime) {
		return false;
	}
}
