/*
 * Decorates one chunk of a generation region after its terrain exists: populate reads a single
 * biome type near the chunk centre and then runs, in a fixed order, lakes, clay patches, ore
 * veins, trees, surface plants, mushrooms, reeds, pumpkins, cacti, one-block springs and a final
 * snow pass. Every step draws from the one Random handed to populate, so the order and the number
 * of draws fix the outcome for a given stream, and inserting or moving a draw shifts every feature
 * after it. Most surface features pick columns at base + nextInt(16) + 8, a 16x16 square offset
 * eight blocks from the chunk origin. Lakes are the only feature that consults the village
 * protection context built at the start. Tree counts also read a noise field that the constructor
 * builds once from the world seed.
 */
package beta.worldgen;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.TickPriority;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.gen.WorldGenRegion;

public class BetaPopulate {
    /**
     * Eight-octave noise sampled once per chunk by getTreeCount; because it is built once from the
     * seed, every chunk of the same world reads the same field.
     */
    private final BetaNoiseGeneratorOctaves treeCountNoise;
    private final long seed;

    public BetaPopulate(long seed) {
        this.seed = seed;
        // The noise gets its own Random seeded from the world seed, so sampling it never consumes
        // draws from the per-chunk stream that populate receives.
        this.treeCountNoise = new BetaNoiseGeneratorOctaves(new Random(seed), 8);
    }

