/*
 * Searches the blocks around a dungeon attempt chunk for the best position, rotation and sink
 * depth for the entrance template. findBestEntranceSite draws config.searchTries random points
 * from a Random seeded by world seed, config id and chunk. It tries four rotations and sink depths
 * 2 and 3 at each point and keeps the highest-scoring candidate, or returns null if none passes.
 * scoreCandidate rejects a spot if any chunk in its inspection margin fails world.func_217354_b,
 * if the biome category is desert, if any foundation column sits on a water-like block, or if
 * slope, cut, fill, perimeter rise or edge drop exceed their limits. A spot that passes scores
 * 1000 minus weighted penalties. Terrain heights come from SiteFinder and footprint shapes from
 * StructureNbtTemplate.
 */
package beta.worldgen;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;
import net.minecraft.world.biome.Biome;

public final class DungeonEntranceSiteFinder {
    /**
     * Sink depths are tried from MIN to MAX inclusive. MIN also takes part in the inspection
     * margin.
     */
    private static final int MIN_SINK_DEPTH = 2;
    private static final int MAX_SINK_DEPTH = 3;

    private static final int FOOTPRINT_PADDING = 1;
    /**
     * Plus one, this sets the 5-block margin checked in canAccessPlacementArea, and
     * getTreeClearRadius exposes it.
     */
    private static final int TREE_CLEAR_RADIUS = 4;

    // Hill acceptance tuning: the footprint may be cut into terrain further than it may be filled below.
    private static final int MAX_CUT_INTO_HILL = 7;
    /**
     * Largest allowed gap, in blocks, where terrain lies below a column's required foundation
     * level.
     */
    private static final int MAX_FILL_BELOW = 3;

    private static final boolean ALLOW_FOREST = true;

    private DungeonEntranceSiteFinder() {
    }

    public static StructureSiteCandidate findBestEntranceSite(IWorld world, long worldSeed, int attemptChunkX, int attemptChunkZ, DungeonConfig config) {
        StructureNbtTemplate template = StructureNbtTemplate.load(config.entranceTemplate);

        // The search is centered on the middle block of the attempt chunk.
        int centerBlockX = attemptChunkX * 16 + 8;
        int centerBlockZ = attemptChunkZ * 16 + 8;

        // Inclusive block limits for candidates: siteSearchRadiusChunks whole chunks on each side.
        // Attempt chunk 10 with radius 1 gives 144 to 191.
        int minX = (attemptChunkX - config.siteSearchRadiusChunks) * 16;
        int minZ = (attemptChunkZ - config.siteSearchRadiusChunks) * 16;
        int maxX = (attemptChunkX + config.siteSearchRadiusChunks + 1) * 16 - 1;
        int maxZ = (attemptChunkZ + config.siteSearchRadiusChunks + 1) * 16 - 1;

        Rotation[] rotations = new Rotation[] {
                Rotation.NONE,
                Rotation.CLOCKWISE_90,
                Rotation.CLOCKWISE_180,
                Rotation.COUNTERCLOCKWISE_90
        };

        // The same world seed, config id and chunk always give the same candidate points, so a
        // repeated search over unchanged terrain picks the same site.
        long seed = worldSeed;
        seed ^= (config.id.hashCode() * 42317861L);
        seed ^= ((long) attemptChunkX * 341873128712L);
        seed ^= ((long) attemptChunkZ * 132897987541L);
        Random random = new Random(seed);

        StructureSiteCandidate best = null;

        for (int tested = 0; tested < config.searchTries; tested++) {
            // Offset is uniform in [-searchRadiusBlocks, searchRadiusBlocks], then clamped; a
            // negative radius makes the nextInt bound non-positive and it throws.
            int candidateX = clamp(centerBlockX + random.nextInt(config.searchRadiusBlocks * 2 + 1) - config.searchRadiusBlocks, minX, maxX);
            int candidateZ = clamp(centerBlockZ + random.nextInt(config.searchRadiusBlocks * 2 + 1) - config.searchRadiusBlocks, minZ, maxZ);

            for (Rotation rotation : rotations) {
                for (int sinkDepth = MIN_SINK_DEPTH; sinkDepth <= MAX_SINK_DEPTH; sinkDepth++) {
                    StructureSiteCandidate candidate = scoreCandidate(world, template, candidateX, candidateZ, rotation, sinkDepth, config);
                    if (candidate == null) {
                        continue;
                    }

                    // Strict comparison keeps the earliest of equal scores, in order of try, then
                    // rotation as listed, then sink depth 2 before 3.
                    if (best == null || candidate.totalScore > best.totalScore) {
                        best = candidate;
                    }
                }
            }
        }

        return best;
    }

