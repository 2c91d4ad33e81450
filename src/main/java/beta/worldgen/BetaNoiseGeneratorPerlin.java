/*
 * Samples seeded 3D improved Perlin noise at a point. The constructor draws three offsets and
 * shuffles a 256-entry table, which is mirrored to 512 entries. noise() hashes the eight corners
 * of the unit cube around the point and blends their gradient values with the fade curve.
 */
package beta.worldgen;

import java.util.Random;

public final class BetaNoiseGeneratorPerlin {
    private final int[] permutations = new int[512];
    private final double xOffset;
    private final double yOffset;
    private final double zOffset;

    public BetaNoiseGeneratorPerlin(Random random) {
        this.xOffset = random.nextDouble() * 256.0D;
        this.yOffset = random.nextDouble() * 256.0D;
        this.zOffset = random.nextDouble() * 256.0D;
        for (int i = 0; i < 256; i++) {
            this.permutations[i] = i;
        }
        for (int i = 0; i < 256; i++) {
            int swap = random.nextInt(256 - i) + i;
            int value = this.permutations[i];
            this.permutations[i] = this.permutations[swap];
            this.permutations[swap] = value;
            this.permutations[i + 256] = this.permutations[i];
        }
    }

    public double noise(double x, double y, double z) {
        double px = x + this.xOffset;
        double py = y + this.yOffset;
        double pz = z + this.zOffset;
        int ix = floor(px);
        int iy = floor(py);
        int iz = floor(pz);
        // After flooring, px, py and pz hold the fractional position inside the cell, in the range
        // 0 up to 1.
        px -= ix;
        py -= iy;
        pz -= iz;
        ix &= 255;
        iy &= 255;
        iz &= 255;
        double u = fade(px);
        double v = fade(py);
        double w = fade(pz);
        int[] p = this.permutations;
        // The hash chain stays inside the mirrored table. For example, a reaches at most 255 + 255
        // = 510, and a + 1 at most 511.
        int a = p[ix] + iy;
        int aa = p[a] + iz;
        int ab = p[a + 1] + iz;
        int b = p[ix + 1] + iy;
        int ba = p[b] + iz;
        int bb = p[b + 1] + iz;
        return lerp(w,
            lerp(v,
                lerp(u, grad(p[aa], px, py, pz), grad(p[ba], px - 1.0D, py, pz)),
                lerp(u, grad(p[ab], px, py - 1.0D, pz), grad(p[bb], px - 1.0D, py - 1.0D, pz))),
            lerp(v,
                lerp(u, grad(p[aa + 1], px, py, pz - 1.0D), grad(p[ba + 1], px - 1.0D, py, pz - 1.0D)),
                lerp(u, grad(p[ab + 1], px, py - 1.0D, pz - 1.0D), grad(p[bb + 1], px - 1.0D, py - 1.0D, pz - 1.0D))));
    }

    private static int floor(double value) {
        int truncated = (int) value;
        // This corrects truncation toward zero for negative values. For example, -1.5 truncates to
        // -1, which is above -1.5, so the result is -2. Exact integers are returned unchanged.
        return value < truncated ? truncated - 1 : truncated;
    }

    private static double fade(double t) {
        // This computes 6t⁵ − 15t⁴ + 10t³. It is 0 at t = 0 and 1 at t = 1, with a flat slope at
        // both ends.
        return t * t * t * (t * (t * 6.0D - 15.0D) + 10.0D);
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    private static double grad(int hash, double x, double y, double z) {
        // The low four bits pick the gradient. For h = 13, u is y (h ≥ 8) and v is z (not 12 or
        // 14). Bit 0 negates u and bit 1 is clear, so the result is -y + z.
        int h = hash & 15;
        double u = h < 8 ? x : y;
        double v = h < 4 ? y : (h == 12 || h == 14 ? x : z);
        return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
    }
}
