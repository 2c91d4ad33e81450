/*
 * Checks that a plan's chunks are ready and then places all of its pieces. areChunksAvailable asks
 * the world whether each touched chunk and its eight neighbours are available. placeEntirePlan
 * places every piece. Only if each piece succeeded does it fill the plan's chests and record the
 * plan as placed in VillageStructureData.
 */
package beta.worldgen;

import java.util.Set;

import net.minecraft.world.IWorld;
import net.minecraft.world.gen.WorldGenRegion;
import net.minecraft.world.server.ServerWorld;

public final class VillagePiecePlacer {
    private VillagePiecePlacer() {
    }

    public static boolean canPlaceEntirePlan(WorldGenRegion region, VillagePlan plan) {
        return areChunksAvailable(region, plan.getTouchedChunkKeys());
    }

    public static boolean canPlaceEntirePlan(ServerWorld world, VillagePlan plan) {
        return areChunksAvailable(world, plan.getTouchedChunkKeys());
    }

    public static boolean isPlanPlaced(VillageStructureData villageData, String clusterId, VillagePlan plan) {
        return villageData != null && villageData.isPlanPlaced(clusterId, plan.anchorChunkX, plan.anchorChunkZ);
    }

    /**
     * Every piece is attempted even after a failure; on a partial failure the placed pieces stay
     * in the world, but chests are not filled and the plan is not marked placed.
     */
    public static boolean placeEntirePlan(IWorld world, VillagePlan plan, VillageStructureData villageData, String clusterId) {
        boolean allPlaced = true;
        for (VillagePiece piece : plan.getPieces()) {
            if (!SurfaceStructurePlacer.place(world, piece.site, piece.config)) {
                allPlaced = false;
            }
        }

        if (allPlaced) {
            SurfaceStructurePlacer.populateAbandonedVillagePlanChests(world, plan);
        }

        if (allPlaced && villageData != null) {
            villageData.markPlanPlaced(clusterId, plan.anchorChunkX, plan.anchorChunkZ);
        }

        return allPlaced;
    }

    private static boolean areChunksAvailable(IWorld world, Set<Long> chunkKeys) {
        for (Long chunkKey : chunkKeys) {
            int centerChunkX = ChunkKeyUtil.unpackX(chunkKey);
            int centerChunkZ = ChunkKeyUtil.unpackZ(chunkKey);

            // Require that the whole 3x3 neighborhood around every touched chunk is available.
            for (int offsetX = -1; offsetX <= 1; offsetX++) {
                // Returns false at the first unavailable chunk; neighbouring touched chunks share
                // neighbours, so some chunks are asked more than once.
                for (int offsetZ = -1; offsetZ <= 1; offsetZ++) {
                    if (!chunkIsAvailable(world, centerChunkX + offsetX, centerChunkZ + offsetZ)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    private static boolean chunkIsAvailable(IWorld world, int chunkX, int chunkZ) {
        return world.func_217354_b(chunkX, chunkZ);
    }
}
