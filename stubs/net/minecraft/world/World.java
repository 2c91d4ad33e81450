// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.dimension.DimensionType;

public abstract class World {
	public final boolean field_72995_K;
	private final DimensionType dimensionType;

	protected World(DimensionType dimensionType, boolean isRemote) {
		this.dimensionType = dimensionType;
		this.field_72995_K = isRemote;
	}

	public DimensionType func_201675_m() {
		return dimensionType;
	}

	public MinecraftServer func_73046_m() {
		return null;
	}
}
