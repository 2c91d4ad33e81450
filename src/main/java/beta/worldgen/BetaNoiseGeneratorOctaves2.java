/*
 * Sums several layers of noise into a flat grid of values. Each layer is built from one shared
 * Random in order, so the seed and octave count fix every layer; generateNoise then adds each
 * layer's values at a rising frequency and shrinking amplitude, and sample reads a single point.
 */
package beta.worldgen;

import java.util.Arrays;
import java.util.Random;

public class BetaNoiseGeneratorOctaves2 {
    private final BetaNoiseGenerator2[] octaveGenerators;
    private final int octaveCount;

    public BetaNoiseGeneratorOctaves2(Random random, int octaveCount) {
        this.octaveCount = octaveCount;
        this.octaveGenerators = new BetaNoiseGenerator2[octaveCount];
        for (int i = 0; i < octaveCount; ++i) {
            this.octaveGenerators[i] = new BetaNoiseGenerator2(random);
        }
    }

    public double sample(double x, double y, double frequencyFactor, double amplitudeDivisorFactor) {
        double[] single = generateNoise(null, x, y, 1, 1, 1.0D, 1.0D, frequencyFactor, amplitudeDivisorFactor);
        return single[0];
    }

    public double[] generateNoise(double[] buffer, double startX, double startY, int sizeX, int sizeY, double scaleX, double scaleY, double frequencyFactor, double amplitudeDivisorFactor) {
        scaleX /= 1.5D;
        scaleY /= 1.5D;

        int size = sizeX * sizeY;
        // A buffer is reused only if large enough; it is zeroed because each octave adds into it.
        if (buffer == null || buffer.length < size) {
            buffer = new double[size];
        } else {
            Arrays.fill(buffer, 0.0D);
        }

        double amplitudeDiv = 1.0D;
        double frequencyMul = 1.0D;

        for (int octave = 0; octave < this.octaveCount; ++octave) {
            // With both factors 2: octave 0 adds at amplitude 0.55, octave 1 at double frequency
            // and amplitude 0.275.
            this.octaveGenerators[octave].add(buffer, startX, startY, sizeX, sizeY, scaleX * frequencyMul,
                scaleY * frequencyMul, 0.55D / amplitudeDiv);

            frequencyMul *= frequencyFactor;
            amplitudeDiv *= amplitudeDivisorFactor;
        }

        return buffer;
    }
}
