/*
 * Computes zipline geometry from anchor block positions and the block states around them. Most
 * methods start from getAnchorAttachPos, whose points feed the length, rope count, slope, cable
 * point and ride-end methods. getPreviewHoldPos places a held endpoint, which the Vec3d overloads
 * accept as a free cable end. rayTraceZipline finds where a view ray passes within a radius of a
 * cable segment and wraps the result in RopeHit.
 */
package elnovik.zipline;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.block.ZiplineAnchorBlock;
import net.minecraft.block.BlockState;
import net.minecraft.block.HorizontalBlock;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.HandSide;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.IBlockReader;

/**
 * Shared zipline geometry: anchor attach points, cable length and angle,
 * ride positions, the held preview position and rope ray tracing.
 */
public final class ZiplineMath {
	public static final double INTERACT_REACH = 4.0D;
	public static final double INTERACT_RADIUS = 0.35D;
	public static final double MAX_ZIPLINE_LENGTH = 64.0D;
	public static final double MIN_ZIPLINE_VERTICAL_ANGLE_DEGREES = 45.0D;
	/**
	 * Feet hang 1.95 blocks below the cable point in getHangingFeetPos.
	 */
	public static final double HANG_OFFSET = -1.95D;
	public static final double MOUNT_NODE_OFFSET = -0.2D;
	/**
	 * Distance in blocks left unridden before the end anchor, used by getRideEndProgress.
	 */
	public static final double RIDE_END_MARGIN = 0.85D;

	/**
	 * A wall anchor's attach point sits 0.1875 blocks from the block center toward its facing and
	 * 0.9375 above the block's base.
	 */
	private static final double WALL_ANCHOR_FORWARD_OFFSET = 0.1875D;
	private static final double WALL_ANCHOR_HEIGHT = 0.9375D;
	private static final double PREVIEW_HAND_SIDE_OFFSET = 0.48D;
	private static final double PREVIEW_HAND_FORWARD_OFFSET = 0.55D;
	private static final double PREVIEW_HAND_VERTICAL_OFFSET = -0.38D;
	private static final double EPSILON = 1.0E-7D;

	private ZiplineMath() {
	}

	/**
	 * Without block state, the attach point is the block center in x and z, 17/16 = 1.0625 above
	 * the base, one sixteenth over the top face.
	 */
	public static Vec3d getAnchorAttachPos(BlockPos pos) {
		return new Vec3d(
				pos.func_177958_n() + 0.5D,
				pos.func_177956_o() + (16.0D + 1.0D) / 16.0D,
				pos.func_177952_p() + 0.5D);
	}

	/**
	 * If the world is null, or the block is not the anchor block with a horizontal facing, the
	 * geometry falls back to the plain point. Example: an anchor facing east (x offset 1) at x =
	 * 10 attaches at x = 10.6875.
	 */
	public static Vec3d getAnchorAttachPos(IBlockReader world, BlockPos pos) {
		Vec3d fallback = getAnchorAttachPos(pos);

		if (world == null) {
			return fallback;
		}

		BlockState state = world.func_180495_p(pos);

		if (state.func_177230_c() == ZiplineAnchorBlock.block
				&& state.func_196959_b(HorizontalBlock.field_185512_D)) {
			Direction facing = state.func_177229_b(HorizontalBlock.field_185512_D);

			return new Vec3d(
					pos.func_177958_n() + 0.5D + facing.func_82601_c() * WALL_ANCHOR_FORWARD_OFFSET,
					pos.func_177956_o() + WALL_ANCHOR_HEIGHT,
					pos.func_177952_p() + 0.5D + facing.func_82599_e() * WALL_ANCHOR_FORWARD_OFFSET);
		}

		return fallback;
	}

	public static double getZiplineLength(BlockPos startPos, BlockPos endPos) {
		return getAnchorAttachPos(startPos).func_72438_d(getAnchorAttachPos(endPos));
	}

	public static double getZiplineLength(IBlockReader world, BlockPos startPos, BlockPos endPos) {
		return getAnchorAttachPos(world, startPos).func_72438_d(getAnchorAttachPos(world, endPos));
	}

	/**
	 * The rope count is the straight length rounded up, never below 1. A length of 10.2 needs 11;
	 * two identical positions (length 0) still need 1.
	 */
	public static int getRequiredRope(BlockPos startPos, BlockPos endPos) {
		return Math.max(1, MathHelper.func_76143_f(getZiplineLength(startPos, endPos)));
	}

	public static int getRequiredRope(IBlockReader world, BlockPos startPos, BlockPos endPos) {
		return Math.max(1, MathHelper.func_76143_f(getZiplineLength(world, startPos, endPos)));
	}

	/**
	 * This overload takes a free end point, such as a held preview position, in place of a second
	 * anchor.
	 */
	public static double getZiplineLength(IBlockReader world, BlockPos startPos, Vec3d endPos) {
		return getAnchorAttachPos(world, startPos).func_72438_d(endPos);
	}

	public static int getRequiredRope(IBlockReader world, BlockPos startPos, Vec3d endPos) {
		return Math.max(1, MathHelper.func_76143_f(getZiplineLength(world, startPos, endPos)));
	}