    public void populate(WorldGenRegion region, int chunkX, int chunkZ, Random random, BetaChunkGenerator generator, BetaBiomeProvider biomeProvider) {
        int baseX = chunkX * 16;
        int baseZ = chunkZ * 16;
        // The biome is read once, at the chunk centre, and every biome-dependent count below uses
        // it, even for features landing in the offset square.
        BetaBiomeType biome = biomeProvider.getBetaBiomeType(baseX + 8, baseZ + 8);
        ClusterConfig debugVillage = BetaStructureDirector.ABANDONED_VILLAGE_DEBUG;
        // Built once per chunk and passed only to the two generateLake calls; no other feature
        // checks it.
        VillageProtection.ProtectionContext villageProtection =
            VillageProtection.forChunk(region, chunkX, chunkZ, debugVillage, BetaStructureDirector.ABANDONED_VILLAGE_PALETTE);

        // One chunk in four tries a Blocks.field_150355_j lake. The three position draws (x, y, z,
        // left to right) happen before generateLake makes its own draws.
        if (random.nextInt(4) == 0) {
            generateLake(region, random,
                new BlockPos(baseX + random.nextInt(16) + 8, random.nextInt(128), baseZ + random.nextInt(16) + 8),
                Blocks.field_150355_j.func_176223_P(), villageProtection);
        }

        if (random.nextInt(8) == 0) {
            // Nested bound biases the height low: the inner draw gives a bound of 8 to 127, so an
            // inner result of 0 limits y to 0..7.
            int y = random.nextInt(random.nextInt(120) + 8);
            // Below 64 the lake is always tried; at 64 or above only one time in ten. The
            // nextInt(10) is drawn only when y >= 64 because of the short-circuit, so the stream
            // length depends on y.
            if (y < 64 || random.nextInt(10) == 0) {
                generateLake(region, random,
                    new BlockPos(baseX + random.nextInt(16) + 8, y, baseZ + random.nextInt(16) + 8),
                    Blocks.field_150353_l.func_176223_P(), villageProtection);
            }
        }

        // Ten clay attempts with offsets 0..15 and no +8; generateClayDeposit adds its own
        // eight-block shift when it shapes the deposit.
        for (int i = 0; i < 10; i++) {
            int x = baseX + random.nextInt(16);
            int y = random.nextInt(128);
            int z = baseZ + random.nextInt(16);
            generateClayDeposit(region, random, new BlockPos(x, y, z), 32);
        }

        // Arguments after the block are vein size, veins per chunk, and the start-height range
        // [minY, maxY); for example field_150366_p below gets 20 veins of size 8 starting at
        // heights 0..63.
        generateOre(region, random, baseX, baseZ, Blocks.field_150346_d.func_176223_P(), 32, 20, 0, 128);
        generateOre(region, random, baseX, baseZ, Blocks.field_150351_n.func_176223_P(), 32, 10, 0, 128);
        generateOre(region, random, baseX, baseZ, Blocks.field_150365_q.func_176223_P(), 16, 20, 0, 128);
        generateOre(region, random, baseX, baseZ, Blocks.field_150366_p.func_176223_P(), 8, 20, 0, 64);
        generateOre(region, random, baseX, baseZ, Blocks.field_150352_o.func_176223_P(), 8, 2, 0, 32);
        generateOre(region, random, baseX, baseZ, Blocks.field_150450_ax.func_176223_P(), 7, 8, 0, 16);
        generateOre(region, random, baseX, baseZ, Blocks.field_150482_ag.func_176223_P(), 7, 1, 0, 16);
        // A maxY of 33 lets these veins start at heights 0..32.
        generateOre(region, random, baseX, baseZ, Blocks.field_150412_bA.func_176223_P(), 4, 1, 0, 33);
        generateLapis(region, random, baseX, baseZ);

        // Each tree stands on the WORLD_SURFACE height of a random column in the offset square,
        // with its root at that height and the soil block just below it.
        int treeCount = getTreeCount(random, baseX, baseZ, biome);
        for (int i = 0; i < treeCount; i++) {
            int x = baseX + random.nextInt(16) + 8;
            int z = baseZ + random.nextInt(16) + 8;
            int y = region.func_201676_a(Heightmap.Type.WORLD_SURFACE, x, z);
            BlockPos root = new BlockPos(x, y, z);
            BlockPos soil = root.func_177977_b();
            Block soilBlock = region.func_180495_p(soil).func_177230_c();
            // Checks the four horizontal neighbours of the soil block against
            // Blocks.field_150355_j; any match blocks the tree.
            boolean nearWater = region.func_180495_p(soil.func_177978_c()).func_177230_c() == Blocks.field_150355_j
                || region.func_180495_p(soil.func_177968_d()).func_177230_c() == Blocks.field_150355_j
                || region.func_180495_p(soil.func_177974_f()).func_177230_c() == Blocks.field_150355_j
                || region.func_180495_p(soil.func_177976_e()).func_177230_c() == Blocks.field_150355_j;
            // Trees grow only on field_196658_i or field_150346_d soil. A rejected spot is not
            // retried, so the placed count can fall short of treeCount.
            if ((soilBlock == Blocks.field_196658_i || soilBlock == Blocks.field_150346_d) && !nearWater) {
                BetaTreeGenerator.generate(region, random, root, biome);
            }
        }

        // Biomes not named in this chain keep 0; only SEASONAL_FOREST and PLAINS get one
        // placePlant call.
        int dandelions = 0;
        if (biome == BetaBiomeType.FOREST) dandelions = 0;
        if (biome == BetaBiomeType.SEASONAL_FOREST) dandelions = 1;
        if (biome == BetaBiomeType.TAIGA) dandelions = 0;
        if (biome == BetaBiomeType.PLAINS) dandelions = 1;
        if (biome == BetaBiomeType.SAVANNA) dandelions = 0;
        if (biome == BetaBiomeType.SHRUBLAND) dandelions = 0;
        for (int i = 0; i < dandelions; i++) {
            placePlant(region, baseX, baseZ, random, Blocks.field_196605_bc.func_176223_P(), 128);
        }

        // Biomes not listed here, DESERT among them, place none of this plant.
        int grassCount = 0;
        if (biome == BetaBiomeType.FOREST) grassCount = 5;
        if (biome == BetaBiomeType.RAINFOREST) grassCount = 14;
        if (biome == BetaBiomeType.SEASONAL_FOREST) grassCount = 5;
        if (biome == BetaBiomeType.TAIGA) grassCount = 3;
        if (biome == BetaBiomeType.PLAINS) grassCount = 14;
        if (biome == BetaBiomeType.SAVANNA) grassCount = 4;
        if (biome == BetaBiomeType.SHRUBLAND) grassCount = 4;
        if (biome == BetaBiomeType.TUNDRA) grassCount = 1;
        for (int i = 0; i < grassCount; i++) {
            net.minecraft.block.BlockState plant = Blocks.field_150349_c.func_176223_P();
            // Inside RAINFOREST, two picks in three switch to field_196554_aH. The nextInt(3) is
            // drawn only in that biome, because of the short-circuit.
            if (biome == BetaBiomeType.RAINFOREST && random.nextInt(3) != 0) {
                plant = Blocks.field_196554_aH.func_176223_P();
            }
            placePlant(region, baseX, baseZ, random, plant, 128);
        }

        // Only DESERT gets these two calls; canPlacePlantOn lets field_196555_aI stand only on
        // field_150354_m.
        int deadBushes = biome == BetaBiomeType.DESERT ? 2 : 0;
        for (int i = 0; i < deadBushes; i++) {
            placePlant(region, baseX, baseZ, random, Blocks.field_196555_aI.func_176223_P(), 128);
        }

        if (random.nextInt(16) == 0) {
            placePlant(region, baseX, baseZ, random, Blocks.field_196606_bd.func_176223_P(), 128);
        }

        // Mushroom patches: one chunk in four for the first block and one in eight for the second,
        // each a single call that can place several blocks.
        if (random.nextInt(4) == 0) {
            placeMushroomBetaLike(region, baseX, baseZ, random, Blocks.field_150338_P.func_176223_P());
        }

        if (random.nextInt(8) == 0) {
            placeMushroomBetaLike(region, baseX, baseZ, random, Blocks.field_150337_Q.func_176223_P());
        }

        // Two reed attempts in every chunk, whatever the biome; placeReed itself demands
        // field_150355_j next to the soil.
        for (int i = 0; i < 2; i++) {
            placeReed(region, baseX, baseZ, random);
        }

        if (random.nextInt(32) == 0) {
            placePumpkin(region, baseX, baseZ, random);
        }

        int cacti = biome == BetaBiomeType.DESERT ? 3 : 0;
        for (int i = 0; i < cacti; i++) {
            placeCactus(region, baseX, baseZ, random);
        }

        // Fifty attempts for field_150355_j with a single nested height draw, then twenty for
        // field_150353_l with the doubly nested draw that keeps them lower.
        for (int i = 0; i < 50; i++) {
            placeLiquidSpring(region, baseX, baseZ, random, Blocks.field_150355_j.func_176223_P(), false);
        }

        for (int i = 0; i < 20; i++) {
            placeLiquidSpring(region, baseX, baseZ, random, Blocks.field_150353_l.func_176223_P(), true);
        }

        // Runs last, so its MOTION_BLOCKING heights already include the trees and plants placed
        // above.
        freezeAndSnow(region, biomeProvider, chunkX, chunkZ);
    }

