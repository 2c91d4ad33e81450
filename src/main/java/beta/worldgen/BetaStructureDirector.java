package beta.worldgen;

import java.util.Random;

import net.minecraft.world.gen.WorldGenRegion;

/**
 * Structure scheduler.
 *
 * Do not add structure-specific rules here.
 * This class only answers: "when each structure family runs?"
 */
public class BetaStructureDirector {

    // Debug switch for dungeon placement near spawn.
    private static final boolean DUNGEON_DEBUG_AIR_PLACEMENT = false;

    // Debug switch for mineshaft: build between these world Y levels.
    private static final boolean MINESHAFT_DEBUG_HEIGHT = false;
    /**
     * TOP_Y must stay above BOTTOM_Y; the band spans 180 - 130 = 50 world levels.
     */
    private static final int MINESHAFT_DEBUG_TOP_Y = 180;
    private static final int MINESHAFT_DEBUG_BOTTOM_Y = 130;

    /**
     * Debug dungeon start level, above the top of the mineshaft debug band at 180.
     */
    private static final int DUNGEON_DEBUG_AIR_START_Y = 200;

    /**
     * Passed as the first DungeonConfig argument, so changing it changes the id that
     * DUNGEON_AIR_TEST carries.
     */
    private static final String DUNGEON_STRUCTURE_VERSION = "dungeon_surface_test_v12_terrain";

    /*
     * Special structures. Each entry names its template; the shared numeric
     * settings live in the factory methods below.
     */

    // Variant A: chest inside.
    public static final SurfaceStructureConfig BIGHOUSE_01_WITH = bigHouseCfg(
        // Template resource name.
        "abandoned_village_bighouse_01_with_chest",
        // allowTreeClear.
        true);

    // Variant B: no chest.
    public static final SurfaceStructureConfig BIGHOUSE_01_NO = bigHouseCfg(
        // no-chest version of BIGHOUSE_01_WITH.
        "abandoned_village_bighouse_01_without_chest",
        // allowTreeClear.
        true);

    // Variant A: chest inside.
    public static final SurfaceStructureConfig BIGHOUSE_02_WITH = bigHouseCfg(
        // Template resource name.
        "abandoned_village_bighouse_02_with_chest",
        // allowTreeClear.
        true);

    // Variant B: no chest.
    public static final SurfaceStructureConfig BIGHOUSE_02_NO = bigHouseCfg(
        // no-chest version of BIGHOUSE_02_WITH.
        "abandoned_village_bighouse_02_without_chest",
        // allowTreeClear.
        true);

    // Small village houses.

    // Variant A: chest inside.
    public static final SurfaceStructureConfig SMALLHOUSE_01_WITH = smallHouseCfg(
        // Template resource name.
        "abandoned_village_smallhouse_01_with_chest",
        // sideExtPadding.
        3,
        // allowTreeClear.
        true);

    // Variant B: no chest.
    public static final SurfaceStructureConfig SMALLHOUSE_01_NO = smallHouseCfg(
        // no-chest version of SMALLHOUSE_01_WITH.
        "abandoned_village_smallhouse_01_without_chest",
        // sideExtPadding.
        3,
        // allowTreeClear.
        true);

    // Variant A: chest inside.
    public static final SurfaceStructureConfig SMALLHOUSE_02_WITH = smallHouseCfg(
        // Template resource name.
        "abandoned_village_smallhouse_02_with_chest",
        // sideExtPadding.
        2,
        // allowTreeClear.
        true);

    // Variant B: no chest.
    public static final SurfaceStructureConfig SMALLHOUSE_02_NO = smallHouseCfg(
        // no-chest version of SMALLHOUSE_02_WITH.
        "abandoned_village_smallhouse_02_without_chest",
        // sideExtPadding.
        2,
        // allowTreeClear.
        true);

    /**
     * Chest variant of the tower; TOWER_NO shares every setting except the template.
     */
    public static final SurfaceStructureConfig TOWER_WITH = towerCfg(
        // Template resource name.
        "abandoned_village_tower_with_chest",
        // allowTreeClear.
        true);

    public static final SurfaceStructureConfig TOWER_NO = towerCfg(
        // no-chest version of TOWER_WITH.
        "abandoned_village_tower_without_chest",
        // allowTreeClear.
        true);

    /**
     * The palette takes this single config rather than an array, so the well has no chest and
     * no-chest pair.
     */
    public static final SurfaceStructureConfig WELL = wellCfg(
        // Well template resource name. Used directly, no with/no choice.
        "abandoned_village_well");

    /* Dungeon config. Edit this constant for dungeon tuning: template ids
       (entrance, stairs, hall, room) followed by the numeric placement
       settings. */
    public static final DungeonConfig DUNGEON_AIR_TEST = new DungeonConfig(
        DUNGEON_STRUCTURE_VERSION,
        "dungeon_entrance_01",
        "dungeon_stairs_01",
        "dungeon_hall_01",
        "dungeon_room_01",
        20,
        8,
        0,
        2,
        40,
        96,
        3,
        0,
        8,
        7,
        false,
        1);

