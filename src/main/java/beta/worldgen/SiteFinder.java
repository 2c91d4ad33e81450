/*
 * Picks where a template-based structure goes on generated terrain by trying anchor points and all
 * four rotations, scoring each and keeping the highest score. Each public search loads the
 * template from the config, builds its list of points, and sends every point-rotation pair through
 * scoreCandidate. That method rejects a pair for missing chunks, water, too much slope, sand,
 * trees, cutting, filling, blocks inside the volume, ground rising beside walls or a steep outer
 * edge, and otherwise returns a penalised score. Terrain height always comes from
 * getTerrainSurfaceY, which skips air, tree blocks and a fixed set of cover blocks, so every check
 * measures the same ground.
 */
package beta.worldgen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.gen.WorldGenRegion;

public class SiteFinder {

    /**
     * Loads the template named in the config on every call, then hands each config value to the
     * full overload in the same order as its parameters.
     */
    public static StructureSiteCandidate findBestSurfaceSite(
            IWorld region,
            Random random,
            int centerChunkX,
            int centerChunkZ,
            SurfaceStructureConfig config
    ) {
        StructureNbtTemplate template = StructureNbtTemplate.load(config.templateName);
        return findBestSurfaceSite(
                region,
                random,
                centerChunkX,
                centerChunkZ,
                config.siteSearchRadiusChunks,
                config.searchRadiusBlocks,
                config.searchTries,
                template,
                config.maxSlope,
                config.maxEdgeDrop,
                config.maxCutIntoHill,
                config.maxFillBelow,
                config.avoidBeach,
                config.allowForest,
                config.baseRaise,
                config.sinkIntoGround,
                config.foundationDepth,
                config.clearRadius,
                config.footprintPadding
        );
    }

    /**
     * Returns null when searchTries is zero or less, or when every tried point and rotation is
     * rejected.
     */
    public static StructureSiteCandidate findBestSurfaceSite(
            IWorld region,
            Random random,
            int centerChunkX,
            int centerChunkZ,
            int siteSearchRadiusChunks,
            int searchRadiusBlocks,
            int searchTries,
            StructureNbtTemplate template,
            int maxSlope,
            int maxEdgeDrop,
            int maxCutIntoHill,
            int maxFillBelow,
            boolean avoidBeach,
            boolean allowForest,
            int baseRaise,
            int sinkIntoGround,
            int foundationDepth,
            int clearRadius,
            int footprintPadding
    ) {
        // The allowed area covers whole chunks around the centre chunk; for example centerChunkX 3
        // with radius 1 gives minX 48 and maxX 79.
        int minX = (centerChunkX - siteSearchRadiusChunks) * 16;
        int minZ = (centerChunkZ - siteSearchRadiusChunks) * 16;
        int maxX = (centerChunkX + siteSearchRadiusChunks + 1) * 16 - 1;
        int maxZ = (centerChunkZ + siteSearchRadiusChunks + 1) * 16 - 1;

        StructureSiteCandidate best = null;
        Rotation[] rotations = {Rotation.NONE, Rotation.CLOCKWISE_90, Rotation.CLOCKWISE_180, Rotation.COUNTERCLOCKWISE_90};

        // Each try draws two random numbers, X before Z, so the same seed and settings always give
        // the same points; searchRadiusBlocks must be zero or more, because nextInt needs a
        // positive bound.
        for (int i = 0; i < searchTries; i++) {
            // Starts from the centre block of the chunk (chunk 3 gives 56) and adds an offset from
            // -searchRadiusBlocks to +searchRadiusBlocks, then clamps it into the chunk area
            // computed above.
            int candidateX = clamp(centerChunkX * 16 + 8 + random.nextInt(searchRadiusBlocks * 2 + 1) - searchRadiusBlocks, minX, maxX);
            int candidateZ = clamp(centerChunkZ * 16 + 8 + random.nextInt(searchRadiusBlocks * 2 + 1) - searchRadiusBlocks, minZ, maxZ);

            for (Rotation rotation : rotations) {
                StructureSiteCandidate scored = scoreCandidate(
                        region,
                        template,
                        candidateX,
                        candidateZ,
                        rotation,
                        maxSlope,
                        maxEdgeDrop,
                        maxCutIntoHill,
                        maxFillBelow,
                        avoidBeach,
                        allowForest,
                        baseRaise,
                        sinkIntoGround,
                        foundationDepth,
                        clearRadius,
                        footprintPadding
                );

                if (scored == null) {
                    continue;
                }

                // The strict comparison keeps the first candidate found when scores tie, so
                // earlier tries and earlier rotations in the array win.
                if (best == null || scored.totalScore > best.totalScore) {
                    best = scored;
                }
            }
        }

        return best;
    }

