/*
 * Decides deterministically, from the world seed, where village anchors may sit and which of them
 * win. The world is cut into square regions of spacing chunks per side, and each region holds one
 * attempt chunk picked by a Random seeded from the seed and the region. The relevance queries walk
 * every region that could overlap a reach window and keep the attempts whose reach square touches
 * the target. isWinningAttemptChunk lets an attempt stand only if no nearby attempt has a higher
 * seeded priority, and createPlanRandom gives each anchor its own repeatable Random.
 */
package beta.worldgen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public final class VillageSpawnSelector {
    /**
     * These are added to the world seed so that attempt placement and anchor priority each draw
     * from their own seed.
     */
    private static final int ATTEMPT_SALT = 77123;
    private static final int PRIORITY_SALT = 99181;

    private VillageSpawnSelector() {
    }

    public static List<int[]> getRelevantAnchors(long worldSeed, int chunkX, int chunkZ, ClusterConfig clusterConfig, int maxReachBlocks) {
        List<int[]> anchors = new ArrayList<int[]>();
        // Reach is turned into chunks by rounding up with some slack, and never falls below one: a
        // reach of 40 blocks gives (40 + 23) / 16 = 3 chunks. floorDiv keeps negative chunks in
        // the right region, so chunk -1 with spacing 32 lies in region -1, not region 0.
        int reachChunks = Math.max(1, (maxReachBlocks + 23) / 16);
        int minRegionX = Math.floorDiv(chunkX - reachChunks, clusterConfig.spacing);
        int maxRegionX = Math.floorDiv(chunkX + reachChunks, clusterConfig.spacing);
        int minRegionZ = Math.floorDiv(chunkZ - reachChunks, clusterConfig.spacing);
        int maxRegionZ = Math.floorDiv(chunkZ + reachChunks, clusterConfig.spacing);
        for (int regionX = minRegionX; regionX <= maxRegionX; regionX++) {
            for (int regionZ = minRegionZ; regionZ <= maxRegionZ; regionZ++) {
                int[] attempt = getAttemptChunk(worldSeed, regionX, regionZ, clusterConfig.spacing, clusterConfig.separation);
                if (canAnchorAffectChunk(attempt[0], attempt[1], chunkX, chunkZ, maxReachBlocks)) {
                    // Unlike the bounds variant, this method does no deduplication.
                    anchors.add(attempt);
                }
            }
        }
        return anchors;
    }

    public static List<int[]> getRelevantAnchorsForBounds(
        long worldSeed,
        VillageBounds bounds,
        ClusterConfig clusterConfig,
        int maxReachBlocks
    ) {
        List<int[]> anchors = new ArrayList<int[]>();
        Set<Long> seen = new HashSet<Long>();
        // The box is grown by the full reach and then mapped to chunk and region ranges, and the
        // packed-key set keeps each attempt chunk at most once.
        int minChunkX = Math.floorDiv(bounds.minX - maxReachBlocks, 16);
        int maxChunkX = Math.floorDiv(bounds.maxX + maxReachBlocks, 16);
        int minChunkZ = Math.floorDiv(bounds.minZ - maxReachBlocks, 16);
        int maxChunkZ = Math.floorDiv(bounds.maxZ + maxReachBlocks, 16);
        int minRegionX = Math.floorDiv(minChunkX, clusterConfig.spacing);
        int maxRegionX = Math.floorDiv(maxChunkX, clusterConfig.spacing);
        int minRegionZ = Math.floorDiv(minChunkZ, clusterConfig.spacing);
        int maxRegionZ = Math.floorDiv(maxChunkZ, clusterConfig.spacing);
        for (int regionX = minRegionX; regionX <= maxRegionX; regionX++) {
            for (int regionZ = minRegionZ; regionZ <= maxRegionZ; regionZ++) {
                int[] attempt = getAttemptChunk(worldSeed, regionX, regionZ, clusterConfig.spacing, clusterConfig.separation);
                if (canAnchorAffectBounds(attempt[0], attempt[1], bounds, maxReachBlocks)) {
                    long key = ChunkKeyUtil.pack(attempt[0], attempt[1]);
                    if (seen.add(Long.valueOf(key))) {
                        anchors.add(attempt);
                    }
                }
            }
        }
        return anchors;
    }

    public static boolean isAttemptChunk(long worldSeed, int chunkX, int chunkZ, ClusterConfig clusterConfig) {
        int regionX = Math.floorDiv(chunkX, clusterConfig.spacing);
        int regionZ = Math.floorDiv(chunkZ, clusterConfig.spacing);
        int[] attempt = getAttemptChunk(worldSeed, regionX, regionZ, clusterConfig.spacing, clusterConfig.separation);
        // True only when this chunk is the attempt that its own region picked.
        return attempt[0] == chunkX && attempt[1] == chunkZ;
    }

    public static int[] getAttemptChunk(long worldSeed, int regionX, int regionZ, ClusterConfig clusterConfig) {
        return getAttemptChunk(worldSeed, regionX, regionZ, clusterConfig.spacing, clusterConfig.separation);
    }

    public static boolean isWinningAttemptChunk(
        long worldSeed,
        int chunkX,
        int chunkZ,
        ClusterConfig clusterConfig,
        int maxReachBlocks
    ) {
        if (!isAttemptChunk(worldSeed, chunkX, chunkZ, clusterConfig)) {
            return false;
        }
        // Example: a reach of 40 gives an exclusion of max(64, 80) = 80 blocks, and (80 + 15) / 16
        // = 5 chunks to scan on each side of the chunk.
        int exclusionBlocks = getAnchorExclusionRadiusBlocks(maxReachBlocks);
        int exclusionChunks = Math.max(1, (exclusionBlocks + 15) / 16);
        int minRegionX = Math.floorDiv(chunkX - exclusionChunks, clusterConfig.spacing);
        int maxRegionX = Math.floorDiv(chunkX + exclusionChunks, clusterConfig.spacing);
        int minRegionZ = Math.floorDiv(chunkZ - exclusionChunks, clusterConfig.spacing);
        int maxRegionZ = Math.floorDiv(chunkZ + exclusionChunks, clusterConfig.spacing);
        long selfPriority = getAnchorPriority(worldSeed, clusterConfig.id, chunkX, chunkZ);
        for (int regionX = minRegionX; regionX <= maxRegionX; regionX++) {
            for (int regionZ = minRegionZ; regionZ <= maxRegionZ; regionZ++) {
                int[] other = getAttemptChunk(worldSeed, regionX, regionZ, clusterConfig.spacing, clusterConfig.separation);
                // The chunk's own attempt is skipped so that it is not compared with itself.
                if (other[0] == chunkX && other[1] == chunkZ) {
                    continue;
                }
                if (!anchorsCouldConflict(chunkX, chunkZ, other[0], other[1], exclusionBlocks)) {
                    continue;
                }
                long otherPriority = getAnchorPriority(worldSeed, clusterConfig.id, other[0], other[1]);
                if (otherPriority > selfPriority) {
                    return false;
                }
                // On equal priority the smaller anchor, ordered by x then z, wins, which matches
                // isHigherPriorityAnchor. As a result, at most one of two conflicting anchors can
                // win.
                if (otherPriority == selfPriority && compareAnchor(other[0], other[1], chunkX, chunkZ) < 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public static Random createPlanRandom(long worldSeed, String clusterId, int anchorChunkX, int anchorChunkZ) {
        long seed = worldSeed;
        // Each int is widened to long before the multiply, so the products are not cut to 32 bits.
        // The same seed, cluster id and anchor always give the same sequence.
        seed ^= clusterId.hashCode() * 42317861L;
        seed ^= anchorChunkX * 341873128712L;
        seed ^= anchorChunkZ * 132897987541L;
        return new Random(seed);
    }

    public static boolean isHigherPriorityAnchor(
        long worldSeed,
        String clusterId,
        int leftChunkX,
        int leftChunkZ,
        int rightChunkX,
        int rightChunkZ
    ) {
        long leftPriority = getAnchorPriority(worldSeed, clusterId, leftChunkX, leftChunkZ);
        long rightPriority = getAnchorPriority(worldSeed, clusterId, rightChunkX, rightChunkZ);
        if (leftPriority != rightPriority) {
            return leftPriority > rightPriority;
        }
        // A tie goes to the anchor with the smaller x, then the smaller z.
        return compareAnchor(leftChunkX, leftChunkZ, rightChunkX, rightChunkZ) < 0;
    }

    public static int getAnchorExclusionRadiusBlocks(int maxReachBlocks) {
        // The radius is twice the reach, since two reach squares can only overlap when their
        // centres are that close, and it is never under 64 blocks.
        return Math.max(64, maxReachBlocks * 2);
    }

    private static long getAnchorPriority(long worldSeed, String clusterId, int anchorChunkX, int anchorChunkZ) {
        // This seed uses its own salt and cluster multiplier rather than the plan seed formula,
        // and it mixes in the cluster id, which attempt placement does not.
        long seed = worldSeed + PRIORITY_SALT;
        seed ^= clusterId.hashCode() * 9717613L;
        seed ^= anchorChunkX * 341873128712L;
        seed ^= anchorChunkZ * 132897987541L;
        return new Random(seed).nextLong();
    }

    private static int[] getAttemptChunk(long worldSeed, int regionX, int regionZ, int spacing, int separation) {
        // range is how many chunks an attempt may be offset within its region, and it is never
        // below one. Example: spacing 32, separation 8 and region (2, -1) give a range of 24, so x
        // falls in 64..87 and z in -32..-9.
        int range = Math.max(1, spacing - separation);
        long seed = worldSeed + ATTEMPT_SALT;
        seed ^= regionX * 341873128712L;
        seed ^= regionZ * 132897987541L;
        Random random = new Random(seed);
        // The cluster id is not mixed in, so clusters with the same spacing and separation share
        // the same attempt chunks.
        int targetX = regionX * spacing + random.nextInt(range);
        int targetZ = regionZ * spacing + random.nextInt(range);
        return new int[] { targetX, targetZ };
    }

    private static boolean canAnchorAffectChunk(int anchorChunkX, int anchorChunkZ, int chunkX, int chunkZ, int maxReachBlocks) {
        // The anchor's centre is block 8 of its chunk, and its reach is a square of half-width
        // maxReachBlocks tested against the chunk's inclusive 16-block box. Example: anchor chunk
        // 0 with a reach of 40 spans x -32..48, so it touches chunk 3 (48..63) but not chunk 4
        // (64..79).
        int centerX = anchorChunkX * 16 + 8;
        int centerZ = anchorChunkZ * 16 + 8;
        int minX = chunkX * 16;
        int minZ = chunkZ * 16;
        int maxX = minX + 15;
        int maxZ = minZ + 15;
        return centerX + maxReachBlocks >= minX
            && centerX - maxReachBlocks <= maxX
            && centerZ + maxReachBlocks >= minZ
            && centerZ - maxReachBlocks <= maxZ;
    }

    private static boolean canAnchorAffectBounds(int anchorChunkX, int anchorChunkZ, VillageBounds bounds, int maxReachBlocks) {
        int centerX = anchorChunkX * 16 + 8;
        int centerZ = anchorChunkZ * 16 + 8;
        return centerX + maxReachBlocks >= bounds.minX
            && centerX - maxReachBlocks <= bounds.maxX
            && centerZ + maxReachBlocks >= bounds.minZ
            && centerZ - maxReachBlocks <= bounds.maxZ;
    }

    private static boolean anchorsCouldConflict(
        int anchorChunkX,
        int anchorChunkZ,
        int otherChunkX,
        int otherChunkZ,
        int exclusionBlocks
    ) {
        int centerX = anchorChunkX * 16 + 8;
        int centerZ = anchorChunkZ * 16 + 8;
        int otherCenterX = otherChunkX * 16 + 8;
        int otherCenterZ = otherChunkZ * 16 + 8;
        // This is the Chebyshev distance between the two centres, with the limit itself counted as
        // a conflict.
        return Math.abs(centerX - otherCenterX) <= exclusionBlocks
            && Math.abs(centerZ - otherCenterZ) <= exclusionBlocks;
    }

    private static int compareAnchor(int leftChunkX, int leftChunkZ, int rightChunkX, int rightChunkZ) {
        // Orders by x first and only then by z.
        if (leftChunkX != rightChunkX) {
            return Integer.compare(leftChunkX, rightChunkX);
        }
        return Integer.compare(leftChunkZ, rightChunkZ);
    }
}
