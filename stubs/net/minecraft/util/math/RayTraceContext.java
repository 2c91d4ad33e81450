// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util.math;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;

public class RayTraceContext {
	private final Vec3d startVec;
	private final Vec3d endVec;
	private final RayTraceContext.BlockMode blockMode;
	private final RayTraceContext.FluidMode fluidMode;

	/**
	 * Ignores the entity; Minecraft builds a selection context from it for shape lookups.
	 */
	public RayTraceContext(Vec3d startVec, Vec3d endVec, RayTraceContext.BlockMode blockMode, RayTraceContext.FluidMode fluidMode, @Nullable Entity entity) {
		this.startVec = startVec;
		this.endVec = endVec;
		this.blockMode = blockMode;
		this.fluidMode = fluidMode;
	}

	public Vec3d getStartVec() {
		return startVec;
	}

	public Vec3d getEndVec() {
		return endVec;
	}

	public RayTraceContext.BlockMode getBlockMode() {
		return blockMode;
	}

	public RayTraceContext.FluidMode getFluidMode() {
		return fluidMode;
	}

	public enum BlockMode {
		COLLIDER, OUTLINE
	}

	public enum FluidMode {
		NONE, ANY
	}
}