    /**
     * Searches a fixed grid of points around a target instead of random points. The grid uses
     * steps of 2 from -offsetRadius, so radius 2 gives the 9 offsets -2, 0 and 2 on each axis,
     * while an odd radius such as 3 gives -3, -1, 1 and 3 and never tries the target itself; a
     * negative radius gives no offsets and the method returns null.
     */
    public static StructureSiteCandidate findBestSurfaceSiteNearTarget(
            IWorld region,
            int targetX,
            int targetZ,
            SurfaceStructureConfig config,
            int offsetRadius
    ) {
        StructureNbtTemplate template = StructureNbtTemplate.load(config.templateName);
        List<int[]> offsets = new ArrayList<int[]>();
        for (int dx = -offsetRadius; dx <= offsetRadius; dx += 2) {
            for (int dz = -offsetRadius; dz <= offsetRadius; dz += 2) {
                offsets.add(new int[] {dx, dz});
            }
        }

        // Closest offsets first: by Manhattan distance, then by squared distance.
        Collections.sort(offsets, new Comparator<int[]>() {
            @Override
            public int compare(int[] a, int[] b) {
                int da = Math.abs(a[0]) + Math.abs(a[1]);
                int db = Math.abs(b[0]) + Math.abs(b[1]);
                if (da != db) {
                    // Example: offset (2,0) has Manhattan distance 2 and comes before (2,2) with
                    // distance 4; equal distances fall through to the squared length.
                    return da - db;
                }
                int ea = a[0] * a[0] + a[1] * a[1];
                int eb = b[0] * b[0] + b[1] * b[1];
                return ea - eb;
            }
        });

        StructureSiteCandidate best = null;
        Rotation[] rotations = {Rotation.NONE, Rotation.CLOCKWISE_90, Rotation.CLOCKWISE_180, Rotation.COUNTERCLOCKWISE_90};

        // Rotation is the outer loop, so on a tied score the first rotation at any offset beats
        // later rotations, and inside one rotation the nearer offset wins because of the sort
        // above.
        for (Rotation rotation : rotations) {
            for (int[] off : offsets) {
                StructureSiteCandidate scored = scoreCandidate(
                        region,
                        template,
                        targetX + off[0],
                        targetZ + off[1],
                        rotation,
                        config.maxSlope,
                        config.maxEdgeDrop,
                        config.maxCutIntoHill,
                        config.maxFillBelow,
                        config.avoidBeach,
                        config.allowForest,
                        config.baseRaise,
                        config.sinkIntoGround,
                        config.foundationDepth,
                        config.clearRadius,
                        config.footprintPadding
                );

                if (scored == null) {
                    continue;
                }

                if (best == null || scored.totalScore > best.totalScore) {
                    best = scored;
                }
            }
        }

        return best;
    }

    /**
     * Tries only the four rotations at the exact target; returns null if all four fail.
     */
    public static StructureSiteCandidate findBestSurfaceSiteAtExactPoint(
            IWorld region,
            int targetX,
            int targetZ,
            SurfaceStructureConfig config
    ) {
        StructureNbtTemplate template = StructureNbtTemplate.load(config.templateName);
        StructureSiteCandidate best = null;
        Rotation[] rotations = {Rotation.NONE, Rotation.CLOCKWISE_90, Rotation.CLOCKWISE_180, Rotation.COUNTERCLOCKWISE_90};

        for (Rotation rotation : rotations) {
            StructureSiteCandidate scored = scoreCandidate(
                    region,
                    template,
                    targetX,
                    targetZ,
                    rotation,
                    config.maxSlope,
                    config.maxEdgeDrop,
                    config.maxCutIntoHill,
                    config.maxFillBelow,
                    config.avoidBeach,
                    config.allowForest,
                    config.baseRaise,
                    config.sinkIntoGround,
                    config.foundationDepth,
                    config.clearRadius,
                    config.footprintPadding
            );

            if (scored == null) {
                continue;
            }

            if (best == null || scored.totalScore > best.totalScore) {
                best = scored;
            }
        }

        return best;
    }

