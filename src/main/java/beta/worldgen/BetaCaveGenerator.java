/*
 * Carves caves into a single target chunk from tunnels that may start in any chunk within 8 chunks
 * of it. carveChunk reseeds one shared Random for each source chunk from the world seed and that
 * chunk's coordinates. startCaves then decides how many cave starts the source chunk has.
 * carveTunnel walks each tunnel step by step and recurses for rooms and branches. carveEllipsoid
 * clears the part of each step's ellipsoid that lies inside the target chunk. Results depend on
 * the exact order of random draws, so reordering any draw changes every cave.
 */
package beta.worldgen;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.chunk.IChunk;

public class BetaCaveGenerator {
    /**
     * Source chunks up to 8 away on each axis are scanned, a 17 x 17 square. The same value sets
     * the default tunnel length in carveTunnel.
     */
    private static final int RANGE_CHUNKS = 8;
    private static final int WORLD_HEIGHT = 128;
    /**
     * Replaced blocks below this Y become lava instead of air.
     */
    private static final int LAVA_BELOW_Y = 10;

    private final long seed;

    public BetaCaveGenerator(long seed) {
        this.seed = seed;
    }

    public void carveChunk(IChunk chunk, int chunkX, int chunkZ) {
        Random random = new Random(this.seed);
        // Dividing by 2 and then multiplying by 2 clears the low bit, and adding 1 makes both
        // multipliers odd.
        long xSeed = random.nextLong() / 2L * 2L + 1L;
        long zSeed = random.nextLong() / 2L * 2L + 1L;
        for (int sourceX = chunkX - RANGE_CHUNKS; sourceX <= chunkX + RANGE_CHUNKS; sourceX++) {
            for (int sourceZ = chunkZ - RANGE_CHUNKS; sourceZ <= chunkZ + RANGE_CHUNKS; sourceZ++) {
                // Because + binds tighter than ^, the world seed is XORed into the whole sum, not
                // just into the Z term.
                random.setSeed(sourceX * xSeed + sourceZ * zSeed ^ this.seed);
                startCaves(random, chunk, sourceX, sourceZ, chunkX, chunkZ);
            }
        }
    }

    private void startCaves(Random random, IChunk chunk, int sourceX, int sourceZ, int chunkX, int chunkZ) {
        // The nested bounds skew the count toward small values, with a range of 0 to 39.
        int count = random.nextInt(random.nextInt(random.nextInt(40) + 1) + 1);
        // In about 14 of 15 source chunks the count is dropped to zero, but the three draws above
        // have already been consumed either way.
        if (random.nextInt(15) != 0) {
            count = 0;
        }

        for (int i = 0; i < count; i++) {
            double x = sourceX * 16 + random.nextInt(16);
            // The inner bound runs from 8 to 127, so y lies between 0 and 126 and favours low
            // values.
            double y = random.nextInt(random.nextInt(120) + 8);
            double z = sourceZ * 16 + random.nextInt(16);
            int tunnels = 1;
            // In one of four starts, a room is carved first (step -1, width 1 to 7, half vertical
            // scale). The start then gets 1 to 4 tunnels instead of 1.
            if (random.nextInt(4) == 0) {
                carveTunnel(random, chunk, chunkX, chunkZ, x, y, z, 1.0F + random.nextFloat() * 6.0F, 0.0F, 0.0F, -1, -1, 0.5D);
                tunnels += random.nextInt(4);
            }

            for (int j = 0; j < tunnels; j++) {
                float yaw = random.nextFloat() * (float) Math.PI * 2.0F;
                // Pitch lies in -0.25 to 0.25, so tunnels start almost level.
                float pitch = (random.nextFloat() - 0.5F) * 2.0F / 8.0F;
                float width = random.nextFloat() * 2.0F + random.nextFloat();
                carveTunnel(random, chunk, chunkX, chunkZ, x, y, z, width, yaw, pitch, 0, 0, 1.0D);
            }
        }
    }

