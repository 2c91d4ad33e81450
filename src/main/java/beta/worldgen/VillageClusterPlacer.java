/*
 * Decides whether a village plan may be placed without clashing with other villages of the same
 * cluster, and offers entry points that wrap separate structure config arrays into a
 * VillagePalette. intersectsRegisteredVillage tests the plan's padded bounds for overlap.
 * respectsVillageExclusionRadius keeps village centers at least 600 blocks apart and breaks ties
 * with VillageSpawnSelector's anchor priority. Both checks first scan plans stored in
 * VillageStructureData. They then list nearby anchors from the world seed and fetch or build plans
 * for anchors with no recorded start, so villages not stored yet still count.
 */
package beta.worldgen;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.world.IWorld;
import net.minecraft.world.gen.WorldGenRegion;

public final class VillageClusterPlacer {
    /**
     * Minimum distance in blocks between two village centers; also the half-width of the square
     * searched for rivals, so that square fully contains the circle tested by
     * isWithinVillageExclusionRadius.
     */
    private static final int MIN_VILLAGE_CENTER_DISTANCE_BLOCKS = 600;

    private VillageClusterPlacer() {
    }

    /**
     * Overload that bundles the four config arrays into a new VillagePalette and delegates to the
     * palette-based overload.
     */
    public static void prepareCluster(
        WorldGenRegion region,
        Random random,
        int startX,
        int startZ,
        ClusterConfig clusterConfig,
        SurfaceStructureConfig[] bigHouseConfigs,
        SurfaceStructureConfig[] smallHouseConfigs,
        SurfaceStructureConfig[] towerConfigs,
        SurfaceStructureConfig wellConfig
    ) {
        prepareCluster(
            region,
            startX,
            startZ,
            clusterConfig,
            new VillagePalette(bigHouseConfigs, smallHouseConfigs, towerConfigs, wellConfig)
        );
    }

    public static void prepareCluster(
        WorldGenRegion region,
        int startX,
        int startZ,
        ClusterConfig clusterConfig,
        VillagePalette palette
    ) {
    }

    /**
     * Same bundling into a VillagePalette as the prepareCluster overload, then delegates to the
     * palette-based placePreparedCluster.
     */
    public static void placePreparedCluster(
        WorldGenRegion region,
        Random random,
        int startX,
        int startZ,
        ClusterConfig clusterConfig,
        SurfaceStructureConfig[] bigHouseConfigs,
        SurfaceStructureConfig[] smallHouseConfigs,
        SurfaceStructureConfig[] towerConfigs,
        SurfaceStructureConfig wellConfig
    ) {
        placePreparedCluster(
            region,
            startX,
            startZ,
            clusterConfig,
            new VillagePalette(bigHouseConfigs, smallHouseConfigs, towerConfigs, wellConfig)
        );
    }

    public static void placePreparedCluster(
        WorldGenRegion region,
        int startX,
        int startZ,
        ClusterConfig clusterConfig,
        VillagePalette palette
    ) {
    }

