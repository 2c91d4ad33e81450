/*
 * Removes whole trees that touch a structure site before the structure is built there. clearTrees
 * finds blocks matching isLog in the site's footprint, widened by the config's clear radius. It
 * floods through connected log blocks inside a wider reach box, then collects up to four face
 * steps of BlockTags.field_206952_E blocks around them. It sets everything found to air, with the
 * leaves set first. The chunk variant gathers the same full set but only writes blocks in one
 * chunk.
 */
package beta.worldgen;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;

public final class WholeTreeClearer {
    // BetaTreeGenerator's widest tree is the big oak: branch ends up to 4 blocks from the trunk with leaf discs of
    // radius 3 around them. A log at one branch end can belong to a tree reaching 4 + 4 + 3 blocks further.
    private static final int BIG_OAK_BRANCH_REACH = 4;
    private static final int BIG_OAK_LEAF_RADIUS = 3;
    private static final int REQUIRED_HORIZONTAL_MARGIN = BIG_OAK_BRANCH_REACH * 2 + BIG_OAK_LEAF_RADIUS;
    /**
     * Leaf blocks more than four face steps away from every log are left in place.
     */
    private static final int LEAF_STEPS_FROM_LOG = 4;
    private static final int SCAN_BELOW_SITE = 8;
    /**
     * The vertical scan spans 8 below the site to 24 above the template's top, clamped to 0
     * through 255.
     */
    private static final int SCAN_ABOVE_TEMPLATE = 24;

    private WholeTreeClearer() {
    }

    public static int getRequiredHorizontalMargin() {
        return REQUIRED_HORIZONTAL_MARGIN;
    }

    public static void clearTreesForStructure(IWorld world, StructureNbtTemplate template, StructureSiteCandidate site, SurfaceStructureConfig config) {
        // Integer.MIN_VALUE marks "no chunk filter" for remove(), so every gathered block is
        // cleared.
        clearTrees(world, template, site, config, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public static void clearTreesForStructureInChunk(IWorld world, StructureNbtTemplate template, StructureSiteCandidate site, SurfaceStructureConfig config, int chunkX, int chunkZ) {
        clearTrees(world, template, site, config, chunkX, chunkZ);
    }

    private static void clearTrees(IWorld world, StructureNbtTemplate template, StructureSiteCandidate site, SurfaceStructureConfig config, int onlyChunkX, int onlyChunkZ) {
        StructureNbtTemplate.RotatedDimensions dims = template.getRotatedDimensions(site.rotation);
        int minX = site.x - config.clearRadius;
        int minZ = site.z - config.clearRadius;
        int maxX = site.x + dims.width - 1 + config.clearRadius;
        int maxZ = site.z + dims.depth - 1 + config.clearRadius;
        int minY = Math.max(0, site.y - SCAN_BELOW_SITE);
        int maxY = Math.min(255, site.y + template.getSizeY() + SCAN_ABOVE_TEMPLATE);
        // The flood may reach 11 blocks beyond the clear box, so a tree rooted just outside still
        // comes away whole.
        VillageBounds reach = new VillageBounds(minX, minZ, maxX, maxZ).expanded(REQUIRED_HORIZONTAL_MARGIN);

        Set<BlockPos> logs = new HashSet<BlockPos>();
        Deque<BlockPos> open = new ArrayDeque<BlockPos>();
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                // Columns in chunks for which world.func_217354_b returns false are not read.
                if (!world.func_217354_b(x >> 4, z >> 4)) {
                    continue;
                }
                for (int y = minY; y <= maxY; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Set.add returns false for a repeat, so each seed log is queued only once.
                    if (isLog(world.func_180495_p(pos)) && logs.add(pos)) {
                        open.add(pos);
                    }
                }
            }
        }
        if (logs.isEmpty()) {
            return;
        }

        while (!open.isEmpty()) {
            BlockPos pos = open.poll();
            // All 26 neighbours are tried, so diagonal logs still join the same tree.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        BlockPos next = pos.func_177982_a(dx, dy, dz);
                        if (isReachable(world, reach, next) && !logs.contains(next) && isLog(world.func_180495_p(next))) {
                            logs.add(next);
                            open.add(next);
                        }
                    }
                }
            }
        }

        Set<BlockPos> leaves = new HashSet<BlockPos>();
        Deque<BlockPos> frontier = new ArrayDeque<BlockPos>(logs);
        // Breadth-first search in layers, where each loop is one face step. Logs are never added,
        // so the search grows from every log at once.
        for (int step = 0; step < LEAF_STEPS_FROM_LOG && !frontier.isEmpty(); step++) {
            Deque<BlockPos> next = new ArrayDeque<BlockPos>();
            for (BlockPos pos : frontier) {
                for (BlockPos neighbour : new BlockPos[] {pos.func_177984_a(), pos.func_177977_b(), pos.func_177978_c(), pos.func_177968_d(), pos.func_177976_e(), pos.func_177974_f()}) {
                    if (isReachable(world, reach, neighbour) && !leaves.contains(neighbour) && !logs.contains(neighbour)
                        && world.func_180495_p(neighbour).func_177230_c().func_203417_a(BlockTags.field_206952_E)) {
                        leaves.add(neighbour);
                        next.add(neighbour);
                    }
                }
            }
            frontier = next;
        }

        remove(world, leaves, onlyChunkX, onlyChunkZ);
        remove(world, logs, onlyChunkX, onlyChunkZ);
    }

    private static void remove(IWorld world, Set<BlockPos> removed, int onlyChunkX, int onlyChunkZ) {
        BlockState air = Blocks.field_150350_a.func_176223_P();
        for (BlockPos pos : removed) {
            // The >> 4 shift floors negative coordinates, which keeps the chunk filter correct
            // west and north of 0.
            if (onlyChunkX == Integer.MIN_VALUE || (pos.func_177958_n() >> 4 == onlyChunkX && pos.func_177952_p() >> 4 == onlyChunkZ)) {
                world.func_180501_a(pos, air, 18);
            }
        }
    }

    private static boolean isReachable(IWorld world, VillageBounds reach, BlockPos pos) {
        // Limits the flood to heights 0 through 255, to the reach box, and to chunks for which
        // func_217354_b returns true.
        return pos.func_177956_o() >= 0 && pos.func_177956_o() < 256
            && pos.func_177958_n() >= reach.minX && pos.func_177958_n() <= reach.maxX
            && pos.func_177952_p() >= reach.minZ && pos.func_177952_p() <= reach.maxZ
            && world.func_217354_b(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
    }

    private static boolean isLog(BlockState state) {
        return state.func_177230_c().func_203417_a(BlockTags.field_200031_h);
    }
}
