/*
 * Sums several Perlin generators, all built from one Random, into layered noise. Each octave is
 * sampled at half the previous frequency and weighted twice as much, so the third octave reads at
 * x * 0.25 and counts four times. The order in which octaves draw from the shared Random fixes the
 * output.
 */
package beta.worldgen;

import java.util.Random;

public class BetaNoiseGeneratorOctaves {
	private final BetaNoiseGeneratorPerlin[] octaves;
	private final int octaveCount;
	public BetaNoiseGeneratorOctaves(Random random, int octaveCount) {
		this.octaveCount = octaveCount;
		this.octaves = new BetaNoiseGeneratorPerlin[octaveCount];
		for (int i = 0; i < octaveCount; i++) {
			this.octaves[i] = new BetaNoiseGeneratorPerlin(random);
		}
	}
	public double sample(double x, double y, double z) {
		double value = 0.0D;
		double scale = 1.0D;
		for (int i = 0; i < this.octaveCount; i++) {
			value += this.octaves[i].noise(x * scale, y * scale, z * scale) / scale;
			scale /= 2.0D;
		}
		return value;
	}
	public double sample2D(double x, double z) {
		return sample(x, 0.0D, z);
	}
}
