/*
 * Answers whether a candidate horizontal footprint overlaps a village, a stored plan of a given
 * dungeon id, an ancient city or a stronghold. Each check returns false early on null bounds, or
 * on a world that is neither a ServerWorld nor a WorldGenRegion. The village and ancient-city
 * checks first test plans already recorded in per-world data. They then derive nearby anchors from
 * the world seed and build plans on demand for anchors without a recorded start. Stronghold
 * footprints are built from start chunks read by reflection and kept in a static cache guarded by
 * STRONGHOLD_CACHE_LOCK.
 */
package beta.worldgen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.math.MutableBoundingBox;
import net.minecraft.world.IWorld;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.WorldGenRegion;
import net.minecraft.world.gen.feature.Feature;
import net.minecraft.world.gen.feature.structure.StrongholdStructure;
import net.minecraft.world.gen.feature.structure.StructureStart;
import net.minecraft.world.server.ServerWorld;

public final class DungeonOverlapGuard {
    private static final Object STRONGHOLD_CACHE_LOCK = new Object();
    /**
     * Maps the key from createStrongholdCacheKey to an unmodifiable footprint list. No code in
     * this class removes entries, so each distinct seed and settings combination stays cached for
     * the life of the class.
     */
    private static final Map<String, List<VillageBounds>> STRONGHOLD_BOUNDS_CACHE = new HashMap<>();
    /**
     * Resolved once when the class loads. If it stays null, getStrongholdStartChunks yields no
     * chunks and no stronghold ever overlaps.
     */
    private static final Field STRONGHOLD_COORDS_FIELD = resolveStrongholdCoordsField();

    private DungeonOverlapGuard() {
    }

    public static boolean intersectsVillage(IWorld world, DungeonPlan candidate) {
        // An empty plan has nothing to test, so it never counts as overlapping.
        if (candidate == null || candidate.isEmpty()) {
            return false;
        }
        VillageBounds candidateBounds = candidate.getStructureBounds();
        return intersectsVillageBounds(world, candidateBounds);
    }

    public static boolean intersectsVillageBounds(IWorld world, VillageBounds candidateBounds) {
        if (candidateBounds == null) {
            return false;
        }

        ServerWorld serverWorld = asServerWorld(world);
        if (serverWorld == null) {
            return false;
        }

        ClusterConfig villageConfig = BetaStructureDirector.ABANDONED_VILLAGE_DEBUG;
        VillagePalette palette = BetaStructureDirector.ABANDONED_VILLAGE_PALETTE;
        VillageStructureData villageData = VillageStructureData.get(serverWorld);

        // First pass: villages whose plans are already recorded in world data for the candidate
        // area.
        List<VillagePlan> plannedVillages = villageData.getPlansForBounds(villageConfig.id, palette, candidateBounds);
        for (VillagePlan villagePlan : plannedVillages) {
            VillageBounds villageBounds = villagePlan.getVillageBounds(0);
            if (villageBounds != null && villageBounds.intersects(candidateBounds)) {
                return true;
            }
        }

        // Second pass, for villages not yet recorded. The selector receives the seed and the
        // largest reach a village can have under this config and palette, and picks anchors
        // relevant to the candidate.
        int maxReachBlocks = VillagePlanBuilder.getMaxVillageReachBlocks(villageConfig, palette);
        List<int[]> anchors = VillageSpawnSelector.getRelevantAnchorsForBounds(
                serverWorld.func_72905_C(),
                candidateBounds,
                villageConfig,
                maxReachBlocks
        );
        Set<Long> seen = new LinkedHashSet<>();
        for (int[] anchor : anchors) {
            long key = ChunkKeyUtil.pack(anchor[0], anchor[1]);
            // Each duplicate anchor is tested only once. Anchors that already hold a recorded
            // start are skipped here and left to the stored-plan pass above.
            if (!seen.add(key) || villageData.hasStart(villageConfig.id, anchor[0], anchor[1])) {
                continue;
            }
            // Fetches or builds the plan for an unstarted anchor. A null or empty result means
            // there is no village to test there.
            VillagePlan plannedVillage = VillagePlanBuilder.getOrBuildPlan(serverWorld, villageConfig, palette, anchor[0], anchor[1]);
            if (plannedVillage == null || plannedVillage.isEmpty()) {
                continue;
            }
            VillageBounds villageBounds = plannedVillage.getVillageBounds(0);
            if (villageBounds != null && villageBounds.intersects(candidateBounds)) {
                return true;
            }
        }

        return false;
    }

