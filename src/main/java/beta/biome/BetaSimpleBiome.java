/*
 * Builds a biome whose climate, surface blocks and colors all come from one BetaBiomeType. The
 * constructor feeds the type's rain type, category, depth, scale, temperature, humidity and water
 * colors into the builder, registers one feature, then fills the spawn lists, two of which depend
 * on the stored type. Both color overrides read the same stored type through BetaClimateColors, so
 * changing a type's temperature or humidity shifts its climate and its tint together.
 */
package beta.biome;

import beta.worldgen.BetaBiomeType;
import beta.worldgen.BetaClimateColors;

import net.minecraft.block.BlockState;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.GenerationStage;
import net.minecraft.world.gen.feature.Feature;
import net.minecraft.world.gen.feature.IFeatureConfig;
import net.minecraft.world.gen.surfacebuilders.SurfaceBuilder;
import net.minecraft.world.gen.surfacebuilders.SurfaceBuilderConfig;

public class BetaSimpleBiome extends Biome
{

    /**
     * The type this biome was built from, set once in the constructor and read by the spawn setup
     * and by both color methods.
     */
    private final BetaBiomeType betaType;

    public BetaSimpleBiome(BetaBiomeType biomeType, BlockState topBlock, BlockState fillerBlock, BlockState underwaterBlock)
    {
        // The three block states form one surface config, which is passed along with the type's
        // climate fields; temperature and humidity are narrowed from double to float here.
        super(new Biome.Builder()
                .func_222351_a(SurfaceBuilder.field_215396_G, new SurfaceBuilderConfig(topBlock, fillerBlock, underwaterBlock))
                .func_205415_a(biomeType.rainType)
                .func_205419_a(biomeType.category)
                .func_205421_a(biomeType.biomeDepth).func_205420_b(biomeType.biomeScale)
                .func_205414_c((float) biomeType.temperature).func_205417_d((float) biomeType.humidity)
                .func_205412_a(biomeType.waterColor)
                .func_205413_b(biomeType.waterFogColor)
                .func_205418_a(null));

        this.betaType = biomeType;

        // The same feature with the same config is passed to two calls, and the second names the
        // UNDERGROUND_STRUCTURES decoration stage.
        this.func_226711_a_(Feature.field_202335_m.func_225566_b_(IFeatureConfig.field_202429_e));
        this.func_203611_a(GenerationStage.Decoration.UNDERGROUND_STRUCTURES, Feature.field_202335_m.func_225566_b_(IFeatureConfig.field_202429_e));

        // Must run after betaType is assigned, because addSpawns compares betaType, and while it
        // is still null neither conditional entry would be added.
        addSpawns();
    }

    /**
     * Each SpawnListEntry gives an entity type, a weight, and a minimum and maximum group size;
     * within one category a higher weight is picked more often, so the weight-16 entry below beats
     * the weight-12 one.
     */
    private void addSpawns()
    {
        this.func_201866_a(EntityClassification.CREATURE, new SpawnListEntry(EntityType.field_200737_ac, 16, 4, 6));
        this.func_201866_a(EntityClassification.CREATURE, new SpawnListEntry(EntityType.field_200784_X, 14, 4, 5));
        this.func_201866_a(EntityClassification.CREATURE, new SpawnListEntry(EntityType.field_200795_i, 14, 4, 5));
        this.func_201866_a(EntityClassification.CREATURE, new SpawnListEntry(EntityType.field_200796_j, 12, 4, 5));

        // Only PLAINS gets this entry, with weight 4 and groups of 2 to 3.
        if (betaType == BetaBiomeType.PLAINS)
            this.func_201866_a(EntityClassification.CREATURE, new SpawnListEntry(EntityType.field_200736_ab, 4, 2, 3));
        // Four types share this extra entry, with weight 2 and groups of exactly 4.
        if (betaType == BetaBiomeType.FOREST || betaType == BetaBiomeType.SEASONAL_FOREST || betaType == BetaBiomeType.RAINFOREST || betaType == BetaBiomeType.TAIGA)
            this.func_201866_a(EntityClassification.CREATURE, new SpawnListEntry(EntityType.field_200724_aC, 2, 4, 4));

        this.func_201866_a(EntityClassification.AMBIENT, new SpawnListEntry(EntityType.field_200791_e, 10, 8, 8));
        this.func_201866_a(EntityClassification.WATER_CREATURE, new SpawnListEntry(EntityType.field_200749_ao, 10, 1, 4));
        this.func_201866_a(EntityClassification.WATER_CREATURE, new SpawnListEntry(EntityType.field_203780_j, 12, 3, 6));
        this.func_201866_a(EntityClassification.WATER_CREATURE, new SpawnListEntry(EntityType.field_203778_ae, 8, 1, 5));

        // The six monster weights sum to 505; the last entry, weight 10 with groups of 1 to 4, is
        // picked about 10/505, roughly 2% of the time.
        this.func_201866_a(EntityClassification.MONSTER, new SpawnListEntry(EntityType.field_200748_an, 100, 4, 4));
        this.func_201866_a(EntityClassification.MONSTER, new SpawnListEntry(EntityType.field_200725_aD, 95, 4, 4));
        this.func_201866_a(EntityClassification.MONSTER, new SpawnListEntry(EntityType.field_200741_ag, 100, 4, 4));
        this.func_201866_a(EntityClassification.MONSTER, new SpawnListEntry(EntityType.field_200797_k, 100, 4, 4));
        this.func_201866_a(EntityClassification.MONSTER, new SpawnListEntry(EntityType.field_200743_ai, 100, 4, 4));
        this.func_201866_a(EntityClassification.MONSTER, new SpawnListEntry(EntityType.field_200803_q, 10, 1, 4));
    }

    public BetaBiomeType getBetaType()
    {
        return this.betaType;
    }

    /**
     * Delegates to getGrassColorForCoords with x and z, so the value can vary from position to
     * position inside this biome.
     */
    @Override
    public int func_225528_a_(double x, double z)
    {
        return BetaClimateColors.getGrassColorForCoords(x, z, this.betaType);
    }

    /**
     * Uses only the type's fixed temperature and humidity, so every position in this biome gets
     * the same value.
     */
    @Override
    public int func_225527_a_()
    {
        return BetaClimateColors.getFoliageColor(betaType.temperature, betaType.humidity);
    }

}
