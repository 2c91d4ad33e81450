/*
 * Returns the ten BetaBiomes biome fields as no-argument static methods. BetaBiomeProvider filters
 * their results with null checks before use.
 */
package beta.worldgen;

import beta.init.BetaBiomes;

import net.minecraft.world.biome.Biome;

public final class BetaBiomesSafe {
    private BetaBiomesSafe() {
    }

    /**
     * Each method returns the field's current value when called, with no check or fallback, so a
     * null field comes back as null.
     */
    public static Biome RAINFOREST() { return BetaBiomes.RAINFOREST; }
    public static Biome SWAMPLAND() { return BetaBiomes.SWAMPLAND; }
    public static Biome SEASONAL_FOREST() { return BetaBiomes.SEASONAL_FOREST; }
    public static Biome FOREST() { return BetaBiomes.FOREST; }
    public static Biome SAVANNA() { return BetaBiomes.SAVANNA; }
    public static Biome SHRUBLAND() { return BetaBiomes.SHRUBLAND; }
    public static Biome TAIGA() { return BetaBiomes.TAIGA; }
    public static Biome DESERT() { return BetaBiomes.DESERT; }
    public static Biome PLAINS() { return BetaBiomes.PLAINS; }
    public static Biome TUNDRA() { return BetaBiomes.TUNDRA; }
}
