/*
 * Picks one candidate anchor chunk per square region of spacing chunks, fixed by the world seed,
 * and finds which anchors' reach could touch a given chunk or block box. The chunk, bounds and
 * single-chunk lookups all draw candidates from getAttemptChunk, so they always agree on
 * positions. The reach test is an axis-aligned box around the anchor chunk's center block.
 * Separately seeded randoms, keyed by world seed, structure id hash and anchor coordinates, supply
 * plan randomness and a priority order whose ties fall back to coordinates. Every method is static
 * and keeps no state between calls.
 */
package beta.worldgen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public final class AncientCitySpawnSelector {
    private static final int ATTEMPT_SALT = 114137;
    private static final int PRIORITY_SALT = 127901;

    private AncientCitySpawnSelector() {
    }

    public static List<int[]> getRelevantAnchors(long worldSeed, int chunkX, int chunkZ, AncientCityConfig config) {
        List<int[]> anchors = new ArrayList<int[]>();
        // Reach in chunks, padded so anchors near a chunk edge are still found
        int reachChunks = Math.max(1, (config.getMaxReachBlocks() + 16 + 7) / 16);
        // floorDiv keeps negative chunks in the right region: with spacing 32, chunk -1 maps to
        // region -1, not 0.
        int minRegionX = Math.floorDiv(chunkX - reachChunks, config.spacing);
        int maxRegionX = Math.floorDiv(chunkX + reachChunks, config.spacing);
        int minRegionZ = Math.floorDiv(chunkZ - reachChunks, config.spacing);
        int maxRegionZ = Math.floorDiv(chunkZ + reachChunks, config.spacing);
        for (int regionX = minRegionX; regionX <= maxRegionX; regionX++) {
            for (int regionZ = minRegionZ; regionZ <= maxRegionZ; regionZ++) {
                int[] attempt = getAttemptChunk(worldSeed, regionX, regionZ, config);
                // An attempt chunk can sit inside a scanned region yet too far from this chunk, so
                // each one is filtered by reach.
                if (canAnchorAffectChunk(attempt[0], attempt[1], chunkX, chunkZ, config.getMaxReachBlocks())) {
                    anchors.add(attempt);
                }
            }
        }
        return anchors;
    }

    public static boolean isAttemptChunk(long worldSeed, int chunkX, int chunkZ, AncientCityConfig config) {
        int regionX = Math.floorDiv(chunkX, config.spacing);
        int regionZ = Math.floorDiv(chunkZ, config.spacing);
        int[] attempt = getAttemptChunkForRegion(worldSeed, regionX, regionZ, config);
        // A chunk qualifies only when it equals the attempt chosen for its own region.
        return attempt[0] == chunkX && attempt[1] == chunkZ;
    }

    public static int[] getAttemptChunkForRegion(long worldSeed, int regionX, int regionZ, AncientCityConfig config) {
        return getAttemptChunk(worldSeed, regionX, regionZ, config);
    }

    public static List<int[]> getRelevantAnchorsForBounds(long worldSeed, VillageBounds bounds, AncientCityConfig config) {
        List<int[]> anchors = new ArrayList<int[]>();
        // Holds packed anchor coordinates so the same anchor chunk is added at most once.
        Set<Long> seen = new HashSet<Long>();
        int maxReachBlocks = config.getMaxReachBlocks();
        // The bounds are widened by the reach in blocks on each side before converting to chunks,
        // so anchors just outside the box are still scanned.
        int minChunkX = Math.floorDiv(bounds.minX - maxReachBlocks, 16);
        int maxChunkX = Math.floorDiv(bounds.maxX + maxReachBlocks, 16);
        int minChunkZ = Math.floorDiv(bounds.minZ - maxReachBlocks, 16);
        int maxChunkZ = Math.floorDiv(bounds.maxZ + maxReachBlocks, 16);
        int minRegionX = Math.floorDiv(minChunkX, config.spacing);
        int maxRegionX = Math.floorDiv(maxChunkX, config.spacing);
        int minRegionZ = Math.floorDiv(minChunkZ, config.spacing);
        int maxRegionZ = Math.floorDiv(maxChunkZ, config.spacing);
        for (int regionX = minRegionX; regionX <= maxRegionX; regionX++) {
            for (int regionZ = minRegionZ; regionZ <= maxRegionZ; regionZ++) {
                int[] attempt = getAttemptChunk(worldSeed, regionX, regionZ, config);
                if (canAnchorAffectBounds(attempt[0], attempt[1], bounds, maxReachBlocks)) {
                    long key = ChunkKeyUtil.pack(attempt[0], attempt[1]);
                    if (seen.add(key)) {
                        anchors.add(attempt);
                    }
                }
            }
        }
        return anchors;
    }

    /**
     * Same seed inputs always give the same sequence, so a plan rebuilt for the same anchor
     * matches.
     */
    public static Random createPlanRandom(long worldSeed, String structureId, int anchorChunkX, int anchorChunkZ) {
        long seed = worldSeed;
        // The long literal promotes the int hash to long before multiplying, avoiding int
        // overflow; the coordinate terms below work the same way.
        seed ^= structureId.hashCode() * 42317861L;
        seed ^= anchorChunkX * 341873128712L;
        seed ^= anchorChunkZ * 132897987541L;
        return new Random(seed);
    }

    /**
     * Returns false when both sides name the same anchor, since the priorities tie and the
     * coordinates compare equal.
     */
    public static boolean isHigherPriorityAnchor(long worldSeed, String structureId,
                                                 int leftChunkX, int leftChunkZ,
                                                 int rightChunkX, int rightChunkZ) {
        long leftPriority = getAnchorPriority(worldSeed, structureId, leftChunkX, leftChunkZ);
        long rightPriority = getAnchorPriority(worldSeed, structureId, rightChunkX, rightChunkZ);
        if (leftPriority != rightPriority) {
            return leftPriority > rightPriority;
        }
        return compareAnchor(leftChunkX, leftChunkZ, rightChunkX, rightChunkZ) < 0;
    }

    private static int[] getAttemptChunk(long worldSeed, int regionX, int regionZ, AncientCityConfig config) {
        // nextInt needs a positive bound, so range is at least 1. With spacing 32 and separation
        // 8, offsets run 0..23. When separation is at least spacing, every attempt is the region's
        // corner chunk.
        int range = Math.max(1, config.spacing - config.separation);
        // A different salt from the priority seed keeps attempt positions and priorities from
        // sharing a seed.
        long seed = worldSeed + ATTEMPT_SALT;
        seed ^= regionX * 341873128712L;
        seed ^= regionZ * 132897987541L;
        Random random = new Random(seed);
        int targetX = regionX * config.spacing + random.nextInt(range);
        int targetZ = regionZ * config.spacing + random.nextInt(range);
        return new int[]{targetX, targetZ};
    }

    private static long getAnchorPriority(long worldSeed, String structureId, int anchorChunkX, int anchorChunkZ) {
        long seed = worldSeed + PRIORITY_SALT;
        seed ^= structureId.hashCode() * 9717613L;
        seed ^= anchorChunkX * 341873128712L;
        seed ^= anchorChunkZ * 132897987541L;
        return new Random(seed).nextLong();
    }

    private static boolean canAnchorAffectChunk(int anchorChunkX, int anchorChunkZ, int chunkX, int chunkZ, int maxReachBlocks) {
        // Example with reach 100: anchor chunk 0 has center block 8, reaching blocks -92..108. It
        // touches chunk 6 (blocks 96..111) but not chunk 7, which starts at 112.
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
        // Bound coordinates are compared inclusively, as block positions.
        return centerX + maxReachBlocks >= bounds.minX
                && centerX - maxReachBlocks <= bounds.maxX
                && centerZ + maxReachBlocks >= bounds.minZ
                && centerZ - maxReachBlocks <= bounds.maxZ;
    }

    private static int compareAnchor(int leftChunkX, int leftChunkZ, int rightChunkX, int rightChunkZ) {
        // Lower X wins first, then lower Z, giving a fixed order when priorities are equal.
        if (leftChunkX != rightChunkX) {
            return Integer.compare(leftChunkX, rightChunkX);
        }
        return Integer.compare(leftChunkZ, rightChunkZ);
    }
}
