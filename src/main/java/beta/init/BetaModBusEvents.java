/*
 * Handles mod-bus lifecycle events. It registers the ten beta biomes under mod-id registry names,
 * then during common setup creates the beta world type. On a dedicated server only, it rewrites
 * server.properties so that a blank or "default" level-type becomes "beta173". A level-type the
 * operator has set to anything else is left as it is.
 */
package beta.init;

import beta.biome.BetaSimpleBiome;
import beta.worldgen.BetaBiomeType;
import beta.worldgen.BetaWorldType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.WorldType;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod.EventBusSubscriber(modid = BetaModBusEvents.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class BetaModBusEvents {
    /**
     * Namespace for every registry name built in biome() and for the BetaBiomes object holders.
     */
    public static final String MODID = "asdf1234";
    /**
     * Null until onCommonSetup assigns it.
     */
    public static WorldType BETA_173_WORLD_TYPE;

    private BetaModBusEvents() {
    }

    @SubscribeEvent
    public static void onRegisterBiomes(RegistryEvent.Register<Biome> event) {
        // Each biome takes its top block and filler block from its BetaBiomeType, and the filler
        // is passed as both the third and fourth arguments. These names must match the BetaBiomes
        // holders.
        event.getRegistry().registerAll(
                biome("rainforest", new BetaSimpleBiome(BetaBiomeType.RAINFOREST, BetaBiomeType.RAINFOREST.topBlock(), BetaBiomeType.RAINFOREST.fillerBlock(), BetaBiomeType.RAINFOREST.fillerBlock())),
                biome("swampland", new BetaSimpleBiome(BetaBiomeType.SWAMPLAND, BetaBiomeType.SWAMPLAND.topBlock(), BetaBiomeType.SWAMPLAND.fillerBlock(), BetaBiomeType.SWAMPLAND.fillerBlock())),
                biome("seasonal_forest", new BetaSimpleBiome(BetaBiomeType.SEASONAL_FOREST, BetaBiomeType.SEASONAL_FOREST.topBlock(), BetaBiomeType.SEASONAL_FOREST.fillerBlock(), BetaBiomeType.SEASONAL_FOREST.fillerBlock())),
                biome("forest", new BetaSimpleBiome(BetaBiomeType.FOREST, BetaBiomeType.FOREST.topBlock(), BetaBiomeType.FOREST.fillerBlock(), BetaBiomeType.FOREST.fillerBlock())),
                biome("savanna", new BetaSimpleBiome(BetaBiomeType.SAVANNA, BetaBiomeType.SAVANNA.topBlock(), BetaBiomeType.SAVANNA.fillerBlock(), BetaBiomeType.SAVANNA.fillerBlock())),
                biome("shrubland", new BetaSimpleBiome(BetaBiomeType.SHRUBLAND, BetaBiomeType.SHRUBLAND.topBlock(), BetaBiomeType.SHRUBLAND.fillerBlock(), BetaBiomeType.SHRUBLAND.fillerBlock())),
                biome("taiga", new BetaSimpleBiome(BetaBiomeType.TAIGA, BetaBiomeType.TAIGA.topBlock(), BetaBiomeType.TAIGA.fillerBlock(), BetaBiomeType.TAIGA.fillerBlock())),
                biome("desert", new BetaSimpleBiome(BetaBiomeType.DESERT, BetaBiomeType.DESERT.topBlock(), BetaBiomeType.DESERT.fillerBlock(), BetaBiomeType.DESERT.fillerBlock())),
                biome("plains", new BetaSimpleBiome(BetaBiomeType.PLAINS, BetaBiomeType.PLAINS.topBlock(), BetaBiomeType.PLAINS.fillerBlock(), BetaBiomeType.PLAINS.fillerBlock())),
                biome("tundra", new BetaSimpleBiome(BetaBiomeType.TUNDRA, BetaBiomeType.TUNDRA.topBlock(), BetaBiomeType.TUNDRA.fillerBlock(), BetaBiomeType.TUNDRA.fillerBlock()))
        );
    }

    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        BETA_173_WORLD_TYPE = new BetaWorldType();
        applyDedicatedServerDefaultWorldType();
    }

    // On a dedicated server, switches an unset or "default" level-type to the beta world type.
    private static void applyDedicatedServerDefaultWorldType() {
        // On a client, including its integrated server, the properties file is never touched.
        if (FMLEnvironment.dist != Dist.DEDICATED_SERVER) {
            return;
        }

        Path serverPropertiesPath = FMLPaths.GAMEDIR.get().resolve("server.properties");
        Properties properties = new Properties();
        // If the file is missing, the properties stay empty, so levelType becomes "" and a new
        // file holding only level-type=beta173 is written.
        if (Files.exists(serverPropertiesPath)) {
            try (InputStream input = Files.newInputStream(serverPropertiesPath)) {
                properties.load(input);
            } catch (IOException exception) {
                Asdf1234Mod.LOGGER.warn("Failed to read dedicated server properties from {}", serverPropertiesPath, exception);
                // Returning here, rather than continuing, keeps an unreadable file from being
                // overwritten by an almost empty one.
                return;
            }
        }

        // The "" default and trim() make an absent key and a blank value both empty. For example,
        // " DEFAULT " trims to "DEFAULT", matches case-insensitively, and gets rewritten.
        String levelType = properties.getProperty("level-type", "").trim();
        // Skipping here avoids rewriting the file on every start once it already says beta173, in
        // any case.
        if ("beta173".equalsIgnoreCase(levelType)) {
            return;
        }
        // Any other explicit type, such as "flat", is kept.
        if (!levelType.isEmpty() && !"default".equalsIgnoreCase(levelType)) {
            return;
        }

        // Properties.store writes back every loaded key, but the file's original comments and key
        // order are not preserved.
        properties.setProperty("level-type", "beta173");
        try {
            Path parent = serverPropertiesPath.getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            try (OutputStream output = Files.newOutputStream(serverPropertiesPath)) {
                properties.store(output, "Minecraft server properties");
            }
            Asdf1234Mod.LOGGER.info("Set dedicated server default level-type to '{}'", "beta173");
        } catch (IOException exception) {
            // A failed write is only logged, and startup continues with whatever level-type the
            // file already holds.
            Asdf1234Mod.LOGGER.warn("Failed to write dedicated server properties to {}", serverPropertiesPath, exception);
        }
    }

    /**
     * Sets the registry name to MODID:name and returns the same instance, so it can be used inline
     * in registerAll.
     */
    private static Biome biome(String name, Biome biome) {
        biome.setRegistryName(new ResourceLocation(MODID, name));
        return biome;
    }
}
