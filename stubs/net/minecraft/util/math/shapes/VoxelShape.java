// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util.math.shapes;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.Vec3d;

public class VoxelShape {
	private final List<AxisAlignedBB> boxes;

	VoxelShape(List<AxisAlignedBB> boxes) {
		this.boxes = boxes;
	}

	public boolean func_197766_b() {
		return boxes.isEmpty();
	}

	public double func_197758_c(Direction.Axis axis) {
		double end = Double.NEGATIVE_INFINITY;
		for (AxisAlignedBB box : boxes)
			end = Math.max(end, axis == Direction.Axis.X ? box.field_72336_d : axis == Direction.Axis.Y ? box.field_72337_e : box.field_72334_f);
		return end;
	}

	public double func_197762_b(Direction.Axis axis) {
		double start = Double.POSITIVE_INFINITY;
		for (AxisAlignedBB box : boxes)
			start = Math.min(start, axis == Direction.Axis.X ? box.field_72340_a : axis == Direction.Axis.Y ? box.field_72338_b : box.field_72339_c);
		return start;
	}

	/** The box around all of the shape's boxes. */
	public AxisAlignedBB func_197752_a() {
		if (boxes.isEmpty())
			throw new UnsupportedOperationException("No bounds for empty shape.");
		return new AxisAlignedBB(func_197762_b(Direction.Axis.X), func_197762_b(Direction.Axis.Y), func_197762_b(Direction.Axis.Z),
				func_197758_c(Direction.Axis.X), func_197758_c(Direction.Axis.Y), func_197758_c(Direction.Axis.Z));
	}

	/**
	 * Returns the stored boxes, unmerged, as a read-only view; Minecraft builds a new modifiable
	 * list of merged boxes.
	 */
	public List<AxisAlignedBB> func_197756_d() {
		return Collections.unmodifiableList(boxes);
	}

	/**
	 * Returns this unchanged; Minecraft rebuilds the shape by merging its boxes.
	 */
	public VoxelShape func_197753_c() {
		return this;
	}

	/** The nearest point where the segment from start to end enters one of the boxes placed at pos, with the face it enters through. */
	@Nullable
	public BlockRayTraceResult func_212433_a(Vec3d start, Vec3d end, BlockPos pos) {
		BlockRayTraceResult nearest = null;
		double nearestFraction = Double.POSITIVE_INFINITY;
		double[] from = {start.field_72450_a - pos.func_177958_n(), start.field_72448_b - pos.func_177956_o(), start.field_72449_c - pos.func_177952_p()};
		double[] delta = {end.field_72450_a - start.field_72450_a, end.field_72448_b - start.field_72448_b, end.field_72449_c - start.field_72449_c};
		Direction[][] faces = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP}, {Direction.NORTH, Direction.SOUTH}};
		for (AxisAlignedBB box : boxes) {
			double[] low = {box.field_72340_a, box.field_72338_b, box.field_72339_c};
			double[] high = {box.field_72336_d, box.field_72337_e, box.field_72334_f};
			double enter = 0.0D;
			double exit = 1.0D;
			Direction face = null;
			for (int axis = 0; axis < 3 && enter <= exit; axis++) {
				if (Math.abs(delta[axis]) < 1.0E-12D) {
					if (from[axis] < low[axis] || from[axis] > high[axis])
						enter = Double.POSITIVE_INFINITY;
					continue;
				}
				double t1 = (low[axis] - from[axis]) / delta[axis];
				double t2 = (high[axis] - from[axis]) / delta[axis];
				Direction nearFace = delta[axis] > 0 ? faces[axis][0] : faces[axis][1];
				if (Math.min(t1, t2) > enter) {
					enter = Math.min(t1, t2);
					face = nearFace;
				}
				exit = Math.min(exit, Math.max(t1, t2));
			}
			// A box that contains start gets no face and is skipped; Minecraft first checks a
			// point just past start and returns an inside hit when it lies in the shape.
			if (face != null && enter <= exit && enter < nearestFraction) {
				nearestFraction = enter;
				Vec3d hit = new Vec3d(start.field_72450_a + delta[0] * enter, start.field_72448_b + delta[1] * enter, start.field_72449_c + delta[2] * enter);
				nearest = new BlockRayTraceResult(hit, face, pos, false);
			}
		}
		return nearest;
	}
}
