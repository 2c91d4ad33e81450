/*
 * Places a dungeon entrance template on the world surface in a fixed sequence of passes that all
 * use one site built from the piece origin and rotation. placeEntrance runs the passes in this
 * order: a placement-area check for WorldGenRegion worlds, tree clearing, plant clearing over the
 * footprint, terrain removal from open template cells, support fill under foundation columns,
 * carving of air and connector cells, and finally writing the rotated solid blocks. Each pass
 * reports whether it wrote anything, and those results are OR-ed together. A pass that meets a
 * position failing the func_217354_b chunk check stops and reports false. Only the final write
 * loop ends placeEntrance early, and whatever earlier passes wrote stays in the world.
 */
package beta.worldgen;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;
import net.minecraft.world.gen.WorldGenRegion;

/**
 * Surface entrance placer for dungeons. This clears trees and plants around the
 * site, opens the template's non-solid cells, fills support below foundation
 * columns, then writes the template's solid blocks.
 */
public final class DungeonSurfacePlacer {

    private DungeonSurfacePlacer() {
    }

    /**
     * Returns true if any pass or the final loop wrote a block. It returns false when the access
     * check rejects the site, when the final loop reaches a position whose chunk check fails (even
     * after earlier passes have written blocks), or when nothing was written at all.
     */
    public static boolean placeEntrance(IWorld world,
                                        DungeonPiece piece,
                                        DungeonConfig config) {
        StructureSiteCandidate site = entranceSite(piece.origin, piece.rotation);
        // The placement-area check runs only for a WorldGenRegion; any other IWorld implementation
        // goes straight to the passes.
        if (world instanceof WorldGenRegion
                && !DungeonEntranceSiteFinder.canAccessPlacementArea(world, site, config)) {
            return false;
        }

        StructureNbtTemplate rawTemplate = StructureNbtTemplate.load(piece.templateName);
        StructureNbtTemplate.RotatedDimensions dims =
                rawTemplate.getRotatedDimensions(piece.rotation);

        boolean wroteAny = false;
        // The tree clearer's return value is ignored, so its writes alone never make placeEntrance
        // return true.
        WholeTreeClearer.clearTreesForStructure(
                world,
                rawTemplate,
                site,
                treeClearConfig(config));
        // clearPlants treats its bounds as inclusive, so this box covers the rotated footprint
        // plus a one-block ring on every side. For example, site.x 100 and width 5 give x from 99
        // to 105. The height cap sits four blocks above the template's top.
        wroteAny |= clearPlants(
                world,
                site.x - 1,
                site.z - 1,
                site.x + dims.width,
                site.z + dims.depth,
                site.y + rawTemplate.getSizeY() + 4);
        // Terrain is cleared before the support pass, so getTerrainSurfaceY in applyMinimalSupport
        // already sees the terrain removed from open cells.
        wroteAny |= clearTemplateAirVolume(world, rawTemplate, site, config.foundationDepth);
        wroteAny |= applyMinimalSupport(world, rawTemplate, site, config.foundationDepth);
        // The two earlier passes index columns from the site corner using rotated dimensions. This
        // pass and the final loop instead map each template block through rotateXZ relative to
        // piece.origin.
        wroteAny |= carveExplicitAir(world, rawTemplate, piece.origin, piece.rotation);

        for (StructureNbtTemplate.TemplateBlock block : rawTemplate.getBlocks()) {
            // Marker blocks and states that pass func_196958_f are skipped here; carveExplicitAir
            // has already handled the air-like and connector cells.
            if (DungeonTemplate.isAnyMarkerBlock(block.state.func_177230_c())
                    || block.state.func_196958_f()) {
                continue;
            }

            int[] rotated = rawTemplate.rotateXZ(block.x, block.z, piece.rotation);
            BlockPos worldPos = piece.origin.func_177982_a(rotated[0], block.y, rotated[1]);
            // The first position whose chunk check fails ends the whole placement with false.
            // Blocks already written by earlier passes or earlier iterations stay.
            if (!world.func_217354_b(worldPos.func_177958_n() >> 4, worldPos.func_177952_p() >> 4)) {
                return false;
            }

            // The state is passed through func_185907_a with the same rotation that rotateXZ
            // applied to the position.
            world.func_180501_a(worldPos, block.state.func_185907_a(piece.rotation), 2);
            wroteAny = true;
        }

        return wroteAny;
    }

    /**
     * Writes Blocks.field_150350_a's default state at every template cell that passes
     * func_196958_f or holds a connector marker, so connector markers end up with the same state
     * as the cleared cells. It returns false at the first position whose chunk check fails,
     * dropping any earlier true.
     */
    private static boolean carveExplicitAir(IWorld world,
                                            StructureNbtTemplate template,
                                            BlockPos origin,
                                            Rotation rotation) {
        boolean wroteAny = false;
        for (StructureNbtTemplate.TemplateBlock block : template.getBlocks()) {
            if (!block.state.func_196958_f()
                    && !DungeonTemplate.isConnectorMarkerBlock(block.state.func_177230_c())) {
                continue;
            }

            int[] rotated = template.rotateXZ(block.x, block.z, rotation);
            BlockPos worldPos = origin.func_177982_a(rotated[0], block.y, rotated[1]);
            if (!world.func_217354_b(worldPos.func_177958_n() >> 4, worldPos.func_177952_p() >> 4)) {
                return false;
            }
            // Cells that already pass func_196958_f are not rewritten, so wroteAny only counts
            // real changes.
            if (!world.func_180495_p(worldPos).func_196958_f()) {
                world.func_180501_a(
                        worldPos,
                        Blocks.field_150350_a.func_176223_P(),
                        2);
                wroteAny = true;
            }
        }
        return wroteAny;
    }

