/*
 * Searches around an anchor chunk for the best spot to carve an ancient city. findBestSite draws
 * random centres, and for each one scoreCandidate builds a random lobed shape. It rejects sites by
 * biome, by a per-chunk check over the bounds, and by sampled roof thickness and surface relief,
 * then scores the rest; the highest score wins. One Random serves every try, so the number and
 * order of draws decides every later shape.
 */
package beta.worldgen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;
import net.minecraft.world.biome.Biome;

public final class AncientCitySiteFinder {
    private static final int VERTICAL_SAMPLE_STEP = 2;

    private AncientCitySiteFinder() {
    }

    public static AncientCitySiteCandidate findBestSite(IWorld world, long worldSeed, int anchorChunkX, int anchorChunkZ,
                                                        AncientCityConfig config) {
        // Centres are clamped to the square of chunks within siteSearchRadiusChunks of the anchor,
        // so anchor chunk 10 with radius 2 allows x from 128 to 207 inclusive.
        int minCenterX = (anchorChunkX - config.siteSearchRadiusChunks) * 16;
        int minCenterZ = (anchorChunkZ - config.siteSearchRadiusChunks) * 16;
        int maxCenterX = (anchorChunkX + config.siteSearchRadiusChunks + 1) * 16 - 1;
        int maxCenterZ = (anchorChunkZ + config.siteSearchRadiusChunks + 1) * 16 - 1;

        Random random = AncientCitySpawnSelector.createPlanRandom(worldSeed, config.id, anchorChunkX, anchorChunkZ);
        AncientCitySiteCandidate best = null;

        for (int i = 0; i < config.searchTries; i++) {
            // Each try offsets the middle block of the anchor chunk by up to searchRadiusBlocks
            // per axis before clamping.
            int centerX = clamp(anchorChunkX * 16 + 8
                    + random.nextInt(config.searchRadiusBlocks * 2 + 1)
                    - config.searchRadiusBlocks, minCenterX, maxCenterX);
            int centerZ = clamp(anchorChunkZ * 16 + 8
                    + random.nextInt(config.searchRadiusBlocks * 2 + 1)
                    - config.searchRadiusBlocks, minCenterZ, maxCenterZ);

            AncientCitySiteCandidate scored = scoreCandidate(world, centerX, centerZ, random, config);
            // Strict comparison keeps the earlier site on a tie, and null comes back when every
            // try is rejected.
            if (scored != null && (best == null || scored.totalScore > best.totalScore)) {
                best = scored;
            }
        }

        return best;
    }

    private static AncientCitySiteCandidate scoreCandidate(IWorld world, int centerX, int centerZ, Random random,
                                                           AncientCityConfig config) {
        // The biome check runs before createShape, so a rejected centre consumes no shape draws
        // and later tries see a different sequence.
        if (isDisallowedBiome(world, centerX, centerZ)) {
            return null;
        }

        GeneratedShape shape = createShape(centerX, centerZ, random, config);
        // This zero-score candidate only supplies lobes and bounds for the chunk check and
        // sampling. The returned candidate repeats the same shape with the real score and surface
        // range.
        AncientCitySiteCandidate provisional = new AncientCitySiteCandidate(
                centerX,
                shape.centerY,
                centerZ,
                shape.topY,
                config.bottomY,
                0.0D,
                0,
                0,
                shape.lobes
        );

        VillageBounds bounds = provisional.getBounds();
        if (bounds == null || !canAccessPlacementArea(world, bounds, config.clearanceMargin)) {
            return null;
        }

        SampleStats stats = sampleCandidate(world, provisional, config);
        // The roof-column check must run first. With no roof columns the surface min and max keep
        // their sentinels, and the variation below would overflow.
        if (stats == null || stats.roofColumns < 8) {
            return null;
        }

        int totalSamples = stats.solidSamples + stats.airSamples + stats.fluidSamples;
        if (totalSamples < 24) {
            return null;
        }

        int surfaceVariation = stats.surfaceMaxY - stats.surfaceMinY;
        if (surfaceVariation > 36) {
            return null;
        }

        // Solid volume and roof thickness raise the score, while air, fluid and uneven surface
        // lower it. For example, 100 solid, roof total 200, 10 air, 0 fluid and variation 5 give
        // 400 + 350 - 15 - 0 - 40 = 695.
        double score = (stats.solidSamples * 4.0D)
                + (stats.roofTotal * 1.75D)
                - (stats.airSamples * 1.5D)
                - (stats.fluidSamples * 3.0D)
                - (surfaceVariation * 8.0D);

        return new AncientCitySiteCandidate(
                centerX,
                shape.centerY,
                centerZ,
                shape.topY,
                config.bottomY,
                score,
                stats.surfaceMinY,
                stats.surfaceMaxY,
                shape.lobes
        );
    }

