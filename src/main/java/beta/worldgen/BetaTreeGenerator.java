/*
 * Places beta-style trees into an IWorld. generate picks a tree shape per BetaBiomeType using
 * Random rolls. Each shape generator runs canGrow, then prepareSoil, then writes its leaves before
 * its logs. Every shape generator returns false only before it touches the world, so a caller can
 * try another shape at the same spot, as tryBigOakWithFallback does. Apart from the soil swap in
 * prepareSoil, writes go only into blocks that are air or in BlockTags.field_206952_E. The class
 * holds no state; the world and Random passed in are the only shared state.
 */
package beta.worldgen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;

public final class BetaTreeGenerator {
    private BetaTreeGenerator() {
    }

    /**
     * In FOREST, birch takes 1 in 5, a big-oak try takes 4/15 overall and a plain oak 8/15. A
     * birch or spruce that fails canGrow returns false with no fallback shape.
     */
    public static boolean generate(IWorld world, Random random, BlockPos pos, BetaBiomeType biomeType) {
        switch (biomeType) {
            // 1/3 chance for a big oak.
            case RAINFOREST:
                return random.nextInt(3) == 0 ? tryBigOakWithFallback(world, random, pos) : generateOak(world, random, pos);
            // 1/5 chance for birch, otherwise 1/3 chance for a big oak.
            case FOREST:
                if (random.nextInt(5) == 0) {
                    return generateBirch(world, random, pos);
                }
                return random.nextInt(3) == 0 ? tryBigOakWithFallback(world, random, pos) : generateOak(world, random, pos);
            // 1/3 first spruce variant, 2/3 second spruce variant.
            case TAIGA:
                return random.nextInt(3) == 0 ? generateSpruceTaiga1(world, random, pos) : generateSpruceTaiga2(world, random, pos);
            // Mostly normal oaks, 1/10 big oaks.
            default:
                return random.nextInt(10) == 0 ? tryBigOakWithFallback(world, random, pos) : generateOak(world, random, pos);
        }
    }

    /**
     * This skips the spacing check and the oak fallback of tryBigOakWithFallback, so it returns
     * false whenever canGrow rejects the big oak.
     */
    public static boolean generateBigOakSaplingVariant(IWorld world, Random random, BlockPos pos) {
        return generateBigOak(world, random, pos);
    }

    /**
     * Uses the same 1 in 10 big-oak roll as the default biome case in generate.
     */
    public static boolean generateOakSaplingVariant(IWorld world, Random random, BlockPos pos) {
        return random.nextInt(10) == 0 ? tryBigOakWithFallback(world, random, pos) : generateOak(world, random, pos);
    }

    /**
     * Falls back to a plain oak when a trunk block lies within 5 columns, or when generateBigOak
     * fails canGrow. Because generateBigOak returns false before writing anything, the oak starts
     * from an unchanged world.
     */
    private static boolean tryBigOakWithFallback(IWorld world, Random random, BlockPos pos) {
        if (!hasLargeTreeSpacing(world, pos, 5)) {
            return generateOak(world, random, pos);
        }
        if (!generateBigOak(world, random, pos)) {
            return generateOak(world, random, pos);
        }
        return true;
    }