    /**
     * Only the coordinates and rotation come from the origin. Every other numeric argument is
     * zero, except the last two, which repeat origin Y.
     */
    private static StructureSiteCandidate entranceSite(BlockPos origin,
                                                       Rotation rotation) {
        return new StructureSiteCandidate(
                origin.func_177958_n(),
                origin.func_177956_o(),
                origin.func_177952_p(),
                rotation,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0,
                0,
                origin.func_177956_o(),
                origin.func_177956_o());
    }

    /**
     * Builds a fresh config on each call. Its id is the dungeon id with "_entrance_tree_clear"
     * appended, so "crypt" becomes "crypt_entrance_tree_clear". The radius comes from
     * DungeonEntranceSiteFinder, other values are copied from the dungeon config, and the rest are
     * the literals shown.
     */
    private static SurfaceStructureConfig treeClearConfig(DungeonConfig config) {
        return new SurfaceStructureConfig(
                config.id + "_entrance_tree_clear",
                config.entranceTemplate,
                config.spacing,
                config.separation,
                config.siteSearchRadiusChunks,
                config.searchRadiusBlocks,
                config.searchTries,
                1,
                DungeonEntranceSiteFinder.getTreeClearRadius(),
                config.maxSlope,
                config.maxEdgeDrop,
                5,
                2,
                true,
                config.avoidBeach,
                true,
                config.baseRaise,
                0,
                config.foundationDepth);
    }

    // Clears terrain from the non-solid cells of every collision column, starting
    // foundationDepth below the column's lowest solid block.
    private static boolean clearTemplateAirVolume(IWorld world,
                                                  StructureNbtTemplate template,
                                                  StructureSiteCandidate site,
                                                  int foundationDepth) {
        boolean wroteAny = false;
        StructureNbtTemplate.RotatedDimensions dims =
                template.getRotatedDimensions(site.rotation);

        for (int localX = 0; localX < dims.width; localX++) {
            for (int localZ = 0; localZ < dims.depth; localZ++) {
                if (!template.isCollisionColumn(localX, localZ, site.rotation)) {
                    continue;
                }

                int lowestSolid = template.getLowestSolidY(localX, localZ, site.rotation);
                // A collision column with no solid block (-1) clears from y 0. For example,
                // lowestSolid 3 with depth 2 clears from y 1, and with depth 5 the start is
                // clamped to 0.
                int clearFromY = lowestSolid < 0 ? 0 : Math.max(0, lowestSolid - foundationDepth);

                // Cells the template fills with solid blocks are left for the placement pass.
                for (int y = clearFromY; y < template.getSizeY(); y++) {
                    if (template.hasSolidAt(localX, y, localZ, site.rotation)) {
                        continue;
                    }

                    // Positions are the site corner plus the local column without rotateXZ,
                    // because the rotation was already applied when querying the masks.
                    BlockPos worldPos = new BlockPos(site.x + localX, site.y + y, site.z + localZ);
                    if (!world.func_217354_b(
                            worldPos.func_177958_n() >> 4,
                            worldPos.func_177952_p() >> 4)) {
                        // Stops at the first position whose chunk check fails; cells cleared so
                        // far stay and the earlier true is dropped.
                        return false;
                    }

                    BlockState state = world.func_180495_p(worldPos);
                    // Only blocks accepted by isClearableInsideVolume are replaced; any other
                    // block in an open cell is left in place.
                    if (isClearableInsideVolume(state)) {
                        world.func_180501_a(
                                worldPos,
                                Blocks.field_150350_a.func_176223_P(),
                                2);
                        wroteAny = true;
                    }
                }
            }
        }

        return wroteAny;
    }

