/*
 * Drives village generation from the server world tick: every tenth tick on a beta world with
 * players, it looks for candidate anchors around each player, plans and checks at most one new
 * village per pass, and places up to two stored plans. Planning results are written to
 * VillageStructureData, and the placement step reads them back by bounds around each player. An
 * anchor whose start exists and is not PENDING is skipped, so a failed start is never planned
 * again.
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
public final class VillageStructureRuntime {
    /**
     * The whole handler runs only when world time is a multiple of this.
     */
    private static final long PENDING_PROCESS_INTERVAL_TICKS = 10L;
    /**
     * Lower bound in chunks for the placement scan; the radius grows with the village reach.
     */
    private static final int PLAYER_SCAN_RADIUS_CHUNKS = 8;
    /**
     * The counters checked against these limits are shared by all players, so they are totals per
     * pass, not per player.
     */
    private static final int MAX_PENDING_REALIZATIONS_PER_PASS = 1;
    private static final int MAX_PLACEMENTS_PER_PASS = 2;

    private VillageStructureRuntime() {
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Deliberately no runtime block mutation on chunk load here.
        // Final planning happens on world tick and is cooldown-gated.
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // Only the END phase on server worlds is handled, so each world does this work at most
        // once per tick.
        if (event.phase != TickEvent.Phase.END || !(event.world instanceof ServerWorld)) {
            return;
        }

        ServerWorld world = (ServerWorld) event.world;
        if (!BetaWorldType.isBetaWorld(world) || world.func_217369_A().isEmpty()) {
            return;
        }

        if (world.func_82737_E() % PENDING_PROCESS_INTERVAL_TICKS != 0L) {
            return;
        }

        ClusterConfig config = BetaStructureDirector.ABANDONED_VILLAGE_DEBUG;
        VillageStructureData data = VillageStructureData.get(world);
        int maxReachBlocks = VillagePlanBuilder.getMaxVillageReachBlocks(config, BetaStructureDirector.ABANDONED_VILLAGE_PALETTE);
        // Packed anchor and plan coordinates already handled this pass, so players near each other
        // don't repeat work.
        Set<Long> handledAnchors = new LinkedHashSet<Long>();
        Set<Long> handledPlans = new LinkedHashSet<Long>();
        int realizedCount = 0;
        int placedCount = 0;

        for (ServerPlayerEntity player : world.func_217369_A()) {
            // Stops early only when both budgets are used up; if either has room, the next player
            // is still processed.
            if (realizedCount >= MAX_PENDING_REALIZATIONS_PER_PASS && placedCount >= MAX_PLACEMENTS_PER_PASS) {
                break;
            }

            // Flooring and then shifting by 4 gives the chunk; for example, x = -5.3 floors to -6,
            // and -6 >> 4 is -1.
            int playerChunkX = MathHelper.func_76128_c(player.func_226277_ct_()) >> 4;
            int playerChunkZ = MathHelper.func_76128_c(player.func_226281_cx_()) >> 4;

            List<int[]> anchors = VillageSpawnSelector.getRelevantAnchors(
                world.func_72905_C(),
                playerChunkX,
                playerChunkZ,
                config,
                maxReachBlocks
            );
            for (int[] anchor : anchors) {
                if (realizedCount >= MAX_PENDING_REALIZATIONS_PER_PASS) {
                    break;
                }

                long anchorKey = ChunkKeyUtil.pack(anchor[0], anchor[1]);
                boolean pendingAnchor = data.isPendingStart(config.id, anchor[0], anchor[1]);
                // Skips anchors seen this pass and anchors with a PLANNED or FAILED start; PENDING
                // starts are still planned.
                if (!handledAnchors.add(anchorKey) || (!pendingAnchor && data.hasStart(config.id, anchor[0], anchor[1]))) {
                    continue;
                }

                VillagePlan plan = VillagePlanBuilder.getOrBuildPlan(
                    world,
                    config,
                    BetaStructureDirector.ABANDONED_VILLAGE_PALETTE,
                    anchor[0],
                    anchor[1]
                );
                if (plan == null) {
                    continue;
                }

                // Counted before the checks, so a plan that then fails still uses this pass's
                // single planning slot.
                realizedCount++;

                // Any failing check marks the anchor FAILED, after which realizeStart refuses it
                // for good.
                if (plan.isEmpty() || !VillagePlanValidator.isValid(plan, config)
                    || VillageClusterPlacer.intersectsRegisteredVillage(world, data, config, BetaStructureDirector.ABANDONED_VILLAGE_PALETTE, plan)
                    || !VillageClusterPlacer.respectsVillageExclusionRadius(world, data, config, BetaStructureDirector.ABANDONED_VILLAGE_PALETTE, plan)
                    || DungeonOverlapGuard.intersectsDungeon(world, plan.getVillageBounds(0), BetaStructureDirector.DUNGEON_AIR_TEST.id)) {
                    data.markFailed(config.id, anchor[0], anchor[1]);
                    continue;
                }

                data.realizeStart(config.id, plan);
            }

            // Adds 31 blocks before converting to chunks; for example, a reach of 200 blocks gives
            // 231 >> 4 = 14 chunks, which is used because it exceeds 8.
            int scanRadiusChunks = Math.max(PLAYER_SCAN_RADIUS_CHUNKS, (maxReachBlocks + 31) >> 4);
            VillageBounds scanBounds = new VillageBounds(
                (playerChunkX - scanRadiusChunks) * 16,
                (playerChunkZ - scanRadiusChunks) * 16,
                (playerChunkX + scanRadiusChunks) * 16 + 15,
                (playerChunkZ + scanRadiusChunks) * 16 + 15
            );
            List<VillagePlan> plans = data.getPlansForBounds(
                config.id,
                BetaStructureDirector.ABANDONED_VILLAGE_PALETTE,
                scanBounds
            );
            for (VillagePlan plan : plans) {
                if (placedCount >= MAX_PLACEMENTS_PER_PASS) {
                    // Returns rather than breaking, so once two placements are done no further
                    // players are scanned in this pass.
                    return;
                }

                long planKey = ChunkKeyUtil.pack(plan.anchorChunkX, plan.anchorChunkZ);
                if (!handledPlans.add(planKey)) {
                    continue;
                }

                if (VillagePiecePlacer.isPlanPlaced(data, config.id, plan)) {
                    continue;
                }

                // Rechecked just before placing; a dungeon overlap or an exclusion-radius breach
                // fails the start permanently.
                if (DungeonOverlapGuard.intersectsDungeon(world, plan.getVillageBounds(0), BetaStructureDirector.DUNGEON_AIR_TEST.id)) {
                    data.markFailed(config.id, plan.anchorChunkX, plan.anchorChunkZ);
                    continue;
                }

                if (!VillageClusterPlacer.respectsVillageExclusionRadius(world, data, config, BetaStructureDirector.ABANDONED_VILLAGE_PALETTE, plan)) {
                    data.markFailed(config.id, plan.anchorChunkX, plan.anchorChunkZ);
                    continue;
                }

                // A plan that cannot be placed yet stays PLANNED and is tried again on a later
                // pass.
                if (!VillagePiecePlacer.canPlaceEntirePlan(world, plan)) {
                    continue;
                }

                // Only successful placements count toward the limit.
                if (VillagePiecePlacer.placeEntirePlan(world, plan, data, config.id)) {
                    placedCount++;
                }
            }
        }
    }
}
