/*
 * Builds each chunk's terrain in two passes over the same chunk. First, octave noise fills a
 * coarse grid of density nodes, and trilinear interpolation turns it into field_150348_b,
 * field_150355_j or field_150350_a blocks. Second, a top-down pass over each column reworks the
 * upper layers of field_150348_b into biome, beach and bottom blocks. Cave carving is handed to
 * the cave generator. Decoration builds one seeded Random per chunk and passes it through
 * structure preparation, population and structure placement, then places a stronghold with its own
 * random. Noise buffers are kept per thread, and the height query rebuilds the grid for the chunk
 * that holds the asked column.
 */
package beta.worldgen;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.util.SharedSeedRandom;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.IWorld;
import net.minecraft.world.biome.BiomeManager;
import net.minecraft.world.chunk.IChunk;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.GenerationStage;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.gen.OverworldGenSettings;
import net.minecraft.world.gen.WorldGenRegion;
import net.minecraft.world.gen.feature.Feature;
import net.minecraft.world.gen.feature.IFeatureConfig;

/**
 * Chunks are 16 by 16 by 128 blocks, split into 4 by 4 by 16 cells of 4 by 4 by 8 blocks. That
 * gives a 5 by 17 by 5 node grid of 425 densities.
 */
public class BetaChunkGenerator extends ChunkGenerator<OverworldGenSettings> {
    private static final int WORLD_HEIGHT = 128;
    private static final int SEA_LEVEL = 64;
    private static final int HORIZONTAL_CELLS = 4;
    private static final int VERTICAL_CELLS = 16;
    private static final int NODE_XZ = HORIZONTAL_CELLS + 1;
    private static final int NODE_Y = VERTICAL_CELLS + 1;

    private final BetaBiomeProvider betaBiomeProvider;
    private final long seed;
    private final BetaNoiseGeneratorOctaves minLimitNoise;
    private final BetaNoiseGeneratorOctaves maxLimitNoise;
    private final BetaNoiseGeneratorOctaves mainNoise;
    private final BetaNoiseGeneratorOctaves beachNoise;
    private final BetaNoiseGeneratorOctaves surfaceNoise;
    private final BetaNoiseGeneratorOctaves scaleNoise;
    private final BetaNoiseGeneratorOctaves depthNoise;
    private final BetaCaveGenerator caveGenerator;
    private final BetaPopulate populateHelper;
    private final ThreadLocal<NoiseScratch> noiseScratch = ThreadLocal.withInitial(NoiseScratch::new);

    public BetaChunkGenerator(IWorld world, BetaBiomeProvider biomeProvider, OverworldGenSettings settings, long seed) {
        super(world, biomeProvider, settings);
        this.betaBiomeProvider = biomeProvider;
        this.seed = seed;

        // The one seeded Random goes to each generator in this fixed order, so the terrain for a
        // seed depends on the order of these calls.
        Random random = new Random(seed);
        this.minLimitNoise = new BetaNoiseGeneratorOctaves(random, 16);
        this.maxLimitNoise = new BetaNoiseGeneratorOctaves(random, 16);
        this.mainNoise = new BetaNoiseGeneratorOctaves(random, 8);
        this.beachNoise = new BetaNoiseGeneratorOctaves(random, 4);
        this.surfaceNoise = new BetaNoiseGeneratorOctaves(random, 4);
        this.scaleNoise = new BetaNoiseGeneratorOctaves(random, 10);
        this.depthNoise = new BetaNoiseGeneratorOctaves(random, 16);
        this.caveGenerator = new BetaCaveGenerator(seed);
        this.populateHelper = new BetaPopulate(seed);
        BetaClimateColors.setActiveSeed(seed);
    }

    @Override
    public int func_222530_f() {
        return SEA_LEVEL;
    }

    @Override
    public int func_205470_d() {
        return WORLD_HEIGHT;
    }

