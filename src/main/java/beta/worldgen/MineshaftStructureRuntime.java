/*
 * Drives mineshaft generation from the server world tick, in two stages per player. On the END
 * phase of every tenth tick, in a beta world with players, it scans a 17x17 chunk square around
 * each player and builds a plan for at most one new anchor chunk, recording it or marking it
 * failed. It then tries to place stored plans whose bounds overlap that square, up to two per
 * pass. Progress lives in DungeonStructureData, while per-pass sets keep overlapping player
 * squares from handling an anchor or plan twice. The chunk-load handler is subscribed but empty.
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
public final class MineshaftStructureRuntime {

    /**
     * The tick check passes only when game time modulo this value is zero, for example at ticks 0,
     * 10 and 20.
     */
    private static final long PLACEMENT_PROCESS_INTERVAL_TICKS = 10L;
    private static final int PLAYER_SCAN_RADIUS_CHUNKS = 8;
    /**
     * Each build attempt counts against this budget whether or not it yields a usable plan.
     */
    private static final int MAX_PENDING_REALIZATIONS_PER_PASS = 1;
    private static final int MAX_PLACEMENTS_PER_PASS = 2;

    private MineshaftStructureRuntime() {}

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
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
        // With no players there is nothing to scan around, so the pass is skipped.
        if (world.func_217369_A().isEmpty()) {
            return;
        }
        // Only process every few ticks to spread the work out.
        if ((world.func_82737_E() % PLACEMENT_PROCESS_INTERVAL_TICKS) != 0L) {
            return;
        }

        MineshaftConfig config = BetaStructureDirector.MINESHAFT;
        DungeonStructureData data = DungeonStructureData.get(world);
        Set<Long> handledAnchors = new LinkedHashSet<Long>();
        Set<Long> handledPlans = new LinkedHashSet<Long>();
        int realizedCount = 0;
        int placedCount = 0;

        for (ServerPlayerEntity player : world.func_217369_A()) {
            // Stops the whole pass only when both the build budget and the placement budget are
            // spent. If only one is spent, later players can still use the other.
            if (realizedCount >= MAX_PENDING_REALIZATIONS_PER_PASS
                    && placedCount >= MAX_PLACEMENTS_PER_PASS) {
                return;
            }

            // Flooring before the shift puts negative coordinates in the right chunk. For example,
            // x = -0.5 floors to -1, and -1 >> 4 gives chunk -1, while truncation would give chunk
            // 0.
            int playerChunkX = MathHelper.func_76128_c(player.func_226277_ct_()) >> 4;
            int playerChunkZ = MathHelper.func_76128_c(player.func_226281_cx_()) >> 4;

            for (int chunkX = playerChunkX - PLAYER_SCAN_RADIUS_CHUNKS;
                 chunkX <= playerChunkX + PLAYER_SCAN_RADIUS_CHUNKS;
                 chunkX++) {
                // The inner loop condition and the break below both end the scan once the build
                // budget is used up.
                for (int chunkZ = playerChunkZ - PLAYER_SCAN_RADIUS_CHUNKS;
                     chunkZ <= playerChunkZ + PLAYER_SCAN_RADIUS_CHUNKS && realizedCount < MAX_PENDING_REALIZATIONS_PER_PASS;
                     chunkZ++) {
                    long anchorKey = ChunkKeyUtil.pack(chunkX, chunkZ);
                    // Set.add returns false for an anchor already seen in this pass, for example
                    // when two nearby players share chunks.
                    if (!handledAnchors.add(anchorKey)) {
                        continue;
                    }
                    if (data.hasStart(config.id, chunkX, chunkZ)) {
                        continue;
                    }
                    // The attempt test takes only the world seed, the chunk coordinates and the
                    // config, so the same chunk gives the same answer on every pass.
                    if (!isAttemptChunk(world.func_72905_C(), chunkX, chunkZ, config)) {
                        continue;
                    }

                    DungeonPlan plan = MineshaftGraphGenerator.buildPlan(world, chunkX, chunkZ, config);
                    // Counted before the result is checked, so a failed build still uses up this
                    // pass's single build slot.
                    realizedCount++;
                    if (plan == null || plan.isEmpty()
                            || !MineshaftClusterPlacer.respectsMineshaftExclusionRadius(world, data, config, plan)) {
                        // An empty or null plan, or one that breaks the exclusion radius, is
                        // recorded as failed under this anchor rather than stored.
                        data.markFailed(config.id, chunkX, chunkZ);
                        continue;
                    }

                    data.realizeStart(config.id, plan);
                }

                if (realizedCount >= MAX_PENDING_REALIZATIONS_PER_PASS) {
                    break;
                }
            }

            // Block bounds that cover the scanned chunk square. For player chunk (0,0) they run
            // from -128 to 143 on both axes.
            VillageBounds bounds = new VillageBounds(
                    (playerChunkX - PLAYER_SCAN_RADIUS_CHUNKS) * 16,
                    (playerChunkZ - PLAYER_SCAN_RADIUS_CHUNKS) * 16,
                    (playerChunkX + PLAYER_SCAN_RADIUS_CHUNKS) * 16 + 15,
                    (playerChunkZ + PLAYER_SCAN_RADIUS_CHUNKS) * 16 + 15
            );
            List<DungeonPlan> plans = data.getPlansForBounds(config.id, bounds);
            for (DungeonPlan plan : plans) {
                if (placedCount >= MAX_PLACEMENTS_PER_PASS) {
                    return;
                }

                // Plans are identified by their anchor chunk. A plan found through several
                // players' bounds is handled once per pass.
                long key = ChunkKeyUtil.pack(plan.anchorChunkX, plan.anchorChunkZ);
                if (!handledPlans.add(key)) {
                    continue;
                }
                if (data.isPlanPlaced(config.id, plan.anchorChunkX, plan.anchorChunkZ)) {
                    continue;
                }

                // The overlap and exclusion checks run again at placement time, since other
                // structures may have appeared after the plan was stored.
                if (DungeonOverlapGuard.intersectsStronghold(world, plan.getStructureBounds())) {
                    data.markFailed(config.id, plan.anchorChunkX, plan.anchorChunkZ);
                    continue;
                }
                if (DungeonOverlapGuard.intersectsAncientCity(world, plan.getStructureBounds())) {
                    data.markFailed(config.id, plan.anchorChunkX, plan.anchorChunkZ);
                    continue;
                }
                if (!MineshaftClusterPlacer.respectsMineshaftExclusionRadius(world, data, config, plan)) {
                    data.markFailed(config.id, plan.anchorChunkX, plan.anchorChunkZ);
                    continue;
                }

                // A plan counts as placed only if both calls return true. Otherwise it is neither
                // marked placed nor failed, so a later pass can try it again.
                if (MineshaftGraphGenerator.canPlacePlanNow(world, plan) && MineshaftGraphGenerator.placePlan(world, plan)) {
                    data.markPlanPlaced(config.id, plan.anchorChunkX, plan.anchorChunkZ);
                    placedCount++;
                }
            }
        }
    }

    /**
     * Delegates to MineshaftClusterPlacer, so the runtime and any other caller share one attempt
     * rule.
     */
    public static boolean isAttemptChunk(long worldSeed, int anchorChunkX, int anchorChunkZ, MineshaftConfig config) {
        return MineshaftClusterPlacer.isAttemptChunk(worldSeed, anchorChunkX, anchorChunkZ, config);
    }
}
