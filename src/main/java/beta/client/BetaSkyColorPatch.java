/*
 * Computes a sky color from the climate color of the block column. It is used in place of
 * func_228318_a_ only in dimension field_223227_a_, in a world whose type name is "beta173", with
 * the option enabled. The color is scaled by a day brightness, blended toward gray by rain and
 * thunder, and lifted toward pale blue during lightning.
 */
package beta.client;

import beta.worldgen.BetaClimateColors;

import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.WorldType;
import net.minecraft.world.dimension.DimensionType;

public final class BetaSkyColorPatch {
    private BetaSkyColorPatch() {
    }

    public static Vec3d getSkyColor(ClientWorld world, BlockPos blockPos, float partialTicks) {
        if (world == null || blockPos == null || !shouldUseClimateSky(world)) {
            // A null world yields black; a null position, or a world without the climate sky, gets
            // the world's own color.
            return world == null ? new Vec3d(0.0D, 0.0D, 0.0D) : world.func_228318_a_(blockPos, partialTicks);
        }

        float celestialAngle = world.func_72826_c(partialTicks);
        float dayBrightness = MathHelper.func_76134_b(celestialAngle * ((float) Math.PI * 2F)) * 2.0F + 0.5F;
        dayBrightness = MathHelper.func_76131_a(dayBrightness, 0.0F, 1.0F);

        int climateSkyColor = BetaClimateColors.getSkyColorForCoords(blockPos.func_177958_n(), blockPos.func_177952_p());
        // Unpacks 0xRRGGBB: for example, 0x7BA4FF gives red 123/255 ≈ 0.48, green 164/255 ≈ 0.64
        // and blue 1.0.
        float red = ((climateSkyColor >> 16) & 0xFF) / 255.0F;
        float green = ((climateSkyColor >> 8) & 0xFF) / 255.0F;
        float blue = (climateSkyColor & 0xFF) / 255.0F;

        red *= dayBrightness;
        green *= dayBrightness;
        blue *= dayBrightness;

        // Rain and thunder desaturate the sky towards a darkened gray.
        float rainStrength = world.func_72867_j(partialTicks);
        // At full rain strength 1, rainRetain is 0.25, so 75% of each channel moves to 60% of the
        // weighted luminance.
        if (rainStrength > 0.0F) {
            float grayscale = (red * 0.3F + green * 0.59F + blue * 0.11F) * 0.6F;
            float rainRetain = 1.0F - rainStrength * 0.75F;
            red = red * rainRetain + grayscale * (1.0F - rainRetain);
            green = green * rainRetain + grayscale * (1.0F - rainRetain);
            blue = blue * rainRetain + grayscale * (1.0F - rainRetain);
        }

        float thunderStrength = world.func_72819_i(partialTicks);
        if (thunderStrength > 0.0F) {
            // Thunder repeats the blend on the rain-adjusted color, with a darker target at 20% of
            // luminance.
            float grayscale = (red * 0.3F + green * 0.59F + blue * 0.11F) * 0.2F;
            float thunderRetain = 1.0F - thunderStrength * 0.75F;
            red = red * thunderRetain + grayscale * (1.0F - thunderRetain);
            green = green * thunderRetain + grayscale * (1.0F - thunderRetain);
            blue = blue * thunderRetain + grayscale * (1.0F - thunderRetain);
        }

        int lightningFlash = world.func_228332_n_();
        if (lightningFlash > 0) {
            // The flash value minus partialTicks is capped at 1 and then scaled by 0.45, so at
            // most 45% of the color moves toward (0.8, 0.8, 1.0).
            float lightningBlend = lightningFlash - partialTicks;
            if (lightningBlend > 1.0F) {
                lightningBlend = 1.0F;
            }

            lightningBlend *= 0.45F;
            red = red * (1.0F - lightningBlend) + 0.8F * lightningBlend;
            green = green * (1.0F - lightningBlend) + 0.8F * lightningBlend;
            blue = blue * (1.0F - lightningBlend) + 1.0F * lightningBlend;
        }

        return new Vec3d(red, green, blue);
    }

    private static boolean shouldUseClimateSky(ClientWorld world) {
        if (world.field_73011_w.func_186058_p() != DimensionType.field_223227_a_) {
            return false;
        }

        if (!BetaClientOptions.isBetaSkyColorEnabled()) {
            return false;
        }

        WorldType worldType = world.func_72912_H().func_76067_t();
        // A null world type counts as not "beta173".
        return worldType != null && "beta173".equals(worldType.func_211888_a());
    }
}