    @Override
    public void func_222537_b(IWorld worldIn, IChunk chunkIn) {
        ChunkPos chunkPos = chunkIn.func_76632_l();
        int chunkX = chunkPos.field_77276_a;
        int chunkZ = chunkPos.field_77275_b;
        // The temperatures are read later with the index localX * 16 + localZ, the same layout as
        // the biome array.
        double[] temperatures = betaBiomeProvider.getTemperatures(null, chunkX * 16, chunkZ * 16, 16, 16);

        // The order matters: the biome pass reads the blocks back and only changes field_150348_b,
        // so the bare terrain must already be in place.
        generateBareTerrain(chunkIn, chunkX, chunkZ);
        replaceBlocksForBiome(chunkIn, chunkX, chunkZ, temperatures);
    }

    private void generateBareTerrain(IChunk chunk, int chunkX, int chunkZ) {
        // The origin is given in cell units. Chunk 2 uses nodes 8 to 12 on x and chunk 3 starts at
        // 12, so neighbours share their edge nodes and their density matches along the seam.
        double[] densityField = initializeNoiseField(null, chunkX * HORIZONTAL_CELLS, 0, chunkZ * HORIZONTAL_CELLS, NODE_XZ, NODE_Y, NODE_XZ);
        BlockPos.Mutable pos = new BlockPos.Mutable();

        for (int cellX = 0; cellX < HORIZONTAL_CELLS; cellX++) {
            for (int cellZ = 0; cellZ < HORIZONTAL_CELLS; cellZ++) {
                for (int cellY = 0; cellY < VERTICAL_CELLS; cellY++) {
                    // Each cell reads its eight corner nodes. The vertical steps divide the node
                    // difference by 8 because a cell is 8 blocks tall. The horizontal steps below
                    // use 0.25 because a cell is 4 blocks wide.
                    double corner000 = densityField[noiseIndex(cellX, cellY, cellZ, NODE_XZ, NODE_Y)];
                    double corner001 = densityField[noiseIndex(cellX, cellY, cellZ + 1, NODE_XZ, NODE_Y)];
                    double corner100 = densityField[noiseIndex(cellX + 1, cellY, cellZ, NODE_XZ, NODE_Y)];
                    double corner101 = densityField[noiseIndex(cellX + 1, cellY, cellZ + 1, NODE_XZ, NODE_Y)];
                    double step000 = (densityField[noiseIndex(cellX, cellY + 1, cellZ, NODE_XZ, NODE_Y)] - corner000) * 0.125D;
                    double step001 = (densityField[noiseIndex(cellX, cellY + 1, cellZ + 1, NODE_XZ, NODE_Y)] - corner001) * 0.125D;
                    double step100 = (densityField[noiseIndex(cellX + 1, cellY + 1, cellZ, NODE_XZ, NODE_Y)] - corner100) * 0.125D;
                    double step101 = (densityField[noiseIndex(cellX + 1, cellY + 1, cellZ + 1, NODE_XZ, NODE_Y)] - corner101) * 0.125D;

                    // The interpolation runs step by step, not by formula. Example: a lower node
                    // of -1 and an upper node of 1 give a step of 0.25, so density is 0 at subY 4
                    // (not solid) and 0.25 at subY 5 (solid).
                    for (int subY = 0; subY < 8; subY++) {
                        double rowLow = corner000;
                        double rowHigh = corner001;
                        double rowLowStep = (corner100 - corner000) * 0.25D;
                        double rowHighStep = (corner101 - corner001) * 0.25D;

                        for (int subX = 0; subX < 4; subX++) {
                            double density = rowLow;
                            double densityStepZ = (rowHigh - rowLow) * 0.25D;

                            for (int subZ = 0; subZ < 4; subZ++) {
                                int localX = cellX * 4 + subX;
                                int localY = cellY * 8 + subY;
                                int localZ = cellZ * 4 + subZ;
                                // Only a positive density becomes field_150348_b. A non-positive
                                // density becomes field_150355_j below SEA_LEVEL, so y 63 is
                                // field_150355_j and y 64 is field_150350_a.
                                BlockState state = Blocks.field_150350_a.func_176223_P();
                                if (density > 0.0D) {
                                    state = Blocks.field_150348_b.func_176223_P();
                                } else if (localY < SEA_LEVEL) {
                                    state = Blocks.field_150355_j.func_176223_P();
                                }

                                pos.func_181079_c(localX, localY, localZ);
                                chunk.func_177436_a(pos, state, false);
                                density += densityStepZ;
                            }

                            // This moves both z edge values one block along x, for the next row of
                            // four blocks.
                            rowLow += rowLowStep;
                            rowHigh += rowHighStep;
                        }

                        // This moves the four corner values up one block, so the next subY layer
                        // starts from the interpolated plane.
                        corner000 += step000;
                        corner001 += step001;
                        corner100 += step100;
                        corner101 += step101;
                    }
                }
            }
        }
    }

