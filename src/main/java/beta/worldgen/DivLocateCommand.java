/*
 * Registers an operator-only /divlocate command that reports the nearest abandoned village,
 * dungeon or ancient city in the Overworld, with its block position and horizontal distance. Each
 * structure kind uses the same search. Regions of config.spacing chunks are visited in square
 * rings around the caller's region. Each region yields one anchor chunk. The plan at that anchor
 * is taken from saved world data or, when no settled start is recorded, built and put through
 * validity, overlap and exclusion-radius checks. The candidate with the smallest squared
 * horizontal distance across all rings wins.
 */
package beta.worldgen;

import com.mojang.brigadier.CommandDispatcher;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;

public final class DivLocateCommand {
    /**
     * Counted in regions, not chunks or blocks. With a spacing of 32 chunks, ring 24 reaches about
     * 24 * 32 * 16 = 12288 blocks from the origin region, and the full scan visits up to 49 * 49 =
     * 2401 regions.
     */
    private static final int MAX_REGION_SEARCH_RADIUS = 24;

    /**
     * Each constant is bound to one literal subcommand in register, and displayName is used in
     * both the success and failure messages.
     */
    private enum StructureKind {
        ABANDONED_VILLAGE("abandoned village"),
        DUNGEON("dungeon"),
        ANCIENT_CITY("ancient city");

        final String displayName;

        StructureKind(String displayName) {
            this.displayName = displayName;
        }
    }

    /**
     * Keeps the squared horizontal distance so comparisons avoid square roots; execute takes the
     * root only when printing.
     */
    private static final class LocateResult {
        final StructureKind kind;
        final BlockPos pos;
        final double distanceSq;

        LocateResult(StructureKind kind, BlockPos pos, double distanceSq) {
            this.kind = kind;
            this.pos = pos;
            this.distanceSq = distanceSq;
        }
    }

    private DivLocateCommand() {
    }

