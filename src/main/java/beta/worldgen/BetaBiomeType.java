/*
 * Lists the ten beta biomes and fixes each one's climate values, rain type, vanilla category,
 * water colors and decoration counts. Each entry also sets a tree style, and a shared display
 * depth and scale. BetaBiomeLookup returns these constants from climate thresholds, and
 * BetaBiomeRefs maps each one to a registered Biome. Helper methods give surface blocks and snow
 * or desert checks that depend only on which constant is asked.
 */
package beta.worldgen;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.world.biome.Biome;

public enum BetaBiomeType {
    /**
     * Arguments follow the constructor: temperature, humidity, rain, category, water and fog
     * color, treesMin, treesRand, reeds, cacti and dead bushes per chunk, snowy flag, then tree
     * style. RAINFOREST, for example, has treesMin 12, treesRand 3 and 10 reeds.
     */
    RAINFOREST(1.0D, 1.0D, Biome.RainType.RAIN, Biome.Category.JUNGLE, 0x3F76E4, 0x050533, 12, 3, 10, 0, 0, false, TreeStyle.OAK_DENSE),
    SWAMPLAND(0.9D, 1.0D, Biome.RainType.RAIN, Biome.Category.SWAMP, 0x617B64, 0x232317, 1, 2, 0, 0, 0, false, TreeStyle.OAK_SPARSE),
    SEASONAL_FOREST(0.95D, 0.7D, Biome.RainType.RAIN, Biome.Category.FOREST, 0x3F76E4, 0x050533, 4, 4, 2, 0, 0, false, TreeStyle.MIXED),
    FOREST(0.8D, 0.6D, Biome.RainType.RAIN, Biome.Category.FOREST, 0x3F76E4, 0x050533, 2, 3, 5, 0, 0, false, TreeStyle.MIXED),
    SAVANNA(0.95D, 0.2D, Biome.RainType.RAIN, Biome.Category.SAVANNA, 0x3F76E4, 0x050533, 1, 3, 4, 1, 1, false, TreeStyle.OAK_SPARSE),
    SHRUBLAND(0.8D, 0.3D, Biome.RainType.RAIN, Biome.Category.PLAINS, 0x3F76E4, 0x050533, 1, 2, 3, 0, 0, false, TreeStyle.OAK_SPARSE),
    TAIGA(0.2D, 0.8D, Biome.RainType.SNOW, Biome.Category.TAIGA, 0x3D57D6, 0x050533, 7, 1, 2, 0, 0, true, TreeStyle.SPRUCE),
    DESERT(1.0D, 0.0D, Biome.RainType.NONE, Biome.Category.DESERT, 0x3F76E4, 0x050533, -20, 0, 0, 10, 2, false, TreeStyle.NONE),
    PLAINS(0.8D, 0.4D, Biome.RainType.RAIN, Biome.Category.PLAINS, 0x3F76E4, 0x050533, 0, 0, 8, 0, 0, false, TreeStyle.NONE),
    TUNDRA(0.0D, 0.5D, Biome.RainType.SNOW, Biome.Category.ICY, 0x3D57D6, 0x050533, -20, 1, 1, 0, 0, true, TreeStyle.NONE);

    public static final float MODERN_DISPLAY_DEPTH = 0.125F;
    public static final float MODERN_DISPLAY_SCALE = 0.05F;

    public final double temperature;
    public final double humidity;
    public final Biome.RainType rainType;
    public final Biome.Category category;
    public final float biomeDepth;
    public final float biomeScale;
    public final int waterColor;
    public final int waterFogColor;
    public final int treesMin;
    public final int treesRand;
    public final int reedsPerChunk;
    public final int cactiPerChunk;
    public final int deadBushPerChunk;
    public final boolean snowy;
    public final TreeStyle treeStyle;

    BetaBiomeType(double temperature, double humidity, Biome.RainType rainType, Biome.Category category, int waterColor, int waterFogColor,
                  int treesMin, int treesRand, int reedsPerChunk, int cactiPerChunk, int deadBushPerChunk, boolean snowy,
                  TreeStyle treeStyle) {
        this.temperature = temperature;
        this.humidity = humidity;
        this.rainType = rainType;
        this.category = category;
        // Depth and scale take no constructor arguments; every constant gets the same 0.125 and
        // 0.05.
        this.biomeDepth = MODERN_DISPLAY_DEPTH;
        this.biomeScale = MODERN_DISPLAY_SCALE;
        this.waterColor = waterColor;
        this.waterFogColor = waterFogColor;
        this.treesMin = treesMin;
        this.treesRand = treesRand;
        this.reedsPerChunk = reedsPerChunk;
        this.cactiPerChunk = cactiPerChunk;
        this.deadBushPerChunk = deadBushPerChunk;
        this.snowy = snowy;
        this.treeStyle = treeStyle;
    }

    public boolean isDesertLike() {
        return this == DESERT;
    }

    public boolean isSnowy() {
        // This checks identity rather than the snowy field; both now pick out TAIGA and TUNDRA,
        // but changing one will not update the other.
        return this == TUNDRA || this == TAIGA;
    }

    public BlockState topBlock() {
        // Only DESERT uses Blocks.field_150354_m, for both the top and filler layers. Every other
        // biome uses field_196658_i on top and field_150346_d below.
        return this == DESERT ? Blocks.field_150354_m.func_176223_P() : Blocks.field_196658_i.func_176223_P();
    }

    public BlockState fillerBlock() {
        return this == DESERT ? Blocks.field_150354_m.func_176223_P() : Blocks.field_150346_d.func_176223_P();
    }

    public enum TreeStyle {
        NONE,
        OAK,
        OAK_SPARSE,
        OAK_DENSE,
        MIXED,
        SPRUCE
    }
}
