/*
 * Adjusts client lighting and fog for worlds whose world type is named "beta173". Client ticks
 * advance a shared cave-fog blend value. They also swap the world's dimension object, through a
 * reflected field, for a subclass that reshapes the low end of the brightness curve and
 * post-processes lightmap colours. Fog events then read that blend and a time-of-day thick-fog
 * strength to set fog distances and colours. A separate fixed distance rule covers the dimension
 * type that shouldUseBetaNetherFog accepts. The fog handlers only interpolate between the two
 * blend values that onClientTick stores, so they depend on it having run.
 */
package beta.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.Vector3f;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.WorldType;
import net.minecraft.world.dimension.Dimension;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.dimension.OverworldDimension;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BetaLightingController {
    /**
     * Resolved once at class load; installCustomLighting writes the replacement dimension through
     * it.
     */
    private static final Field WORLD_DIMENSION_FIELD = initWorldDimensionField();

    /**
     * When true, hasFoggyCycle skips the per-day roll and every cycle day is foggy.
     */
    private static final boolean DEBUG_FORCE_FOGGY_CYCLE_EVERY_DAY = false;
    /**
     * Days whose getDailyChance value falls below this get the foggy night-and-morning cycle.
     */
    private static final float FOGGY_CYCLE_CHANCE = 0.24F;
    /**
     * Caps the ordinary nightly fog, so on non-foggy days thick fog never goes past 45% of the way
     * to the thick distances.
     */
    private static final float DAILY_NIGHT_FOG_MAX_STRENGTH = 0.45F;
    /**
     * Upper bound on the distance that the thick and cave fractions multiply; base fog still
     * scales with the full far plane.
     */
    private static final float FIXED_FOG_REFERENCE_DISTANCE = 192.0F;

    /**
     * Fractions of a distance in blocks: base values multiply the far plane, and thick values
     * multiply the capped reference distance.
     */
    private static final float BASE_TERRAIN_FOG_START = 0.25F;
    private static final float BASE_TERRAIN_FOG_END = 1.0F;
    private static final float BASE_SKY_FOG_END = 0.8F;
    private static final float THICK_TERRAIN_FOG_START = 0.0F;
    private static final float THICK_TERRAIN_FOG_END = 0.24F;
    private static final float THICK_SKY_FOG_END = 0.18F;

    /**
     * Cave fog applies at or below this height. The blend moves 0.01 per tick, so a full fade
     * takes 100 ticks, about five seconds at 20 ticks per second.
     */
    private static final double CAVE_FOG_Y_THRESHOLD = 50.0D;
    private static final float CAVE_FOG_BLEND_PER_TICK = 0.01F;
    private static final float CAVE_TERRAIN_FOG_START = 0.11F;
    private static final float CAVE_TERRAIN_FOG_END = 0.48F;
    private static final float CAVE_SKY_FOG_END = 0.39F;
    /**
     * Cave fog colour as 0-1 channels, about 0.384, 0.443 and 0.549.
     */
    private static final float CAVE_FOG_RED = 98.0F / 255.0F;
    private static final float CAVE_FOG_GREEN = 113.0F / 255.0F;
    private static final float CAVE_FOG_BLUE = 140.0F / 255.0F;
    /**
     * Brightness that light level 0 maps to, so the darkest value is tiny but not zero.
     */
    private static final float DARK_MIN_LIGHT_FLOOR = 0.0000001F;
    /**
     * Scales the larger of the event far plane and the renderer's distance value to give the Beta
     * nether fog end.
     */
    private static final float BETA_NETHER_FOG_DISTANCE_MULTIPLIER = 0.8F;

    private BetaLightingController() {
    }

    /**
     * Locates the World field named field_73011_w, the one read as world.field_73011_w below, and
     * makes it writable so that installCustomLighting can replace the dimension.
     */
    private static Field initWorldDimensionField() {
        Field field = ObfuscationReflectionHelper.findField(World.class, "field_73011_w");
        field.setAccessible(true);
        return field;
    }

    /**
     * The world whose dimension was last replaced; onClientTick compares it with the current world
     * to decide whether to reinstall.
     */
    private static ClientWorld patchedWorld;
    /**
     * Cave fog blend in 0-1, stepped once per tick. The previous value is kept so render code can
     * interpolate within a tick.
     */
    private static float caveFogBlendStrength;
    private static float previousCaveFogBlendStrength;

    /**
     * Runs only in the END phase. With no world, or with a world that shouldPatch rejects, it
     * zeroes both blend values so cave fog restarts from clear. Otherwise it advances the blend
     * and reinstalls custom lighting unless this same world still holds the replacement dimension.
     * The instanceof check catches a world whose dimension is no longer the replacement.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        ClientWorld world = minecraft.field_71441_e;

        if (world == null) {
            patchedWorld = null;
            caveFogBlendStrength = 0.0F;
            previousCaveFogBlendStrength = 0.0F;
            return;
        }

        if (!shouldPatch(world)) {
            // The reference is cleared only if the rejected world is the one that was patched.
            if (patchedWorld == world) {
                patchedWorld = null;
            }

            caveFogBlendStrength = 0.0F;
            previousCaveFogBlendStrength = 0.0F;
            return;
        }

        // Advanced before the early return below, so the blend keeps moving on ticks where nothing
        // needs installing.
        updateCaveFogBlend(minecraft);

        if (patchedWorld == world && world.field_73011_w instanceof BetaLightingOverworldDimension) {
            return;
        }

        installCustomLighting(world);
    }

    /**
     * Sets fog start and end in blocks for the terrain and sky passes. It does nothing with no
     * world, with a non-positive far plane, or when the render info's
     * func_216771_k().func_206888_e() check fails.
     */
    @SubscribeEvent
    public static void onRenderFog(EntityViewRenderEvent.RenderFogEvent event) {
        Minecraft minecraft = Minecraft.func_71410_x();
        ClientWorld world = minecraft.field_71441_e;

        if (world == null) {
            return;
        }

        ActiveRenderInfo info = event.getInfo();

        if (!info.func_216771_k().func_206888_e()) {
            return;
        }

        float farPlane = event.getFarPlaneDistance();

        if (farPlane <= 0.0F) {
            return;
        }

        // Beta nether fog is handled before shouldPatch, because shouldPatch accepts only the
        // other dimension type. Example: far plane 128 and renderer value 160 give 160 × 0.8 = 128
        // blocks for terrain and 128 × 0.8 = 102.4 for sky.
        if (shouldUseBetaNetherFog(world)) {
            float betaNetherFarPlane = Math.max(farPlane, event.getRenderer().func_205001_m()) * BETA_NETHER_FOG_DISTANCE_MULTIPLIER;

            if (event.getType() == FogRenderer.FogType.FOG_TERRAIN) {
                RenderSystem.fogStart(0.0F);
                RenderSystem.fogEnd(betaNetherFarPlane);
                return;
            }

            if (event.getType() == FogRenderer.FogType.FOG_SKY) {
                RenderSystem.fogStart(0.0F);
                RenderSystem.fogEnd(Math.max(0.001F, betaNetherFarPlane * BASE_SKY_FOG_END));
                return;
            }
        }

        // Nether event types other than terrain and sky fall through to here and stop, because
        // shouldPatch rejects that dimension type.
        if (!shouldPatch(world)) {
            return;
        }

        float partialTicks = (float) event.getRenderPartialTicks();

        // Thick fog still blends down to zero on its own; combine it with cave fog independently.
        float thickFogStrength = getThickFogStrength(world.func_72820_D(), partialTicks);
        // Both strengths are in 0-1: thick fog comes from the world time, and cave fog comes from
        // the tick-interpolated blend.
        float caveFogStrength = getCaveFogStrength(partialTicks);
        // Zone state is read live each frame, while the strength lags behind it by the per-tick
        // blend.
        boolean caveFogZoneActive = isCaveFogZoneActive(minecraft);

        // Example: far plane 256 gives a reference of 192. Thick terrain fog then ends at 0.24 ×
        // 192 = 46.08 blocks and cave fog spans 21.12 to 92.16, while base fog spans 64 to 256.
        float fogReferenceDistance = Math.min(farPlane, FIXED_FOG_REFERENCE_DISTANCE);

        if (event.getType() == FogRenderer.FogType.FOG_TERRAIN) {
            // Fog distances are worked out in blocks.
            float baseFogStartBlocks = BASE_TERRAIN_FOG_START * farPlane;
            float baseFogEndBlocks = BASE_TERRAIN_FOG_END * farPlane;
            float thickFogStartBlocks = THICK_TERRAIN_FOG_START * fogReferenceDistance;
            float thickFogEndBlocks = THICK_TERRAIN_FOG_END * fogReferenceDistance;
            float caveFogStartBlocks = CAVE_TERRAIN_FOG_START * fogReferenceDistance;
            float caveFogEndBlocks = CAVE_TERRAIN_FOG_END * fogReferenceDistance;

            // Thick fog is applied first and cave fog on top; at full strength of either blend,
            // the result equals that fog's own distances.
            float surfaceFogStartBlocks = MathHelper.func_219799_g(thickFogStrength, baseFogStartBlocks, thickFogStartBlocks);
            float surfaceFogEndBlocks = MathHelper.func_219799_g(thickFogStrength, baseFogEndBlocks, thickFogEndBlocks);
            // Inside the cave zone, blend from the base fog rather than the thick surface fog.
            float transitionFogStartBlocks = caveFogZoneActive ? baseFogStartBlocks : surfaceFogStartBlocks;
            // Outside the zone, the cave blend fades back toward the thick surface fog, so leaving
            // a cave at night lands on the night fog instead of jumping to it.
            float transitionFogEndBlocks = caveFogZoneActive ? baseFogEndBlocks : surfaceFogEndBlocks;
            float fogStartBlocks = MathHelper.func_219799_g(caveFogStrength, transitionFogStartBlocks, caveFogStartBlocks);
            float fogEndBlocks = MathHelper.func_219799_g(caveFogStrength, transitionFogEndBlocks, caveFogEndBlocks);
            RenderSystem.fogStart(fogStartBlocks);
            // Keeps the end at least 0.001 past the start, so the fog range never collapses or
            // inverts.
            RenderSystem.fogEnd(Math.max(fogStartBlocks + 0.001F, fogEndBlocks));
        } else if (event.getType() == FogRenderer.FogType.FOG_SKY) {
            // The sky pass only moves the fog end; its start is always 0.
            float baseFogEndBlocks = BASE_SKY_FOG_END * farPlane;
            float thickSkyFogEndBlocks = THICK_SKY_FOG_END * fogReferenceDistance;
            float caveSkyFogEndBlocks = CAVE_SKY_FOG_END * fogReferenceDistance;
            float surfaceFogEndBlocks = MathHelper.func_219799_g(thickFogStrength, baseFogEndBlocks, thickSkyFogEndBlocks);
            float transitionFogEndBlocks = caveFogZoneActive ? baseFogEndBlocks : surfaceFogEndBlocks;
            float fogEndBlocks = MathHelper.func_219799_g(caveFogStrength, transitionFogEndBlocks, caveSkyFogEndBlocks);
            RenderSystem.fogStart(0.0F);
            // The 0.001 floor keeps the sky fog end positive.
            RenderSystem.fogEnd(Math.max(0.001F, fogEndBlocks));
        }
    }

    /**
     * When BetaWaterStyleController says the old underwater fog applies, this sets that density
     * with EXP2 mode and cancels the event. For this Forge event, cancelling is what makes the
     * density set here be used.
     */
    @SubscribeEvent
    public static void onFogDensity(EntityViewRenderEvent.FogDensity event) {
        ActiveRenderInfo info = event.getInfo();

        if (!BetaWaterStyleController.shouldUseOldUnderwaterFog(info)) {
            return;
        }

        event.setDensity(BetaWaterStyleController.getOldUnderwaterFogDensity(Minecraft.func_71410_x()));
        RenderSystem.fogMode(GlStateManager.FogMode.EXP2);
        event.setCanceled(true);
    }

    /**
     * Recolours fog. When the render info's func_216771_k().func_206888_e() check fails, only the
     * old underwater colours can be applied and the cave tint is skipped. Otherwise, in a world
     * that shouldPatch accepts and with positive cave strength, each channel blends toward the
     * cave grey.
     */
    @SubscribeEvent
    public static void onFogColors(EntityViewRenderEvent.FogColors event) {
        Minecraft minecraft = Minecraft.func_71410_x();
        ClientWorld world = minecraft.field_71441_e;

        if (world == null) {
            return;
        }

        ActiveRenderInfo info = event.getInfo();

        if (!info.func_216771_k().func_206888_e()) {
            if (BetaWaterStyleController.shouldUseOldUnderwaterFog(info)) {
                event.setRed(BetaWaterStyleController.getOldUnderwaterFogRed());
                event.setGreen(BetaWaterStyleController.getOldUnderwaterFogGreen());
                event.setBlue(BetaWaterStyleController.getOldUnderwaterFogBlue());
            }
            return;
        }

        if (!shouldPatch(world)) {
            return;
        }

        float partialTicks = (float) event.getRenderPartialTicks();
        float caveFogStrength = getCaveFogStrength(partialTicks);

        if (caveFogStrength <= 0.0F) {
            return;
        }

        // Example: strength 0.5 and an incoming red of 0.8 give about (0.8 + 0.384) / 2 = 0.592.
        event.setRed(MathHelper.func_219799_g(caveFogStrength, event.getRed(), CAVE_FOG_RED));
        event.setGreen(MathHelper.func_219799_g(caveFogStrength, event.getGreen(), CAVE_FOG_GREEN));
        event.setBlue(MathHelper.func_219799_g(caveFogStrength, event.getBlue(), CAVE_FOG_BLUE));
    }

    /**
     * Copies the current value into the previous one before stepping, giving the pair that
     * getCaveFogStrength interpolates between.
     */
    private static void updateCaveFogBlend(Minecraft minecraft) {
        previousCaveFogBlendStrength = caveFogBlendStrength;
        float target = 0.0F;

        // Entering a valid cave zone pushes the scene toward a dense grey fog.
        if (isCaveFogZoneActive(minecraft)) {
            target = 1.0F;
        }

        // Keep the blend gradual in both directions instead of snapping fog around.
        caveFogBlendStrength = approach(caveFogBlendStrength, target, CAVE_FOG_BLEND_PER_TICK);
    }

    /**
     * True only with the cave fog option on, a non-null field_71439_g, and its func_226278_cu_
     * value at or below CAVE_FOG_Y_THRESHOLD; a height of exactly 50 counts.
     */
    private static boolean isCaveFogZoneActive(Minecraft minecraft) {
        return BetaClientOptions.isCaveFogEnabled()
                && minecraft.field_71439_g != null
                && minecraft.field_71439_g.func_226278_cu_() <= CAVE_FOG_Y_THRESHOLD;
    }

    /**
     * Interpolates between last tick's and this tick's blend by partialTicks, then applies
     * smooth01. Example: 0.40 and 0.41 at partial 0.5 give 0.405, which eases to about 0.359.
     */
    private static float getCaveFogStrength(float partialTicks) {
        float interpolated = MathHelper.func_219799_g(partialTicks, previousCaveFogBlendStrength, caveFogBlendStrength);
        return smooth01(interpolated);
    }

    /**
     * Moves current toward target by at most step without overshooting; equal values come back
     * unchanged. Example: 0.995 toward 1 with step 0.01 gives 1, not 1.005.
     */
    private static float approach(float current, float target, float step) {
        if (current < target) {
            return Math.min(current + step, target);
        }

        if (current > target) {
            return Math.max(current - step, target);
        }

        return current;
    }

    /**
     * The larger of the nightly fog, capped at 0.45, and the foggy-cycle strength, which can reach
     * 1. Example: the middle of the night on a non-foggy day gives 0.45.
     */
    private static float getThickFogStrength(long dayTime, float partialTicks) {
        float dailyNightFog = getDailyNightFogStrength(dayTime, partialTicks) * DAILY_NIGHT_FOG_MAX_STRENGTH;
        float foggyCycle = getFoggyCycleStrength(dayTime, partialTicks);
        return Math.max(dailyNightFog, foggyCycle);
    }

    /**
     * Nightly window: fades in from 12500 to 14000 ticks into the day, stays full until 21000, and
     * has faded out by 22250.
     */
    private static float getDailyNightFogStrength(long dayTime, float partialTicks) {
        float time = getWrappedDayTime(dayTime, partialTicks);
        return getWindowStrength(time, 12500.0F, 14000.0F, 21000.0F, 22250.0F);
    }

    /**
     * On foggy cycle days, the fog covers the night and the following morning as two windows. The
     * morning window crosses midnight, so it uses the wrapped form. Example: at 2625 the morning
     * window gives 1 - smooth01(0.5) = 0.5.
     */
    private static float getFoggyCycleStrength(long dayTime, float partialTicks) {
        long cycleDay = getFoggyCycleDay(dayTime, partialTicks);

        if (!hasFoggyCycle(cycleDay)) {
            return 0.0F;
        }

        float time = getWrappedDayTime(dayTime, partialTicks);
        float night = getWindowStrength(time, 12500.0F, 14000.0F, 22000.0F, 23250.0F);
        float morning = getWrappedWindowStrength(time, 22000.0F, 23250.0F, 1250.0F, 4000.0F);
        return Math.max(night, morning);
    }

    /**
     * Times up to 4000 count as the previous day, so the morning fog after midnight uses the same
     * roll as the night before. Example: dayTime 121000 is day 5 at time 1000, so its cycle day is
     * 4.
     */
    private static long getFoggyCycleDay(long dayTime, float partialTicks) {
        long day = Math.floorDiv(dayTime, 24000L);
        float time = getWrappedDayTime(dayTime, partialTicks);
        return time <= 4000.0F ? day - 1L : day;
    }

    /**
     * The roll depends only on the cycle day, so each day gets the same answer on every tick and
     * frame.
     */
    private static boolean hasFoggyCycle(long cycleDay) {
        if (DEBUG_FORCE_FOGGY_CYCLE_EVERY_DAY) {
            return true;
        }

        // The day number is spread into a seed by a fixed multiply and add before mixing.
        return getDailyChance(cycleDay * 341873128712L + 132897987541L) < FOGGY_CYCLE_CHANCE;
    }

    /**
     * Mixes the seed with three xor-shift steps and two multiplies. It then keeps bits 40-63,
     * which are 24 bits, and divides by 2^24 - 1 = 16777215, giving a value from 0 to 1 inclusive.
     */
    private static float getDailyChance(long seed) {
        long value = seed;
        value ^= value >>> 33;
        value *= -49064778989728563L;
        value ^= value >>> 33;
        value *= -4265267296055464877L;
        value ^= value >>> 33;
        return (float) ((value >>> 40) & 0xFFFFFFL) / 16777215.0F;
    }

    /**
     * Java's % keeps the sign of a negative dayTime, so negative results get 24000 added. Example:
     * dayTime -100 with partial 0 wraps to 23900.
     */
    private static float getWrappedDayTime(long dayTime, float partialTicks) {
        float time = (dayTime % 24000L) + partialTicks;
        return time < 0.0F ? time + 24000.0F : time;
    }

    /**
     * Handles windows that cross midnight. At or after fadeInStart, the strength ramps up and
     * stays full until 24000; before it, the window starts full at 0. With both starts at 0, the
     * fade-in branch of getWindowStrength cannot run for non-negative times, so its zero-width
     * division is never reached.
     */
    private static float getWrappedWindowStrength(float time, float fadeInStart, float fullStart, float fullEnd, float fadeOutEnd) {
        if (time >= fadeInStart) {
            return getWindowStrength(time, fadeInStart, fullStart, 24000.0F, 24000.0F);
        }

        return getWindowStrength(time, 0.0F, 0.0F, fullEnd, fadeOutEnd);
    }

    /**
     * Trapezoid window: 0 outside fadeInStart..fadeOutEnd, a smooth01 ramp up to fullStart, 1
     * through fullEnd inclusive, then a smooth01 ramp down. Example: the nightly window at 13250
     * gives smooth01(750 / 1500) = 0.5.
     */
    private static float getWindowStrength(
        float time,
        float fadeInStart,
        float fullStart,
        float fullEnd,
        float fadeOutEnd
    ) {
        if (time < fadeInStart || time > fadeOutEnd) {
            return 0.0F;
        }

        if (time < fullStart) {
            return smooth01((time - fadeInStart) / (fullStart - fadeInStart));
        }

        if (time <= fullEnd) {
            return 1.0F;
        }

        return 1.0F - smooth01((time - fullEnd) / (fadeOutEnd - fullEnd));
    }

    /**
     * Smoothstep 3x² - 2x³ on the clamped input: 0, 0.5 and 1 map to themselves, and 0.25 becomes
     * 0.15625.
     */
    private static float smooth01(float value) {
        float clamped = MathHelper.func_76131_a(value, 0.0F, 1.0F);
        return clamped * clamped * (3.0F - 2.0F * clamped);
    }

    /**
     * Called from the replacement dimension's lightmap hook. When monochrome applies, all three
     * channels are overwritten with one grey level; otherwise colors is left as it is.
     */
    public static void applyMonochromeLightmap(ClientWorld world, Vector3f colors) {
        if (world == null || colors == null || !shouldUseMonochromeLighting(world)) {
            return;
        }

        float monochrome = getMonochromeLevel(colors.func_195899_a(), colors.func_195900_b(), colors.func_195902_c());
        colors.func_195905_a(monochrome, monochrome, monochrome);
    }

    /**
     * Grey level from the Rec. 601 luma weights, clamped to 0-1. Example: (1, 0.5, 0) gives 0.299
     * + 0.2935 = 0.5925.
     */
    private static float getMonochromeLevel(float red, float green, float blue) {
        return MathHelper.func_76131_a(red * 0.299F + green * 0.587F + blue * 0.114F, 0.0F, 1.0F);
    }

    /**
     * Needs the option, a beta173 world, and either the dimension type that shouldPatch accepts or
     * the one that shouldUseBetaNetherFog accepts.
     */
    private static boolean shouldUseMonochromeLighting(ClientWorld world) {
        if (!BetaClientOptions.isMonochromeLightingEnabled()) {
            return false;
        }

        if (!isBeta173World(world)) {
            return false;
        }

        DimensionType dimensionType = world.field_73011_w.func_186058_p();
        return dimensionType == DimensionType.field_223227_a_ || dimensionType == DimensionType.field_223228_b_;
    }

    private static boolean shouldUseBetaNetherFog(ClientWorld world) {
        return world.field_73011_w.func_186058_p() == DimensionType.field_223228_b_ && isBeta173World(world);
    }

    /**
     * Gates the lighting install and the cave and thick fog: the world needs the field_223227_a_
     * dimension type and the beta173 world type.
     */
    private static boolean shouldPatch(ClientWorld world) {
        if (world.field_73011_w.func_186058_p() != DimensionType.field_223227_a_) {
            return false;
        }

        return isBeta173World(world);
    }

    /**
     * Compares the world type's func_211888_a name with "beta173"; a null world type counts as not
     * beta173.
     */
    private static boolean isBeta173World(ClientWorld world) {
        WorldType worldType = world.func_72912_H().func_76067_t();
        return worldType != null && "beta173".equals(worldType.func_211888_a());
    }

    /**
     * Replaces the world's dimension with the lighting subclass of the same dimension type. The
     * sky, cloud and weather renderers are copied across first so they carry over. A failed
     * reflective write becomes a RuntimeException.
     */
    private static void installCustomLighting(ClientWorld world) {
        try {
            Dimension originalDimension = world.field_73011_w;

            if (originalDimension instanceof BetaLightingOverworldDimension) {
                // Already replaced; just track the world as patched.
                patchedWorld = world;
                return;
            }

            BetaLightingOverworldDimension replacement = new BetaLightingOverworldDimension(
                world,
                originalDimension.func_186058_p()
            );
            replacement.setSkyRenderer(originalDimension.getSkyRenderer());
            replacement.setCloudRenderer(originalDimension.getCloudRenderer());
            replacement.setWeatherRenderer(originalDimension.getWeatherRenderer());

            WORLD_DIMENSION_FIELD.set(world, replacement);
            patchedWorld = world;
        } catch (IllegalAccessException exception) {
            throw new RuntimeException("Failed to install beta lighting dimension override", exception);
        }
    }

    /**
     * Dimension subclass that changes only brightness and lightmap colours; everything else comes
     * from OverworldDimension.
     */
    private static final class BetaLightingOverworldDimension extends OverworldDimension {
        private BetaLightingOverworldDimension(World world, DimensionType type) {
            super(world, type);
        }

        /**
         * Clamps the level to 0-15. For levels 0-6, it blends from the floor toward the legacy
         * value by the smootherstep of level / 6. Example: level 3 gives t = 0.5 and smooth = 0.5,
         * halfway between the floor and the legacy brightness; level 6 returns the legacy value
         * exactly.
         */
        @Override
        public float func_227174_a_(int lightLevel) {
            int clampedLight = MathHelper.func_76125_a(lightLevel, 0, 15);

            /*
             * The legacy Beta curve is kept exactly for all light levels >= 7.
             * Only the bottom end from 0 to 6 is flattened toward black.
             */
            float legacy = BetaSmoothLightingPatch.getLegacyBrightness(clampedLight);

            if (clampedLight <= 6) {
                float t = MathHelper.func_76131_a(clampedLight / 6.0F, 0.0F, 1.0F);

                /*
                 * Quintic smootherstep remap:
                 *   6t^5 - 15t^4 + 10t^3
                 *
                 * Level 0 lands on a tiny floor instead of exactly zero.
                 */
                float smooth = t * t * t * (t * (t * 6.0F - 15.0F) + 10.0F);
                return MathHelper.func_76131_a(MathHelper.func_219799_g(smooth, DARK_MIN_LIGHT_FLOOR, legacy), 0.0F, 1.0F);
            }

            return legacy;
        }

        /**
         * Moon-phase darkening runs before the monochrome step, so the grey level is taken from
         * the already dimmed colours.
         */
        @Override
        public void getLightmapColors(float partialTicks, float sunBrightness, float blockLightScale, float skyLightFactor, Vector3f colors) {
            applyMoonPhaseLight(partialTicks, sunBrightness, blockLightScale, skyLightFactor, colors);
            applyMonochromeLightmap((ClientWorld) getWorld(), colors);
        }

        /*
         * At night, scales the sky light contribution down according to the
         * moon phase; a sky light factor of zero is left unchanged.
         */
        private void applyMoonPhaseLight(float partialTicks, float sunBrightness, float blockLightScale, float skyLightFactor, Vector3f colors) {
            if (skyLightFactor <= 0.0F) {
                return;
            }

            // Outside the night window, the colours stay untouched.
            float night = getNightFactor(getWorld().func_72820_D(), partialTicks);

            if (night <= 0.0F) {
                return;
            }

            int moonPhase = func_76559_b(getWorld().func_72820_D());
            float moonPhaseLight = field_111203_a[moonPhase];
            // Share of sky light kept at full night, clamped to 0.03-0.27: a phase value of 1
            // keeps 0.27, and a value of 0 keeps 0.05.
            float retainedMoonlight = MathHelper.func_76131_a(0.05F + moonPhaseLight * 0.22F, 0.03F, 0.27F);
            // Blends from keeping everything (1) at night 0 to the retained share at full night.
            // Example: night 0.5 with a share of 0.05 keeps 0.525.
            float skyRetain = MathHelper.func_219799_g(night, 1.0F, retainedMoonlight);
            // Built from sunBrightness and run through func_229190_a_ with white and 0.35. It is
            // then scaled by skyLightFactor and by skyRetain - 1, which is negative here, before
            // func_229189_a_ combines it into colors.
            Vector3f skyContribution = new Vector3f(sunBrightness, sunBrightness, 1.0F);
            skyContribution.func_229190_a_(new Vector3f(1.0F, 1.0F, 1.0F), 0.35F);
            skyContribution.func_195898_a(skyLightFactor);
            skyContribution.func_195898_a(skyRetain - 1.0F);
            colors.func_229189_a_(skyContribution);
        }

        /**
         * Rises linearly from 0 at 12000 to 1 at 18000, then falls to 0 at 23000; other times give
         * 0. Example: both 15000 and 20500 give 0.5.
         */
        private static float getNightFactor(long dayTime, float partialTicks) {
            float time = (dayTime % 24000L) + partialTicks;

            if (time < 12000.0F || time > 23000.0F) {
                return 0.0F;
            }

            if (time <= 18000.0F) {
                return (time - 12000.0F) / 6000.0F;
            }

            return (23000.0F - time) / 5000.0F;
        }
    }

}