    public static boolean intersectsDungeon(IWorld world, VillageBounds candidateBounds, String dungeonId) {
        if (candidateBounds == null) {
            return false;
        }

        ServerWorld serverWorld = asServerWorld(world);
        if (serverWorld == null) {
            return false;
        }

        DungeonStructureData dungeonData = DungeonStructureData.get(serverWorld);
        // Every returned plan is still intersected with the candidate below, so this lookup only
        // has to narrow the set.
        List<DungeonPlan> dungeons = dungeonData.getPlansForBounds(dungeonId, candidateBounds);
        for (DungeonPlan dungeonPlan : dungeons) {
            VillageBounds dungeonBounds = dungeonPlan.getStructureBounds();
            if (dungeonBounds != null && dungeonBounds.intersects(candidateBounds)) {
                return true;
            }
        }
        return false;
    }

    public static boolean intersectsMineshaft(IWorld world, VillageBounds candidateBounds) {
        return intersectsDungeon(world, candidateBounds, BetaStructureDirector.MINESHAFT.id);
    }

    public static boolean intersectsAncientCity(IWorld world, VillageBounds candidateBounds) {
        // While ancient city generation is disabled, no city can overlap the candidate.
        if (candidateBounds == null || !AncientCityCavernGenerator.isGenerationEnabled()) {
            return false;
        }

        ServerWorld serverWorld = asServerWorld(world);
        if (serverWorld == null) {
            return false;
        }

        AncientCityConfig config = BetaStructureDirector.ANCIENT_CITY_DEBUG;
        AncientCityPlacementData placementData = AncientCityPlacementData.get(serverWorld);
        List<AncientCityPlacement> plannedPlacements = placementData.getPlacementsForBounds(config.id, candidateBounds);
        for (AncientCityPlacement placement : plannedPlacements) {
            if (placement != null && placement.bounds != null && placement.bounds.intersects(candidateBounds)) {
                return true;
            }
        }

        List<int[]> anchors = AncientCitySpawnSelector.getRelevantAnchorsForBounds(
                serverWorld.func_72905_C(),
                candidateBounds,
                config
        );
        Set<Long> seen = new LinkedHashSet<>();
        for (int[] anchor : anchors) {
            long key = ChunkKeyUtil.pack(anchor[0], anchor[1]);
            // Same de-duplication as the village pass. Anchors with a recorded start were already
            // covered by the placement lookup above.
            if (!seen.add(key) || placementData.hasStart(config.id, anchor[0], anchor[1])) {
                continue;
            }

            // Only placements reported as ready are considered. An anchor that is not ready is
            // skipped rather than treated as an overlap.
            AncientCityCavernGenerator.PlacementBuildResult result = AncientCityCavernGenerator.buildPlacementIfReady(
                    serverWorld,
                    serverWorld.func_72905_C(),
                    anchor[0],
                    anchor[1],
                    config,
                    true
            );
            if (!result.isReady()) {
                continue;
            }

            AncientCityPlacement placement = result.getPlacement();
            if (placement == null || placement.bounds == null) {
                continue;
            }
            // A placement rejected by the exclusion-radius check against recorded cities is
            // ignored, so it cannot block the candidate.
            if (!AncientCityClusterPlacer.respectsAncientCityExclusionRadius(serverWorld, placementData, config, placement)) {
                continue;
            }
            if (placement.bounds.intersects(candidateBounds)) {
                return true;
            }
        }

        return false;
    }

