/*
 * Switches two fluids, Fluids.field_204546_a and Fluids.field_207212_b, between two looks by
 * overwriting the FluidAttributes object cached inside each Fluid through reflection. Preset 1
 * installs attributes using the mod's own still and flow textures with a white colour. Any other
 * preset restores the attributes ForgeHooks builds. This runs at client setup and on each
 * applyConfiguredWaterStyle call, and refreshWaterRendering can follow to rebuild drawing. The
 * class also supplies an older underwater fog: shouldUseOldUnderwaterFog gates it, the colour is
 * fixed, and the density depends on the player.
 */
package beta.client;

import java.lang.reflect.Field;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.fluid.Fluid;
import net.minecraft.fluid.Fluids;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fluids.FluidAttributes;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class BetaWaterStyleController
{
    /**
     * Texture locations for preset 1 under the mod's namespace; the overlay stays the vanilla
     * location.
     */
    private static final ResourceLocation OLD_WATER_STILL = new ResourceLocation("asdf1234", "watercolor/water_still");
    private static final ResourceLocation OLD_WATER_FLOW = new ResourceLocation("asdf1234", "watercolor/water_flow");
    private static final ResourceLocation VANILLA_WATER_OVERLAY = new ResourceLocation("block/water_overlay");
    /**
     * All four bytes 0xFF, passed as the attribute colour for preset 1.
     */
    private static final int NO_TINT_WHITE = 0xFFFFFFFF;
    /**
     * Fixed fog colour 4, 5, 35 out of 255, roughly 0.016, 0.020 and 0.137.
     */
    private static final float OLD_UNDERWATER_FOG_RED = 4.0F / 255.0F;
    private static final float OLD_UNDERWATER_FOG_GREEN = 5.0F / 255.0F;
    private static final float OLD_UNDERWATER_FOG_BLUE = 35.0F / 255.0F;
    /**
     * Passed to func_219799_g in this order, after the squared vision value.
     */
    private static final float OLD_UNDERWATER_FOG_DENSITY_MAX = 0.13F;
    private static final float OLD_UNDERWATER_FOG_DENSITY_MIN = 0.06F;

    /**
     * Looked up once at class initialisation; if no field matches, the IllegalStateException
     * surfaces as an ExceptionInInitializerError on first use of this class.
     */
    private static final Field FLUID_ATTRIBUTES_FIELD = findFluidAttributesField();

    private BetaWaterStyleController()
    {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event)
    {
        applyConfiguredWaterStyle();
    }

    /**
     * Reads the preset at call time, so calling it again after the option changes swaps the
     * attributes; it does not call refreshWaterRendering itself.
     */
    public static void applyConfiguredWaterStyle()
    {
        applyWaterStyle(BetaClientOptions.getWaterStylePreset());
    }

    public static boolean shouldUseOldUnderwaterFog(@Nullable ActiveRenderInfo renderInfo)
    {
        // True only with preset 1 and when the render info's func_216771_k() passes func_206884_a
        // for FluidTags.field_206959_a; a null render info gives false.
        return renderInfo != null
            && BetaClientOptions.getWaterStylePreset() == 1
            && renderInfo.func_216771_k().func_206884_a(FluidTags.field_206959_a);
    }

    public static float getOldUnderwaterFogRed()
    {
        return OLD_UNDERWATER_FOG_RED;
    }

    public static float getOldUnderwaterFogGreen()
    {
        return OLD_UNDERWATER_FOG_GREEN;
    }

    public static float getOldUnderwaterFogBlue()
    {
        return OLD_UNDERWATER_FOG_BLUE;
    }

    // Fog thins out as the player's underwater vision builds up.
    public static float getOldUnderwaterFogDensity(@Nullable Minecraft minecraft)
    {
        // With no client or player the vision input stays 0. Otherwise it is clamped to 0 to 1 and
        // squared, so 0.5 becomes 0.25 before func_219799_g.
        float waterVision = 0.0F;
        if (minecraft != null)
        {
            ClientPlayerEntity player = minecraft.field_71439_g;
            if (player != null)
            {
                waterVision = MathHelper.func_76131_a(player.func_203719_J(), 0.0F, 1.0F);
            }
        }

        float squaredVision = waterVision * waterVision;
        return MathHelper.func_219799_g(squaredVision, OLD_UNDERWATER_FOG_DENSITY_MAX, OLD_UNDERWATER_FOG_DENSITY_MIN);
    }

    public static void applyWaterStyle(int preset)
    {
        // Preset 1 installs the custom attributes; every other value, including unknown ones,
        // restores the ForgeHooks attributes.
        if (preset == 1)
        {
            setFluidAttributes(Fluids.field_204546_a, buildOldWaterAttributes(Fluids.field_204546_a));
            setFluidAttributes(Fluids.field_207212_b, buildOldWaterAttributes(Fluids.field_207212_b));
        }
        else
        {
            setFluidAttributes(Fluids.field_204546_a, ForgeHooks.createVanillaFluidAttributes(Fluids.field_204546_a));
            setFluidAttributes(Fluids.field_207212_b, ForgeHooks.createVanillaFluidAttributes(Fluids.field_207212_b));
        }
    }

    public static void refreshWaterRendering()
    {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null)
        {
            return;
        }

        // whenComplete runs the step whether func_213245_w()'s future succeeds or fails. The task
        // is handed to minecraft.execute, and the renderer null check happens when that task runs.
        minecraft.func_213245_w().whenComplete((ignored, throwable) ->
            minecraft.execute(() ->
            {
                if (minecraft.field_71438_f != null)
                {
                    minecraft.field_71438_f.func_72712_a();
                }
            })
        );
    }

    private static FluidAttributes buildOldWaterAttributes(Fluid fluid)
    {
        // Each fluid gets its own attributes object built against itself, with the vanilla water
        // translation key and overlay.
        return FluidAttributes.builder(OLD_WATER_STILL, OLD_WATER_FLOW)
            .overlay(VANILLA_WATER_OVERLAY)
            .translationKey("block.minecraft.water")
            .color(NO_TINT_WHITE)
            .build(fluid);
    }

    private static void setFluidAttributes(Fluid fluid, FluidAttributes attributes)
    {
        try
        {
            // Writes straight into the shared Fluid instance, so later reads of that field return
            // the new attributes.
            FLUID_ATTRIBUTES_FIELD.set(fluid, attributes);
        }
        catch (IllegalAccessException exception)
        {
            // Reflection access failures are rethrown unchecked, so callers need no checked
            // handling.
            throw new RuntimeException("Failed to update cached water fluid attributes", exception);
        }
    }

    // Fluid caches its FluidAttributes in a private field; locate it by type.
    private static Field findFluidAttributesField()
    {
        // Takes the first declared field whose type is exactly FluidAttributes; a field declared
        // with a subclass type would not match.
        for (Field field : Fluid.class.getDeclaredFields())
        {
            if (field.getType() == FluidAttributes.class)
            {
                // Needed so that set() can write the field despite its access modifier.
                field.setAccessible(true);
                return field;
            }
        }

        throw new IllegalStateException("Failed to find cached FluidAttributes field on Fluid");
    }
}
