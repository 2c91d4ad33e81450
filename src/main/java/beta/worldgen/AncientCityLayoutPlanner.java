/*
 * Adds raised platforms and arched bridges to an ancient city plan that has structure bounds, and
 * returns the plan with that layout attached. addLayout first places wall-walk sections by
 * stepping segment by segment along the four sides of the bounds. It then places a main platform
 * near the plan center and a few more pillar platforms, each kept only if the cavern column
 * profiles leave room for it and it stays clear of those already placed. Bridges join the pillar
 * platforms through a greedy spanning network rooted at the platform nearest the center, then link
 * each wall alcove to its nearest reachable pillar platform, then add at most one extra random
 * link. Every choice draws from the one Random passed in, so reordering any call changes the
 * layout produced for a given seed.
 */
package beta.worldgen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Only static methods and constants, with no mutable fields; all state lives in the arguments and
 * the lists each call builds.
 */
public final class AncientCityLayoutPlanner {
  private static final int MIN_PLATFORM_COUNT = 3;
  private static final int MAX_PLATFORM_COUNT = 4;
  private static final int PLATFORM_HEIGHT_ABOVE_WATER = 1;
  private static final int WALL_WALK_HEIGHT_ABOVE_WATER = 1;
  private static final int PLATFORM_TOP_CLEARANCE = 4;
  private static final int PLATFORM_MIN_HALF_WIDTH = 5;
  private static final int PLATFORM_MAX_HALF_WIDTH = 9;
  private static final int PLATFORM_MIN_HALF_DEPTH = 4;
  private static final int PLATFORM_MAX_HALF_DEPTH = 7;
  private static final int WALL_WALK_MIN_SECTION_COUNT = 14;
  private static final int WALL_WALK_MAX_SECTION_COUNT = 24;
  private static final int WALL_WALK_MIN_ALCOVES = 4;
  private static final int WALL_WALK_MAX_ALCOVES = 7;
  private static final int WALL_WALK_MIN_TANGENT = 4;
  private static final int WALL_WALK_MAX_TANGENT = 7;
  private static final int WALL_ALCOVE_MIN_TANGENT = 5;
  private static final int WALL_ALCOVE_MAX_TANGENT = 7;
  private static final int WALL_PATH_DEPTH = 1;
  private static final int WALL_ALCOVE_DEPTH = 2;
  private static final int PLATFORM_VERTICAL_VARIATION = 10;
  private static final int WALL_WALK_VERTICAL_VARIATION = 4;
  private static final int PLATFORM_SPACING = 6;
  private static final int WALL_PLATFORM_SPACING = 1;
  private static final int PLATFORM_SAMPLE_WATER_MARGIN = 2;
  private static final int PLATFORM_MAX_ATTEMPTS = 90;
  private static final int WALL_WALK_MAX_ATTEMPTS = 72;
  private static final int PLATFORM_THICKNESS = 2;
  private static final int PLATFORM_SIDE_OFFSET_MIN = 2;
  private static final int PLATFORM_SIDE_OFFSET_MAX = 10;
  private static final int PLATFORM_FORWARD_JITTER = 4;
  private static final int CENTRAL_PLATFORM_MIN_DISTANCE = 6;
  private static final int CENTRAL_PLATFORM_MAX_DISTANCE = 16;
  private static final int CENTRAL_FALLBACK_RADIUS = 18;
  private static final int PLATFORM_FLOOR_CLEARANCE = 2;
  private static final int WALL_WALK_FLOOR_CLEARANCE = 1;
  private static final int WALL_WALK_MIN_WALL_INSET = 2;
  private static final int WALL_WALK_MAX_WALL_INSET = 4;
  /**
   * The shortest wall-walk segment along a side is 7 * 2 - 5 = 9 columns and the longest below is
   * 7 * 2 - 1 = 13; their mean of 11 sizes the section estimate.
   */
  private static final int WALL_WALK_MIN_SEGMENT_LENGTH = (WALL_ALCOVE_MAX_TANGENT * 2) - 5;
  private static final int WALL_WALK_MAX_SEGMENT_LENGTH = (WALL_ALCOVE_MAX_TANGENT * 2) - 1;
  /**
   * Consecutive segments share this many tangent columns, so a segment ending at column 14 makes
   * the next one start at 13.
   */
  private static final int WALL_WALK_SEGMENT_OVERLAP = 2;
  private static final int WALL_WALK_TANGENT_JITTER = 3;
  /**
   * Number of full sine periods the wall-walk height completes over one trip around all four
   * sides.
   */
  private static final double WALL_WALK_WAVE_LOOPS = 2.0D;
  /**
   * Edge strengths from 0 up to this value count as wall columns; higher values count as ground in
   * front of the wall.
   */
  private static final double CLIFF_WALL_EDGE_MAX = 0.42D;
  /**
   * Minimum edge strength for a front column to count as valid, and the value the fallback wall
   * search measures its score against.
   */
  private static final double CLIFF_FRONT_EDGE_MIN = 0.18D;
  /**
   * Measured as the larger of |dx| and |dz| between the two anchors, not as straight-line
   * distance.
   */
  private static final int BRIDGE_MAX_LENGTH = 72;
  private static final int BRIDGE_MIN_HEADROOM = 3;

  private AncientCityLayoutPlanner() {
  }

  /**
   * A null or empty plan is returned as is. Platforms must be planned before bridges, because
   * bridges are only built between platforms already chosen.
   */
  public static AncientCityPlan addLayout(AncientCityPlan basePlan, Random random) {
    if (basePlan == null || basePlan.isEmpty()) {
      return basePlan;
    }
    List<AncientCityPlatform> platforms = planPlatforms(basePlan, random);
    List<AncientCityBridge> bridges = planBridges(basePlan, platforms, random);
    return basePlan.withLayout(platforms, bridges);
  }

  /**
   * Wall walks go in first so that central platforms are checked for spacing against them; a plan
   * without structure bounds gets no platforms.
   */
  private static List<AncientCityPlatform> planPlatforms(AncientCityPlan plan, Random random) {
    VillageBounds bounds = plan.getStructureBounds();
    if (bounds == null) {
      return Collections.emptyList();
    }
    List<AncientCityPlatform> platforms = new ArrayList<>();
    addWallWalkPlatforms(plan, random, platforms);
    addCentralPlatforms(plan, random, bounds, platforms);
    return platforms;
  }

