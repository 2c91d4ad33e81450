/*
 * Geometry helpers for coupling minecarts. They locate each cart's center and coupler points,
 * measure and walk distances along the rails under a cart, and write a computed position, motion
 * and facing back onto a cart. Every walk along track is built from snapToRail, which asks the
 * cart to project a point onto its rail, and getRailOffsetPoint, which moves along the straight
 * chord of one rail block's shape taken from RAIL_SHAPE_MATRIX. advanceAlongRail and scanAlongRail
 * chain these moves in pieces of at most 0.25 blocks, halving a piece when no rail point is found.
 * Track direction, follower placement and rail-distance matching all build on these walks, and the
 * class keeps no mutable state.
 */
package elnovik.minecart;

import com.mojang.datafixers.util.Pair;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractRailBlock;
import net.minecraft.block.BlockState;
import net.minecraft.entity.item.minecart.AbstractMinecartEntity;
import net.minecraft.state.properties.RailShape;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.math.Vec3i;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public final class CouplerMath
{
	/**
	 * Distances are in blocks; canLink checks MAX_LINK_DISTANCE against the center-to-center
	 * distance with EPSILON slack.
	 */
	public static final double MAX_PREVIEW_DISTANCE = 4.0D;
	public static final double MAX_LINK_DISTANCE = 3.0D;
	public static final double TARGET_TETHER_DISTANCE = 1.0D;
	public static final double MAX_BREAK_DISTANCE = 8.0D;
	/**
	 * Vertical lift that getCouplerPos adds to a cart position; points walked along the rail by
	 * getRailCouplerPos do not get it.
	 */
	public static final double ATTACH_Y_OFFSET = 0.375D;
	public static final double EPSILON = 1.0E-6D;
	/**
	 * Subtracted from half the cart width in getEdgeOffset, so the coupler sits just inside the
	 * cart's edge.
	 */
	private static final double EDGE_MARGIN = 0.04D;
	/**
	 * Distance sampled ahead and behind along the rail to read the local track direction, so the
	 * chord between the two samples spans 0.7 blocks.
	 */
	private static final double TRACK_SAMPLE_DISTANCE = 0.35D;
	/**
	 * Largest single step when walking rails; MIN_TRACK_STEP_DISTANCE (1/16 block) is where
	 * halving a failed step stops, and it also sets the iteration budgets of the walks.
	 */
	private static final double TRACK_STEP_DISTANCE = 0.25D;
	private static final double MIN_TRACK_STEP_DISTANCE = 0.0625D;
	/**
	 * Its square, 0.81, is the toleranceSq hard-coded in estimateRailDistance, and it also caps
	 * the start-point tolerance there.
	 */
	private static final double RAIL_MATCH_TOLERANCE = 0.9D;
	/**
	 * Weights of the two penalty terms that computeRailMatchScore adds to a candidate's squared
	 * distance.
	 */
	private static final double RAIL_DISTANCE_PREFERENCE_WEIGHT = 0.8D;
	private static final double RAIL_DIRECTION_MISMATCH_WEIGHT = 0.2D;
	/**
	 * Each rail shape mapped to its two end offsets; built once when the class loads.
	 */
	private static final Map<RailShape, Pair<Vec3i, Vec3i>> RAIL_SHAPE_MATRIX = createRailShapeMatrix();
	/**
	 * Last-resort unit direction (+Z), used whenever no usable direction can be derived.
	 */
	private static final Vec3d FALLBACK_DIRECTION = new Vec3d(0.0D, 0.0D, 1.0D);

	private CouplerMath()
	{
	}

	public static Vec3d getMinecartPos(AbstractMinecartEntity minecart)
	{
		return minecart.func_213303_ch();
	}

	/**
	 * Client-only overload that interpolates linearly from the cart's previous-tick fields to its
	 * current coordinates, so partialTicks 0 gives the previous position and 1 gives the current
	 * one.
	 */
	@OnlyIn(Dist.CLIENT)
	public static Vec3d getMinecartPos(AbstractMinecartEntity minecart, float partialTicks)
	{
		final double x = MathHelper.func_219803_d(partialTicks, minecart.field_70169_q, minecart.func_226277_ct_());
		final double y = MathHelper.func_219803_d(partialTicks, minecart.field_70167_r, minecart.func_226278_cu_());
		final double z = MathHelper.func_219803_d(partialTicks, minecart.field_70166_s, minecart.func_226281_cx_());
		return new Vec3d(x, y, z);
	}

	public static Vec3d getCouplerPos(AbstractMinecartEntity minecart)
	{
		return getCouplerPos(getMinecartPos(minecart));
	}

	@OnlyIn(Dist.CLIENT)
	public static Vec3d getCouplerPos(AbstractMinecartEntity minecart, float partialTicks)
	{
		return getCouplerPos(getMinecartPos(minecart, partialTicks));
	}

	/**
	 * Half the cart width minus EDGE_MARGIN, floored at zero: a width of 0.98 gives 0.49 - 0.04 =
	 * 0.45, and any width of 0.08 or less gives 0.
	 */
	public static double getEdgeOffset(AbstractMinecartEntity minecart)
	{
		return Math.max(0.0D, minecart.func_213311_cf() * 0.5D - EDGE_MARGIN);
	}

	/**
	 * Puts the coupler on the edge that faces targetPos horizontally, ignoring the rails; the
	 * private overload supplies the fallback directions.
	 */
	public static Vec3d getPreviewEdgeCouplerPos(AbstractMinecartEntity minecart, Vec3d targetPos)
	{
		return getPreviewEdgeCouplerPos(getCouplerPos(minecart), minecart, targetPos);
	}

	@OnlyIn(Dist.CLIENT)
	public static Vec3d getPreviewEdgeCouplerPos(AbstractMinecartEntity minecart, Vec3d targetPos, float partialTicks)
	{
		return getPreviewEdgeCouplerPos(getCouplerPos(minecart, partialTicks), minecart, targetPos);
	}

	/**
	 * Moves the coupler along the local track direction by the edge offset. attachSideSign is
	 * clamped to [-1, 1], so 1 and -1 pick opposite ends, 0 keeps the center and a fraction scales
	 * the offset.
	 */
	public static Vec3d getTrackEdgeCouplerPos(AbstractMinecartEntity minecart, double attachSideSign)
	{
		final Vec3d minecartPos = getMinecartPos(minecart);
		final Vec3d trackDirection = getTrackDirectionAt(minecart, minecartPos);
		return getTrackEdgeCouplerPos(getCouplerPos(minecartPos), trackDirection, getEdgeOffset(minecart), attachSideSign);
	}

	@OnlyIn(Dist.CLIENT)
	public static Vec3d getTrackEdgeCouplerPos(AbstractMinecartEntity minecart, double attachSideSign, float partialTicks)
	{
		final Vec3d minecartPos = getMinecartPos(minecart, partialTicks);
		final Vec3d trackDirection = getTrackDirectionAt(minecart, minecartPos);
		return getTrackEdgeCouplerPos(getCouplerPos(minecartPos), trackDirection, getEdgeOffset(minecart), attachSideSign);
	}

	/**
	 * Like getTrackEdgeCouplerPos, but it first flips the track direction so the chosen end faces
	 * targetPos.
	 */
	public static Vec3d getVisualTrackEdgeCouplerPos(AbstractMinecartEntity minecart, Vec3d targetPos, double attachSideSign)
	{
		final Vec3d minecartPos = getMinecartPos(minecart);
		return getVisualTrackEdgeCouplerPos(minecart, minecartPos, targetPos, attachSideSign);
	}

	@OnlyIn(Dist.CLIENT)
	public static Vec3d getVisualTrackEdgeCouplerPos(AbstractMinecartEntity minecart, Vec3d targetPos, double attachSideSign, float partialTicks)
	{
		final Vec3d minecartPos = getMinecartPos(minecart, partialTicks);
		return getVisualTrackEdgeCouplerPos(minecart, minecartPos, targetPos, attachSideSign);
	}

	public static Vec3d getTrackDirection(AbstractMinecartEntity minecart)
	{
		return getTrackDirectionAt(minecart, getMinecartPos(minecart));
	}

	/**
	 * True when the cart can project this point onto a rail.
	 */
	public static boolean isRailPositionValid(AbstractMinecartEntity minecart, Vec3d minecartPos)
	{
		return snapToRail(minecart, minecartPos) != null;
	}

	/**
	 * Needs a rail under the point and at least one sample point TRACK_SAMPLE_DISTANCE away, ahead
	 * or behind, that can be reached along the rail.
	 */
	public static boolean canResolveRailDirectionAt(AbstractMinecartEntity minecart, Vec3d minecartPos)
	{
		final Vec3d snappedPos = snapToRail(minecart, minecartPos);
		if (snappedPos == null)
		{
			return false;
		}
		return advanceAlongRail(minecart, snappedPos, TRACK_SAMPLE_DISTANCE) != null
				|| advanceAlongRail(minecart, snappedPos, -TRACK_SAMPLE_DISTANCE) != null;
	}

	/**
	 * Walks the edge offset along the rail itself rather than in a straight line, so the point
	 * follows curves and slopes; no ATTACH_Y_OFFSET is added.
	 */
	public static Vec3d getRailCouplerPos(AbstractMinecartEntity minecart, double attachSideSign)
	{
		final Vec3d minecartPos = getMinecartPos(minecart);
		return getRailCouplerPos(minecart, minecartPos, attachSideSign);
	}

	/**
	 * Velocity of the given signed speed along the local track direction, so a negative speed runs
	 * backward. The sign of the direction comes from the rail sampling in getTrackDirectionAt, not
	 * from the cart's motion.
	 */
	public static Vec3d getTrackMotionAt(AbstractMinecartEntity minecart, Vec3d minecartPos, double trackSpeed)
	{
		final Vec3d trackDirection = getTrackDirectionAt(minecart, minecartPos);
		return trackDirection.func_186678_a(trackSpeed);
	}

	/**
	 * Returns the track direction or its reverse, whichever has a non-negative dot product with
	 * the offset to targetPos; a target exactly to the side keeps the unflipped direction.
	 */
	public static Vec3d getTrackDirectionToward(AbstractMinecartEntity minecart, Vec3d targetPos)
	{
		final Vec3d minecartPos = getMinecartPos(minecart);
		final Vec3d trackDirection = getTrackDirectionAt(minecart, minecartPos);
		return targetPos.func_178788_d(minecartPos).func_72430_b(trackDirection) >= 0.0D ? trackDirection : trackDirection.func_186678_a(-1.0D);
	}

	/**
	 * Prefers the normalized chord between points 0.35 blocks ahead and behind along the rail.
	 * Here "ahead" means a positive offset in the rail shape's first-to-second endpoint order, not
	 * the cart's travel. If either sample fails or the two coincide, it falls back to the cart's
	 * horizontal motion, then to its yaw.
	 */
	public static Vec3d getTrackDirectionAt(AbstractMinecartEntity minecart, Vec3d minecartPos)
	{
		final Vec3d forwardPoint = advanceAlongRail(minecart, minecartPos, TRACK_SAMPLE_DISTANCE);
		final Vec3d backwardPoint = advanceAlongRail(minecart, minecartPos, -TRACK_SAMPLE_DISTANCE);
		if (forwardPoint != null && backwardPoint != null)
		{
			final Vec3d railDirection = forwardPoint.func_178788_d(backwardPoint);
			if (railDirection.func_189985_c() > EPSILON)
			{
				return railDirection.func_72432_b();
			}
		}

		// Fall back to horizontal motion, then to the cart's yaw.
		final Vec3d horizontalMotion = new Vec3d(minecart.func_213322_ci().field_72450_a, 0.0D, minecart.func_213322_ci().field_72449_c);
		if (horizontalMotion.func_189985_c() > EPSILON)
		{
			return horizontalMotion.func_72432_b();
		}

		// Yaw becomes the unit vector (-sin, 0, cos): yaw 0 gives +Z and yaw -90 gives +X, which
		// inverts the yaw formula in applyMinecartState.
		final float yawRadians = minecart.field_70177_z * ((float) Math.PI / 180F);
		final Vec3d yawDirection = new Vec3d(-MathHelper.func_76126_a(yawRadians), 0.0D, MathHelper.func_76134_b(yawRadians));
		if (yawDirection.func_189985_c() > EPSILON)
		{
			return yawDirection.func_72432_b();
		}

		return FALLBACK_DIRECTION;
	}

	/**
	 * Returns +1 when the rail sample 0.35 blocks ahead is at least as close to targetPos as the
	 * sample behind, and -1 otherwise, so ties go to +1. Without both samples it uses the sign of
	 * the dot product with getTrackDirection, where zero counts as +1.
	 */
	public static double determineTrackSideSign(AbstractMinecartEntity referenceMinecart, Vec3d targetPos)
	{
		final Vec3d referenceMinecartPos = getMinecartPos(referenceMinecart);
		final Vec3d forwardPoint = advanceAlongRail(referenceMinecart, referenceMinecartPos, TRACK_SAMPLE_DISTANCE);
		final Vec3d backwardPoint = advanceAlongRail(referenceMinecart, referenceMinecartPos, -TRACK_SAMPLE_DISTANCE);
		if (forwardPoint != null && backwardPoint != null)
		{
			return forwardPoint.func_72436_e(targetPos) <= backwardPoint.func_72436_e(targetPos) ? 1.0D : -1.0D;
		}

		final Vec3d trackDirection = getTrackDirection(referenceMinecart);
		return targetPos.func_178788_d(referenceMinecartPos).func_72430_b(trackDirection) >= 0.0D ? 1.0D : -1.0D;
	}

	public static double getCenterDistance(AbstractMinecartEntity firstMinecart, AbstractMinecartEntity secondMinecart)
	{
		return getMinecartPos(firstMinecart).func_72438_d(getMinecartPos(secondMinecart));
	}

	public static boolean canLink(AbstractMinecartEntity firstMinecart, AbstractMinecartEntity secondMinecart)
	{
		// The EPSILON slack lets a center distance of exactly 3.0 pass despite rounding.
		return getCenterDistance(firstMinecart, secondMinecart) <= MAX_LINK_DISTANCE + EPSILON;
	}

	/**
	 * Center spacing that leaves a one-block gap between the two coupler edges; two carts with an
	 * edge offset of 0.45 each give 1.0 + 0.45 + 0.45 = 1.9.
	 */
	public static double getTargetCenterSpacing(AbstractMinecartEntity leaderMinecart, AbstractMinecartEntity followerMinecart)
	{
		return TARGET_TETHER_DISTANCE + getEdgeOffset(leaderMinecart) + getEdgeOffset(followerMinecart);
	}

	/**
	 * These overloads default both preferences to null, the tolerance to RAIL_MATCH_TOLERANCE and
	 * directionSign to 0, which scans both ways with no preferred direction.
	 */
	@Nullable
	public static RailDistanceEstimate estimateRailDistance(AbstractMinecartEntity sourceMinecart, Vec3d sourcePos, Vec3d targetPos, double maxSearchDistance)
	{
		return estimateRailDistance(sourceMinecart, sourcePos, targetPos, null, null, maxSearchDistance);
	}

	@Nullable
	public static RailDistanceEstimate estimateRailDistance(AbstractMinecartEntity sourceMinecart, Vec3d sourcePos, Vec3d targetPos, @Nullable Vec3d preferredTargetDirection, @Nullable Double preferredDistance, double maxSearchDistance)
	{
		return estimateRailDistance(sourceMinecart, sourcePos, targetPos, preferredTargetDirection, preferredDistance, maxSearchDistance, RAIL_MATCH_TOLERANCE);
	}

	@Nullable
	public static RailDistanceEstimate estimateRailDistance(AbstractMinecartEntity sourceMinecart, Vec3d sourcePos, Vec3d targetPos, @Nullable Vec3d preferredTargetDirection, @Nullable Double preferredDistance, double maxSearchDistance, double sourceMatchTolerance)
	{
		return estimateRailDistance(sourceMinecart, sourcePos, targetPos, 0.0D, preferredTargetDirection, preferredDistance, maxSearchDistance, sourceMatchTolerance);
	}

	@Nullable
	public static RailDistanceEstimate estimateRailDistance(AbstractMinecartEntity sourceMinecart, Vec3d sourcePos, Vec3d targetPos, double directionSign, @Nullable Vec3d preferredTargetDirection, @Nullable Double preferredDistance, double maxSearchDistance)
	{
		return estimateRailDistance(sourceMinecart, sourcePos, targetPos, directionSign, preferredTargetDirection, preferredDistance, maxSearchDistance, RAIL_MATCH_TOLERANCE);
	}

	/**
	 * Snaps the source onto the rail, scans up to maxSearchDistance in both directions and keeps
	 * the better scan. With a nonzero directionSign, a scan that matched (within 0.9 blocks of
	 * targetPos) in only one direction wins outright, and otherwise the lower score wins. With a
	 * zero sign the lower score always decides. The result is null unless the chosen estimate ends
	 * within 0.9 blocks.
	 */
	@Nullable
	private static RailDistanceEstimate estimateRailDistance(AbstractMinecartEntity sourceMinecart, Vec3d sourcePos, Vec3d targetPos, double directionSign, @Nullable Vec3d preferredTargetDirection, @Nullable Double preferredDistance, double maxSearchDistance, double sourceMatchTolerance)
	{
		final Vec3d snappedSourcePos = snapToRail(sourceMinecart, sourcePos);
		if (snappedSourcePos == null)
		{
			return null;
		}

		// 0.9 squared, equal to RAIL_MATCH_TOLERANCE squared.
		final double toleranceSq = 0.81D;
		// sourceMatchTolerance only decides whether the start point itself counts as a match.
		// Clamped to [0, 0.9], a value of 0.5 gives 0.25, and anything above 0.9 gives 0.81.
		final double normalizedSourceMatchTolerance = MathHelper.func_151237_a(sourceMatchTolerance, 0.0D, RAIL_MATCH_TOLERANCE);
		final double sourceToleranceSq = normalizedSourceMatchTolerance * normalizedSourceMatchTolerance;
		final RailDistanceEstimate bestEstimate;
		if (Math.abs(directionSign) > EPSILON)
		{
			// Only the sign of directionSign matters; its size is dropped here.
			final double preferredDirectionSign = directionSign >= 0.0D ? 1.0D : -1.0D;
			final RailDistanceEstimate preferredEstimate = scanAlongRail(sourceMinecart, snappedSourcePos, targetPos, preferredTargetDirection, preferredDistance, preferredDirectionSign, maxSearchDistance, toleranceSq, sourceToleranceSq);
			final RailDistanceEstimate fallbackEstimate = scanAlongRail(sourceMinecart, snappedSourcePos, targetPos, preferredTargetDirection, preferredDistance, -preferredDirectionSign, maxSearchDistance, toleranceSq, sourceToleranceSq);
			bestEstimate = chooseDirectedRailEstimate(preferredEstimate, fallbackEstimate, toleranceSq);
		}
		else
		{
			final RailDistanceEstimate forwardEstimate = scanAlongRail(sourceMinecart, snappedSourcePos, targetPos, preferredTargetDirection, preferredDistance, 1.0D, maxSearchDistance, toleranceSq, sourceToleranceSq);
			final RailDistanceEstimate backwardEstimate = scanAlongRail(sourceMinecart, snappedSourcePos, targetPos, preferredTargetDirection, preferredDistance, -1.0D, maxSearchDistance, toleranceSq, sourceToleranceSq);
			bestEstimate = chooseCloserRailEstimate(forwardEstimate, backwardEstimate);
		}
		if (bestEstimate == null)
		{
			return null;
		}
		// An unmatched scan carries its closest approach, so this line rejects it when even that
		// point stayed more than 0.9 blocks away.
		return bestEstimate.closestDistanceSq <= toleranceSq ? bestEstimate : null;
	}

	/**
	 * Walks from the leader along its rail by the target spacing. followerSpacingSign is
	 * multiplied in unclamped, so it picks the direction and also scales the distance. The result
	 * is null when the walk cannot finish.
	 */
	@Nullable
	public static Vec3d getDesiredFollowerMinecartPos(AbstractMinecartEntity leaderMinecart, AbstractMinecartEntity followerMinecart, double followerSpacingSign)
	{
		final Vec3d leaderMinecartPos = getMinecartPos(leaderMinecart);
		final double spacing = followerSpacingSign * getTargetCenterSpacing(leaderMinecart, followerMinecart);
		return advanceAlongRail(leaderMinecart, leaderMinecartPos, spacing);
	}

	/**
	 * Clamps into a symmetric range built from the cap's magnitude, so a negative cap acts like
	 * its positive value: with a cap of 0.4, 0.7 becomes 0.4 and -0.9 becomes -0.4.
	 */
	public static double clampTrackSpeed(double speed, double speedCap)
	{
		return MathHelper.func_151237_a(speed, -Math.abs(speedCap), Math.abs(speedCap));
	}

	/**
	 * Writes previousMinecartPos into the previous-position fields that the interpolating
	 * getMinecartPos reads, and into a second set of three fields, before moving the cart to
	 * currentMinecartPos. Interpolation therefore runs from the given previous point. The method
	 * then sets the motion and a flag.
	 */
	public static void applyMinecartState(AbstractMinecartEntity minecart, Vec3d previousMinecartPos, Vec3d currentMinecartPos, Vec3d motion)
	{
		minecart.field_70169_q = previousMinecartPos.field_72450_a;
		minecart.field_70167_r = previousMinecartPos.field_72448_b;
		minecart.field_70166_s = previousMinecartPos.field_72449_c;
		minecart.field_70142_S = previousMinecartPos.field_72450_a;
		minecart.field_70137_T = previousMinecartPos.field_72448_b;
		minecart.field_70136_U = previousMinecartPos.field_72449_c;
		minecart.func_70107_b(currentMinecartPos.field_72450_a, currentMinecartPos.field_72448_b, currentMinecartPos.field_72449_c);
		minecart.func_213317_d(motion);
		minecart.field_70133_I = true;

		// Facing follows the motion when it is non-zero, and otherwise the track direction; a
		// purely vertical reference leaves yaw and pitch unchanged.
		final Vec3d rotationReference = motion.func_189985_c() > EPSILON ? motion : getTrackDirectionAt(minecart, currentMinecartPos);
		final double horizontalLength = Math.sqrt(rotationReference.field_72450_a * rotationReference.field_72450_a + rotationReference.field_72449_c * rotationReference.field_72449_c);
		if (horizontalLength > EPSILON)
		{
			// Yaw is atan2(-x, z) in degrees, so motion (1, 0, 0) gives -90 and (0, 0, 1) gives 0.
			// Pitch is atan2(y, horizontal length), so (1, 1, 0) gives 45. Each angle is written
			// to two fields.
			final float yaw = (float) (MathHelper.func_181159_b(-rotationReference.field_72450_a, rotationReference.field_72449_c) * (180.0D / Math.PI));
			final float pitch = (float) (MathHelper.func_181159_b(rotationReference.field_72448_b, horizontalLength) * (180.0D / Math.PI));
			minecart.field_70177_z = yaw;
			minecart.field_70126_B = yaw;
			minecart.field_70125_A = pitch;
			minecart.field_70127_C = pitch;
		}
	}

	/**
	 * Walks a signed distance along connected rail in steps of at most 0.25 blocks, projecting
	 * onto the rail at each step so the walk follows curves and slopes. A step that finds no rail
	 * even after halving to 1/16 block returns null. So does running out of iterations before the
	 * remainder drops to EPSILON. A zero offset returns the snapped start point.
	 */
	@Nullable
	public static Vec3d advanceAlongRail(AbstractMinecartEntity minecart, Vec3d startPos, double totalOffset)
	{
		Vec3d currentPos = snapToRail(minecart, startPos);
		if (currentPos == null)
		{
			return null;
		}
		if (Math.abs(totalOffset) <= EPSILON)
		{
			return currentPos;
		}

		double remainingOffset = totalOffset;
		// The budget allows every step to be 1/16 block plus some slack: an offset of 1.9 gives
		// ceil(30.4) + 4 = 35 iterations, and short walks still get 8.
		final int maxIterations = Math.max(8, (int) Math.ceil(Math.abs(totalOffset) / MIN_TRACK_STEP_DISTANCE) + 4);
		for (int iteration = 0; iteration < maxIterations && Math.abs(remainingOffset) > EPSILON; iteration++)
		{
			final double direction = Math.signum(remainingOffset);
			final double stepSize = Math.min(Math.abs(remainingOffset), TRACK_STEP_DISTANCE);
			final Vec3d nextPos = tryAdvanceAlongRail(minecart, currentPos, direction * stepSize);
			if (nextPos == null)
			{
				return null;
			}
			// Repeats the halving search to learn how much of the requested step was really taken,
			// so a step halved to 0.125 uses up only 0.125 of the remainder. A remainder below
			// 1/16 block but above EPSILON cannot be stepped, and the walk returns null.
			final double movedStep = getAcceptedRailStep(minecart, currentPos, direction * stepSize);
			currentPos = nextPos;
			remainingOffset -= direction * movedStep;
		}

		return Math.abs(remainingOffset) <= EPSILON ? currentPos : null;
	}

	/**
	 * Moves a distance along the straight line between the two end offsets of the rail block at
	 * the point, then lets the cart project the result back onto the rail. Returns null when there
	 * is no rail block at or just below the point, when its shape is missing from
	 * RAIL_SHAPE_MATRIX, or when the projection fails.
	 */
	@Nullable
	private static Vec3d getRailOffsetPoint(AbstractMinecartEntity minecart, Vec3d minecartPos, double offset)
	{
		int blockX = MathHelper.func_76128_c(minecartPos.field_72450_a);
		int blockY = MathHelper.func_76128_c(minecartPos.field_72448_b);
		int blockZ = MathHelper.func_76128_c(minecartPos.field_72449_c);
		// The cart may sit above its rail block; use the rail below if there is one.
		if (minecart.field_70170_p.func_180495_p(new BlockPos(blockX, blockY - 1, blockZ)).func_203425_a(BlockTags.field_203437_y))
		{
			blockY--;
		}

		final BlockPos railPos = new BlockPos(blockX, blockY, blockZ);
		final BlockState railState = minecart.field_70170_p.func_180495_p(railPos);
		if (!railState.func_203425_a(BlockTags.field_203437_y))
		{
			return null;
		}

		// Assumes every block in the rails tag extends AbstractRailBlock, since the cast throws
		// otherwise.
		final RailShape railShape = ((AbstractRailBlock) railState.func_177230_c())
				.getRailDirection(railState, minecart.field_70170_p, railPos, minecart);
		final Pair<Vec3i, Vec3i> railEndpoints = RAIL_SHAPE_MATRIX.get(railShape);
		if (railEndpoints == null)
		{
			return null;
		}

		// Sloped shapes start one block higher; an endpoint offset of -1 later brings the low end
		// back down.
		double adjustedY = blockY;
		if (railShape.func_208092_c())
		{
			adjustedY = blockY + 1.0D;
		}

		final Vec3i firstEndpoint = railEndpoints.getFirst();
		final Vec3i secondEndpoint = railEndpoints.getSecond();
		// Travel runs from the first endpoint toward the second. For EAST_WEST (west, then east) a
		// positive offset moves +X; for SOUTH_EAST, from (0,0,1) to (1,0,0), it moves along
		// (0.707, 0, -0.707).
		double deltaX = secondEndpoint.func_177958_n() - firstEndpoint.func_177958_n();
		double deltaZ = secondEndpoint.func_177952_p() - firstEndpoint.func_177952_p();
		final double horizontalLength = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
		if (horizontalLength <= EPSILON)
		{
			return null;
		}

		deltaX /= horizontalLength;
		deltaZ /= horizontalLength;

		final double offsetX = minecartPos.field_72450_a + deltaX * offset;
		final double offsetZ = minecartPos.field_72449_c + deltaZ * offset;
		// Shift the height when the offset point lands on a sloped endpoint.
		if (firstEndpoint.func_177956_o() != 0
				&& MathHelper.func_76128_c(offsetX) - blockX == firstEndpoint.func_177958_n()
				&& MathHelper.func_76128_c(offsetZ) - blockZ == firstEndpoint.func_177952_p())
		{
			// For example, ASCENDING_EAST on a block at y 64 starts at 65, and a point that lands
			// in the block to the west matches the (-1,-1,0) endpoint, giving 64.
			adjustedY += firstEndpoint.func_177956_o();
		}
		else if (secondEndpoint.func_177956_o() != 0
				&& MathHelper.func_76128_c(offsetX) - blockX == secondEndpoint.func_177958_n()
				&& MathHelper.func_76128_c(offsetZ) - blockZ == secondEndpoint.func_177952_p())
		{
			adjustedY += secondEndpoint.func_177956_o();
		}

		return minecart.func_70489_a(offsetX, adjustedY, offsetZ);
	}

	/**
	 * A null result counts everywhere as "not on a rail".
	 */
	@Nullable
	private static Vec3d snapToRail(AbstractMinecartEntity minecart, Vec3d minecartPos)
	{
		return minecart.func_70489_a(minecartPos.field_72450_a, minecartPos.field_72448_b, minecartPos.field_72449_c);
	}

	/**
	 * Tries the full step, then half, a quarter and so on while the step is at least 1/16 block;
	 * from 0.25 that means 0.25, 0.125 and 0.0625 before giving up with null.
	 */
	@Nullable
	private static Vec3d tryAdvanceAlongRail(AbstractMinecartEntity minecart, Vec3d currentPos, double desiredStep)
	{
		final double direction = Math.signum(desiredStep);
		double candidateStep = Math.abs(desiredStep);
		final Vec3d snappedCurrentPos = snapToRail(minecart, currentPos);
		if (snappedCurrentPos == null)
		{
			return null;
		}
		// Halve the step until a rail point is found or the step gets too small.
		while (candidateStep >= MIN_TRACK_STEP_DISTANCE - EPSILON)
		{
			final Vec3d nextPos = getRailOffsetPoint(minecart, snappedCurrentPos, direction * candidateStep);
			if (nextPos != null)
			{
				return nextPos;
			}
			candidateStep *= 0.5D;
		}
		return null;
	}

	/**
	 * Repeats tryAdvanceAlongRail's halving search but returns the step length that worked, or 0
	 * if none did. Both methods must try the same sequence so that this length matches the
	 * returned point.
	 */
	private static double getAcceptedRailStep(AbstractMinecartEntity minecart, Vec3d currentPos, double desiredStep)
	{
		final double direction = Math.signum(desiredStep);
		double candidateStep = Math.abs(desiredStep);
		final Vec3d snappedCurrentPos = snapToRail(minecart, currentPos);
		if (snappedCurrentPos == null)
		{
			return 0.0D;
		}
		while (candidateStep >= MIN_TRACK_STEP_DISTANCE - EPSILON)
		{
			if (getRailOffsetPoint(minecart, snappedCurrentPos, direction * candidateStep) != null)
			{
				return candidateStep;
			}
			candidateStep *= 0.5D;
		}
		return 0.0D;
	}

	/**
	 * Direction is horizontal from the coupler center to the target, then the cart's motion, then
	 * +Z. Height differences are ignored, so the edge point stays at coupler height.
	 */
	private static Vec3d getPreviewEdgeCouplerPos(Vec3d couplerCenterPos, AbstractMinecartEntity minecart, Vec3d targetPos)
	{
		Vec3d horizontalDirection = new Vec3d(targetPos.field_72450_a - couplerCenterPos.field_72450_a, 0.0D, targetPos.field_72449_c - couplerCenterPos.field_72449_c);
		if (horizontalDirection.func_189985_c() <= EPSILON)
		{
			final Vec3d minecartMotion = minecart.func_213322_ci();
			horizontalDirection = new Vec3d(minecartMotion.field_72450_a, 0.0D, minecartMotion.field_72449_c);
		}
		if (horizontalDirection.func_189985_c() <= EPSILON)
		{
			horizontalDirection = FALLBACK_DIRECTION;
		}
		return couplerCenterPos.func_178787_e(horizontalDirection.func_72432_b().func_186678_a(getEdgeOffset(minecart)));
	}

	/**
	 * The clamped side sign scales the edge offset; a degenerate direction is replaced by +Z.
	 */
	private static Vec3d getTrackEdgeCouplerPos(Vec3d centerPos, Vec3d trackDirection, double edgeOffset, double attachSideSign)
	{
		final Vec3d normalizedDirection = trackDirection.func_189985_c() <= EPSILON ? FALLBACK_DIRECTION : trackDirection.func_72432_b();
		return centerPos.func_178787_e(normalizedDirection.func_186678_a(edgeOffset * MathHelper.func_151237_a(attachSideSign, -1.0D, 1.0D)));
	}

	private static Vec3d getVisualTrackEdgeCouplerPos(AbstractMinecartEntity minecart, Vec3d minecartPos, Vec3d targetPos, double attachSideSign)
	{
		final Vec3d couplerCenterPos = getCouplerPos(minecartPos);
		Vec3d trackDirection = getTrackDirectionAt(minecart, minecartPos);
		if (trackDirection.func_189985_c() <= EPSILON)
		{
			trackDirection = FALLBACK_DIRECTION;
		}
		else
		{
			trackDirection = trackDirection.func_72432_b();
		}

		final Vec3d towardTarget = new Vec3d(targetPos.field_72450_a - couplerCenterPos.field_72450_a, 0.0D, targetPos.field_72449_c - couplerCenterPos.field_72449_c);
		final double normalizedAttachSideSign = MathHelper.func_151237_a(attachSideSign, -1.0D, 1.0D);
		// Flips the track direction when the chosen side would point away from the target
		// horizontally, so for any nonzero sign the edge used faces targetPos. Example: direction
		// +X, sign -1, target at +X gives a dot product of 1 times -1, which is below 0. The
		// direction becomes -X, and the offset lands on the +X side.
		if (towardTarget.func_189985_c() > EPSILON && towardTarget.func_72430_b(trackDirection) * normalizedAttachSideSign < 0.0D)
		{
			trackDirection = trackDirection.func_186678_a(-1.0D);
		}
		return getTrackEdgeCouplerPos(couplerCenterPos, trackDirection, getEdgeOffset(minecart), normalizedAttachSideSign);
	}

	/**
	 * Lower score wins, then the smaller closestDistanceSq. When both tie exactly, the shorter
	 * rail distance wins, and a full tie keeps the first argument, which is the forward or
	 * preferred scan.
	 */
	@Nullable
	private static RailDistanceEstimate chooseCloserRailEstimate(@Nullable RailDistanceEstimate firstEstimate, @Nullable RailDistanceEstimate secondEstimate)
	{
		if (firstEstimate == null)
		{
			return secondEstimate;
		}
		if (secondEstimate == null)
		{
			return firstEstimate;
		}
		if (firstEstimate.score == secondEstimate.score && firstEstimate.closestDistanceSq == secondEstimate.closestDistanceSq)
		{
			return firstEstimate.distance <= secondEstimate.distance ? firstEstimate : secondEstimate;
		}
		if (firstEstimate.score != secondEstimate.score)
		{
			return firstEstimate.score < secondEstimate.score ? firstEstimate : secondEstimate;
		}
		return firstEstimate.closestDistanceSq < secondEstimate.closestDistanceSq ? firstEstimate : secondEstimate;
	}

	/**
	 * A direction counts as matched when its estimate ends within toleranceSq. A match in only one
	 * of the two directions wins regardless of score; otherwise the score comparison decides.
	 */
	@Nullable
	private static RailDistanceEstimate chooseDirectedRailEstimate(@Nullable RailDistanceEstimate preferredEstimate, @Nullable RailDistanceEstimate fallbackEstimate, double toleranceSq)
	{
		final boolean preferredMatched = preferredEstimate != null && preferredEstimate.closestDistanceSq <= toleranceSq;
		final boolean fallbackMatched = fallbackEstimate != null && fallbackEstimate.closestDistanceSq <= toleranceSq;
		if (preferredMatched && !fallbackMatched)
		{
			return preferredEstimate;
		}
		if (!preferredMatched && fallbackMatched)
		{
			return fallbackEstimate;
		}
		return chooseCloserRailEstimate(preferredEstimate, fallbackEstimate);
	}

	/**
	 * Steps one way along the rail up to maxSearchDistance, tracking both the point closest to
	 * targetPos and the lowest-scoring point within toleranceSq. The start point counts as a match
	 * only within the tighter sourceToleranceSq. Returns the best match if there is one, and
	 * otherwise the closest approach with its squared distance as the score. A rail end just stops
	 * the scan.
	 */
	@Nullable
	private static RailDistanceEstimate scanAlongRail(AbstractMinecartEntity minecart, Vec3d snappedSourcePos, Vec3d targetPos, @Nullable Vec3d preferredTargetDirection, @Nullable Double preferredDistance, double directionSign, double maxSearchDistance, double toleranceSq, double sourceToleranceSq)
	{
		Vec3d currentPos = snappedSourcePos;
		double travelledDistance = 0.0D;
		double closestDistance = 0.0D;
		Vec3d closestPos = snappedSourcePos;
		double closestDistanceSq = snappedSourcePos.func_72436_e(targetPos);
		double bestMatchedDistance = -1.0D;
		Vec3d bestMatchedPos = null;
		double bestMatchedDistanceSq = Double.MAX_VALUE;
		double bestMatchedScore = Double.MAX_VALUE;
		// Budget of 1/16-block steps plus 2, with at least 6: a 3-block search gets 50.
		final int maxIterations = Math.max(6, (int) Math.ceil(maxSearchDistance / MIN_TRACK_STEP_DISTANCE) + 2);

		if (closestDistanceSq <= sourceToleranceSq)
		{
			final double candidateScore = computeRailMatchScore(0.0D, closestDistanceSq, snappedSourcePos, minecart, preferredTargetDirection, preferredDistance, toleranceSq);
			bestMatchedDistance = 0.0D;
			bestMatchedPos = snappedSourcePos;
			bestMatchedDistanceSq = closestDistanceSq;
			bestMatchedScore = candidateScore;
		}

		for (int iteration = 0; iteration < maxIterations && travelledDistance + EPSILON < maxSearchDistance; iteration++)
		{
			final double stepSize = Math.min(TRACK_STEP_DISTANCE, maxSearchDistance - travelledDistance);
			final Vec3d nextPos = tryAdvanceAlongRail(minecart, currentPos, directionSign * stepSize);
			if (nextPos == null)
			{
				break;
			}

			final double movedStep = getAcceptedRailStep(minecart, currentPos, directionSign * stepSize);
			currentPos = nextPos;
			travelledDistance += movedStep;
			final double candidateDistanceSq = currentPos.func_72436_e(targetPos);
			// Needs an improvement of more than EPSILON, so among points at equal distance the
			// earliest is kept.
			if (candidateDistanceSq + EPSILON < closestDistanceSq)
			{
				closestDistanceSq = candidateDistanceSq;
				closestDistance = travelledDistance;
				closestPos = currentPos;
			}

			if (candidateDistanceSq <= toleranceSq)
			{
				final double candidateScore = computeRailMatchScore(travelledDistance, candidateDistanceSq, currentPos, minecart, preferredTargetDirection, preferredDistance, toleranceSq);
				// A candidate replaces the best only with a score lower by more than EPSILON, or
				// with an equal score and a squared distance smaller by more than EPSILON;
				// otherwise the earlier point stays.
				if (bestMatchedPos == null
						|| candidateScore + EPSILON < bestMatchedScore
						|| (Math.abs(candidateScore - bestMatchedScore) <= EPSILON && candidateDistanceSq + EPSILON < bestMatchedDistanceSq))
				{
					bestMatchedDistance = travelledDistance;
					bestMatchedPos = currentPos;
					bestMatchedDistanceSq = candidateDistanceSq;
					bestMatchedScore = candidateScore;
				}
			}
		}

		if (bestMatchedPos != null)
		{
			return new RailDistanceEstimate(bestMatchedDistance, bestMatchedPos, directionSign, bestMatchedDistanceSq, bestMatchedScore);
		}

		return new RailDistanceEstimate(closestDistance, closestPos, directionSign, closestDistanceSq, closestDistanceSq);
	}

	/**
	 * Squared distance to the target, plus 0.8 per block that the travelled distance differs from
	 * preferredDistance, plus up to 0.2 × toleranceSq for direction mismatch. Alignment uses the
	 * absolute dot product, so reversed directions count as aligned. Example: distanceSq 0.1,
	 * travelled 1.5 against a preferred 1.9, and alignment 0.5 give 0.1 + 0.32 + 0.5 × 0.81 × 0.2
	 * = 0.501.
	 */
	private static double computeRailMatchScore(double travelledDistance, double distanceSq, Vec3d candidatePos, AbstractMinecartEntity minecart, @Nullable Vec3d preferredTargetDirection, @Nullable Double preferredDistance, double toleranceSq)
	{
		double score = distanceSq;
		if (preferredDistance != null)
		{
			score += Math.abs(travelledDistance - preferredDistance) * RAIL_DISTANCE_PREFERENCE_WEIGHT;
		}
		if (preferredTargetDirection != null && preferredTargetDirection.func_189985_c() > EPSILON)
		{
			final Vec3d candidateDirection = getTrackDirectionAt(minecart, candidatePos);
			if (candidateDirection.func_189985_c() > EPSILON)
			{
				final double alignment = Math.abs(candidateDirection.func_72432_b().func_72430_b(preferredTargetDirection.func_72432_b()));
				score += (1.0D - MathHelper.func_151237_a(alignment, 0.0D, 1.0D)) * toleranceSq * RAIL_DIRECTION_MISMATCH_WEIGHT;
			}
		}
		return score;
	}

	private static Vec3d getCouplerPos(Vec3d minecartPos)
	{
		return minecartPos.func_72441_c(0.0D, ATTACH_Y_OFFSET, 0.0D);
	}

	/**
	 * Falls back from the rail walk to the snapped center and then to the raw position, so it
	 * never returns null.
	 */
	private static Vec3d getRailCouplerPos(AbstractMinecartEntity minecart, Vec3d minecartPos, double attachSideSign)
	{
		final Vec3d railCouplerPos = advanceAlongRail(minecart, minecartPos, getEdgeOffset(minecart) * MathHelper.func_151237_a(attachSideSign, -1.0D, 1.0D));
		if (railCouplerPos != null)
		{
			return railCouplerPos;
		}
		final Vec3d snappedPos = snapToRail(minecart, minecartPos);
		return snappedPos != null ? snappedPos : minecartPos;
	}

	/**
	 * Each pair is the (first, second) end offset from the rail block: horizontal neighbors for
	 * flat and curved shapes, with the low end moved one block down for ascending shapes. The
	 * order sets which way a positive offset runs in getRailOffsetPoint.
	 */
	private static Map<RailShape, Pair<Vec3i, Vec3i>> createRailShapeMatrix()
	{
		final EnumMap<RailShape, Pair<Vec3i, Vec3i>> matrix = new EnumMap<>(RailShape.class);
		final Vec3i west = Direction.WEST.func_176730_m();
		final Vec3i east = Direction.EAST.func_176730_m();
		final Vec3i north = Direction.NORTH.func_176730_m();
		final Vec3i south = Direction.SOUTH.func_176730_m();
		final Vec3i westDown = west.func_177977_b();
		final Vec3i eastDown = east.func_177977_b();
		final Vec3i northDown = north.func_177977_b();
		final Vec3i southDown = south.func_177977_b();

		matrix.put(RailShape.NORTH_SOUTH, Pair.of(north, south));
		matrix.put(RailShape.EAST_WEST, Pair.of(west, east));
		matrix.put(RailShape.ASCENDING_EAST, Pair.of(westDown, east));
		matrix.put(RailShape.ASCENDING_WEST, Pair.of(west, eastDown));
		matrix.put(RailShape.ASCENDING_NORTH, Pair.of(north, southDown));
		matrix.put(RailShape.ASCENDING_SOUTH, Pair.of(northDown, south));
		matrix.put(RailShape.SOUTH_EAST, Pair.of(south, east));
		matrix.put(RailShape.SOUTH_WEST, Pair.of(south, west));
		matrix.put(RailShape.NORTH_WEST, Pair.of(north, west));
		matrix.put(RailShape.NORTH_EAST, Pair.of(north, east));

		return matrix;
	}

	/**
	 * Result of one rail scan. distance is the length walked (never negative) in direction
	 * directionSign (+1 or -1) to reach closestPos. closestDistanceSq is that point's squared
	 * distance to the target. score is its match score, or the same squared distance when nothing
	 * matched.
	 */
	public static final class RailDistanceEstimate
	{
		public final double distance;
		public final Vec3d closestPos;
		public final double directionSign;
		public final double closestDistanceSq;
		public final double score;

		private RailDistanceEstimate(double distance, Vec3d closestPos, double directionSign, double closestDistanceSq, double score)
		{
			this.distance = distance;
			this.closestPos = closestPos;
			this.directionSign = directionSign;
			this.closestDistanceSq = closestDistanceSq;
			this.score = score;
		}
	}
}