    /**
     * Walks one tunnel from (x, y, z) along yaw and pitch, carving only where it overlaps the
     * target chunk. A step of -1 marks a room, and a length of 0 or less asks for a random length.
     */
    private void carveTunnel(Random sourceRandom, IChunk chunk, int chunkX, int chunkZ, double x, double y, double z, float width, float yaw, float pitch,
                             int step, int length, double verticalScale) {
        // Block centre of the target chunk, used for the distance and overlap tests below.
        double centerX = chunkX * 16 + 8;
        double centerZ = chunkZ * 16 + 8;
        float yawChange = 0.0F;
        float pitchChange = 0.0F;
        // The tunnel uses its own Random, taking just one nextLong from the source sequence.
        // Branches below draw from sourceRandom again.
        Random random = new Random(sourceRandom.nextLong());
        if (length <= 0) {
            // maxLength is 112, so length is 112 minus 0 to 27, giving 85 to 112 steps.
            int maxLength = RANGE_CHUNKS * 16 - 16;
            length = maxLength - random.nextInt(maxLength / 4);
        }

        boolean room = false;
        if (step == -1) {
            // A room starts at the midpoint and stops after one carve (see the break below), so
            // only the mid-length radius is used.
            step = length / 2;
            room = true;
        }

        // Branches split somewhere in the middle half, from step length/4 up to just under
        // 3*length/4.
        int branchStep = random.nextInt(length / 2) + length / 4;
        // One tunnel in six is steep. Its pitch decays by 0.92 per step instead of 0.7, so it
        // keeps its slope longer.
        boolean steep = random.nextInt(6) == 0;
        for (; step < length; step++) {
            // The radius is 1.5 plus width scaled by func_76126_a of the step's fraction of π. It
            // therefore depends on how far along the tunnel the step is.
            double radius = 1.5D + MathHelper.func_76126_a(step * (float) Math.PI / length) * width;
            double radiusY = radius * verticalScale;
            float cosPitch = MathHelper.func_76134_b(pitch);
            x += MathHelper.func_76134_b(yaw) * cosPitch;
            y += MathHelper.func_76126_a(pitch);
            z += MathHelper.func_76126_a(yaw) * cosPitch;
            // Pitch and yaw drift by damped random changes. The change terms themselves decay (0.9
            // and 0.75) before fresh noise is added, so turns are smooth.
            pitch *= steep ? 0.92F : 0.7F;
            pitch += pitchChange * 0.1F;
            yaw += yawChange * 0.1F;
            pitchChange *= 0.9F;
            yawChange *= 0.75F;
            pitchChange += (random.nextFloat() - random.nextFloat()) * random.nextFloat() * 2.0F;
            yawChange += (random.nextFloat() - random.nextFloat()) * random.nextFloat() * 4.0F;

            // At branchStep, a tunnel wider than 1 splits into two tunnels of width 0.5 to 1. They
            // turn 90 degrees each way, start at the current step, share the same length and have
            // a third of the pitch. The parent tunnel then ends.
            if (!room && step == branchStep && width > 1.0F) {
                carveTunnel(sourceRandom, chunk, chunkX, chunkZ, x, y, z, random.nextFloat() * 0.5F + 0.5F, yaw - (float) Math.PI / 2.0F, pitch / 3.0F, step, length, 1.0D);
                carveTunnel(sourceRandom, chunk, chunkX, chunkZ, x, y, z, random.nextFloat() * 0.5F + 0.5F, yaw + (float) Math.PI / 2.0F, pitch / 3.0F, step, length, 1.0D);
                return;
            }

            // Ordinary tunnels skip carving on about a quarter of steps but still move, which
            // leaves gaps along their path.
            if (!room && random.nextInt(4) == 0) {
                continue;
            }

            double dx = x - centerX;
            double dz = z - centerZ;
            double remaining = length - step;
            double reach = width + 2.0F + 16.0F;
            // Stops once the horizontal squared distance to the chunk centre, minus the squared
            // count of remaining steps, exceeds (width + 18) squared.
            if (dx * dx + dz * dz - remaining * remaining > reach * reach) {
                return;
            }

            // Steps whose position lies more than 16 blocks plus twice the radius from the chunk
            // centre on either axis carve nothing here.
            if (x < centerX - 16.0D - radius * 2.0D || z < centerZ - 16.0D - radius * 2.0D
                || x > centerX + 16.0D + radius * 2.0D || z > centerZ + 16.0D + radius * 2.0D) {
                continue;
            }

            carveEllipsoid(chunk, chunkX, chunkZ, x, y, z, radius, radiusY);
            // A room carves a single ellipsoid and then stops.
            if (room) {
                break;
            }
        }
    }