    private static GeneratedShape createShape(int centerX, int centerZ, Random random, AncientCityConfig config) {
        // The main lobe rests on bottomY: its centre is one Y radius above it and its top one more
        // radius higher. Radius 10 on bottomY -50 gives centre -40 and top -30.
        int mainRadiusY = randomBetween(random, config.minRadiusY, config.maxRadiusY);
        int centerY = config.bottomY + mainRadiusY;
        int topY = centerY + mainRadiusY;

        boolean longAxisX = random.nextBoolean();
        int mainRadiusX;
        int mainRadiusZ;

        // One horizontal axis is chosen as long. Its radius is drawn from the top eight blocks of
        // its range and the other radius from the lower part, so the main lobe is elongated.
        if (longAxisX) {
            mainRadiusX = randomBetween(random, Math.max(config.minMainRadiusX, config.maxMainRadiusX - 8), config.maxMainRadiusX);
            mainRadiusZ = randomBetween(random, config.minMainRadiusZ, Math.max(config.minMainRadiusZ, config.maxMainRadiusZ - 8));
        } else {
            mainRadiusX = randomBetween(random, config.minMainRadiusX, Math.max(config.minMainRadiusX, config.maxMainRadiusX - 8));
            mainRadiusZ = randomBetween(random, Math.max(config.minMainRadiusZ, config.maxMainRadiusZ - 8), config.maxMainRadiusZ);
        }

        int lobeCount = randomBetween(random, config.minLobes, config.maxLobes);
        List<AncientCityLobe> lobes = new ArrayList<AncientCityLobe>();
        lobes.add(new AncientCityLobe(centerX, centerY, centerZ, mainRadiusX, mainRadiusY, mainRadiusZ));

        int clampedTopY = config.getMaxTopY();
        int mainAxisRadius = longAxisX ? mainRadiusX : mainRadiusZ;
        // Lobes step outward along the long axis by about 45% of its radius, at least 8, so radius
        // 30 gives a step of 14.
        int mainAxisStep = Math.max(8, (int)Math.round(mainAxisRadius * 0.45D));
        for (int i = 1; i < lobeCount; i++) {
            // Lobes alternate sides and move further out every second lobe. i = 1, 2, 3 give side
            // +1, -1, +1 with sequence 1, 1, 2, and each offset is jittered by ±2, kept at least 4
            // and capped at maxLobeHorizontalOffset.
            int side = i % 2 == 0 ? -1 : 1;
            int sequence = (i + 1) / 2;
            int offset = Math.min(config.maxLobeHorizontalOffset,
                    Math.max(4, sequence * mainAxisStep + random.nextInt(5) - 2));
            int sideOffset = random.nextInt(7) - 3;

            int lobeCenterX = centerX + (longAxisX ? side * offset : sideOffset);
            int lobeCenterZ = centerZ + (longAxisX ? sideOffset : side * offset);

            // Along the long axis a lobe radius stays within -2..+4 of the main radius with a
            // floor of 14. Across it the range is -5..+1 with a floor of 10, and both are capped
            // at the configured maximum plus 2.
            int lobeRadiusX = longAxisX
                    ? clamp(mainRadiusX - 2 + random.nextInt(7), 14, config.maxMainRadiusX + 2)
                    : clamp(mainRadiusX - 5 + random.nextInt(7), 10, config.maxMainRadiusX + 2);
            int lobeRadiusZ = longAxisX
                    ? clamp(mainRadiusZ - 5 + random.nextInt(7), 10, config.maxMainRadiusZ + 2)
                    : clamp(mainRadiusZ - 2 + random.nextInt(7), 14, config.maxMainRadiusZ + 2);
            int lobeRadiusY = clamp(mainRadiusY - 2 + random.nextInt(5), config.minRadiusY, config.maxRadiusY);

            // The Y radius stays within ±2 of the main radius inside the configured range. The
            // centre stays within ±2 of the main centre and is clamped so the lobe fits between
            // bottomY and getMaxTopY; if that band is too narrow, clamp returns the lower limit.
            int lobeMinCenterY = config.bottomY + lobeRadiusY;
            int lobeMaxCenterY = clampedTopY - lobeRadiusY;
            int lobeCenterY = clamp(centerY + random.nextInt(5) - 2, lobeMinCenterY, lobeMaxCenterY);

            lobes.add(new AncientCityLobe(lobeCenterX, lobeCenterY, lobeCenterZ, lobeRadiusX, lobeRadiusY, lobeRadiusZ));
            topY = Math.max(topY, lobeCenterY + lobeRadiusY);
        }

        return new GeneratedShape(centerY, topY, lobes);
    }