    /**
     * Reloads the template and runs the same margin check for the candidate's stored position and
     * rotation.
     */
    public static boolean canAccessPlacementArea(IWorld world, StructureSiteCandidate candidate, DungeonConfig config) {
        StructureNbtTemplate template = StructureNbtTemplate.load(config.entranceTemplate);
        StructureNbtTemplate.RotatedDimensions dimensions = template.getRotatedDimensions(candidate.rotation);
        return canAccessPlacementArea(world, candidate.x, candidate.z, dimensions.width, dimensions.depth);
    }

    public static int getTreeClearRadius() {
        return TREE_CLEAR_RADIUS;
    }

    private static StructureSiteCandidate scoreCandidate(
            IWorld world,
            StructureNbtTemplate template,
            int candidateX,
            int candidateZ,
            Rotation rotation,
            int burialDepth,
            DungeonConfig config
    ) {
        StructureNbtTemplate.RotatedDimensions dimensions = template.getRotatedDimensions(rotation);
        int rotatedWidth = dimensions.width;
        int rotatedDepth = dimensions.depth;

        // Checked first, so no terrain is read from chunks that fail the availability test.
        if (!canAccessPlacementArea(world, candidateX, candidateZ, rotatedWidth, rotatedDepth)) {
            return null;
        }

        // The biome is sampled once, at the footprint's middle (integer halves).
        int biomeSampleX = candidateX + (rotatedWidth / 2);
        int biomeSampleZ = candidateZ + (rotatedDepth / 2);
        if (isDisallowedBiome(world, biomeSampleX, biomeSampleZ)) {
            return null;
        }

        // Sentinels: minSurfaceY stays MAX_VALUE if no column is measured, which the check after
        // the loop catches.
        int minSurfaceY = Integer.MAX_VALUE;
        int maxSurfaceY = Integer.MIN_VALUE;
        int waterTouches = 0;
        int beachTouches = 0;
        int treeTouches = 0;
        int foundationColumns = 0;

        for (int localX = 0; localX < rotatedWidth; localX++) {
            for (int localZ = 0; localZ < rotatedDepth; localZ++) {
                // Only foundation columns with a solid block (lowest local Y at least 0) count
                // toward heights and touch counts.
                if (!template.isFoundationColumn(localX, localZ, rotation)) {
                    continue;
                }

                int lowestLocalY = template.getLowestSolidY(localX, localZ, rotation);
                if (lowestLocalY < 0) {
                    continue;
                }
                foundationColumns++;

                int worldX = candidateX + localX;
                int worldZ = candidateZ + localZ;
                int surfaceY = SiteFinder.getTerrainSurfaceY(world, worldX, worldZ);
                // A surface below 1 counts as no usable terrain and rejects the whole candidate.
                if (surfaceY < 1) {
                    return null;
                }

                BlockState surfaceState = world.func_180495_p(new BlockPos(worldX, surfaceY, worldZ));

                minSurfaceY = Math.min(minSurfaceY, surfaceY);
                maxSurfaceY = Math.max(maxSurfaceY, surfaceY);

                if (isWaterish(surfaceState)) {
                    waterTouches++;
                }
                if (isBeachish(surfaceState)) {
                    beachTouches++;
                }
                if (SiteFinder.hasTreeAboveSurface(world, worldX, worldZ, surfaceY)) {
                    treeTouches++;
                }
            }
        }

        // Covers templates with no solid foundation column in this rotation.
        if (foundationColumns == 0 || minSurfaceY == Integer.MAX_VALUE) {
            return null;
        }

        int slope = maxSurfaceY - minSurfaceY;
        if (slope > config.maxSlope) {
            return null;
        }

        // Reject sites touching water.
        if (waterTouches > 0) {
            return null;
        }

        // Optionally reject sites that sit mostly on beach blocks.
        if (config.avoidBeach && beachTouches > Math.max(1, foundationColumns / 4)) {
            return null;
        }

        // Deeper sinking lowers the base: lowest surface 64, baseRaise 1 and sink depth 2 give 63;
        // sink depth 3 gives 62.
        int targetBaseY = minSurfaceY + config.baseRaise - burialDepth;

        int maxCutColumn = 0;
        int maxFillColumn = 0;
        for (int localX = 0; localX < rotatedWidth; localX++) {
            for (int localZ = 0; localZ < rotatedDepth; localZ++) {
                if (!template.isFoundationColumn(localX, localZ, rotation)) {
                    continue;
                }

                int lowestLocalY = template.getLowestSolidY(localX, localZ, rotation);
                if (lowestLocalY < 0) {
                    continue;
                }

                int worldX = candidateX + localX;
                int worldZ = candidateZ + localZ;
                int surfaceY = SiteFinder.getTerrainSurfaceY(world, worldX, worldZ);
                // A column may start foundationDepth blocks lower than its lowest solid block,
                // never below the base. With base 63, lowest block 4 and foundationDepth 1 the
                // column needs 66; with lowest block 0 it needs 63.
                int requiredFoundationY = targetBaseY + Math.max(0, lowestLocalY - config.foundationDepth);

                // Terrain above the needed level is a cut, below it a fill; only the worst column
                // of each kind is kept.
                if (surfaceY > requiredFoundationY) {
                    maxCutColumn = Math.max(maxCutColumn, surfaceY - requiredFoundationY);
                } else if (surfaceY < requiredFoundationY) {
                    maxFillColumn = Math.max(maxFillColumn, requiredFoundationY - surfaceY);
                }
            }
        }

        if (maxCutColumn > MAX_CUT_INTO_HILL) {
            return null;
        }
        if (maxFillColumn > MAX_FILL_BELOW) {
            return null;
        }

        int maxPerimeterRise = maxPerimeterRiseAboveBase(world, candidateX, candidateZ, targetBaseY, template, rotation);
        // Terrain beside the footprint may rise 4 blocks above the base at sink depth 2, and 5 at
        // depth 3.
        int allowedPerimeterRise = burialDepth + 2;
        if (maxPerimeterRise > allowedPerimeterRise) {
            return null;
        }

        int maxRingDrop = maxOuterRingDrop(world, candidateX, candidateZ, targetBaseY, template, rotation);
        if (maxRingDrop > config.maxEdgeDrop) {
            return null;
        }

        // Fill costs more per block than cut, and both cost more than slope. No water penalty is
        // taken here, because any water touch has already returned null.
        double totalScore = 1000.0
                - (slope * 40.0)
                - (maxRingDrop * 60.0)
                - (maxPerimeterRise * 35.0)
                - (maxCutColumn * 105.0)
                - (maxFillColumn * 175.0)
                - (beachTouches * 18.0)
                - (treeTouches * 3.0);

        // Argument order is position (x, base Y, z), rotation, total, then the separate penalty
        // parts, raw cut and fill, and the surface range. The water part is always 0 at this
        // point.
        return new StructureSiteCandidate(
                candidateX,
                targetBaseY,
                candidateZ,
                rotation,
                totalScore,
                slope * 40.0,
                maxRingDrop * 60.0,
                waterTouches * 250.0,
                treeTouches * 3.0,
                maxCutColumn * 105.0,
                maxFillColumn * 175.0,
                maxCutColumn,
                maxFillColumn,
                minSurfaceY,
                maxSurfaceY
        );
    }

