/*
 * Plans mineshafts as lists of rotated template pieces and then writes those pieces into the
 * world. buildPlan makes several seeded attempts. Each attempt roots the layout on a cross piece
 * that has four connectors, then grows branches breadth-first from every queued cross: optional
 * stairs, a run of corridors, then a room or another cross. Any piece is rejected if it leaves the
 * configured Y range, overlaps an earlier piece, or widens the overall footprint too far, and the
 * finished bounds are then checked against other structures. placePlan needs every touched chunk
 * to pass the world's chunk check. It picks loot-rail markers across the whole plan, writes each
 * piece block by block, then adds support blocks, refreshes the shapes of neighbour-connecting
 * blocks, spawns chest minecarts and sets up spider spawners. Every random choice comes from its
 * own Random, seeded from the world seed plus positions, config id or attempt number.
 */
package beta.worldgen;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.mcreator.asdf1234.item.RepairBookItem;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.FourWayBlock;
import net.minecraft.block.RailBlock;
import net.minecraft.block.StairsBlock;
import net.minecraft.block.WallBlock;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentData;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.item.minecart.ChestMinecartEntity;
import net.minecraft.item.EnchantedBookItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.state.properties.RailShape;
import net.minecraft.tileentity.MobSpawnerTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.Rotation;
import net.minecraft.util.WeightedSpawnerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * Builds and places Beta mineshafts from template graphs.
 */
public final class MineshaftGraphGenerator {
    /**
     * chooseRootPlacement indexes this array with a random draw, and solveRotation scans it in
     * order. Under rotateSide each local side reaches a given world side through exactly one of
     * these four rotations, so the order changes only which random index maps to which rotation.
     */
    private static final Rotation[] ROTATIONS = new Rotation[]{
            Rotation.NONE,
            Rotation.CLOCKWISE_90,
            Rotation.CLOCKWISE_180,
            Rotation.COUNTERCLOCKWISE_90
    };

    /**
     * The order matters: it fixes the order in which the root's four required branches are built
     * (north, south, west, east) and the order of the lists that getAvailableWorldSides returns.
     * That in turn changes how the shared Random stream is used.
     */
    private static final ConnectorSide[] CARDINAL_SIDES = new ConnectorSide[]{
            ConnectorSide.NORTH, ConnectorSide.SOUTH, ConnectorSide.WEST, ConnectorSide.EAST
    };

    /**
     * Local connector sides that attachPiece tries, in order. The first side on which the template
     * has a connector always wins, so a template with a north connector is always entered through
     * that connector.
     */
    private static final ConnectorSide[] ANY_INCOMING_ORDER = new ConnectorSide[]{
            ConnectorSide.NORTH, ConnectorSide.SOUTH, ConnectorSide.WEST, ConnectorSide.EAST
    };
    /**
     * NBT key stored on each configured spider spawner. isSpiderSpawnerAlreadyConfigured compares
     * it with the version below, so raising the version makes existing spawners be configured
     * again.
     */
    private static final String MINESHAFT_SPIDER_SPAWNER_CONFIG_VERSION_TAG = "AsdfMineshaftSpiderSpawnerConfigVersion";
    private static final int MINESHAFT_SPIDER_SPAWNER_CONFIG_VERSION = 1;
    /**
     * Chance that each shuffled candidate piece gets a loot rail. It is drawn once per candidate
     * until the per-plan maximum is reached.
     */
    private static final double LOOT_MINECART_CHANCE = 0.10D;
    /**
     * If no candidate is picked by chance, the first shuffled candidate is forced, so any plan
     * with at least one eligible marker gets at least one minecart.
     */
    private static final int MIN_LOOT_MINECARTS_PER_PLAN = 1;
    private static final int MAX_LOOT_MINECARTS_PER_PLAN = 4;
    /**
     * Cumulative weights out of a nextInt(100) roll: 0–64 gives COMMON, 65–92 gives UNCOMMON and
     * 93–98 gives RARE.
     */
    private static final int COMMON_LOOT_WEIGHT = 65;
    private static final int UNCOMMON_LOOT_WEIGHT = 28;
    private static final int RARE_LOOT_WEIGHT = 6;
    private static final int JACKPOT_LOOT_WEIGHT = 0;
    /**
     * Pool for createRandomMusicDisc. Each entry is equally likely, and each is capped at one per
     * minecart through createCappedMinecartStack.
     */
    private static final Item[] MUSIC_DISC_ITEMS = new Item[]{
            Items.field_196156_dS,
            Items.field_196158_dT,
            Items.field_196160_dU,
            Items.field_196162_dV,
            Items.field_196164_dW,
            Items.field_196166_dX,
            Items.field_196168_dY,
            Items.field_196170_dZ,
            Items.field_196187_ea,
            Items.field_196188_eb,
            Items.field_196189_ec,
            Items.field_196190_ed
    };

    /**
     * Queue entry for a cross still to be expanded. incomingSide is the world side that faces the
     * corridor it was reached through, and it is removed from the sides to branch from. Only the
     * root is queued with requireAllOutgoingSides set, which makes every branch it builds
     * mandatory.
     */
    private static final class CrossNode {
        final Placement placement;
        final ConnectorSide incomingSide;
        final boolean requireAllOutgoingSides;

        CrossNode(Placement placement, ConnectorSide incomingSide, boolean requireAllOutgoingSides) {
            this.placement = placement;
            this.incomingSide = incomingSide;
            this.requireAllOutgoingSides = requireAllOutgoingSides;
        }
    }

    /**
     * success means a terminal piece closed the branch. nextCross is set only when that terminal
     * is a cross, which the caller then queues for expansion.
     */
    private static final class BranchResult {
        final boolean success;
        final Placement nextCross;

        BranchResult(boolean success, Placement nextCross) {
            this.success = success;
            this.nextCross = nextCross;
        }
    }

    /**
     * One loot-marker option per eligible piece. pieceIndex indexes the plan's piece list, and
     * markerKey is the packed, unrotated local position of one randomly chosen marker in that
     * piece.
     */
    private static final class LootMarkerCandidate {
        final int pieceIndex;
        final long markerKey;

        LootMarkerCandidate(int pieceIndex, long markerKey) {
            this.pieceIndex = pieceIndex;
            this.markerKey = markerKey;
        }
    }

    /**
     * Inclusive 3D box: a horizontal rectangle plus an inclusive Y span.
     */
    private static final class PieceBounds3D {
        final VillageBounds horizontal;
        final int minY;
        final int maxY;

        PieceBounds3D(VillageBounds horizontal, int minY, int maxY) {
            this.horizontal = horizontal;
            this.minY = minY;
            this.maxY = maxY;
        }

        /**
         * All comparisons are inclusive, so two boxes that share even a single block column and
         * layer count as intersecting. attachPiece places each new piece one block beyond the
         * source connector so that neighbouring pieces do not share blocks.
         */
        boolean intersects(PieceBounds3D other) {
            return this.horizontal.intersects(other.horizontal)
                    && this.maxY >= other.minY
                    && this.minY <= other.maxY;
        }
    }

    /**
     * Planning-time view of one piece. Both template forms are loaded and the bounds are computed
     * in the constructor, so each candidate that attachPiece tries costs template loads whether or
     * not it is kept.
     */
    private static final class Placement {
        final String templateName;
        final StructureNbtTemplate rawTemplate;
        final DungeonTemplate template;
        final Rotation rotation;
        final BlockPos origin;
        final PieceBounds3D bounds;

        Placement(String templateName, BlockPos origin, Rotation rotation) {
            this.templateName = templateName;
            this.rawTemplate = StructureNbtTemplate.load(templateName);
            this.template = DungeonTemplate.load(templateName);
            // A null rotation is treated as unrotated, so bounds and connector lookups always have
            // a rotation to work with.
            this.rotation = rotation == null ? Rotation.NONE : rotation;
            this.origin = origin.func_185334_h();
            this.bounds = createBounds(this.rawTemplate, this.origin, this.rotation);
        }

        /**
         * A template-local position is rotated in XZ with the template's own rotateXZ, then offset
         * by the origin; Y passes through unchanged.
         */
        BlockPos worldPos(BlockPos local) {
            return this.origin.func_177971_a(rotateVector(this.rawTemplate, local, this.rotation));
        }

        /**
         * Returns the world position of the first connector that lies on the given world side
         * after rotation, or null if the rotated piece has no connector on that side. Callers
         * treat null as "no exit this way".
         */
        BlockPos getConnectorWorld(ConnectorSide side) {
            BlockPos localConnector = findConnectorForWorldSide(this, side);
            return localConnector == null ? null : worldPos(localConnector);
        }

        /**
         * The origin is taken as the minimum X/Z corner of the rotated footprint. Example: origin
         * (100,40,200) with rotated width 5, depth 7 and sizeY 4 gives X 100..104, Z 200..206 and
         * Y 40..43.
         */
        private static PieceBounds3D createBounds(StructureNbtTemplate template,
                                                  BlockPos origin,
                                                  Rotation rotation) {
            StructureNbtTemplate.RotatedDimensions dims = template.getRotatedDimensions(rotation);
            VillageBounds horizontal = new VillageBounds(
                    origin.func_177958_n(),
                    origin.func_177952_p(),
                    origin.func_177958_n() + dims.width - 1,
                    origin.func_177952_p() + dims.depth - 1);
            return new PieceBounds3D(horizontal, origin.func_177956_o(), origin.func_177956_o() + template.getSizeY() - 1);
        }
    }

    private enum ConnectorSide {
        NORTH,
        SOUTH,
        EAST,
        WEST
    }

    private enum MineshaftLootCategory {
        COMMON,
        UNCOMMON,
        RARE,
        JACKPOT
    }

    private enum MineshaftBookTier {
        UNCOMMON,
        RARE,
        JACKPOT
    }

    private MineshaftGraphGenerator() {
    }