    /**
     * The first pass walks a sampleStep grid over the bounds and skips columns no lobe covers. It
     * rejects the whole site at the first column with no surface or a roof thinner than
     * minRoofThickness, before the volume pass reads far more blocks. The grid starts at the
     * minimum corner, so the max edge is sampled only when the extent is a multiple of the step.
     */
    private static SampleStats sampleCandidate(IWorld world, AncientCitySiteCandidate candidate, AncientCityConfig config) {
        VillageBounds bounds = candidate.getBounds();
        if (bounds == null) {
            return null;
        }

        SampleStats stats = new SampleStats();
        BlockPos.Mutable mutable = new BlockPos.Mutable();

        for (int x = bounds.minX; x <= bounds.maxX; x += config.sampleStep) {
            for (int z = bounds.minZ; z <= bounds.maxZ; z += config.sampleStep) {
                int topCarveY = getHighestCarveYAtColumn(candidate, x, z);
                if (topCarveY == Integer.MIN_VALUE) {
                    continue;
                }

                int surfaceY = getRoofSurfaceY(world, x, z, mutable);
                if (surfaceY < 1) {
                    return null;
                }

                int roofThickness = surfaceY - topCarveY;
                if (roofThickness < config.minRoofThickness) {
                    return null;
                }

                stats.roofColumns++;
                stats.roofTotal += roofThickness;
                stats.surfaceMinY = Math.min(stats.surfaceMinY, surfaceY);
                stats.surfaceMaxY = Math.max(stats.surfaceMaxY, surfaceY);
            }
        }

        // The second pass samples every second Y from bottomY to topY on the same grid and counts
        // only points inside some lobe. The isFluidish test runs before the air test, so a block
        // passing both counts as fluid.
        for (int x = bounds.minX; x <= bounds.maxX; x += config.sampleStep) {
            for (int z = bounds.minZ; z <= bounds.maxZ; z += config.sampleStep) {
                for (int y = candidate.bottomY; y <= candidate.topY; y += VERTICAL_SAMPLE_STEP) {
                    if (!contains(candidate, x, y, z)) {
                        continue;
                    }
                    mutable.func_181079_c(x, y, z);
                    BlockState state = world.func_180495_p(mutable);
                    if (isFluidish(state)) {
                        stats.fluidSamples++;
                    } else if (state.func_196958_f()) {
                        stats.airSamples++;
                    } else {
                        stats.solidSamples++;
                    }
                }
            }
        }

        return stats;
    }