    public static boolean intersectsStronghold(IWorld world, VillageBounds candidateBounds) {
        if (candidateBounds == null) {
            return false;
        }

        ServerWorld serverWorld = asServerWorld(world);
        if (serverWorld == null) {
            return false;
        }

        ChunkGenerator<?> chunkGenerator = serverWorld.func_72863_F().func_201711_g();
        // A missing generator, or a failed func_202090_b() check for Feature.field_202335_m, means
        // strongholds are not tested and the answer is false.
        if (chunkGenerator == null || !chunkGenerator.func_202090_b().func_205004_a(Feature.field_202335_m)) {
            return false;
        }

        List<VillageBounds> strongholdBounds = getStrongholdBounds(serverWorld, chunkGenerator);
        for (VillageBounds stronghold : strongholdBounds) {
            if (stronghold != null && stronghold.intersects(candidateBounds)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Any other IWorld type yields null, which makes every public check here answer false.
     */
    private static ServerWorld asServerWorld(IWorld world) {
        if (world instanceof ServerWorld) {
            return (ServerWorld) world;
        }
        if (world instanceof WorldGenRegion) {
            return ((WorldGenRegion) world).func_201672_e();
        }
        return null;
    }

    /**
     * The lookup and the store each hold the lock, but the build runs outside it, so two threads
     * may build the same key at once. Whichever stores second finds the first list and returns
     * that one, so all callers share one list per key.
     */
    private static List<VillageBounds> getStrongholdBounds(ServerWorld world, ChunkGenerator<?> chunkGenerator) {
        String cacheKey = createStrongholdCacheKey(world, chunkGenerator);
        synchronized (STRONGHOLD_CACHE_LOCK) {
            List<VillageBounds> cached = STRONGHOLD_BOUNDS_CACHE.get(cacheKey);
            if (cached != null) {
                return cached;
            }
        }

        List<VillageBounds> computed = buildStrongholdBounds(world, chunkGenerator);
        synchronized (STRONGHOLD_CACHE_LOCK) {
            List<VillageBounds> existing = STRONGHOLD_BOUNDS_CACHE.get(cacheKey);
            if (existing != null) {
                return existing;
            }
            STRONGHOLD_BOUNDS_CACHE.put(cacheKey, computed);
            return computed;
        }
    }

    private static List<VillageBounds> buildStrongholdBounds(ServerWorld world, ChunkGenerator<?> chunkGenerator) {
        ChunkPos[] startChunks = getStrongholdStartChunks(world, chunkGenerator);
        // No start chunks, including when the reflective field was not found, produces an empty
        // list, and that empty list is cached for this key like any other.
        if (startChunks.length == 0) {
            return Collections.emptyList();
        }

        List<VillageBounds> bounds = new ArrayList<>(startChunks.length);
        for (ChunkPos startChunk : startChunks) {
            VillageBounds strongholdBounds = buildStrongholdBounds(world, chunkGenerator, startChunk);
            if (strongholdBounds != null) {
                bounds.add(strongholdBounds);
            }
        }
        // Starts that yield no footprint are dropped, so the list can be shorter than the
        // start-chunk array.
        return Collections.unmodifiableList(bounds);
    }

    private static VillageBounds buildStrongholdBounds(ServerWorld world, ChunkGenerator<?> chunkGenerator, ChunkPos startChunk) {
        if (startChunk == null) {
            return null;
        }

        // Creates a fresh StructureStart for the chunk from MutableBoundingBox.func_78887_a() and
        // reference 0. func_214625_a then fills it, using the biome sampled at func_180334_c() + 9
        // and func_180333_d() + 9 with y 0.
        StructureStart start = Feature.field_202335_m.func_214557_a().create(
                Feature.field_202335_m,
                startChunk.field_77276_a,
                startChunk.field_77275_b,
                MutableBoundingBox.func_78887_a(),
                0,
                chunkGenerator.func_202089_c()
        );
        Biome biome = world.func_225523_d_().func_226836_a_(new BlockPos(startChunk.func_180334_c() + 9, 0, startChunk.func_180333_d() + 9));
        start.func_214625_a(
                chunkGenerator,
                world.func_184163_y(),
                startChunk.field_77276_a,
                startChunk.field_77275_b,
                biome
        );

        // When func_75069_d() is false, this start chunk contributes no footprint.
        if (!start.func_75069_d()) {
            return null;
        }

        MutableBoundingBox boundingBox = start.func_75071_a();
        // Four of the box's fields are turned into a VillageBounds, the same two-dimensional
        // bounds type every other check here intersects against.
        return boundingBox == null
                ? null
                : new VillageBounds(
                        boundingBox.field_78897_a,
                        boundingBox.field_78896_c,
                        boundingBox.field_78893_d,
                        boundingBox.field_78892_f
                );
    }

    private static ChunkPos[] getStrongholdStartChunks(ServerWorld world, ChunkGenerator<?> chunkGenerator) {
        if (STRONGHOLD_COORDS_FIELD == null) {
            return new ChunkPos[0];
        }

        // Holding the shared structure object's monitor keeps the func_211405_a call and the
        // reflective read together, so no other thread's call can run between them. The array is
        // cloned so callers receive their own copy.
        synchronized (Feature.field_202335_m) {
            Feature.field_202335_m.func_211405_a(world, chunkGenerator, new BlockPos(0, 0, 0), 0, false);
            try {
                ChunkPos[] coords = (ChunkPos[]) STRONGHOLD_COORDS_FIELD.get(Feature.field_202335_m);
                return coords == null ? new ChunkPos[0] : coords.clone();
            } catch (IllegalAccessException ignored) {
                return new ChunkPos[0];
            }
        }
    }

    private static String createStrongholdCacheKey(ServerWorld world, ChunkGenerator<?> chunkGenerator) {
        // Joins the seed, the generator and provider class names and three generator-settings
        // values with '|'. Worlds that agree on all six share one cached stronghold list.
        return world.func_72905_C()
                + "|" + chunkGenerator.getClass().getName()
                + "|" + chunkGenerator.func_202090_b().getClass().getName()
                + "|" + chunkGenerator.func_201496_a_().func_202172_d()
                + "|" + chunkGenerator.func_201496_a_().func_202176_e()
                + "|" + chunkGenerator.func_201496_a_().func_202175_f();
    }

    private static Field resolveStrongholdCoordsField() {
        // Names are tried in order, and the first one declared on StrongholdStructure is made
        // accessible and returned. If neither name exists, the method returns null.
        String[] candidateNames = new String[] {"field_75057_g", "structureCoords"};
        for (String name : candidateNames) {
            try {
                Field field = StrongholdStructure.class.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (ReflectiveOperationException ignored) {
                // Try the next candidate name.
            }
        }
        return null;
    }
}