    /**
     * Draws nextDouble and nextInt(10) for every biome, so the stream advances the same way
     * whatever the biome. Noise 16 gives (16/8 + 4 + 4 * r) / 3; with r = 0.5 that is 8/3, cut to
     * 2, and FOREST then adds 5 for 7 trees. Noise -40 with r = 0.5 gives 1/3, which becomes 0.
     */
    private int getTreeCount(Random random, int baseX, int baseZ, BetaBiomeType biome) {
        // Coordinates are halved before sampling, so the noise changes over twice the block
        // distance.
        double scale = 0.5D;
        int noiseTrees = (int)((treeCountNoise.sample2D(baseX * scale, baseZ * scale) / 8.0D + random.nextDouble() * 4.0D + 4.0D) / 3.0D);
        int trees = 0;
        // A one-in-ten bonus tree; SAVANNA, SHRUBLAND and any unlisted biome get only this 0 or 1.
        if (random.nextInt(10) == 0) trees++;
        if (biome == BetaBiomeType.FOREST) trees += noiseTrees + 5;
        if (biome == BetaBiomeType.RAINFOREST) trees += noiseTrees + 5;
        if (biome == BetaBiomeType.SEASONAL_FOREST) trees += noiseTrees + 2;
        if (biome == BetaBiomeType.TAIGA) trees += noiseTrees + 5;
        // Subtracting 20 outweighs the bonus, so after the clamp these three biomes always return
        // 0.
        if (biome == BetaBiomeType.DESERT) trees -= 20;
        if (biome == BetaBiomeType.TUNDRA) trees -= 20;
        if (biome == BetaBiomeType.PLAINS) trees -= 20;
        return Math.max(0, trees);
    }

    /**
     * The loop runs once. The height is the sum of two nextInt(16) draws, 0..30, most often near
     * 15. The span passed to generateOre is exactly one block, so nextInt(1) yields 0 and the vein
     * starts at y.
     */
    private void generateLapis(WorldGenRegion world, Random random, int baseX, int baseZ) {
        for (int i = 0; i < 1; i++) {
            int y = random.nextInt(16) + random.nextInt(16);
            generateOre(world, random, baseX, baseZ, Blocks.field_150369_x.func_176223_P(), 6, 1, y, y + 1);
        }
    }

    private void scheduleFluid(WorldGenRegion world, BlockPos pos, net.minecraft.block.BlockState fluidStateBlock) {
        // A state whose func_204520_s result reports true from func_206888_e is skipped. Otherwise
        // the fluid from func_206886_c is queued on func_205219_F_ through func_205362_a, with
        // argument 1 and TickPriority.NORMAL.
        net.minecraft.fluid.IFluidState fluidState = fluidStateBlock.func_204520_s();
        if (fluidState.func_206888_e()) {
            return;
        }
        net.minecraft.fluid.Fluid fluid = fluidState.func_206886_c();
        world.func_205219_F_().func_205362_a(pos, fluid, 1, TickPriority.NORMAL);
    }