  /**
   * The main platform counts as a pillar platform if it has pillar support. The loop then keeps
   * trying until 3 or 4 pillar platforms exist or 90 attempts are used up.
   */
  private static void addCentralPlatforms(AncientCityPlan plan, Random random, VillageBounds bounds, List<AncientCityPlatform> platforms) {
    PlatformCandidate mainPlatform = createMainPlatform(plan, random);
    if (mainPlatform != null && !intersectsExisting(mainPlatform.platform, platforms)) {
      platforms.add(mainPlatform.platform);
    }

    int targetPillarPlatforms = randomBetween(random, MIN_PLATFORM_COUNT, MAX_PLATFORM_COUNT);
    int currentPillars = countPillarPlatforms(platforms);
    int attempts = 0;
    while (currentPillars < targetPillarPlatforms && attempts < PLATFORM_MAX_ATTEMPTS) {
      // Attempts 0 through 23 (below 90 * 0.26 = 23.4) try radial spots around the center; every
      // later attempt samples the fallback box.
      PlatformCandidate candidate = attempts < PLATFORM_MAX_ATTEMPTS * 0.26D
          ? createRadialPlatform(plan, random, attempts)
          : createFallbackPlatform(plan, random, bounds);
      // The counter rises before the rejection check, so a rejected or null candidate still uses
      // up one attempt.
      attempts++;
      if (candidate == null || intersectsExisting(candidate.platform, platforms)) {
        continue;
      }
      platforms.add(candidate.platform);
      currentPillars++;
    }
  }

  /**
   * Counts only platforms with pillar support, so wall-walk sections count toward the target only
   * if they have it too.
   */
  private static int countPillarPlatforms(List<AncientCityPlatform> platforms) {
    int count = 0;
    for (AncientCityPlatform platform : platforms) {
      if (platform.hasPillarSupport()) {
        count++;
      }
    }
    return count;
  }

  /**
   * Walks the four sides in order from a random start side and lays overlapping segments along
   * each one. Each placed segment passes its base height on to the next, so the walkway rises and
   * falls smoothly around the loop.
   */
  private static void addWallWalkPlatforms(AncientCityPlan plan, Random random, List<AncientCityPlatform> platforms) {
    VillageBounds bounds = plan.getStructureBounds();
    if (bounds == null) {
      return;
    }
    // Side s faces (baseDirX[s], baseDirZ[s]): 0 is +X, 1 is +Z, 2 is -X, 3 is -Z. Sides facing X
    // run along Z and sides facing Z run along X, which is why the tangent ranges alternate axes.
    int[] baseDirX = { 1, 0, -1, 0 };
    int[] baseDirZ = { 0, 1, 0, -1 };
    // Each tangent range is pulled in by PLATFORM_SPACING at both ends; a side too short for this
    // is skipped because its max falls below its min.
    int[] tangentMin = {
        bounds.minZ + PLATFORM_SPACING,
        bounds.minX + PLATFORM_SPACING,
        bounds.minZ + PLATFORM_SPACING,
        bounds.minX + PLATFORM_SPACING
    };
    int[] tangentMax = {
        bounds.maxZ - PLATFORM_SPACING,
        bounds.maxX - PLATFORM_SPACING,
        bounds.maxZ - PLATFORM_SPACING,
        bounds.maxX - PLATFORM_SPACING
    };
    // For bounds 0..100 in X and 0..80 in Z, the Z sides run 6..74 (69 columns) and the X sides
    // run 6..94 (89 columns), for a total of 316.
    int totalTangentLength = 0;
    for (int side = 0; side < 4; side++) {
      if (tangentMax[side] >= tangentMin[side]) {
        totalTangentLength += (tangentMax[side] - tangentMin[side]) + 1;
      }
    }
    if (totalTangentLength <= 0) {
      return;
    }
    int targetSections = randomBetween(random, WALL_WALK_MIN_SECTION_COUNT, WALL_WALK_MAX_SECTION_COUNT);
    // Takes the larger of the random 14..24 and the length divided by the mean segment length: 316
    // / 11 rounds up to 29, so 29 slots are prepared for alcoves.
    int estimatedSections = Math.max(
        targetSections,
        Math.max(1, (int) Math.ceil(totalTangentLength / (double) Math.max(1, (WALL_WALK_MIN_SEGMENT_LENGTH + WALL_WALK_MAX_SEGMENT_LENGTH) / 2))));
    boolean[] alcoveSlots = chooseAlcoveSlots(random, estimatedSections);
    int startSide = random.nextInt(4);
    // Integer.MIN_VALUE marks that no section has been placed yet, which turns off the height-step
    // clamp in chooseWallWalkBaseY.
    int previousBaseY = Integer.MIN_VALUE;
    int sectionIndex = 0;
    int completedLength = 0;
    // sectionIndex counts every segment tried, whether placed or not, and caps the work at 72
    // across all sides together.
    for (int offset = 0; offset < 4 && sectionIndex < WALL_WALK_MAX_ATTEMPTS; offset++) {
      int side = (startSide + offset) % 4;
      int sideMin = tangentMin[side];
      int sideMax = tangentMax[side];
      if (sideMax < sideMin) {
        continue;
      }
      int wallDirX = baseDirX[side];
      int wallDirZ = baseDirZ[side];
      int sideLength = sideMax - sideMin + 1;
      for (int tangentCursor = sideMin; tangentCursor <= sideMax && sectionIndex < WALL_WALK_MAX_ATTEMPTS; sectionIndex++) {
        int segmentLength = randomBetween(random, WALL_WALK_MIN_SEGMENT_LENGTH, WALL_WALK_MAX_SEGMENT_LENGTH);
        int segmentStart = tangentCursor;
        // The end is clamped to the side's last column; if this leaves a single column (end equal
        // to start), the side is abandoned.
        int segmentEnd = Math.min(sideMax, segmentStart + segmentLength - 1);
        if (segmentEnd <= segmentStart) {
          break;
        }
        int tangentWorld = (segmentStart + segmentEnd) / 2;
        // A half-length of at least 2 keeps short tail segments from collapsing to a sliver.
        int tangentHalf = Math.max(2, (segmentEnd - segmentStart + 1) / 2);
        // Sections past the slot array are never alcoves.
        boolean alcove = sectionIndex < alcoveSlots.length && alcoveSlots[sectionIndex];
        // Fraction of the whole loop reached at the segment's midpoint: after a finished side of
        // 69 columns, a segment at 6..14 on the next side gives (69 + 0 + 4.5) / 316, about 0.23.
        double segmentProgress = (completedLength + (segmentStart - sideMin) + (segmentEnd - segmentStart + 1) * 0.5D)
            / Math.max(1.0D, (double) totalTangentLength);
        PlatformCandidate candidate = createWallWalkSection(
            plan,
            bounds,
            random,
            tangentWorld,
            tangentHalf,
            wallDirX,
            wallDirZ,
            previousBaseY,
            alcove,
            segmentProgress);
        // The cursor advances before the rejection check, so a failed section still moves on
        // instead of retrying the same spot.
        tangentCursor = segmentEnd >= sideMax ? sideMax + 1 : segmentEnd - WALL_WALK_SEGMENT_OVERLAP + 1;
        if (candidate == null || intersectsExisting(candidate.platform, platforms)) {
          continue;
        }
        platforms.add(candidate.platform);
        // Only placed sections set the reference height, so a gap leaves the clamp tied to the
        // last placed section.
        previousBaseY = candidate.platform.baseY;
      }
      // Uses the side's full length rather than the columns actually covered, so progress on the
      // next side starts from the true loop position.
      completedLength += sideLength;
    }
  }

