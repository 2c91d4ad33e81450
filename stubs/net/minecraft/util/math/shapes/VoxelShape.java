// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util.math.shapes;

import java.util.Collections;
import java.util.List;

import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;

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

	public List<AxisAlignedBB> func_197756_d() {
		return Collections.unmodifiableList(boxes);
	}
}