    private static boolean contains(AncientCitySiteCandidate candidate, int x, int y, int z) {
        for (AncientCityLobe lobe : candidate.getLobes()) {
            if (lobe.contains(x, y, z)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maximum lobe top over the column; the caller skips the column when this stays
     * Integer.MIN_VALUE.
     */
    private static int getHighestCarveYAtColumn(AncientCitySiteCandidate candidate, int x, int z) {
        int topCarveY = Integer.MIN_VALUE;
        for (AncientCityLobe lobe : candidate.getLobes()) {
            topCarveY = Math.max(topCarveY, lobe.getTopYForColumn(x, z));
        }
        return topCarveY;
    }

    /**
     * floorDiv keeps negative coordinates in the right chunk, so x = -1 maps to chunk -1 where
     * plain division would give 0. Any chunk in the margin-expanded box that fails the per-chunk
     * check rejects the site.
     */
    private static boolean canAccessPlacementArea(IWorld world, VillageBounds bounds, int margin) {
        int minChunkX = Math.floorDiv(bounds.minX - margin, 16);
        int maxChunkX = Math.floorDiv(bounds.maxX + margin, 16);
        int minChunkZ = Math.floorDiv(bounds.minZ - margin, 16);
        int maxChunkZ = Math.floorDiv(bounds.maxZ + margin, 16);

        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                if (!world.func_217354_b(chunkX, chunkZ)) {
                    return false;
                }
            }
        }

        return true;
    }

    private static boolean isDisallowedBiome(IWorld world, int x, int z) {
        Biome biome = world.func_226691_t_(new BlockPos(x, 0, z));
        // A missing biome does not block the site.
        if (biome == null) {
            return false;
        }

        Biome.Category category = biome.func_201856_r();
        return category == Biome.Category.DESERT || category == Biome.Category.BEACH;
    }

    private static boolean isFluidish(BlockState state) {
        Block block = state.func_177230_c();
        return block == Blocks.field_150355_j
                || block == Blocks.field_150353_l
                || block == Blocks.field_203214_jx
                || block == Blocks.field_203198_aQ
                || block == Blocks.field_203199_aR;
    }

    /**
     * Same set as isFluidish without field_150353_l, so that block ends the downward roof scan
     * instead of being passed through.
     */
    private static boolean isWaterish(BlockState state) {
        Block block = state.func_177230_c();
        return block == Blocks.field_150355_j
                || block == Blocks.field_203214_jx
                || block == Blocks.field_203198_aQ
                || block == Blocks.field_203199_aR;
    }

    /**
     * Starts at the terrain surface and walks down through isWaterish blocks, stopping at y = 1.
     * -1 means no usable surface, either from the terrain lookup or because the walk ended on such
     * a block, and the caller then rejects the site.
     */
    private static int getRoofSurfaceY(IWorld world, int x, int z, BlockPos.Mutable mutable) {
        int y = SiteFinder.getTerrainSurfaceY(world, x, z);
        if (y < 1) {
            return -1;
        }

        while (y > 1) {
            mutable.func_181079_c(x, y, z);
            BlockState state = world.func_180495_p(mutable);
            if (!isWaterish(state)) {
                break;
            }
            y--;
        }

        mutable.func_181079_c(x, y, z);
        BlockState surfaceState = world.func_180495_p(mutable);
        return isWaterish(surfaceState) ? -1 : y;
    }

    /**
     * Inclusive on both ends. When max ≤ min no number is drawn, which shifts every later draw
     * compared with a wider range.
     */
    private static int randomBetween(Random random, int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + random.nextInt((max - min) + 1);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static final class GeneratedShape {
        final int centerY;
        final int topY;
        final List<AncientCityLobe> lobes;

        GeneratedShape(int centerY, int topY, List<AncientCityLobe> lobes) {
            this.centerY = centerY;
            this.topY = topY;
            this.lobes = lobes;
        }
    }

    /**
     * Counters for one candidate; the surface bounds start at sentinels so the first roof column
     * sets both.
     */
    private static final class SampleStats {
        int solidSamples;
        int airSamples;
        int fluidSamples;
        int roofColumns;
        int roofTotal;
        int surfaceMinY = Integer.MAX_VALUE;
        int surfaceMaxY = Integer.MIN_VALUE;
    }
}
