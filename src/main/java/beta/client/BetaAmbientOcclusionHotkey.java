/*
 * Offers a key binding that steps the block ambient occlusion mode kept by BetaClientOptions and
 * shows the new mode's name to the player. Setup on the mod bus reads the current mode once. The
 * nested ForgeEvents class listens for client ticks on the Forge bus and runs one cycle for each
 * activation the binding reports. The whole tick path is gated by HOTKEY_ENABLED, which is checked
 * first on every tick.
 */
package beta.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.util.InputMappings;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class BetaAmbientOcclusionHotkey
{
    /**
     * While false, onClientTick returns before touching the key binding, so no cycling happens.
     */
    private static final boolean HOTKEY_ENABLED = false;
    private static final String KEY_CATEGORY = "key.categories.asdf1234.beta";
    private static final String KEY_DESCRIPTION = "key.asdf1234.cycle_block_ambient_occlusion";
    /**
     * The IN_GAME conflict context limits key-conflict checks to other bindings that are active
     * during play.
     */
    private static final KeyBinding CYCLE_BLOCK_AMBIENT_OCCLUSION_KEY = new KeyBinding(
            KEY_DESCRIPTION,
            KeyConflictContext.IN_GAME,
            InputMappings.Type.KEYSYM,
            79,
            KEY_CATEGORY);

    private BetaAmbientOcclusionHotkey()
    {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event)
    {
        // Only reads the mode; the returned value is discarded.
        BetaClientOptions.getBlockAmbientOcclusionMode();
    }

    /**
     * BetaClientOptions advances and returns the new mode. Each of the two follow-up calls runs
     * only when its field on Minecraft is non-null, and the status text is built from the returned
     * mode.
     */
    private static void cycleBlockAmbientOcclusion(Minecraft minecraft)
    {
        int newMode = BetaClientOptions.cycleBlockAmbientOcclusionMode();
        if (minecraft.field_71438_f != null)
        {
            minecraft.field_71438_f.func_72712_a();
        }
        if (minecraft.field_71439_g != null)
        {
            minecraft.field_71439_g.func_146105_b(new StringTextComponent("Ambient Occlusion: " + getStatusName(newMode)), true);
        }
    }

    /**
     * Any value not matched below, including MODE_VANILLA and out-of-range numbers, is shown as
     * VANILLA.
     */
    private static String getStatusName(int mode)
    {
        if (mode == BetaAmbientOcclusionPatch.MODE_OFF)
        {
            return "OFF";
        }
        if (mode == BetaAmbientOcclusionPatch.MODE_LOW)
        {
            return "LOW";
        }
        if (mode == BetaAmbientOcclusionPatch.MODE_BETA_LEAVES)
        {
            return "BETA LEAVES";
        }
        if (mode == BetaAmbientOcclusionPatch.MODE_BETA_LEAVES_SOFT)
        {
            return "BETA LEAVES SOFT";
        }
        return "VANILLA";
    }

    @Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class ForgeEvents
    {
        private ForgeEvents()
        {
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event)
        {
            // Checking only the END phase gives at most one pass per tick instead of two.
            if (!HOTKEY_ENABLED || event.phase != TickEvent.Phase.END)
            {
                return;
            }

            Minecraft minecraft = Minecraft.func_71410_x();
            if (minecraft == null || minecraft.field_71474_y == null)
            {
                return;
            }

            // Loops until the binding reports false, running one cycle for each true result, so
            // presses queued between ticks are not lost.
            while (CYCLE_BLOCK_AMBIENT_OCCLUSION_KEY.func_151468_f())
            {
                cycleBlockAmbientOcclusion(minecraft);
            }
        }
    }
}