  /**
   * Only pillar platforms form the network. Non-pillar platforms that pass isWallHousePlatform are
   * attached afterwards, and all other platforms get no bridge.
   */
  private static List<AncientCityBridge> planBridges(AncientCityPlan plan, List<AncientCityPlatform> platforms, Random random) {
    if (platforms.size() < 2) {
      return Collections.emptyList();
    }
    List<AncientCityPlatform> pillarPlatforms = new ArrayList<>();
    List<AncientCityPlatform> wallAlcoves = new ArrayList<>();
    for (AncientCityPlatform platform : platforms) {
      if (platform.hasPillarSupport()) {
        pillarPlatforms.add(platform);
      } else if (isWallHousePlatform(platform)) {
        wallAlcoves.add(platform);
      }
    }
    if (pillarPlatforms.isEmpty()) {
      return Collections.emptyList();
    }
    List<AncientCityBridge> bridges = new ArrayList<>();
    connectBridgeNetwork(plan, pillarPlatforms, random, bridges);
    connectWallAlcoves(plan, pillarPlatforms, wallAlcoves, random, bridges);
    addExtraBridge(plan, pillarPlatforms, bridges, random);
    return bridges;
  }

  /**
   * Grows a tree in Prim's style: each round adds the shortest buildable bridge from any connected
   * platform to any unconnected one, starting from the platform nearest the plan center.
   */
  private static void connectBridgeNetwork(AncientCityPlan plan, List<AncientCityPlatform> platforms, Random random, List<AncientCityBridge> bridges) {
    if (platforms.size() < 2) {
      return;
    }
    List<Integer> connected = new ArrayList<>();
    List<Integer> remaining = new ArrayList<>();
    int rootIndex = findCentralPlatform(platforms, plan.centerX, plan.centerZ);
    connected.add(rootIndex);
    for (int i = 0; i < platforms.size(); i++) {
      if (i != rootIndex) {
        remaining.add(i);
      }
    }

    while (!remaining.isEmpty()) {
      AncientCityBridge bestBridge = null;
      int bestRemainingIndex = -1;
      double bestDistanceSq = Double.MAX_VALUE;
      for (int connectedIndex : connected) {
        AncientCityPlatform from = platforms.get(connectedIndex);
        for (int i = 0; i < remaining.size(); i++) {
          AncientCityPlatform to = platforms.get(remaining.get(i));
          double distanceSq = distanceSq(from.centerX, from.centerZ, to.centerX, to.centerZ);
          // Pairs no closer than the current best are skipped before createBridge, which avoids
          // its column sampling and its random draws.
          if (distanceSq >= bestDistanceSq) {
            continue;
          }
          AncientCityBridge candidate = createBridge(plan, from, to, random);
          if (candidate != null) {
            bestBridge = candidate;
            bestRemainingIndex = i;
            bestDistanceSq = distanceSq;
          }
        }
      }
      // If no remaining platform can be reached, the loop stops and those platforms stay without
      // bridges.
      if (bestBridge == null || bestRemainingIndex < 0) {
        break;
      }
      bridges.add(bestBridge);
      // remove returns the stored platform index, which moves into the connected set.
      connected.add(remaining.remove(bestRemainingIndex));
    }
  }

  /**
   * Each alcove gets at most one bridge, to the nearest pillar platform that createBridge accepts.
   * Every pair is tried, so each try consumes random draws even when it loses on distance.
   */
  private static void connectWallAlcoves(
      AncientCityPlan plan,
      List<AncientCityPlatform> pillarPlatforms,
      List<AncientCityPlatform> wallAlcoves,
      Random random,
      List<AncientCityBridge> bridges) {
    for (AncientCityPlatform alcove : wallAlcoves) {
      AncientCityBridge bestBridge = null;
      double bestDistanceSq = Double.MAX_VALUE;
      for (AncientCityPlatform pillar : pillarPlatforms) {
        AncientCityBridge candidate = createBridge(plan, alcove, pillar, random);
        if (candidate == null) {
          continue;
        }
        double distanceSq = distanceSq(alcove.centerX, alcove.centerZ, pillar.centerX, pillar.centerZ);
        if (distanceSq < bestDistanceSq) {
          bestDistanceSq = distanceSq;
          bestBridge = candidate;
        }
      }
      if (bestBridge != null) {
        bridges.add(bestBridge);
      }
    }
  }