    /**
     * Shapes each vein as a line segment centred on a random start point and sweeps a chain of
     * size + 1 spheres along it. Only blocks that are Blocks.field_150348_b are replaced, so veins
     * never fill open cells. Callers pass sizes 4 to 32. The start is chunk-local in x and z, but
     * the segment and the spheres can reach a few blocks past the chunk edge.
     */
    private void generateOre(WorldGenRegion world, Random random, int baseX, int baseZ, net.minecraft.block.BlockState ore, int size, int count, int minY, int maxY) {
        for (int i = 0; i < count; i++) {
            double startX = baseX + random.nextInt(16);
            // Math.max keeps the bound at least 1 when the range is empty.
            double startY = minY + random.nextInt(Math.max(1, maxY - minY));
            double startZ = baseZ + random.nextInt(16);
            // The angle lies in [0, PI); the two ends sit at plus and minus sin/cos of it times
            // size/8. For size 8 the segment is 2 blocks long, for size 32 it is 8.
            float angle = random.nextFloat() * (float)Math.PI;
            double endX = startX + Math.sin(angle) * size / 8.0D;
            double endX2 = startX - Math.sin(angle) * size / 8.0D;
            double endZ = startZ + Math.cos(angle) * size / 8.0D;
            double endZ2 = startZ - Math.cos(angle) * size / 8.0D;
            // Each end ends up 0 to 2 blocks below the start height, chosen separately, so veins
            // tilt slightly downward.
            double endY = startY + random.nextInt(3) - 2.0D;
            double endY2 = startY + random.nextInt(3) - 2.0D;

            for (int step = 0; step <= size; step++) {
                double cx = endX + (endX2 - endX) * step / size;
                double cy = endY + (endY2 - endY) * step / size;
                double cz = endZ + (endZ2 - endZ) * step / size;
                // radius is in [0, size/16). The sine term is 0 at both ends and 1 in the middle,
                // so the diameter ranges from 1 at the tips up to 2 * radius + 1 mid-way; for size
                // 8 that stays below 2 blocks.
                double radius = random.nextDouble() * size / 16.0D;
                double horizontal = (Math.sin(step * Math.PI / size) + 1.0D) * radius + 1.0D;
                int minX = (int)Math.floor(cx - horizontal / 2.0D);
                int minY2 = (int)Math.floor(cy - horizontal / 2.0D);
                int minZ = (int)Math.floor(cz - horizontal / 2.0D);
                int maxX = (int)Math.floor(cx + horizontal / 2.0D);
                int maxY2 = (int)Math.floor(cy + horizontal / 2.0D);
                int maxZ = (int)Math.floor(cz + horizontal / 2.0D);

                for (int x = minX; x <= maxX; x++) {
                    double dx = (x + 0.5D - cx) / (horizontal / 2.0D);
                    // The test builds up one axis at a time, so x columns and then y rows outside
                    // the unit sphere are skipped before the inner loops run.
                    if (dx * dx >= 1.0D) {
                        continue;
                    }

                    for (int y = minY2; y <= maxY2; y++) {
                        double dy = (y + 0.5D - cy) / (horizontal / 2.0D);
                        if (dx * dx + dy * dy >= 1.0D) {
                            continue;
                        }

                        for (int z = minZ; z <= maxZ; z++) {
                            double dz = (z + 0.5D - cz) / (horizontal / 2.0D);
                            if (dx * dx + dy * dy + dz * dz >= 1.0D) {
                                continue;
                            }

                            BlockPos pos = new BlockPos(x, y, z);
                            if (world.func_180495_p(pos).func_177230_c() == Blocks.field_150348_b) {
                                world.func_180501_a(pos, ore, 18);
                            }
                        }
                    }
                }
            }
        }
    }

