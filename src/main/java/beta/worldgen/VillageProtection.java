/*
 * Works out which block columns around a chunk belong to nearby village pieces, so generation can
 * ask whether a column is protected. forChunk widens the chunk by a margin and asks the spawn
 * selector for anchors whose reach touches that area. It fetches or builds each anchor's plan once
 * and keeps the affected bounds of the pieces that overlap the area, wrapping them in a
 * ProtectionContext.
 */
package beta.worldgen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.gen.WorldGenRegion;

public final class VillageProtection {
    /**
     * Blocks added on every side of the chunk so that pieces just outside it are still caught.
     */
    private static final int SURFACE_SPILL_MARGIN = 16;

    private VillageProtection() {
    }

    public static ProtectionContext forChunk(WorldGenRegion region, int chunkX, int chunkZ, ClusterConfig clusterConfig, VillagePalette palette) {
        // Example: chunk (1, 2) gives a query box of x 0..47 and z 16..63, which is the chunk's 16
        // columns plus 16 on each side.
        int minX = chunkX * 16 - SURFACE_SPILL_MARGIN;
        int minZ = chunkZ * 16 - SURFACE_SPILL_MARGIN;
        int maxX = chunkX * 16 + 15 + SURFACE_SPILL_MARGIN;
        int maxZ = chunkZ * 16 + 15 + SURFACE_SPILL_MARGIN;
        VillageBounds queryBounds = new VillageBounds(minX, minZ, maxX, maxZ);
        List<VillageBounds> protectedBounds = new ArrayList<VillageBounds>();
        int maxReachBlocks = VillagePlanBuilder.getMaxVillageReachBlocks(clusterConfig, palette);
        List<int[]> anchors = VillageSpawnSelector.getRelevantAnchorsForBounds(
            region.func_72905_C(),
            queryBounds,
            clusterConfig,
            maxReachBlocks
        );
        // Packed anchor keys stop the same plan from being built or collected twice if an anchor
        // is listed more than once.
        Set<Long> handledAnchors = new LinkedHashSet<Long>();
        for (int[] anchor : anchors) {
            long key = ChunkKeyUtil.pack(anchor[0], anchor[1]);
            if (!handledAnchors.add(Long.valueOf(key))) {
                continue;
            }
            VillagePlan plan = VillagePlanBuilder.getOrBuildPlan(
                region,
                clusterConfig,
                palette,
                anchor[0],
                anchor[1]
            );
            // A null or empty plan adds nothing.
            if (plan != null && !plan.isEmpty()) {
                collectProtectedBounds(plan, queryBounds, protectedBounds);
            }
        }
        return new ProtectionContext(protectedBounds);
    }

    private static void collectProtectedBounds(VillagePlan plan, VillageBounds queryBounds, List<VillageBounds> protectedBounds) {
        for (VillagePiece piece : plan.getPieces()) {
            VillageBounds bounds = piece.getAffectedBounds();
            if (bounds.intersects(queryBounds)) {
                protectedBounds.add(bounds);
            }
        }
    }

    public static final class ProtectionContext {
        private static final ProtectionContext EMPTY = new ProtectionContext(Collections.<VillageBounds>emptyList());

        private final List<VillageBounds> protectedBounds;

        private ProtectionContext(List<VillageBounds> protectedBounds) {
            this.protectedBounds = protectedBounds;
        }

        public static ProtectionContext empty() {
            return EMPTY;
        }

        /**
         * The test is inclusive on all four edges and done by a linear scan, so an empty context
         * never protects any column.
         */
        public boolean isProtected(int x, int z) {
            for (VillageBounds bounds : this.protectedBounds) {
                if (x >= bounds.minX && x <= bounds.maxX && z >= bounds.minZ && z <= bounds.maxZ) {
                    return true;
                }
            }
            return false;
        }

        public boolean isEmpty() {
            return this.protectedBounds.isEmpty();
        }
    }
}
