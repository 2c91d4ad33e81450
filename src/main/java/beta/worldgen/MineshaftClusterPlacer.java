/*
 * Decides whether a mineshaft plan may be kept, given a circular exclusion radius around anchor
 * chunk centers at chunk * 16 + 8. Stored plans within the radius are checked first: a placed one
 * always rejects the candidate, and an unplaced one rejects it when its anchor has the higher
 * priority. Next, chunks in the surrounding square that have no start but pass isAttemptChunk are
 * checked. Each one that has the higher priority is built with MineshaftGraphGenerator, and it
 * rejects the candidate if its plan is non-empty and within the radius. Priorities are seeded from
 * the func_72905_C value and the anchor, and ties go to the smaller chunk X, then Z.
 */
package beta.worldgen;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.world.IWorld;

/**
 * Cluster rules for mineshafts. The center of a mineshaft's anchor chunk must
 * stay outside a config-controlled radius around other mineshaft centers; when
 * two candidates overlap, the one with the higher attempt priority wins.
 */
public final class MineshaftClusterPlacer {

    /**
     * Added to the world seed so the priority seed starts from a different base than
     * isAttemptChunk's.
     */
    private static final int PRIORITY_SALT = 88411;

    private MineshaftClusterPlacer() {
    }

    public static boolean respectsMineshaftExclusionRadius(IWorld world,
                                                          DungeonStructureData data,
                                                          MineshaftConfig config,
                                                          DungeonPlan candidate) {
        MineshaftCenter candidateCenter = getMineshaftCenter(candidate);
        // A null argument or an empty candidate plan is rejected.
        if (world == null || data == null || config == null || candidateCenter == null) {
            return false;
        }

        // A zero or negative radius disables exclusion, so any candidate passes.
        int exclusionRadius = Math.max(0, config.anchorExclusionRadiusBlocks);
        if (exclusionRadius <= 0) {
            return true;
        }

        VillageBounds exclusionBounds = new VillageBounds(
                candidateCenter.x - exclusionRadius,
                candidateCenter.z - exclusionRadius,
                candidateCenter.x + exclusionRadius,
                candidateCenter.z + exclusionRadius);
        // The query box is the square of side 2r around the center; the circular test is applied
        // per plan below.
        List<DungeonPlan> existingPlans = data.getPlansForBounds(config.id, exclusionBounds);
        for (DungeonPlan existing : existingPlans) {
            // A plan with the candidate's own anchor is never compared against itself.
            if (existing.anchorChunkX == candidate.anchorChunkX
                    && existing.anchorChunkZ == candidate.anchorChunkZ) {
                continue;
            }

            MineshaftCenter existingCenter = getMineshaftCenter(existing);
            if (existingCenter == null
                    || !isWithinExclusionRadius(candidateCenter, existingCenter, exclusionRadius)) {
                continue;
            }
            // A placed overlapping plan blocks the candidate whatever the priorities.
            if (data.isPlanPlaced(config.id, existing.anchorChunkX, existing.anchorChunkZ)) {
                return false;
            }
            if (isHigherPriorityAttemptChunk(
                    world.func_72905_C(),
                    config.id,
                    existing.anchorChunkX,
                    existing.anchorChunkZ,
                    candidate.anchorChunkX,
                    candidate.anchorChunkZ)) {
                return false;
            }
        }

        // floorDiv rounds negative block coordinates down to the right chunk. For example, center
        // -8 with radius 32 spans blocks -40 to 24, which is chunks -3 to 1.
        int minChunkX = Math.floorDiv(candidateCenter.x - exclusionRadius, 16);
        int maxChunkX = Math.floorDiv(candidateCenter.x + exclusionRadius, 16);
        int minChunkZ = Math.floorDiv(candidateCenter.z - exclusionRadius, 16);
        int maxChunkZ = Math.floorDiv(candidateCenter.z + exclusionRadius, 16);
        Set<Long> handledAnchors = new LinkedHashSet<>();

        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                long key = ChunkKeyUtil.pack(chunkX, chunkZ);
                if (!handledAnchors.add(key)) {
                    continue;
                }
                if (chunkX == candidate.anchorChunkX && chunkZ == candidate.anchorChunkZ) {
                    continue;
                }
                // Chunks with a recorded start are not simulated here.
                if (data.hasStart(config.id, chunkX, chunkZ)) {
                    continue;
                }
                if (!isAttemptChunk(world.func_72905_C(), chunkX, chunkZ, config)) {
                    continue;
                }
                // Testing the chunk-center distance first avoids building plans for attempts that
                // can never overlap.
                MineshaftCenter attemptCenter = new MineshaftCenter(chunkX * 16 + 8, chunkZ * 16 + 8);
                if (!isWithinExclusionRadius(candidateCenter, attemptCenter, exclusionRadius)) {
                    continue;
                }
                // Only attempts with the higher priority are built; lower-priority attempts never
                // block the candidate.
                if (isHigherPriorityAttemptChunk(
                        world.func_72905_C(),
                        config.id,
                        chunkX,
                        chunkZ,
                        candidate.anchorChunkX,
                        candidate.anchorChunkZ)) {
                    DungeonPlan other = MineshaftGraphGenerator.buildPlan(world, chunkX, chunkZ, config);
                    if (other == null || other.isEmpty()) {
                        continue;
                    }
                    MineshaftCenter otherCenter = getMineshaftCenter(other);
                    if (otherCenter != null
                            && isWithinExclusionRadius(candidateCenter, otherCenter, exclusionRadius)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Seeds a new Random from the world seed XOR the id hash and the chunk coordinates, each
     * scaled by a constant, and compares its first nextDouble with the probability. Because
     * nextDouble lies in [0, 1), a probability of 0 or less never succeeds and 1 or more always
     * does.
     */
    public static boolean isAttemptChunk(long worldSeed,
                                         int chunkX,
                                         int chunkZ,
                                         MineshaftConfig config) {
        Random random = new Random(worldSeed
                ^ ((long) config.id.hashCode() * 341873128712L)
                ^ ((long) chunkX * 132897987541L)
                ^ ((long) chunkZ * 42317861L));
        return random.nextDouble() < config.probability;
    }

    /**
     * A strictly greater priority wins. On equal priorities the smaller chunk X, then Z, wins, so
     * identical anchors return false in both directions.
     */
    public static boolean isHigherPriorityAttemptChunk(long worldSeed,
                                                       String structureId,
                                                       int leftChunkX,
                                                       int leftChunkZ,
                                                       int rightChunkX,
                                                       int rightChunkZ) {
        long leftPriority = getAttemptPriority(worldSeed, structureId, leftChunkX, leftChunkZ);
        long rightPriority = getAttemptPriority(worldSeed, structureId, rightChunkX, rightChunkZ);
        if (leftPriority != rightPriority) {
            return leftPriority > rightPriority;
        }
        return compareAnchor(leftChunkX, leftChunkZ, rightChunkX, rightChunkZ) < 0;
    }

    private static MineshaftCenter getMineshaftCenter(DungeonPlan plan) {
        if (plan == null || plan.isEmpty()) {
            return null;
        }
        // For example, anchor chunk -2 gives block coordinate -24.
        return new MineshaftCenter(plan.anchorChunkX * 16 + 8, plan.anchorChunkZ * 16 + 8);
    }

    private static boolean isWithinExclusionRadius(MineshaftCenter first,
                                                   MineshaftCenter second,
                                                   int radius) {
        // Uses long arithmetic so squared distances cannot overflow int. The boundary counts as
        // inside: dx 30 and dz 40 with radius 50 give 2500 <= 2500.
        long dx = (long) first.x - second.x;
        long dz = (long) first.z - second.z;
        long radiusSq = (long) radius * radius;
        return dx * dx + dz * dz <= radiusSq;
    }

    private static long getAttemptPriority(long worldSeed,
                                           String structureId,
                                           int anchorChunkX,
                                           int anchorChunkZ) {
        // The structure id and each anchor coordinate are mixed into the seed, and the result is
        // the first nextLong of a new Random.
        long seed = worldSeed + PRIORITY_SALT;
        seed ^= (long) structureId.hashCode() * 9717613L;
        seed ^= (long) anchorChunkX * 341873128712L;
        seed ^= (long) anchorChunkZ * 132897987541L;
        return new Random(seed).nextLong();
    }

    private static int compareAnchor(int leftChunkX,
                                     int leftChunkZ,
                                     int rightChunkX,
                                     int rightChunkZ) {
        if (leftChunkX != rightChunkX) {
            return Integer.compare(leftChunkX, rightChunkX);
        }
        return Integer.compare(leftChunkZ, rightChunkZ);
    }

    /**
     * Block X and Z of a mineshaft's anchor chunk center.
     */
    private static final class MineshaftCenter {
        private final int x;
        private final int z;

        private MineshaftCenter(int x, int z) {
            this.x = x;
            this.z = z;
        }
    }
}