	/**
	 * Returns the cable slope measured from horizontal. 0 is flat, 90 is straight down.
	 */
	public static double getZiplineAngleFromHorizontalDegrees(IBlockReader world, BlockPos startPos, BlockPos endPos) {
		Vec3d startAttachPos = getAnchorAttachPos(world, startPos);
		Vec3d endAttachPos = getAnchorAttachPos(world, endPos);
		double deltaX = endAttachPos.field_72450_a - startAttachPos.field_72450_a;
		double deltaY = endAttachPos.field_72448_b - startAttachPos.field_72448_b;
		double deltaZ = endAttachPos.field_72449_c - startAttachPos.field_72449_c;
		// Example: deltaY = 3 with a horizontal length of 4 gives atan2(3, 4) ≈ 36.87°. Direction
		// is ignored, so rising and falling cables score alike.
		double horizontalLength = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

		// Stacked anchors give 90°, and the same point gives 0°, so atan2 never runs on a zero
		// horizontal length.
		if (horizontalLength <= EPSILON) {
			return Math.abs(deltaY) <= EPSILON ? 0.0D : 90.0D;
		}

		return Math.toDegrees(Math.atan2(Math.abs(deltaY), horizontalLength));
	}

	/**
	 * Returns the cable angle measured from vertical, the complement of the
	 * horizontal angle.
	 */
	public static double getZiplineAngleFromVerticalDegrees(IBlockReader world, BlockPos startPos, BlockPos endPos) {
		return 90.0D - getZiplineAngleFromHorizontalDegrees(world, startPos, endPos);
	}

	/**
	 * A cable passes when its slope is at most 45° from horizontal. The small tolerance lets an
	 * exact 45° cable (rise 5 over run 5) pass despite rounding.
	 */
	public static boolean isZiplineAngleAllowed(IBlockReader world, BlockPos startPos, BlockPos endPos) {
		return getZiplineAngleFromVerticalDegrees(world, startPos, endPos)
				>= MIN_ZIPLINE_VERTICAL_ANGLE_DEGREES - 0.000001D;
	}

	/**
	 * Interpolates linearly between the two attach points, with progress clamped to [0, 1], so
	 * out-of-range values stop at an anchor.
	 */
	public static Vec3d getZiplinePoint(IBlockReader world, BlockPos startPos, BlockPos endPos, double progress) {
		Vec3d startAttachPos = getAnchorAttachPos(world, startPos);
		Vec3d endAttachPos = getAnchorAttachPos(world, endPos);
		return startAttachPos.func_178787_e(endAttachPos.func_178788_d(startAttachPos)
				.func_186678_a(MathHelper.func_151237_a(progress, 0.0D, 1.0D)));
	}

	public static Vec3d getHangingFeetPos(Vec3d cablePoint) {
		return cablePoint.func_72441_c(0.0D, HANG_OFFSET, 0.0D);
	}

	public static Vec3d getHangingFeetPos(IBlockReader world, BlockPos startPos, BlockPos endPos, double progress) {
		return getHangingFeetPos(getZiplinePoint(world, startPos, endPos, progress));
	}

	public static double getRideEndProgress(IBlockReader world, BlockPos startPos, BlockPos endPos) {
		double cableLength = getZiplineLength(world, startPos, endPos);

		// A zero-length cable returns 1 to avoid dividing by zero.
		if (cableLength <= EPSILON) {
			return 1.0D;
		}

		// Example: a 10-block cable ends at (10 − 0.85) / 10 = 0.915. A cable shorter than 0.85
		// clamps to 0.
		return MathHelper.func_151237_a((cableLength - RIDE_END_MARGIN) / cableLength, 0.0D, 1.0D);
	}

	/**
	 * World-space point beside and in front of the player's main hand, interpolated
	 * for the given partial tick.
	 */
	public static Vec3d getPreviewHoldPos(PlayerEntity player, float partialTicks) {
		// The eye position is interpolated between the last and current tick positions, then
		// raised by the eye height.
		Vec3d eyePos = new Vec3d(
				MathHelper.func_219803_d(partialTicks, player.field_70169_q, player.func_226277_ct_()),
				MathHelper.func_219803_d(partialTicks, player.field_70167_r, player.func_226278_cu_())
						+ player.func_70047_e(),
				MathHelper.func_219803_d(partialTicks, player.field_70166_s, player.func_226281_cx_()));
		Vec3d lookDirection = player.func_70676_i(partialTicks).func_72432_b();
		// Up × look is horizontal and perpendicular to the view. Looking along +z gives +x, which
		// is the player's left, so handSide −1 moves a right-handed preview to the right.
		Vec3d sideDirection = new Vec3d(0.0D, 1.0D, 0.0D).func_72431_c(lookDirection);
		float bodyYawRadians = MathHelper.func_219799_g(partialTicks, player.field_70760_ar, player.field_70761_aq)
				* 0.017453292F;
		double handSide = player.func_184591_cq() == HandSide.RIGHT ? -1.0D : 1.0D;

		// When looking straight up or down, the cross product vanishes, so the side axis comes
		// from the interpolated body yaw instead.
		if (sideDirection.func_189985_c() <= EPSILON) {
			sideDirection = new Vec3d(Math.cos(bodyYawRadians), 0.0D, Math.sin(bodyYawRadians));
		} else {
			sideDirection = sideDirection.func_72432_b();
		}

		Vec3d sideOffset = sideDirection.func_186678_a(PREVIEW_HAND_SIDE_OFFSET * handSide);
		Vec3d forwardOffset = lookDirection.func_186678_a(PREVIEW_HAND_FORWARD_OFFSET);
		Vec3d verticalOffset = new Vec3d(0.0D, PREVIEW_HAND_VERTICAL_OFFSET, 0.0D);
		return eyePos.func_178787_e(sideOffset).func_178787_e(forwardOffset).func_178787_e(verticalOffset);
	}