    /**
     * Clears one ellipsoid, clipped to the target chunk, unless Blocks.field_150355_j is found at
     * or just around its box. Y is the absolute height, while X and Z are chunk-local.
     */
    private static void carveEllipsoid(IChunk chunk, int chunkX, int chunkZ, double x, double y, double z, double radius, double radiusY) {
        // The box is widened by one block and clamped to the chunk, with upper bounds exclusive at
        // 16. Y is clamped to 1 through 120.
        int minX = Math.max(0, MathHelper.func_76128_c(x - radius) - chunkX * 16 - 1);
        int maxX = Math.min(16, MathHelper.func_76128_c(x + radius) - chunkX * 16 + 1);
        int minY = Math.max(1, MathHelper.func_76128_c(y - radiusY) - 1);
        int maxY = Math.min(WORLD_HEIGHT - 8, MathHelper.func_76128_c(y + radiusY) + 1);
        int minZ = Math.max(0, MathHelper.func_76128_c(z - radius) - chunkZ * 16 - 1);
        int maxZ = Math.min(16, MathHelper.func_76128_c(z + radius) - chunkZ * 16 + 1);
        BlockPos.Mutable pos = new BlockPos.Mutable();

        for (int localX = minX; localX < maxX; localX++) {
            for (int localZ = minZ; localZ < maxZ; localZ++) {
                // Scans from one layer above the box to one below, and abandons the whole
                // ellipsoid on the first Blocks.field_150355_j found.
                for (int localY = maxY + 1; localY >= minY - 1; localY--) {
                    if (localY < 0 || localY >= WORLD_HEIGHT) {
                        continue;
                    }
                    if (chunk.func_180495_p(pos.func_181079_c(localX, localY, localZ)).func_177230_c() == Blocks.field_150355_j) {
                        return;
                    }
                    // In interior columns the scan jumps to minY, then decrements to minY - 1.
                    // Only the top and bottom layers are checked there, while columns on the box
                    // edge are checked at every height.
                    if (localY != minY - 1 && localX != minX && localX != maxX - 1 && localZ != minZ && localZ != maxZ - 1) {
                        localY = minY;
                    }
                }
            }
        }

        BlockState air = Blocks.field_150350_a.func_176223_P();
        BlockState lava = Blocks.field_150353_l.func_176223_P();
        for (int localX = minX; localX < maxX; localX++) {
            double nx = (localX + chunkX * 16 + 0.5D - x) / radius;
            for (int localZ = minZ; localZ < maxZ; localZ++) {
                double nz = (localZ + chunkZ * 16 + 0.5D - z) / radius;
                // Columns outside the unit circle in the normalised X/Z plane are skipped before
                // any Y work.
                if (nx * nx + nz * nz >= 1.0D) {
                    continue;
                }
                boolean grassRemoved = false;
                for (int localY = maxY - 1; localY >= minY; localY--) {
                    double ny = (localY + 0.5D - y) / radiusY;
                    // Cells with normalised ny at or below -0.7 are kept, which leaves the
                    // ellipsoid's lowest part standing as a flat floor.
                    if (ny <= -0.7D || nx * nx + ny * ny + nz * nz >= 1.0D) {
                        continue;
                    }
                    pos.func_181079_c(localX, localY, localZ);
                    Block block = chunk.func_180495_p(pos).func_177230_c();
                    if (block == Blocks.field_196658_i) {
                        grassRemoved = true;
                    }
                    // Only field_150348_b, field_150346_d and field_196658_i are replaced, so
                    // other blocks survive inside the cave.
                    if (block != Blocks.field_150348_b && block != Blocks.field_150346_d && block != Blocks.field_196658_i) {
                        continue;
                    }
                    if (localY < LAVA_BELOW_Y) {
                        chunk.func_177436_a(pos, lava, false);
                    } else {
                        chunk.func_177436_a(pos, air, false);
                        // After field_196658_i has been removed higher in the same column, a
                        // field_150346_d block under a cell cleared to air becomes field_196658_i.
                        BlockPos below = pos.func_177977_b();
                        if (grassRemoved && chunk.func_180495_p(below).func_177230_c() == Blocks.field_150346_d) {
                            chunk.func_177436_a(below, Blocks.field_196658_i.func_176223_P(), false);
                        }
                    }
                }
            }
        }
    }
}
