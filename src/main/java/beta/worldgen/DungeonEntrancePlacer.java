/*
 * Picks dungeon attempt chunks on a grid of square regions, each config.spacing chunks wide, and
 * finds which attempts can reach a given chunk or area. Each region holds exactly one attempt
 * chunk, placed by a fixed integer hash of the region coordinates, so no world seed is involved
 * and every call gives the same answer. isAttemptChunk, getAttemptChunkForRegion and both anchor
 * lookups share that placement, and the lookups then filter by a square reach measured from the
 * attempt chunk's center block. isHigherPriorityAnchor ranks two anchors by a seeded random value
 * and breaks ties by coordinates.
 */
package beta.worldgen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.world.gen.WorldGenRegion;

public final class DungeonEntrancePlacer {
    /**
     * Feeds both offset hashes, times five for Z, so changing it moves every attempt chunk at
     * once.
     */
    private static final int ATTEMPT_SALT = 33941;
    /**
     * Read only by getAnchorPriority, so changing it reorders priorities without moving any
     * anchor.
     */
    private static final int PRIORITY_SALT = 78191;

    private DungeonEntrancePlacer() {
    }

    public static void prepareDungeon(WorldGenRegion region, int anchorChunkX, int anchorChunkZ, DungeonConfig config) {
        // Intentionally empty.
    }

    public static void placePreparedDungeon(WorldGenRegion region, int targetChunkX, int targetChunkZ, DungeonConfig config) {
        // Intentionally empty.
    }

    /**
     * True for exactly the one chunk per region that getAttemptChunkForRegion returns, because
     * shouldAttempt runs the same formula with the same salt. config.spacing must be non-zero or
     * floorDiv throws.
     */
    public static boolean isAttemptChunk(int chunkX, int chunkZ, DungeonConfig config) {
        return shouldAttempt(chunkX, chunkZ, config.spacing, config.separation, ATTEMPT_SALT);
    }

    public static List<int[]> getRelevantAnchors(int chunkX, int chunkZ, DungeonConfig config, int maxReachBlocks) {
        List<int[]> anchors = new ArrayList<int[]>();
        // Equals the ceiling of (maxReachBlocks + 8) / 16, the 8 covering the offset of the
        // anchor's center block. Reach 40 gives 63 / 16 = 3 chunks, and any reach up to 8 is
        // raised to 1 by the max.
        int reachChunks = Math.max(1, (maxReachBlocks + 23) / 16);
        // floorDiv keeps negative chunks in the right region: with spacing 32, chunk -1 falls in
        // region -1, not 0.
        int minRegionX = Math.floorDiv(chunkX - reachChunks, config.spacing);
        int maxRegionX = Math.floorDiv(chunkX + reachChunks, config.spacing);
        int minRegionZ = Math.floorDiv(chunkZ - reachChunks, config.spacing);
        int maxRegionZ = Math.floorDiv(chunkZ + reachChunks, config.spacing);

        for (int regionX = minRegionX; regionX <= maxRegionX; regionX++) {
            for (int regionZ = minRegionZ; regionZ <= maxRegionZ; regionZ++) {
                int[] attempt = getAttemptChunkForRegion(regionX, regionZ, config);
                // The region window is only a coarse filter; this exact box test drops attempts
                // whose reach misses the chunk.
                if (canAnchorAffectChunk(attempt[0], attempt[1], chunkX, chunkZ, maxReachBlocks)) {
                    anchors.add(attempt);
                }
            }
        }
        return anchors;
    }