    /**
     * Copies the dungeon settings into a surface config, with fixed literal values in the places
     * the dungeon config does not fill, so the entrance goes through the same random search and
     * scoring as any surface structure.
     */
    public static StructureSiteCandidate findBestDungeonEntranceSite(
            IWorld region,
            Random random,
            int centerChunkX,
            int centerChunkZ,
            DungeonConfig config
    ) {
        SurfaceStructureConfig asSurface = new SurfaceStructureConfig(
                "dungeon_entrance",
                config.entranceTemplate,
                config.spacing,
                config.separation,
                config.siteSearchRadiusChunks,
                config.searchRadiusBlocks,
                config.searchTries,
                1,
                0,
                config.maxSlope,
                config.maxEdgeDrop,
                config.entranceEmbedDepth,
                0,
                true,
                config.avoidBeach,
                false,
                0,
                0,
                config.foundationDepth
        );

        return findBestSurfaceSite(region, random, centerChunkX, centerChunkZ, asSurface);
    }

    /**
     * Checks the same chunk coverage that scoreCandidate checked first, using the footprint of the
     * site's chosen rotation, so a caller can check a stored site again just before placing it.
     */
    public static boolean canAccessPlacementArea(
            IWorld region,
            StructureSiteCandidate site,
            SurfaceStructureConfig config
    ) {
        StructureNbtTemplate template = StructureNbtTemplate.load(config.templateName);
        StructureNbtTemplate.RotatedDimensions dims = template.getRotatedDimensions(site.rotation);
        return canAccessPlacementArea(
                region,
                site.x,
                site.z,
                dims.width,
                dims.depth,
                config.clearRadius,
                config.footprintPadding
        );
    }