    /**
     * The requires predicate gates the whole tree on a level-2 permission check. Each literal maps
     * to exactly one StructureKind, so adding a kind needs a new branch here and in findNearest.
     */
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        dispatcher.register(Commands.func_197057_a("divlocate")
            .requires(source -> source.func_197034_c(2))
            .then(Commands.func_197057_a("abandoned_village")
                .executes(context -> execute(context.getSource(), StructureKind.ABANDONED_VILLAGE)))
            .then(Commands.func_197057_a("dungeon")
                .executes(context -> execute(context.getSource(), StructureKind.DUNGEON)))
            .then(Commands.func_197057_a("ancient_city")
                .executes(context -> execute(context.getSource(), StructureKind.ANCIENT_CITY))));
    }

    /**
     * Returns the Brigadier result count: 1 when a structure was reported, 0 for the wrong
     * dimension or no hit.
     */
    private static int execute(CommandSource source, StructureKind kind) {
        ServerWorld world = source.func_197023_e();
        if (world == null || world.func_201675_m().func_186058_p() != DimensionType.field_223227_a_) {
            source.func_197021_a(new StringTextComponent("The /divlocate command only works in the Overworld."));
            return 0;
        }

        Vec3d sourcePos = source.func_197036_d();
        // The double-based BlockPos constructor floors each coordinate, so a caller at x = -0.5
        // lands in block -1.
        BlockPos origin = new BlockPos(sourcePos.field_72450_a, sourcePos.field_72448_b, sourcePos.field_72449_c);
        LocateResult result = findNearest(world, origin, kind);
        if (result == null) {
            source.func_197021_a(new StringTextComponent(
                "No valid " + kind.displayName + " found within the current search radius."));
            return 0;
        }

        // Floors the true distance, so a squared distance of 200 (about 14.14) prints as 14
        // blocks.
        int distance = MathHelper.func_76128_c(Math.sqrt(result.distanceSq));
        source.func_197030_a(
            new StringTextComponent(
                "Nearest " + result.kind.displayName + " is at [" + result.pos.func_177958_n()
                    + ", " + result.pos.func_177956_o() + ", " + result.pos.func_177952_p()
                    + "] (" + distance + " blocks away)."),
            false);
        return 1;
    }

    /**
     * The default branch yields null, which execute reports as "No valid ... found".
     */
    private static LocateResult findNearest(ServerWorld world, BlockPos origin, StructureKind kind) {
        switch (kind) {
            case ABANDONED_VILLAGE:
                return findNearestVillage(world, origin);
            case DUNGEON:
                return findNearestDungeon(world, origin);
            case ANCIENT_CITY:
                return findNearestAncientCity(world, origin);
            default:
                return null;
        }
    }

    /**
     * Region coordinates use floorDiv so negative chunks round toward negative infinity. With
     * spacing 32, chunk -1 maps to region -1, where plain division would give 0. The chunk index
     * itself comes from >> 4, which also floors (block -1 is chunk -1).
     */
    private static LocateResult findNearestVillage(ServerWorld world, BlockPos origin) {
        ClusterConfig config = BetaStructureDirector.ABANDONED_VILLAGE_DEBUG;
        VillagePalette palette = BetaStructureDirector.ABANDONED_VILLAGE_PALETTE;
        VillageStructureData data = VillageStructureData.get(world);
        int originChunkX = origin.func_177958_n() >> 4;
        int originChunkZ = origin.func_177952_p() >> 4;
        int originRegionX = Math.floorDiv(originChunkX, config.spacing);
        int originRegionZ = Math.floorDiv(originChunkZ, config.spacing);
        LocateResult best = null;
        Set<Long> handledAnchors = new LinkedHashSet<Long>();

        // Every ring is scanned even after a hit, because an anchor's position inside its region
        // varies. A village found in ring 0 can be farther away than one in ring 1.
        for (int ring = 0; ring <= MAX_REGION_SEARCH_RADIUS; ring++) {
            for (int regionX = originRegionX - ring; regionX <= originRegionX + ring; regionX++) {
                for (int regionZ = originRegionZ - ring; regionZ <= originRegionZ + ring; regionZ++) {
                    // Keeps only cells whose Chebyshev distance equals the ring, so each region is
                    // visited once. Ring 1 covers a 3x3 square minus its centre, which is 8
                    // regions.
                    if (Math.max(Math.abs(regionX - originRegionX), Math.abs(regionZ - originRegionZ)) != ring) {
                        continue;
                    }

                    // The anchor depends on the world seed, the region and the config, so the same
                    // region always yields the same anchor chunk for a given world.
                    int[] anchor = VillageSpawnSelector.getAttemptChunk(
                        world.func_72905_C(),
                        regionX,
                        regionZ,
                        config);
                    long anchorKey = ChunkKeyUtil.pack(anchor[0], anchor[1]);
                    // Several regions can resolve to the same anchor chunk, and the set stops its
                    // plan from being fetched or built twice.
                    if (!handledAnchors.add(anchorKey)) {
                        continue;
                    }

                    VillagePlan plan = getVillageLocatePlan(
                        world,
                        data,
                        config,
                        palette,
                        anchor[0],
                        anchor[1]);
                    if (plan == null || plan.isEmpty()) {
                        continue;
                    }

                    VillagePiece centerPiece = plan.getCenterPiece();
                    // The centre piece's site is preferred. Without one, the middle of the level-0
                    // village bounds is used, at the caller's own Y.
                    BlockPos locatePos = centerPiece != null
                        ? new BlockPos(centerPiece.site.x, centerPiece.site.y, centerPiece.site.z)
                        : centerOf(plan.getVillageBounds(0), origin.func_177956_o());
                    best = closer(best, StructureKind.ABANDONED_VILLAGE, locatePos, origin);
                }
            }
        }

        return best;
    }

    /**
     * Uses a saved plan when one exists. An anchor whose start is recorded but no longer pending
     * has no plan here and yields null, meaning no village. Otherwise the plan is built and
     * rejected (null) if it is empty, fails validation, overlaps a registered village, breaks the
     * village exclusion radius, or intersects a dungeon of the DUNGEON_AIR_TEST config.
     */
    private static VillagePlan getVillageLocatePlan(
            ServerWorld world,
            VillageStructureData data,
            ClusterConfig config,
            VillagePalette palette,
            int anchorChunkX,
            int anchorChunkZ) {
        VillagePlan existing = data.getPlan(config.id, palette, anchorChunkX, anchorChunkZ);
        if (existing != null) {
            return existing;
        }

        boolean pending = data.isPendingStart(config.id, anchorChunkX, anchorChunkZ);
        if (data.hasStart(config.id, anchorChunkX, anchorChunkZ) && !pending) {
            return null;
        }

        VillagePlan plan = VillagePlanBuilder.getOrBuildPlan(world, config, palette, anchorChunkX, anchorChunkZ);
        if (plan == null
            || plan.isEmpty()
            || !VillagePlanValidator.isValid(plan, config)
            || VillageClusterPlacer.intersectsRegisteredVillage(world, data, config, palette, plan)
            || !VillageClusterPlacer.respectsVillageExclusionRadius(world, data, config, palette, plan)
            || DungeonOverlapGuard.intersectsDungeon(
                world,
                plan.getVillageBounds(0),
                BetaStructureDirector.DUNGEON_AIR_TEST.id)) {
            return null;
        }
        return plan;
    }

    /**
     * Same ring scan as for villages, but over the DUNGEON_AIR_TEST config and with the entrance
     * piece as the reported position.
     */
    private static LocateResult findNearestDungeon(ServerWorld world, BlockPos origin) {
        DungeonConfig config = BetaStructureDirector.DUNGEON_AIR_TEST;
        DungeonStructureData data = DungeonStructureData.get(world);
        int originChunkX = origin.func_177958_n() >> 4;
        int originChunkZ = origin.func_177952_p() >> 4;
        int originRegionX = Math.floorDiv(originChunkX, config.spacing);
        int originRegionZ = Math.floorDiv(originChunkZ, config.spacing);
        LocateResult best = null;
        Set<Long> handledAnchors = new LinkedHashSet<Long>();

        for (int ring = 0; ring <= MAX_REGION_SEARCH_RADIUS; ring++) {
            for (int regionX = originRegionX - ring; regionX <= originRegionX + ring; regionX++) {
                for (int regionZ = originRegionZ - ring; regionZ <= originRegionZ + ring; regionZ++) {
                    if (Math.max(Math.abs(regionX - originRegionX), Math.abs(regionZ - originRegionZ)) != ring) {
                        continue;
                    }

                    // Unlike the village and ancient-city selectors, this anchor choice takes no
                    // world seed, only the region and config.
                    int[] anchor = DungeonEntrancePlacer.getAttemptChunkForRegion(regionX, regionZ, config);
                    long anchorKey = ChunkKeyUtil.pack(anchor[0], anchor[1]);
                    if (!handledAnchors.add(anchorKey)) {
                        continue;
                    }

                    DungeonPlan plan = getDungeonLocatePlan(world, data, config, anchor[0], anchor[1]);
                    if (plan == null || plan.isEmpty()) {
                        continue;
                    }

                    BlockPos locatePos = findDungeonEntrance(plan, config);
                    best = closer(best, StructureKind.DUNGEON, locatePos, origin);
                }
            }
        }

        return best;
    }

    /**
     * Mirrors getVillageLocatePlan. A saved plan wins, and a settled recorded start yields null.
     * Otherwise a plan is assembled, and the only extra check is the dungeon exclusion radius, so
     * no village or other structure overlap is tested here.
     */
    private static DungeonPlan getDungeonLocatePlan(
            ServerWorld world,
            DungeonStructureData data,
            DungeonConfig config,
            int anchorChunkX,
            int anchorChunkZ) {
        DungeonPlan existing = data.getPlan(config.id, anchorChunkX, anchorChunkZ);
        if (existing != null) {
            return existing;
        }

        boolean pending = data.isPendingStart(config.id, anchorChunkX, anchorChunkZ);
        if (data.hasStart(config.id, anchorChunkX, anchorChunkZ) && !pending) {
            return null;
        }

        DungeonPlan plan = DungeonAirTestAssembler.buildPlan(world, anchorChunkX, anchorChunkZ, config);
        if (plan == null
            || plan.isEmpty()
            || !DungeonClusterPlacer.respectsDungeonExclusionRadius(world, data, config, plan)) {
            return null;
        }
        return plan;
    }

    /**
     * Falls back in three steps. First it uses the origin of the first piece whose template name
     * equals the entrance template (a null entranceTemplate never matches). Next, the centre of
     * the structure bounds at the first piece's Y, or at 64 if there are no pieces. Last, the
     * first piece's origin, or BlockPos.field_177992_a for an empty plan.
     */
    private static BlockPos findDungeonEntrance(DungeonPlan plan, DungeonConfig config) {
        for (DungeonPiece piece : plan.getPieces()) {
            if (piece.templateName.equals(config.entranceTemplate)) {
                return piece.origin;
            }
        }

        VillageBounds bounds = plan.getStructureBounds();
        if (bounds != null) {
            return centerOf(bounds, plan.getPieces().isEmpty() ? 64 : plan.getPieces().get(0).origin.func_177956_o());
        }

        return plan.getPieces().isEmpty() ? BlockPos.field_177992_a : plan.getPieces().get(0).origin;
    }

    /**
     * When generation is disabled no anchors are checked, and execute reports that no ancient city
     * was found.
     */
    private static LocateResult findNearestAncientCity(ServerWorld world, BlockPos origin) {
        if (!AncientCityCavernGenerator.isGenerationEnabled()) {
            return null;
        }

        AncientCityConfig config = BetaStructureDirector.ANCIENT_CITY_DEBUG;
        AncientCityPlacementData data = AncientCityPlacementData.get(world);
        int originChunkX = origin.func_177958_n() >> 4;
        int originChunkZ = origin.func_177952_p() >> 4;
        int originRegionX = Math.floorDiv(originChunkX, config.spacing);
        int originRegionZ = Math.floorDiv(originChunkZ, config.spacing);
        LocateResult best = null;
        Set<Long> handledAnchors = new LinkedHashSet<Long>();

        for (int ring = 0; ring <= MAX_REGION_SEARCH_RADIUS; ring++) {
            for (int regionX = originRegionX - ring; regionX <= originRegionX + ring; regionX++) {
                for (int regionZ = originRegionZ - ring; regionZ <= originRegionZ + ring; regionZ++) {
                    if (Math.max(Math.abs(regionX - originRegionX), Math.abs(regionZ - originRegionZ)) != ring) {
                        continue;
                    }

                    int[] anchor = AncientCitySpawnSelector.getAttemptChunkForRegion(
                        world.func_72905_C(),
                        regionX,
                        regionZ,
                        config);
                    long anchorKey = ChunkKeyUtil.pack(anchor[0], anchor[1]);
                    if (!handledAnchors.add(anchorKey)) {
                        continue;
                    }

                    AncientCityPlacement placement = getAncientCityLocatePlacement(
                        world,
                        data,
                        config,
                        anchor[0],
                        anchor[1]);
                    // A placement without bounds has no usable position and is skipped rather than
                    // reported at the world origin.
                    if (placement == null || placement.bounds == null) {
                        continue;
                    }

                    BlockPos locatePos = centerOf(placement.bounds, placement.originY);
                    best = closer(best, StructureKind.ANCIENT_CITY, locatePos, origin);
                }
            }
        }

        return best;
    }

    /**
     * Follows the same saved, settled and build order as the other kinds. Building can report that
     * it is not ready yet, and then the anchor counts as empty for this call. A built placement is
     * dropped if its bounds meet a stronghold or mineshaft, or if it breaks the ancient-city
     * exclusion radius.
     */
    private static AncientCityPlacement getAncientCityLocatePlacement(
            ServerWorld world,
            AncientCityPlacementData data,
            AncientCityConfig config,
            int anchorChunkX,
            int anchorChunkZ) {
        AncientCityPlacement existing = data.getPlacement(config.id, anchorChunkX, anchorChunkZ);
        if (existing != null) {
            return existing;
        }

        boolean pending = data.isPendingStart(config.id, anchorChunkX, anchorChunkZ);
        if (data.hasStart(config.id, anchorChunkX, anchorChunkZ) && !pending) {
            return null;
        }

        AncientCityCavernGenerator.PlacementBuildResult result =
            AncientCityCavernGenerator.buildPlacementIfReady(
                world,
                world.func_72905_C(),
                anchorChunkX,
                anchorChunkZ,
                config);
        if (!result.isReady()) {
            return null;
        }

        AncientCityPlacement placement = result.getPlacement();
        if (placement == null
            || DungeonOverlapGuard.intersectsStronghold(world, placement.bounds)
            || DungeonOverlapGuard.intersectsMineshaft(world, placement.bounds)
            || !AncientCityClusterPlacer.respectsAncientCityExclusionRadius(world, data, config, placement)) {
            return null;
        }
        return placement;
    }

    /**
     * Compares only X and Z, so Y never affects the choice. The strict less-than keeps the earlier
     * candidate on ties. For example, pos (10, 70, -20) from origin (0, 64, 0) gives dx = 10 and
     * dz = -20, so distanceSq = 100 + 400 = 500.
     */
    private static LocateResult closer(LocateResult current, StructureKind kind, BlockPos pos, BlockPos origin) {
        double dx = pos.func_177958_n() - origin.func_177958_n();
        double dz = pos.func_177952_p() - origin.func_177952_p();
        double distanceSq = dx * dx + dz * dz;
        if (current == null || distanceSq < current.distanceSq) {
            return new LocateResult(kind, pos.func_185334_h(), distanceSq);
        }
        return current;
    }

    /**
     * The arithmetic shift floors the midpoint, so minX = -5 and maxX = 0 give (-5) >> 1 = -3.
     * Null bounds give (0, y, 0).
     */
    private static BlockPos centerOf(VillageBounds bounds, int y) {
        if (bounds == null) {
            return new BlockPos(0, y, 0);
        }
        return new BlockPos((bounds.minX + bounds.maxX) >> 1, y, (bounds.minZ + bounds.maxZ) >> 1);
    }
}
