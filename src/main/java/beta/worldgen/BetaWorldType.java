/*
 * Defines the world type named "beta173" and builds its chunk generator. The overworld gets a
 * BetaChunkGenerator paired with a BetaBiomeProvider, both given the same func_72905_C value.
 * Other dimensions get whatever their dimension's func_186060_c returns.
 */
package beta.worldgen;

import net.minecraft.world.IWorld;
import net.minecraft.world.World;
import net.minecraft.world.WorldType;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.OverworldGenSettings;
import net.minecraft.world.gen.WorldGenRegion;

public class BetaWorldType extends WorldType {
    public static final String WORLD_TYPE_NAME = "beta173";

    public BetaWorldType() {
        super(WORLD_TYPE_NAME);
    }

    @Override
    public ChunkGenerator<?> createChunkGenerator(World world) {
        if (world.field_73011_w.func_186058_p() != DimensionType.field_223227_a_) {
            return world.field_73011_w.func_186060_c();
        }

        OverworldGenSettings settings = new OverworldGenSettings();
        return new BetaChunkGenerator(world, new BetaBiomeProvider(world.func_72905_C()), settings, world.func_72905_C());
    }

    public static boolean isBetaWorld(IWorld world) {
        // Accepts a World directly, or a WorldGenRegion through func_201672_e. Any other IWorld
        // gives false.
        if (world instanceof World) {
            return isBetaWorld((World) world);
        }
        if (world instanceof WorldGenRegion) {
            return isBetaWorld(((WorldGenRegion) world).func_201672_e());
        }
        return false;
    }

    public static boolean isBetaWorld(World world) {
        // Returns false for null, for a non-overworld dimension, or when func_72912_H is missing.
        // Otherwise the type name must equal WORLD_TYPE_NAME.
        if (world == null || world.field_73011_w.func_186058_p() != DimensionType.field_223227_a_ || world.func_72912_H() == null) {
            return false;
        }

        WorldType worldType = world.func_72912_H().func_76067_t();
        return worldType != null && WORLD_TYPE_NAME.equals(worldType.func_211888_a());
    }
}