    /**
     * Returns true when the plan's bounds, padded by the cluster's minDistanceBetweenBuildings,
     * meet the padded bounds of another village of the same cluster, whether that village is
     * stored or only computed from a nearby anchor.
     */
    public static boolean intersectsRegisteredVillage(
        IWorld world,
        VillageStructureData villageData,
        ClusterConfig clusterConfig,
        VillagePalette palette,
        VillagePlan plan
    ) {
        VillageBounds planBounds = plan.getVillageBounds(clusterConfig.minDistanceBetweenBuildings);
        // A plan without bounds cannot be checked, so it is rejected by reporting an overlap.
        if (planBounds == null) {
            return true;
        }

        List<VillagePlan> storedPlans = villageData.getPlansForBounds(clusterConfig.id, palette, planBounds);
        for (VillagePlan storedPlan : storedPlans) {
            // Skips the stored copy of this same plan, identified by its anchor chunk, so a plan
            // never collides with itself.
            if (storedPlan.anchorChunkX == plan.anchorChunkX && storedPlan.anchorChunkZ == plan.anchorChunkZ) {
                continue;
            }

            VillageBounds storedBounds = storedPlan.getVillageBounds(clusterConfig.minDistanceBetweenBuildings);
            if (storedBounds != null && storedBounds.intersects(planBounds)) {
                return true;
            }
        }

        // Also check plans of surrounding anchors that have not been stored yet.
        int relevantRadiusBlocks = VillagePlanBuilder.getMaxVillageReachBlocks(clusterConfig, palette);
        // Passes the largest reach a village can have, from VillagePlanBuilder, as the search
        // radius around the plan bounds.
        List<int[]> relevantAnchors = VillageSpawnSelector.getRelevantAnchorsForBounds(world.func_72905_C(), planBounds, clusterConfig, relevantRadiusBlocks);
        // A repeated anchor is checked only once, keyed by its packed chunk coordinates.
        Set<Long> checkedAnchorKeys = new LinkedHashSet<>();
        for (int[] relevantAnchor : relevantAnchors) {
            long relevantAnchorKey = ChunkKeyUtil.pack(relevantAnchor[0], relevantAnchor[1]);
            if (!checkedAnchorKeys.add(relevantAnchorKey)) {
                continue;
            }

            if (relevantAnchor[0] == plan.anchorChunkX && relevantAnchor[1] == plan.anchorChunkZ) {
                continue;
            }

            // Anchors with a recorded start are skipped here; only anchors without one are built
            // and tested in this loop.
            if (villageData.hasStart(clusterConfig.id, relevantAnchor[0], relevantAnchor[1])) {
                continue;
            }

            VillagePlan otherPlan = VillagePlanBuilder.getOrBuildPlan(world, clusterConfig, palette, relevantAnchor[0], relevantAnchor[1]);
            // Missing or empty plans hold no pieces and cannot overlap.
            if (otherPlan == null || otherPlan.isEmpty()) {
                continue;
            }

            VillageBounds otherBounds = otherPlan.getVillageBounds(clusterConfig.minDistanceBetweenBuildings);
            if (otherBounds != null && otherBounds.intersects(planBounds)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true only when every other village center within MIN_VILLAGE_CENTER_DISTANCE_BLOCKS
     * belongs to an unplaced plan whose anchor does not outrank this one; a plan with no center is
     * refused.
     */
    public static boolean respectsVillageExclusionRadius(
        IWorld world,
        VillageStructureData villageData,
        ClusterConfig clusterConfig,
        VillagePalette palette,
        VillagePlan plan
    ) {
        VillageCenter thisCenter = getVillageCenter(plan);
        if (thisCenter == null) {
            return false;
        }

        long worldSeed = world.func_72905_C();
        // A square of side 1200 around the center; e.g. center (1000, -200) spans x 400 to 1600
        // and z -800 to 400.
        VillageBounds exclusionQueryBounds = new VillageBounds(
            thisCenter.x - MIN_VILLAGE_CENTER_DISTANCE_BLOCKS,
            thisCenter.z - MIN_VILLAGE_CENTER_DISTANCE_BLOCKS,
            thisCenter.x + MIN_VILLAGE_CENTER_DISTANCE_BLOCKS,
            thisCenter.z + MIN_VILLAGE_CENTER_DISTANCE_BLOCKS
        );

        List<VillagePlan> storedPlans = villageData.getPlansForBounds(clusterConfig.id, palette, exclusionQueryBounds);
        for (VillagePlan storedPlan : storedPlans) {
            if (storedPlan.anchorChunkX == plan.anchorChunkX && storedPlan.anchorChunkZ == plan.anchorChunkZ) {
                continue;
            }

            VillageCenter otherCenter = getVillageCenter(storedPlan);
            // Only rivals whose centers fall inside the circle matter; the corners of the query
            // square lie outside it.
            if (otherCenter == null || !isWithinVillageExclusionRadius(thisCenter, otherCenter)) {
                continue;
            }

            // An already placed village wins inside the exclusion radius.
            if (villageData.isPlanPlaced(clusterConfig.id, storedPlan.anchorChunkX, storedPlan.anchorChunkZ)) {
                return false;
            }

            // Persisted intended villages are also reserved. If we are not the deterministic winner, do not place.
            if (VillageSpawnSelector.isHigherPriorityAnchor(worldSeed, clusterConfig.id, storedPlan.anchorChunkX, storedPlan.anchorChunkZ, plan.anchorChunkX, plan.anchorChunkZ)) {
                return false;
            }
        }

        int relevantRadiusBlocks = VillagePlanBuilder.getMaxVillageReachBlocks(clusterConfig, palette);
        List<int[]> relevantAnchors = VillageSpawnSelector.getRelevantAnchorsForBounds(
            worldSeed,
            exclusionQueryBounds,
            clusterConfig,
            relevantRadiusBlocks
        );

        Set<Long> checkedAnchorKeys = new LinkedHashSet<>();
        for (int[] relevantAnchor : relevantAnchors) {
            long relevantAnchorKey = ChunkKeyUtil.pack(relevantAnchor[0], relevantAnchor[1]);
            if (!checkedAnchorKeys.add(relevantAnchorKey)) {
                continue;
            }

            if (relevantAnchor[0] == plan.anchorChunkX && relevantAnchor[1] == plan.anchorChunkZ) {
                continue;
            }

            if (villageData.hasStart(clusterConfig.id, relevantAnchor[0], relevantAnchor[1])) {
                continue;
            }

            // Only higher-priority anchors can block this plan, so lower-priority ones are skipped
            // before their plan is fetched or built.
            if (!VillageSpawnSelector.isHigherPriorityAnchor(worldSeed, clusterConfig.id, relevantAnchor[0], relevantAnchor[1], plan.anchorChunkX, plan.anchorChunkZ)) {
                continue;
            }

            VillagePlan otherPlan = VillagePlanBuilder.getOrBuildPlan(world, clusterConfig, palette, relevantAnchor[0], relevantAnchor[1]);
            // The rival blocks this plan only if its plan could itself be placed: non-empty, valid
            // for the cluster and clear of dungeons.
            if (!isPotentialVillagePlan(world, clusterConfig, otherPlan)) {
                continue;
            }

            VillageCenter otherCenter = getVillageCenter(otherPlan);
            if (otherCenter != null && isWithinVillageExclusionRadius(thisCenter, otherCenter)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A plan counts as a possible village when it exists, has pieces, passes VillagePlanValidator
     * and its unpadded bounds do not meet a dungeon of the DUNGEON_AIR_TEST kind.
     */
    private static boolean isPotentialVillagePlan(IWorld world, ClusterConfig clusterConfig, VillagePlan otherPlan) {
        return otherPlan != null
            && !otherPlan.isEmpty()
            && VillagePlanValidator.isValid(otherPlan, clusterConfig)
            && !DungeonOverlapGuard.intersectsDungeon(
                world,
                otherPlan.getVillageBounds(0),
                BetaStructureDirector.DUNGEON_AIR_TEST.id
            );
    }

    /**
     * Uses the center piece's site when the plan has one, otherwise the midpoint of its unpadded
     * bounds; returns null for a missing or empty plan or missing bounds.
     */
    private static VillageCenter getVillageCenter(VillagePlan plan) {
        if (plan == null || plan.isEmpty()) {
            return null;
        }

        VillagePiece centerPiece = plan.getCenterPiece();
        if (centerPiece != null) {
            return new VillageCenter(centerPiece.site.x, centerPiece.site.z);
        }

        VillageBounds bounds = plan.getVillageBounds(0);
        if (bounds == null) {
            return null;
        }

        // The shift rounds toward negative infinity: minX -5 and maxX 0 give -3, where division by
        // 2 would give -2.
        return new VillageCenter(
            (bounds.minX + bounds.maxX) >> 1,
            (bounds.minZ + bounds.maxZ) >> 1
        );
    }

    /**
     * Compares squared distances in long, so no square root is needed and int coordinates cannot
     * overflow; exactly 600 counts as inside. E.g. dx 360, dz 480 gives 129600 + 230400 = 360000,
     * which equals 600 squared.
     */
    private static boolean isWithinVillageExclusionRadius(VillageCenter a, VillageCenter b) {
        long dx = (long) a.x - (long) b.x;
        long dz = (long) a.z - (long) b.z;
        long radius = MIN_VILLAGE_CENTER_DISTANCE_BLOCKS;
        return dx * dx + dz * dz <= radius * radius;
    }

    /**
     * Immutable block x and z of a village center.
     */
    private static final class VillageCenter {
        private final int x;
        private final int z;

        private VillageCenter(int x, int z) {
            this.x = x;
            this.z = z;
        }
    }
}