    /**
     * Walks each column from y 127 down to 0. A run of field_150348_b under an opening gets a top
     * block, then surfaceDepth filler blocks. Random values are drawn at fixed points in each
     * column, so any change to the order of draws changes every column that follows.
     */
    private void replaceBlocksForBiome(IChunk chunk, int chunkX, int chunkZ, double[] temperatures) {
        int startX = chunkX * 16;
        int startZ = chunkZ * 16;
        BetaBiomeType[] biomes = betaBiomeProvider.getBiomeBlock(null, startX, startZ, 16, 16);

        // Clearing the low bit and adding 1 makes both multipliers odd. Java evaluates + before ^,
        // so the chunk seed is (chunkX * xSeed + chunkZ * zSeed) ^ seed, the same formula that
        // decoration uses.
        Random random = new Random(seed);
        long xSeed = random.nextLong() / 2L * 2L + 1L;
        long zSeed = random.nextLong() / 2L * 2L + 1L;
        random.setSeed(chunkX * xSeed + chunkZ * zSeed ^ seed);

        BlockPos.Mutable pos = new BlockPos.Mutable();
        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                int worldX = startX + localX;
                int worldZ = startZ + localZ;
                int index = localX * 16 + localZ;
                BetaBiomeType biome = biomes[index];
                double temperature = temperatures[index];
                // Both flags sample beachNoise at the same x and z, each with up to 0.2 of random
                // jitter. Gravel samples the y slice 109.0134 and needs a value above 3, while
                // sand needs a value above 0.
                boolean sand = beachNoise.sample(worldX * 0.03125D, 0.0D, worldZ * 0.03125D) + random.nextDouble() * 0.2D > 0.0D;
                boolean gravel = beachNoise.sample(worldX * 0.03125D, 109.0134D, worldZ * 0.03125D) + random.nextDouble() * 0.2D > 3.0D;
                // The cast truncates toward zero. A noise value of 3 gives 4.x, so 4 layers. A
                // noise value of -9 gives about 0, which sends the column down the surfaceDepth <=
                // 0 branch.
                int surfaceDepth = (int)(surfaceNoise.sample(worldX * 0.0625D, 0.0D, worldZ * 0.0625D) / 3.0D + 3.0D + random.nextDouble() * 0.25D);
                // A value of -1 means no surface has been met since the last opening, so the next
                // field_150348_b block starts a new surface.
                int remainingDepth = -1;
                BlockState topBlock = biome.topBlock();
                BlockState fillerBlock = biome.fillerBlock();

                for (int y = WORLD_HEIGHT - 1; y >= 0; y--) {
                    pos.func_181079_c(localX, y, localZ);
                    // A value is drawn at every y, so the draws per column stay fixed. y 0 always
                    // passes, since 0 <= any draw. y 4 passes only on a draw of 4, a 1 in 5
                    // chance.
                    if (y <= random.nextInt(5)) {
                        chunk.func_177436_a(pos, Blocks.field_150357_h.func_176223_P(), false);
                        continue;
                    }

                    BlockState current = chunk.func_180495_p(pos);
                    Block currentBlock = current.func_177230_c();

                    // A state for which func_196958_f holds resets the surface. Any block other
                    // than field_150348_b, such as field_150355_j, is left as it is and does not
                    // reset remainingDepth.
                    if (current.func_196958_f()) {
                        remainingDepth = -1;
                    } else if (currentBlock == Blocks.field_150348_b) {
                        // topBlock and fillerBlock are reset only in the band from y 60 to 65 or
                        // when surfaceDepth <= 0. A surface found elsewhere reuses the blocks from
                        // the previous surface in the same column.
                        if (remainingDepth == -1) {
                            if (surfaceDepth <= 0) {
                                topBlock = Blocks.field_150350_a.func_176223_P();
                                fillerBlock = Blocks.field_150348_b.func_176223_P();
                            } else if (y >= SEA_LEVEL - 4 && y <= SEA_LEVEL + 1) {
                                topBlock = biome.topBlock();
                                fillerBlock = biome.fillerBlock();
                                if (gravel) {
                                    topBlock = Blocks.field_150350_a.func_176223_P();
                                    fillerBlock = Blocks.field_150351_n.func_176223_P();
                                } else if (sand) {
                                    topBlock = Blocks.field_150354_m.func_176223_P();
                                    fillerBlock = Blocks.field_150354_m.func_176223_P();
                                } else if (y < SEA_LEVEL - 1) {
                                    topBlock = Blocks.field_150350_a.func_176223_P();
                                    fillerBlock = biome.isDesertLike() ? Blocks.field_150354_m.func_176223_P() : Blocks.field_150346_d.func_176223_P();
                                }
                            }

                            if (y < SEA_LEVEL && topBlock.func_177230_c() == Blocks.field_150350_a) {
                                topBlock = temperature < 0.5D ? Blocks.field_150432_aD.func_176223_P() : Blocks.field_150355_j.func_176223_P();
                            }

                            remainingDepth = surfaceDepth;
                            if (y >= SEA_LEVEL - 1) {
                                chunk.func_177436_a(pos, topBlock, false);
                            } else {
                                chunk.func_177436_a(pos, fillerBlock, false);
                            }
                        } else if (remainingDepth > 0) {
                            // Filler counts down. When a field_150354_m filler runs out,
                            // nextInt(4) more blocks of field_150322_A follow. A draw of 0 adds
                            // none.
                            remainingDepth--;
                            chunk.func_177436_a(pos, fillerBlock, false);
                            if (remainingDepth == 0 && fillerBlock.func_177230_c() == Blocks.field_150354_m) {
                                remainingDepth = random.nextInt(4);
                                fillerBlock = Blocks.field_150322_A.func_176223_P();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The output runs y fastest, then z, then x, which matches noiseIndex when xSize equals zSize.
     * The callers pass null, so each call returns a new 425-entry array.
     */
    private double[] initializeNoiseField(double[] out, int xPos, int yPos, int zPos, int xSize, int ySize, int zSize) {
        int totalSize = xSize * ySize * zSize;
        if (out == null || out.length < totalSize) {
            out = new double[totalSize];
        }

        int surfaceNodeCount = xSize * zSize;
        // Each thread gets its own buffers from the ThreadLocal, so calls on other threads cannot
        // overwrite these samples. Each call fills the part it reads before reading it.
        NoiseScratch scratch = noiseScratch.get();
        double[] scaleNoiseBuffer = scratch.ensureScaleNoiseBuffer(surfaceNodeCount);
        double[] depthNoiseBuffer = scratch.ensureDepthNoiseBuffer(surfaceNodeCount);
        double[] mainNoiseBuffer = scratch.ensureMainNoiseBuffer(totalSize);
        double[] minLimitNoiseBuffer = scratch.ensureMinLimitNoiseBuffer(totalSize);
        double[] maxLimitNoiseBuffer = scratch.ensureMaxLimitNoiseBuffer(totalSize);

        double horizontalScale = 684.412D;
        double verticalScale = 684.412D;

        int nodeIndex2D = 0;
        for (int xNode = 0; xNode < xSize; xNode++) {
            for (int zNode = 0; zNode < zSize; zNode++) {
                // The 2D scale and depth noise is sampled once per column of nodes, x-major, in
                // the same order that the combining loop reads it.
                scaleNoiseBuffer[nodeIndex2D] = this.scaleNoise.sample2D((xPos + xNode) * 1.121D, (zPos + zNode) * 1.121D);
                depthNoiseBuffer[nodeIndex2D] = this.depthNoise.sample2D((xPos + xNode) * 200.0D, (zPos + zNode) * 200.0D);
                nodeIndex2D++;
            }
        }

        int nodeIndex3D = 0;
        for (int xNode = 0; xNode < xSize; xNode++) {
            for (int zNode = 0; zNode < zSize; zNode++) {
                for (int yNode = 0; yNode < ySize; yNode++) {
                    // The main noise uses 684.412 / 80, about 8.56, across and 684.412 / 160,
                    // about 4.28, up. The two limit noises use the full 684.412 on every axis.
                    mainNoiseBuffer[nodeIndex3D] = this.mainNoise.sample((double)(xPos + xNode) * (horizontalScale / 80.0D), (double)(yPos + yNode) * (verticalScale / 160.0D), (double)(zPos + zNode) * (horizontalScale / 80.0D));
                    minLimitNoiseBuffer[nodeIndex3D] = this.minLimitNoise.sample((double)(xPos + xNode) * horizontalScale, (double)(yPos + yNode) * verticalScale, (double)(zPos + zNode) * horizontalScale);
                    maxLimitNoiseBuffer[nodeIndex3D] = this.maxLimitNoise.sample((double)(xPos + xNode) * horizontalScale, (double)(yPos + yNode) * verticalScale, (double)(zPos + zNode) * horizontalScale);
                    nodeIndex3D++;
                }
            }
        }

        int outIndex = 0;
        int noise2DIndex = 0;
        for (int xNode = 0; xNode < xSize; xNode++) {
            for (int zNode = 0; zNode < zSize; zNode++) {
                // Example: a scale noise of 0 gives 0.5. Values of 256 or more are capped at 1.
                double scale = (scaleNoiseBuffer[noise2DIndex] + 256.0D) / 512.0D;
                if (scale > 1.0D) {
                    scale = 1.0D;
                }

                // Negative depth noise is folded to 0.3 of its size. Example: a noise of 0 gives
                // 0, then -2, then -1, then about -0.357, and the scale is forced to 0. A noise of
                // 8000 gives 1 and then 0.125.
                double depth = depthNoiseBuffer[noise2DIndex] / 8000.0D;
                if (depth < 0.0D) {
                    depth = -depth * 0.3D;
                }

                depth = depth * 3.0D - 2.0D;
                if (depth < 0.0D) {
                    depth /= 2.0D;
                    if (depth < -1.0D) {
                        depth = -1.0D;
                    }

                    depth /= 1.4D;
                    depth /= 2.0D;
                    scale = 0.0D;
                } else {
                    if (depth > 1.0D) {
                        depth = 1.0D;
                    }

                    depth /= 8.0D;
                }

                if (scale < 0.0D) {
                    scale = 0.0D;
                }

                scale += 0.5D;
                depth = depth * ySize / 16.0D;
                // With 17 nodes and a depth of 0.125: 0.125 * 17 / 16 is about 0.133, so midPointY
                // is about 8.5 + 0.53 = 9.03.
                double midPointY = ySize / 2.0D + depth * 4.0D;
                double seaBasin = 0.0D;
                noise2DIndex++;

                for (int yNode = 0; yNode < ySize; yNode++) {
                    // Nodes below the midpoint get a negative offset, four times larger, which
                    // pushes their density up. Example: node 4 with midpoint 9.03 and scale 0.5
                    // gives -120.7 * 4 = -482.9, so the node is strongly solid. Node 12 instead
                    // loses 71.3.
                    double densityOffset = ((double)yNode - midPointY) * 12.0D / scale;
                    if (densityOffset < 0.0D) {
                        densityOffset *= 4.0D;
                    }

                    double minNoise = minLimitNoiseBuffer[outIndex] / 512.0D;
                    double maxNoise = maxLimitNoiseBuffer[outIndex] / 512.0D;
                    // The selector blends the min and max limit noise. Outside 0 to 1 it picks one
                    // limit outright.
                    double selector = (mainNoiseBuffer[outIndex] / 10.0D + 1.0D) / 2.0D;
                    double density;
                    if (selector < 0.0D) {
                        density = minNoise;
                    } else if (selector > 1.0D) {
                        density = maxNoise;
                    } else {
                        density = minNoise + (maxNoise - minNoise) * selector;
                    }

                    density -= densityOffset;
                    // With 17 nodes, nodes 14, 15 and 16 blend toward -10 by 1/3, 2/3 and 1. The
                    // top node is always exactly -10, so it is never solid.
                    if (yNode > ySize - 4) {
                        double topFade = ((double)yNode - (ySize - 4)) / 3.0D;
                        density = density * (1.0D - topFade) + -10.0D * topFade;
                    }

                    out[outIndex] = density;
                    outIndex++;
                }
            }
        }

        return out;
    }

    /**
     * Example with sizes 5 and 17: node (1, 2, 3) maps to (5 + 3) * 17 + 2 = 138.
     */
    private static int noiseIndex(int x, int y, int z, int xzSize, int ySize) {
        return ((x * xzSize) + z) * ySize + y;
    }

    /**
     * The buffers only grow, so a returned array can be longer than requested and hold old values
     * past the part that is used.
     */
    private static final class NoiseScratch {
        private double[] scaleNoiseBuffer;
        private double[] depthNoiseBuffer;
        private double[] mainNoiseBuffer;
        private double[] minLimitNoiseBuffer;
        private double[] maxLimitNoiseBuffer;

        private double[] ensureScaleNoiseBuffer(int size) {
            if (scaleNoiseBuffer == null || scaleNoiseBuffer.length < size) {
                scaleNoiseBuffer = new double[size];
            }
            return scaleNoiseBuffer;
        }

        private double[] ensureDepthNoiseBuffer(int size) {
            if (depthNoiseBuffer == null || depthNoiseBuffer.length < size) {
                depthNoiseBuffer = new double[size];
            }
            return depthNoiseBuffer;
        }

        private double[] ensureMainNoiseBuffer(int size) {
            if (mainNoiseBuffer == null || mainNoiseBuffer.length < size) {
                mainNoiseBuffer = new double[size];
            }
            return mainNoiseBuffer;
        }

        private double[] ensureMinLimitNoiseBuffer(int size) {
            if (minLimitNoiseBuffer == null || minLimitNoiseBuffer.length < size) {
                minLimitNoiseBuffer = new double[size];
            }
            return minLimitNoiseBuffer;
        }

        private double[] ensureMaxLimitNoiseBuffer(int size) {
            if (maxLimitNoiseBuffer == null || maxLimitNoiseBuffer.length < size) {
                maxLimitNoiseBuffer = new double[size];
            }
            return maxLimitNoiseBuffer;
        }
    }

    @Override
    public void func_225551_a_(WorldGenRegion region, IChunk chunkIn) {
    }

    @Override
    public void func_225550_a_(BiomeManager biomeManager, IChunk chunk, GenerationStage.Carving stage) {
        // Carving happens only in the AIR stage. Every other stage leaves the chunk unchanged.
        if (stage == GenerationStage.Carving.AIR) {
            caveGenerator.carveChunk(chunk, chunk.func_76632_l().field_77276_a, chunk.func_76632_l().field_77275_b);
        }
    }

    @Override
    public void func_202092_b(WorldGenRegion region) {
        int chunkX = region.func_201679_a();
        int chunkZ = region.func_201680_b();

        // This seed matches the one in replaceBlocksForBiome. The same Random goes through the
        // next three calls in turn, so any draws by one shift what the next one sees.
        Random random = new Random(seed);
        long xSeed = random.nextLong() / 2L * 2L + 1L;
        long zSeed = random.nextLong() / 2L * 2L + 1L;
        random.setSeed(chunkX * xSeed + chunkZ * zSeed ^ seed);

        BetaStructureDirector.prepareStructures(region, chunkX, chunkZ, random);
        populateHelper.populate(region, chunkX, chunkZ, random, this, betaBiomeProvider);
        BetaStructureDirector.placeStructures(region, chunkX, chunkZ, random);
        // The stronghold uses its own SharedSeedRandom, so it does not depend on the draws made
        // above.
        placeVanillaStronghold(region, chunkX, chunkZ);
    }

    private void placeVanillaStronghold(WorldGenRegion region, int chunkX, int chunkZ) {
        // Nothing is placed if the region or func_201672_e is null, if func_76089_r is false, or
        // if the provider's func_205004_a rejects Feature.field_202335_m.
        if (region == null
            || region.func_201672_e() == null
            || !region.func_201672_e().func_72912_H().func_76089_r()
            || !betaBiomeProvider.func_205004_a(Feature.field_202335_m)) {
            return;
        }

        SharedSeedRandom structureRandom = new SharedSeedRandom();
        // The seed comes from the region's func_72905_C and the block corner of the chunk. It is
        // then varied by index 0 and the UNDERGROUND_STRUCTURES ordinal.
        long decorationSeed = structureRandom.func_202424_a(region.func_72905_C(), chunkX * 16, chunkZ * 16);
        structureRandom.func_202426_b(decorationSeed, 0, GenerationStage.Decoration.UNDERGROUND_STRUCTURES.ordinal());
        Feature.field_202335_m
            .func_225566_b_(IFeatureConfig.field_202429_e)
            .func_222734_a(region, this, structureRandom, new BlockPos(chunkX * 16, 0, chunkZ * 16));
    }

    /**
     * Rebuilds the whole 425-node grid on each call. It reads only the lower-corner node of the
     * column's cell, with no interpolation. Example: if node 9 is the highest positive node, the
     * result is 79. If no node is positive, the result is SEA_LEVEL. The heightmap type does not
     * change the result.
     */
    @Override
    public int func_222529_a(int x, int z, Heightmap.Type heightmapType) {
        // Shifts and masks floor negative coordinates: x -1 gives chunk -1 and localX 15.
        int chunkX = x >> 4;
        int chunkZ = z >> 4;
        double[] localField = initializeNoiseField(null, chunkX * HORIZONTAL_CELLS, 0, chunkZ * HORIZONTAL_CELLS, NODE_XZ, NODE_Y, NODE_XZ);
        int localX = x & 15;
        int localZ = z & 15;
        int cellX = localX >> 2;
        int cellZ = localZ >> 2;

        for (int y = WORLD_HEIGHT - 1; y >= 0; y--) {
            int coarseY = y >> 3;
            coarseY = MathHelper.func_76125_a(coarseY, 0, NODE_Y - 1);
            double density = localField[noiseIndex(cellX, coarseY, cellZ, NODE_XZ, NODE_Y)];
            if (density > 0.0D) {
                return y;
            }
        }

        return SEA_LEVEL;
    }
}
