/*
 * Exposes the ten beta biomes as static fields that Forge's object holder mechanism fills with the
 * registered instances. Each is matched by registry name under the mod id.
 */
package beta.init;

import net.minecraft.world.biome.Biome;
import net.minecraftforge.registries.ObjectHolder;

@ObjectHolder(BetaModBusEvents.MODID)
public final class BetaBiomes {
    private BetaBiomes() {
    }

    /**
     * Each string must equal a name passed to biome() during registration. The field stays null
     * until Forge injects the registered biome.
     */
    @ObjectHolder("rainforest")
    public static final Biome RAINFOREST = null;
    @ObjectHolder("swampland")
    public static final Biome SWAMPLAND = null;
    @ObjectHolder("seasonal_forest")
    public static final Biome SEASONAL_FOREST = null;
    @ObjectHolder("forest")
    public static final Biome FOREST = null;
    @ObjectHolder("savanna")
    public static final Biome SAVANNA = null;
    @ObjectHolder("shrubland")
    public static final Biome SHRUBLAND = null;
    @ObjectHolder("taiga")
    public static final Biome TAIGA = null;
    @ObjectHolder("desert")
    public static final Biome DESERT = null;
    @ObjectHolder("plains")
    public static final Biome PLAINS = null;
    @ObjectHolder("tundra")
    public static final Biome TUNDRA = null;
}
