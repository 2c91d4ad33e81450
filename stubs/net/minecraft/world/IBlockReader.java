// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.fluid.IFluidState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.math.shapes.VoxelShape;

public interface IBlockReader {
	@Nullable
	TileEntity func_175625_s(BlockPos pos);

	BlockState func_180495_p(BlockPos pos);

	IFluidState func_204610_c(BlockPos pos);

	/** The first block shape (or fluid, by the mode) the segment passes through, walking the blocks along it in order. */
	default BlockRayTraceResult func_217299_a(RayTraceContext context) {
		Vec3d start = context.getStartVec();
		Vec3d end = context.getEndVec();
		Vec3d delta = end.func_178788_d(start);
		int x = MathHelper.func_76128_c(start.field_72450_a);
		int y = MathHelper.func_76128_c(start.field_72448_b);
		int z = MathHelper.func_76128_c(start.field_72449_c);
		int endX = MathHelper.func_76128_c(end.field_72450_a);
		int endY = MathHelper.func_76128_c(end.field_72448_b);
		int endZ = MathHelper.func_76128_c(end.field_72449_c);
		int stepX = delta.field_72450_a > 0 ? 1 : -1;
		int stepY = delta.field_72448_b > 0 ? 1 : -1;
		int stepZ = delta.field_72449_c > 0 ? 1 : -1;
		double tDeltaX = delta.field_72450_a == 0 ? Double.MAX_VALUE : Math.abs(1.0D / delta.field_72450_a);
		double tDeltaY = delta.field_72448_b == 0 ? Double.MAX_VALUE : Math.abs(1.0D / delta.field_72448_b);
		double tDeltaZ = delta.field_72449_c == 0 ? Double.MAX_VALUE : Math.abs(1.0D / delta.field_72449_c);
		double tMaxX = delta.field_72450_a == 0 ? Double.MAX_VALUE : (stepX > 0 ? x + 1 - start.field_72450_a : start.field_72450_a - x) * tDeltaX;
		double tMaxY = delta.field_72448_b == 0 ? Double.MAX_VALUE : (stepY > 0 ? y + 1 - start.field_72448_b : start.field_72448_b - y) * tDeltaY;
		double tMaxZ = delta.field_72449_c == 0 ? Double.MAX_VALUE : (stepZ > 0 ? z + 1 - start.field_72449_c : start.field_72449_c - z) * tDeltaZ;
		// Gives up after 1024 blocks and reports a miss at the end point, a limit Minecraft's
		// block trace does not have.
		for (int visited = 0; visited < 1024; visited++) {
			BlockPos pos = new BlockPos(x, y, z);
			BlockState state = func_180495_p(pos);
			VoxelShape shape = context.getBlockMode() == RayTraceContext.BlockMode.COLLIDER ? state.func_196952_d(this, pos) : state.func_196954_c(this, pos);
			List<AxisAlignedBB> boxes = new ArrayList<>(shape.func_197756_d());
			// Any non-empty fluid counts as a full cube for every mode but NONE, while Minecraft
			// uses the fluid's own shape and, for SOURCE_ONLY, only source blocks.
			if (context.getFluidMode() != RayTraceContext.FluidMode.NONE && !func_204610_c(pos).func_206888_e())
				boxes.add(new AxisAlignedBB(0, 0, 0, 1, 1, 1));
			BlockRayTraceResult hit = null;
			double hitT = Double.MAX_VALUE;
			for (AxisAlignedBB box : boxes) {
				double[] entry = enterSegment(box.func_186670_a(pos), start, delta);
				if (entry != null && entry[0] < hitT) {
					hitT = entry[0];
					Direction.Axis axis = Direction.Axis.values()[(int) entry[1]];
					Direction face = axis == Direction.Axis.X ? (stepX > 0 ? Direction.WEST : Direction.EAST)
							: axis == Direction.Axis.Y ? (stepY > 0 ? Direction.DOWN : Direction.UP) : (stepZ > 0 ? Direction.NORTH : Direction.SOUTH);
					hit = new BlockRayTraceResult(start.func_178787_e(delta.func_186678_a(hitT)), face, pos, hitT <= 0.0D);
				}
			}
			if (hit != null)
				return hit;
			if (x == endX && y == endY && z == endZ)
				break;
			if (tMaxX < tMaxY && tMaxX < tMaxZ) {
				x += stepX;
				tMaxX += tDeltaX;
			} else if (tMaxY < tMaxZ) {
				y += stepY;
				tMaxY += tDeltaY;
			} else {
				z += stepZ;
				tMaxZ += tDeltaZ;
			}
		}
		Vec3d back = start.func_178788_d(end);
		return BlockRayTraceResult.miss(end, Direction.getFacingFromVector(back.field_72450_a, back.field_72448_b, back.field_72449_c), new BlockPos(end));
	}

	/** Where (as a fraction of the segment, with the axis crossed) the segment enters the box, or null if it misses it. */
	static double[] enterSegment(AxisAlignedBB box, Vec3d start, Vec3d delta) {
		double tEnter = 0.0D;
		double tExit = 1.0D;
		int axis = 0;
		double[] min = {box.field_72340_a, box.field_72338_b, box.field_72339_c};
		double[] max = {box.field_72336_d, box.field_72337_e, box.field_72334_f};
		double[] from = {start.field_72450_a, start.field_72448_b, start.field_72449_c};
		double[] along = {delta.field_72450_a, delta.field_72448_b, delta.field_72449_c};
		for (int i = 0; i < 3; i++) {
			if (Math.abs(along[i]) < 1.0E-12D) {
				if (from[i] < min[i] || from[i] > max[i])
					return null;
				continue;
			}
			double t1 = (min[i] - from[i]) / along[i];
			double t2 = (max[i] - from[i]) / along[i];
			double near = Math.min(t1, t2);
			double far = Math.max(t1, t2);
			if (near > tEnter) {
				tEnter = near;
				axis = i;
			}
			tExit = Math.min(tExit, far);
			if (tEnter > tExit)
				return null;
		}
		return new double[]{tEnter, axis};
	}

	default int func_217301_I() {
		return 256;
	}
}