    /* Ancient city, cavern profile. */
    public static final AncientCityConfig ANCIENT_CITY = new AncientCityConfig(
        "ancient_city_cavern_v1",
        // tileSpacing / roofCeilRadius / wallRingN
        36, 12, 4,
        // cavernY / cavernYJitter / cavernRadiusXZ
        64, 14, 20,
        // walkableExpan / airClear / feetSlabRadius / plazaInstances / plazaMaxRadius
        9, 12, 20, 34, 24,
        // wingCount / wingMargin / wingMaxCount / boneCount / boneFreeColumn
        40, 10, 4, 6, 26,
        // filler density knobs
        16, 4, 6);

    /* Debug profile of the ancient city cavern. */
    public static final AncientCityConfig ANCIENT_CITY_DEBUG = new AncientCityConfig(
        "ancient_city_cavern_debug_v1",
        // tileSpacing / roofCeilRadius / wallRingN
        38, 12, 4,
        // cavernY / cavernYJitter / cavernRadiusXZ
        56, 8, 20,
        // walkableExpan / airClear / feetSlabRadius / plazaInstances / plazaMaxRadius
        9, 12, 20, 34, 24,
        // wingCount / wingMargin / wingMaxCount / boneCount / boneFreeColumn
        40, 10, 4, 6, 26,
        // filler density knobs
        16, 6, 6);

    /* v1 mineshaft knobs: templates followed by the numeric generation settings. */
    public static final MineshaftConfig MINESHAFT = new MineshaftConfig(
        "mineshaft_v1",
        // Piece templates.
        "mineshaft_cross01", "mineshaft_corridor01_rails", "mineshaft_corridor01_norails",
        "mineshaft_corridor01_spider", "mineshaft_room01", "mineshaft_stairs01",
        // roomProb / corridorParts / roomMinParts / roomMaxParts
        0.004D, 400, 12, 50,
        // seedMarginXZ / searchRadiusChunks / gridSpacing / minDistanceFromSpawn / maxDistanceFromSpawn
        140, 3, 7, 8, 1,
        // path carving settings
        12, 0.4D,
        0.7D, false);

    /* Palette-driven village floors: big houses, small houses, towers and the well. */
    public static final VillagePalette ABANDONED_VILLAGE_PALETTE = new VillagePalette(
        new SurfaceStructureConfig[] {
            BIGHOUSE_01_WITH, BIGHOUSE_01_NO, BIGHOUSE_02_WITH, BIGHOUSE_02_NO
        },
        new SurfaceStructureConfig[] {
            SMALLHOUSE_01_WITH, SMALLHOUSE_01_NO, SMALLHOUSE_02_WITH, SMALLHOUSE_02_NO
        },
        new SurfaceStructureConfig[] {
            TOWER_WITH, TOWER_NO
        },
        WELL);

    /* Village category config. Change these numbers for spacing density tests.
       Do not compact these calls to one line. */
    public static final ClusterConfig ABANDONED_VILLAGE = new ClusterConfig(
        // config id
        "abandoned_village_v11_rewrite_sparse",
        // clusterSeed / gridSpacing / gridCount / maxStartCandidates
        23, 9, 32, 40,
        // minDistanceFromSpawn / maxDistanceFromSpawn / minSpacingChunks / idealSpacingChunks
        3, 6, 3, 2);

    /* Debug profile: villages are placed on a denser grid. */
    public static final ClusterConfig ABANDONED_VILLAGE_DEBUG = new ClusterConfig(
        // config id
        "abandoned_village_v11_rewrite_debug",
        // clusterSeed / gridSpacing / gridCount / maxStartCandidates
        8, 3, 32, 40,
        // minDistanceFromSpawn / maxDistanceFromSpawn / minSpacingChunks / idealSpacingChunks
        3, 6, 3, 2);

    // *****************************************
    // * Surface structure factories
    // *****************************************

    private static SurfaceStructureConfig bigHouseCfg(String worldgenName, boolean allowTreeClear) {
        // The same name fills both template slots. In all four factories pad is maxSlope + 2: big
        // house 18/20, small house 16/18, tower 14/16, well 12/14.
        return new SurfaceStructureConfig(
            // worldgenTemplateName / legacyScatterTemplateName.
            worldgenName, worldgenName,
            // maxPerRegion
            999,
            // terrainSink / verticalFallback
            0, 1,
            // maxSlope / pad / edgeMargin
            18, 20, 0,
            // sideExtPadding / shellStartWall / shellMaxRound / shellFlattenPlus / shellClearHeightPlus
            4, 4, 6, 4, 2,
            // shellEnabled / recessFoundation / allowTreeClear / remaining offsets
            true, true, allowTreeClear, 0, 0, 1);
    }

