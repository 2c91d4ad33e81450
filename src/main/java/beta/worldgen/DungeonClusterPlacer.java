/*
 * Decides whether a candidate dungeon plan keeps at least 800 blocks, centre to centre, from other
 * dungeons of the same config id. A centre is the entrance piece's origin or else the middle of
 * the structure bounds. The first pass checks saved plans inside a square box around the
 * candidate: any placed one rejects it, as does an unplaced one whose anchor has higher priority.
 * The second pass takes anchors that could reach the box and have no recorded start. It builds
 * plans only for higher-priority ones and rejects the candidate if any lands within the radius.
 */
package beta.worldgen;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;

public final class DungeonClusterPlacer {
    /**
     * The radius is inclusive and is compared in squared form by isWithinDungeonExclusionRadius.
     */
    private static final int MIN_DUNGEON_CENTER_DISTANCE_BLOCKS = 800;

    private DungeonClusterPlacer() {
    }

    public static boolean respectsDungeonExclusionRadius(
            IWorld world,
            DungeonStructureData data,
            DungeonConfig config,
            DungeonPlan candidate) {
        DungeonCenter candidateCenter = getDungeonCenter(candidate, config);
        // A candidate with no entrance piece and no bounds cannot be measured and is rejected
        // outright.
        if (candidateCenter == null) {
            return false;
        }

        // The square box of side 1600 encloses the exclusion circle, so it serves as a coarse
        // query. The exact circle test follows per plan.
        VillageBounds exclusionBounds = new VillageBounds(
            candidateCenter.x - MIN_DUNGEON_CENTER_DISTANCE_BLOCKS,
            candidateCenter.z - MIN_DUNGEON_CENTER_DISTANCE_BLOCKS,
            candidateCenter.x + MIN_DUNGEON_CENTER_DISTANCE_BLOCKS,
            candidateCenter.z + MIN_DUNGEON_CENTER_DISTANCE_BLOCKS);

        for (DungeonPlan existing : data.getPlansForBounds(config.id, exclusionBounds)) {
            // Skips the candidate's own saved plan, which would otherwise always sit at distance
            // zero.
            if (existing.anchorChunkX == candidate.anchorChunkX && existing.anchorChunkZ == candidate.anchorChunkZ) {
                continue;
            }
            DungeonCenter existingCenter = getDungeonCenter(existing, config);
            if (existingCenter == null || !isWithinDungeonExclusionRadius(candidateCenter, existingCenter)) {
                continue;
            }
            // A dungeon already placed in the world blocks the candidate regardless of anchor
            // priority.
            if (data.isPlanPlaced(config.id, existing.anchorChunkX, existing.anchorChunkZ)) {
                return false;
            }
            // An unplaced rival within range blocks the candidate only when its anchor outranks
            // the candidate's for this seed and config. A lower-priority rival is left for its own
            // check to reject.
            if (DungeonEntrancePlacer.isHigherPriorityAnchor(
                    world.func_72905_C(),
                    config.id,
                    existing.anchorChunkX,
                    existing.anchorChunkZ,
                    candidate.anchorChunkX,
                    candidate.anchorChunkZ)) {
                return false;
            }
        }

        // The second pass covers anchors that have no saved plan yet. The reach widens the anchor
        // search, so dungeons anchored outside the box that could extend into it are included.
        int maxReachBlocks = DungeonAirTestAssembler.getMaxDungeonReachBlocks(config);
        List<int[]> anchors = DungeonEntrancePlacer.getRelevantAnchorsForBounds(
            exclusionBounds,
            config,
            maxReachBlocks);
        Set<Long> handledAnchors = new LinkedHashSet<Long>();
        for (int[] anchor : anchors) {
            long key = ChunkKeyUtil.pack(anchor[0], anchor[1]);
            if (!handledAnchors.add(key)) {
                continue;
            }
            // Skips the candidate's own anchor, anchors with a recorded start (their plans were
            // seen in the first pass or are settled), and anchors that do not outrank the
            // candidate.
            if ((anchor[0] == candidate.anchorChunkX && anchor[1] == candidate.anchorChunkZ)
                || data.hasStart(config.id, anchor[0], anchor[1])
                || !DungeonEntrancePlacer.isHigherPriorityAnchor(
                    world.func_72905_C(),
                    config.id,
                    anchor[0],
                    anchor[1],
                    candidate.anchorChunkX,
                    candidate.anchorChunkZ)) {
                continue;
            }

            // Builds a full plan for each outranking anchor, which is the costly part of this
            // check.
            DungeonPlan other = DungeonAirTestAssembler.buildPlan(world, anchor[0], anchor[1], config);
            if (other == null || other.isEmpty()) {
                continue;
            }
            DungeonCenter otherCenter = getDungeonCenter(other, config);
            if (otherCenter != null && isWithinDungeonExclusionRadius(candidateCenter, otherCenter)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Null or empty plans, and plans with neither an entrance piece nor bounds, have no centre and
     * return null.
     */
    private static DungeonCenter getDungeonCenter(DungeonPlan plan, DungeonConfig config) {
        if (plan == null || plan.isEmpty()) {
            return null;
        }
        for (DungeonPiece piece : plan.getPieces()) {
            if (piece.templateName.equals(config.entranceTemplate)) {
                BlockPos origin = piece.origin;
                return new DungeonCenter(origin.func_177958_n(), origin.func_177952_p());
            }
        }
        VillageBounds bounds = plan.getStructureBounds();
        if (bounds == null) {
            return null;
        }
        return new DungeonCenter(
            (bounds.minX + bounds.maxX) >> 1,
            (bounds.minZ + bounds.maxZ) >> 1);
    }

    /**
     * Uses long arithmetic so squaring large coordinate gaps cannot overflow int. For example, dx
     * = 480 and dz = 640 give 230400 + 409600 = 640000 = 800 * 800, which counts as within the
     * radius.
     */
    private static boolean isWithinDungeonExclusionRadius(DungeonCenter a, DungeonCenter b) {
        long dx = (long) a.x - (long) b.x;
        long dz = (long) a.z - (long) b.z;
        long radius = MIN_DUNGEON_CENTER_DISTANCE_BLOCKS;
        return dx * dx + dz * dz <= radius * radius;
    }

    /**
     * Holds only horizontal coordinates, since exclusion ignores height.
     */
    private static final class DungeonCenter {
        private final int x;
        private final int z;

        private DungeonCenter(int x, int z) {
            this.x = x;
            this.z = z;
        }
    }
}