    /**
     * For each foundation column that has a solid block, raises the terrain up to one below
     * desiredGroundY. It returns false at the first position whose chunk check fails.
     */
    private static boolean applyMinimalSupport(IWorld world,
                                               StructureNbtTemplate template,
                                               StructureSiteCandidate site,
                                               int foundationDepth) {
        boolean wroteAny = false;
        StructureNbtTemplate.RotatedDimensions dims =
                template.getRotatedDimensions(site.rotation);

        for (int localX = 0; localX < dims.width; localX++) {
            for (int localZ = 0; localZ < dims.depth; localZ++) {
                // Fill from the terrain surface up to just below the column's desired ground level.
                if (!template.isFoundationColumn(localX, localZ, site.rotation)) {
                    continue;
                }

                int lowestSolid = template.getLowestSolidY(localX, localZ, site.rotation);
                if (lowestSolid < 0) {
                    continue;
                }

                int worldX = site.x + localX;
                int worldZ = site.z + localZ;
                // For example, site.y 64, lowestSolid 3 and depth 1 give desiredGroundY 66. With
                // the surface at 62, the loop fills y 63, 64 and 65.
                int desiredGroundY = site.y + Math.max(0, lowestSolid - foundationDepth);
                int surfaceY = SiteFinder.getTerrainSurfaceY(world, worldX, worldZ);
                // The column is left alone when the terrain already reaches the desired level.
                if (surfaceY >= desiredGroundY) {
                    continue;
                }

                for (int y = surfaceY + 1; y < desiredGroundY; y++) {
                    BlockPos fillPos = new BlockPos(worldX, y, worldZ);
                    if (!world.func_217354_b(
                            fillPos.func_177958_n() >> 4,
                            fillPos.func_177952_p() >> 4)) {
                        return false;
                    }

                    // Above the first fill cell, the block below is the one this loop just wrote,
                    // so the choice carries upward. Sand-like bases repeat all the way up. A
                    // field_150351_n base gives field_150347_e, and every cell above that gives
                    // field_150346_d.
                    BlockState support = chooseSupportBlock(
                            world.func_180495_p(fillPos.func_177977_b()));
                    // The topmost fill cell is switched from field_150346_d to field_196658_i;
                    // other support blocks stay as chosen.
                    if (y == desiredGroundY - 1
                            && support.func_177230_c() == Blocks.field_150346_d) {
                        support = Blocks.field_196658_i.func_176223_P();
                    }
                    world.func_180501_a(fillPos, support, 2);
                    wroteAny = true;
                }
            }
        }

        return wroteAny;
    }

    /**
     * Bounds are inclusive. For each column it scans up to seven cells, from top - 6 to top, where
     * top = min(maxY, surface + 4) and the lowest y is clamped to 1. For example, surface 70 with
     * maxY 80 scans y 68 to 74.
     */
    private static boolean clearPlants(IWorld world, int minX, int minZ,
                                       int maxX, int maxZ, int maxY) {
        boolean wroteAny = false;
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                // Chunk check per column, done before the surface lookup; a failure ends the whole
                // scan with false.
                if (!world.func_217354_b(x >> 4, z >> 4)) {
                    return false;
                }
                int top = Math.min(maxY, SiteFinder.getTerrainSurfaceY(world, x, z) + 4);
                for (int y = Math.max(1, top - 6); y <= top; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = world.func_180495_p(pos);
                    // isReplaceablePlant also accepts states that pass func_196958_f, so those
                    // cells are rewritten too and count as writes.
                    if (isReplaceablePlant(state)) {
                        world.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 2);
                        wroteAny = true;
                    }
                }
            }
        }
        return wroteAny;
    }

    /**
     * Cells that pass func_196958_f are rejected first, so empty cells are never rewritten.
     * Otherwise only the 17 listed block constants are clearable.
     */
    private static boolean isClearableInsideVolume(BlockState state) {
        Block block = state.func_177230_c();
        if (state.func_196958_f()) {
            return false;
        }
        return block == Blocks.field_150346_d || block == Blocks.field_196658_i
                || block == Blocks.field_150349_c || block == Blocks.field_196804_gh
                || block == Blocks.field_196554_aH || block == Blocks.field_196805_gi
                || block == Blocks.field_196661_l || block == Blocks.field_196660_k
                || block == Blocks.field_150348_b || block == Blocks.field_196656_g
                || block == Blocks.field_196654_e || block == Blocks.field_196650_c
                || block == Blocks.field_150354_m || block == Blocks.field_196611_F
                || block == Blocks.field_150351_n || block == Blocks.field_150433_aE
                || block == Blocks.field_196604_cC;
    }

    /**
     * Matches the 11 listed block constants or any state that passes func_196958_f.
     */
    private static boolean isReplaceablePlant(BlockState state) {
        Block block = state.func_177230_c();
        return block == Blocks.field_150349_c || block == Blocks.field_196804_gh
                || block == Blocks.field_196554_aH || block == Blocks.field_196805_gi
                || block == Blocks.field_196605_bc || block == Blocks.field_196606_bd
                || block == Blocks.field_150338_P || block == Blocks.field_150337_Q
                || block == Blocks.field_196555_aI || block == Blocks.field_150433_aE
                || block == Blocks.field_196604_cC || state.func_196958_f();
    }

    /**
     * The four listed blocks are returned as the exact state below, keeping its properties.
     * field_150351_n maps to field_150347_e, and any other block maps to field_150346_d.
     */
    private static BlockState chooseSupportBlock(BlockState under) {
        Block block = under.func_177230_c();
        if (block == Blocks.field_150354_m || block == Blocks.field_196611_F
                || block == Blocks.field_150322_A || block == Blocks.field_180395_cM) {
            return under;
        }
        if (block == Blocks.field_150351_n) {
            return Blocks.field_150347_e.func_176223_P();
        }
        return Blocks.field_150346_d.func_176223_P();
    }

}
