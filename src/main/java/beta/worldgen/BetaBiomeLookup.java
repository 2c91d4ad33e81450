/*
 * Maps a temperature and humidity pair to a BetaBiomeType. pickBiomeUncached applies fixed
 * thresholds. pickBiome reads a 64 by 64 table that the same thresholds fill once when the class
 * loads.
 */
package beta.worldgen;

public final class BetaBiomeLookup {

    private static final BetaBiomeType[] LOOKUP = new BetaBiomeType[64 * 64];

    static {
        for (int t = 0; t < 64; ++t) {
            for (int r = 0; r < 64; ++r) {
                float temperature = t / 63.0f;
                float humidity = r / 63.0f;
                // Temperature is the column and humidity the row; cell t = 63, r = 0 holds the
                // biome for temperature 1.0 and humidity 0.0.
                LOOKUP[t + r * 64] = pickBiomeUncached(temperature, humidity);
            }
        }
    }

    private BetaBiomeLookup() {
    }

    public static BetaBiomeType pickBiome(double temperature, double humidity) {
        // The cast truncates and then clamps to 0..63: temperature 0.5 gives (int) 31.5 = 31, and
        // -0.02 gives -1, which clamps to 0.
        int index = clampLookupIndex((int)(temperature * 63.0)) + clampLookupIndex((int)(humidity * 63.0)) * 64;
        return LOOKUP[index];
    }

    public static BetaBiomeType pickBiomeUncached(double temperature, double humidity) {
        // The humidity thresholds below test this product, not raw humidity. For example, t = 0.6
        // and h = 0.9 give wet = 0.54, which is above 0.5 with t below 0.7, so the result is
        // SWAMPLAND.
        double wet = humidity * temperature;

        if (temperature < 0.1d) {
            return BetaBiomeType.TUNDRA;
        }
        if (wet < 0.2d) {
            if (temperature < 0.5d) {
                return BetaBiomeType.TUNDRA;
            }
            if (temperature < 0.95d) {
                return BetaBiomeType.SAVANNA;
            }
            return BetaBiomeType.DESERT;
        }
        if (wet > 0.5d && temperature < 0.7d) {
            return BetaBiomeType.SWAMPLAND;
        }
        if (temperature < 0.5d) {
            return BetaBiomeType.TAIGA;
        }
        if (temperature < 0.97d) {
            return wet < 0.35d ? BetaBiomeType.SHRUBLAND : BetaBiomeType.FOREST;
        }
        if (wet < 0.45d) {
            return BetaBiomeType.PLAINS;
        }
        if (wet < 0.9d) {
            return BetaBiomeType.SEASONAL_FOREST;
        }
        return BetaBiomeType.RAINFOREST;
    }

    private static int clampLookupIndex(int index) {
        if (index < 0) {
            return 0;
        }
        if (index > 63) {
            return 63;
        }
        return index;
    }
}
