/*
 * Scales the per-block ambient occlusion light value according to one shared mode. setMode stores
 * the mode, and getBlockAmbientOcclusionLightValue reads it on each call. Vanilla mode returns the
 * input, OFF and the custom bed return 1.0, and the other modes pull the value toward 1.0 by a
 * strength that can differ for leaves and for other blocks.
 */
package beta.client;

import net.minecraft.block.BlockState;
import net.minecraft.block.LeavesBlock;
import net.minecraft.util.ResourceLocation;

public final class BetaAmbientOcclusionPatch
{
    public static final int MODE_VANILLA = 0;
    public static final int MODE_OFF = 1;
    public static final int MODE_LOW = 2;
    public static final int MODE_BETA_LEAVES = 3;
    public static final int MODE_BETA_LEAVES_SOFT = 4;
    private static final float LOW_AO_STRENGTH = 0.4F;
    private static final float BETA_SOLID_AO_STRENGTH = 0.8F;
    private static final float BETA_LEAVES_AO_STRENGTH = 0.2F;
    private static final float BETA_SOFT_SOLID_AO_STRENGTH = 0.4F;
    private static final float BETA_SOFT_LEAVES_AO_STRENGTH = 0.35F;
    private static final ResourceLocation CUSTOM_BED_ID = new ResourceLocation("asdf1234", "custombedfoot");

    /**
     * Volatile, so a mode set on one thread is seen by the others; each call below reads it once.
     */
    private static volatile int mode = MODE_VANILLA;

    private BetaAmbientOcclusionPatch()
    {
    }

    public static void setMode(int newMode)
    {
        // Out-of-range values reset the mode to vanilla instead of being stored.
        if (newMode < MODE_VANILLA || newMode > MODE_BETA_LEAVES_SOFT)
        {
            mode = MODE_VANILLA;
            return;
        }

        mode = newMode;
    }

    public static float getBlockAmbientOcclusionLightValue(float vanillaValue, BlockState state)
    {
        // Copied to a local so that one call uses a single mode even if setMode runs at the same
        // time.
        int currentMode = mode;
        if (currentMode == MODE_VANILLA)
        {
            return vanillaValue;
        }

        if (isCustomBed(state))
        {
            return 1.0F;
        }

        if (currentMode == MODE_LOW)
        {
            // Keeps a fraction of the darkening: with vanillaValue 0.2, the result is 1 - 0.8 ×
            // 0.4 = 0.68. A strength of 1 would keep the vanilla value, and a strength of 0 would
            // give 1.0.
            return 1.0F - ((1.0F - vanillaValue) * LOW_AO_STRENGTH);
        }

        if (currentMode == MODE_BETA_LEAVES)
        {
            // With vanillaValue 0.2, leaves get 1 - 0.8 × 0.2 = 0.84 and other blocks get 1 - 0.8
            // × 0.8 = 0.36.
            float strength = isLeaves(state) ? BETA_LEAVES_AO_STRENGTH : BETA_SOLID_AO_STRENGTH;
            return 1.0F - ((1.0F - vanillaValue) * strength);
        }

        if (currentMode == MODE_BETA_LEAVES_SOFT)
        {
            float strength = isLeaves(state) ? BETA_SOFT_LEAVES_AO_STRENGTH : BETA_SOFT_SOLID_AO_STRENGTH;
            return 1.0F - ((1.0F - vanillaValue) * strength);
        }

        // Reached only in MODE_OFF, because setMode never stores a value outside the five modes.
        return 1.0F;
    }

    private static boolean isLeaves(BlockState state)
    {
        return state != null && state.func_177230_c() instanceof LeavesBlock;
    }

    private static boolean isCustomBed(BlockState state)
    {
        // Matches on the registry name, so a null state or a block with any other name gives
        // false.
        return state != null && CUSTOM_BED_ID.equals(state.func_177230_c().getRegistryName());
    }
}