    /**
     * Only small houses take sideExtPadding per template, 3 for house 01 and 2 for house 02; the
     * other factories fix it.
     */
    private static SurfaceStructureConfig smallHouseCfg(String worldgenName, int sideExtPadding, boolean allowTreeClear) {
        return new SurfaceStructureConfig(
            worldgenName, worldgenName,
            // maxPerRegion
            999,
            // terrainSink / verticalFallback
            0, 1,
            // maxSlope / pad / edgeMargin
            16, 18, 0,
            // sideExtPadding / shellStartWall / shellMaxRound / shellFlattenPlus / shellClearHeightPlus
            sideExtPadding, 4, 5, 4, 2,
            // shellEnabled / recessFoundation / allowTreeClear / remaining offsets
            true, true, allowTreeClear, 0, 0, 1);
    }

    /**
     * The tower differs from the houses in shellStartWall 5 and shellClearHeightPlus 3.
     */
    private static SurfaceStructureConfig towerCfg(String worldgenName, boolean allowTreeClear) {
        return new SurfaceStructureConfig(
            // worldgenTemplateName / legacyScatterTemplateName.
            worldgenName, worldgenName,
            // maxPerRegion
            999,
            // terrainSink / verticalFallback
            0, 1,
            // maxSlope / pad / edgeMargin
            14, 16, 0,
            // sideExtPadding / shellStartWall / shellMaxRound / shellFlattenPlus / shellClearHeightPlus
            2, 5, 6, 4, 3,
            // shellEnabled / recessFoundation / allowTreeClear / remaining offsets
            true, true, allowTreeClear, 0, 0, 1);
    }

    /**
     * There is no allowTreeClear parameter, so the well always passes true.
     */
    private static SurfaceStructureConfig wellCfg(String worldgenName) {
        return new SurfaceStructureConfig(
            // worldgenTemplateName / legacyScatterTemplateName.
            worldgenName, worldgenName,
            // maxPerRegion
            999,
            // terrainSink / verticalFallback
            0, 1,
            // maxSlope / pad / edgeMargin
            12, 14, 0,
            // sideExtPadding / shellStartWall / shellMaxRound / shellFlattenPlus / shellClearHeightPlus
            2, 4, 4, 3, 2,
            // shellEnabled / recessFoundation / allowTreeClear / remaining offsets
            true, true, true, 0, 0, 1);
    }

    /**
     * Holds only constants and static hooks, so it is never instantiated.
     */
    private BetaStructureDirector() {
    }

    /**
     * Worldgen status hook: prepares villages, the dungeon entrance and the
     * ancient city for this chunk. Does nothing outside beta worlds.
     */
    public static void prepareStructures(WorldGenRegion region, int chunkX, int chunkZ, Random random) {
        // Non-beta worlds get no villages, dungeon or ancient city from this hook.
        if (!BetaWorldType.isBetaWorld(region)) {
            return;
        }
        // Uses the debug profiles. The debug village grid spacing is 3 against 9 in
        // ABANDONED_VILLAGE, and the debug city uses cavernY 56 with jitter 8 instead of 64 and
        // 14. placeStructures picks the same two, so placement receives the config that
        // preparation used.
        ClusterConfig villagePlacement = ABANDONED_VILLAGE_DEBUG;
        AncientCityConfig cityPlacement = ANCIENT_CITY_DEBUG;

        // Villages, then the dungeon, then the ancient city, in the same order as in
        // placeStructures.
        VillageClusterPlacer.prepareCluster(region, chunkX, chunkZ, villagePlacement, ABANDONED_VILLAGE_PALETTE);

        // Dungeon entrance.
        DungeonEntrancePlacer.prepareDungeon(region, chunkX, chunkZ, DUNGEON_AIR_TEST);

        AncientCityCavernGenerator.prepareAncientCity(region, chunkX, chunkZ, cityPlacement);
    }

    /**
     * Decoration hook: places the previously prepared villages, dungeon and
     * ancient city for this chunk. Does nothing outside beta worlds.
     */
    public static void placeStructures(WorldGenRegion region, int chunkX, int chunkZ, Random random) {
        // Same guard as prepareStructures, so nothing is placed in a non-beta world.
        if (!BetaWorldType.isBetaWorld(region)) {
            return;
        }
        // Must match the profiles chosen in prepareStructures, or placement would read different
        // settings from the ones preparation used.
        ClusterConfig villagePlacement = ABANDONED_VILLAGE_DEBUG;
        AncientCityConfig cityPlacement = ANCIENT_CITY_DEBUG;

        VillageClusterPlacer.placePreparedCluster(region, chunkX, chunkZ, villagePlacement, ABANDONED_VILLAGE_PALETTE);

        // Dungeon entrance payload.
        DungeonEntrancePlacer.placePreparedDungeon(region, chunkX, chunkZ, DUNGEON_AIR_TEST);
        // The ancient city is placed after the villages and the dungeon, matching the preparation
        // order.
        AncientCityCavernGenerator.placePreparedAncientCity(region, chunkX, chunkZ, cityPlacement);
    }

}
