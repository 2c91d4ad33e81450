/*
 * Places ancient cities around players once every 10 ticks, in beta worlds where generation is
 * enabled. Each pass walks the world's player list. For each player it first turns nearby anchor
 * chunks that are pending, or that have no start yet, into stored placements. It then tries to
 * build any stored, unplaced placement whose bounds reach into a square scan area around that
 * player. The per-world AncientCityPlacementData holds starts, failures and placed flags between
 * passes. A pass realizes at most one anchor and builds at most one placement, and chunk loading
 * triggers nothing.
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
public final class AncientCityStructureRuntime {

    /**
     * A pass runs only when the value from func_82737_E is a multiple of this, for example 10, 20
     * or 30.
     */
    private static final long PLACEMENT_PROCESS_INTERVAL_TICKS = 10L;
    private static final int PLAYER_SCAN_RADIUS_CHUNKS = 8;
    /**
     * Only ready anchors count toward this cap, including ones that then fail, so a slow build
     * result never uses up the pass.
     */
    private static final int MAX_PENDING_REALIZATIONS_PER_PASS = 1;
    private static final int MAX_PLACEMENTS_PER_PASS = 1;

    private AncientCityStructureRuntime() {
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Intentionally empty.
        // Placement candidates are realized from player proximity only.
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // Only the END phase on a server world is handled, so each qualifying tick does its work
        // once.
        if (event.phase != TickEvent.Phase.END || !(event.world instanceof ServerWorld)) {
            return;
        }

        ServerWorld world = (ServerWorld)event.world;

        if (!BetaWorldType.isBetaWorld(world) ||
            !AncientCityCavernGenerator.isGenerationEnabled() ||
            world.func_217369_A().isEmpty() ||
            (world.func_82737_E() % PLACEMENT_PROCESS_INTERVAL_TICKS) != 0L) {
            return;
        }

        AncientCityConfig config = BetaStructureDirector.ANCIENT_CITY_DEBUG;
        AncientCityPlacementData data = AncientCityPlacementData.get(world);

        // These sets live for the whole pass across all players, so an anchor or placement seen
        // from two nearby players is handled only once.
        Set<Long> handledAnchors = new LinkedHashSet<Long>();
        Set<Long> handledPlacements = new LinkedHashSet<Long>();

        int realizedCount = 0;
        int placedCount = 0;

        for (ServerPlayerEntity player : world.func_217369_A()) {
            // The pass stops only when both caps are full; if just one is full, the other loop may
            // still run for this player.
            if (realizedCount >= MAX_PENDING_REALIZATIONS_PER_PASS &&
                placedCount >= MAX_PLACEMENTS_PER_PASS) {
                return;
            }

            // Flooring before the shift keeps negative positions right: x = -1.5 floors to -2, and
            // -2 >> 4 gives chunk -1.
            int playerChunkX = MathHelper.func_76128_c(player.func_226277_ct_()) >> 4;
            int playerChunkZ = MathHelper.func_76128_c(player.func_226281_cx_()) >> 4;

            List<int[]> anchors = AncientCitySpawnSelector.getRelevantAnchors(
                world.func_72905_C(),
                playerChunkX,
                playerChunkZ,
                config
            );

            for (int[] anchor : anchors) {
                if (realizedCount >= MAX_PENDING_REALIZATIONS_PER_PASS) {
                    break;
                }

                long key = ChunkKeyUtil.pack(anchor[0], anchor[1]);
                boolean pending = data.isPendingStart(config.id, anchor[0], anchor[1]);

                if (!handledAnchors.add(key)) {
                    continue;
                }

                // Anchors that already have a start are skipped unless they are still pending, so
                // a pending start is retried on later passes.
                if (!pending && data.hasStart(config.id, anchor[0], anchor[1])) {
                    continue;
                }

                AncientCityCavernGenerator.PlacementBuildResult result =
                    AncientCityCavernGenerator.buildPlacementIfReady(
                        world,
                        world.func_72905_C(),
                        anchor[0],
                        anchor[1],
                        config
                    );

                // A result that is not ready is not counted and not marked, so the anchor is
                // simply asked again on a later pass.
                if (!result.isReady()) {
                    continue;
                }

                realizedCount++;

                AncientCityPlacement placement = result.getPlacement();
                // A ready result with no placement marks the anchor failed, so it is not rebuilt.
                if (placement == null) {
                    data.markFailed(config.id, anchor[0], anchor[1]);
                    continue;
                }

                if (!AncientCityClusterPlacer.respectsAncientCityExclusionRadius(world, data, config, placement)) {
                    data.markFailed(config.id, anchor[0], anchor[1]);
                    continue;
                }

                data.realizeStart(config.id, placement);
            }

            // The scan radius is at least 8 chunks and grows with the config's reach: a reach of
            // 200 blocks gives (200 + 31) >> 4 = 14 chunks.
            int scanRadiusChunks = Math.max(
                PLAYER_SCAN_RADIUS_CHUNKS,
                (config.getMaxReachBlocks() + 31) >> 4
            );

            // These are inclusive block bounds: the minimum chunk times 16 up to the maximum chunk
            // times 16 plus 15, the last block in that chunk.
            VillageBounds bounds = new VillageBounds(
                (playerChunkX - scanRadiusChunks) * 16,
                (playerChunkZ - scanRadiusChunks) * 16,
                (playerChunkX + scanRadiusChunks) * 16 + 15,
                (playerChunkZ + scanRadiusChunks) * 16 + 15
            );

            List<AncientCityPlacement> placements = data.getPlacementsForBounds(config.id, bounds);

            for (AncientCityPlacement placement : placements) {
                if (placedCount >= MAX_PLACEMENTS_PER_PASS) {
                    return;
                }

                long key = ChunkKeyUtil.pack(placement.anchorChunkX, placement.anchorChunkZ);
                // Placements already handled in this pass, or already marked placed in the data,
                // are passed over.
                if (!handledPlacements.add(key) ||
                    data.isPlacementPlaced(config.id, placement.anchorChunkX, placement.anchorChunkZ)) {
                    continue;
                }

                // Overlapping a stronghold or mineshaft, or breaking the exclusion radius, marks
                // the anchor failed for good.
                if (DungeonOverlapGuard.intersectsStronghold(world, placement.bounds)) {
                    data.markFailed(config.id, placement.anchorChunkX, placement.anchorChunkZ);
                    continue;
                }

                if (DungeonOverlapGuard.intersectsMineshaft(world, placement.bounds)) {
                    data.markFailed(config.id, placement.anchorChunkX, placement.anchorChunkZ);
                    continue;
                }

                if (!AncientCityClusterPlacer.respectsAncientCityExclusionRadius(world, data, config, placement)) {
                    data.markFailed(config.id, placement.anchorChunkX, placement.anchorChunkZ);
                    continue;
                }

                // When canPlaceEntirePlacement or placeEntirePlacement returns false, nothing is
                // marked, so the placement is tried again on a later pass; only a successful
                // placement counts toward the cap.
                if (!AncientCityCavernGenerator.canPlaceEntirePlacement(world, placement)) {
                    continue;
                }

                if (!AncientCityCavernGenerator.placeEntirePlacement(world, placement, data, config.id)) {
                    continue;
                }

                placedCount++;
            }
        }
    }
}