    /**
     * The anchor is the minimum corner: the footprint covers anchorX to anchorX+width-1 and
     * anchorZ to anchorZ+depth-1 with the rotated size. Any candidate that is returned passed
     * every check, and its Y is the planned base level, not the terrain height.
     */
    private static StructureSiteCandidate scoreCandidate(
            IWorld region,
            StructureNbtTemplate template,
            int anchorX,
            int anchorZ,
            Rotation rotation,
            int maxSlope,
            int maxEdgeDrop,
            int maxCutIntoHill,
            int maxFillBelow,
            boolean avoidBeach,
            boolean allowForest,
            int baseRaise,
            int sinkIntoGround,
            int foundationDepth,
            int clearRadius,
            int footprintPadding
    ) {
        StructureNbtTemplate.RotatedDimensions dims = template.getRotatedDimensions(rotation);
        int width = dims.width;
        int depth = dims.depth;

        // Checked first so that no world read below reaches a chunk the region cannot supply.
        if (!canAccessPlacementArea(region, anchorX, anchorZ, width, depth, clearRadius, footprintPadding)) {
            return null;
        }

        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        int waterTouches = 0;
        int sandTouches = 0;
        int treeTouches = 0;
        int foundationColumns = 0;

        for (int lx = 0; lx < width; lx++) {
            for (int lz = 0; lz < depth; lz++) {
                if (!template.isFoundationColumn(lx, lz, rotation)) {
                    continue;
                }

                // Columns whose lowest solid value is negative are skipped, so they count toward
                // no total and affect no height.
                int lowestSolid = template.getLowestSolidY(lx, lz, rotation);
                if (lowestSolid < 0) {
                    continue;
                }

                foundationColumns++;

                int worldX = anchorX + lx;
                int worldZ = anchorZ + lz;
                int surfaceY = getTerrainSurfaceY(region, worldX, worldZ);
                // A surface below 1 means the heightmap found no usable ground, and one such
                // column rejects the whole candidate.
                if (surfaceY < 1) {
                    return null;
                }

                BlockState surfaceState = region.func_180495_p(new BlockPos(worldX, surfaceY, worldZ));
                minY = Math.min(minY, surfaceY);
                maxY = Math.max(maxY, surfaceY);

                if (isWaterish(surfaceState)) {
                    waterTouches++;
                }
                if (isBeachish(surfaceState)) {
                    sandTouches++;
                }
                if (hasTreeAboveSurface(region, worldX, worldZ, surfaceY)) {
                    treeTouches++;
                }
            }
        }

        // Rejects templates with no usable foundation column, so minY and maxY always hold real
        // heights below.
        if (foundationColumns == 0 || minY == Integer.MAX_VALUE) {
            return null;
        }

        int slope = maxY - minY;
        if (slope > maxSlope) {
            return null;
        }
        // A single water surface under any foundation column is enough to reject the site.
        if (waterTouches > 0) {
            return null;
        }
        // The sand limit is a quarter of the foundation columns but at least 1; for example 10
        // columns give 10/4 = 2, so 2 sand columns pass and 3 fail.
        if (avoidBeach && sandTouches > Math.max(1, foundationColumns / 4)) {
            return null;
        }
        if (!allowForest && treeTouches > 0) {
            return null;
        }

        // The base starts at the lowest ground under the footprint; for example minY 64, baseRaise
        // 1 and sinkIntoGround 0 give 65.
        int targetBaseY = minY + baseRaise - sinkIntoGround;
        int cutNeeded = 0;
        int fillNeeded = 0;

        // Measure how far the terrain under each foundation column must be cut away or filled up.
        for (int lx = 0; lx < width; lx++) {
            for (int lz = 0; lz < depth; lz++) {
                if (!template.isFoundationColumn(lx, lz, rotation)) {
                    continue;
                }

                int lowestSolid = template.getLowestSolidY(lx, lz, rotation);
                if (lowestSolid < 0) {
                    continue;
                }

                int worldX = anchorX + lx;
                int worldZ = anchorZ + lz;
                // Reads the same heights as the first pass; the check below rejects in the same
                // way if a height is not usable.
                int surfaceY = getTerrainSurfaceY(region, worldX, worldZ);
                if (surfaceY < 1) {
                    return null;
                }

                // Each column needs clear ground up to the base plus however far its lowest solid
                // block sits above foundationDepth. With base 65, lowestSolid 2 and
                // foundationDepth 1 the level is 66: ground at 68 needs a cut of 2, ground at 63
                // needs a fill of 3.
                int requiredClearY = targetBaseY + Math.max(0, lowestSolid - foundationDepth);
                if (surfaceY > requiredClearY) {
                    cutNeeded = Math.max(cutNeeded, surfaceY - requiredClearY);
                } else if (surfaceY < requiredClearY) {
                    fillNeeded = Math.max(fillNeeded, requiredClearY - surfaceY);
                }
            }
        }

        // Both limits compare against the single worst column, not a sum over columns.
        if (cutNeeded > maxCutIntoHill) {
            return null;
        }
        if (fillNeeded > maxFillBelow) {
            return null;
        }

        // Runs only after the cut and fill limits pass, because it reads many more blocks than the
        // column checks.
        int volumeIntrusions = countVolumeIntrusions(region, template, anchorX, targetBaseY, anchorZ, rotation, width, depth, foundationDepth);
        if (volumeIntrusions > 0) {
            return null;
        }

        // Any ground beside a wall that sits higher than the base rejects the site, whatever
        // maxSlope allows.
        int sideRise = maxPerimeterRiseAboveBase(region, anchorX, anchorZ, width, depth, targetBaseY, template, rotation);
        if (sideRise > 0) {
            return null;
        }

        int edgeDrop = maxOuterRingDrop(region, anchorX, anchorZ, width, depth, targetBaseY, template, rotation);
        if (edgeDrop > maxEdgeDrop) {
            return null;
        }

        // The score has no lower bound. Example: slope 2, edge drop 1, no cut, fill 1, no sand and
        // no trees give 1000 - 80 - 60 - 175 = 815.
        double score =
                1000.0
                        - slope * 40.0
                        - edgeDrop * 60.0
                        - cutNeeded * 105.0
                        - fillNeeded * 175.0
                        - sandTouches * 18.0
                        - treeTouches * 3.0;

        // The weighted parts are stored beside the total so a caller can see which penalty cost
        // the most.
        return new StructureSiteCandidate(
                anchorX,
                targetBaseY,
                anchorZ,
                rotation,
                score,
                slope * 40.0,
                edgeDrop * 60.0,
                waterTouches * 250.0,
                treeTouches * 3.0,
                cutNeeded * 105.0,
                fillNeeded * 175.0,
                cutNeeded,
                fillNeeded,
                minY,
                maxY
        );
    }