    private void generateLake(WorldGenRegion world, Random random, BlockPos pos, net.minecraft.block.BlockState liquid,
                              VillageProtection.ProtectionContext villageProtection) {
        // The given position is the lake centre; subtracting 8 moves to the corner of the 16x16
        // footprint.
        int x = pos.func_177958_n() - 8;
        int y = pos.func_177956_o();
        int z = pos.func_177952_p() - 8;

        // Descends the corner column (x, z), not the centre, while it is air, stopping at 0.
        while (y > 0 && world.func_180495_p(new BlockPos(x, y, z)).isAir(world, new BlockPos(x, y, z))) {
            y--;
        }

        // Lowering by four puts mask layers 0..3 below the found surface and 4..7 above it; a
        // result of 4 or less abandons the lake.
        y -= 4;
        if (y <= 4) {
            return;
        }

        // 16 x 16 x 8 carve mask, indexed as (dx * 16 + dz) * 8 + dy
        boolean[] carve = new boolean[16 * 16 * 8];
        // Four to seven ellipsoids are merged into the mask. Their centres are placed so each fits
        // inside cells 1..14 horizontally. With sizeX 9, centerX falls in [5.5, 10.5), so the
        // ellipsoid spans about 1..15.
        int ellipsoids = random.nextInt(4) + 4;
        for (int e = 0; e < ellipsoids; e++) {
            double sizeX = random.nextDouble() * 6.0D + 3.0D;
            double sizeY = random.nextDouble() * 4.0D + 2.0D;
            double sizeZ = random.nextDouble() * 6.0D + 3.0D;
            double centerX = random.nextDouble() * (16.0D - sizeX - 2.0D) + 1.0D + sizeX / 2.0D;
            double centerY = random.nextDouble() * (8.0D - sizeY - 4.0D) + 2.0D + sizeY / 2.0D;
            double centerZ = random.nextDouble() * (16.0D - sizeZ - 2.0D) + 1.0D + sizeZ / 2.0D;

            // The loops leave the outer shell (dx or dz at 0 or 15, dy at 0 or 7) uncarved, so the
            // boundary pass always finds a ring of solid cells to check around every carved cell.
            for (int dx = 1; dx < 15; dx++) {
                for (int dz = 1; dz < 15; dz++) {
                    for (int dy = 1; dy < 7; dy++) {
                        double nx = (dx - centerX) / (sizeX / 2.0D);
                        double ny = (dy - centerY) / (sizeY / 2.0D);
                        double nz = (dz - centerZ) / (sizeZ / 2.0D);
                        if (nx * nx + ny * ny + nz * nz < 1.0D) {
                            carve[(dx * 16 + dz) * 8 + dy] = true;
                        }
                    }
                }
            }
        }

        // A null or empty context skips this check. Otherwise any carved cell whose column is
        // protected cancels the whole lake before anything is written; height is ignored.
        if (villageProtection != null && !villageProtection.isEmpty()) {
            for (int dx = 0; dx < 16; dx++) {
                for (int dz = 0; dz < 16; dz++) {
                    for (int dy = 0; dy < 8; dy++) {
                        if (carve[(dx * 16 + dz) * 8 + dy] && villageProtection.isProtected(x + dx, z + dz)) {
                            VillageDebug.log("skip {} lake at ({}, {}, {}) because it intersects protected village footprint", liquid.func_177230_c().getRegistryName(), pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
                            return;
                        }
                    }
                }
            }
        }

        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                for (int dy = 0; dy < 8; dy++) {
                    // A boundary cell is uncarved but shares a face with a carved cell. The bounds
                    // checks keep neighbour indices inside the 16 x 16 x 8 mask.
                    boolean boundary = !carve[(dx * 16 + dz) * 8 + dy] && ((dx < 15 && carve[((dx + 1) * 16 + dz) * 8 + dy]) || (dx > 0 && carve[((dx - 1) * 16 + dz) * 8 + dy]) || (dz < 15 && carve[(dx * 16 + (dz + 1)) * 8 + dy]) || (dz > 0 && carve[(dx * 16 + (dz - 1)) * 8 + dy]) || (dy < 7 && carve[(dx * 16 + dz) * 8 + dy + 1]) || (dy > 0 && carve[(dx * 16 + dz) * 8 + dy - 1]));
                    if (boundary) {
                        BlockPos testPos = new BlockPos(x + dx, y + dy, z + dz);
                        net.minecraft.block.BlockState state = world.func_180495_p(testPos);
                        net.minecraft.block.Block block = state.func_177230_c();
                        // Above the liquid line a boundary cell whose material reports
                        // func_76224_d aborts. Below it, any boundary block other than the three
                        // listed ground blocks or the lake's own block aborts. Because every check
                        // finishes before the fill loop, a lake is placed whole or not at all.
                        if (dy >= 4 && state.func_185904_a().func_76224_d()) {
                            return;
                        }
                        if (dy < 4 && block != Blocks.field_150348_b && block != Blocks.field_150346_d && block != Blocks.field_196658_i && block != liquid.func_177230_c()) {
                            return;
                        }
                    }
                }
            }
        }

        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                for (int dy = 0; dy < 8; dy++) {
                    if (carve[(dx * 16 + dz) * 8 + dy]) {
                        BlockPos setPos = new BlockPos(x + dx, y + dy, z + dz);
                        // Carved cells in the lower four layers take the liquid; those above are
                        // set to field_150350_a, leaving an open basin over the surface line.
                        net.minecraft.block.BlockState placed = dy >= 4 ? Blocks.field_150350_a.func_176223_P() : liquid;
                        world.func_180501_a(setPos, placed, 18);
                        // Only the liquid cells are passed to scheduleFluid.
                        if (placed.func_177230_c() != Blocks.field_150350_a) {
                            scheduleFluid(world, setPos, placed);
                        }
                    }
                }
            }
        }
    }

    /**
     * Tries up to 32 random columns and stops at the first success, so each call places at most
     * one block. The spot is the WORLD_SURFACE height, which must be above 0 and below maxY, must
     * be air, and must pass canPlacePlantOn for the block beneath.
     */
    private void placePlant(WorldGenRegion world, int baseX, int baseZ, Random random, net.minecraft.block.BlockState plant, int maxY) {
        for (int tries = 0; tries < 32; tries++) {
            int x = baseX + random.nextInt(16) + 8;
            int z = baseZ + random.nextInt(16) + 8;
            int surfaceY = world.func_201676_a(Heightmap.Type.WORLD_SURFACE, x, z);
            if (surfaceY <= 0 || surfaceY >= maxY) {
                continue;
            }

            BlockPos pos = new BlockPos(x, surfaceY, z);
            BlockPos below = pos.func_177977_b();
            if (world.func_180495_p(pos).isAir(world, pos) && canPlacePlantOn(world.func_180495_p(below).func_177230_c(), plant.func_177230_c())) {
                world.func_180501_a(pos, plant, 18);
                return;
            }
        }
    }

    /**
     * Picks one origin at any height 0..127 and makes 64 scattered tries around it. There is no
     * early return, so one call can place many mushrooms.
     */
    private void placeMushroomBetaLike(WorldGenRegion world, int baseX, int baseZ, Random random, net.minecraft.block.BlockState mushroom) {
        int originX = baseX + random.nextInt(16) + 8;
        int originY = random.nextInt(128);
        int originZ = baseZ + random.nextInt(16) + 8;

        for (int tries = 0; tries < 64; tries++) {
            // Each offset is a difference of two draws: -7..7 horizontally and -3..3 vertically,
            // clustered toward the origin.
            BlockPos pos = new BlockPos(originX + random.nextInt(8) - random.nextInt(8), originY + random.nextInt(4) - random.nextInt(4), originZ + random.nextInt(8) - random.nextInt(8));
            if (canPlaceMushroomBetaLike(world, pos)) {
                world.func_180501_a(pos, mushroom, 18);
            }
        }
    }

    private boolean canPlaceMushroomBetaLike(WorldGenRegion world, BlockPos pos) {
        // Rejects heights outside 0..127 and occupied cells; a func_201696_r value of 13 or more
        // also rejects, and the block below must report true from func_200015_d.
        if (pos.func_177956_o() < 0 || pos.func_177956_o() >= 128 || !world.func_180495_p(pos).isAir(world, pos)) {
            return false;
        }
        if (world.func_201696_r(pos) >= 13) {
            return false;
        }
        BlockPos belowPos = pos.func_177977_b();
        net.minecraft.block.BlockState belowState = world.func_180495_p(belowPos);
        return belowState.func_200015_d(world, belowPos);
    }

    private boolean canPlacePlantOn(net.minecraft.block.Block below, net.minecraft.block.Block plant) {
        // field_196555_aI is the only plant with its own soil rule; every other plant passed in
        // needs field_196658_i or field_150346_d.
        if (plant == Blocks.field_196555_aI) {
            return below == Blocks.field_150354_m;
        }
        return below == Blocks.field_196658_i || below == Blocks.field_150346_d;
    }

    private void placeReed(WorldGenRegion world, int baseX, int baseZ, Random random) {
        int startX = baseX + random.nextInt(16) + 8;
        int startZ = baseZ + random.nextInt(16) + 8;
        // The height is read once at the start column and reused for every try, even on
        // neighbouring columns. On uneven ground a try can therefore land inside terrain (skipped
        // as non-air) or above it (failing the soil check).
        int startY = world.func_201676_a(Heightmap.Type.WORLD_SURFACE, startX, startZ);

        for (int tries = 0; tries < 5; tries++) {
            int x = startX + random.nextInt(4) - random.nextInt(4);
            int z = startZ + random.nextInt(4) - random.nextInt(4);
            int y = startY;
            BlockPos pos = new BlockPos(x, y, z);
            if (!world.func_180495_p(pos).isAir(world, pos)) {
                continue;
            }

            BlockPos soilPos = pos.func_177977_b();
            net.minecraft.block.Block soil = world.func_180495_p(soilPos).func_177230_c();
            boolean waterAdjacent = world.func_180495_p(soilPos.func_177976_e()).func_177230_c() == Blocks.field_150355_j
                || world.func_180495_p(soilPos.func_177974_f()).func_177230_c() == Blocks.field_150355_j
                || world.func_180495_p(soilPos.func_177978_c()).func_177230_c() == Blocks.field_150355_j
                || world.func_180495_p(soilPos.func_177968_d()).func_177230_c() == Blocks.field_150355_j;
            // The soil must be one of four blocks and have field_150355_j on at least one
            // horizontal side.
            if (!waterAdjacent || (soil != Blocks.field_196658_i && soil != Blocks.field_150346_d && soil != Blocks.field_150354_m && soil != Blocks.field_196608_cF)) {
                continue;
            }

            // Height 1 or 2. The second layer rests on the first, and field_196608_cF counts as
            // valid ground, so stacking passes the below-check.
            int height = 1 + random.nextInt(2);
            for (int i = 0; i < height; i++) {
                BlockPos reedPos = pos.func_177981_b(i);
                net.minecraft.block.Block below = world.func_180495_p(reedPos.func_177977_b()).func_177230_c();
                if ((below == Blocks.field_196658_i || below == Blocks.field_150346_d || below == Blocks.field_150354_m || below == Blocks.field_196608_cF)
                    && world.func_180495_p(reedPos).isAir(world, reedPos)) {
                    world.func_180501_a(reedPos, Blocks.field_196608_cF.func_176223_P(), 18);
                }
            }
            // Returns after the first try that passes the soil tests, even if no layer was
            // written.
            return;
        }
    }

    /**
     * Up to 64 random cells at heights 0..127; the first air cell with field_196658_i beneath gets
     * one block, then the method returns.
     */
    private void placePumpkin(WorldGenRegion world, int baseX, int baseZ, Random random) {
        for (int tries = 0; tries < 64; tries++) {
            int x = baseX + random.nextInt(16) + 8;
            int z = baseZ + random.nextInt(16) + 8;
            int y = random.nextInt(128);
            BlockPos pos = new BlockPos(x, y, z);
            if (world.func_180495_p(pos).isAir(world, pos)) {
                net.minecraft.block.Block below = world.func_180495_p(pos.func_177977_b()).func_177230_c();
                if (below == Blocks.field_196658_i) {
                    world.func_180501_a(pos, Blocks.field_196625_cS.func_176223_P(), 18);
                    return;
                }
            }
        }
    }

    private void placeCactus(WorldGenRegion world, int baseX, int baseZ, Random random) {
        for (int tries = 0; tries < 20; tries++) {
            int x = baseX + random.nextInt(16) + 8;
            int z = baseZ + random.nextInt(16) + 8;
            int y = random.nextInt(128);
            BlockPos pos = new BlockPos(x, y, z);
            if (!world.func_180495_p(pos).isAir(world, pos)) {
                continue;
            }
            if (world.func_180495_p(pos.func_177977_b()).func_177230_c() != Blocks.field_150354_m) {
                continue;
            }
            // All four horizontal neighbours must be air, but only at the base layer; higher
            // layers are checked just for being air themselves.
            if (!world.func_180495_p(pos.func_177976_e()).isAir(world, pos.func_177976_e())
                || !world.func_180495_p(pos.func_177974_f()).isAir(world, pos.func_177974_f())
                || !world.func_180495_p(pos.func_177978_c()).isAir(world, pos.func_177978_c())
                || !world.func_180495_p(pos.func_177968_d()).isAir(world, pos.func_177968_d())) {
                continue;
            }

            // Height 1 to 3. A non-air layer is skipped while the layers above it are still tried,
            // and the method returns after the first accepted base.
            int height = 1 + random.nextInt(3);
            for (int i = 0; i < height; i++) {
                BlockPos cactusPos = pos.func_177981_b(i);
                if (world.func_180495_p(cactusPos).isAir(world, cactusPos)) {
                    world.func_180501_a(cactusPos, Blocks.field_150434_aF.func_176223_P(), 18);
                }
            }
            return;
        }
    }

    private void placeLiquidSpring(WorldGenRegion world, int baseX, int baseZ, Random random, net.minecraft.block.BlockState liquid, boolean nestedHeight) {
        int x = baseX + random.nextInt(16) + 8;
        int z = baseZ + random.nextInt(16) + 8;
        int y;

        if (nestedHeight) {
            // The doubly nested draw skews heights lower than the single one. With inner draws of
            // 0 and 0 the height is nextInt(8), 0..7; the largest possible is 126.
            y = random.nextInt(random.nextInt(random.nextInt(112) + 8) + 8);
        }
        else {
            y = random.nextInt(random.nextInt(120) + 8);
        }

        BlockPos pos = new BlockPos(x, y, z);
        // The cell and the blocks directly above and below must all be field_150348_b.
        if (world.func_180495_p(pos).func_177230_c() != Blocks.field_150348_b) {
            return;
        }
        if (world.func_180495_p(pos.func_177984_a()).func_177230_c() != Blocks.field_150348_b) {
            return;
        }
        if (world.func_180495_p(pos.func_177977_b()).func_177230_c() != Blocks.field_150348_b) {
            return;
        }

        int solid = 0;
        int air = 0;
        net.minecraft.block.Block[] neighbors = new net.minecraft.block.Block[] {
            world.func_180495_p(pos.func_177976_e()).func_177230_c(),
            world.func_180495_p(pos.func_177974_f()).func_177230_c(),
            world.func_180495_p(pos.func_177978_c()).func_177230_c(),
            world.func_180495_p(pos.func_177968_d()).func_177230_c()
        };
        // A neighbour that is neither block counts in neither tally, so it makes the 3-and-1 test
        // fail.
        for (net.minecraft.block.Block b : neighbors) {
            if (b == Blocks.field_150348_b) {
                solid++;
            }
            if (b == Blocks.field_150350_a) {
                air++;
            }
        }

        // Exactly three of the four sides must be field_150348_b and one field_150350_a. For
        // example, three matching sides and one open side places the block; two open sides does
        // not.
        if (solid == 3 && air == 1) {
            world.func_180501_a(pos, liquid, 18);
            scheduleFluid(world, pos, liquid);
        }
    }

    private void generateClayDeposit(WorldGenRegion world, Random random, BlockPos pos, int size) {
        net.minecraft.block.BlockState originState = world.func_180495_p(pos);
        // Falls back one block down; if neither the position nor the block below is
        // Blocks.field_150355_j, no deposit is made. pos stays lowered for the shape below.
        if (originState.func_177230_c() != Blocks.field_150355_j) {
            pos = pos.func_177977_b();
            originState = world.func_180495_p(pos);
            if (originState.func_177230_c() != Blocks.field_150355_j) {
                return;
            }
        }

        float angle = random.nextFloat() * (float)Math.PI;
        // The deposit's centre is shifted by +8 in x and z from the tested position. For size 32
        // each end lies 4 blocks from that centre along the angle.
        double startX = pos.func_177958_n() + 8 + Math.sin(angle) * size / 8.0D;
        double endX = pos.func_177958_n() + 8 - Math.sin(angle) * size / 8.0D;
        double startZ = pos.func_177952_p() + 8 + Math.cos(angle) * size / 8.0D;
        double endZ = pos.func_177952_p() + 8 - Math.cos(angle) * size / 8.0D;
        // Each end is 0 to 2 blocks below the tested height, drawn separately.
        double startY = pos.func_177956_o() + random.nextInt(3) - 2;
        double endY = pos.func_177956_o() + random.nextInt(3) - 2;

        for (int step = 0; step <= size; step++) {
            double cx = startX + (endX - startX) * step / size;
            double cy = startY + (endY - startY) * step / size;
            double cz = startZ + (endZ - startZ) * step / size;
            // radius is in [0, 2) for size 32, so sphere diameters reach up to 5 mid-way along the
            // segment and shrink to 1 at the tips.
            double radius = random.nextDouble() * size / 16.0D;
            double horizontal = (Math.sin(step * Math.PI / size) + 1.0D) * radius + 1.0D;
            int minX = (int)Math.floor(cx - horizontal / 2.0D);
            int minY = (int)Math.floor(cy - horizontal / 2.0D);
            int minZ = (int)Math.floor(cz - horizontal / 2.0D);
            int maxX = (int)Math.floor(cx + horizontal / 2.0D);
            int maxY = (int)Math.floor(cy + horizontal / 2.0D);
            int maxZ = (int)Math.floor(cz + horizontal / 2.0D);

            for (int x = minX; x <= maxX; x++) {
                double dx = (x + 0.5D - cx) / (horizontal / 2.0D);
                if (dx * dx >= 1.0D) {
                    continue;
                }
                for (int y = minY; y <= maxY; y++) {
                    double dy = (y + 0.5D - cy) / (horizontal / 2.0D);
                    if (dx * dx + dy * dy >= 1.0D) {
                        continue;
                    }
                    for (int z = minZ; z <= maxZ; z++) {
                        double dz = (z + 0.5D - cz) / (horizontal / 2.0D);
                        if (dx * dx + dy * dy + dz * dz >= 1.0D) {
                            continue;
                        }
                        BlockPos replacePos = new BlockPos(x, y, z);
                        net.minecraft.block.Block block = world.func_180495_p(replacePos).func_177230_c();
                        net.minecraft.block.Block above = world.func_180495_p(replacePos.func_177984_a()).func_177230_c();
                        // Only field_150354_m, field_150346_d or field_150435_aG with
                        // field_150355_j directly above is turned into field_150435_aG.
                        if ((block == Blocks.field_150354_m || block == Blocks.field_150346_d || block == Blocks.field_150435_aG)
                            && (above == Blocks.field_150355_j
                            || world.func_180495_p(replacePos).func_177230_c() == Blocks.field_150355_j)) {
                            world.func_180501_a(replacePos, Blocks.field_150435_aG.func_176223_P(), 18);
                        }
                    }
                }
            }
        }
    }

    private void freezeAndSnow(WorldGenRegion world, BetaBiomeProvider biomeProvider, int chunkX, int chunkZ) {
        // Covers the same offset square as the other surface features.
        int baseX = chunkX * 16 + 8;
        int baseZ = chunkZ * 16 + 8;
        // One noise value per column, read at localX * 16 + localZ, which assumes the sampler
        // fills its 16 x 16 result in that order.
        double[] snowNoise = biomeProvider.getClimateSampler().sampleSnowNoise(baseX, baseZ, 16, 16);

        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                int worldX = baseX + localX;
                int worldZ = baseZ + localZ;
                int idx = localX * 16 + localZ;
                int topY = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING, worldX, worldZ);

                // Height raises the chance of snow: topY 96 subtracts 0.15 from the noise and topY
                // 32 adds 0.15, so a noise value of 0.6 gives snow at 96 (0.45) but not at 64
                // (0.6).
                double snowValue = snowNoise[idx] - (topY - 64) / 64.0D * 0.3D;
                if (snowValue < 0.5D && topY > 0 && topY < 128) {
                    BlockPos topPos = new BlockPos(worldX, topY, worldZ);
                    if (world.func_180495_p(topPos).isAir(world, topPos)) {
                        BlockPos ground = topPos.func_177977_b();
                        net.minecraft.block.BlockState groundState = world.func_180495_p(ground);
                        net.minecraft.block.Block below = groundState.func_177230_c();
                        // Snow needs an air cell on top, ground that is not field_150432_aD, and
                        // ground whose material reports func_76220_a.
                        if (below != Blocks.field_150432_aD && groundState.func_185904_a().func_76220_a()) {
                            world.func_180501_a(topPos, Blocks.field_150433_aE.func_176223_P(), 18);
                            if (below == Blocks.field_196658_i) {
                                // On field_196658_i ground the block is also rewritten with
                                // BlockStateProperties.field_208196_w set to TRUE.
                                world.func_180501_a(ground, groundState.func_206870_a(net.minecraft.state.properties.BlockStateProperties.field_208196_w, Boolean.TRUE), 18);
                            }
                        }
                    }
                }
            }
        }
    }
}