    private static boolean canAccessPlacementArea(IWorld world, int candidateX, int candidateZ, int rotatedWidth, int rotatedDepth) {
        // Evaluates to max(2, max(1, 5)) = 5 blocks around the footprint.
        int inspectRadius = Math.max(MIN_SINK_DEPTH, Math.max(FOOTPRINT_PADDING, TREE_CLEAR_RADIUS + 1));

        int minBlockX = candidateX - inspectRadius;
        int minBlockZ = candidateZ - inspectRadius;
        int maxBlockX = candidateX + rotatedWidth - 1 + inspectRadius;
        int maxBlockZ = candidateZ + rotatedDepth - 1 + inspectRadius;

        // Every chunk overlapping the padded footprint must pass; a 10-wide footprint at x 14
        // spans blocks 9 to 28, so chunks 0 and 1.
        int minChunkX = Math.floorDiv(minBlockX, 16);
        int maxChunkX = Math.floorDiv(maxBlockX, 16);
        int minChunkZ = Math.floorDiv(minBlockZ, 16);
        int maxChunkZ = Math.floorDiv(maxBlockZ, 16);

        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                if (!world.func_217354_b(chunkX, chunkZ)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Looks at non-collision cells that share an edge with a collision column, scanning one cell
     * past the footprint box on each side. It returns the highest terrain above targetBaseY (0 if
     * all are lower), or MAX_VALUE on unusable terrain so the caller rejects the spot.
     */
    private static int maxPerimeterRiseAboveBase(IWorld world, int baseX, int baseZ, int targetBaseY, StructureNbtTemplate template, Rotation rotation) {
        int maxRise = 0;
        StructureNbtTemplate.RotatedDimensions dimensions = template.getRotatedDimensions(rotation);
        int rotatedWidth = dimensions.width;
        int rotatedDepth = dimensions.depth;

        for (int localX = -1; localX <= rotatedWidth; localX++) {
            for (int localZ = -1; localZ <= rotatedDepth; localZ++) {
                boolean collision = template.isCollisionColumn(localX, localZ, rotation);
                if (collision) {
                    continue;
                }

                boolean adjacent = template.isCollisionColumn(localX - 1, localZ, rotation)
                        || template.isCollisionColumn(localX + 1, localZ, rotation)
                        || template.isCollisionColumn(localX, localZ - 1, rotation)
                        || template.isCollisionColumn(localX, localZ + 1, rotation);

                if (!adjacent) {
                    continue;
                }

                int worldX = baseX + localX;
                int worldZ = baseZ + localZ;
                int surfaceY = SiteFinder.getTerrainSurfaceY(world, worldX, worldZ);
                if (surfaceY < 1) {
                    return Integer.MAX_VALUE;
                }

                maxRise = Math.max(maxRise, surfaceY - targetBaseY);
            }
        }

        return maxRise;
    }

    /**
     * Measures the largest absolute height gap between targetBaseY and non-collision cells that
     * have a collision column among their eight neighbours. Because dx and dz are clamped into the
     * footprint, the -2 and width+1 rows get empty ranges (at localX -2 the range is 0 to -1), so
     * only cells from -1 to width can count. Terrain above the base counts as much as terrain
     * below it.
     */
    private static int maxOuterRingDrop(IWorld world, int baseX, int baseZ, int targetBaseY, StructureNbtTemplate template, Rotation rotation) {
        int maxDrop = 0;
        StructureNbtTemplate.RotatedDimensions dimensions = template.getRotatedDimensions(rotation);
        int rotatedWidth = dimensions.width;
        int rotatedDepth = dimensions.depth;

        for (int localX = -2; localX <= rotatedWidth + 1; localX++) {
            for (int localZ = -2; localZ <= rotatedDepth + 1; localZ++) {
                boolean nearFootprint = false;
                for (int dx = Math.max(0, localX - 1); dx <= Math.min(rotatedWidth - 1, localX + 1); dx++) {
                    for (int dz = Math.max(0, localZ - 1); dz <= Math.min(rotatedDepth - 1, localZ + 1); dz++) {
                        if (template.isCollisionColumn(dx, dz, rotation)) {
                            nearFootprint = true;
                            break;
                        }
                    }
                    if (nearFootprint) {
                        break;
                    }
                }

                if (!nearFootprint || template.isCollisionColumn(localX, localZ, rotation)) {
                    continue;
                }

                int worldX = baseX + localX;
                int worldZ = baseZ + localZ;
                int surfaceY = SiteFinder.getTerrainSurfaceY(world, worldX, worldZ);
                if (surfaceY < 1) {
                    return Integer.MAX_VALUE;
                }

                maxDrop = Math.max(maxDrop, Math.abs(surfaceY - targetBaseY));
            }
        }

        return maxDrop;
    }

    /**
     * Compares only the block type against four constants, ignoring the state's properties.
     */
    private static boolean isWaterish(BlockState state) {
        Block block = state.func_177230_c();
        return block == Blocks.field_150355_j
                || block == Blocks.field_203214_jx
                || block == Blocks.field_203198_aQ
                || block == Blocks.field_203199_aR;
    }

    private static boolean isBeachish(BlockState state) {
        Block block = state.func_177230_c();
        return block == Blocks.field_150354_m
                || block == Blocks.field_196611_F
                || block == Blocks.field_150322_A
                || block == Blocks.field_150351_n;
    }

    /**
     * A null biome is treated as allowed.
     */
    private static boolean isDisallowedBiome(IWorld world, int blockX, int blockZ) {
        Biome biome = world.func_226691_t_(new BlockPos(blockX, 0, blockZ));
        if (biome == null) {
            return false;
        }

        // Desert biomes are excluded.
        if (biome.func_201856_r() == Biome.Category.DESERT) {
            return true;
        }

        return false;
    }

    /**
     * If min exceeds max, min wins.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
