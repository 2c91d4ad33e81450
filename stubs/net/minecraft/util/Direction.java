// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util;

import java.util.Arrays;
import java.util.Iterator;

import net.minecraft.util.math.Vec3i;

public enum Direction {
	DOWN(0, 1, 0, -1, 0, Direction.Axis.Y), UP(1, 0, 0, 1, 0, Direction.Axis.Y), NORTH(2, 3, 0, 0, -1, Direction.Axis.Z),
	SOUTH(3, 2, 0, 0, 1, Direction.Axis.Z), WEST(4, 5, -1, 0, 0, Direction.Axis.X), EAST(5, 4, 1, 0, 0, Direction.Axis.X);

	private final int index;
	private final int opposite;
	private final int xOffset;
	private final int yOffset;
	private final int zOffset;
	private final Direction.Axis axis;

	Direction(int index, int opposite, int xOffset, int yOffset, int zOffset, Direction.Axis axis) {
		this.index = index;
		this.opposite = opposite;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.zOffset = zOffset;
		this.axis = axis;
	}

	public int func_176745_a() {
		return index;
	}

	public static Direction func_82600_a(int index) {
		return values()[Math.abs(index % values().length)];
	}

	public static Direction func_176731_b(int horizontalIndex) {
		return new Direction[]{SOUTH, WEST, NORTH, EAST}[Math.abs(horizontalIndex % 4)];
	}

	public static Direction func_176733_a(double angle) {
		return func_176731_b((int) Math.floor(angle / 90.0D + 0.5D) & 3);
	}

	/** The direction closest to the vector. */
	public static Direction getFacingFromVector(double x, double y, double z) {
		Direction best = NORTH;
		// Because this stub starts below zero, a zero vector gives DOWN, the first value, whose
		// dot product of 0 beats the start. Minecraft starts at the smallest positive float, so a
		// zero vector gives NORTH there.
		double bestDot = -Double.MAX_VALUE;
		for (Direction direction : values()) {
			double dot = x * direction.xOffset + y * direction.yOffset + z * direction.zOffset;
			if (dot > bestDot) {
				bestDot = dot;
				best = direction;
			}
		}
		return best;
	}

	public Direction func_176734_d() {
		return values()[opposite];
	}

	public Direction func_176746_e() {
		switch (this) {
			case NORTH:
				return EAST;
			case EAST:
				return SOUTH;
			case SOUTH:
				return WEST;
			case WEST:
				return NORTH;
			default:
				throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
		}
	}

	public Direction func_176735_f() {
		return func_176746_e().func_176734_d();
	}

	public int func_82601_c() {
		return xOffset;
	}

	public int func_96559_d() {
		return yOffset;
	}

	public int func_82599_e() {
		return zOffset;
	}

	public Direction.Axis func_176740_k() {
		return axis;
	}

	public int func_176736_b() {
		switch (this) {
			case SOUTH:
				return 0;
			case WEST:
				return 1;
			case NORTH:
				return 2;
			case EAST:
				return 3;
			default:
				return -1;
		}
	}

	public float func_185119_l() {
		return (float) ((func_176736_b() & 3) * 90);
	}

	public Vec3i func_176730_m() {
		return new Vec3i(xOffset, yOffset, zOffset);
	}

	public enum Axis {
		X, Y, Z;

		public boolean func_176722_c() {
			return this != Y;
		}

		public boolean func_200128_b() {
			return this == Y;
		}
	}

	public enum Plane implements Iterable<Direction> {
		HORIZONTAL(NORTH, EAST, SOUTH, WEST);

		private final Direction[] facings;

		Plane(Direction... facings) {
			this.facings = facings;
		}

		public boolean test(Direction direction) {
			return direction != null && Arrays.asList(facings).contains(direction);
		}

		@Override
		public Iterator<Direction> iterator() {
			return Arrays.asList(facings).iterator();
		}
	}
}
