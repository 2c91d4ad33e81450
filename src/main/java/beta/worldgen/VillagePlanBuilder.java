/*
 * Builds village plans and caches them by the region's seed value, cluster id and anchor chunk.
 * getOrBuildPlan checks the chunks within the cluster's maximum reach of the anchor, then, holding
 * a lock on the plan cache, runs the build: a best-scoring center big house from a coarse grid
 * plus a 5x5 refinement, required houses until three count as houses, optional extras up to a
 * random target, a layout validation, chest-variant upgrades and a final validation. A failed
 * build is stored as an empty plan so the same key is not built again. Search offset grids and
 * per-cluster reach values are memoized in their own maps.
 */
package beta.worldgen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.IWorld;

public final class VillagePlanBuilder {
    /**
     * Any non-center candidate whose y differs from the center site's y by more than this is
     * skipped, in both the coarse and refined piece searches.
     */
    private static final int MAX_Y_DELTA_FROM_CENTER = 10;
    private static final int MIN_BASE_HOUSES = 3;
    /**
     * Upper bound on the building target even when the cluster allows more structures.
     */
    private static final int MAX_TOTAL_BUILDINGS = 6;

    private static final int MIN_CHEST_BUILDINGS = 2;
    private static final int MAX_CHEST_BUILDINGS = 4;

    // Minimum distance (in blocks) between the center site and any other piece's site.
    private static final int MIN_RING_DISTANCE_BLOCKS = 6;
    /**
     * Coarse searches sample a grid with this spacing in blocks; the best hit is then refined with
     * step 1 inside REFINE_RADIUS, which covers 5x5 = 25 offsets.
     */
    private static final int CENTER_COARSE_STEP = 6;
    private static final int PIECE_COARSE_STEP = 6;
    private static final int REFINE_RADIUS = 2;

    private enum BuildingCategory {
        BIG_HOUSE,
        SMALL_HOUSE,
        TOWER,
        WELL
    }

    /**
     * Value key for PLAN_CACHE; equals and hashCode both dereference clusterId, so it must not be
     * null.
     */
    private static class PlanKey {
        final long worldSeed;
        final String clusterId;
        final int anchorChunkX;
        final int anchorChunkZ;

        PlanKey(long worldSeed, String clusterId, int anchorChunkX, int anchorChunkZ) {
            this.worldSeed = worldSeed;
            this.clusterId = clusterId;
            this.anchorChunkX = anchorChunkX;
            this.anchorChunkZ = anchorChunkZ;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PlanKey)) {
                return false;
            }