    /**
     * Tries up to config.maxBuildAttempts seeded attempts and returns the first plan that is
     * neither null nor empty. Each attempt gets a fresh Random seeded with its attempt index, so a
     * failed attempt does not shift the randomness of later ones. Returns null for a null world or
     * config, and also when every attempt fails or maxBuildAttempts is zero or less.
     */
    public static DungeonPlan buildPlan(IWorld world, int anchorChunkX, int anchorChunkZ, MineshaftConfig config) {
        if (world == null || config == null) {
            return null;
        }

        for (int attempt = 0; attempt < config.maxBuildAttempts; attempt++) {
            // The world's seed value goes in as worldSeed, so the same world, anchor chunk, config
            // and attempt always give the same random sequence.
            Random random = createPlanRandom(world.func_72905_C(), anchorChunkX, anchorChunkZ, config, attempt);
            DungeonPlan plan = tryBuildPlan(world, anchorChunkX, anchorChunkZ, config, random);
            if (plan != null && !plan.isEmpty()) {
                return plan;
            }
        }
        return null;
    }

    /**
     * Reports true only when every chunk key the plan touches passes the world's chunk check at
     * those chunk coordinates. A null or empty plan is never placeable.
     */
    public static boolean canPlacePlanNow(IWorld world, DungeonPlan plan) {
        if (world == null || plan == null || plan.isEmpty()) {
            return false;
        }

        for (Long chunkKey : plan.getTouchedChunkKeys()) {
            int chunkX = ChunkKeyUtil.unpackX(chunkKey);
            int chunkZ = ChunkKeyUtil.unpackZ(chunkKey);
            if (!world.func_217354_b(chunkX, chunkZ)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Loot markers are chosen once for the whole plan before any piece is written, so the per-plan
     * minimum and maximum minecart counts apply across all pieces. The returned list runs parallel
     * to the piece list, and any index beyond it gets an empty set. The compound OR keeps placing
     * later pieces after an earlier one has already written blocks.
     */
    public static boolean placePlan(IWorld world, DungeonPlan plan) {
        if (!canPlacePlanNow(world, plan)) {
            return false;
        }

        boolean wroteAny = false;
        List<Set<Long>> lootSelections = choosePlanLootRailMarkers(world, plan);
        List<DungeonPiece> pieces = plan.getPieces();
        for (int i = 0; i < pieces.size(); i++) {
            Set<Long> selectedLootMarkers = i < lootSelections.size() ? lootSelections.get(i) : Collections.<Long>emptySet();
            wroteAny |= placeTemplatePiece(world, pieces.get(i), selectedLootMarkers);
        }
        return wroteAny;
    }

    /**
     * Builds one candidate layout from the given Random. The root must expose connectors on all
     * four world sides. Pieces are then grown breadth-first from a queue of crosses. A failed
     * required root branch, too few stairs pieces, or a structure overlap discards the whole
     * attempt by returning null.
     */
    private static DungeonPlan tryBuildPlan(IWorld world,
                                            int anchorChunkX,
                                            int anchorChunkZ,
                                            MineshaftConfig config,
                                            Random random) {
        Placement root = chooseRootPlacement(anchorChunkX, anchorChunkZ, config, random);
        if (root == null) {
            return null;
        }
        if (!hasAllCardinalConnectors(root)) {
            return null;
        }

        List<Placement> placements = new ArrayList<Placement>();
        // The root goes through the same Y-range and footprint check as every later piece, even
        // though the list is still empty.
        if (!canAddPlacement(placements, root, config)) {
            return null;
        }
        placements.add(root);

        ArrayDeque<CrossNode> queue = new ArrayDeque<CrossNode>();
        queue.add(new CrossNode(root, null, true));
        // Counts crosses, root included. Branches may end in a cross only while this is below
        // config.maxCrossCount, and the value is read at each call, so increments made during the
        // same cross's loop are seen straight away.
        int crossCount = 1;

        while (!queue.isEmpty()) {
            CrossNode node = queue.poll();
            List<ConnectorSide> availableSides = getAvailableWorldSides(node.placement);
            if (node.incomingSide != null) {
                availableSides.remove(node.incomingSide);
            }

            if (node.requireAllOutgoingSides) {
                // Decremented before each branch is built, so inside the loop it counts the
                // branches still to come after the current one.
                int remainingRequiredBranches = CARDINAL_SIDES.length;
                for (ConnectorSide side : CARDINAL_SIDES) {
                    remainingRequiredBranches--;
                    if (!availableSides.contains(side)) {
                        return null;
                    }

                    int stairsNeeded = Math.max(0,
                            config.minStairsCount - countTemplatePlacements(placements, config.stairsTemplate));
                    // Forces stairs on just enough of the last root branches to reach the minimum.
                    // Example: minStairsCount 2 with none placed: north has 3 still to come, south
                    // 2, so neither is forced; west has 1 < 2, so it is forced; east has 0 < 1, so
                    // it is forced. A stairs piece placed by an earlier branch lowers stairsNeeded
                    // and relaxes the later ones.
                    boolean requireStairs = stairsNeeded > 0 && remainingRequiredBranches < stairsNeeded;
                    BranchResult result = tryBuildBranch(placements,
                            node.placement,
                            side,
                            random,
                            config,
                            crossCount < config.maxCrossCount,
                            requireStairs);
                    // Root branches are mandatory: one failure rejects the whole attempt instead
                    // of only dropping that branch.
                    if (!result.success) {
                        return null;
                    }
                    if (result.nextCross != null) {
                        queue.add(new CrossNode(result.nextCross, opposite(side), false));
                        crossCount++;
                    }
                }
            } else {
                // A non-root cross whose only connector was its incoming one has nothing to grow
                // and is simply skipped.
                if (availableSides.isEmpty()) {
                    continue;
                }

                Collections.shuffle(availableSides, random);
                // Between 1 and all of the remaining sides are branched, taken from the front of
                // the shuffled list. Example: three sides with nextInt(3) = 1 gives two branches,
                // on the first two shuffled sides. A failed optional branch adds nothing, because
                // tryBuildBranch rolls its own pieces back.
                int branchCount = 1 + random.nextInt(availableSides.size());
                for (int i = 0; i < branchCount; i++) {
                    ConnectorSide side = availableSides.get(i);
                    BranchResult result = tryBuildBranch(placements,
                            node.placement,
                            side,
                            random,
                            config,
                            crossCount < config.maxCrossCount,
                            false);
                    if (result.success && result.nextCross != null) {
                        queue.add(new CrossNode(result.nextCross, opposite(side), false));
                        crossCount++;
                    }
                }
            }
        }

        // Final guard on the stairs minimum, covering a config that asks for more stairs than the
        // root's four required branches can force.
        if (countTemplatePlacements(placements, config.stairsTemplate) < config.minStairsCount) {
            return null;
        }

        List<DungeonPiece> pieces = new ArrayList<DungeonPiece>();
        // Pieces keep placement order, with the root first. That order fixes the piece indices
        // used by the loot-marker selection and the order in which pieces are written.
        for (Placement placement : placements) {
            pieces.add(new DungeonPiece(placement.templateName, placement.origin, placement.rotation));
        }

        DungeonPlan plan = new DungeonPlan(anchorChunkX, anchorChunkZ, pieces);
        // The whole plan's horizontal bounds must exist and must not meet a village, stronghold,
        // ancient city, another dungeon with this config's id, or one with the DUNGEON_AIR_TEST
        // id.
        VillageBounds bounds = plan.getStructureBounds();
        if (bounds == null
                || DungeonOverlapGuard.intersectsVillageBounds(world, bounds)
                || DungeonOverlapGuard.intersectsStronghold(world, bounds)
                || DungeonOverlapGuard.intersectsAncientCity(world, bounds)
                || DungeonOverlapGuard.intersectsDungeon(world, bounds, config.id)
                || DungeonOverlapGuard.intersectsDungeon(world, bounds, BetaStructureDirector.DUNGEON_AIR_TEST.id)) {
            return null;
        }
        return plan;
    }

    /**
     * Places the root cross near the centre of the anchor chunk. Example: anchorChunkX 3 gives
     * centerX 56, the offset adds −4..4, and a rotated width of 9 subtracts 4. With minY 20, maxY
     * 50 and a template 7 tall, maxRootY is 44, so the root Y falls in 20..44, or is exactly 44
     * when pinned. Returns null when the template is taller than the Y range.
     */
    private static Placement chooseRootPlacement(int anchorChunkX,
                                                 int anchorChunkZ,
                                                 MineshaftConfig config,
                                                 Random random) {
        StructureNbtTemplate template = StructureNbtTemplate.load(config.crossTemplate);
        int minRootY = config.minY;
        int maxRootY = config.maxY - template.getSizeY() + 1;
        if (maxRootY < minRootY) {
            return null;
        }

        // Draws happen in a fixed order (rotation, X offset, Z offset, then Y when not pinned).
        // Reordering them changes every layout generated from the same seed.
        Rotation rotation = ROTATIONS[random.nextInt(ROTATIONS.length)];
        StructureNbtTemplate.RotatedDimensions dims = template.getRotatedDimensions(rotation);
        int centerX = anchorChunkX * 16 + 8;
        int centerZ = anchorChunkZ * 16 + 8;
        int offsetX = random.nextInt(9) - 4;
        int offsetZ = random.nextInt(9) - 4;
        int originX = centerX + offsetX - dims.width / 2;
        int originZ = centerZ + offsetZ - dims.depth / 2;
        int originY = config.pinRootToMaxY ? maxRootY : (minRootY + random.nextInt(maxRootY - minRootY + 1));
        return new Placement(config.crossTemplate, new BlockPos(originX, originY, originZ), rotation);
    }

    /**
     * Builds one branch outward from a cross on the given world side. Every branch mode is tried
     * with every corridor length until a terminal piece fits. Each try starts by trimming the list
     * back to its size on entry, and a branch that fails altogether leaves no pieces behind.
     * Whether the branch prefers a cross as its terminal is rolled once per branch, not once per
     * try.
     */
    private static BranchResult tryBuildBranch(List<Placement> placements,
                                               Placement cross,
                                               ConnectorSide side,
                                               Random random,
                                               MineshaftConfig config,
                                               boolean allowTerminalCross,
                                               boolean requireStairs) {
        int baseSize = placements.size();
        List<Integer> corridorLengths = shuffledCorridorLengths(random, config);
        List<Integer> branchModes = createBranchModes(random, config, requireStairs);
        boolean preferCrossTerminal = allowTerminalCross && random.nextDouble() < config.terminalCrossChance;

        for (Integer branchMode : branchModes) {
            for (Integer corridorLength : corridorLengths) {
                // Discards the stairs and corridor pieces added by the previous unsuccessful try
                // before building again from the cross.
                rollbackPlacements(placements, baseSize);

                Placement branchStart = cross;
                // Mode 0 starts corridors straight from the cross. Modes 1 and 2 first add a
                // stairs piece, with mode 1 passing ascending = true, and skip to the next try if
                // the stairs piece cannot be added.
                if (branchMode != 0) {
                    boolean ascending = branchMode == 1;
                    branchStart = tryAddStairsBranch(placements, cross, side, ascending, config);
                    if (branchStart == null) {
                        continue;
                    }
                }

                Placement current = branchStart;
                boolean failed = false;
                for (int i = 0; i < corridorLength; i++) {
                    String corridorTemplate = chooseCorridorTemplate(random, config);
                    // Each corridor template is rolled anew on every try and must both fit and
                    // expose a connector on the same world side, so the chain keeps heading in one
                    // direction.
                    current = tryAddAdvancingPiece(placements, current, side, corridorTemplate, ANY_INCOMING_ORDER, config, true);
                    if (current == null) {
                        failed = true;
                        break;
                    }
                }
                if (failed) {
                    continue;
                }

                // A length-0 try attaches the terminal directly to the cross or to the stairs
                // piece.
                BranchResult terminal = tryAddTerminal(placements, current, side, random, config, preferCrossTerminal, allowTerminalCross);
                if (terminal.success) {
                    return terminal;
                }
            }
        }

        rollbackPlacements(placements, baseSize);
        return new BranchResult(false, null);
    }

    /**
     * Returns branch modes in the order they are tried: 0 = flat, 1 = stairs with ascending =
     * true, 2 = stairs with ascending = false. When stairs are required only the two stairs modes
     * are returned, so the branch fails if no stairs piece fits. Otherwise both stairs modes are
     * always present, and stairsBranchChance decides whether they come before or after the flat
     * mode.
     */
    private static List<Integer> createBranchModes(Random random, MineshaftConfig config, boolean requireStairs) {
        List<Integer> modes = new ArrayList<Integer>();
        if (requireStairs) {
            if (random.nextBoolean()) {
                modes.add(1);
                modes.add(2);
            } else {
                modes.add(2);
                modes.add(1);
            }
            return modes;
        }

        boolean preferStairs = random.nextDouble() < config.stairsBranchChance;
        if (preferStairs) {
            if (random.nextBoolean()) {
                modes.add(1);
                modes.add(2);
            } else {
                modes.add(2);
                modes.add(1);
            }
            modes.add(0);
        } else {
            modes.add(0);
            if (random.nextBoolean()) {
                modes.add(1);
                modes.add(2);
            } else {
                modes.add(2);
                modes.add(1);
            }
        }
        return modes;
    }

    /**
     * The stairs template is entered through its local north connector when ascending and through
     * its local south connector otherwise. attachPiece then rotates that local side to face back
     * toward the cross, so the direction of the climb follows from where the template's connectors
     * sit.
     */
    private static Placement tryAddStairsBranch(List<Placement> placements,
                                                Placement cross,
                                                ConnectorSide side,
                                                boolean ascending,
                                                MineshaftConfig config) {
        ConnectorSide[] incomingOrder = ascending
                ? new ConnectorSide[]{ConnectorSide.NORTH}
                : new ConnectorSide[]{ConnectorSide.SOUTH};
        return tryAddAdvancingPiece(placements, cross, side, config.stairsTemplate, incomingOrder, config, true);
    }

    /**
     * Attaches a piece beyond the source's connector on the given side and keeps it only if it
     * fits. With requireOutgoingConnector set, the new piece must also have a connector on that
     * same world side so the chain can continue; every call here passes true.
     */
    private static Placement tryAddAdvancingPiece(List<Placement> placements,
                                                  Placement source,
                                                  ConnectorSide side,
                                                  String templateName,
                                                  ConnectorSide[] incomingOrder,
                                                  MineshaftConfig config,
                                                  boolean requireOutgoingConnector) {
        Placement candidate = attachPiece(source, side, templateName, incomingOrder);
        if (candidate == null) {
            return null;
        }
        if (requireOutgoingConnector && candidate.getConnectorWorld(side) == null) {
            return null;
        }
        if (!canAddPlacement(placements, candidate, config)) {
            return null;
        }
        placements.add(candidate);
        return candidate;
    }

    /**
     * Tries terminals in one of two orders. With a preferred cross: cross, then room. Otherwise:
     * room, then a cross if allowed. A room closes the branch, with a null nextCross, while a
     * cross is handed back for queuing. Neither attempt adds a piece when it fails.
     */
    private static BranchResult tryAddTerminal(List<Placement> placements,
                                               Placement current,
                                               ConnectorSide side,
                                               Random random,
                                               MineshaftConfig config,
                                               boolean preferCrossTerminal,
                                               boolean allowTerminalCross) {
        if (preferCrossTerminal) {
            Placement cross = tryAddTerminalCross(placements, current, side, config);
            if (cross != null) {
                return new BranchResult(true, cross);
            }
        }

        Placement room = tryAddRoom(placements, current, side, config);
        if (room != null) {
            return new BranchResult(true, null);
        }

        if (!preferCrossTerminal && allowTerminalCross) {
            Placement cross = tryAddTerminalCross(placements, current, side, config);
            if (cross != null) {
                return new BranchResult(true, cross);
            }
        }

        return new BranchResult(false, null);
    }

    /**
     * A cross is accepted as a terminal only if it has at least one connector besides the one
     * facing back down the corridor. Otherwise it would be queued with nothing to grow.
     */
    private static Placement tryAddTerminalCross(List<Placement> placements,
                                                 Placement current,
                                                 ConnectorSide side,
                                                 MineshaftConfig config) {
        Placement candidate = attachPiece(current, side, config.crossTemplate, ANY_INCOMING_ORDER);
        if (candidate == null) {
            return null;
        }
        List<ConnectorSide> availableSides = getAvailableWorldSides(candidate);
        availableSides.remove(opposite(side));
        if (availableSides.isEmpty() || !canAddPlacement(placements, candidate, config)) {
            return null;
        }
        placements.add(candidate);
        return candidate;
    }

    private static Placement tryAddRoom(List<Placement> placements,
                                        Placement current,
                                        ConnectorSide side,
                                        MineshaftConfig config) {
        Placement candidate = attachPiece(current, side, config.roomTemplate, ANY_INCOMING_ORDER);
        if (candidate == null || !canAddPlacement(placements, candidate, config)) {
            return null;
        }
        placements.add(candidate);
        return candidate;
    }

    /**
     * Computes where a template must sit for one of its connectors to land one block past the
     * source's outgoing connector, facing back. The first local side in incomingOrder that has a
     * connector is used, its rotation is solved, and origin = target − rotated connector. Example:
     * target (111,40,205) with a rotated connector at (0,1,3) gives origin (111,39,202). Later
     * sides are not tried, even if the result is rejected afterwards.
     */
    private static Placement attachPiece(Placement source,
                                         ConnectorSide sourceOutgoingSide,
                                         String templateName,
                                         ConnectorSide[] incomingOrder) {
        BlockPos sourceConnectorWorld = source.getConnectorWorld(sourceOutgoingSide);
        if (sourceConnectorWorld == null) {
            return null;
        }

        StructureNbtTemplate rawTemplate = StructureNbtTemplate.load(templateName);
        DungeonTemplate template = DungeonTemplate.load(templateName);
        ConnectorSide desiredIncomingWorldSide = opposite(sourceOutgoingSide);
        BlockPos targetConnectorWorld = sourceConnectorWorld.func_177971_a(directionVector(sourceOutgoingSide));

        for (ConnectorSide localIncomingSide : incomingOrder) {
            BlockPos localIncoming = findLocalConnector(template, rawTemplate, localIncomingSide);
            if (localIncoming == null) {
                continue;
            }

            Rotation rotation = solveRotation(localIncomingSide, desiredIncomingWorldSide);
            if (rotation == null) {
                continue;
            }

            BlockPos rotatedIncoming = rotateVector(rawTemplate, localIncoming, rotation);
            BlockPos origin = targetConnectorWorld.func_177973_b(rotatedIncoming);
            return new Placement(templateName, origin, rotation);
        }
        return null;
    }

    /**
     * A candidate fits when its Y span lies inside minY..maxY, it intersects no existing piece,
     * and the horizontal union of all pieces including it stays within maxFootprint on both axes.
     * Example: a union from X 100 to 163 is 64 wide, which passes a limit of 64 and fails a limit
     * of 63. The check scans every existing piece, so its cost grows with the plan.
     */
    private static boolean canAddPlacement(List<Placement> placements,
                                           Placement candidate,
                                           MineshaftConfig config) {
        if (candidate.bounds.minY < config.minY || candidate.bounds.maxY > config.maxY) {
            return false;
        }

        VillageBounds union = candidate.bounds.horizontal;
        for (Placement existing : placements) {
            if (candidate.bounds.intersects(existing.bounds)) {
                return false;
            }
            union = union.union(existing.bounds.horizontal);
        }

        int width = union.maxX - union.minX + 1;
        int depth = union.maxZ - union.minZ + 1;
        return width <= config.maxFootprint && depth <= config.maxFootprint;
    }

    /**
     * Used only for the root, which must offer an exit on every world side before any branch is
     * built.
     */
    private static boolean hasAllCardinalConnectors(Placement placement) {
        for (ConnectorSide side : CARDINAL_SIDES) {
            if (placement.getConnectorWorld(side) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * The list comes back in CARDINAL_SIDES order, and the caller may then shuffle or trim it.
     */
    private static List<ConnectorSide> getAvailableWorldSides(Placement placement) {
        List<ConnectorSide> sides = new ArrayList<ConnectorSide>();
        for (ConnectorSide side : CARDINAL_SIDES) {
            if (placement.getConnectorWorld(side) != null) {
                sides.add(side);
            }
        }
        return sides;
    }

    /**
     * Every length from minCorridorPieces to maxCorridorPieces inclusive is tried once, in
     * shuffled order. If min exceeds max the list is empty and every branch fails.
     */
    private static List<Integer> shuffledCorridorLengths(Random random, MineshaftConfig config) {
        List<Integer> lengths = new ArrayList<Integer>();
        for (int length = config.minCorridorPieces; length <= config.maxCorridorPieces; length++) {
            lengths.add(length);
        }
        Collections.shuffle(lengths, random);
        return lengths;
    }

    /**
     * Three equally likely thirds of one nextDouble draw: rails, no rails, spider.
     */
    private static String chooseCorridorTemplate(Random random, MineshaftConfig config) {
        double roll = random.nextDouble();
        if (roll < 1.0D / 3.0D) {
            return config.corridorRailsTemplate;
        }
        if (roll < 2.0D / 3.0D) {
            return config.corridorNoRailsTemplate;
        }
        return config.corridorSpiderTemplate;
    }

    /**
     * Matches by template name and tolerates null entries. It is used for the stairs minimum.
     */
    private static int countTemplatePlacements(List<Placement> placements, String templateName) {
        int count = 0;
        for (Placement placement : placements) {
            if (placement != null && placement.templateName.equals(templateName)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Trims from the end back to the given size. This relies on placements only ever being
     * appended, so everything past that size belongs to the try being undone.
     */
    private static void rollbackPlacements(List<Placement> placements, int size) {
        while (placements.size() > size) {
            placements.remove(placements.size() - 1);
        }
    }

    /**
     * XOR-mixes the world seed with long products of the config id's hash, the anchor chunk and
     * the attempt number. The long literals make each product a 64-bit multiplication. Attempt 0
     * adds no term of its own, and each later attempt changes the seed.
     */
    private static Random createPlanRandom(long worldSeed,
                                           int anchorChunkX,
                                           int anchorChunkZ,
                                           MineshaftConfig config,
                                           int attempt) {
        long seed = worldSeed;
        seed ^= config.id.hashCode() * 341873128712L;
        seed ^= anchorChunkX * 132897987541L;
        seed ^= anchorChunkZ * 42317861L;
        seed ^= attempt * 961748927L;
        return new Random(seed);
    }

    /**
     * Finds the rotation that turns a template-local side into the wanted world side. Example:
     * local NORTH to world WEST gives COUNTERCLOCKWISE_90. With the table in rotateSide every side
     * pair has exactly one answer, so null is not returned for these four sides.
     */
    private static Rotation solveRotation(ConnectorSide localSide, ConnectorSide desiredWorldSide) {
        for (Rotation rotation : ROTATIONS) {
            if (rotateSide(localSide, rotation) == desiredWorldSide) {
                return rotation;
            }
        }
        return null;
    }

    /**
     * CLOCKWISE_90 steps N→E→S→W→N, COUNTERCLOCKWISE_90 steps the other way, CLOCKWISE_180 swaps
     * opposite sides, and NONE leaves the side as it is. The last return in each block covers the
     * one side not tested explicitly.
     */
    private static ConnectorSide rotateSide(ConnectorSide side, Rotation rotation) {
        if (rotation == Rotation.CLOCKWISE_90) {
            if (side == ConnectorSide.NORTH) return ConnectorSide.EAST;
            if (side == ConnectorSide.EAST) return ConnectorSide.SOUTH;
            if (side == ConnectorSide.SOUTH) return ConnectorSide.WEST;
            return ConnectorSide.NORTH;
        }
        if (rotation == Rotation.CLOCKWISE_180) {
            if (side == ConnectorSide.NORTH) return ConnectorSide.SOUTH;
            if (side == ConnectorSide.SOUTH) return ConnectorSide.NORTH;
            if (side == ConnectorSide.EAST) return ConnectorSide.WEST;
            return ConnectorSide.EAST;
        }
        if (rotation == Rotation.COUNTERCLOCKWISE_90) {
            if (side == ConnectorSide.NORTH) return ConnectorSide.WEST;
            if (side == ConnectorSide.WEST) return ConnectorSide.SOUTH;
            if (side == ConnectorSide.SOUTH) return ConnectorSide.EAST;
            return ConnectorSide.NORTH;
        }
        return side;
    }

    private static ConnectorSide opposite(ConnectorSide side) {
        if (side == ConnectorSide.NORTH) return ConnectorSide.SOUTH;
        if (side == ConnectorSide.SOUTH) return ConnectorSide.NORTH;
        if (side == ConnectorSide.EAST) return ConnectorSide.WEST;
        return ConnectorSide.EAST;
    }

    /**
     * Unit offset for each side, using the game's axes: north is −Z, south +Z, east +X, west −X.
     */
    private static BlockPos directionVector(ConnectorSide side) {
        if (side == ConnectorSide.NORTH) return new BlockPos(0, 0, -1);
        if (side == ConnectorSide.SOUTH) return new BlockPos(0, 0, 1);
        if (side == ConnectorSide.EAST) return new BlockPos(1, 0, 0);
        return new BlockPos(-1, 0, 0);
    }

    /**
     * Only X and Z are rotated, through the template's own rotateXZ; Y is carried over unchanged.
     */
    private static BlockPos rotateVector(StructureNbtTemplate template, BlockPos local, Rotation rotation) {
        int[] rotated = template.rotateXZ(local.func_177958_n(), local.func_177952_p(), rotation);
        return new BlockPos(rotated[0], local.func_177956_o(), rotated[1]);
    }

    /**
     * Picks a connector by the template edge it lies on: north z == 0, south z == sizeZ − 1, west
     * x == 0, east x == sizeX − 1. The first connector in the template's list that matches is
     * returned, so a connector on a corner can serve two sides.
     */
    private static BlockPos findLocalConnector(DungeonTemplate template,
                                               StructureNbtTemplate rawTemplate,
                                               ConnectorSide side) {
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
     * Rotates each local connector and tests it against the rotated dimensions, but returns the
     * unrotated local position so that worldPos can apply the rotation once.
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

    /**
     * Edge tests against rotated width and depth, with EAST as the fall-through case.
     */
    private static boolean isOnWorldSide(BlockPos rotatedPos,
                                         StructureNbtTemplate.RotatedDimensions dims,
                                         ConnectorSide side) {
        if (side == ConnectorSide.NORTH) return rotatedPos.func_177952_p() == 0;
        if (side == ConnectorSide.SOUTH) return rotatedPos.func_177952_p() == dims.depth - 1;
        if (side == ConnectorSide.WEST) return rotatedPos.func_177958_n() == 0;
        return rotatedPos.func_177958_n() == dims.width - 1;
    }

    /**
     * Writes one piece. Terrain-mask blocks leave the world block alone. Loot markers become rails
     * when selected and are cleared otherwise. Cobweb markers get the cobweb-marker block when
     * chosen and are cleared otherwise. Connector markers and empty template blocks are cleared.
     * Everything else is written rotated. Afterwards the support blocks, the shape refresh, the
     * minecarts and the spawner setup run in that order, so carts spawn onto rails that already
     * exist and spawners already have their tile entities.
     */
    private static boolean placeTemplatePiece(IWorld world, DungeonPiece piece, Set<Long> lootRailMarkers) {
        StructureNbtTemplate template = StructureNbtTemplate.load(piece.templateName);
        // Cobweb choices are seeded per piece before the loop, so every cobweb marker in this
        // piece is judged against the same chosen set.
        Set<Long> cobwebMarkers = chooseCobwebMarkers(world, piece, template);
        Set<Long> selectedLootRailMarkers = lootRailMarkers == null ? Collections.<Long>emptySet() : lootRailMarkers;
        java.util.HashSet<BlockPos> modifiedPositions = new java.util.HashSet<BlockPos>();
        java.util.HashSet<BlockPos> connectionRefreshPositions = new java.util.HashSet<BlockPos>();
        List<BlockPos> lootMinecartPositions = new ArrayList<BlockPos>();
        List<BlockPos> spiderSpawnerPositions = new ArrayList<BlockPos>();
        boolean wroteAny = false;

        for (StructureNbtTemplate.TemplateBlock block : template.getBlocks()) {
            if (DungeonTemplate.isTerrainMaskBlock(block.state.func_177230_c())) {
                continue;
            }

            BlockPos worldPos = worldPos(piece, template, block.x, block.y, block.z);
            // Shifting right by 4 turns block X/Z into chunk coordinates. A block whose chunk
            // fails the check stops this piece and returns false straight away.
            if (!world.func_217354_b(worldPos.func_177958_n() >> 4, worldPos.func_177952_p() >> 4)) {
                return false;
            }

            if (DungeonTemplate.isMineshaftLootMarkerBlock(block.state.func_177230_c())) {
                // Keys use unrotated local coordinates, the same packing that
                // choosePlanLootRailMarkers uses, so a selection matches whatever the piece's
                // rotation.
                long markerKey = packLocalPos(block.x, block.y, block.z);
                if (selectedLootRailMarkers.contains(markerKey)) {
                    // The marker state is rotated with the piece first, so the rail shape derived
                    // from its direction property follows the piece's orientation.
                    BlockState markerState = block.state.func_185907_a(piece.rotation);
                    BlockState railState = railStateFromLootMarker(markerState);
                    world.func_180501_a(worldPos, railState, 2);
                    modifiedPositions.add(worldPos.func_185334_h());
                    lootMinecartPositions.add(worldPos.func_185334_h());
                    wroteAny = true;
                    continue;
                }
                // An unselected loot marker is cleared, leaving open space, but is written only
                // when the world block fails the empty-block check, to avoid needless writes.
                if (!world.func_180495_p(worldPos).func_196958_f()) {
                    world.func_180501_a(worldPos, Blocks.field_150350_a.func_176223_P(), 2);
                    modifiedPositions.add(worldPos.func_185334_h());
                    wroteAny = true;
                }
                continue;
            }

            if (DungeonTemplate.isCobwebMarkerBlock(block.state.func_177230_c())) {
                long markerKey = packLocalPos(block.x, block.y, block.z);
                if (cobwebMarkers.contains(markerKey)) {
                    // Skipped when the world already holds that block, so a second placement does
                    // not count it as a change.
                    if (world.func_180495_p(worldPos).func_177230_c() != Blocks.field_196553_aF) {
                        world.func_180501_a(worldPos, Blocks.field_196553_aF.func_176223_P(), 2);
                        modifiedPositions.add(worldPos.func_185334_h());
                        wroteAny = true;
                    }
                } else if (!world.func_180495_p(worldPos).func_196958_f()) {
                    world.func_180501_a(worldPos, Blocks.field_150350_a.func_176223_P(), 2);
                    modifiedPositions.add(worldPos.func_185334_h());
                    wroteAny = true;
                }
                continue;
            }

            // Connector markers and empty template blocks both carve space out of existing
            // terrain.
            if (DungeonTemplate.isConnectorMarkerBlock(block.state.func_177230_c()) || block.state.func_196958_f()) {
                if (!world.func_180495_p(worldPos).func_196958_f()) {
                    world.func_180501_a(worldPos, Blocks.field_150350_a.func_176223_P(), 2);
                    modifiedPositions.add(worldPos.func_185334_h());
                    wroteAny = true;
                }
                continue;
            }

            // Every other block is written with the piece's rotation applied to its state, using
            // flag 2 like all the writes here.
            BlockState placedState = block.state.func_185907_a(piece.rotation);
            world.func_180501_a(worldPos, placedState, 2);
            modifiedPositions.add(worldPos.func_185334_h());
            // FourWayBlock and WallBlock pieces are queued for an explicit shape refresh once the
            // whole piece is down.
            if (isConnectionSensitiveBlock(placedState.func_177230_c())) {
                connectionRefreshPositions.add(worldPos.func_185334_h());
            }
            // Only the spider corridor's blocks of the type tested here are collected for
            // configureSpiderSpawners.
            if (isSpiderCorridor(piece) && placedState.func_177230_c() == Blocks.field_150474_ac) {
                spiderSpawnerPositions.add(worldPos.func_185334_h());
            }
            // Template block-entity data is applied after the state write, because the tile entity
            // it targets comes from that write.
            if (block.nbt != null) {
                applyBlockEntityNbtLive(world, worldPos, block.nbt);
            }
            wroteAny = true;
        }

        // The compound OR keeps each later step running even after blocks were already written.
        wroteAny |= placeFloatingSupportPlanks(world, piece, template);
        wroteAny |= refreshConnectionSensitiveBlocks(world, modifiedPositions, connectionRefreshPositions);
        spawnLootMinecarts(world, lootMinecartPositions);
        configureSpiderSpawners(world, spiderSpawnerPositions);
        return wroteAny;
    }

    /**
     * Returns one set per piece, parallel to the plan's piece list. Each eligible piece offers one
     * randomly chosen marker, the candidates are shuffled, and each passes with
     * LOOT_MINECART_CHANCE until MAX_LOOT_MINECARTS_PER_PLAN are chosen. If none passes, the first
     * shuffled candidate is forced. The seed depends only on the world seed and the anchor chunk,
     * so the same plan always gets the same rails.
     */
    private static List<Set<Long>> choosePlanLootRailMarkers(IWorld world, DungeonPlan plan) {
        List<Set<Long>> selectedByPiece = new ArrayList<Set<Long>>();
        if (world == null || plan == null || plan.isEmpty()) {
            // An empty list here is safe for placePlan, which treats missing indices as empty
            // sets.
            return selectedByPiece;
        }

        List<DungeonPiece> pieces = plan.getPieces();
        for (int i = 0; i < pieces.size(); i++) {
            selectedByPiece.add(new HashSet<Long>());
        }

        Random random = createPlanLootMarkerRandom(world.func_72905_C(), plan);
        List<LootMarkerCandidate> candidates = new ArrayList<LootMarkerCandidate>();
        for (int i = 0; i < pieces.size(); i++) {
            DungeonPiece piece = pieces.get(i);
            if (!canPieceHaveLootMinecart(piece)) {
                continue;
            }

            List<Long> markers = collectLootMarkerKeys(piece);
            if (!markers.isEmpty()) {
                // This marker draw happens for each eligible piece before the shuffle, so adding
                // or removing eligible pieces shifts every later draw.
                candidates.add(new LootMarkerCandidate(i, markers.get(random.nextInt(markers.size()))));
            }
        }

        if (candidates.isEmpty()) {
            return selectedByPiece;
        }

        Collections.shuffle(candidates, random);
        int selectedCount = 0;
        for (LootMarkerCandidate candidate : candidates) {
            // The cap is checked before the chance roll, so once four are chosen no further draws
            // are made.
            if (selectedCount >= MAX_LOOT_MINECARTS_PER_PLAN) {
                break;
            }
            if (random.nextDouble() >= LOOT_MINECART_CHANCE) {
                continue;
            }

            selectedByPiece.get(candidate.pieceIndex).add(candidate.markerKey);
            selectedCount++;
        }

        // With candidates present but none chosen by chance, candidates.get(0) is the first entry
        // in shuffled order, so the forced choice is still random yet repeatable.
        if (selectedCount < MIN_LOOT_MINECARTS_PER_PLAN) {
            LootMarkerCandidate forced = candidates.get(0);
            selectedByPiece.get(forced.pieceIndex).add(forced.markerKey);
        }
        return selectedByPiece;
    }

    /**
     * Collects the packed, unrotated local positions of every loot marker in the piece's template,
     * in the template's block order.
     */
    private static List<Long> collectLootMarkerKeys(DungeonPiece piece) {
        if (piece == null) {
            return Collections.emptyList();
        }

        StructureNbtTemplate template = StructureNbtTemplate.load(piece.templateName);
        List<Long> markerPositions = new ArrayList<Long>();
        for (StructureNbtTemplate.TemplateBlock block : template.getBlocks()) {
            if (DungeonTemplate.isMineshaftLootMarkerBlock(block.state.func_177230_c())) {
                markerPositions.add(packLocalPos(block.x, block.y, block.z));
            }
        }
        return markerPositions;
    }

    /**
     * Only the rails corridor, the no-rails corridor and the room can carry a loot minecart. The
     * names come from the shared MINESHAFT config rather than from the config the plan was built
     * with.
     */
    private static boolean canPieceHaveLootMinecart(DungeonPiece piece) {
        if (piece == null) {
            return false;
        }

        MineshaftConfig config = BetaStructureDirector.MINESHAFT;
        return piece.templateName.equals(config.corridorRailsTemplate)
                || piece.templateName.equals(config.corridorNoRailsTemplate)
                || piece.templateName.equals(config.roomTemplate);
    }

    /**
     * Seeded separately from the build Random, so loot selection at placement time does not depend
     * on how many draws planning used.
     */
    private static Random createPlanLootMarkerRandom(long worldSeed, DungeonPlan plan) {
        long seed = worldSeed;
        seed ^= BetaStructureDirector.MINESHAFT.id.hashCode() * 1_000_003L;
        seed ^= plan.anchorChunkX * 73_428_767L;
        seed ^= plan.anchorChunkZ * 43_828_933L;
        return new Random(seed);
    }

    /**
     * A marker that has the StairsBlock direction property used here and faces east or west gives
     * an east-west rail. Any other direction, or a marker without that property, gives a
     * north-south rail.
     */
    private static BlockState railStateFromLootMarker(BlockState markerState) {
        Direction facing = Direction.NORTH;
        if (markerState != null && markerState.func_196959_b(StairsBlock.field_176309_a)) {
            facing = markerState.func_177229_b(StairsBlock.field_176309_a);
        }
        RailShape shape = facing == Direction.EAST || facing == Direction.WEST
                ? RailShape.EAST_WEST
                : RailShape.NORTH_SOUTH;
        return Blocks.field_150448_aq.func_176223_P().func_206870_a(RailBlock.field_176565_b, shape);
    }

    /**
     * Minecarts spawn only on a ServerWorld. Each one is centred on its rail block and raised
     * 0.0625, one sixteenth of a block, above the block's base. Each cart's loot Random is seeded
     * from its own rail position, so the result does not depend on the order in which carts are
     * spawned.
     */
    private static void spawnLootMinecarts(IWorld world, List<BlockPos> railPositions) {
        if (!(world instanceof ServerWorld) || railPositions == null || railPositions.isEmpty()) {
            return;
        }

        ServerWorld serverWorld = (ServerWorld) world;
        for (BlockPos railPos : railPositions) {
            ChestMinecartEntity minecart = new ChestMinecartEntity(serverWorld,
                    railPos.func_177958_n() + 0.5D,
                    railPos.func_177956_o() + 0.0625D,
                    railPos.func_177952_p() + 0.5D);
            populateLootMinecart(minecart, createLootMinecartRandom(serverWorld.func_72905_C(), railPos));
            serverWorld.func_217376_c(minecart);
        }
    }

    /**
     * Mixes the world seed, the shared config id's hash and the rail's world X, Y and Z, so carts
     * at different positions get independent loot.
     */
    private static Random createLootMinecartRandom(long worldSeed, BlockPos railPos) {
        long seed = worldSeed;
        seed ^= BetaStructureDirector.MINESHAFT.id.hashCode() * 715_827_883L;
        seed ^= railPos.func_177958_n() * 341_873_128_712L;
        seed ^= railPos.func_177956_o() * 961_748_927L;
        seed ^= railPos.func_177952_p() * 132_897_987_541L;
        return new Random(seed);
    }

    /**
     * Rolls one category per cart, then fills it. Higher categories add a few COMMON and UNCOMMON
     * rolls plus exactly one roll from each higher tier they include. Example: UNCOMMON gives 3–4
     * COMMON rolls and 1–2 UNCOMMON rolls. Counts use nextInt, so 4 + nextInt(3) means 4 to 6.
     */
    private static void populateLootMinecart(ChestMinecartEntity minecart, Random random) {
        if (minecart == null || random == null) {
            return;
        }

        MineshaftLootCategory category = rollMineshaftLootCategory(random);
        switch (category) {
            case COMMON:
                addLootRolls(minecart, random, 4 + random.nextInt(3), MineshaftLootCategory.COMMON);
                break;
            case UNCOMMON:
                addLootRolls(minecart, random, 3 + random.nextInt(2), MineshaftLootCategory.COMMON);
                addLootRolls(minecart, random, 1 + random.nextInt(2), MineshaftLootCategory.UNCOMMON);
                break;
            case RARE:
                addLootRolls(minecart, random, 2 + random.nextInt(2), MineshaftLootCategory.COMMON);
                addLootRolls(minecart, random, 1 + random.nextInt(2), MineshaftLootCategory.UNCOMMON);
                addLootRolls(minecart, random, 1, MineshaftLootCategory.RARE);
                break;
            case JACKPOT:
            default:
                addLootRolls(minecart, random, 2 + random.nextInt(2), MineshaftLootCategory.COMMON);
                addLootRolls(minecart, random, 1 + random.nextInt(2), MineshaftLootCategory.UNCOMMON);
                addLootRolls(minecart, random, 1, MineshaftLootCategory.RARE);
                addLootRolls(minecart, random, 1, MineshaftLootCategory.JACKPOT);
                break;
        }
    }

    /**
     * A single nextInt(100) draw is compared against running sums of the weights, 65, 93 and 99.
     */
    private static MineshaftLootCategory rollMineshaftLootCategory(Random random) {
        int roll = random.nextInt(100);
        if (roll < COMMON_LOOT_WEIGHT) {
            return MineshaftLootCategory.COMMON;
        }
        if (roll < COMMON_LOOT_WEIGHT + UNCOMMON_LOOT_WEIGHT) {
            return MineshaftLootCategory.UNCOMMON;
        }
        if (roll < COMMON_LOOT_WEIGHT + UNCOMMON_LOOT_WEIGHT + RARE_LOOT_WEIGHT) {
            return MineshaftLootCategory.RARE;
        }
        return MineshaftLootCategory.RARE;
    }

    /**
     * Each roll gets up to 8 draws and stops at the first stack placed. A draw fails when its
     * capped stack comes back empty or when the cart has no empty slot, so a full cart spends 8
     * draws per remaining roll without adding anything.
     */
    private static void addLootRolls(ChestMinecartEntity minecart,
                                     Random random,
                                     int rolls,
                                     MineshaftLootCategory category) {
        if (minecart == null || random == null || category == null || rolls <= 0) {
            return;
        }

        for (int i = 0; i < rolls; i++) {
            for (int attempt = 0; attempt < 8; attempt++) {
                ItemStack stack = chooseLootStack(random, category, minecart);
                if (stack.func_190926_b()) {
                    continue;
                }
                if (placeInRandomEmptySlot(minecart, stack, random)) {
                    break;
                }
            }
        }
    }

    /**
     * Sends the draw to the pool for the category; any other value falls through to the jackpot
     * pool.
     */
    private static ItemStack chooseLootStack(Random random,
                                             MineshaftLootCategory category,
                                             ChestMinecartEntity minecart) {
        switch (category) {
            case COMMON:
                return chooseCommonLoot(random, minecart);
            case UNCOMMON:
                return chooseUncommonLoot(random, minecart);
            case RARE:
                return chooseRareLoot(random, minecart);
            case JACKPOT:
            default:
                return chooseJackpotLoot(random, minecart);
        }
    }

    /**
     * Fifteen equally likely entries. Counts written as base + nextInt(n) range from base to base
     * + n − 1, for example 8 + nextInt(9) gives 8..16. Entries built with
     * createCappedMinecartStack are limited per cart instead, for example case 12 never brings the
     * cart's total of that item above 32. Case 14 picks one of two items with nextBoolean, each
     * capped at 2.
     */
    private static ItemStack chooseCommonLoot(Random random, ChestMinecartEntity minecart) {
        switch (random.nextInt(15)) {
            case 0:
                return new ItemStack(Items.field_151044_h, 8 + random.nextInt(9));
            case 1:
                return new ItemStack(Items.field_151042_j, 4 + random.nextInt(3));
            case 2:
                return new ItemStack(Items.field_191525_da, 4 + random.nextInt(7));
            case 3:
                return new ItemStack(Items.field_151074_bl, 4 + random.nextInt(7));
            case 4:
                return new ItemStack(Items.field_151043_k, 2 + random.nextInt(3));
            case 5:
                return new ItemStack(Items.field_221742_cg, 6 + random.nextInt(11));
            case 6:
                return new ItemStack(Items.field_221657_bQ, 8 + random.nextInt(9));
            case 7:
                return new ItemStack(Items.field_221586_n, 6 + random.nextInt(11));
            case 8:
                return new ItemStack(Items.field_151007_F, 2 + random.nextInt(7));
            case 9:
                return createCappedMinecartStack(minecart, Items.field_151070_bp, 1, 1);
            case 10:
                return new ItemStack(Items.field_151025_P, 2 + random.nextInt(3));
            case 11:
                return createCappedMinecartStack(minecart, Items.field_151009_A, 1, 1);
            case 12:
                return createCappedMinecartStack(minecart, Items.field_151032_g, 32, 32);
            case 13:
                return new ItemStack(Items.field_196128_bn, 2 + random.nextInt(4));
            case 14:
            default:
                return random.nextBoolean()
                        ? createCappedMinecartStack(minecart, Items.field_151081_bc, 2, 2)
                        : createCappedMinecartStack(minecart, Items.field_151080_bb, 2, 2);
        }
    }

    /**
     * Eleven equally likely entries. Cases 6, 7 and 9 hand off to the worn tool, mid-tier book and
     * disc builders; capped entries return an empty stack once the cart already holds their cap.
     */
    private static ItemStack chooseUncommonLoot(Random random, ChestMinecartEntity minecart) {
        switch (random.nextInt(11)) {
            case 0:
                return createCappedMinecartStack(minecart, Items.field_151057_cb, 1, 1);
            case 1:
                return createCappedMinecartStack(minecart, Items.field_151141_av, 1, 1);
            case 2:
                return createCappedMinecartStack(minecart, Items.field_151123_aH, 8, 8);
            case 3:
                return new ItemStack(Items.field_151114_aO, 4 + random.nextInt(5));
            case 4:
                return new ItemStack(Items.field_151016_H, 2 + random.nextInt(5));
            case 5:
                return createCappedMinecartStack(minecart, Items.field_151079_bi, 1, 1);
            case 6:
                return createWornIronTool(random);
            case 7:
                return createMidTierMineshaftEnchantedBook(random);
            case 8:
                return new ItemStack(Items.field_221649_bM, 2 + random.nextInt(4));
            case 9:
                return createRandomMusicDisc(minecart, random);
            case 10:
            default:
                return createCappedMinecartStack(minecart, Items.field_185163_cU, 2, 2);
        }
    }

    private static ItemStack chooseRareLoot(Random random, ChestMinecartEntity minecart) {
        // A 15% chance tries the repair-book item first. If the cart already holds one, the capped
        // stack is empty and the draw falls through to the four-way pool below.
        if (random.nextInt(100) < 15) {
            ItemStack repairBook = createCappedMinecartStack(minecart, RepairBookItem.block, 1, 1);
            if (!repairBook.func_190926_b()) {
                return repairBook;
            }
        }
        switch (random.nextInt(4)) {
            case 0:
                return new ItemStack(Items.field_151045_i, 1 + random.nextInt(2));
            case 1:
                return new ItemStack(Items.field_151166_bC, 2 + random.nextInt(3));
            case 2:
                return createCappedMinecartStack(minecart, Items.field_151062_by, 6, 6);
            case 3:
            default:
                return createRareMineshaftEnchantedBook(random);
        }
    }

    /**
     * Five equally likely entries. Case 0 swaps in a jackpot enchanted book when the cart already
     * holds a repair book, so this case never returns an empty stack.
     */
    private static ItemStack chooseJackpotLoot(Random random, ChestMinecartEntity minecart) {
        switch (random.nextInt(5)) {
            case 0: {
                ItemStack repairBook = createCappedMinecartStack(minecart, RepairBookItem.block, 1, 1);
                return repairBook.func_190926_b() ? createJackpotMineshaftEnchantedBook(random) : repairBook;
            }
            case 1:
                return createJackpotMineshaftEnchantedBook(random);
            case 2:
                return new ItemStack(Items.field_151045_i, 2 + random.nextInt(3));
            case 3:
                return new ItemStack(Items.field_151166_bC, 4 + random.nextInt(5));
            case 4:
            default:
                return createCappedMinecartStack(minecart, Items.field_151062_by, 8, 8);
        }
    }

    /**
     * Picks one of two tools and damages it to between a third and about two thirds of its
     * maximum. Example: maxDamage 250 gives base 83 and spread 83, so the damage is 83..165. The
     * min with maxDamage − 1 keeps at least one point of durability. Items with no durability are
     * returned undamaged.
     */
    private static ItemStack createWornIronTool(Random random) {
        ItemStack stack = random.nextBoolean()
                ? new ItemStack(Items.field_151035_b, 1)
                : new ItemStack(Items.field_151037_a, 1);
        int maxDamage = stack.func_77958_k();
        if (maxDamage > 0) {
            int baseDamage = Math.max(1, maxDamage / 3);
            int spread = Math.max(1, maxDamage / 3);
            stack.func_196085_b(Math.min(maxDamage - 1, baseDamage + random.nextInt(spread)));
        }
        return stack;
    }

    private static ItemStack createRandomMusicDisc(ChestMinecartEntity minecart, Random random) {
        Item disc = MUSIC_DISC_ITEMS[random.nextInt(MUSIC_DISC_ITEMS.length)];
        return createCappedMinecartStack(minecart, disc, 1, 1);
    }

    /**
     * Mid-tier books draw from a five-enchantment pool with UNCOMMON level rules.
     */
    private static ItemStack createMidTierMineshaftEnchantedBook(Random random) {
        return createMineshaftEnchantedBook(random,
                chooseMidTierMineshaftEnchantment(random),
                MineshaftBookTier.UNCOMMON);
    }

    private static ItemStack createRareMineshaftEnchantedBook(Random random) {
        return createMineshaftEnchantedBook(random,
                chooseRareMineshaftEnchantment(random),
                MineshaftBookTier.RARE);
    }

    private static ItemStack createJackpotMineshaftEnchantedBook(Random random) {
        return createMineshaftEnchantedBook(random,
                chooseJackpotMineshaftEnchantment(random),
                MineshaftBookTier.JACKPOT);
    }

    /**
     * Builds a single-enchantment book whose level comes from chooseMineshaftBookLevel for the
     * given tier.
     */
    private static ItemStack createMineshaftEnchantedBook(Random random,
                                                          Enchantment enchantment,
                                                          MineshaftBookTier tier) {
        return EnchantedBookItem.func_92111_a(new EnchantmentData(enchantment,
                chooseMineshaftBookLevel(random, enchantment, tier)));
    }

    /**
     * Five equally likely enchantments. chooseRareMineshaftEnchantment repeats these five and adds
     * one more.
     */
    private static Enchantment chooseMidTierMineshaftEnchantment(Random random) {
        switch (random.nextInt(5)) {
            case 0:
                return Enchantments.field_185307_s;
            case 1:
                return Enchantments.field_185305_q;
            case 2:
                return Enchantments.field_180310_c;
            case 3:
                return Enchantments.field_185309_u;
            case 4:
            default:
                return Enchantments.field_185302_k;
        }
    }

    private static Enchantment chooseRareMineshaftEnchantment(Random random) {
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
            case 5:
            default:
                return Enchantments.field_180309_e;
        }
    }

    /**
     * Six equally likely entries. The last four are shared with the mid-tier pool.
     */
    private static Enchantment chooseJackpotMineshaftEnchantment(Random random) {
        switch (random.nextInt(6)) {
            case 0:
                return Enchantments.field_185308_t;
            case 1:
                return Enchantments.field_185304_p;
            case 2:
                return Enchantments.field_185305_q;
            case 3:
                return Enchantments.field_180310_c;
            case 4:
                return Enchantments.field_185309_u;
            case 5:
            default:
                return Enchantments.field_185302_k;
        }
    }

    /**
     * An enchantment whose maximum is 1 always gets level 1. JACKPOT books get the maximum when it
     * is 2, and otherwise 2 + nextInt(min(2, max − 1)), which is 2 or 3. Other tiers get 1 +
     * nextInt(min(2, max)), which is 1 or 2. Example with max 5: jackpot 2–3, others 1–2.
     */
    private static int chooseMineshaftBookLevel(Random random,
                                                Enchantment enchantment,
                                                MineshaftBookTier tier) {
        int maxLevel = enchantment.func_77325_b();
        if (maxLevel <= 1) {
            return 1;
        }

        if (tier == MineshaftBookTier.JACKPOT) {
            if (maxLevel <= 2) {
                return maxLevel;
            }
            return 2 + random.nextInt(Math.min(2, maxLevel - 1));
        }

        return 1 + random.nextInt(Math.min(2, maxLevel));
    }

    /**
     * Starts at a random slot and wraps around, filling the first empty one. Example: 27 slots
     * starting at 25 checks 25, 26, 0, 1 and so on. Returns false for empty input or a cart with
     * no empty slot.
     */
    private static boolean placeInRandomEmptySlot(ChestMinecartEntity minecart,
                                                  ItemStack stack,
                                                  Random random) {
        if (minecart == null || stack == null || stack.func_190926_b() || random == null) {
            return false;
        }

        int size = minecart.func_70302_i_();
        if (size <= 0) {
            return false;
        }

        int startSlot = random.nextInt(size);
        for (int offset = 0; offset < size; offset++) {
            int slot = (startSlot + offset) % size;
            if (minecart.func_70301_a(slot).func_190926_b()) {
                minecart.func_70299_a(slot, stack);
                return true;
            }
        }
        return false;
    }

    /**
     * Limits how many of an item one cart can hold. Example: cap 32 with 20 already inside gives a
     * stack of 12, and with 32 inside gives the empty stack, which addLootRolls counts as a failed
     * draw. In every call here desiredCount equals cap.
     */
    private static ItemStack createCappedMinecartStack(ChestMinecartEntity minecart,
                                                       Item item,
                                                       int cap,
                                                       int desiredCount) {
        int remaining = Math.max(0, cap - countItemInMinecart(minecart, item));
        if (remaining <= 0) {
            return ItemStack.field_190927_a;
        }
        return new ItemStack(item, Math.min(remaining, desiredCount));
    }

    /**
     * Sums the counts in every non-empty slot holding exactly this item, so the cap covers the
     * whole cart and not a single slot.
     */
    private static int countItemInMinecart(ChestMinecartEntity minecart, Item item) {
        if (minecart == null || item == null) {
            return 0;
        }

        int total = 0;
        for (int slot = 0; slot < minecart.func_70302_i_(); slot++) {
            ItemStack stack = minecart.func_70301_a(slot);
            if (!stack.func_190926_b() && stack.func_77973_b() == item) {
                total += stack.func_190916_E();
            }
        }
        return total;
    }

    /**
     * Collects the piece's cobweb markers, shuffles them with a per-piece seed and keeps the first
     * N. N is drawn from the piece type's range after clipping that range to the number of
     * markers. Example: a room range of 3–5 with 4 markers gives min 3 and max 4, so 3 or 4 are
     * kept. Piece types with no range keep none, so all their markers are cleared.
     */
    private static Set<Long> chooseCobwebMarkers(IWorld world, DungeonPiece piece, StructureNbtTemplate template) {
        int[] countRange = getCobwebMarkerCountRange(piece);
        if (world == null || piece == null || template == null) {
            return Collections.<Long>emptySet();
        }

        List<Long> markerPositions = new ArrayList<Long>();
        for (StructureNbtTemplate.TemplateBlock block : template.getBlocks()) {
            if (DungeonTemplate.isCobwebMarkerBlock(block.state.func_177230_c())) {
                markerPositions.add(packLocalPos(block.x, block.y, block.z));
            }
        }

        if (markerPositions.isEmpty()) {
            return Collections.<Long>emptySet();
        }
        if (countRange == null) {
            return Collections.<Long>emptySet();
        }

        Random random = createCobwebMarkerRandom(world.func_72905_C(), piece);
        Collections.shuffle(markerPositions, random);
        int minCount = Math.min(countRange[0], markerPositions.size());
        int maxCount = Math.min(countRange[1], markerPositions.size());
        if (maxCount < minCount) {
            maxCount = minCount;
        }

        int selectedCount = minCount;
        if (maxCount > minCount) {
            selectedCount += random.nextInt(maxCount - minCount + 1);
        }

        Set<Long> selected = new HashSet<Long>();
        for (int i = 0; i < selectedCount; i++) {
            selected.add(markerPositions.get(i));
        }
        return selected;
    }

    /**
     * Corridors of every kind and crosses get 1–2 cobwebs, rooms get 3–5, and any other template,
     * such as stairs, gets null, meaning none.
     */
    private static int[] getCobwebMarkerCountRange(DungeonPiece piece) {
        if (piece == null) {
            return null;
        }

        MineshaftConfig config = BetaStructureDirector.MINESHAFT;
        if (piece.templateName.equals(config.corridorRailsTemplate)
                || piece.templateName.equals(config.corridorNoRailsTemplate)
                || piece.templateName.equals(config.corridorSpiderTemplate)
                || piece.templateName.equals(config.crossTemplate)) {
            return new int[]{1, 2};
        }
        if (piece.templateName.equals(config.roomTemplate)) {
            return new int[]{3, 5};
        }
        return null;
    }

    /**
     * Includes the rotation's ordinal, so the same template at the same origin but with a
     * different rotation gets a different cobweb pattern.
     */
    private static Random createCobwebMarkerRandom(long worldSeed, DungeonPiece piece) {
        long seed = worldSeed;
        seed ^= piece.templateName.hashCode() * 341873128712L;
        seed ^= piece.origin.func_177958_n() * 132897987541L;
        seed ^= piece.origin.func_177956_o() * 961748927L;
        seed ^= piece.origin.func_177952_p() * 42317861L;
        seed ^= piece.rotation.ordinal() * 116129781L;
        return new Random(seed);
    }

    /**
     * For crosses and corridors, every footprint column one block below the origin's Y that passes
     * the empty-block check gets the support block, so these pieces do not hang over open space.
     * Rooms and stairs get no support. Columns already filled are left alone.
     */
    private static boolean placeFloatingSupportPlanks(IWorld world, DungeonPiece piece, StructureNbtTemplate template) {
        if (!needsFloatingSupport(piece)) {
            return false;
        }

        StructureNbtTemplate.RotatedDimensions dims = template.getRotatedDimensions(piece.rotation);
        boolean wroteAny = false;
        for (int x = 0; x < dims.width; x++) {
            for (int z = 0; z < dims.depth; z++) {
                BlockPos supportPos = piece.origin.func_177982_a(x, -1, z);
                if (!world.func_217354_b(supportPos.func_177958_n() >> 4, supportPos.func_177952_p() >> 4)) {
                    return false;
                }
                if (world.func_180495_p(supportPos).func_196958_f()) {
                    world.func_180501_a(supportPos, Blocks.field_196662_n.func_176223_P(), 2);
                    wroteAny = true;
                }
            }
        }
        return wroteAny;
    }

    /**
     * Writes here use flag 2, which leaves out the neighbour-notify flag 1, so blocks that connect
     * to their neighbours would keep stale shapes. The refresh set holds the explicitly queued
     * positions plus every modified position, and each of its six neighbours, that now holds a
     * FourWayBlock or WallBlock. Each of these is recomputed and rewritten only if its state
     * changed.
     */
    private static boolean refreshConnectionSensitiveBlocks(IWorld world,
                                                            Set<BlockPos> modifiedPositions,
                                                            Set<BlockPos> explicitRefreshPositions) {
        if ((modifiedPositions == null || modifiedPositions.isEmpty())
                && (explicitRefreshPositions == null || explicitRefreshPositions.isEmpty())) {
            return false;
        }

        Set<BlockPos> refreshPositions = new HashSet<BlockPos>();
        if (explicitRefreshPositions != null) {
            refreshPositions.addAll(explicitRefreshPositions);
        }
        if (modifiedPositions != null) {
            for (BlockPos modifiedPos : modifiedPositions) {
                if (modifiedPos == null) {
                    continue;
                }

                if (isConnectionSensitiveBlock(world.func_180495_p(modifiedPos).func_177230_c())) {
                    refreshPositions.add(modifiedPos.func_185334_h());
                }
                for (Direction direction : Direction.values()) {
                    BlockPos neighborPos = modifiedPos.func_177972_a(direction);
                    if (!world.func_217354_b(neighborPos.func_177958_n() >> 4, neighborPos.func_177952_p() >> 4)) {
                        continue;
                    }
                    if (isConnectionSensitiveBlock(world.func_180495_p(neighborPos).func_177230_c())) {
                        refreshPositions.add(neighborPos.func_185334_h());
                    }
                }
            }
        }

        boolean wroteAny = false;
        for (BlockPos refreshPos : refreshPositions) {
            if (refreshPos == null || !world.func_217354_b(refreshPos.func_177958_n() >> 4, refreshPos.func_177952_p() >> 4)) {
                continue;
            }

            BlockState currentState = world.func_180495_p(refreshPos);
            BlockState updatedState = recomputeNeighborShape(world, refreshPos, currentState);
            if (!updatedState.equals(currentState)) {
                world.func_180501_a(refreshPos, updatedState, 2);
                wroteAny = true;
            }
        }
        return wroteAny;
    }

    /**
     * Feeds the state through the block's neighbour-update method once per direction, passing each
     * result into the next. Neighbours in chunks that fail the world check are skipped, which
     * leaves that side as it was.
     */
    private static BlockState recomputeNeighborShape(IWorld world, BlockPos pos, BlockState originalState) {
        if (world == null || pos == null || originalState == null) {
            return originalState;
        }

        BlockState updatedState = originalState;
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.func_177972_a(direction);
            if (!world.func_217354_b(neighborPos.func_177958_n() >> 4, neighborPos.func_177952_p() >> 4)) {
                continue;
            }

            BlockState neighborState = world.func_180495_p(neighborPos);
            updatedState = updatedState.func_196956_a(direction, neighborState, world, pos, neighborPos);
        }
        return updatedState;
    }

    /**
     * Blocks whose shape depends on adjacent blocks, and which therefore need the refresh pass.
     */
    private static boolean isConnectionSensitiveBlock(Block block) {
        return block instanceof FourWayBlock || block instanceof WallBlock;
    }

    private static boolean isSpiderCorridor(DungeonPiece piece) {
        if (piece == null) {
            return false;
        }

        MineshaftConfig config = BetaStructureDirector.MINESHAFT;
        return piece.templateName.equals(config.corridorSpiderTemplate);
    }

    /**
     * Runs after the piece is written so the spawner tile entities already exist. Positions
     * without a MobSpawnerTileEntity are skipped.
     */
    private static void configureSpiderSpawners(IWorld world, List<BlockPos> spawnerPositions) {
        if (world == null || spawnerPositions == null || spawnerPositions.isEmpty()) {
            return;
        }

        for (BlockPos spawnerPos : spawnerPositions) {
            TileEntity tileEntity = world.func_175625_s(spawnerPos);
            if (!(tileEntity instanceof MobSpawnerTileEntity)) {
                continue;
            }

            applySpiderSpawnerEntityType(world, spawnerPos, (MobSpawnerTileEntity) tileEntity);
        }
    }

    /**
     * Builds an entity tag holding only the registry id of the entity type used here, then writes
     * it as SpawnData and as the single weight-1 SpawnPotentials entry, together with the version
     * tag. The tag is reloaded into the spawner, the spawner is marked changed, and on a World a
     * block update with flag 3 is sent. Already configured spawners are left untouched, so placing
     * again does not rewrite them.
     */
    private static void applySpiderSpawnerEntityType(IWorld world,
                                                     BlockPos spawnerPos,
                                                     MobSpawnerTileEntity spawner) {
        String entityId = Registry.field_212629_r.func_177774_c(EntityType.field_200794_h).toString();
        CompoundNBT entityNbt = new CompoundNBT();
        entityNbt.func_74778_a("id", entityId);

        // Starts from the spawner's current saved data, so fields not rewritten below keep their
        // values when the tag is reloaded.
        CompoundNBT spawnerNbt = spawner.func_189515_b(new CompoundNBT());
        if (isSpiderSpawnerAlreadyConfigured(spawnerNbt, entityId)) {
            return;
        }

        spawnerNbt.func_218657_a("SpawnData", entityNbt.func_74737_b());
        spawnerNbt.func_74768_a(MINESHAFT_SPIDER_SPAWNER_CONFIG_VERSION_TAG, MINESHAFT_SPIDER_SPAWNER_CONFIG_VERSION);

        ListNBT spawnPotentials = new ListNBT();
        spawnPotentials.add(new WeightedSpawnerEntity(1, entityNbt.func_74737_b()).func_185278_a());
        spawnerNbt.func_218657_a("SpawnPotentials", spawnPotentials);

        spawner.func_145839_a(spawnerNbt);
        spawner.func_70296_d();

        if (world instanceof World) {
            BlockState state = world.func_180495_p(spawnerPos);
            ((World) world).func_184138_a(spawnerPos, state, state, 3);
        }
    }

    /**
     * A spawner counts as configured only if the version tag matches, SpawnData has the expected
     * string id, and SpawnPotentials exists as a list (tag type 9) of compounds (type 10) with
     * exactly one entry whose Entity id matches. Any mismatch leads to a full reconfiguration.
     */
    private static boolean isSpiderSpawnerAlreadyConfigured(CompoundNBT spawnerNbt, String entityId) {
        if (spawnerNbt == null || entityId == null || entityId.isEmpty()) {
            return false;
        }
        if (spawnerNbt.func_74762_e(MINESHAFT_SPIDER_SPAWNER_CONFIG_VERSION_TAG) != MINESHAFT_SPIDER_SPAWNER_CONFIG_VERSION) {
            return false;
        }
        if (!matchesSpawnerEntityId(spawnerNbt.func_74775_l("SpawnData"), entityId)) {
            return false;
        }
        if (!spawnerNbt.func_150297_b("SpawnPotentials", 9)) {
            return false;
        }

        ListNBT spawnPotentials = spawnerNbt.func_150295_c("SpawnPotentials", 10);
        return spawnPotentials.size() == 1
                && matchesSpawnerEntityId(spawnPotentials.func_150305_b(0).func_74775_l("Entity"), entityId);
    }

    /**
     * Tag type 8 is the string type, so a missing or non-string id never matches.
     */
    private static boolean matchesSpawnerEntityId(CompoundNBT entityNbt, String entityId) {
        return entityNbt != null
                && entityNbt.func_150297_b("id", 8)
                && entityId.equals(entityNbt.func_74779_i("id"));
    }

    /**
     * Matches the cross and the three corridor templates of the shared MINESHAFT config.
     */
    private static boolean needsFloatingSupport(DungeonPiece piece) {
        if (piece == null) {
            return false;
        }
        MineshaftConfig config = BetaStructureDirector.MINESHAFT;
        return piece.templateName.equals(config.crossTemplate)
                || piece.templateName.equals(config.corridorRailsTemplate)
                || piece.templateName.equals(config.corridorNoRailsTemplate)
                || piece.templateName.equals(config.corridorSpiderTemplate);
    }

    /**
     * Packs X into 22 bits at shift 42, Y into 20 bits at shift 22 and Z into the low 22 bits.
     * Example: (3,5,7) gives (3 << 42) | (5 << 22) | 7. Values wider than their field are masked,
     * so distinct positions stay distinct only while every coordinate fits its bit width.
     */
    private static long packLocalPos(int x, int y, int z) {
        return ((long) (x & 0x3FFFFF) << 42)
                | ((long) (y & 0xFFFFF) << 22)
                | ((long) (z & 0x3FFFFF));
    }

    /**
     * Works like Placement.worldPos but for a stored DungeonPiece. Template-local X/Z are rotated
     * with the template's rotateXZ and offset from the origin, while Y is added directly.
     */
    private static BlockPos worldPos(DungeonPiece piece, StructureNbtTemplate template, int localX, int localY, int localZ) {
        int[] rotated = template.rotateXZ(localX, localZ, piece.rotation);
        return piece.origin.func_177982_a(rotated[0], localY, rotated[1]);
    }

    /**
     * Copies the template's block-entity tag, overwrites x, y and z with the world position so the
     * tile entity is not loaded with template-local coordinates, then loads the tag and marks the
     * entity changed. Does nothing when the position has no tile entity.
     */
    private static void applyBlockEntityNbtLive(IWorld world, BlockPos pos, CompoundNBT blockNbt) {
        if (blockNbt == null) {
            return;
        }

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
}
