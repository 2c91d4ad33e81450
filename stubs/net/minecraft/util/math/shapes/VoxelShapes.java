// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util.math.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.util.math.AxisAlignedBB;

public class VoxelShapes {
	private static final VoxelShape EMPTY = new VoxelShape(Collections.emptyList());
	private static final VoxelShape FULL_CUBE = new VoxelShape(Collections.singletonList(new AxisAlignedBB(0, 0, 0, 1, 1, 1)));

	public static VoxelShape func_197880_a() {
		return EMPTY;
	}

	public static VoxelShape func_197868_b() {
		return FULL_CUBE;
	}

	public static VoxelShape func_197873_a(double x1, double y1, double z1, double x2, double y2, double z2) {
		return new VoxelShape(Collections.singletonList(new AxisAlignedBB(x1, y1, z1, x2, y2, z2)));
	}

	public static VoxelShape func_216384_a(VoxelShape first, VoxelShape... others) {
		VoxelShape shape = first;
		for (VoxelShape other : others)
			shape = func_197872_a(shape, other);
		return shape;
	}

	/** Splits space at every box edge of both shapes and keeps the cells where the function holds for (in first, in second). */
	public static VoxelShape func_197878_a(VoxelShape first, VoxelShape second, IBooleanFunction function) {
		// Never checks function(false, false); Minecraft throws IllegalArgumentException when that
		// is true, while here every cell of the edge grid is kept.
		double[][] edges = new double[3][];
		for (int axis = 0; axis < 3; axis++) {
			TreeSet<Double> values = new TreeSet<>();
			for (VoxelShape shape : new VoxelShape[]{first, second}) {
				for (AxisAlignedBB box : shape.func_197756_d()) {
					values.add(min(box, axis));
					values.add(max(box, axis));
				}
			}
			edges[axis] = values.stream().mapToDouble(Double::doubleValue).toArray();
		}
		List<AxisAlignedBB> boxes = new ArrayList<>();
		for (int x = 0; x + 1 < edges[0].length; x++) {
			for (int y = 0; y + 1 < edges[1].length; y++) {
				for (int z = 0; z + 1 < edges[2].length; z++) {
					AxisAlignedBB cell = new AxisAlignedBB(edges[0][x], edges[1][y], edges[2][z], edges[0][x + 1], edges[1][y + 1], edges[2][z + 1]);
					if (function.apply(contains(first, cell), contains(second, cell)))
						boxes.add(cell);
				}
			}
		}
		return new VoxelShape(boxes);
	}

	private static boolean contains(VoxelShape shape, AxisAlignedBB cell) {
		for (AxisAlignedBB box : shape.func_197756_d()) {
			if (box.func_72326_a(cell))
				return true;
		}
		return false;
	}

	private static double min(AxisAlignedBB box, int axis) {
		return axis == 0 ? box.field_72340_a : axis == 1 ? box.field_72338_b : box.field_72339_c;
	}

	private static double max(AxisAlignedBB box, int axis) {
		return axis == 0 ? box.field_72336_d : axis == 1 ? box.field_72337_e : box.field_72334_f;
	}

	/**
	 * Appends the two box lists; Minecraft's or merges the shapes, so overlapping and adjoining
	 * boxes collapse there.
	 */
	public static VoxelShape func_197872_a(VoxelShape first, VoxelShape second) {
		List<AxisAlignedBB> boxes = new ArrayList<>(first.func_197756_d());
		boxes.addAll(second.func_197756_d());
		return new VoxelShape(boxes);
	}
}