            PlanKey other = (PlanKey) obj;
            return worldSeed == other.worldSeed
                    && anchorChunkX == other.anchorChunkX
                    && anchorChunkZ == other.anchorChunkZ
                    && clusterId.equals(other.clusterId);
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit seed into an int by XOR-ing its high and low halves before mixing
            // in the other fields with the usual 31 multiplier.
            int result = (int) (worldSeed ^ (worldSeed >>> 32));
            result = 31 * result + clusterId.hashCode();
            result = 31 * result + anchorChunkX;
            result = 31 * result + anchorChunkZ;
            return result;
        }
    }

    private static class ScoredPiece {
        final VillagePiece piece;
        final double score;

        ScoredPiece(VillagePiece piece, double score) {
            this.piece = piece;
            this.score = score;
        }
    }

    /**
     * Holds every finished build for a key, including the empty plan stored when building failed.
     */
    private static final Map<PlanKey, VillagePlan> PLAN_CACHE = new ConcurrentHashMap<PlanKey, VillagePlan>();
    /**
     * Keyed only by cluster id, so the first palette passed for an id fixes the reach for that id
     * from then on.
     */
    private static final Map<String, Integer> MAX_REACH_CACHE = new ConcurrentHashMap<String, Integer>();
    /**
     * Keyed by the string "radius:step:minDistanceSq"; values are unmodifiable sorted offset
     * lists.
     */
    private static final Map<String, List<int[]>> OFFSET_CACHE = new ConcurrentHashMap<String, List<int[]>>();

    private VillagePlanBuilder() {
    }

    /**
     * Returns null only when the region check fails, and that null is not cached, so a later call
     * can still build the plan.
     */
    public static VillagePlan getOrBuildPlan(IWorld region, ClusterConfig clusterConfig, VillagePalette palette, int anchorChunkX, int anchorChunkZ) {
        PlanKey key = new PlanKey(region.func_72905_C(), clusterConfig.id, anchorChunkX, anchorChunkZ);
        VillagePlan cached = PLAN_CACHE.get(key);
        if (cached != null) {
            return cached;
        }

        // The reach and region checks run outside the lock; only the build itself is serialized.
        int maxReachBlocks = getMaxVillageReachBlocks(clusterConfig, palette);
        if (!canBuildPlanInRegion(region, anchorChunkX, anchorChunkZ, maxReachBlocks)) {
            return null;
        }

        // The second lookup inside the lock stops two threads that both missed above from building
        // the same key twice; the lock is shared by all keys, so builds for different anchors also
        // run one at a time.
        synchronized (PLAN_CACHE) {
            cached = PLAN_CACHE.get(key);
            if (cached != null) {
                return cached;
            }

            Random random = VillageSpawnSelector.createPlanRandom(region.func_72905_C(), clusterConfig.id, anchorChunkX, anchorChunkZ);
            VillagePlan built = buildPlan(region, random, anchorChunkX, anchorChunkZ, clusterConfig, palette);
            if (built == null) {
                built = VillagePlan.empty(anchorChunkX, anchorChunkZ);
            }

            PLAN_CACHE.put(key, built);
            return built;
        }
    }

    /**
     * Read-only lookup: null when no build has been stored for this key yet.
     */
    public static VillagePlan getCachedPlan(long worldSeed, ClusterConfig clusterConfig, int anchorChunkX, int anchorChunkZ) {
        return PLAN_CACHE.get(new PlanKey(worldSeed, clusterConfig.id, anchorChunkX, anchorChunkZ));
    }

    public static int getMaxVillageReachBlocks(ClusterConfig clusterConfig, VillagePalette palette) {
        Integer cached = MAX_REACH_CACHE.get(clusterConfig.id);
        if (cached != null) {
            return cached;
        }

        int maxPieceReach = 0;
        maxPieceReach = Math.max(maxPieceReach, maxPieceReach(palette.bigHouses));
        maxPieceReach = Math.max(maxPieceReach, maxPieceReach(palette.smallHouses));
        maxPieceReach = Math.max(maxPieceReach, maxPieceReach(palette.towers));
        maxPieceReach = Math.max(maxPieceReach, maxPieceReach(palette.well));

        // Worst-case distance from the anchor block a piece can reach: the center can move by the
        // center radius, a house by the house radius from it, plus piece size, spacing and 2
        // blocks of slack. Example: 32 + 24 + 20 + 4 + 2 = 82.
        int computed = clusterConfig.centerSearchRadiusBlocks
                + clusterConfig.houseSearchRadiusBlocks
                + maxPieceReach
                + clusterConfig.minDistanceBetweenBuildings
                + 2;
        MAX_REACH_CACHE.put(clusterConfig.id, computed);
        return computed;
    }

    /**
     * Returns null on any failure: no center site, too few required houses, a failed validation or
     * too few chest-eligible houses.
     */
    private static VillagePlan buildPlan(IWorld region, Random random, int anchorChunkX, int anchorChunkZ, ClusterConfig clusterConfig, VillagePalette palette) {
        VillagePiece center = findBestCenterBigHouse(region, anchorChunkX, anchorChunkZ, clusterConfig, palette, random);
        if (center == null) {
            return null;
        }

        List<VillagePiece> pieces = new ArrayList<VillagePiece>();
        pieces.add(center);

        // A required house that cannot be found abandons the whole plan, since a village needs at
        // least MIN_BASE_HOUSES houses.
        while (countHouses(pieces) < MIN_BASE_HOUSES) {
            VillagePiece nextHouse = findRequiredHouse(region, random, center.site, pieces, clusterConfig, palette);
            if (nextHouse == null) {
                return null;
            }
            pieces.add(nextHouse);
        }

        // Example: minStructures 2 and maxStructures 8 give minimum 3 and maximum min(6, 8) = 6,
        // so the target is 3 + nextInt(4), from 3 to 6; maxStructures 1 gives maximum 3 and a
        // fixed target of 3.
        int minimum = Math.max(MIN_BASE_HOUSES, clusterConfig.minStructures);
        int maximum = Math.min(MAX_TOTAL_BUILDINGS, Math.max(minimum, clusterConfig.maxStructures));
        int targetBuildings = minimum;
        if (maximum > minimum) {
            targetBuildings += random.nextInt(maximum - minimum + 1);
        }

        // Extras stop at the first failure, so a plan can finish below its target; the validator
        // decides whether that is acceptable.
        while (pieces.size() < targetBuildings) {
            VillagePiece extra = findNextExtra(region, random, center.site, pieces, clusterConfig, palette);
            if (extra == null) {
                break;
            }
            pieces.add(extra);
        }

        // Validate the layout first; the chest requirement is checked after the chest upgrades below.
        VillagePlan basePlan = new VillagePlan(anchorChunkX, anchorChunkZ, pieces);
        if (!VillagePlanValidator.isValidIgnoringChestRequirement(basePlan, clusterConfig)) {
            return null;
        }

        List<VillagePiece> finalized = applyRandomChestBuildings(pieces, palette, random);
        if (finalized == null) {
            return null;
        }

        VillagePlan plan = new VillagePlan(anchorChunkX, anchorChunkZ, finalized);
        if (!VillagePlanValidator.isValid(plan, clusterConfig)) {
            return null;
        }
        return plan;
    }

    private static VillagePiece findBestCenterBigHouse(IWorld region, int anchorChunkX, int anchorChunkZ, ClusterConfig clusterConfig, VillagePalette palette, Random random) {
        // Block coordinate at the middle of the anchor chunk, e.g. chunk 2 gives 2 * 16 + 8 = 40.
        int centerX = anchorChunkX * 16 + 8;
        int centerZ = anchorChunkZ * 16 + 8;
        ScoredPiece coarseBest = null;

        // Offsets come nearest-first and only a strictly higher score replaces the best, so on
        // equal scores the site nearer the chunk middle wins.
        for (int[] offset : getOffsets(clusterConfig.centerSearchRadiusBlocks, CENTER_COARSE_STEP, 0)) {
            int targetX = centerX + offset[0];
            int targetZ = centerZ + offset[1];
            // The palette ordering is drawn from random on every offset, so the number of offsets
            // also affects later random draws.
            for (SurfaceStructureConfig config : palette.orderedBigHousesWithoutChest(random)) {
                StructureSiteCandidate candidate = SiteFinder.findBestSurfaceSiteAtExactPoint(region, targetX, targetZ, config);
                if (candidate == null) {
                    continue;
                }

                VillagePiece piece = new VillagePiece(VillagePieceRole.CENTER_HOUSE, config, candidate);
                double score = candidate.totalScore;
                if (coarseBest == null || score > coarseBest.score) {
                    coarseBest = new ScoredPiece(piece, score);
                }
            }
        }

        if (coarseBest == null) {
            return null;
        }

        // Refinement starts from coarseBest and only replaces it with a strictly higher score
        // found within two blocks of the coarse site.
        ScoredPiece refined = refineBestCenter(region, palette, random, coarseBest);
        return refined == null ? coarseBest.piece : refined.piece;
    }

    private static VillagePiece findRequiredHouse(IWorld region, Random random, StructureSiteCandidate centerSite, List<VillagePiece> placed, ClusterConfig clusterConfig, VillagePalette palette) {
        List<BuildingCategory> categories = new ArrayList<BuildingCategory>();
        // 35% chance to try a big house before a small one.
        if (random.nextInt(100) < 35) {
            categories.add(BuildingCategory.BIG_HOUSE);
            categories.add(BuildingCategory.SMALL_HOUSE);
        } else {
            categories.add(BuildingCategory.SMALL_HOUSE);
            categories.add(BuildingCategory.BIG_HOUSE);
        }
        // The role is forced to HOUSE whether the chosen config came from the big or the small
        // house list.
        return tryCategories(region, random, centerSite, placed, clusterConfig, palette, categories, VillagePieceRole.HOUSE);
    }

    private static VillagePiece findNextExtra(IWorld region, Random random, StructureSiteCandidate centerSite, List<VillagePiece> placed, ClusterConfig clusterConfig, VillagePalette palette) {
        List<BuildingCategory> categories = new ArrayList<BuildingCategory>();
        categories.add(BuildingCategory.BIG_HOUSE);
        categories.add(BuildingCategory.SMALL_HOUSE);
        // Tower and well categories are offered only while none is placed, so the extra pass adds
        // at most one of each.
        if (!hasRole(placed, VillagePieceRole.TOWER)) {
            categories.add(BuildingCategory.TOWER);
        }
        if (!hasRole(placed, VillagePieceRole.WELL)) {
            categories.add(BuildingCategory.WELL);
        }
        // The shuffled order decides which category is tried first; the first category that yields
        // any piece is used, not the best across all categories.
        Collections.shuffle(categories, random);
        return tryCategories(region, random, centerSite, placed, clusterConfig, palette, categories, null);
    }

    private static VillagePiece tryCategories(IWorld region, Random random, StructureSiteCandidate centerSite, List<VillagePiece> placed, ClusterConfig clusterConfig, VillagePalette palette, List<BuildingCategory> categories, VillagePieceRole forcedRole) {
        // Categories with no configs in the palette are skipped rather than failing the search.
        for (BuildingCategory category : categories) {
            List<SurfaceStructureConfig> configs = configsForCategory(category, palette, random);
            if (configs.isEmpty()) {
                continue;
            }

            VillagePieceRole role = forcedRole != null ? forcedRole : roleForCategory(category);
            VillagePiece piece = findBestPieceAroundCenter(region,
                    centerSite,
                    configs,
                    placed,
                    clusterConfig.houseSearchRadiusBlocks,
                    clusterConfig.minDistanceBetweenBuildings,
                    role);
            if (piece != null) {
                return piece;
            }
        }
        return null;
    }

    private static VillagePiece findBestPieceAroundCenter(IWorld region,
                                                          StructureSiteCandidate centerSite,
                                                          List<SurfaceStructureConfig> configs,
                                                          List<VillagePiece> placed,
                                                          int searchRadiusBlocks,
                                                          int minDistance,
                                                          VillagePieceRole role) {
        ScoredPiece best = null;
        // Offsets closer to the center site than this are skipped.
        int minDistanceSq = MIN_RING_DISTANCE_BLOCKS * MIN_RING_DISTANCE_BLOCKS;

        // The minimum squared distance keeps the center site's own neighbourhood out of the ring
        // search.
        for (int[] offset : getOffsets(searchRadiusBlocks, PIECE_COARSE_STEP, minDistanceSq)) {
            int distanceSq = offset[0] * offset[0] + offset[1] * offset[1];
            int targetX = centerSite.x + offset[0];
            int targetZ = centerSite.z + offset[1];
            for (SurfaceStructureConfig config : configs) {
                StructureSiteCandidate candidate = SiteFinder.findBestSurfaceSiteAtExactPoint(region, targetX, targetZ, config);
                if (candidate == null) {
                    continue;
                }
                if (Math.abs(candidate.y - centerSite.y) > MAX_Y_DELTA_FROM_CENTER) {
                    continue;
                }

                VillagePiece piece = new VillagePiece(role, config, candidate);
                // Both bounds are widened by minDistance before the intersection test, so pieces
                // end up separated by a gap tied to that spacing value.
                if (overlapsPlaced(piece, placed, minDistance)) {
                    continue;
                }

                // Nearby sites are preferred: each squared block of distance costs 0.18 points,
                // e.g. offset (12, 6) gives 180 * 0.18 = 32.4 taken off the site score.
                double score = candidate.totalScore - distanceSq * 0.18D;
                if (best == null || score > best.score) {
                    best = new ScoredPiece(piece, score);
                }
            }
        }

        if (best == null) {
            return null;
        }

        ScoredPiece refined = refineBestPiece(region, centerSite, configs, placed, minDistance, role, best, minDistanceSq);
        return refined == null ? best.piece : refined.piece;
    }

    /**
     * Unlike the piece refinement, this scores candidates by site score alone, with no distance
     * penalty, height check or overlap test.
     */
    private static ScoredPiece refineBestCenter(IWorld region, VillagePalette palette, Random random, ScoredPiece coarseBest) {
        List<SurfaceStructureConfig> configs = palette.orderedBigHousesWithoutChest(random);
        ScoredPiece refined = coarseBest;
        int originX = coarseBest.piece.site.x;
        int originZ = coarseBest.piece.site.z;

        for (int[] offset : getOffsets(REFINE_RADIUS, 1, 0)) {
            int targetX = originX + offset[0];
            int targetZ = originZ + offset[1];
            for (SurfaceStructureConfig config : configs) {
                StructureSiteCandidate candidate = SiteFinder.findBestSurfaceSiteAtExactPoint(region, targetX, targetZ, config);
                if (candidate == null) {
                    continue;
                }

                VillagePiece piece = new VillagePiece(VillagePieceRole.CENTER_HOUSE, config, candidate);
                double score = candidate.totalScore;
                if (refined == null || score > refined.score) {
                    refined = new ScoredPiece(piece, score);
                }
            }
        }

        return refined;
    }

    private static ScoredPiece refineBestPiece(IWorld region,
                                               StructureSiteCandidate centerSite,
                                               List<SurfaceStructureConfig> configs,
                                               List<VillagePiece> placed,
                                               int minDistance,
                                               VillagePieceRole role,
                                               ScoredPiece coarseBest,
                                               int minDistanceSq) {
        ScoredPiece refined = coarseBest;
        // Offsets are kept relative to the center site so the distance penalty and minimum ring
        // distance are measured from the center, not from the coarse hit.
        int originOffsetX = coarseBest.piece.site.x - centerSite.x;
        int originOffsetZ = coarseBest.piece.site.z - centerSite.z;

        for (int[] offset : getOffsets(REFINE_RADIUS, 1, 0)) {
            int candidateOffsetX = originOffsetX + offset[0];
            int candidateOffsetZ = originOffsetZ + offset[1];
            // Refinement keeps the same minimum distance from the center as the coarse search.
            int distanceSq = candidateOffsetX * candidateOffsetX + candidateOffsetZ * candidateOffsetZ;
            if (distanceSq < minDistanceSq) {
                continue;
            }
            int targetX = centerSite.x + candidateOffsetX;
            int targetZ = centerSite.z + candidateOffsetZ;
            for (SurfaceStructureConfig config : configs) {
                StructureSiteCandidate candidate = SiteFinder.findBestSurfaceSiteAtExactPoint(region, targetX, targetZ, config);
                if (candidate == null || Math.abs(candidate.y - centerSite.y) > MAX_Y_DELTA_FROM_CENTER) {
                    continue;
                }

                VillagePiece piece = new VillagePiece(role, config, candidate);
                if (overlapsPlaced(piece, placed, minDistance)) {
                    continue;
                }

                double score = candidate.totalScore - distanceSq * 0.18D;
                if (refined == null || score > refined.score) {
                    refined = new ScoredPiece(piece, score);
                }
            }
        }

        return refined;
    }

    // Upgrades a random selection of MIN_CHEST_BUILDINGS..MAX_CHEST_BUILDINGS eligible houses to their
    // chest variants; returns null when there are too few eligible houses.
    private static List<VillagePiece> applyRandomChestBuildings(List<VillagePiece> pieces, VillagePalette palette, Random random) {
        List<VillagePiece> updated = new ArrayList<VillagePiece>(pieces);
        List<Integer> eligibleIndexes = new ArrayList<Integer>();

        for (int i = 0; i < updated.size(); i++) {
            VillagePiece piece = updated.get(i);
            // Eligible pieces count as houses, have no chest yet and have a chest variant in the
            // palette.
            if (piece.countsAsHouse() && !piece.hasChest() && palette.chestVariantFor(piece.config) != null) {
                eligibleIndexes.add(Integer.valueOf(i));
            }
        }

        if (eligibleIndexes.size() < MIN_CHEST_BUILDINGS) {
            return null;
        }

        // Shuffling the index list and taking its head picks which houses get chests at random.
        Collections.shuffle(eligibleIndexes, random);
        int maxChestBuildings = Math.min(MAX_CHEST_BUILDINGS, eligibleIndexes.size());
        int targetChestBuildings = MIN_CHEST_BUILDINGS;
        // Example: 5 eligible houses give a cap of 4 and a target of 2 + nextInt(3), from 2 to 4;
        // exactly 2 eligible give a target of 2.
        if (maxChestBuildings > MIN_CHEST_BUILDINGS) {
            targetChestBuildings += random.nextInt((maxChestBuildings - MIN_CHEST_BUILDINGS) + 1);
        }

        for (int i = 0; i < targetChestBuildings; i++) {
            int pieceIndex = eligibleIndexes.get(i).intValue();
            VillagePiece piece = updated.get(pieceIndex);
            SurfaceStructureConfig upgraded = palette.chestVariantFor(piece.config);
            // The variant is looked up again for the piece being upgraded; a null here fails the
            // whole plan.
            if (upgraded == null) {
                return null;
            }
            // The upgraded piece replaces the original at the same index, so piece order and
            // positions stay unchanged.
            updated.set(pieceIndex, piece.withConfig(upgraded));
        }

        return updated;
    }

    private static List<SurfaceStructureConfig> configsForCategory(BuildingCategory category, VillagePalette palette, Random random) {
        switch (category) {
            case BIG_HOUSE:
                return palette.orderedBigHousesWithoutChest(random);
            case SMALL_HOUSE:
                // Only small houses without a chest are offered here; chests are added later by
                // the upgrade step.
                return VillagePalette.orderedOnlyByChestState(palette.smallHouses, false, random);
            case TOWER:
                return palette.orderedTowersWithoutChest(random);
            case WELL:
                // The well category always offers the palette's single well config.
                return Collections.singletonList(palette.well);
            default:
                return Collections.emptyList();
        }
    }

    private static VillagePieceRole roleForCategory(BuildingCategory category) {
        switch (category) {
            case TOWER:
                return VillagePieceRole.TOWER;
            case WELL:
                return VillagePieceRole.WELL;
            default:
                return VillagePieceRole.HOUSE;
        }
    }

    private static int countHouses(List<VillagePiece> pieces) {
        int count = 0;
        for (VillagePiece piece : pieces) {
            if (piece.countsAsHouse()) {
                count++;
            }
        }
        return count;
    }

    private static boolean hasRole(List<VillagePiece> pieces, VillagePieceRole role) {
        for (VillagePiece piece : pieces) {
            if (piece.role == role) {
                return true;
            }
        }
        return false;
    }

    private static boolean overlapsPlaced(VillagePiece candidate, List<VillagePiece> placed, int minDistance) {
        VillageBounds candidateBounds = candidate.getPlacementBounds(minDistance);
        for (VillagePiece piece : placed) {
            if (candidateBounds.intersects(piece.getPlacementBounds(minDistance))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Results are cached, so each radius, step and minimum distance combination builds its grid
     * once.
     */
    private static List<int[]> getOffsets(int radius, int step, int minDistanceSq) {
        String key = radius + ":" + step + ":" + minDistanceSq;
        List<int[]> cached = OFFSET_CACHE.get(key);
        if (cached != null) {
            return cached;
        }

        Set<Long> seen = new LinkedHashSet<Long>();
        List<int[]> offsets = new ArrayList<int[]>();
        // A step below 1 is raised to 1 so the loops always advance.
        int actualStep = Math.max(1, step);

        // Values run from -radius upward by the step and stop at or before radius; radius 20 with
        // step 6 gives -20, -14, -8, -2, 4, 10, 16.
        for (int dx = -radius; dx <= radius; dx += actualStep) {
            for (int dz = -radius; dz <= radius; dz += actualStep) {
                int distanceSq = dx * dx + dz * dz;
                if (distanceSq < minDistanceSq) {
                    continue;
                }

                // Packs dx into the high 32 bits and dz into the low 32 bits, masking dz so
                // negative values do not spill into the dx half.
                long packed = ((long) dx << 32) ^ ((long) dz & 0xFFFFFFFFL);
                if (seen.add(packed)) {
                    offsets.add(new int[] {dx, dz});
                }
            }
        }

        // Sorts by squared distance from the origin, then by dx, then by dz, giving a
        // nearest-first order that does not depend on the loop order.
        Collections.sort(offsets, new Comparator<int[]>() {
            @Override
            public int compare(int[] a, int[] b) {
                int da = a[0] * a[0] + a[1] * a[1];
                int db = b[0] * b[0] + b[1] * b[1];
                if (da != db) {
                    return da - db;
                }
                if (a[0] != b[0]) {
                    return a[0] - b[0];
                }
                return a[1] - b[1];
            }
        });

        List<int[]> immutable = Collections.unmodifiableList(offsets);
        OFFSET_CACHE.put(key, immutable);
        return immutable;
    }

    /**
     * Covers every chunk a piece could reach. Example: anchor chunk 0 gives center 8, and reach 82
     * spans floorDiv(-74, 16) = -5 to floorDiv(90, 16) = 5, so 11 x 11 chunks must pass the
     * region's check.
     */
    private static boolean canBuildPlanInRegion(IWorld region, int anchorChunkX, int anchorChunkZ, int maxReachBlocks) {
        int centerX = anchorChunkX * 16 + 8;
        int centerZ = anchorChunkZ * 16 + 8;
        int minChunkX = Math.floorDiv(centerX - maxReachBlocks, 16);
        int maxChunkX = Math.floorDiv(centerX + maxReachBlocks, 16);
        int minChunkZ = Math.floorDiv(centerZ - maxReachBlocks, 16);
        int maxChunkZ = Math.floorDiv(centerZ + maxReachBlocks, 16);

        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                if (!region.func_217354_b(chunkX, chunkZ)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static int maxPieceReach(SurfaceStructureConfig[] array) {
        int max = 0;
        for (SurfaceStructureConfig config : array) {
            max = Math.max(max, maxPieceReach(config));
        }
        return max;
    }

    /**
     * Reach is the larger horizontal template size plus the larger of clear radius and footprint
     * padding plus 2; an 11 by 9 template with clear radius 3 and padding 2 gives 11 + 3 + 2 = 16.
     */
    private static int maxPieceReach(SurfaceStructureConfig config) {
        StructureNbtTemplate template = StructureNbtTemplate.load(config.templateName);
        int span = Math.max(template.getSizeX(), template.getSizeZ());
        return span + Math.max(config.clearRadius, config.footprintPadding) + 2;
    }
}
