// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util.math;

import net.minecraft.util.Direction;

public class BlockRayTraceResult extends RayTraceResult {
	private final Direction face;
	private final BlockPos pos;
	private final boolean miss;

	public BlockRayTraceResult(Vec3d hitVec, Direction face, BlockPos pos, boolean inside) {
		this(hitVec, face, pos, inside, false);
	}

	/**
	 * The inside flag is dropped; Minecraft keeps it and reports it through isInside().
	 */
	private BlockRayTraceResult(Vec3d hitVec, Direction face, BlockPos pos, boolean inside, boolean miss) {
		super(hitVec);
		this.face = face;
		this.pos = pos;
		this.miss = miss;
	}

	public static BlockRayTraceResult miss(Vec3d hitVec, Direction face, BlockPos pos) {
		return new BlockRayTraceResult(hitVec, face, pos, false, true);
	}

	public BlockPos func_216350_a() {
		return pos;
	}

	public Direction func_216354_b() {
		return face;
	}

	@Override
	public RayTraceResult.Type func_216346_c() {
		return miss ? RayTraceResult.Type.MISS : RayTraceResult.Type.BLOCK;
	}
}
