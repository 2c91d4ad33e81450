package beta.worldgen;

import net.minecraft.world.IWorld;
import net.minecraft.world.gen.WorldGenRegion;
import net.minecraft.world.server.ServerWorld;

/**
 * Dungeon placer.
 *
 * Important contract: a dungeon plan is placed only after the whole plan is known to be placeable.
 * This placer therefore rejects or accepts the entire dungeon as one unit.
 */
public final class DungeonPiecePlacer {
    private DungeonPiecePlacer() {
    }

    /**
     * Both shorthand overloads use the DUNGEON_AIR_TEST config.
     */
    public static boolean canPlaceEntirePlan(WorldGenRegion region, DungeonPlan plan) {
        return canPlaceEntirePlan(region, plan, BetaStructureDirector.DUNGEON_AIR_TEST);
    }

    public static boolean canPlaceEntirePlan(ServerWorld world, DungeonPlan plan) {
        return canPlaceEntirePlan(world, plan, BetaStructureDirector.DUNGEON_AIR_TEST);
    }

    public static boolean canPlaceEntirePlan(IWorld world, DungeonPlan plan, DungeonConfig config) {
        return DungeonAirTestAssembler.canPlacePlanNow(world, plan, config);
    }

    public static boolean isPlanPlaced(DungeonStructureData data, String clusterId, DungeonPlan plan) {
        // Null data always reads as not placed.
        return data != null && data.isPlanPlaced(clusterId, plan.anchorChunkX, plan.anchorChunkZ);
    }

    public static boolean placeEntirePlan(IWorld world, DungeonPlan plan, DungeonStructureData data, String clusterId, DungeonConfig config) {
        // Placeability is checked again here, so the whole plan is placed or none of it is. It is
        // marked placed only on success. With null data it is placed but never recorded.
        if (!canPlaceEntirePlan(world, plan, config)) {
            return false;
        }

        boolean placed = DungeonAirTestAssembler.placePlan(world, plan, config);
        if (placed && data != null) {
            data.markPlanPlaced(clusterId, plan.anchorChunkX, plan.anchorChunkZ);
        }
        return placed;
    }
}
