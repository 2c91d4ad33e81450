/*
 * Plans, checks and writes a multi-piece underground dungeon from structure templates, then stocks
 * its chests and sets up its spawners. buildPlan seeds a Random from the world seed, config id and
 * anchor chunk, picks an entrance origin, chains pieces through their connectors in buildPieces,
 * and rejects layouts that meet water or overlap a village, stronghold or other dungeon. A plan
 * must exist before canPlacePlanNow or placePlan is called. placePlan re-runs canPlacePlanNow,
 * writes every piece, then fills chests against per-plan item counters shared by all of the plan's
 * chests. syncPlanSpawners can be run again later to reapply spawner settings. The static
 * MAX_REACH_CACHE is the only state kept between calls.
 */
package beta.worldgen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.asdf1234.item.DoubleJumpBootsItem;
import net.mcreator.asdf1234.item.RepairBookItem;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentData;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.entity.EntityType;
import net.minecraft.item.EnchantedBookItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.tags.FluidTags;
import net.minecraft.tileentity.ChestTileEntity;
import net.minecraft.tileentity.MobSpawnerTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Rotation;
import net.minecraft.util.WeightedSpawnerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class DungeonAirTestAssembler {
    /**
     * One-block steps that attachPiece adds to a source connector to reach the first block of the
     * next piece; north is negative Z and east is positive X, matching the edge tests in
     * findConnector and isOnWorldSide.
     */
    private static final BlockPos NORTH = new BlockPos(0, 0, -1);
    private static final BlockPos SOUTH = new BlockPos(0, 0, 1);
    private static final BlockPos EAST = new BlockPos(1, 0, 0);
    private static final BlockPos WEST = new BlockPos(-1, 0, 0);

    /**
     * Branch piece names. attachRandomHall picks each hall or its _lava variant with equal odds.
     * The _end prison and maze names are only used as final pieces, and the plain prison and maze
     * names only as the first room of a branch.
     */
    private static final String HALL_02_TEMPLATE = "dungeon_hall_02";
    private static final String HALL_02_LAVA_TEMPLATE = "dungeon_hall_02_lava";
    private static final String HALL_03_TEMPLATE = "dungeon_hall_03";
    private static final String HALL_03_LAVA_TEMPLATE = "dungeon_hall_03_lava";
    private static final String ROOM_02_LEFTWAY_TEMPLATE = "dungeon_room_02_leftway";
    private static final String ROOM_02_RIGHTWAY_TEMPLATE = "dungeon_room_02_rightway";
    private static final String ROOM_03_TEMPLATE = "dungeon_room_03";
    private static final String PRISON_TEMPLATE = "dungeon_prison_01";
    private static final String PRISON_END_TEMPLATE = "dungeon_prison_01_end";
    private static final String MAZE_TEMPLATE = "dungeon_maze_01";
    private static final String MAZE_END_TEMPLATE = "dungeon_maze_01_end";
    /**
     * The first key is written into the spawner's tile data and read back under "ForgeData" by
     * isSpawnerAlreadyConfigured. The other three are boolean item tags that chestHasTaggedItem
     * looks for, so each chest gets at most one tagged item of each kind.
     */
    private static final String DUNGEON_SPAWNER_CONFIG_VERSION_TAG = "AsdfDungeonSpawnerConfigVersion";
    private static final String DUNGEON_JACKPOT_BOOK_TAG = "AsdfDungeonJackpotBook";
    private static final String DUNGEON_DIAMOND_GEAR_TAG = "AsdfDungeonDiamondGear";
    private static final String DUNGEON_DOUBLE_JUMP_BOOTS_TAG = "AsdfDungeonDoubleJumpBoots";
    /**
     * Layouts sampled per rotation when estimating reach; with four rotations, an uncached config
     * costs 1024 buildPieces runs.
     */
    private static final int MAX_REACH_ESTIMATION_SAMPLES = 256;

    /**
     * Stamped on every spawner this class configures. Raising it makes isSpawnerAlreadyConfigured
     * reject spawners stamped with the older value, so the next sync rewrites them.
     */
    private static final int DUNGEON_SPAWNER_CONFIG_VERSION = 4;
    /**
     * Delay is lowered to at most 20 on each configure, while an existing lower value is kept. The
     * two spawn delays, nearby-entity limit and range are overwritten. SpawnCount is capped at 4,
     * and a smaller existing count is kept.
     */
    private static final short DUNGEON_SPAWNER_INITIAL_DELAY = 20;
    private static final short DUNGEON_SPAWNER_MIN_SPAWN_DELAY = 600;
    private static final short DUNGEON_SPAWNER_MAX_SPAWN_DELAY = 1400;
    private static final short DUNGEON_SPAWNER_MAX_SPAWN_COUNT = 4;
    private static final short DUNGEON_SPAWNER_MAX_NEARBY_ENTITIES = 4;
    private static final short DUNGEON_SPAWNER_SPAWN_RANGE = 8;

    /**
     * Keyed by config id and never cleared. estimateMaxDungeonReachBlocks uses fixed seeds, so two
     * threads that miss at once compute the same value and the second put changes nothing.
     */
    private static final Map<String, Integer> MAX_REACH_CACHE =
            new ConcurrentHashMap<>();

    /**
     * ConnectorSide means a template-local side or a world side depending on the caller;
     * rotateSide converts one to the other. BranchCategory is the kind of first room on a branch,
     * ChestLootProfile selects a loot table, and DungeonBookTier selects a level rule.
     */
    private enum ConnectorSide { NORTH, SOUTH, EAST, WEST }
    private enum BranchCategory { ROOM_02, PRISON, MAZE }
    private enum ChestLootProfile { ENTRANCE, ROOM, PRISON_OR_MAZE }
    private enum DungeonBookTier { UNCOMMON, RARE, JACKPOT }

    private DungeonAirTestAssembler() {
    }

    /**
     * Returns 0 for a null config or id. Otherwise the value is computed once per id and served
     * from the cache afterwards.
     */
    public static int getMaxDungeonReachBlocks(DungeonConfig config) {
        if (config == null || config.id == null) {
            return 0;
        }
        Integer cached = MAX_REACH_CACHE.get(config.id);
        if (cached != null) {
            return cached;
        }
        int computed = estimateMaxDungeonReachBlocks(config);
        MAX_REACH_CACHE.put(config.id, computed);
        return computed;
    }

    /**
     * Returns null when a required template name is missing, no entrance site is found, any piece
     * fails to attach, underground pieces touch water, or the plan overlaps another structure.
     * Otherwise returns a plan that has not been written yet.
     */
    public static DungeonPlan buildPlan(IWorld world, int anchorChunkX, int anchorChunkZ, DungeonConfig config) {
        if (config.stairsTemplate == null || config.hallTemplate == null || config.roomTemplate == null) {
            return null;
        }

        // Created before anything else consumes randomness. In debug mode
        // chooseDebugEntranceOrigin draws from it before buildPieces does, so moving either call
        // changes every layout made from the same seed and anchor.
        Random random = createPlanRandom(world.func_72905_C(), anchorChunkX, anchorChunkZ, config);
        Rotation entranceRotation = Rotation.NONE;
        BlockPos entranceOrigin;
        // Debug placement, where testStartY is above zero, skips the site search, keeps
        // Rotation.NONE and puts the entrance at a fixed Y near the anchor chunk's centre.
        if (isDebugAirPlacement(config)) {
            entranceOrigin = chooseDebugEntranceOrigin(anchorChunkX, anchorChunkZ, config, random);
        } else {
            StructureSiteCandidate entranceSite = DungeonEntranceSiteFinder.findBestEntranceSite(
                    world,
                    world.func_72905_C(),
                    anchorChunkX,
                    anchorChunkZ,
                    config);
            if (entranceSite == null) {
                return null;
            }
            entranceOrigin = new BlockPos(entranceSite.x, entranceSite.y, entranceSite.z);
            entranceRotation = entranceSite.rotation;
        }

        // buildPieces returns an empty list rather than null on any connector or attach failure.
        List<DungeonPiece> pieces = buildPieces(entranceOrigin, entranceRotation, config, random);
        if (pieces.isEmpty()) {
            return null;
        }
        // Debug layouts float at a test height, so the water check is skipped for them.
        if (!isDebugAirPlacement(config)
                && !areUndergroundPiecesFreeOfSurfaceWater(world, pieces, config)) {
            return null;
        }

        // The village test takes the whole plan, while the stronghold and dungeon tests take only
        // its combined bounds. The dungeon test also receives config.id.
        DungeonPlan plan = new DungeonPlan(anchorChunkX, anchorChunkZ, pieces);
        if (DungeonOverlapGuard.intersectsVillage(world, plan)) {
            return null;
        }
        if (DungeonOverlapGuard.intersectsStronghold(world, plan.getStructureBounds())) {
            return null;
        }
        if (DungeonOverlapGuard.intersectsDungeon(world, plan.getStructureBounds(), config.id)) {
            return null;
        }

        return plan;
    }

    /**
     * Every chunk the plan touches must pass world.func_217354_b before any piece-level check
     * runs. A null or empty plan is never placeable.
     */
    public static boolean canPlacePlanNow(IWorld world, DungeonPlan plan, DungeonConfig config) {
        if (plan == null || plan.isEmpty()) {
            return false;
        }

        for (Long chunkKey : plan.getTouchedChunkKeys()) {
            int chunkX = ChunkKeyUtil.unpackX(chunkKey.longValue());
            int chunkZ = ChunkKeyUtil.unpackZ(chunkKey.longValue());
            if (!world.func_217354_b(chunkX, chunkZ)) {
                return false;
            }
        }

        for (DungeonPiece piece : plan.getPieces()) {
            if (!canPlacePieceNow(world, piece, config)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The `|=` operator does not short-circuit, so every piece is written even after an earlier
     * one reported a change.
     */
    public static boolean placePlan(IWorld world, DungeonPlan plan, DungeonConfig config) {
        if (!canPlacePlanNow(world, plan, config)) {
            return false;
        }

        boolean wroteAny = false;
        for (DungeonPiece piece : plan.getPieces()) {
            // The entrance goes through DungeonSurfacePlacer except in debug mode, where it is
            // written as a plain template like every other piece.
            if (piece.templateName.equals(config.entranceTemplate) && !isDebugAirPlacement(config)) {
                wroteAny |= DungeonSurfacePlacer.placeEntrance(world, piece, config);
                continue;
            }
            wroteAny |= placeTemplatePiece(world, piece);
        }
        // Chests are stocked only after all pieces exist, so the shared counters in
        // configurePlanChests span the whole plan.
        if (wroteAny) {
            configurePlanChests(world, plan);
        }
        return wroteAny;
    }

    /**
     * Looks for spawners at their template positions in the current world. Positions in chunks
     * that fail world.func_217354_b, or no longer holding the spawner block, are skipped.
     */
    public static void syncPlanSpawners(IWorld world, DungeonPlan plan) {
        if (plan == null || plan.isEmpty()) {
            return;
        }
        for (DungeonPiece piece : plan.getPieces()) {
            syncPieceSpawners(world, piece);
        }
    }

    /**
     * Builds the fixed spine of entrance, stairs, first hall and first room, then three branches
     * off that room, each made of a hall, a first room and, per exit of that room, a hall plus a
     * final piece. As traced through the counters, every successful layout has exactly one maze
     * piece and one or two prison pieces.
     */
    private static List<DungeonPiece> buildPieces(
            BlockPos entranceOrigin,
            Rotation entranceRotation,
            DungeonConfig config,
            Random random) {
        DungeonTemplate entrance = DungeonTemplate.load(config.entranceTemplate);
        DungeonTemplate stairs = DungeonTemplate.load(config.stairsTemplate);
        DungeonTemplate hall01 = DungeonTemplate.load(config.hallTemplate);
        DungeonTemplate room01 = DungeonTemplate.load(config.roomTemplate);
        // The entrance and stairs need vertical connectors. The stairs need a south connector, the
        // first hall north and south ones, and the first room one on each of the four sides. Each
        // check reloads the raw template by name.
        if (entrance.getVerticalConnector() == null
                || stairs.getVerticalConnector() == null
                || findConnector(stairs, StructureNbtTemplate.load(config.stairsTemplate), ConnectorSide.SOUTH) == null
                || findConnector(hall01, StructureNbtTemplate.load(config.hallTemplate), ConnectorSide.NORTH) == null
                || findConnector(hall01, StructureNbtTemplate.load(config.hallTemplate), ConnectorSide.SOUTH) == null
                || findConnector(room01, StructureNbtTemplate.load(config.roomTemplate), ConnectorSide.NORTH) == null
                || findConnector(room01, StructureNbtTemplate.load(config.roomTemplate), ConnectorSide.SOUTH) == null
                || findConnector(room01, StructureNbtTemplate.load(config.roomTemplate), ConnectorSide.EAST) == null
                || findConnector(room01, StructureNbtTemplate.load(config.roomTemplate), ConnectorSide.WEST) == null) {
            return new ArrayList<>();
        }

        // Every piece after the entrance is oriented relative to this rotation.
        Rotation globalRotation = entranceRotation == null ? Rotation.NONE : entranceRotation;
        Placement entrancePlacement = new Placement(config.entranceTemplate, entranceOrigin, globalRotation);
        // The stairs are placed so their vertical connector sits one block below the entrance's
        // vertical connector in world space.
        BlockPos entranceVerticalWorld = entrancePlacement.worldPos(entrance.getVerticalConnector());

        // Forward is the entrance's local south after rotation; for example, CLOCKWISE_90 turns
        // south into WEST.
        ConnectorSide forwardDirection = rotateSide(ConnectorSide.SOUTH, globalRotation);
        Placement stairsPlacement = placeByVerticalConnector(
                config.stairsTemplate,
                globalRotation,
                entranceVerticalWorld.func_177982_a(0, -1, 0),
                stairs.getVerticalConnector());
        // attachPiece returns null when its source is null, so one failure here makes the later
        // calls null too, and a single check below catches all of them.
        Placement hall01Placement = attachPiece(stairsPlacement, forwardDirection, config.hallTemplate, rotationForAdvance(forwardDirection));
        Placement room01Placement = attachPiece(hall01Placement, forwardDirection, config.roomTemplate, rotationForAdvance(forwardDirection));
        if (stairsPlacement == null || hall01Placement == null || room01Placement == null) {
            return new ArrayList<>();
        }

        List<DungeonPiece> pieces = new ArrayList<>();
        // Only the entrance carries the tree-clearing margin; toPiece gives every other piece the
        // default DungeonPiece margin.
        pieces.add(new DungeonPiece(
                entrancePlacement.templateName,
                entrancePlacement.origin,
                entrancePlacement.rotation,
                WholeTreeClearer.getRequiredHorizontalMargin()));
        pieces.add(toPiece(stairsPlacement));
        pieces.add(toPiece(hall01Placement));
        pieces.add(toPiece(room01Placement));

        // North is left out because the first hall already occupies that side. One of the three
        // branches is the special one, holding a prison or maze first room, and the other two get
        // a ROOM_02 variant.
        ConnectorSide[] firstDirections = new ConnectorSide[] { ConnectorSide.SOUTH, ConnectorSide.EAST, ConnectorSide.WEST };
        int specialIndex = random.nextInt(firstDirections.length);
        BranchCategory specialCategory = random.nextBoolean() ? BranchCategory.PRISON : BranchCategory.MAZE;

        // The special branch is processed first, so its prison or maze is counted before any other
        // branch picks a final piece. For example, specialIndex 1 gives the order {1, 0, 2}.
        int[] branchOrder = createBranchOrder(firstDirections.length, specialIndex);
        int prisonCount = 0;
        int mazeCount = 0;

        for (int orderIndex = 0; orderIndex < branchOrder.length; orderIndex++) {
            int branchIndex = branchOrder[orderIndex];
            ConnectorSide relativeDirection = firstDirections[branchIndex];
            // Directions are chosen relative to the entrance and turned into world sides here, so
            // the branch shape stays the same under any global rotation.
            ConnectorSide worldDirection = rotateSide(relativeDirection, globalRotation);

            Placement hall02Placement = attachRandomHall(room01Placement, worldDirection, HALL_02_TEMPLATE, HALL_02_LAVA_TEMPLATE, random);
            if (hall02Placement == null) {
                return new ArrayList<>();
            }
            pieces.add(toPiece(hall02Placement));

            // The template-relative direction is passed on because chooseRoom02Template decides
            // left or right from it.
            BranchCategory category = branchIndex == specialIndex ? specialCategory : BranchCategory.ROOM_02;
            BranchResult firstRoom = placeFirstBranchRoom(hall02Placement, relativeDirection, globalRotation, category, random);
            if (firstRoom == null || firstRoom.placement == null) {
                return new ArrayList<>();
            }
            pieces.add(toPiece(firstRoom.placement));
            if (firstRoom.category == BranchCategory.PRISON) {
                prisonCount++;
            } else if (firstRoom.category == BranchCategory.MAZE) {
                mazeCount++;
            }

            // Prison and maze first rooms have one exit, straight ahead. ROOM_02 rooms have a
            // straight exit plus one side exit.
            for (ConnectorSide outgoingDirection : firstRoom.outgoingDirections) {
                Placement hall03Placement = attachRandomHall(firstRoom.placement, outgoingDirection, HALL_03_TEMPLATE, HALL_03_LAVA_TEMPLATE, random);
                if (hall03Placement == null) {
                    return new ArrayList<>();
                }
                pieces.add(toPiece(hall03Placement));

                // A required end is tried first. For example, a special PRISON branch has
                // prisonCount 1 and mazeCount 0 here, so its final piece is forced to the maze
                // end. A special MAZE branch instead gets the prison end.
                String finalTemplate = chooseRequiredFinalTemplate(firstRoom.category, prisonCount, mazeCount);
                if (finalTemplate == null) {
                    finalTemplate = chooseFinalTemplate(firstRoom.category, prisonCount, mazeCount, random);
                }
                // chooseFinalTemplate always adds ROOM_03_TEMPLATE, so with the current option
                // list this branch is not reached.
                if (finalTemplate == null) {
                    return new ArrayList<>();
                }

                Placement finalPlacement = attachPiece(hall03Placement, outgoingDirection, finalTemplate, rotationForAdvance(outgoingDirection));
                if (finalPlacement == null) {
                    return new ArrayList<>();
                }
                pieces.add(toPiece(finalPlacement));

                // Counts include end pieces, so canUsePrisonFinalTemplate stops new prisons once
                // two exist and canUseMazeFinalTemplate stops new mazes after the first.
                if (isPrisonTemplate(finalTemplate)) {
                    prisonCount++;
                } else if (isMazeTemplate(finalTemplate)) {
                    mazeCount++;
                }
            }
        }

        return pieces;
    }

    /**
     * The anchor term covers how far the entrance may sit from the anchor. For example,
     * siteSearchRadiusChunks 2 gives 2*16+8 = 40 unless searchRadiusBlocks is larger. The
     * structure spread and the tree margin are then added.
     */
    private static int estimateMaxDungeonReachBlocks(DungeonConfig config) {
        int anchorOffset = Math.max(config.searchRadiusBlocks, config.siteSearchRadiusChunks * 16 + 8);
        int structureOffset = estimateMaxStructureOffsetFromEntrance(config);
        return anchorOffset + structureOffset + WholeTreeClearer.getRequiredHorizontalMargin();
    }

    /**
     * Builds sample layouts with the entrance at the origin and keeps the largest absolute
     * horizontal coordinate reached by any piece's bounds.
     */
    private static int estimateMaxStructureOffsetFromEntrance(DungeonConfig config) {
        int maxOffset = 0;
        Rotation[] rotations = new Rotation[] {
                Rotation.NONE,
                Rotation.CLOCKWISE_90,
                Rotation.CLOCKWISE_180,
                Rotation.COUNTERCLOCKWISE_90
        };
        for (Rotation rotation : rotations) {
            for (int sample = 0; sample < MAX_REACH_ESTIMATION_SAMPLES; sample++) {
                // Fixed seeds make the estimate depend only on the config's templates, which is
                // what makes caching by id valid. sample is widened to long before the multiply.
                long seed = 1597463007L + sample * 341873128712L + rotation.ordinal() * 132897987541L;
                List<DungeonPiece> pieces = buildPieces(BlockPos.field_177992_a, rotation, config, new Random(seed));
                if (pieces.isEmpty()) {
                    continue;
                }
                VillageBounds bounds = null;
                for (DungeonPiece piece : pieces) {
                    VillageBounds pieceBounds = piece.getStructureBounds();
                    bounds = bounds == null ? pieceBounds : bounds.union(pieceBounds);
                }
                if (bounds != null) {
                    maxOffset = Math.max(maxOffset, maxAbsHorizontal(bounds));
                }
            }
        }
        // Falls back to the entrance's larger horizontal size when no sample layout could be built
        // or every bound stayed at zero.
        if (maxOffset > 0) {
            return maxOffset;
        }
        StructureNbtTemplate entrance = StructureNbtTemplate.load(config.entranceTemplate);
        return Math.max(entrance.getSizeX(), entrance.getSizeZ());
    }

    /**
     * The first room is rotated to advance in the branch's world direction. Its exits come back as
     * world sides for the following hall03 placements.
     */
    private static BranchResult placeFirstBranchRoom(
            Placement hallPlacement,
            ConnectorSide relativeDirection,
            Rotation globalRotation,
            BranchCategory category,
            Random random) {
        ConnectorSide worldDirection = rotateSide(relativeDirection, globalRotation);
        Rotation rotation = rotationForAdvance(worldDirection);
        // Prison and maze rooms report only their entry direction as an exit, so their single hall
        // continues straight on.
        if (category == BranchCategory.PRISON) {
            Placement prison = attachPiece(hallPlacement, worldDirection, PRISON_TEMPLATE, rotation);
            return prison == null ? null : new BranchResult(category, prison, singleDirection(worldDirection));
        }
        if (category == BranchCategory.MAZE) {
            Placement maze = attachPiece(hallPlacement, worldDirection, MAZE_TEMPLATE, rotation);
            return maze == null ? null : new BranchResult(category, maze, singleDirection(worldDirection));
        }

        String roomTemplate = chooseRoom02Template(relativeDirection, random);
        Placement room = attachPiece(hallPlacement, worldDirection, roomTemplate, rotation);
        if (room == null) {
            return null;
        }

        List<ConnectorSide> outgoingDirections = new ArrayList<>();
        // rotateSide(SOUTH, rotationForAdvance(d)) equals d for each of the four sides, so this
        // first exit continues straight ahead.
        outgoingDirections.add(rotateSide(ConnectorSide.SOUTH, rotation));
        // The side exit comes from the template's local east on the leftway room or local west on
        // the rightway room. With no global rotation, the east branch's leftway room and the west
        // branch's rightway room both get their extra exit on the north side.
        if (ROOM_02_LEFTWAY_TEMPLATE.equals(roomTemplate)) {
            addIfMissing(outgoingDirections, rotateSide(ConnectorSide.EAST, rotation));
        } else if (ROOM_02_RIGHTWAY_TEMPLATE.equals(roomTemplate)) {
            addIfMissing(outgoingDirections, rotateSide(ConnectorSide.WEST, rotation));
        }
        return new BranchResult(BranchCategory.ROOM_02, room, outgoingDirections);
    }

    /**
     * Expects a direction relative to the entrance. South picks either variant by coin flip, east
     * always picks leftway and west always rightway. North is not passed by buildPieces and falls
     * back to leftway.
     */
    private static String chooseRoom02Template(ConnectorSide direction, Random random) {
        if (direction == ConnectorSide.SOUTH) {
            return random.nextBoolean() ? ROOM_02_LEFTWAY_TEMPLATE : ROOM_02_RIGHTWAY_TEMPLATE;
        }
        if (direction == ConnectorSide.EAST) {
            return ROOM_02_LEFTWAY_TEMPLATE;
        }
        if (direction == ConnectorSide.WEST) {
            return ROOM_02_RIGHTWAY_TEMPLATE;
        }
        return ROOM_02_LEFTWAY_TEMPLATE;
    }

    /**
     * Puts specialIndex first, then the remaining indexes in ascending order. For example, 3
     * branches and special 2 give {2, 0, 1}.
     */
    private static int[] createBranchOrder(int branchCount, int specialIndex) {
        int[] order = new int[branchCount];
        int next = 0;
        if (specialIndex >= 0 && specialIndex < branchCount) {
            order[next++] = specialIndex;
        }
        for (int i = 0; i < branchCount; i++) {
            if (i != specialIndex) {
                order[next++] = i;
            }
        }
        return order;
    }

    /**
     * The maze end is preferred over the prison end. Each one is forced only while none of its
     * kind exists and the previous room is not of the same kind.
     */
    private static String chooseRequiredFinalTemplate(BranchCategory previousCategory, int prisonCount, int mazeCount) {
        if (mazeCount == 0 && canUseMazeFinalTemplate(previousCategory, mazeCount)) {
            return MAZE_END_TEMPLATE;
        }
        if (prisonCount == 0 && canUsePrisonFinalTemplate(previousCategory, prisonCount)) {
            return PRISON_END_TEMPLATE;
        }
        return null;
    }

    /**
     * Picks evenly among the allowed options. For example, after a ROOM_02 with one prison and one
     * maze already placed, the options are ROOM_03_TEMPLATE and PRISON_END_TEMPLATE, 50% each.
     */
    private static String chooseFinalTemplate(BranchCategory previousCategory, int prisonCount, int mazeCount, Random random) {
        List<String> options = new ArrayList<>();
        options.add(ROOM_03_TEMPLATE);
        if (canUsePrisonFinalTemplate(previousCategory, prisonCount)) {
            options.add(PRISON_END_TEMPLATE);
        }
        if (canUseMazeFinalTemplate(previousCategory, mazeCount)) {
            options.add(MAZE_END_TEMPLATE);
        }
        if (options.isEmpty()) {
            return null;
        }
        return options.get(random.nextInt(options.size()));
    }

    /**
     * Allows at most two prison pieces per layout, and never right after a prison first room.
     */
    private static boolean canUsePrisonFinalTemplate(BranchCategory previousCategory, int prisonCount) {
        return prisonCount < 2 && previousCategory != BranchCategory.PRISON;
    }

    /**
     * Allows a maze end only while no maze piece exists, and never right after a maze first room.
     */
    private static boolean canUseMazeFinalTemplate(BranchCategory previousCategory, int mazeCount) {
        return mazeCount == 0 && previousCategory != BranchCategory.MAZE;
    }

    private static Placement attachRandomHall(
            Placement source,
            ConnectorSide direction,
            String normalTemplate,
            String lavaTemplate,
            Random random) {
        // Each hall is independently a 50/50 pick between the plain and lava template.
        String hallTemplate = random.nextBoolean() ? normalTemplate : lavaTemplate;
        return attachPiece(source, direction, hallTemplate, rotationForAdvance(direction));
    }

    /**
     * Returns the next piece placed so that its local north connector, after rotation, sits one
     * block past the source's connector on sourceOutgoingSide. Returns null when the source is
     * null or either connector is missing.
     */
    private static Placement attachPiece(
            Placement source,
            ConnectorSide sourceOutgoingSide,
            String nextTemplateName,
            Rotation nextRotation) {
        if (source == null) {
            return null;
        }

        BlockPos sourceConnectorWorld = source.getConnectorWorld(sourceOutgoingSide);
        if (sourceConnectorWorld == null) {
            return null;
        }

        // Built at the zero position only to load the next piece's templates before the real
        // origin is known.
        Placement preview = new Placement(nextTemplateName, BlockPos.field_177992_a, nextRotation);
        BlockPos incomingLocal = findConnector(preview.template, preview.rawTemplate, ConnectorSide.NORTH);
        if (incomingLocal == null) {
            return null;
        }

        // Example: a source connector at (10,64,20) going SOUTH gives a target of (10,64,21). If
        // the rotated incoming connector is (3,0,0), the origin becomes (7,64,21).
        BlockPos targetConnectorWorld = sourceConnectorWorld.func_177971_a(directionVector(sourceOutgoingSide));
        BlockPos rotatedIncoming = rotateVector(preview.rawTemplate, incomingLocal, nextRotation);
        BlockPos origin = targetConnectorWorld.func_177973_b(rotatedIncoming);
        return new Placement(nextTemplateName, origin, nextRotation);
    }

    /**
     * Places the template so its rotated vertical connector lands exactly on targetWorld. Returns
     * null when the template has no such connector.
     */
    private static Placement placeByVerticalConnector(
            String templateName,
            Rotation rotation,
            BlockPos targetWorld,
            BlockPos localVerticalConnector) {
        if (localVerticalConnector == null) {
            return null;
        }
        StructureNbtTemplate rawTemplate = StructureNbtTemplate.load(templateName);
        BlockPos rotatedConnector = rotateVector(rawTemplate, localVerticalConnector, rotation);
        return new Placement(templateName, targetWorld.func_177973_b(rotatedConnector), rotation);
    }

    /**
     * Chunks are checked three ways: the piece's own touched chunk keys, every chunk under its
     * footprint widened by its margin plus one, and the chunk of each template block. All must
     * pass world.func_217354_b.
     */
    private static boolean canPlacePieceNow(IWorld world, DungeonPiece piece, DungeonConfig config) {
        for (Long chunkKey : piece.getTouchedChunkKeys()) {
            int chunkX = ChunkKeyUtil.unpackX(chunkKey.longValue());
            int chunkZ = ChunkKeyUtil.unpackZ(chunkKey.longValue());
            if (!world.func_217354_b(chunkX, chunkZ)) {
                return false;
            }
        }

        if (piece.templateName.equals(config.entranceTemplate)) {
            // A site candidate rebuilt from the stored origin and rotation, with every score set
            // to zero and the origin Y used for both trailing height values, so the site finder's
            // access check can run again at placement time.
            StructureSiteCandidate site = new StructureSiteCandidate(
                    piece.origin.func_177958_n(),
                    piece.origin.func_177956_o(),
                    piece.origin.func_177952_p(),
                    piece.rotation,
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    0,
                    0,
                    piece.origin.func_177956_o(),
                    piece.origin.func_177956_o());
            if (!DungeonEntranceSiteFinder.canAccessPlacementArea(world, site, config)) {
                return false;
            }
        }

        StructureNbtTemplate template = StructureNbtTemplate.load(piece.templateName);
        StructureNbtTemplate.RotatedDimensions dims = template.getRotatedDimensions(piece.rotation);
        // Example: origin X 30, rotated width 10 and margin 0 give minX 29 and maxX 40, so chunks
        // 1 and 2. floorDiv keeps negatives right, so X -1 falls in chunk -1 rather than 0.
        int margin = piece.extraHorizontalMargin + 1;
        int minX = piece.origin.func_177958_n() - margin;
        int minZ = piece.origin.func_177952_p() - margin;
        int maxX = piece.origin.func_177958_n() + dims.width - 1 + margin;
        int maxZ = piece.origin.func_177952_p() + dims.depth - 1 + margin;
        int minChunkX = Math.floorDiv(minX, 16);
        int maxChunkX = Math.floorDiv(maxX, 16);
        int minChunkZ = Math.floorDiv(minZ, 16);
        int maxChunkZ = Math.floorDiv(maxZ, 16);
        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                if (!world.func_217354_b(chunkX, chunkZ)) {
                    return false;
                }
            }
        }

        for (StructureNbtTemplate.TemplateBlock block : template.getBlocks()) {
            BlockPos worldPos = worldPos(piece, template, block.x, block.y, block.z);
            if (!world.func_217354_b(worldPos.func_177958_n() >> 4, worldPos.func_177952_p() >> 4)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes one piece block by block using its rotation, then configures the spawners it wrote.
     * Returns false as soon as a block's chunk fails world.func_217354_b; blocks written before
     * that point stay and no spawners are configured.
     */
    private static boolean placeTemplatePiece(IWorld world, DungeonPiece piece) {
        StructureNbtTemplate template = StructureNbtTemplate.load(piece.templateName);
        boolean wroteAny = false;
        List<BlockPos> spawnerPositions = new ArrayList<>();

        for (StructureNbtTemplate.TemplateBlock block : template.getBlocks()) {
            // Terrain mask blocks are skipped, so whatever the world already has at those
            // positions is kept.
            if (DungeonTemplate.isTerrainMaskBlock(block.state.func_177230_c())) {
                continue;
            }

            BlockPos worldPos = worldPos(piece, template, block.x, block.y, block.z);
            if (!world.func_217354_b(worldPos.func_177958_n() >> 4, worldPos.func_177952_p() >> 4)) {
                return false;
            }

            // Connector markers are turned into air, opening the passage to the neighbouring
            // piece. Air is written only where the world is not already air, so wroteAny reports a
            // real change.
            if (DungeonTemplate.isConnectorMarkerBlock(block.state.func_177230_c())) {
                if (!world.func_180495_p(worldPos).func_196958_f()) {
                    world.func_180501_a(worldPos, Blocks.field_150350_a.func_176223_P(), 2);
                    wroteAny = true;
                }
                continue;
            }

            if (block.state.func_196958_f()) {
                if (!world.func_180495_p(worldPos).func_196958_f()) {
                    world.func_180501_a(worldPos, Blocks.field_150350_a.func_176223_P(), 2);
                    wroteAny = true;
                }
                continue;
            }

            // Block states are rotated with the piece so that facing blocks line up after
            // rotation.
            BlockState placedState = block.state.func_185907_a(piece.rotation);
            world.func_180501_a(worldPos, placedState, 2);
            // Positions of Blocks.field_150474_ac blocks are collected for configureSpawners.
            // Block entity NBT is applied after the block is set, so a block entity exists to
            // receive it.
            if (placedState.func_177230_c() == Blocks.field_150474_ac) {
                spawnerPositions.add(worldPos.func_185334_h());
            }
            if (block.nbt != null) {
                applyBlockEntityNbtLive(world, worldPos, block.nbt);
            }
            wroteAny = true;
        }

        configureSpawners(world, piece, spawnerPositions);
        return wroteAny;
    }

    /**
     * Re-applies spawner settings without rewriting blocks. Already-configured spawners are left
     * alone by applySpawnerEntityType.
     */
    private static void syncPieceSpawners(IWorld world, DungeonPiece piece) {
        StructureNbtTemplate template = StructureNbtTemplate.load(piece.templateName);
        List<BlockPos> spawnerPositions = collectSpawnerPositions(world, piece, template);
        configureSpawners(world, piece, spawnerPositions);
    }

    /**
     * A position qualifies only when the template holds Blocks.field_150474_ac there, its chunk
     * passes the check, and the world still holds that block.
     */
    private static List<BlockPos> collectSpawnerPositions(IWorld world, DungeonPiece piece, StructureNbtTemplate template) {
        List<BlockPos> spawnerPositions = new ArrayList<>();
        for (StructureNbtTemplate.TemplateBlock block : template.getBlocks()) {
            if (block.state.func_177230_c() != Blocks.field_150474_ac) {
                continue;
            }
            BlockPos worldPos = worldPos(piece, template, block.x, block.y, block.z);
            if (!world.func_217354_b(worldPos.func_177958_n() >> 4, worldPos.func_177952_p() >> 4)) {
                continue;
            }
            if (world.func_180495_p(worldPos).func_177230_c() != Blocks.field_150474_ac) {
                continue;
            }
            spawnerPositions.add(worldPos.func_185334_h());
        }
        return spawnerPositions;
    }

    /**
     * Same rule as collectSpawnerPositions for either of the two chest block kinds. Template and
     * world may hold different ones of the two.
     */
    private static List<BlockPos> collectChestPositions(IWorld world, DungeonPiece piece, StructureNbtTemplate template) {
        List<BlockPos> chestPositions = new ArrayList<>();
        for (StructureNbtTemplate.TemplateBlock block : template.getBlocks()) {
            if (block.state.func_177230_c() != Blocks.field_150486_ae
                    && block.state.func_177230_c() != Blocks.field_150447_bR) {
                continue;
            }

            BlockPos worldPos = worldPos(piece, template, block.x, block.y, block.z);
            if (!world.func_217354_b(worldPos.func_177958_n() >> 4, worldPos.func_177952_p() >> 4)) {
                continue;
            }

            BlockState worldState = world.func_180495_p(worldPos);
            if (worldState.func_177230_c() != Blocks.field_150486_ae
                    && worldState.func_177230_c() != Blocks.field_150447_bR) {
                continue;
            }

            chestPositions.add(worldPos.func_185334_h());
        }
        return chestPositions;
    }

    /**
     * One-element arrays act as mutable counters shared across every chest in the plan: 3 for
     * enderPearlsRemaining, 2 for phantomMembranesRemaining, 3 for repairBooksRemaining and 1 for
     * doubleJumpBootsRemaining. Pieces are visited in plan order, so earlier pieces draw from the
     * limits first.
     */
    private static void configurePlanChests(IWorld world, DungeonPlan plan) {
        if (plan == null || plan.isEmpty()) {
            return;
        }

        int[] enderPearlsRemaining = new int[] { 3 };
        int[] phantomMembranesRemaining = new int[] { 2 };
        int[] repairBooksRemaining = new int[] { 3 };
        int[] doubleJumpBootsRemaining = new int[] { 1 };
        for (DungeonPiece piece : plan.getPieces()) {
            StructureNbtTemplate template = StructureNbtTemplate.load(piece.templateName);
            List<BlockPos> chestPositions = collectChestPositions(world, piece, template);
            configureChests(
                    world,
                    piece,
                    chestPositions,
                    enderPearlsRemaining,
                    phantomMembranesRemaining,
                    repairBooksRemaining,
                    doubleJumpBootsRemaining);
        }
    }

    /**
     * Nothing is done for an empty list. Spawners whose block entity is missing or of another type
     * are skipped but still use up an index.
     */
    private static void configureSpawners(IWorld world, DungeonPiece piece, List<BlockPos> spawnerPositions) {
        if (spawnerPositions.isEmpty()) {
            return;
        }

        // Seeded from the piece's origin, template name and rotation, so a later sync assigns the
        // same types as placement did, provided it finds the same number of spawners.
        Random random = new Random(piece.origin.func_218275_a()
                ^ (piece.templateName.hashCode() * 341873128712L)
                ^ (piece.rotation.ordinal() * 132897987541L));
        List<EntityType<?>> entityTypes = chooseSpawnerEntityTypes(piece.templateName, spawnerPositions.size(), random);

        for (int i = 0; i < spawnerPositions.size(); i++) {
            BlockPos spawnerPos = spawnerPositions.get(i);
            TileEntity tileEntity = world.func_175625_s(spawnerPos);
            if (!(tileEntity instanceof MobSpawnerTileEntity)) {
                continue;
            }

            // The index is clamped to the last entry; chooseSpawnerEntityTypes returns exactly one
            // entry per position, so this only matters if that changes.
            EntityType<?> entityType = entityTypes.get(Math.min(i, entityTypes.size() - 1));
            MobSpawnerTileEntity spawner = (MobSpawnerTileEntity)tileEntity;
            applySpawnerEntityType(world, spawnerPos, spawner, entityType);
        }
    }

    /**
     * Each spawner gets one of two entity types by coin flip. In prison and maze pieces with at
     * least two spawners both types are guaranteed: if all came out the same, one random index is
     * switched to the other type. For example, three field_200725_aD picks get one of them
     * replaced by field_200741_ag.
     */
    private static List<EntityType<?>> chooseSpawnerEntityTypes(String templateName, int count, Random random) {
        List<EntityType<?>> entityTypes = new ArrayList<>(count);
        boolean mixedPrisonOrMaze = isPrisonOrMazeTemplate(templateName);
        boolean sawZombie = false;
        boolean sawSkeleton = false;

        for (int i = 0; i < count; i++) {
            EntityType<?> entityType = random.nextBoolean()
                    ? EntityType.field_200741_ag
                    : EntityType.field_200725_aD;
            entityTypes.add(entityType);
            sawZombie |= entityType == EntityType.field_200725_aD;
            sawSkeleton |= entityType == EntityType.field_200741_ag;
        }

        if (mixedPrisonOrMaze && count > 1 && (!sawZombie || !sawSkeleton)) {
            int forcedIndex = random.nextInt(count);
            EntityType<?> forcedType = sawZombie
                    ? EntityType.field_200741_ag
                    : EntityType.field_200725_aD;
            entityTypes.set(forcedIndex, forcedType);
        }

        return entityTypes;
    }

    private static boolean isPrisonOrMazeTemplate(String templateName) {
        return PRISON_TEMPLATE.equals(templateName)
                || PRISON_END_TEMPLATE.equals(templateName)
                || MAZE_TEMPLATE.equals(templateName)
                || MAZE_END_TEMPLATE.equals(templateName);
    }

    /**
     * Reads the spawner's current NBT, returns early when isSpawnerAlreadyConfigured accepts it,
     * and otherwise writes the new entity and limits back into the spawner and marks it dirty.
     */
    private static void applySpawnerEntityType(IWorld world, BlockPos spawnerPos, MobSpawnerTileEntity spawner, EntityType<?> entityType) {
        if (entityType == null) {
            return;
        }

        String entityId = Registry.field_212629_r.func_177774_c(entityType).toString();
        CompoundNBT entityNbt = new CompoundNBT();
        entityNbt.func_74778_a("id", entityId);

        CompoundNBT spawnerNbt = spawner.func_189515_b(new CompoundNBT());
        if (isSpawnerAlreadyConfigured(spawnerNbt, entityId)) {
            return;
        }

        // Tag type 99 matches any numeric NBT type, so an existing short Delay or SpawnCount is
        // kept and then capped below. Absent values fall back to the constants.
        short currentDelay = spawnerNbt.func_150297_b("Delay", 99)
                ? spawnerNbt.func_74765_d("Delay")
                : DUNGEON_SPAWNER_INITIAL_DELAY;
        short currentSpawnCount = spawnerNbt.func_150297_b("SpawnCount", 99)
                ? spawnerNbt.func_74765_d("SpawnCount")
                : DUNGEON_SPAWNER_MAX_SPAWN_COUNT;

        spawnerNbt.func_218657_a("SpawnData", entityNbt.func_74737_b());
        spawnerNbt.func_74777_a("Delay", (short)Math.min(currentDelay, DUNGEON_SPAWNER_INITIAL_DELAY));
        spawnerNbt.func_74777_a("MinSpawnDelay", DUNGEON_SPAWNER_MIN_SPAWN_DELAY);
        spawnerNbt.func_74777_a("MaxSpawnDelay", DUNGEON_SPAWNER_MAX_SPAWN_DELAY);
        spawnerNbt.func_74777_a("SpawnCount", (short)Math.min(currentSpawnCount, DUNGEON_SPAWNER_MAX_SPAWN_COUNT));
        spawnerNbt.func_74777_a("MaxNearbyEntities", DUNGEON_SPAWNER_MAX_NEARBY_ENTITIES);
        spawnerNbt.func_74777_a("SpawnRange", DUNGEON_SPAWNER_SPAWN_RANGE);
        // The version goes into the spawner's tile data, which isSpawnerAlreadyConfigured reads
        // back under "ForgeData".
        spawner.getTileData().func_74768_a(DUNGEON_SPAWNER_CONFIG_VERSION_TAG, DUNGEON_SPAWNER_CONFIG_VERSION);

        ListNBT spawnPotentials = new ListNBT();
        // A single weight-1 entry, so SpawnPotentials can only yield the chosen entity;
        // isSpawnerAlreadyConfigured requires exactly one entry.
        spawnPotentials.add(new WeightedSpawnerEntity(1, entityNbt.func_74737_b()).func_185278_a());
        spawnerNbt.func_218657_a("SpawnPotentials", spawnPotentials);

        spawner.func_145839_a(spawnerNbt);
        spawner.func_70296_d();

        // The block update is sent only when the IWorld is a World, using the unchanged state as
        // both old and new.
        if (world instanceof World) {
            BlockState state = world.func_180495_p(spawnerPos);
            ((World)world).func_184138_a(spawnerPos, state, state, 3);
        }
    }

    /**
     * Returns true only when the version stamp matches, SpawnData and the single SpawnPotentials
     * entry both name entityId, and the numeric limits match the constants. SpawnCount needs only
     * to be at or below the cap. Type ids 8, 9 and 10 are the NBT string, list and compound types.
     */
    private static boolean isSpawnerAlreadyConfigured(CompoundNBT spawnerNbt, String entityId) {
        if (spawnerNbt == null || entityId == null || entityId.isEmpty()) {
            return false;
        }
        if (spawnerNbt.func_74775_l("ForgeData").func_74762_e(DUNGEON_SPAWNER_CONFIG_VERSION_TAG) != DUNGEON_SPAWNER_CONFIG_VERSION) {
            return false;
        }
        if (!matchesSpawnerEntityId(spawnerNbt.func_74775_l("SpawnData"), entityId)) {
            return false;
        }
        if (!spawnerNbt.func_150297_b("SpawnPotentials", 9)) {
            return false;
        }

        ListNBT spawnPotentials = spawnerNbt.func_150295_c("SpawnPotentials", 10);
        if (spawnPotentials.size() != 1) {
            return false;
        }
        if (!spawnerNbt.func_150297_b("MinSpawnDelay", 99) || spawnerNbt.func_74765_d("MinSpawnDelay") != DUNGEON_SPAWNER_MIN_SPAWN_DELAY
                || !spawnerNbt.func_150297_b("MaxSpawnDelay", 99) || spawnerNbt.func_74765_d("MaxSpawnDelay") != DUNGEON_SPAWNER_MAX_SPAWN_DELAY
                || !spawnerNbt.func_150297_b("SpawnCount", 99) || spawnerNbt.func_74765_d("SpawnCount") > DUNGEON_SPAWNER_MAX_SPAWN_COUNT
                || !spawnerNbt.func_150297_b("MaxNearbyEntities", 99) || spawnerNbt.func_74765_d("MaxNearbyEntities") != DUNGEON_SPAWNER_MAX_NEARBY_ENTITIES
                || !spawnerNbt.func_150297_b("SpawnRange", 99) || spawnerNbt.func_74765_d("SpawnRange") != DUNGEON_SPAWNER_SPAWN_RANGE) {
            return false;
        }

        CompoundNBT entry = spawnPotentials.func_150305_b(0);
        return matchesSpawnerEntityId(entry.func_74775_l("Entity"), entityId);
    }

    private static boolean matchesSpawnerEntityId(CompoundNBT entityNbt, String entityId) {
        return entityNbt != null
                && entityNbt.func_150297_b("id", 8)
                && entityId.equals(entityNbt.func_74779_i("id"));
    }

    /**
     * Each chest gets its own Random derived from the piece seed and its position, so its contents
     * depend only on the world seed, the piece and where the chest sits. Positions without a
     * ChestTileEntity are skipped.
     */
    private static void configureChests(
            IWorld world,
            DungeonPiece piece,
            List<BlockPos> chestPositions,
            int[] enderPearlsRemaining,
            int[] phantomMembranesRemaining,
            int[] repairBooksRemaining,
            int[] doubleJumpBootsRemaining) {
        if (chestPositions.isEmpty()) {
            return;
        }

        long baseSeed = createChestLootSeed(world, piece);
        ChestLootProfile lootProfile = getChestLootProfile(piece.templateName);
        for (BlockPos chestPos : chestPositions) {
            TileEntity tileEntity = world.func_175625_s(chestPos);
            if (!(tileEntity instanceof ChestTileEntity)) {
                continue;
            }

            ChestTileEntity chest = (ChestTileEntity)tileEntity;
            Random chestRandom = new Random(baseSeed ^ chestPos.func_218275_a());
            // These two calls run on every chest before the fill, whether or not anything is
            // written afterwards.
            chest.func_189404_a(null, 0L);
            chest.func_174888_l();

            boolean wroteAny = fillDungeonChest(
                    chest,
                    chestRandom,
                    lootProfile,
                    enderPearlsRemaining,
                    phantomMembranesRemaining,
                    repairBooksRemaining,
                    doubleJumpBootsRemaining);
            if (wroteAny) {
                chest.func_70296_d();
            }
        }
    }

    /**
     * Mixes the world seed, piece origin, template name hash and rotation with separate
     * multipliers so that pieces sharing some of these still get different loot.
     */
    private static long createChestLootSeed(IWorld world, DungeonPiece piece) {
        long seed = world.func_72905_C();
        seed ^= piece.origin.func_218275_a() * 341873128712L;
        seed ^= (long)piece.templateName.hashCode() * 132897987541L;
        seed ^= piece.rotation.ordinal() * 42317861L;
        return seed;
    }

    /**
     * Compares against the entrance template of BetaStructureDirector.DUNGEON_AIR_TEST rather than
     * the plan's own config, so other configs' entrances get the ROOM or PRISON_OR_MAZE profile.
     */
    private static ChestLootProfile getChestLootProfile(String templateName) {
        if (BetaStructureDirector.DUNGEON_AIR_TEST.entranceTemplate.equals(templateName)) {
            return ChestLootProfile.ENTRANCE;
        }
        return isPrisonOrMazeTemplate(templateName)
                ? ChestLootProfile.PRISON_OR_MAZE
                : ChestLootProfile.ROOM;
    }

    /**
     * Draws 3 to 6 items. Each draw tries up to 8 times to get a non-empty stack into a free slot,
     * and a draw that never succeeds adds nothing. Shared counters drop by the placed stack size
     * and are clamped at zero.
     */
    private static boolean fillDungeonChest(
            ChestTileEntity chest,
            Random random,
            ChestLootProfile lootProfile,
            int[] enderPearlsRemaining,
            int[] phantomMembranesRemaining,
            int[] repairBooksRemaining,
            int[] doubleJumpBootsRemaining) {
        int rolls = 3 + random.nextInt(4);
        boolean wroteAny = false;

        for (int i = 0; i < rolls; i++) {
            for (int attempt = 0; attempt < 8; attempt++) {
                ItemStack stack = chooseDungeonLoot(random, lootProfile, chest, enderPearlsRemaining, phantomMembranesRemaining, repairBooksRemaining, doubleJumpBootsRemaining);
                if (stack.func_190926_b()) {
                    continue;
                }
                if (!placeInRandomEmptySlot(chest, stack, random)) {
                    continue;
                }
                if (stack.func_77973_b() == Items.field_151079_bi
                        && enderPearlsRemaining != null
                        && enderPearlsRemaining.length > 0) {
                    enderPearlsRemaining[0] = Math.max(0, enderPearlsRemaining[0] - stack.func_190916_E());
                }
                if (stack.func_77973_b() == Items.field_204840_eX
                        && phantomMembranesRemaining != null
                        && phantomMembranesRemaining.length > 0) {
                    phantomMembranesRemaining[0] = Math.max(0, phantomMembranesRemaining[0] - stack.func_190916_E());
                }
                if (stack.func_77973_b() == RepairBookItem.block
                        && repairBooksRemaining != null
                        && repairBooksRemaining.length > 0) {
                    repairBooksRemaining[0] = Math.max(0, repairBooksRemaining[0] - stack.func_190916_E());
                }
                if (stack.func_77973_b() == DoubleJumpBootsItem.block
                        && doubleJumpBootsRemaining != null
                        && doubleJumpBootsRemaining.length > 0) {
                    doubleJumpBootsRemaining[0] = Math.max(0, doubleJumpBootsRemaining[0] - stack.func_190916_E());
                }
                wroteAny = true;
                break;
            }
        }

        return wroteAny;
    }

    /**
     * Entrance chests only draw common loot. Prison or maze chests split 23% common, 35% uncommon,
     * 32% rare, 10% jackpot. Other chests split 54% common, 42% uncommon, 3% rare, 1% jackpot.
     */
    private static ItemStack chooseDungeonLoot(
            Random random,
            ChestLootProfile lootProfile,
            ChestTileEntity chest,
            int[] enderPearlsRemaining,
            int[] phantomMembranesRemaining,
            int[] repairBooksRemaining,
            int[] doubleJumpBootsRemaining) {
        if (lootProfile == ChestLootProfile.ENTRANCE) {
            return chooseDungeonCommonLoot(random, chest);
        }

        int roll = random.nextInt(100);
        if (lootProfile == ChestLootProfile.PRISON_OR_MAZE) {
            if (roll < 23) {
                return chooseDungeonCommonLoot(random, chest);
            }
            if (roll < 58) {
                return chooseDungeonUncommonLoot(random, chest, enderPearlsRemaining);
            }
            if (roll < 90) {
                return chooseDungeonRareLoot(random, chest, repairBooksRemaining);
            }
            return chooseDungeonJackpotLoot(random, chest, phantomMembranesRemaining, repairBooksRemaining, doubleJumpBootsRemaining);
        }

        if (roll < 54) {
            return chooseDungeonCommonLoot(random, chest);
        }
        if (roll < 96) {
            return chooseDungeonUncommonLoot(random, chest, enderPearlsRemaining);
        }
        if (roll < 99) {
            return chooseDungeonRareLoot(random, chest, repairBooksRemaining);
        }
        return chooseDungeonJackpotLoot(random, chest, phantomMembranesRemaining, repairBooksRemaining, doubleJumpBootsRemaining);
    }

    /**
     * A 1-in-10 pick. Cases 0 and 1 are capped at 8 of that item per chest and return an empty
     * stack once the cap is reached, which makes fillDungeonChest try again. Ranges: 4+nextInt(5)
     * gives 4 to 8, 8+nextInt(9) gives 8 to 16, 2+nextInt(7) gives 2 to 8, and 6+nextInt(3) gives
     * 6 to 8.
     */
    private static ItemStack chooseDungeonCommonLoot(Random random, ChestTileEntity chest) {
        for (int attempt = 0; attempt < 8; attempt++) {
            switch (random.nextInt(10)) {
                case 0:
                    return createCappedStack(chest, Items.field_151042_j, 8, 4 + random.nextInt(5));
                case 1:
                    return createCappedStack(chest, Items.field_151043_k, 8, 4 + random.nextInt(5));
                case 2:
                    return new ItemStack(Items.field_151032_g, 16);
                case 3:
                    return new ItemStack(Items.field_221657_bQ, 8 + random.nextInt(9));
                case 4:
                    return new ItemStack(Items.field_151103_aS, 2 + random.nextInt(7));
                case 5:
                    return new ItemStack(Items.field_151007_F, 2 + random.nextInt(7));
                case 6:
                    return new ItemStack(Items.field_151016_H, 2 + random.nextInt(7));
                case 7:
                    switch (random.nextInt(3)) {
                        case 0:
                            return new ItemStack(Items.field_151025_P, 4);
                        case 1:
                            return new ItemStack(Items.field_151083_be, 2);
                        default:
                            return new ItemStack(Items.field_151157_am, 2);
                    }
                case 8:
                    return new ItemStack(Items.field_196128_bn, 6 + random.nextInt(3));
                default:
                    return new ItemStack(Items.field_151137_ax, 8 + random.nextInt(9));
            }
        }
        return new ItemStack(Items.field_221657_bQ, 8 + random.nextInt(9));
    }

    /**
     * Each of the six items is equally likely; counts are 1 to 3, 1 to 2, or 2 to 5 depending on
     * the case.
     */
    private static ItemStack choosePotionIngredientLoot(Random random) {
        switch (random.nextInt(6)) {
            case 0:
                return new ItemStack(Items.field_151064_bs, 1 + random.nextInt(3));
            case 1:
                return new ItemStack(Items.field_151071_bq, 1 + random.nextInt(3));
            case 2:
                return new ItemStack(Items.field_151060_bw, 1 + random.nextInt(2));
            case 3:
                return new ItemStack(Items.field_151114_aO, 2 + random.nextInt(4));
            case 4:
                return new ItemStack(Items.field_151070_bp, 2 + random.nextInt(4));
            default:
                return new ItemStack(Items.field_151102_aT, 2 + random.nextInt(4));
        }
    }

    /**
     * Cases 1 and 2 break out to another attempt when their limit is reached; every other case
     * returns. Case 1 needs the plan counter above zero and no Items.field_151079_bi already in
     * this chest, so each chest holds at most one.
     */
    private static ItemStack chooseDungeonUncommonLoot(Random random, ChestTileEntity chest, int[] enderPearlsRemaining) {
        for (int attempt = 0; attempt < 8; attempt++) {
            switch (random.nextInt(9)) {
                case 0:
                    return createNormalDungeonEnchantedBook(random);
                case 1: {
                    int remaining = enderPearlsRemaining != null && enderPearlsRemaining.length != 0
                            ? enderPearlsRemaining[0]
                            : 0;
                    if (remaining > 0 && !chestContainsItem(chest, Items.field_151079_bi)) {
                        return new ItemStack(Items.field_151079_bi, 1);
                    }
                    break;
                }
                case 2:
                    if (getDiamondsRemaining(chest) > 0) {
                        return new ItemStack(Items.field_151045_i, 1);
                    }
                    break;
                case 3:
                    return createCappedStack(chest, Items.field_151166_bC, 4, 2 + random.nextInt(3));
                case 4:
                    return new ItemStack(Items.field_151153_ao, 1);
                case 5:
                    return new ItemStack(Items.field_151141_av, 1);
                case 6:
                    return new ItemStack(Items.field_151057_cb, 1);
                case 7:
                    return choosePotionIngredientLoot(random);
                default:
                    return new ItemStack(Items.field_151062_by, 4);
            }
        }
        // Reached only after 8 blocked attempts. The capped stack allows up to 4 of this item per
        // chest and may come back empty.
        return createCappedStack(chest, Items.field_151166_bC, 4, 2 + random.nextInt(3));
    }

    /**
     * Case 0 gives 1 to 3 of Items.field_151045_i, trimmed to the per-chest allowance of 3. Case 1
     * needs both the chest and plan repair-book allowances. The other cases always return
     * something.
     */
    private static ItemStack chooseDungeonRareLoot(Random random, ChestTileEntity chest, int[] repairBooksRemaining) {
        for (int attempt = 0; attempt < 8; attempt++) {
            switch (random.nextInt(4)) {
                case 0: {
                    int diamondsRemaining = getDiamondsRemaining(chest);
                    if (diamondsRemaining > 0) {
                        return new ItemStack(Items.field_151045_i, Math.min(diamondsRemaining, 1 + random.nextInt(3)));
                    }
                    break;
                }
                case 1:
                    if (getRepairBooksRemaining(chest, repairBooksRemaining) > 0) {
                        return new ItemStack(RepairBookItem.block, 1);
                    }
                    break;
                case 2:
                    return createStrongDungeonEnchantedBook(random);
                default:
                    return new ItemStack(Items.field_151062_by, 16);
            }
        }
        // After 8 blocked attempts a strong book is returned, which never comes back empty.
        return createStrongDungeonEnchantedBook(random);
    }

    /**
     * Bands of 100: 0-39 tagged worn gear, 40-54 tagged boots, 55-79 field_204840_eX, 80-92 tagged
     * jackpot book, 93-99 repair books. A band whose limit is reached retries, up to 8 times.
     */
    private static ItemStack chooseDungeonJackpotLoot(
            Random random,
            ChestTileEntity chest,
            int[] phantomMembranesRemaining,
            int[] repairBooksRemaining,
            int[] doubleJumpBootsRemaining) {
        for (int attempt = 0; attempt < 8; attempt++) {
            int roll = random.nextInt(100);
            if (roll < 40) {
                if (!chestHasTaggedItem(chest, DUNGEON_DIAMOND_GEAR_TAG)) {
                    return tagDungeonLoot(createWornDiamondGear(random), DUNGEON_DIAMOND_GEAR_TAG);
                }
                continue;
            }
            if (roll < 55) {
                int remaining = doubleJumpBootsRemaining != null && doubleJumpBootsRemaining.length != 0
                        ? doubleJumpBootsRemaining[0]
                        : 0;
                if (remaining > 0 && !chestHasTaggedItem(chest, DUNGEON_DOUBLE_JUMP_BOOTS_TAG)) {
                    return tagDungeonLoot(new ItemStack(DoubleJumpBootsItem.block, 1), DUNGEON_DOUBLE_JUMP_BOOTS_TAG);
                }
                continue;
            }
            if (roll < 80) {
                int remaining = phantomMembranesRemaining != null && phantomMembranesRemaining.length != 0
                        ? phantomMembranesRemaining[0]
                        : 0;
                if (remaining > 0) {
                    // Example: with 1 membrane left in the plan counter, a roll of 2 is trimmed to
                    // 1.
                    return new ItemStack(Items.field_204840_eX, Math.min(remaining, 1 + random.nextInt(2)));
                }
                continue;
            }
            if (roll < 93) {
                if (!chestHasTaggedItem(chest, DUNGEON_JACKPOT_BOOK_TAG)) {
                    return tagDungeonLoot(createJackpotDungeonEnchantedBook(random), DUNGEON_JACKPOT_BOOK_TAG);
                }
                continue;
            }

            int availableRepairBooks = getRepairBooksRemaining(chest, repairBooksRemaining);
            if (availableRepairBooks > 0) {
                return new ItemStack(RepairBookItem.block, Math.min(2, availableRepairBooks));
            }
        }

        // After 8 blocked attempts the fallbacks run in a fixed order: book, gear, boots, repair
        // books, membranes. The first one still allowed is returned.
        if (!chestHasTaggedItem(chest, DUNGEON_JACKPOT_BOOK_TAG)) {
            return tagDungeonLoot(createJackpotDungeonEnchantedBook(random), DUNGEON_JACKPOT_BOOK_TAG);
        }
        if (!chestHasTaggedItem(chest, DUNGEON_DIAMOND_GEAR_TAG)) {
            return tagDungeonLoot(createWornDiamondGear(random), DUNGEON_DIAMOND_GEAR_TAG);
        }
        {
            int bootsRemaining = doubleJumpBootsRemaining != null && doubleJumpBootsRemaining.length != 0
                    ? doubleJumpBootsRemaining[0]
                    : 0;
            if (bootsRemaining > 0 && !chestHasTaggedItem(chest, DUNGEON_DOUBLE_JUMP_BOOTS_TAG)) {
                return tagDungeonLoot(new ItemStack(DoubleJumpBootsItem.block, 1), DUNGEON_DOUBLE_JUMP_BOOTS_TAG);
            }
        }
        {
            int availableRepairBooks = getRepairBooksRemaining(chest, repairBooksRemaining);
            if (availableRepairBooks > 0) {
                return new ItemStack(RepairBookItem.block, Math.min(2, availableRepairBooks));
            }
        }
        {
            int remaining = phantomMembranesRemaining != null && phantomMembranesRemaining.length != 0
                    ? phantomMembranesRemaining[0]
                    : 0;
            if (remaining > 0) {
                return new ItemStack(Items.field_204840_eX, Math.min(remaining, 1 + random.nextInt(2)));
            }
        }
        // The empty stack tells fillDungeonChest to use another attempt.
        return ItemStack.field_190927_a;
    }

    /**
     * At most 3 of Items.field_151045_i per chest, counted over all slots.
     */
    private static int getDiamondsRemaining(ChestTileEntity chest) {
        return Math.max(0, 3 - countItemInChest(chest, Items.field_151045_i));
    }

    /**
     * Example: cap 8 with 6 already in the chest and a desired 5 gives a stack of 2. With 8
     * already present the result is the empty stack.
     */
    private static ItemStack createCappedStack(ChestTileEntity chest, Item item, int cap, int desiredCount) {
        int remaining = Math.max(0, cap - countItemInChest(chest, item));
        if (remaining <= 0) {
            return ItemStack.field_190927_a;
        }
        return new ItemStack(item, Math.min(remaining, desiredCount));
    }

    private static ItemStack createNormalDungeonEnchantedBook(Random random) {
        return createDungeonEnchantedBook(random, chooseNormalDungeonEnchantment(random), DungeonBookTier.UNCOMMON);
    }

    /**
     * 25% of strong books are Enchantments.field_185308_t at level 1; the rest use the rare pool
     * at the RARE tier.
     */
    private static ItemStack createStrongDungeonEnchantedBook(Random random) {
        if (random.nextInt(100) < 25) {
            return EnchantedBookItem.func_92111_a(new EnchantmentData(Enchantments.field_185308_t, 1));
        }
        return createDungeonEnchantedBook(random, chooseRareDungeonEnchantment(random), DungeonBookTier.RARE);
    }

    /**
     * Half of jackpot books are Enchantments.field_185308_t at level 2; the rest use the jackpot
     * pool at the JACKPOT tier.
     */
    private static ItemStack createJackpotDungeonEnchantedBook(Random random) {
        if (random.nextBoolean()) {
            return EnchantedBookItem.func_92111_a(new EnchantmentData(Enchantments.field_185308_t, 2));
        }
        return createDungeonEnchantedBook(random, chooseJackpotDungeonEnchantment(random), DungeonBookTier.JACKPOT);
    }

    private static ItemStack createDungeonEnchantedBook(Random random, Enchantment enchantment, DungeonBookTier tier) {
        int level = chooseDungeonBookLevel(random, enchantment, tier);
        return EnchantedBookItem.func_92111_a(new EnchantmentData(enchantment, level));
    }

    /**
     * The normal pool holds five enchantments at 20% each. The rare and jackpot pools repeat these
     * five and add one more, each of the six at about 16.7%.
     */
    private static Enchantment chooseNormalDungeonEnchantment(Random random) {
        switch (random.nextInt(5)) {
            case 0:
                return Enchantments.field_185307_s;
            case 1:
                return Enchantments.field_185305_q;
            case 2:
                return Enchantments.field_180310_c;
            case 3:
                return Enchantments.field_185309_u;
            default:
                return Enchantments.field_185302_k;
        }
    }

    private static Enchantment chooseRareDungeonEnchantment(Random random) {
        switch (random.nextInt(6)) {
            case 0:
                return Enchantments.field_185307_s;
            case 1:
                return Enchantments.field_185305_q;
            case 2:
                return Enchantments.field_180310_c;
            case 3:
                return Enchantments.field_185309_u;
            case 4:
                return Enchantments.field_185302_k;
            default:
                return Enchantments.field_180309_e;
        }
    }

    private static Enchantment chooseJackpotDungeonEnchantment(Random random) {
        switch (random.nextInt(6)) {
            case 0:
                return Enchantments.field_185307_s;
            case 1:
                return Enchantments.field_185305_q;
            case 2:
                return Enchantments.field_180310_c;
            case 3:
                return Enchantments.field_185309_u;
            case 4:
                return Enchantments.field_185302_k;
            default:
                return Enchantments.field_185304_p;
        }
    }

    /**
     * Levels by tier. UNCOMMON gives 1 or 2. RARE gives 2 when the maximum is at most 3, otherwise
     * 2 or 3. JACKPOT gives 2 when the maximum is at most 3, 3 for a maximum of 4, and 4 above
     * that. A maximum of 1 always gives 1. For example, a maximum of 5 gives 4 at JACKPOT and 2 or
     * 3 at RARE.
     */
    private static int chooseDungeonBookLevel(Random random, Enchantment enchantment, DungeonBookTier tier) {
        int maxLevel = enchantment.func_77325_b();
        if (maxLevel <= 1) {
            return 1;
        }

        if (tier == DungeonBookTier.UNCOMMON) {
            return 1 + random.nextInt(Math.min(2, maxLevel));
        }
        if (tier == DungeonBookTier.RARE) {
            if (maxLevel <= 3) {
                return Math.min(2, maxLevel);
            }
            return 2 + random.nextInt(2);
        }

        if (maxLevel <= 3) {
            return Math.min(2, maxLevel);
        }
        if (maxLevel == 4) {
            return 3;
        }
        return 4;
    }

    /**
     * One of five gear items at equal odds, pre-damaged to just over half. For example, a maximum
     * damage of 1000 gives 500 plus nextInt(100), so 500 to 599, never reaching the maximum.
     */
    private static ItemStack createWornDiamondGear(Random random) {
        ItemStack stack;
        switch (random.nextInt(5)) {
            case 0:
                stack = new ItemStack(Items.field_151161_ac, 1);
                break;
            case 1:
                stack = new ItemStack(Items.field_151173_ae, 1);
                break;
            case 2:
                stack = new ItemStack(Items.field_151046_w, 1);
                break;
            case 3:
                stack = new ItemStack(Items.field_151048_u, 1);
                break;
            default:
                stack = new ItemStack(Items.field_151056_x, 1);
                break;
        }

        int maxDamage = stack.func_77958_k();
        if (maxDamage > 0) {
            int halfDamage = maxDamage / 2;
            int spread = Math.max(1, maxDamage / 10);
            int damage = halfDamage + random.nextInt(spread);
            stack.func_196085_b(Math.min(maxDamage - 1, damage));
        }
        return stack;
    }

    /**
     * Starts at a random slot and wraps around so items scatter across the chest. Returns false
     * when the chest has no slots or none are empty, which counts as a failed attempt.
     */
    private static boolean placeInRandomEmptySlot(ChestTileEntity chest, ItemStack stack, Random random) {
        if (stack == null || stack.func_190926_b()) {
            return false;
        }

        int size = chest.func_70302_i_();
        if (size <= 0) {
            return false;
        }

        int startSlot = random.nextInt(size);
        for (int offset = 0; offset < size; offset++) {
            int slot = (startSlot + offset) % size;
            if (chest.func_70301_a(slot).func_190926_b()) {
                chest.func_70299_a(slot, stack);
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the stack with a boolean tag so chestHasTaggedItem can recognise it later. Null, empty
     * stacks or blank tag names are returned unchanged.
     */
    private static ItemStack tagDungeonLoot(ItemStack stack, String tagName) {
        if (stack == null || stack.func_190926_b() || tagName == null || tagName.isEmpty()) {
            return stack;
        }
        stack.func_196082_o().func_74757_a(tagName, true);
        return stack;
    }

    private static boolean chestContainsItem(ChestTileEntity chest, Item item) {
        if (chest == null || item == null) {
            return false;
        }
        for (int slot = 0; slot < chest.func_70302_i_(); slot++) {
            ItemStack stack = chest.func_70301_a(slot);
            if (!stack.func_190926_b() && stack.func_77973_b() == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only stacks that carry a tag compound are read, and an absent key counts as false.
     */
    private static boolean chestHasTaggedItem(ChestTileEntity chest, String tagName) {
        if (chest == null || tagName == null || tagName.isEmpty()) {
            return false;
        }
        for (int slot = 0; slot < chest.func_70302_i_(); slot++) {
            ItemStack stack = chest.func_70301_a(slot);
            if (stack.func_190926_b()) {
                continue;
            }
            if (stack.func_77942_o() && stack.func_77978_p().func_74767_n(tagName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The smaller of the per-chest allowance (2 minus books already in the chest) and the plan
     * counter. For example, 1 book in the chest with 3 left in the plan gives min(1, 3) = 1.
     */
    private static int getRepairBooksRemaining(ChestTileEntity chest, int[] repairBooksRemaining) {
        int chestRemaining = Math.max(0, 2 - countItemInChest(chest, RepairBookItem.block));
        int dungeonRemaining = repairBooksRemaining == null || repairBooksRemaining.length == 0
                ? 0
                : Math.max(0, repairBooksRemaining[0]);
        return Math.min(chestRemaining, dungeonRemaining);
    }

    private static int countItemInChest(ChestTileEntity chest, Item item) {
        if (chest == null || item == null) {
            return 0;
        }

        int total = 0;
        for (int slot = 0; slot < chest.func_70302_i_(); slot++) {
            ItemStack stack = chest.func_70301_a(slot);
            if (!stack.func_190926_b() && stack.func_77973_b() == item) {
                total += stack.func_190916_E();
            }
        }
        return total;
    }

    /**
     * The template's NBT is copied and its x, y, z set to the world position before loading, so
     * the block entity receives its real location rather than template-local values. Positions
     * without a block entity are skipped.
     */
    private static void applyBlockEntityNbtLive(IWorld world, BlockPos pos, CompoundNBT blockNbt) {
        TileEntity tileEntity = world.func_175625_s(pos);
        if (tileEntity == null) {
            return;
        }

        CompoundNBT worldNbt = blockNbt.func_74737_b();
        worldNbt.func_74768_a("x", pos.func_177958_n());
        worldNbt.func_74768_a("y", pos.func_177956_o());
        worldNbt.func_74768_a("z", pos.func_177952_p());
        tileEntity.func_145839_a(worldNbt);
        tileEntity.func_70296_d();
    }

    /**
     * config.id must be non-null here. The int coordinates are widened to long before the
     * multiplies, so large chunk values do not wrap in int arithmetic.
     */
    private static Random createPlanRandom(long worldSeed, int anchorChunkX, int anchorChunkZ, DungeonConfig config) {
        long seed = worldSeed;
        seed ^= config.id.hashCode() * 42317861L;
        seed ^= anchorChunkX * 341873128712L;
        seed ^= anchorChunkZ * 132897987541L;
        return new Random(seed);
    }

    /**
     * Centres the entrance on the anchor chunk's middle block with up to 4 blocks of random jitter
     * per axis. Example: anchor chunk X 2 gives centre 40; an entrance 9 wide subtracts 4, so
     * originX falls between 32 and 40.
     */
    private static BlockPos chooseDebugEntranceOrigin(int anchorChunkX, int anchorChunkZ, DungeonConfig config, Random random) {
        DungeonTemplate entrance = DungeonTemplate.load(config.entranceTemplate);
        int centerX = anchorChunkX * 16 + 8;
        int centerZ = anchorChunkZ * 16 + 8;
        int offsetX = random.nextInt(9) - 4;
        int offsetZ = random.nextInt(9) - 4;
        int originX = centerX + offsetX - entrance.getSizeX() / 2;
        int originZ = centerZ + offsetZ - entrance.getSizeZ() / 2;
        return new BlockPos(originX, config.testStartY, originZ);
    }

    /**
     * A null config is treated as normal placement.
     */
    private static boolean isDebugAirPlacement(DungeonConfig config) {
        return config != null && config.testStartY > 0;
    }

    /**
     * Non-entrance pieces use DungeonPiece's default horizontal margin.
     */
    private static DungeonPiece toPiece(Placement placement) {
        return new DungeonPiece(placement.templateName, placement.origin, placement.rotation);
    }

    /**
     * Sides are template-local and taken from which edge a connector touches. The first match in
     * list order wins, so a corner connector is reported for whichever of its two sides is asked
     * first.
     */
    private static BlockPos findConnector(DungeonTemplate template, StructureNbtTemplate rawTemplate, ConnectorSide side) {
        for (BlockPos connector : template.getHorizontalConnectors()) {
            if (side == ConnectorSide.NORTH && connector.func_177952_p() == 0) {
                return connector;
            }
            if (side == ConnectorSide.SOUTH && connector.func_177952_p() == rawTemplate.getSizeZ() - 1) {
                return connector;
            }
            if (side == ConnectorSide.WEST && connector.func_177958_n() == 0) {
                return connector;
            }
            if (side == ConnectorSide.EAST && connector.func_177958_n() == rawTemplate.getSizeX() - 1) {
                return connector;
            }
        }
        return null;
    }

    /**
     * Tests each connector after rotation against the edges of the rotated footprint. The
     * connector comes back unrotated so Placement.worldPos can rotate it once.
     */
    private static BlockPos findConnectorForWorldSide(Placement placement, ConnectorSide worldSide) {
        StructureNbtTemplate.RotatedDimensions dims = placement.rawTemplate.getRotatedDimensions(placement.rotation);
        for (BlockPos connector : placement.template.getHorizontalConnectors()) {
            BlockPos rotated = rotateVector(placement.rawTemplate, connector, placement.rotation);
            if (isOnWorldSide(rotated, dims, worldSide)) {
                return connector;
            }
        }
        return null;
    }

    private static boolean isOnWorldSide(BlockPos rotatedPos, StructureNbtTemplate.RotatedDimensions dims, ConnectorSide side) {
        if (side == ConnectorSide.NORTH) {
            return rotatedPos.func_177952_p() == 0;
        }
        if (side == ConnectorSide.SOUTH) {
            return rotatedPos.func_177952_p() == dims.depth - 1;
        }
        if (side == ConnectorSide.WEST) {
            return rotatedPos.func_177958_n() == 0;
        }
        return rotatedPos.func_177958_n() == dims.width - 1;
    }

    private static BlockPos directionVector(ConnectorSide side) {
        if (side == ConnectorSide.NORTH) {
            return NORTH;
        }
        if (side == ConnectorSide.SOUTH) {
            return SOUTH;
        }
        if (side == ConnectorSide.EAST) {
            return EAST;
        }
        return WEST;
    }

    /**
     * Returns the rotation that turns a template's local south toward direction, so its north
     * connector faces the piece it came from. For example, EAST gives COUNTERCLOCKWISE_90, which
     * rotateSide maps from SOUTH to EAST.
     */
    private static Rotation rotationForAdvance(ConnectorSide direction) {
        if (direction == ConnectorSide.EAST) {
            return Rotation.COUNTERCLOCKWISE_90;
        }
        if (direction == ConnectorSide.WEST) {
            return Rotation.CLOCKWISE_90;
        }
        if (direction == ConnectorSide.NORTH) {
            return Rotation.CLOCKWISE_180;
        }
        return Rotation.NONE;
    }

    /**
     * Maps a side through a rotation. For example, CLOCKWISE_90 takes north to east and
     * COUNTERCLOCKWISE_90 takes north to west. Any other rotation, including NONE, leaves the side
     * unchanged.
     */
    private static ConnectorSide rotateSide(ConnectorSide side, Rotation rotation) {
        if (rotation == Rotation.CLOCKWISE_90) {
            if (side == ConnectorSide.NORTH) {
                return ConnectorSide.EAST;
            }
            if (side == ConnectorSide.EAST) {
                return ConnectorSide.SOUTH;
            }
            if (side == ConnectorSide.SOUTH) {
                return ConnectorSide.WEST;
            }
            return ConnectorSide.NORTH;
        }
        if (rotation == Rotation.CLOCKWISE_180) {
            if (side == ConnectorSide.NORTH) {
                return ConnectorSide.SOUTH;
            }
            if (side == ConnectorSide.SOUTH) {
                return ConnectorSide.NORTH;
            }
            if (side == ConnectorSide.EAST) {
                return ConnectorSide.WEST;
            }
            return ConnectorSide.EAST;
        }
        if (rotation == Rotation.COUNTERCLOCKWISE_90) {
            if (side == ConnectorSide.NORTH) {
                return ConnectorSide.WEST;
            }
            if (side == ConnectorSide.WEST) {
                return ConnectorSide.SOUTH;
            }
            if (side == ConnectorSide.SOUTH) {
                return ConnectorSide.EAST;
            }
            return ConnectorSide.NORTH;
        }
        return side;
    }

    /**
     * Only X and Z pass through the template's rotateXZ; Y is kept as is.
     */
    private static BlockPos rotateVector(StructureNbtTemplate template, BlockPos local, Rotation rotation) {
        int[] rotated = template.rotateXZ(local.func_177958_n(), local.func_177952_p(), rotation);
        return new BlockPos(rotated[0], local.func_177956_o(), rotated[1]);
    }

    /**
     * Same mapping as Placement.worldPos, applied to a stored DungeonPiece and its template.
     */
    private static BlockPos worldPos(DungeonPiece piece, StructureNbtTemplate template, int localX, int localY, int localZ) {
        int[] rotated = template.rotateXZ(localX, localZ, piece.rotation);
        return piece.origin.func_177982_a(rotated[0], localY, rotated[1]);
    }

    private static boolean isPrisonTemplate(String templateName) {
        return PRISON_TEMPLATE.equals(templateName) || PRISON_END_TEMPLATE.equals(templateName);
    }

    private static boolean isMazeTemplate(String templateName) {
        return MAZE_TEMPLATE.equals(templateName) || MAZE_END_TEMPLATE.equals(templateName);
    }

    private static List<ConnectorSide> singleDirection(ConnectorSide direction) {
        List<ConnectorSide> directions = new ArrayList<>();
        directions.add(direction);
        return directions;
    }

    /**
     * Pieces before the first copy of config.roomTemplate are not checked. When no such piece
     * exists the layout passes.
     */
    private static boolean areUndergroundPiecesFreeOfSurfaceWater(IWorld world, List<DungeonPiece> pieces, DungeonConfig config) {
        int startIndex = findUndergroundCoverageStartIndex(pieces, config);
        if (startIndex < 0) {
            return true;
        }
        for (int i = startIndex; i < pieces.size(); i++) {
            if (!isPieceFreeOfSurfaceWater(world, pieces.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the index of the first piece using config.roomTemplate, or -1 when either argument
     * is null or no piece uses it.
     */
    private static int findUndergroundCoverageStartIndex(List<DungeonPiece> pieces, DungeonConfig config) {
        if (pieces == null || config == null) {
            return -1;
        }
        for (int i = 0; i < pieces.size(); i++) {
            if (config.roomTemplate.equals(pieces.get(i).templateName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * For each footprint column that has a solid template block, checks the world block just above
     * the highest one. Any fluid matching FluidTags.field_206959_a there rejects the piece; empty
     * columns are skipped.
     */
    private static boolean isPieceFreeOfSurfaceWater(IWorld world, DungeonPiece piece) {
        DungeonTemplate template = DungeonTemplate.load(piece.templateName);
        StructureNbtTemplate rawTemplate = StructureNbtTemplate.load(piece.templateName);
        StructureNbtTemplate.RotatedDimensions dims = rawTemplate.getRotatedDimensions(piece.rotation);
        int[][] topSolidY = buildTopSolidYByColumn(template, rawTemplate, piece.rotation, dims);
        BlockPos.Mutable mutablePos = new BlockPos.Mutable();

        for (int localX = 0; localX < dims.width; localX++) {
            for (int localZ = 0; localZ < dims.depth; localZ++) {
                int topLocalY = topSolidY[localX][localZ];
                if (topLocalY < 0) {
                    continue;
                }

                // Local indices here are already in rotated space, so they are added straight to
                // the origin without further rotation.
                int worldX = piece.origin.func_177958_n() + localX;
                int worldZ = piece.origin.func_177952_p() + localZ;
                int topWorldY = piece.origin.func_177956_o() + topLocalY;
                mutablePos.func_181079_c(worldX, topWorldY + 1, worldZ);

                BlockState state = world.func_180495_p(mutablePos);
                if (hasWaterCover(state)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * For each rotated column, the highest local Y of a block that is neither air nor a marker, or
     * -1 when there is none. Blocks whose rotated position falls outside the footprint are
     * ignored.
     */
    private static int[][] buildTopSolidYByColumn(
            DungeonTemplate template,
            StructureNbtTemplate rawTemplate,
            Rotation rotation,
            StructureNbtTemplate.RotatedDimensions dims) {
        int[][] highest = new int[dims.width][dims.depth];
        for (int x = 0; x < dims.width; x++) {
            Arrays.fill(highest[x], -1);
        }

        for (StructureNbtTemplate.TemplateBlock block : template.getBlocks()) {
            if (block.state.func_196958_f() || DungeonTemplate.isAnyMarkerBlock(block.state.func_177230_c())) {
                continue;
            }

            int[] rotated = rawTemplate.rotateXZ(block.x, block.z, rotation);
            if (rotated[0] < 0 || rotated[0] >= dims.width || rotated[1] < 0 || rotated[1] >= dims.depth) {
                continue;
            }

            highest[rotated[0]][rotated[1]] = Math.max(highest[rotated[0]][rotated[1]], block.y);
        }
        return highest;
    }

    /**
     * A null state counts as uncovered.
     */
    private static boolean hasWaterCover(BlockState state) {
        return state != null && state.func_204520_s().func_206884_a(FluidTags.field_206959_a);
    }

    /**
     * The largest absolute coordinate on either horizontal axis. For example, bounds from X -30 to
     * 12 and Z -5 to 41 give 41.
     */
    private static int maxAbsHorizontal(VillageBounds bounds) {
        return Math.max(
                Math.max(Math.abs(bounds.minX), Math.abs(bounds.maxX)),
                Math.max(Math.abs(bounds.minZ), Math.abs(bounds.maxZ)));
    }

    /**
     * Keeps the exit list free of duplicates when the side exit coincides with the straight one.
     */
    private static void addIfMissing(List<ConnectorSide> directions, ConnectorSide direction) {
        if (!directions.contains(direction)) {
            directions.add(direction);
        }
    }

    /**
     * A template name, origin and rotation with both template forms loaded once, used while laying
     * out pieces before they become DungeonPieces. A null rotation becomes NONE.
     */
    private static final class Placement {
        private final String templateName;
        private final StructureNbtTemplate rawTemplate;
        private final DungeonTemplate template;
        private final Rotation rotation;
        private final BlockPos origin;

        private Placement(String templateName, BlockPos origin, Rotation rotation) {
            this.templateName = templateName;
            this.rawTemplate = StructureNbtTemplate.load(templateName);
            this.template = DungeonTemplate.load(templateName);
            this.rotation = rotation == null ? Rotation.NONE : rotation;
            this.origin = origin.func_185334_h();
        }

        private BlockPos worldPos(BlockPos local) {
            return origin.func_177971_a(rotateVector(rawTemplate, local, rotation));
        }

        /**
         * Returns null when the template has no connector on that world side, which attachPiece
         * passes on as a failed attach.
         */
        private BlockPos getConnectorWorld(ConnectorSide side) {
            BlockPos local = findConnectorForWorldSide(this, side);
            return local == null ? null : worldPos(local);
        }
    }

    /**
     * Result of placeFirstBranchRoom: the room's actual category, its placement, and the world
     * sides where hall03 pieces attach.
     */
    private static final class BranchResult {
        private final BranchCategory category;
        private final Placement placement;
        private final List<ConnectorSide> outgoingDirections;

        private BranchResult(BranchCategory category, Placement placement, List<ConnectorSide> outgoingDirections) {
            this.category = category;
            this.placement = placement;
            this.outgoingDirections = outgoingDirections;
        }
    }
}