  /**
   * Needs at least 3 pillar platforms. It picks up to 12 random pairs and adds the first buildable
   * bridge between a pair not already linked, so at most one extra bridge is added.
   */
  private static void addExtraBridge(AncientCityPlan plan, List<AncientCityPlatform> platforms, List<AncientCityBridge> bridges, Random random) {
    if (platforms.size() < 3) {
      return;
    }
    int attempts = 0;
    while (attempts++ < 12) {
      AncientCityPlatform a = platforms.get(random.nextInt(platforms.size()));
      AncientCityPlatform b = platforms.get(random.nextInt(platforms.size()));
      if (a == b || hasBridgeBetween(a, b, platforms, bridges)) {
        continue;
      }
      AncientCityBridge extra = createBridge(plan, a, b, random);
      if (extra != null) {
        bridges.add(extra);
        return;
      }
    }
  }

  /**
   * Bridges store no platform references, so each end is matched to the platform whose center lies
   * nearest that anchor point.
   */
  private static boolean hasBridgeBetween(
      AncientCityPlatform a,
      AncientCityPlatform b,
      List<AncientCityPlatform> platforms,
      List<AncientCityBridge> bridges) {
    for (AncientCityBridge bridge : bridges) {
      AncientCityPlatform startMatch = findNearestPlatform(platforms, bridge.startX, bridge.startZ);
      AncientCityPlatform endMatch = findNearestPlatform(platforms, bridge.endX, bridge.endZ);
      if ((startMatch == a && endMatch == b) || (startMatch == b && endMatch == a)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns null for an empty list; on a tie the earlier platform wins.
   */
  private static AncientCityPlatform findNearestPlatform(List<AncientCityPlatform> platforms, int x, int z) {
    AncientCityPlatform best = null;
    double bestDistanceSq = Double.MAX_VALUE;
    for (AncientCityPlatform platform : platforms) {
      double distanceSq = distanceSq(platform.centerX, platform.centerZ, x, z);
      if (distanceSq < bestDistanceSq) {
        bestDistanceSq = distanceSq;
        best = platform;
      }
    }
    return best;
  }

  /**
   * Up to 12 tries with the center moved -5..5 on each axis, half width 7..9, half depth 5..7 and
   * corner radius 3; null if every try fails.
   */
  private static PlatformCandidate createMainPlatform(AncientCityPlan plan, Random random) {
    for (int attempt = 0; attempt < 12; attempt++) {
      int centerX = plan.centerX + random.nextInt(11) - 5;
      int centerZ = plan.centerZ + random.nextInt(11) - 5;
      PlatformCandidate candidate = createLakePlatformAt(
          plan,
          centerX,
          centerZ,
          randomBetween(random, 7, PLATFORM_MAX_HALF_WIDTH),
          randomBetween(random, 5, PLATFORM_MAX_HALF_DEPTH),
          PLATFORM_THICKNESS + 1,
          random);
      if (candidate != null) {
        return candidate;
      }
    }
    return null;
  }

  private static PlatformCandidate createRadialPlatform(AncientCityPlan plan, Random random, int attemptIndex) {
    double angle = random.nextDouble() * Math.PI * 2.0D;
    double forwardX = Math.cos(angle);
    double forwardZ = Math.sin(angle);
    double sideX = -forwardZ;
    double sideZ = forwardX;
    // Distance from the center is 6..16 plus a bonus of attemptIndex / 6. During the radial phase
    // the bonus reaches at most 3 (attempt 23), so it stays under the cap of 5.
    int distance = CENTRAL_PLATFORM_MIN_DISTANCE + random.nextInt(CENTRAL_PLATFORM_MAX_DISTANCE - CENTRAL_PLATFORM_MIN_DISTANCE + 1)
        + Math.min(5, attemptIndex / 6);
    int sideOffset = randomBetween(random, PLATFORM_SIDE_OFFSET_MIN, PLATFORM_SIDE_OFFSET_MAX);
    // Even attempts flip the side offset, so successive tries alternate sides of the chosen
    // direction before the -3..3 jitter is added.
    if ((attemptIndex & 1) == 0) {
      sideOffset = -sideOffset;
    }
    sideOffset += random.nextInt(7) - 3;
    int forwardJitter = random.nextInt(PLATFORM_FORWARD_JITTER * 2 + 1) - PLATFORM_FORWARD_JITTER;
    // The center is the plan center plus the jittered forward distance along the angle and the
    // side offset along its perpendicular, rounded to whole columns.
    int centerX = plan.centerX + (int) Math.round(forwardX * (distance + forwardJitter) + sideX * sideOffset);
    int centerZ = plan.centerZ + (int) Math.round(forwardZ * (distance + forwardJitter) + sideZ * sideOffset);
    return createLakePlatformAt(
        plan,
        centerX,
        centerZ,
        randomBetween(random, PLATFORM_MIN_HALF_WIDTH, PLATFORM_MAX_HALF_WIDTH),
        randomBetween(random, PLATFORM_MIN_HALF_DEPTH, PLATFORM_MAX_HALF_DEPTH),
        randomBetween(random, 2, 3),
        random);
  }

  /**
   * Margins of 11 and 9 keep the largest possible platform inside the bounds; bounds no wider than
   * 22 in X or 18 in Z yield null.
   */
  private static PlatformCandidate createFallbackPlatform(AncientCityPlan plan, Random random, VillageBounds bounds) {
    int marginX = PLATFORM_MAX_HALF_WIDTH + 2;
    int marginZ = PLATFORM_MAX_HALF_DEPTH + 2;
    if (bounds.maxX - bounds.minX <= marginX * 2 || bounds.maxZ - bounds.minZ <= marginZ * 2) {
      return null;
    }
    // Centers are limited to within 18 of the plan center and to the margin-shrunk bounds; if the
    // two ranges don't overlap, the result is null.
    int minCenterX = Math.max(bounds.minX + marginX, plan.centerX - CENTRAL_FALLBACK_RADIUS);
    int maxCenterX = Math.min(bounds.maxX - marginX, plan.centerX + CENTRAL_FALLBACK_RADIUS);
    int minCenterZ = Math.max(bounds.minZ + marginZ, plan.centerZ - CENTRAL_FALLBACK_RADIUS);
    int maxCenterZ = Math.min(bounds.maxZ - marginZ, plan.centerZ + CENTRAL_FALLBACK_RADIUS);
    if (minCenterX > maxCenterX || minCenterZ > maxCenterZ) {
      return null;
    }
    int centerX = randomBetween(random, minCenterX, maxCenterX);
    int centerZ = randomBetween(random, minCenterZ, maxCenterZ);
    return createLakePlatformAt(
        plan,
        centerX,
        centerZ,
        randomBetween(random, PLATFORM_MIN_HALF_WIDTH, PLATFORM_MAX_HALF_WIDTH),
        randomBetween(random, PLATFORM_MIN_HALF_DEPTH, PLATFORM_MAX_HALF_DEPTH),
        randomBetween(random, 2, 3),
        random);
  }

  /**
   * Samples every column of the footprint through the cavern profile and derives a height range
   * from them. It returns null if the shape leaves the cavern, is too small, is too dry or has no
   * vertical room.
   */
  private static PlatformCandidate createLakePlatformAt(
      AncientCityPlan plan,
      int centerX,
      int centerZ,
      int halfWidth,
      int halfDepth,
      int cornerRadius,
      Random random) {
    // A provisional footprint at the lowest height, used only for its shape and column tests.
    AncientCityPlatform footprint = new AncientCityPlatform(
        centerX,
        plan.bottomY + PLATFORM_HEIGHT_ABOVE_WATER,
        centerZ,
        halfWidth,
        halfDepth,
        cornerRadius,
        PLATFORM_THICKNESS,
        Math.max(1, Math.min(2, halfWidth / 4)),
        Math.max(1, Math.min(2, halfDepth / 4)));
    int minTopY = Integer.MAX_VALUE;
    int maxFloorY = Integer.MIN_VALUE;
    int sampledColumns = 0;
    int waterColumns = 0;
    VillageBounds bounds = footprint.getBounds2D();
    for (int x = bounds.minX; x <= bounds.maxX; x++) {
      for (int z = bounds.minZ; z <= bounds.maxZ; z++) {
        if (!footprint.contains(x, z)) {
          continue;
        }
        AncientCityColumnProfile profile = AncientCityCavernProfile.getColumnProfile(plan, x, z);
        if (!profile.inside) {
          // A single column outside the cavern rejects the whole platform.
          return null;
        }
        sampledColumns++;
        minTopY = Math.min(minTopY, profile.topY);
        maxFloorY = Math.max(maxFloorY, profile.floorY);
        // A column counts as water when its lake bottom sits at least 2 below the water surface.
        if (profile.lakeBottomY <= profile.waterSurfaceY - PLATFORM_SAMPLE_WATER_MARGIN) {
          waterColumns++;
        }
      }
    }
    // At least 48 footprint columns are required.
    if (sampledColumns < 48) {
      return null;
    }
    // At least 60% of the columns must be water: with 50 sampled columns, 30 water columns pass
    // and 29 fail.
    if (waterColumns * 10 < sampledColumns * 6) {
      return null;
    }
    // The base must sit at least 2 above the highest floor and 4 below the lowest ceiling; if that
    // range is empty, the platform is rejected.
    int minBaseY = Math.max(plan.bottomY + PLATFORM_HEIGHT_ABOVE_WATER, maxFloorY + PLATFORM_FLOOR_CLEARANCE);
    int maxBaseY = minTopY - PLATFORM_TOP_CLEARANCE;
    if (maxBaseY < minBaseY) {
      return null;
    }
    int baseY = choosePlatformBaseY(random, minBaseY, maxBaseY, PLATFORM_VERTICAL_VARIATION, false);
    // Rebuilt with the same shape at the chosen height.
    AncientCityPlatform platform = new AncientCityPlatform(
        centerX,
        baseY,
        centerZ,
        halfWidth,
        halfDepth,
        cornerRadius,
        PLATFORM_THICKNESS,
        Math.max(1, Math.min(2, halfWidth / 4)),
        Math.max(1, Math.min(2, halfDepth / 4)));
    return new PlatformCandidate(platform);

  }

  /**
   * Marks up to min(sectionCount, 4..7) random slots. Repeated draws are skipped and the loop
   * stops after sectionCount * 4 draws, so fewer slots may end up marked.
   */
  private static boolean[] chooseAlcoveSlots(Random random, int sectionCount) {
    boolean[] slots = new boolean[sectionCount];
    int target = Math.min(sectionCount, randomBetween(random, WALL_WALK_MIN_ALCOVES, WALL_WALK_MAX_ALCOVES));
    int placed = 0;
    int attempts = 0;
    while (placed < target && attempts++ < sectionCount * 4) {
      int index = random.nextInt(sectionCount);
      if (slots[index]) {
        continue;
      }
      slots[index] = true;
      placed++;
    }
    return slots;
  }

  private static PlatformCandidate createWallWalkSection(
      AncientCityPlan plan,
      VillageBounds bounds,
      Random random,
      int tangentWorld,
      int tangentHalf,
      int wallDirX,
      int wallDirZ,
      int previousBaseY,
      boolean alcove,
      double loopProgress) {
    // Alcoves widen to at least 5..7 half-columns along the wall; plain path sections keep the
    // segment's half-length, and never less than 2.
    int finalTangentHalf = alcove
        ? Math.max(tangentHalf, randomBetween(random, WALL_ALCOVE_MIN_TANGENT, WALL_ALCOVE_MAX_TANGENT))
        : Math.max(2, tangentHalf);
    int depthHalf = alcove ? WALL_ALCOVE_DEPTH : WALL_PATH_DEPTH;
    int cornerRadius = alcove ? 2 : 1;
    // Up to 6 tries, each shifting the tangent position by -3..3 and searching again for the wall.
    for (int attempt = 0; attempt < 6; attempt++) {
      int tangentJitter = random.nextInt(WALL_WALK_TANGENT_JITTER * 2 + 1) - WALL_WALK_TANGENT_JITTER;
      int[] center = findWallWalkCenter(plan, bounds, tangentWorld + tangentJitter, wallDirX, wallDirZ, depthHalf, random);
      if (center == null) {
        continue;
      }
      // For a wall facing X, depth runs along X and the tangent along Z; facing Z, the two are
      // swapped.
      PlatformCandidate candidate = createWallWalkPlatformAt(
          plan,
          center[0],
          center[1],
          wallDirX != 0 ? depthHalf : finalTangentHalf,
          wallDirX != 0 ? finalTangentHalf : depthHalf,
          cornerRadius,
          wallDirX,
          wallDirZ,
          previousBaseY,
          alcove,
          loopProgress,
          random);
      if (candidate != null) {
        return candidate;
      }
    }
    return null;
  }

  /**
   * Scans from the bounds edge on the wall's side inward toward the plan center, along the normal
   * axis at the given tangent column, to find where the cavern wall stands.
   */
  private static int[] findWallWalkCenter(
      AncientCityPlan plan,
      VillageBounds bounds,
      int tangentWorld,
      int wallDirX,
      int wallDirZ,
      int depthHalf,
      Random random) {
    int wallInset = randomBetween(random, WALL_WALK_MIN_WALL_INSET, WALL_WALK_MAX_WALL_INSET);
    int start = wallDirX > 0 ? bounds.maxX : wallDirX < 0 ? bounds.minX : wallDirZ > 0 ? bounds.maxZ : bounds.minZ;
    int end = wallDirX != 0 ? plan.centerX : plan.centerZ;
    // Walls facing +X or +Z start at the max bound and step down; the other two start at the min
    // bound and step up.
    int step = wallDirX > 0 || wallDirZ > 0 ? -1 : 1;
    int bestNormal = Integer.MIN_VALUE;
    double bestScore = Double.MAX_VALUE;
    for (int normal = start; step < 0 ? normal >= end : normal <= end; normal += step) {
      int x = wallDirX != 0 ? normal : tangentWorld;
      int z = wallDirZ != 0 ? normal : tangentWorld;
      AncientCityColumnProfile profile = AncientCityCavernProfile.getColumnProfile(plan, x, z);
      if (!profile.inside || profile.edgeStrength < 0.0D) {
        continue;
      }
      double score = Math.abs(profile.edgeStrength - CLIFF_FRONT_EDGE_MIN);
      // The first inside column with edge strength from 0 to 0.42 is taken at once. Otherwise the
      // column whose strength lies closest to 0.18 is kept; since all remaining strengths are
      // above 0.42, that is the lowest one.
      if (profile.edgeStrength <= CLIFF_WALL_EDGE_MAX) {
        bestNormal = normal;
        break;
      }
      if (score < bestScore) {
        bestScore = score;
        bestNormal = normal;
      }
    }
    // Null when no inside column with non-negative edge strength exists along the scan.
    if (bestNormal == Integer.MIN_VALUE) {
      return null;
    }
    // The center steps back from the wall by the inset plus the depth half: a +X wall at 120 with
    // inset 3 and depth half 1 gives centerX 116.
    if (wallDirX > 0) {
      return new int[] { bestNormal - wallInset - depthHalf, tangentWorld };
    }
    if (wallDirX < 0) {
      return new int[] { bestNormal + wallInset + depthHalf, tangentWorld };
    }
    if (wallDirZ > 0) {
      return new int[] { tangentWorld, bestNormal - wallInset - depthHalf };
    }
    return new int[] { tangentWorld, bestNormal + wallInset + depthHalf };
  }

  /**
   * Tests a wall-hugging footprint. Columns near the wall may lie outside the cavern or be
   * wall-like, and columns toward the front must be open, before a base height is chosen from the
   * inside columns.
   */
  private static PlatformCandidate createWallWalkPlatformAt(
      AncientCityPlan plan,
      int centerX,
      int centerZ,
      int halfWidth,
      int halfDepth,
      int cornerRadius,
      int dirX,
      int dirZ,
      int previousBaseY,
      boolean alcove,
      double loopProgress,
      Random random) {
    AncientCityPlatform footprint = new AncientCityPlatform(
        centerX,
        plan.bottomY + PLATFORM_HEIGHT_ABOVE_WATER,
        centerZ,
        halfWidth,
        halfDepth,
        cornerRadius,
        PLATFORM_THICKNESS,
        1,
        0,
        0,
        dirX,
        dirZ,
        Math.max(3, (dirX != 0 ? halfWidth : halfDepth) + 1));
    int minTopY = Integer.MAX_VALUE;
    int maxFloorY = Integer.MIN_VALUE;
    int sampledColumns = 0;
    int wallColumns = 0;
    int validWallColumns = 0;
    int frontColumns = 0;
    int validFrontColumns = 0;
    // Twice the half-extent on the axis picked by the platform's supportDirX; front columns are
    // those at least half this distance from the wall, and never less than 2.
    int maxRun = getWallRun(footprint);
    VillageBounds bounds = footprint.getBounds2D();
    for (int x = bounds.minX; x <= bounds.maxX; x++) {
      for (int z = bounds.minZ; z <= bounds.maxZ; z++) {
        if (!footprint.contains(x, z)) {
          continue;
        }
        AncientCityColumnProfile profile = AncientCityCavernProfile.getColumnProfile(plan, x, z);
        int distanceFromWall = footprint.getDistanceFromWall(x, z);
        // Columns outside the cavern are allowed only within 1 of the wall, where they count as
        // valid wall columns; anywhere further out they reject the footprint.
        if (!profile.inside) {
          if (distanceFromWall > WALL_PATH_DEPTH) {
            return null;
          }
          wallColumns++;
          validWallColumns++;
          continue;
        }
        sampledColumns++;
        minTopY = Math.min(minTopY, profile.topY);
        maxFloorY = Math.max(maxFloorY, profile.floorY);
        if (distanceFromWall <= WALL_PATH_DEPTH) {
          wallColumns++;
          if (profile.edgeStrength >= 0.0D && profile.edgeStrength <= CLIFF_WALL_EDGE_MAX) {
            validWallColumns++;
          }
        }
        if (distanceFromWall >= Math.max(2, maxRun / 2)) {
          frontColumns++;
          if (profile.edgeStrength >= CLIFF_FRONT_EDGE_MIN) {
            validFrontColumns++;
          }
        }
      }
    }
    // Alcoves need at least 18 inside columns and path sections at least 10.
    if (sampledColumns < (alcove ? 18 : 10)) {
      return null;
    }
    if (maxFloorY == Integer.MIN_VALUE || minTopY == Integer.MAX_VALUE) {
      return null;
    }
    // Needs 3 or more wall columns, with at least half valid: 6 wall columns need 3 valid.
    if (wallColumns < 3 || validWallColumns * 10 < wallColumns * 5) {
      return null;
    }
    // Needs 3 or more front columns, with at least 40% valid: 5 front columns need 2 valid.
    if (frontColumns < 3 || validFrontColumns * 10 < frontColumns * 4) {
      return null;
    }
    // Wall walks keep only 1 block above the floor, compared with 2 for lake platforms.
    int minBaseY = Math.max(plan.bottomY + PLATFORM_HEIGHT_ABOVE_WATER, maxFloorY + WALL_WALK_FLOOR_CLEARANCE);
    int maxBaseY = minTopY - PLATFORM_TOP_CLEARANCE;
    if (maxBaseY < minBaseY) {
      return null;
    }
    int baseY = chooseWallWalkBaseY(random, minBaseY, maxBaseY, previousBaseY, alcove, loopProgress);
    AncientCityPlatform platform = new AncientCityPlatform(
        centerX,
        baseY,
        centerZ,
        halfWidth,
        halfDepth,
        cornerRadius,
        PLATFORM_THICKNESS,
        1,
        0,
        0,
        dirX,
        dirZ,
        Math.max(3, (dirX != 0 ? halfWidth : halfDepth) + 2));
    return new PlatformCandidate(platform);

  }

  private static int getWallRun(AncientCityPlatform platform) {
    return platform.supportDirX != 0 ? platform.halfWidth * 2 : platform.halfDepth * 2;
  }

  /**
   * Wave from min to min + 4 (+5 for alcoves). For min 40, max 50 and a path section, the top is
   * 44, the center 42 and the amplitude 2. At progress 0.125, sin(pi/2) = 1 gives 44, then -1..1
   * jitter, a clamp to within 2 of the previous height, and a clamp to 40..44.
   */
  private static int chooseWallWalkBaseY(
      Random random,
      int minBaseY,
      int maxBaseY,
      int previousBaseY,
      boolean alcove,
      double loopProgress) {
    if (maxBaseY <= minBaseY) {
      return minBaseY;
    }
    int waveMaxY = Math.min(maxBaseY, minBaseY + WALL_WALK_VERTICAL_VARIATION + (alcove ? 1 : 0));
    if (waveMaxY <= minBaseY) {
      return minBaseY;
    }
    double waveCenter = (minBaseY + waveMaxY) * 0.5D;
    double waveAmplitude = Math.max(1.0D, (waveMaxY - minBaseY) * 0.5D);
    double wave = Math.sin(loopProgress * Math.PI * 2.0D * WALL_WALK_WAVE_LOOPS);
    int desired = (int) Math.round(waveCenter + wave * waveAmplitude);
    desired += random.nextInt(3) - 1;
    if (previousBaseY != Integer.MIN_VALUE) {
      desired = Math.max(previousBaseY - 2, Math.min(previousBaseY + 2, desired));
    }
    return Math.max(minBaseY, Math.min(waveMaxY, desired));
  }

  /**
   * For min 30 and max 50 (20 available), the band is max(2, min(20, max(10, 6))) = 10, so the
   * height is drawn from 30..40. Ranges of 3 or less are drawn from uniformly.
   */
  private static int choosePlatformBaseY(
      Random random,
      int minBaseY,
      int maxBaseY,
      int variationBias,
      boolean allowHighBand) {
    if (maxBaseY <= minBaseY) {
      return minBaseY;
    }
    int available = maxBaseY - minBaseY;
    if (available <= 3) {
      return randomBetween(random, minBaseY, maxBaseY);
    }

    int bandSize = Math.max(2, Math.min(available, Math.max(variationBias, available / 3)));
    if (bandSize >= available) {
      return randomBetween(random, minBaseY, maxBaseY);
    }
    // The high band is drawn one time in four, and only when the caller sets allowHighBand.
    if (allowHighBand && random.nextInt(4) == 0) {
      return randomBetween(random, maxBaseY - bandSize, maxBaseY);
    }
    return randomBetween(random, minBaseY, minBaseY + bandSize);
  }

  /**
   * Slope-supported platforms whose wall depth half is at least WALL_ALCOVE_DEPTH (2).
   */
  static boolean isWallHousePlatform(AncientCityPlatform platform) {
    return platform.hasSlopeSupport() && platform.getWallDepthHalf() >= WALL_ALCOVE_DEPTH;
  }

  /**
   * Pairs where both platforms are slope-supported are never checked, so overlapping wall-walk
   * sections are allowed; every other pair is tested by padding the candidate's 2D bounds.
   */
  private static boolean intersectsExisting(AncientCityPlatform candidate, List<AncientCityPlatform> platforms) {
    for (AncientCityPlatform existing : platforms) {
      if (candidate.hasSlopeSupport() && existing.hasSlopeSupport()) {
        continue;
      }
      int spacing = getPlatformSpacing(candidate, existing);
      VillageBounds expanded = spacing > 0 ? candidate.getBounds2D().expanded(spacing) : candidate.getBounds2D();
      if (expanded.intersects(existing.getBounds2D())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Padding is 6 between two platforms without slope support, 4 when exactly one has it, and 0
   * when both have it.
   */
  private static int getPlatformSpacing(AncientCityPlatform a, AncientCityPlatform b) {
    if (a.hasSlopeSupport() && b.hasSlopeSupport()) {
      return 0;
    }
    if (!a.hasSlopeSupport() && !b.hasSlopeSupport()) {
      return PLATFORM_SPACING;
    }
    return 4;
  }

  /**
   * Anchors each end on its platform facing the other and rejects spans under 5 or over 72. It
   * then tries arch heights from the drawn value down to 1 and keeps the first that passes the
   * clearance test.
   */
  private static AncientCityBridge createBridge(AncientCityPlan plan, AncientCityPlatform from, AncientCityPlatform to, Random random) {
    int[] start = getBridgeAnchor(from, to.centerX, to.centerZ);
    int[] end = getBridgeAnchor(to, from.centerX, from.centerZ);
    int dx = end[0] - start[0];
    int dz = end[1] - start[1];
    int horizontalLength = Math.max(Math.abs(dx), Math.abs(dz));
    if (horizontalLength < 5 || horizontalLength > BRIDGE_MAX_LENGTH) {
      return null;
    }

    // Arch height is 1 + (0 or 1) + length / 24, capped at 4: a span of 30 gives 2 or 3.
    int archHeight = Math.min(4, 1 + random.nextInt(2) + (horizontalLength / 24));
    for (int candidateArch = archHeight; candidateArch >= 1; candidateArch--) {
      AncientCityBridge bridge = new AncientCityBridge(start[0], from.baseY, start[1], end[0], to.baseY, end[1], candidateArch);
      if (isBridgeClear(plan, bridge)) {
        return bridge;
      }
    }
    return null;
  }

  /**
   * Samples steps + 1 points from start to end, each with three columns across the deck. It fails
   * on any column outside the cavern, within 1 of the water surface, or with less than 3 blocks
   * below the ceiling.
   */
  private static boolean isBridgeClear(AncientCityPlan plan, AncientCityBridge bridge) {
    int dx = bridge.endX - bridge.startX;
    int dz = bridge.endZ - bridge.startZ;
    int steps = Math.max(Math.abs(dx), Math.abs(dz));
    if (steps <= 0) {
      return false;
    }

    double horizontalLength = Math.sqrt(dx * dx + dz * dz);
    // Unit vector perpendicular to the span, used to offset the side columns by one block.
    double perpendicularX = horizontalLength <= 0.0D ? 0.0D : -dz / horizontalLength;
    double perpendicularZ = horizontalLength <= 0.0D ? 0.0D : dx / horizontalLength;
    for (int i = 0; i <= steps; i++) {
      double t = (double) i / (double) steps;
      double centerX = lerp(bridge.startX, bridge.endX, t);
      double centerZ = lerp(bridge.startZ, bridge.endZ, t);
      int bridgeY = getBridgeY(bridge, t);
      for (int widthOffset = -1; widthOffset <= 1; widthOffset++) {
        int x = (int) Math.round(centerX + perpendicularX * widthOffset);
        int z = (int) Math.round(centerZ + perpendicularZ * widthOffset);
        AncientCityColumnProfile profile = AncientCityCavernProfile.getColumnProfile(plan, x, z);
        if (!profile.inside) {
          return false;
        }
        if (bridgeY <= profile.waterSurfaceY + 1) {
          return false;
        }
        if (bridgeY + BRIDGE_MIN_HEADROOM > profile.topY) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Straight-line height plus a parabola that is 0 at both ends and equal to archHeight at t =
   * 0.5; for heights 40 to 44 with an arch of 3, the midpoint is 42 + 3 = 45.
   */
  static int getBridgeY(AncientCityBridge bridge, double t) {
    double base = lerp(bridge.startY, bridge.endY, t);
    double arc = bridge.archHeight * (1.0D - Math.pow((2.0D * t) - 1.0D, 2.0D));
    return (int) Math.round(base + arc);
  }

  /**
   * Scales the direction to the target until it meets the inset rectangle (half extents minus 1),
   * then steps toward the center until the point lies inside the platform shape. For half extents
   * 9 and 7 and offset (20, 5), the scales are 0.4 and 1.2, so the anchor starts at (+8, +2).
   */
  private static int[] getBridgeAnchor(AncientCityPlatform platform, int targetX, int targetZ) {
    double dx = targetX - platform.centerX;
    double dz = targetZ - platform.centerZ;
    if (Math.abs(dx) < 0.001D && Math.abs(dz) < 0.001D) {
      return new int[] { platform.centerX, platform.centerZ };
    }
    double extentX = Math.max(1.0D, platform.halfWidth - 1);
    double extentZ = Math.max(1.0D, platform.halfDepth - 1);
    double scaleX = extentX / Math.max(1.0D, Math.abs(dx));
    double scaleZ = extentZ / Math.max(1.0D, Math.abs(dz));
    double scale = Math.min(scaleX, scaleZ);
    int anchorX = platform.centerX + (int) Math.round(dx * scale);
    int anchorZ = platform.centerZ + (int) Math.round(dz * scale);
    // Moves one block per axis toward the center, which handles rounded corners that the rectangle
    // test misses; the center itself ends the loop.
    while (!platform.contains(anchorX, anchorZ) && (anchorX != platform.centerX || anchorZ != platform.centerZ)) {
      if (anchorX != platform.centerX) {
        anchorX += Integer.compare(platform.centerX, anchorX);
      }
      if (anchorZ != platform.centerZ) {
        anchorZ += Integer.compare(platform.centerZ, anchorZ);
      }
    }
    return new int[] { anchorX, anchorZ };
  }

  /**
   * Index of the platform nearest the given point; ties keep the earlier index, and an empty list
   * gives 0.
   */
  private static int findCentralPlatform(List<AncientCityPlatform> platforms, int centerX, int centerZ) {
    int bestIndex = 0;
    double bestDistanceSq = Double.MAX_VALUE;
    for (int i = 0; i < platforms.size(); i++) {
      AncientCityPlatform platform = platforms.get(i);
      double distanceSq = distanceSq(platform.centerX, platform.centerZ, centerX, centerZ);
      if (distanceSq < bestDistanceSq) {
        bestDistanceSq = distanceSq;
        bestIndex = i;
      }
    }
    return bestIndex;
  }

  private static double distanceSq(int x1, int z1, int x2, int z2) {
    double dx = x1 - x2;
    double dz = z1 - z2;
    return dx * dx + dz * dz;
  }

  private static double lerp(double start, double end, double t) {
    return start + (end - start) * t;
  }

  /**
   * Inclusive on both ends. When max is not above min, it returns min without drawing, which also
   * leaves the Random's sequence unchanged.
   */
  private static int randomBetween(Random random, int min, int max) {
    if (max <= min) {
      return min;
    }
    return min + random.nextInt((max - min) + 1);
  }

  /**
   * Holds a platform that passed its placement tests until the caller checks it against the
   * platforms already placed.
   */
  private static final class PlatformCandidate {
    final AncientCityPlatform platform;

    PlatformCandidate(AncientCityPlatform platform) {
      this.platform = platform;
    }
  }
}
