/*
 * Tints grass and foliage blocks: Beta biomes get climate colors, and every other biome gets the
 * vanilla colors. Client setup sets shared static flags and a preset in BetaClimateColors.
 * Block-color registration then binds one handler to five grass-tinted blocks and another to six
 * foliage-tinted blocks. Each handler looks up the biome at the block position. A BetaSimpleBiome
 * is colored from its Beta type and the block's x and z, while any other biome, or a missing world
 * or position, falls through to a vanilla color path.
 */
package beta.client;

import beta.biome.BetaSimpleBiome;
import beta.worldgen.BetaBiomeType;
import beta.worldgen.BetaClimateColors;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.FoliageColors;
import net.minecraft.world.GrassColors;
import net.minecraft.world.ILightReader;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeColors;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ColorHandlerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Runtime hooks for Beta biome-climate coloring.
 *
 * <p>Registers grass and foliage color handlers that use Beta climate colors
 * in Beta biomes and fall back to vanilla colors elsewhere. Textured colormaps
 * are enabled for both grass and foliage on client setup.
 */
public final class BetaColorModeHotkey {

    private BetaColorModeHotkey() {
    }

    /**
     * Listens on the mod event bus for the client side only, so these handlers run during mod
     * loading rather than each frame.
     */
    @Mod.EventBusSubscriber(modid = "asdf1234",
            value = Dist.CLIENT,
            bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ClientSetupEvents {

        private ClientSetupEvents() {
        }

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Sets static state in BetaClimateColors that the color lookups below read, so it must
            // be set before blocks are tinted.
            BetaClimateColors.setUseGrassTextureColormap(true);
            BetaClimateColors.setUseFoliageTextureColormap(true);
            BetaClimateColors.setUseLegacyGrassColdWetColor(false);
            // The preset is read from the client options once, when this setup event fires.
            BetaClimateColors.setTextureColormapPreset(BetaClientOptions.getTextureColormapPreset());
        }

        @SubscribeEvent
        public static void onRegisterBlockColors(ColorHandlerEvent.Block event) {
            // Every block in the array shares the same grass handler. The state and tint index are
            // passed along but not used when choosing the color.
            event.getBlockColors().func_186722_a(
                    (state, world, pos, tintIndex) -> getGrassColor(state, world, pos, tintIndex),
                    new Block[]{
                            Blocks.field_196658_i,
                            Blocks.field_150349_c,
                            Blocks.field_196804_gh,
                            Blocks.field_196554_aH,
                            Blocks.field_196805_gi});

            event.getBlockColors().func_186722_a(
                    (state, world, pos, tintIndex) -> getFoliageColor(state, world, pos, tintIndex),
                    new Block[]{
                            Blocks.field_196642_W,
                            Blocks.field_196645_X,
                            Blocks.field_196647_Y,
                            Blocks.field_196648_Z,
                            Blocks.field_196572_aa,
                            Blocks.field_196574_ab});
        }
    }

    private static int getGrassColor(BlockState state, ILightReader world, BlockPos pos, int tintIndex) {
        if (world != null && pos != null) {
            // A light reader that is not a full world reader falls back to the client's current
            // world, which can be null and is checked next.
            IWorldReader reader = world instanceof IWorldReader ? (IWorldReader) world : Minecraft.func_71410_x().field_71441_e;
            if (reader != null) {
                Biome biome = reader.func_226691_t_(pos);
                if (biome instanceof BetaSimpleBiome) {
                    BetaBiomeType betaType = ((BetaSimpleBiome) biome).getBetaType();
                    // Only the block's x and z coordinates, plus the Beta type, feed the climate
                    // color, so blocks stacked in one column share a color.
                    return BetaClimateColors.getGrassColorForCoords(pos.func_177958_n(), pos.func_177952_p(), betaType);
                }
            }

            // Reached for non-Beta biomes and when no world reader is available, giving the
            // vanilla biome-blended grass color.
            return BiomeColors.func_228358_a_(world, pos);
        }

        // With no world or position, the color comes from the vanilla grass colormap at
        // temperature 0.5 and humidity 1.0.
        return GrassColors.func_77480_a(0.5D, 1.0D);
    }

    private static int getFoliageColor(BlockState state, ILightReader world, BlockPos pos, int tintIndex) {
        if (world != null && pos != null) {
            IWorldReader reader = world instanceof IWorldReader ? (IWorldReader) world : Minecraft.func_71410_x().field_71441_e;
            if (reader != null) {
                Biome biome = reader.func_226691_t_(pos);
                if (biome instanceof BetaSimpleBiome) {
                    BetaBiomeType betaType = ((BetaSimpleBiome) biome).getBetaType();
                    return BetaClimateColors.getFoliageColorForCoords(pos.func_177958_n(), pos.func_177952_p(), betaType);
                }
            }

            // Non-Beta biomes, or no reader, use the vanilla fallback with a non-null world and
            // position.
            return getVanillaFoliageFallback(state, world, pos);
        }

        return getVanillaFoliageFallback(state, world, pos);
    }

    private static int getVanillaFoliageFallback(BlockState state, ILightReader world, BlockPos pos) {
        // Two particular blocks get a fixed vanilla foliage color before any biome lookup, so they
        // look the same in every biome.
        if (state.func_177230_c() == Blocks.field_196645_X) {
            return FoliageColors.func_77466_a();
        }

        if (state.func_177230_c() == Blocks.field_196647_Y) {
            return FoliageColors.func_77469_b();
        }

        // All other foliage blocks use vanilla biome blending, or the default foliage color when
        // the world or position is null.
        if (world != null && pos != null) {
            return BiomeColors.func_228361_b_(world, pos);
        }

        return FoliageColors.func_77468_c();
    }
}