    /**
     * Returns every dungeon attempt anchor whose reach can extend into the given bounds.
     * The lookup is deterministic and each anchor is returned at most once.
     */
    public static List<int[]> getRelevantAnchorsForBounds(VillageBounds bounds, DungeonConfig config, int maxReachBlocks) {
        List<int[]> anchors = new ArrayList<int[]>();
        Set<Long> seen = new HashSet<Long>();

        // Widens the block bounds by the reach before converting to chunks, with no center offset
        // or minimum; canAnchorAffectBounds does the exact check afterwards. minX 100 with reach
        // 40 gives floorDiv(60, 16) = 3.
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
                int[] attempt = getAttemptChunkForRegion(regionX, regionZ, config);
                if (canAnchorAffectBounds(attempt[0], attempt[1], bounds, maxReachBlocks)) {
                    // The set keys on the packed chunk pair, so a chunk is added once even if two
                    // regions produce it; the list keeps regionX-then-regionZ loop order.
                    long key = ChunkKeyUtil.pack(attempt[0], attempt[1]);
                    if (seen.add(key)) {
                        anchors.add(attempt);
                    }
                }
            }
        }
        return anchors;
    }

    public static int[] getAttemptChunkForRegion(int regionX, int regionZ, DungeonConfig config) {
        // With spacing 32 and separation 8 the range is 24, so offsets run 0 to 23 and attempts in
        // neighbouring regions end up at least 9 chunks apart on that axis. If separation is at
        // least spacing, range is 1 and the attempt is the region's first chunk.
        int range = Math.max(1, config.spacing - config.separation);
        // int multiplication may wrap, but floorMod still gives a value in [0, range) for negative
        // regions too. X and Z swap the two multipliers so their offsets differ.
        int attemptChunkX = regionX * config.spacing + Math.floorMod(regionX * 341873128 + regionZ * 132897987 + ATTEMPT_SALT, range);
        int attemptChunkZ = regionZ * config.spacing + Math.floorMod(regionX * 132897987 + regionZ * 341873128 + ATTEMPT_SALT * 5, range);
        return new int[] { attemptChunkX, attemptChunkZ };
    }

    /**
     * Returns true when A outranks B: the larger priority wins, and on equal priority the smaller
     * X, then the smaller Z, wins. Equal coordinates return false.
     */
    public static boolean isHigherPriorityAnchor(long worldSeed, String dungeonId, int chunkAX, int chunkAZ, int chunkBX, int chunkBZ) {
        long priorityA = getAnchorPriority(worldSeed, dungeonId, chunkAX, chunkAZ);
        long priorityB = getAnchorPriority(worldSeed, dungeonId, chunkBX, chunkBZ);
        if (priorityA != priorityB) {
            return priorityA > priorityB;
        }
        return compareAnchor(chunkAX, chunkAZ, chunkBX, chunkBZ) < 0;
    }

    /**
     * Same placement as getAttemptChunkForRegion with the salt as a parameter. It recomputes the
     * region's target chunk and compares it with the input.
     */
    private static boolean shouldAttempt(int chunkX, int chunkZ, int spacing, int separation, int salt) {
        int regionX = Math.floorDiv(chunkX, spacing);
        int regionZ = Math.floorDiv(chunkZ, spacing);
        int range = Math.max(1, spacing - separation);
        int targetX = regionX * spacing + Math.floorMod(regionX * 341873128 + regionZ * 132897987 + salt, range);
        int targetZ = regionZ * spacing + Math.floorMod(regionX * 132897987 + regionZ * 341873128 + salt * 5, range);
        return chunkX == targetX && chunkZ == targetZ;
    }

    private static boolean canAnchorAffectChunk(int anchorChunkX, int anchorChunkZ, int chunkX, int chunkZ, int maxReachBlocks) {
        // Square test: the anchor's center block plus or minus the reach must overlap the chunk's
        // 16 blocks on both axes. Anchor chunk 2 has center 40; with reach 24 it covers 16 to 64,
        // touching chunks 1 through 4.
        int anchorCenterX = anchorChunkX * 16 + 8;
        int anchorCenterZ = anchorChunkZ * 16 + 8;
        int minX = chunkX * 16;
        int minZ = chunkZ * 16;
        int maxX = minX + 15;
        int maxZ = minZ + 15;
        return anchorCenterX + maxReachBlocks >= minX
                && anchorCenterX - maxReachBlocks <= maxX
                && anchorCenterZ + maxReachBlocks >= minZ
                && anchorCenterZ - maxReachBlocks <= maxZ;
    }

    /**
     * Same square test against the inclusive block bounds instead of a single chunk.
     */
    private static boolean canAnchorAffectBounds(int anchorChunkX, int anchorChunkZ, VillageBounds bounds, int maxReachBlocks) {
        int anchorCenterX = anchorChunkX * 16 + 8;
        int anchorCenterZ = anchorChunkZ * 16 + 8;
        return anchorCenterX + maxReachBlocks >= bounds.minX
                && anchorCenterX - maxReachBlocks <= bounds.maxX
                && anchorCenterZ + maxReachBlocks >= bounds.minZ
                && anchorCenterZ - maxReachBlocks <= bounds.maxZ;
    }

    private static long getAnchorPriority(long worldSeed, String dungeonId, int anchorChunkX, int anchorChunkZ) {
        // Each factor is promoted to long before the xor, and java.util.Random with a fixed seed
        // repeats its sequence, so the same world, id and chunk always give the same priority.
        long seed = worldSeed + PRIORITY_SALT;
        seed ^= dungeonId.hashCode() * 9717613L;
        seed ^= anchorChunkX * 341873128712L;
        seed ^= anchorChunkZ * 132897987541L;
        return new Random(seed).nextLong();
    }

    /**
     * Orders anchors by X, then by Z.
     */
    private static int compareAnchor(int currentAttemptChunkX, int currentAttemptChunkZ, int reservedAttemptChunkX, int reservedAttemptChunkZ) {
        if (currentAttemptChunkX != reservedAttemptChunkX) {
            return Integer.compare(currentAttemptChunkX, reservedAttemptChunkX);
        }
        return Integer.compare(currentAttemptChunkZ, reservedAttemptChunkZ);
    }
}