	/**
	 * Compares the positions' packed long values, so one anchor of a pair is picked consistently
	 * from either end. A position compared with itself counts as primary.
	 */
	public static boolean isPrimaryAnchor(BlockPos pos, BlockPos otherPos) {
		return pos.func_218275_a() <= otherPos.func_218275_a();
	}

	@Nullable
	public static RopeHit rayTraceZipline(Vec3d rayOrigin, Vec3d rayDirection, double reach,
			Vec3d segmentStart, Vec3d segmentEnd, double radius) {
		// The ray is treated as a segment of length reach from the origin, and the two parameters
		// are fractions along each segment.
		Vec3d rayEnd = rayOrigin.func_178787_e(rayDirection.func_186678_a(reach));
		Vec3d d1 = rayEnd.func_178788_d(rayOrigin);
		Vec3d d2 = segmentEnd.func_178788_d(segmentStart);
		Vec3d originToSegmentStart = rayOrigin.func_178788_d(segmentStart);
		double d1LengthSq = d1.func_72430_b(d1);
		double d2LengthSq = d2.func_72430_b(d2);
		double d2DotOrigin = d2.func_72430_b(originToSegmentStart);

		// A zero-length ray or cable has no direction, so no hit is reported.
		if (d1LengthSq <= EPSILON || d2LengthSq <= EPSILON) {
			return null;
		}

		double d1DotOrigin = d1.func_72430_b(originToSegmentStart);
		double d1DotD2 = d1.func_72430_b(d2);
		double denom = d1LengthSq * d2LengthSq - d1DotD2 * d1DotD2;
		double rayParam = 0.0D;
		double segmentParam;

		// Closest points between the ray segment and the rope segment; parallel lines keep rayParam at 0.
		if (Math.abs(denom) > EPSILON) {
			rayParam = MathHelper.func_151237_a((d1DotD2 * d2DotOrigin - d1DotOrigin * d2LengthSq) / denom, 0.0D,
					1.0D);
		}

		segmentParam = (d1DotD2 * rayParam + d2DotOrigin) / d2LengthSq;

		// Once the cable point is clamped to an endpoint, the ray parameter is recomputed as the
		// ray point closest to that endpoint.
		if (segmentParam < 0.0D) {
			segmentParam = 0.0D;
			rayParam = MathHelper.func_151237_a(-d1DotOrigin / d1LengthSq, 0.0D, 1.0D);
		} else if (segmentParam > 1.0D) {
			segmentParam = 1.0D;
			rayParam = MathHelper.func_151237_a((d1DotD2 - d1DotOrigin) / d1LengthSq, 0.0D, 1.0D);
		}

		Vec3d pointOnRay = rayOrigin.func_178787_e(d1.func_186678_a(rayParam));
		Vec3d pointOnSegment = segmentStart.func_178787_e(d2.func_186678_a(segmentParam));
		double distanceSq = pointOnRay.func_72436_e(pointOnSegment);

		// Squared distances are compared, so the radius is squared instead of taking a root on
		// misses.
		if (distanceSq > radius * radius) {
			return null;
		}

		// rayParam × reach is a distance along the ray when rayDirection has unit length.
		// segmentParam is the fraction from segmentStart to segmentEnd.
		return new RopeHit(pointOnSegment, rayParam * reach, segmentParam, Math.sqrt(distanceSq));
	}

	/**
	 * Immutable result of rayTraceZipline: the nearest cable point, how far along the ray it lies,
	 * its fraction along the segment, and its gap from the ray.
	 */
	public static final class RopeHit {
		private final Vec3d hitPos;
		private final double rayDistance;
		private final double segmentProgress;
		private final double distanceFromRay;

		public RopeHit(Vec3d hitPos, double rayDistance, double segmentProgress, double distanceFromRay) {
			this.hitPos = hitPos;
			this.rayDistance = rayDistance;
			this.segmentProgress = segmentProgress;
			this.distanceFromRay = distanceFromRay;
		}

		public Vec3d getHitPos() {
			return this.hitPos;
		}

		public double getRayDistance() {
			return this.rayDistance;
		}

		public double getSegmentProgress() {
			return this.segmentProgress;
		}

		public double getDistanceFromRay() {
			return this.distanceFromRay;
		}
	}
}