    /**
     * Scans every column of the (2 x radius + 1) square except the center, from center height up 8
     * blocks. It looks for the trunk blocks of generateOak and generateBirch
     * (Blocks.field_196617_K and Blocks.field_196619_M). With radius 5 that is 120 columns x 9
     * levels = 1080 block reads, and the first match returns false.
     */
    private static boolean hasLargeTreeSpacing(IWorld world, BlockPos center, int radius) {
        for (int x = center.func_177958_n() - radius; x <= center.func_177958_n() + radius; x++) {
            for (int z = center.func_177952_p() - radius; z <= center.func_177952_p() + radius; z++) {
                // Skipping the center column means a trunk block at the site itself does not count
                // against spacing.
                if (x == center.func_177958_n() && z == center.func_177952_p()) {
                    continue;
                }
                for (int y = center.func_177956_o(); y <= center.func_177956_o() + 8; y++) {
                    BlockState state = world.func_180495_p(new BlockPos(x, y, z));
                    if (state.func_177230_c() == Blocks.field_196617_K || state.func_177230_c() == Blocks.field_196619_M) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static boolean generateOak(IWorld world, Random random, BlockPos pos) {
        // The trunk is 4 to 6 blocks tall. topRadius 2 passed to canGrow equals the widest leaf
        // layer radius below.
        int height = 4 + random.nextInt(3);
        if (!canGrow(world, pos, height, 2)) {
            return false;
        }

        // Soil is changed only after canGrow passes, so a false return leaves the world as it was.
        prepareSoil(world, pos);

        // Leaf layers from height - 3 up to height, wider towards the bottom.
        for (int yLevel = pos.func_177956_o() - 3 + height; yLevel <= pos.func_177956_o() + height; yLevel++) {
            int dy = yLevel - (pos.func_177956_o() + height);
            // Java division truncates toward zero. dy -3 and -2 give radius 2, and dy -1 and 0
            // give radius 1, so two 5x5 layers sit under two 3x3 layers.
            int radius = 1 - dy / 2;

            for (int x = pos.func_177958_n() - radius; x <= pos.func_177958_n() + radius; x++) {
                int dx = x - pos.func_177958_n();
                for (int z = pos.func_177952_p() - radius; z <= pos.func_177952_p() + radius; z++) {
                    int dz = z - pos.func_177952_p();
                    // Corners are dropped at random, and always on the top layer.
                    if (Math.abs(dx) == radius && Math.abs(dz) == radius && (random.nextInt(2) == 0 || dy == 0)) {
                        continue;
                    }

                    BlockPos leafPos = new BlockPos(x, yLevel, z);
                    if (canReplaceLeaves(world, leafPos)) {
                        set(world, leafPos, Blocks.field_196642_W.func_176223_P());
                    }
                }
            }
        }

        // The trunk covers pos up to pos plus height - 1, so the top leaf layer at pos plus height
        // caps it. Because the trunk is written after the leaves, it replaces leaves in the center
        // column of the lower three layers wherever those leaves count as
        // BlockTags.field_206952_E.
        for (int up = 0; up < height; up++) {
            BlockPos logPos = pos.func_177981_b(up);
            BlockState state = world.func_180495_p(logPos);
            if (state.isAir(world, logPos) || state.func_177230_c().func_203417_a(BlockTags.field_206952_E)) {
                set(world, logPos, Blocks.field_196617_K.func_176223_P());
            }
        }
        return true;
    }

    private static boolean generateBigOak(IWorld world, Random random, BlockPos pos) {
        // heightLimit is 8 to 12. canGrow is given heightLimit + 1 and topRadius 4 for the wider
        // crown.
        int heightLimit = 8 + random.nextInt(5);
        int leafDistanceLimit = 4;
        if (!canGrow(world, pos, heightLimit + 1, 4)) {
            return false;
        }

        prepareSoil(world, pos);

        // Example: heightLimit 10 gives trunkHeight floor(6.18) = 6 and crownRadius 6.64. Only
        // heightLimit 11 or 12 gets two node attempts per layer.
        int trunkHeight = (int) Math.floor(heightLimit * 0.618D);
        if (trunkHeight >= heightLimit) {
            trunkHeight = heightLimit - 1;
        }
        double crownRadius = heightLimit * 0.664D;
        int branchCount = heightLimit >= 11 ? 2 : 1;

        int topY = pos.func_177956_o() + heightLimit;
        // Nodes are tried from 4 below topY down to minLeafY. For heightLimit 8, ceil(2.4) = 3, so
        // nodes stay at or above pos plus 3.
        int minLeafY = pos.func_177956_o() + Math.max(2, (int) Math.ceil(heightLimit * 0.3D));
        List<BlockPos> leafNodes = new ArrayList<BlockPos>();

        for (int y = topY - leafDistanceLimit; y >= minLeafY; --y) {
            // The reach is half the chord of a circle of radius crownRadius centered at
            // mid-height. Example heightLimit 8: crownRadius is 5.312. At pos plus 4 the offset is
            // 0, so the reach is sqrt(28.22) x 0.5, about 2.66. At pos plus 3 it is sqrt(27.22) x
            // 0.5, about 2.61.
            double relToCenter = y - (pos.func_177956_o() + (heightLimit / 2.0D));
            double maxHorizontal = (crownRadius * crownRadius) - (relToCenter * relToCenter);
            if (maxHorizontal <= 0.0D) {
                continue;
            }
            maxHorizontal = Math.sqrt(maxHorizontal) * 0.5D;
            // A layer whose reach is under one block gets no nodes.
            if (maxHorizontal < 1.0D) {
                continue;
            }

            for (int i = 0; i < branchCount; i++) {
                double angle = random.nextDouble() * Math.PI * 2.0D;
                // Branch length is 24.7% to 100% of the reach. Adding 0.5 before floor rounds each
                // offset to the nearest block.
                double branchLen = maxHorizontal * (0.247D + (random.nextDouble() * 0.753D));
                int nx = pos.func_177958_n() + (int) Math.floor((branchLen * Math.sin(angle)) + 0.5D);
                int nz = pos.func_177952_p() + (int) Math.floor((branchLen * Math.cos(angle)) + 0.5D);
                BlockPos node = new BlockPos(nx, y, nz);
                // A node that fails the clearance box is dropped and not retried.
                if (canPlaceLeafNode(world, node, leafDistanceLimit)) {
                    leafNodes.add(node);
                }
            }
        }

        // The crown goes in first, then each accepted node in the order found. Each writes its own
        // support blocks before its leaf discs.
        generateBigOakTopCrown(world, new BlockPos(pos.func_177958_n(), topY, pos.func_177952_p()));
        for (BlockPos node : leafNodes) {
            generateBigOakLeafNode(world, node);
        }

        // Trunk blocks, then branch segments to the leaf nodes.
        for (int y = 0; y <= trunkHeight; ++y) {
            // The bound is inclusive, so trunkHeight + 1 blocks are written, from pos to pos plus
            // trunkHeight.
            BlockPos logPos = pos.func_177981_b(y);
            BlockState state = world.func_180495_p(logPos);
            if (state.isAir(world, logPos) || state.func_177230_c().func_203417_a(BlockTags.field_206952_E)) {
                set(world, logPos, Blocks.field_196617_K.func_176223_P());
            }
        }

        for (BlockPos node : leafNodes) {
            int dx = node.func_177958_n() - pos.func_177958_n();
            int dz = node.func_177952_p() - pos.func_177952_p();
            double horizontal = Math.sqrt((double) (dx * dx + dz * dz));
            // A node on the trunk column itself (dx = dz = 0) gets no branch.
            if (horizontal < 1.0D) {
                continue;
            }

            // The branch starts 0.381 x horizontal below the node, floored. Since horizontal is at
            // least 1, the min always takes the second term. Example: a node at pos plus 4 with
            // horizontal 2 gives floor(4 - 0.762), which is pos plus 3.
            int startY = Math.min(node.func_177956_o(), (int) Math.floor(node.func_177956_o() - (horizontal * 0.381D)));
            // Branches that start below 20% of heightLimit above pos are skipped. For heightLimit
            // 8 the start must be at least pos plus 2.
            if (startY - pos.func_177956_o() < heightLimit * 0.2D) {
                continue;
            }
            BlockPos branchBase = new BlockPos(pos.func_177958_n(), startY, pos.func_177952_p());
            drawLine(world, branchBase, node, Blocks.field_196617_K.func_176223_P());
        }

        return true;
    }

    /**
     * The box is 5x5 wide whatever radius is passed; radius only sets its height, from node y - 1
     * to node y + radius. That is 6 layers for the radius 4 passed by generateBigOak.
     */
    private static boolean canPlaceLeafNode(IWorld world, BlockPos center, int radius) {
        // The box around the node must hold only air or leaves.
        for (int y = center.func_177956_o() - 1; y <= center.func_177956_o() + radius; y++) {
            for (int x = center.func_177958_n() - 2; x <= center.func_177958_n() + 2; x++) {
                for (int z = center.func_177952_p() - 2; z <= center.func_177952_p() + 2; z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState state = world.func_180495_p(p);
                    if (!state.isAir(world, p) && !state.func_177230_c().func_203417_a(BlockTags.field_206952_E)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Adds two support blocks, at the node and one above it. Then discs of radius 2, 3 and 2 go on
     * three rising levels, plus an extra radius-1 disc shifted one step along x on the middle
     * level.
     */
    private static void generateBigOakLeafNode(IWorld world, BlockPos center) {
        placeLeafNodeSupport(world, center, 2);
        generateLeafDisc(world, center, 2, Blocks.field_196642_W.func_176223_P());
        generateLeafDisc(world, center.func_177981_b(1), 3, Blocks.field_196642_W.func_176223_P());
        generateLeafDisc(world, center.func_177981_b(2), 2, Blocks.field_196642_W.func_176223_P());
        generateLeafDiscOffset(world, center.func_177981_b(1), 1, 1, 0, Blocks.field_196642_W.func_176223_P());
    }

    /**
     * Same idea around topY. Supports go at topY - 1 and topY, discs of radius 2, 2 and 1 go from
     * topY - 1 upward, and two radius-1 discs go one step each way along x at topY.
     */
    private static void generateBigOakTopCrown(IWorld world, BlockPos top) {
        placeLeafNodeSupport(world, top.func_177979_c(1), 2);
        generateLeafDisc(world, top.func_177979_c(1), 2, Blocks.field_196642_W.func_176223_P());
        generateLeafDisc(world, top, 2, Blocks.field_196642_W.func_176223_P());
        generateLeafDisc(world, top.func_177981_b(1), 1, Blocks.field_196642_W.func_176223_P());
        generateLeafDiscOffset(world, top, 1, 1, 0, Blocks.field_196642_W.func_176223_P());
        generateLeafDiscOffset(world, top, 1, -1, 0, Blocks.field_196642_W.func_176223_P());
    }

    /**
     * Writes the trunk block into height cells from center upward. Any cell that is neither air
     * nor in BlockTags.field_206952_E is skipped.
     */
    private static void placeLeafNodeSupport(IWorld world, BlockPos center, int height) {
        for (int y = 0; y < height; y++) {
            BlockPos support = center.func_177981_b(y);
            BlockState state = world.func_180495_p(support);
            if (state.isAir(world, support) || state.func_177230_c().func_203417_a(BlockTags.field_206952_E)) {
                set(world, support, Blocks.field_196617_K.func_176223_P());
            }
        }
    }

    /**
     * Fills one horizontal layer with the cells where dx squared + dz squared <= radius squared +
     * 1. Radius 1 gives the full 3x3 (corner 2 <= 2). Radius 2 drops only the four corners (8 >
     * 5), leaving 21 cells. Radius 3 keeps (3, 1) at 10 but drops (3, 2) at 13 and (3, 3).
     */
    private static void generateLeafDisc(IWorld world, BlockPos center, int radius, BlockState leaves) {
        int r2 = radius * radius;
        for (int x = center.func_177958_n() - radius; x <= center.func_177958_n() + radius; x++) {
            int dx = x - center.func_177958_n();
            for (int z = center.func_177952_p() - radius; z <= center.func_177952_p() + radius; z++) {
                int dz = z - center.func_177952_p();
                if ((dx * dx + dz * dz) <= r2 + 1) {
                    BlockPos p = new BlockPos(x, center.func_177956_o(), z);
                    if (canReplaceLeaves(world, p)) {
                        set(world, p, leaves);
                    }
                }
            }
        }
    }

    private static void generateLeafDiscOffset(IWorld world, BlockPos center, int radius, int offX, int offZ, BlockState leaves) {
        // The shift is horizontal only, and every call here passes offZ 0.
        BlockPos shifted = center.func_177982_a(offX, 0, offZ);
        generateLeafDisc(world, shifted, radius, leaves);
    }

    private static boolean generateBirch(IWorld world, Random random, BlockPos pos) {
        // Uses the same four-layer leaf shape and corner rule as generateOak, with height 5 to 7.
        // The leaves are Blocks.field_196647_Y and the trunk is Blocks.field_196619_M, the second
        // block hasLargeTreeSpacing looks for.
        int height = 5 + random.nextInt(3);
        if (!canGrow(world, pos, height, 2)) {
            return false;
        }

        prepareSoil(world, pos);

        for (int yLevel = pos.func_177956_o() - 3 + height; yLevel <= pos.func_177956_o() + height; yLevel++) {
            int dy = yLevel - (pos.func_177956_o() + height);
            int radius = 1 - dy / 2;

            for (int x = pos.func_177958_n() - radius; x <= pos.func_177958_n() + radius; x++) {
                int dx = x - pos.func_177958_n();
                for (int z = pos.func_177952_p() - radius; z <= pos.func_177952_p() + radius; z++) {
                    int dz = z - pos.func_177952_p();

                    if (Math.abs(dx) == radius && Math.abs(dz) == radius && (random.nextInt(2) == 0 || dy == 0)) {
                        continue;
                    }

                    BlockPos leafPos = new BlockPos(x, yLevel, z);
                    if (canReplaceLeaves(world, leafPos)) {
                        set(world, leafPos, Blocks.field_196647_Y.func_176223_P());
                    }
                }
            }
        }

        for (int up = 0; up < height; up++) {
            BlockPos logPos = pos.func_177981_b(up);
            BlockState state = world.func_180495_p(logPos);
            if (state.isAir(world, logPos) || state.func_177230_c().func_203417_a(BlockTags.field_206952_E)) {
                set(world, logPos, Blocks.field_196619_M.func_176223_P());
            }
        }
        return true;
    }

    private static boolean generateSpruceTaiga1(IWorld world, Random random, BlockPos pos) {
        // Height is 7 to 11 and leafBottom is 3 or 4 below height. maxRadius runs from 1 up to
        // leafSpan + 1, so 5 at most. canGrow uses height + 1 and maxRadius + 1.
        int height = random.nextInt(5) + 7;
        int leafBottom = height - random.nextInt(2) - 3;
        int leafSpan = height - leafBottom;
        int maxRadius = 1 + random.nextInt(leafSpan + 1);

        if (!canGrow(world, pos, height + 1, maxRadius + 1)) {
            return false;
        }

        prepareSoil(world, pos);

        // Radius starts at 0, so the top layer at pos plus height is a single block.
        int radius = 0;
        int topY = pos.func_177956_o() + height;
        // Leaf layers from the top down to leafBottom, growing wider and narrowing once near the bottom.
        for (int y = topY; y >= pos.func_177956_o() + leafBottom; y--) {
            for (int x = pos.func_177958_n() - radius; x <= pos.func_177958_n() + radius; x++) {
                int dx = x - pos.func_177958_n();
                for (int z = pos.func_177952_p() - radius; z <= pos.func_177952_p() + radius; z++) {
                    int dz = z - pos.func_177952_p();
                    // Corners are skipped on every layer wider than 0, so radius 1 gives a plus
                    // shape.
                    if (Math.abs(dx) == radius && Math.abs(dz) == radius && radius > 0) {
                        continue;
                    }
                    BlockPos leafPos = new BlockPos(x, y, z);
                    if (canReplaceLeaves(world, leafPos)) {
                        set(world, leafPos, Blocks.field_196645_X.func_176223_P());
                    }
                }
            }

            // Trace for height 8, leafBottom 5, maxRadius 3: layers at pos plus 8, 7 and 6 get
            // radius 0, 1 and 2, then the drop at pos plus 6 makes the bottom layer radius 1.
            // Growth stops at maxRadius, so with maxRadius 1 the layers are 0, 1, 1 and 0.
            if (radius >= 1 && y == pos.func_177956_o() + leafBottom + 1) {
                radius--;
            } else if (radius < maxRadius) {
                radius++;
            }
        }

        // The trunk stops one block below the top.
        for (int i = 0; i < height - 1; i++) {
            BlockPos logPos = pos.func_177981_b(i);
            BlockState state = world.func_180495_p(logPos);
            if (state.isAir(world, logPos) || state.func_177230_c().func_203417_a(BlockTags.field_206952_E)) {
                set(world, logPos, Blocks.field_196618_L.func_176223_P());
            }
        }
        return true;
    }

    private static boolean generateSpruceTaiga2(IWorld world, Random random, BlockPos pos) {
        // Height is 6 to 9. Layers run from pos plus height down to layerStep (1 or 2) above pos,
        // leafLayers + 1 layers in all. maxRadius is 2 or 3.
        int height = random.nextInt(4) + 6;
        int layerStep = 1 + random.nextInt(2);
        int leafLayers = height - layerStep;
        int maxRadius = 2 + random.nextInt(2);

        if (!canGrow(world, pos, height + 1, maxRadius + 1)) {
            return false;
        }

        prepareSoil(world, pos);

        // Radius starts at 0 or 1. radiusLimit is the width the current tier may reach, and
        // resetTo is the width the next tier restarts from.
        int radius = random.nextInt(2);
        int radiusLimit = 1;
        int resetTo = 0;

        for (int j2 = 0; j2 <= leafLayers; ++j2) {
            int y = pos.func_177956_o() + height - j2;

            for (int x = pos.func_177958_n() - radius; x <= pos.func_177958_n() + radius; x++) {
                int dx = x - pos.func_177958_n();
                for (int z = pos.func_177952_p() - radius; z <= pos.func_177952_p() + radius; z++) {
                    int dz = z - pos.func_177952_p();
                    if (Math.abs(dx) == radius && Math.abs(dz) == radius && radius > 0) {
                        continue;
                    }

                    BlockPos leafPos = new BlockPos(x, y, z);
                    if (canReplaceLeaves(world, leafPos)) {
                        set(world, leafPos, Blocks.field_196645_X.func_176223_P());
                    }
                }
            }

            // Radius grows until the current limit, then drops back and the limit rises up to maxRadius.
            if (radius >= radiusLimit) {
                // Trace from radius 0 with maxRadius 3: layers get 0, 1, 0, 1, 2, 1, 2, 3, 1. Only
                // the first restart goes to 0; every later one goes to 1.
                radius = resetTo;
                resetTo = 1;
                radiusLimit++;
                if (radiusLimit > maxRadius) {
                    radiusLimit = maxRadius;
                }
            } else {
                radius++;
            }
        }

        // The trunk is 0 to 2 blocks shorter than height, so one to three top layers have no log
        // under their center.
        int trunkTrim = random.nextInt(3);
        for (int i = 0; i < height - trunkTrim; i++) {
            BlockPos logPos = pos.func_177981_b(i);
            BlockState state = world.func_180495_p(logPos);
            if (state.isAir(world, logPos) || state.func_177230_c().func_203417_a(BlockTags.field_206952_E)) {
                set(world, logPos, Blocks.field_196618_L.func_176223_P());
            }
        }

        return true;
    }

    private static boolean canGrow(IWorld world, BlockPos pos, int height, int topRadius) {
        // Needs room below the height limit, grass or dirt below and clear space around the tree.
        if (pos.func_177956_o() < 1 || pos.func_177956_o() + height + 1 >= 128) {
            return false;
        }

        // Only Blocks.field_196658_i or Blocks.field_150346_d under the site is accepted.
        BlockState below = world.func_180495_p(pos.func_177977_b());
        if (below.func_177230_c() != Blocks.field_196658_i && below.func_177230_c() != Blocks.field_150346_d) {
            return false;
        }

        for (int y = pos.func_177956_o(); y <= pos.func_177956_o() + 1 + height; y++) {
            // Radius 0 at the base, 1 along the trunk, topRadius near the top.
            int radius = 1;
            if (y == pos.func_177956_o()) {
                radius = 0;
            }
            // The top radius applies from height - 2 up to height + 1, four layers in all. For
            // height 5 at pos 64, that is levels 67 to 70.
            if (y >= pos.func_177956_o() + height - 2) {
                radius = topRadius;
            }

            for (int x = pos.func_177958_n() - radius; x <= pos.func_177958_n() + radius; x++) {
                for (int z = pos.func_177952_p() - radius; z <= pos.func_177952_p() + radius; z++) {
                    BlockPos check = new BlockPos(x, y, z);
                    BlockState state = world.func_180495_p(check);
                    if (!state.isAir(world, check) && !state.func_177230_c().func_203417_a(BlockTags.field_206952_E)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Shared test for leaf writes. The trunk, branch and support writers repeat the same
     * air-or-tag check inline.
     */
    private static boolean canReplaceLeaves(IWorld world, BlockPos pos) {
        BlockState state = world.func_180495_p(pos);
        return state.isAir(world, pos) || state.func_177230_c().func_203417_a(BlockTags.field_206952_E);
    }

    /**
     * Steps along the longest axis, rounds each coordinate with floor(v + 0.5) and includes both
     * ends. Example: (0,3,0) to (2,4,1) takes 2 steps and fills (0,3,0), (1,4,1) and (2,4,1).
     * Equal endpoints draw nothing.
     */
    private static void drawLine(IWorld world, BlockPos from, BlockPos to, BlockState state) {
        int dx = to.func_177958_n() - from.func_177958_n();
        int dy = to.func_177956_o() - from.func_177956_o();
        int dz = to.func_177952_p() - from.func_177952_p();
        int steps = Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)));
        if (steps <= 0) {
            return;
        }

        for (int i = 0; i <= steps; i++) {
            double t = (double) i / (double) steps;
            int x = from.func_177958_n() + (int) Math.floor((dx * t) + 0.5D);
            int y = from.func_177956_o() + (int) Math.floor((dy * t) + 0.5D);
            int z = from.func_177952_p() + (int) Math.floor((dz * t) + 0.5D);
            BlockPos p = new BlockPos(x, y, z);
            BlockState existing = world.func_180495_p(p);
            if (existing.isAir(world, p) || existing.func_177230_c().func_203417_a(BlockTags.field_206952_E)) {
                set(world, p, state);
            }
        }
    }

    private static void prepareSoil(IWorld world, BlockPos pos) {
        BlockPos soil = pos.func_177977_b();
        BlockState state = world.func_180495_p(soil);
        // The condition reduces to the block below being field_196658_i, which becomes
        // field_150346_d. A block that is already field_150346_d is left alone.
        if ((state.func_177230_c() == Blocks.field_196658_i || state.func_177230_c() == Blocks.field_150346_d)
                && state.func_177230_c() != Blocks.field_150346_d) {
            set(world, soil, Blocks.field_150346_d.func_176223_P());
        }
    }

    private static void set(IWorld world, BlockPos pos, BlockState state) {
        // Every block write in this class passes the same flags argument, 18.
        world.func_180501_a(pos, state, 18);
    }
}
