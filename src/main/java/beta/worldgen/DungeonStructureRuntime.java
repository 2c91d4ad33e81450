/*
 * On the end phase of world ticks, every tenth tick, in server worlds where
 * BetaWorldType.isBetaWorld holds and players are present, realizes and places dungeon plans near
 * players. Each pass builds at most one plan for an anchor that has no start or a pending one,
 * recording a failure for empty or too-close plans. It then places up to two planned but unplaced
 * plans inside each player's scan bounds. Two sets stop the same anchor or plan being handled
 * twice in one pass across players, and all lasting state lives in DungeonStructureData.
 */
package beta.worldgen;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234")
public final class DungeonStructureRuntime {
    /**
     * A pass runs when the game time is a multiple of 10, so twice a second at 20 ticks per
     * second.
     */
    private static final long PLACEMENT_PROCESS_INTERVAL_TICKS = 10L;
    private static final int PLAYER_SCAN_RADIUS_CHUNKS = 8;
    private static final int MAX_PENDING_REALIZATIONS_PER_PASS = 1;
    private static final int MAX_PLACEMENTS_PER_PASS = 2;

    private DungeonStructureRuntime() {
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Intentionally empty: dungeon realization is driven by player proximity in onWorldTick.
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.world instanceof ServerWorld)) {
            return;
        }

        ServerWorld world = (ServerWorld) event.world;
        if (!BetaWorldType.isBetaWorld(world)) {
            return;
        }
        if (world.func_217369_A().isEmpty()) {
            return;
        }
        if (world.func_82737_E() % PLACEMENT_PROCESS_INTERVAL_TICKS != 0L) {
            return;
        }

        DungeonConfig config = BetaStructureDirector.DUNGEON_AIR_TEST;
        DungeonStructureData data = DungeonStructureData.get(world);
        int maxReachBlocks = DungeonAirTestAssembler.getMaxDungeonReachBlocks(config);
        Set<Long> handledAnchors = new LinkedHashSet<>();
        Set<Long> handledPlans = new LinkedHashSet<>();
        int realizedCount = 0;
        int placedCount = 0;

        for (ServerPlayerEntity player : world.func_217369_A()) {
            // Stops only when both budgets are used; otherwise later players may still realize or
            // place.
            if (realizedCount >= MAX_PENDING_REALIZATIONS_PER_PASS && placedCount >= MAX_PLACEMENTS_PER_PASS) {
                break;
            }

            // Flooring before the shift keeps negative positions right. For example, x = -0.5
            // floors to -1, and -1 >> 4 is chunk -1.
            int playerChunkX = MathHelper.func_76128_c(player.func_226277_ct_()) >> 4;
            int playerChunkZ = MathHelper.func_76128_c(player.func_226281_cx_()) >> 4;

            // Realize at most one pending plan per pass.
            List<int[]> anchors = DungeonEntrancePlacer.getRelevantAnchors(playerChunkX, playerChunkZ, config, maxReachBlocks);
            for (int[] anchor : anchors) {
                if (realizedCount >= MAX_PENDING_REALIZATIONS_PER_PASS) {
                    break;
                }
                long anchorKey = ChunkKeyUtil.pack(anchor[0], anchor[1]);
                if (!handledAnchors.add(anchorKey)) {
                    continue;
                }
                boolean pending = data.isPendingStart(config.id, anchor[0], anchor[1]);
                // Skips anchors already planned or failed; absent and pending anchors are built.
                if (!pending && data.hasStart(config.id, anchor[0], anchor[1])) {
                    continue;
                }

                DungeonPlan plan = DungeonAirTestAssembler.buildPlan(world, anchor[0], anchor[1], config);
                // Counts attempts rather than successes, so a failed build still uses up the
                // pass's single realization.
                realizedCount++;
                if (plan == null || plan.isEmpty() || !DungeonClusterPlacer.respectsDungeonExclusionRadius(world, data, config, plan)) {
                    data.markFailed(config.id, anchor[0], anchor[1]);
                    continue;
                }
                data.realizeStart(config.id, plan);
            }

            // At least 8 chunks, wider for long reaches. For example, a reach of 200 blocks gives
            // (231) >> 4 = 14 chunks.
            int scanRadiusChunks = Math.max(PLAYER_SCAN_RADIUS_CHUNKS, (maxReachBlocks + 31) >> 4);
            // Inclusive block bounds. For example, player chunk 0 with radius 8 covers x from -128
            // to 143.
            VillageBounds bounds = new VillageBounds(
                (playerChunkX - scanRadiusChunks) * 16,
                (playerChunkZ - scanRadiusChunks) * 16,
                ((playerChunkX + scanRadiusChunks) * 16) + 15,
                ((playerChunkZ + scanRadiusChunks) * 16) + 15
            );

            List<DungeonPlan> plans = data.getPlansForBounds(config.id, bounds);
            for (DungeonPlan plan : plans) {
                if (placedCount >= MAX_PLACEMENTS_PER_PASS) {
                    // Ends the whole pass, so later players get no realization or placement this
                    // time.
                    return;
                }
                long key = ChunkKeyUtil.pack(plan.anchorChunkX, plan.anchorChunkZ);
                if (!handledPlans.add(key)) {
                    continue;
                }
                // Already placed plans get their spawners synced each pass without using the
                // placement budget.
                if (DungeonPiecePlacer.isPlanPlaced(data, config.id, plan)) {
                    DungeonAirTestAssembler.syncPlanSpawners(world, plan);
                    continue;
                }
                if (DungeonOverlapGuard.intersectsStronghold(world, plan.getStructureBounds())) {
                    // Clashing with a stronghold or the exclusion radius marks the start failed
                    // for good.
                    data.markFailed(config.id, plan.anchorChunkX, plan.anchorChunkZ);
                    continue;
                }
                if (!DungeonClusterPlacer.respectsDungeonExclusionRadius(world, data, config, plan)) {
                    data.markFailed(config.id, plan.anchorChunkX, plan.anchorChunkZ);
                    continue;
                }
                if (!DungeonPiecePlacer.canPlaceEntirePlan(world, plan, config)) {
                    // Not marked failed, so the plan is retried on a later pass.
                    continue;
                }
                if (DungeonPiecePlacer.placeEntirePlan(world, plan, data, config.id, config)) {
                    // Only successful placements count toward the limit.
                    DungeonAirTestAssembler.syncPlanSpawners(world, plan);
                    placedCount++;
                }
            }
        }
    }
}