    // True only if every chunk covering the footprint plus its buffer is available in the region.
    private static boolean canAccessPlacementArea(
            IWorld region,
            int anchorX,
            int anchorZ,
            int width,
            int depth,
            int clearRadius,
            int footprintPadding
    ) {
        // The margin is at least 2 blocks, at least footprintPadding, and at least one block past
        // clearRadius, so any clearing around the structure also stays inside chunks the region
        // can supply.
        int horizontalBuffer = Math.max(2, Math.max(footprintPadding, clearRadius + 1));
        int minX = anchorX - horizontalBuffer;
        int minZ = anchorZ - horizontalBuffer;
        int maxX = anchorX + width - 1 + horizontalBuffer;
        int maxZ = anchorZ + depth - 1 + horizontalBuffer;

        // floorDiv rounds toward negative infinity, so minX -7 maps to chunk -1; plain division
        // would give chunk 0 and skip a chunk that is needed.
        int minChunkX = Math.floorDiv(minX, 16);
        int maxChunkX = Math.floorDiv(maxX, 16);
        int minChunkZ = Math.floorDiv(minZ, 16);
        int maxChunkZ = Math.floorDiv(maxZ, 16);

        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                // Stops at the first chunk that is not available instead of checking the rest.
                if (!region.func_217354_b(chunkX, chunkZ)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns only 0 or 1: it stops at the first blocking world block found where the template has
     * empty space in a collision column.
     */
    private static int countVolumeIntrusions(
            IWorld region,
            StructureNbtTemplate template,
            int anchorX,
            int baseY,
            int anchorZ,
            Rotation rotation,
            int width,
            int depth,
            int foundationDepth
    ) {
        int sizeY = template.getSizeY();
        for (int lx = 0; lx < width; lx++) {
            for (int lz = 0; lz < depth; lz++) {
                if (!template.isCollisionColumn(lx, lz, rotation)) {
                    continue;
                }

                int lowestSolid = template.getLowestSolidY(lx, lz, rotation);
                // Columns with no solid block are checked from template Y 0; other columns start
                // foundationDepth below their lowest solid block, which is the same level
                // scoreCandidate used when it measured cuts.
                int clearFromY = 0;
                if (lowestSolid >= 0) {
                    clearFromY = Math.max(0, lowestSolid - foundationDepth);
                }

                for (int y = clearFromY; y < sizeY; y++) {
                    // Cells the template fills itself are skipped, since placing the structure
                    // replaces whatever is there.
                    if (template.hasSolidAt(lx, y, lz, rotation)) {
                        continue;
                    }

                    // Template Y is counted up from the planned base, so template Y 0 is at world
                    // baseY.
                    BlockState state = region.func_180495_p(new BlockPos(anchorX + lx, baseY + y, anchorZ + lz));
                    if (isBlockingTerrain(state)) {
                        return 1;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Looks at cells in a one-block ring around the footprint and at empty inner cells, but only
     * those that share an edge with a collision column. It returns how far the highest of them
     * rises above the base; lower ground is not counted because the maximum starts at 0.
     */
    private static int maxPerimeterRiseAboveBase(
            IWorld region,
            int anchorX,
            int anchorZ,
            int width,
            int depth,
            int targetBaseY,
            StructureNbtTemplate template,
            Rotation rotation
    ) {
        int maxRise = 0;
        for (int x = -1; x <= width; x++) {
            for (int z = -1; z <= depth; z++) {
                // Collision columns are the walls themselves; only the ground next to them is
                // measured.
                boolean inside =
                        x >= 0
                                && x < width
                                && z >= 0
                                && z < depth
                                && template.isCollisionColumn(x, z, rotation);

                if (inside) {
                    continue;
                }

                boolean adjacentToWall =
                        isCollisionColumn(template, x - 1, z, width, depth, rotation)
                                || isCollisionColumn(template, x + 1, z, width, depth, rotation)
                                || isCollisionColumn(template, x, z - 1, width, depth, rotation)
                                || isCollisionColumn(template, x, z + 1, width, depth, rotation);

                if (!adjacentToWall) {
                    continue;
                }

                int surfaceY = getTerrainSurfaceY(region, anchorX + x, anchorZ + z);
                if (surfaceY < 1) {
                    // A cell with no usable surface returns the largest int, so the caller's check
                    // always rejects the site.
                    return Integer.MAX_VALUE;
                }

                maxRise = Math.max(maxRise, surfaceY - targetBaseY);
            }
        }

        return maxRise;
    }

    /**
     * Measures how far the ground near the walls departs from the base, up or down, since the
     * absolute difference is used. A cell counts only if some in-bounds collision column lies
     * within one step of it on both axes; the inner loop limits are clamped to the template grid
     * so it is never read out of bounds.
     */
    private static int maxOuterRingDrop(
            IWorld region,
            int anchorX,
            int anchorZ,
            int width,
            int depth,
            int targetBaseY,
            StructureNbtTemplate template,
            Rotation rotation
    ) {
        int maxDrop = 0;
        for (int x = -2; x <= width + 1; x++) {
            for (int z = -2; z <= depth + 1; z++) {
                boolean nearCollision = false;
                for (int ox = Math.max(0, x - 1); ox <= Math.min(width - 1, x + 1) && !nearCollision; ox++) {
                    for (int oz = Math.max(0, z - 1); oz <= Math.min(depth - 1, z + 1); oz++) {
                        if (template.isCollisionColumn(ox, oz, rotation)) {
                            nearCollision = true;
                            // The break leaves only the inner loop; the nearCollision test in the
                            // outer loop condition ends the outer loop too.
                            break;
                        }
                    }
                }

                if (!nearCollision) {
                    continue;
                }

                boolean inside =
                        x >= 0
                                && x < width
                                && z >= 0
                                && z < depth
                                && template.isCollisionColumn(x, z, rotation);

                if (inside) {
                    continue;
                }

                // A cell with no usable surface returns the largest int, which is always above
                // maxEdgeDrop.
                int surfaceY = getTerrainSurfaceY(region, anchorX + x, anchorZ + z);
                if (surfaceY < 1) {
                    return Integer.MAX_VALUE;
                }

                maxDrop = Math.max(maxDrop, Math.abs(surfaceY - targetBaseY));
            }
        }

        return maxDrop;
    }

    /**
     * Treats any cell outside the rotated footprint as not a wall, so neighbour checks at the edge
     * never read the template out of range.
     */
    private static boolean isCollisionColumn(
            StructureNbtTemplate template,
            int x,
            int z,
            int width,
            int depth,
            Rotation rotation
    ) {
        return x >= 0
                && x < width
                && z >= 0
                && z < depth
                && template.isCollisionColumn(x, z, rotation);
    }

    /**
     * Returns -1 when the column has no usable top block. Otherwise it walks down while the block
     * is air, leaf, trunk or ground cover; it stops at Y 1 even if that block is still cover, so
     * the result is never below 1 in that case.
     */
    public static int getTerrainSurfaceY(IWorld world, int x, int z) {
        int y = getTopBlockY(world, x, z);
        if (y < 1) {
            return -1;
        }

        // Walk down past air, trees and ground cover to the actual terrain.
        while (y > 1) {
            BlockState state = world.func_180495_p(new BlockPos(x, y, z));
            if (isIgnoredSurfaceCover(state)) {
                y--;
                continue;
            }
            return y;
        }

        return y;
    }

    /**
     * While the world is still being generated, the generation-time surface heightmap is used
     * because the other one may not be filled in yet; the heightmap gives the first free level
     * above the top block, so subtracting 1 gives the top block.
     */
    private static int getTopBlockY(IWorld world, int x, int z) {
        Heightmap.Type heightmapType =
                world instanceof WorldGenRegion
                        ? Heightmap.Type.WORLD_SURFACE_WG
                        : Heightmap.Type.WORLD_SURFACE;

        return world.func_201676_a(heightmapType, x, z) - 1;
    }

    /**
     * Scans from the top block down to just above the terrain surface; every block in that span
     * was skipped as cover by getTerrainSurfaceY, and the result is true if one of them is a trunk
     * or leaf block.
     */
    static boolean hasTreeAboveSurface(IWorld world, int x, int z, int surfaceY) {
        for (int y = getTopBlockY(world, x, z); y > surfaceY; y--) {
            BlockState state = world.func_180495_p(new BlockPos(x, y, z));
            if (isTreeTrunk(state) || isLeaf(state)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Air, water, leaves, trunks and the same cover blocks that getTerrainSurfaceY skips do not
     * block, so the volume check does not reject trees; allowForest controls trees. Anything else
     * falls back to a property test on the state, so a block outside these lists counts only if
     * that test is true.
     */
    private static boolean isBlockingTerrain(BlockState state) {
        Block b = state.func_177230_c();
        if (state.func_196958_f() || isWaterish(state) || isLeaf(state) || isTreeTrunk(state)) {
            return false;
        }
        if (
                b == Blocks.field_150433_aE
                        || b == Blocks.field_196604_cC
                        || b == Blocks.field_150349_c
                        || b == Blocks.field_196804_gh
                        || b == Blocks.field_196554_aH
                        || b == Blocks.field_196805_gi
                        || b == Blocks.field_196555_aI
                        || b == Blocks.field_150395_bd
        ) {
            return false;
        }
        return state.func_200132_m();
    }

    /**
     * This block list must match the one in isBlockingTerrain, or the surface height and the
     * volume check would treat the same cover block in different ways.
     */
    private static boolean isIgnoredSurfaceCover(BlockState state) {
        Block b = state.func_177230_c();
        return state.func_196958_f()
                || isLeaf(state)
                || isTreeTrunk(state)
                || b == Blocks.field_150433_aE
                || b == Blocks.field_196604_cC
                || b == Blocks.field_150349_c
                || b == Blocks.field_196804_gh
                || b == Blocks.field_196554_aH
                || b == Blocks.field_196805_gi
                || b == Blocks.field_196555_aI
                || b == Blocks.field_150395_bd;
    }

    /**
     * A surface block in this set under any foundation column rejects the candidate in
     * scoreCandidate.
     */
    private static boolean isWaterish(BlockState state) {
        Block b = state.func_177230_c();
        return b == Blocks.field_150355_j
                || b == Blocks.field_203214_jx
                || b == Blocks.field_203198_aQ
                || b == Blocks.field_203199_aR;
    }

    /**
     * Surface blocks in this set count toward the beach limit when avoidBeach is set, and each
     * costs 18 points of score in every case.
     */
    private static boolean isBeachish(BlockState state) {
        Block b = state.func_177230_c();
        return b == Blocks.field_150354_m
                || b == Blocks.field_196611_F
                || b == Blocks.field_150322_A
                || b == Blocks.field_150351_n;
    }

    /**
     * Decided only by block tag membership, so it covers every block in that tag.
     */
    private static boolean isTreeTrunk(BlockState state) {
        return state.func_177230_c().func_203417_a(BlockTags.field_200031_h);
    }

    private static boolean isLeaf(BlockState state) {
        return state.func_177230_c().func_203417_a(BlockTags.field_206952_E);
    }

    /**
     * If min is above max, min is returned, since the outer max is applied last.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
