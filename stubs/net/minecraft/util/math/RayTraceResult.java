// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util.math;

public abstract class RayTraceResult {
	protected final Vec3d hitResult;

	protected RayTraceResult(Vec3d hitVec) {
		this.hitResult = hitVec;
	}

	public abstract RayTraceResult.Type func_216346_c();

	public Vec3d func_216347_e() {
		return hitResult;
	}

	public enum Type {
		MISS, BLOCK, ENTITY
	}
}
