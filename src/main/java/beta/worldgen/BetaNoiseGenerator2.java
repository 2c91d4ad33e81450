/*
 * Generates seeded 2D simplex noise over a grid and adds it into a buffer supplied by the caller.
 * The constructor draws two coordinate offsets and discards a third double. It then shuffles a
 * 256-entry permutation table and mirrors it into 512 entries, so that hashed index sums never
 * need wrapping.
 */
package beta.worldgen;

import java.util.Random;

public final class BetaNoiseGenerator2 {
    private static final int[][] GRADIENTS = {
        {1, 1, 0}, {-1, 1, 0}, {1, -1, 0}, {-1, -1, 0},
        {1, 0, 1}, {-1, 0, 1}, {1, 0, -1}, {-1, 0, -1},
        {0, 1, 1}, {0, -1, 1}, {0, 1, -1}, {0, -1, -1}
    };
    private static final double SQRT_3 = Math.sqrt(3.0D);
    private static final double SKEW = 0.5D * (SQRT_3 - 1.0D);
    private static final double UNSKEW = (3.0D - SQRT_3) / 6.0D;

    private final int[] permutations = new int[512];
    private final double xOffset;
    private final double yOffset;

    public BetaNoiseGenerator2(Random random) {
        this.xOffset = random.nextDouble() * 256.0D;
        this.yOffset = random.nextDouble() * 256.0D;
        // Discarding this double means the shuffle below starts at the same point in the Random
        // sequence as in BetaNoiseGeneratorPerlin, which draws three doubles first.
        random.nextDouble();
        for (int i = 0; i < 256; i++) {
            this.permutations[i] = i;
        }
        for (int i = 0; i < 256; i++) {
            // This is a Fisher–Yates shuffle: position i swaps with a random position from i to
            // 255.
            int swap = random.nextInt(256 - i) + i;
            int value = this.permutations[i];
            this.permutations[i] = this.permutations[swap];
            this.permutations[swap] = value;
            this.permutations[i + 256] = this.permutations[i];
        }
    }

    /**
     * Fills cells in order x * sizeY + z, so the buffer must hold at least sizeX * sizeY values.
     * It adds to the existing values rather than overwriting them, so several calls can be summed.
     */
    public void add(double[] buffer, double startX, double startY, int sizeX, int sizeY, double scaleX, double scaleY, double amplitude) {
        int[] p = this.permutations;
        int index = 0;
        for (int x = 0; x < sizeX; x++) {
            double px = (startX + x) * scaleX + this.xOffset;
            for (int z = 0; z < sizeY; z++) {
                double pz = (startY + z) * scaleY + this.yOffset;
                double skew = (px + pz) * SKEW;
                // Skewing the point by (px + pz) * SKEW maps it onto a square grid whose floored
                // coordinates name the simplex cell.
                int cellX = floor(px + skew);
                int cellZ = floor(pz + skew);
                double unskew = (cellX + cellZ) * UNSKEW;
                double x0 = px - (cellX - unskew);
                double z0 = pz - (cellZ - unskew);
                int stepX;
                int stepZ;
                // The comparison picks which of the cell's two triangles holds the point, and so
                // which middle corner (x+1 or z+1) is used.
                if (x0 > z0) {
                    stepX = 1;
                    stepZ = 0;
                } else {
                    stepX = 0;
                    stepZ = 1;
                }
                double x1 = x0 - stepX + UNSKEW;
                double z1 = z0 - stepZ + UNSKEW;
                double x2 = x0 - 1.0D + 2.0D * UNSKEW;
                double z2 = z0 - 1.0D + 2.0D * UNSKEW;
                int hx = cellX & 255;
                int hz = cellZ & 255;
                // Index sums stay within the 512 table. For example, hx 255 plus p[...] 255 gives
                // 510, and hz + 1 reaches at most 256. Taking % 12 picks one of the 12 gradients.
                int g0 = p[hx + p[hz]] % 12;
                int g1 = p[hx + stepX + p[hz + stepZ]] % 12;
                int g2 = p[hx + 1 + p[hz + 1]] % 12;
                double sum = corner(g0, x0, z0) + corner(g1, x1, z1) + corner(g2, x2, z2);
                buffer[index++] += 70.0D * sum * amplitude;
            }
        }
    }

    private static double corner(int gradient, double x, double z) {
        // A corner contributes only inside the radius where 0.5 - x² - z² is positive. Its weight
        // is that value to the fourth power, times the gradient's dot product with the offset.
        double falloff = 0.5D - x * x - z * z;
        if (falloff < 0.0D) {
            return 0.0D;
        }
        falloff *= falloff;
        return falloff * falloff * (GRADIENTS[gradient][0] * x + GRADIENTS[gradient][1] * z);
    }

    private static int floor(double value) {
        return value > 0.0D ? (int) value : (int) value - 1;
    }
}
