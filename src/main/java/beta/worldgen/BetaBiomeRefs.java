/*
 * Converts each BetaBiomeType into the matching registered Biome held in BetaBiomes. It can also
 * return all ten of those biomes as a new set each time it is called.
 */
package beta.worldgen;

import beta.init.BetaBiomes;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.biome.Biome;

public final class BetaBiomeRefs {

    private BetaBiomeRefs() {
    }

    public static Biome get(BetaBiomeType type) {
        // A null type throws NullPointerException from the switch on the enum.
        switch (type) {
            case RAINFOREST:
                return BetaBiomes.RAINFOREST;
            case SWAMPLAND:
                return BetaBiomes.SWAMPLAND;
            case SEASONAL_FOREST:
                return BetaBiomes.SEASONAL_FOREST;
            case FOREST:
                return BetaBiomes.FOREST;
            case SAVANNA:
                return BetaBiomes.SAVANNA;
            case SHRUBLAND:
                return BetaBiomes.SHRUBLAND;
            case TAIGA:
                return BetaBiomes.TAIGA;
            case DESERT:
                return BetaBiomes.DESERT;
            case PLAINS:
                return BetaBiomes.PLAINS;
            // TUNDRA has no case of its own and is served by this default, as is any other
            // constant not listed above.
            default:
                return BetaBiomes.TUNDRA;
        }
    }

    public static Set<Biome> getAllBiomes() {
        // A new HashSet is built on every call, so callers may change it without affecting later
        // results.
        return new HashSet<>(Arrays.asList(
            BetaBiomes.RAINFOREST,
            BetaBiomes.SWAMPLAND,
            BetaBiomes.SEASONAL_FOREST,
            BetaBiomes.FOREST,
            BetaBiomes.SAVANNA,
            BetaBiomes.SHRUBLAND,
            BetaBiomes.TAIGA,
            BetaBiomes.DESERT,
            BetaBiomes.PLAINS,
            BetaBiomes.TUNDRA
        ));
    }
}
