/*
 * Registers a key binding, G by default, at client setup. Each client tick it then steps the view
 * distance through the presets 2, 4, 8 and 12. The MOD-bus outer class registers the binding and
 * the nested FORGE-bus class polls it, so the two share only the static key binding. Each step
 * writes settings.field_151451_c, calls func_74303_b() on the settings, and calls func_72712_a()
 * on minecraft.field_71438_f when that is non-null.
 */
package beta.client;

import net.minecraft.client.GameSettings;
import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.util.InputMappings;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class BetaViewDistanceHotkey
{
    /**
     * Must stay in ascending order for getNextBetaViewDistance to pick the next larger preset.
     */
    private static final int[] BETA_VIEW_DISTANCES = {2, 4, 8, 12};

    private static final String KEY_CATEGORY = "key.categories.asdf1234.beta";
    private static final String KEY_DESCRIPTION = "key.asdf1234.cycle_view_distance";

    private static final KeyBinding CYCLE_VIEW_DISTANCE_KEY =
        new KeyBinding(
            KEY_DESCRIPTION,
            KeyConflictContext.IN_GAME,
            InputMappings.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            KEY_CATEGORY
        );

    private BetaViewDistanceHotkey()
    {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event)
    {
        ClientRegistry.registerKeyBinding(CYCLE_VIEW_DISTANCE_KEY);
    }

    // Next preset above the current distance, wrapping to the smallest one.
    private static int getNextBetaViewDistance(int currentDistance)
    {
        // Returns the first preset above the current value: 5 gives 8 and 8 gives 12, while 12 or
        // anything larger falls through and wraps to 2.
        for (int preset : BETA_VIEW_DISTANCES)
        {
            if (currentDistance < preset)
            {
                return preset;
            }
        }

        return BETA_VIEW_DISTANCES[0];
    }

    private static void cycleViewDistance(Minecraft minecraft)
    {
        GameSettings settings = minecraft.field_71474_y;

        int nextDistance = getNextBetaViewDistance(settings.field_151451_c);
        settings.field_151451_c = nextDistance;
        settings.func_74303_b();

        // With no renderer present, only the settings change.
        if (minecraft.field_71438_f != null)
        {
            minecraft.field_71438_f.func_72712_a();
        }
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
            // ClientTickEvent fires in both phases; handling only END processes each tick once.
            if (event.phase != TickEvent.Phase.END)
            {
                return;
            }

            Minecraft minecraft = Minecraft.func_71410_x();
            // Nothing is cycled while minecraft.field_71441_e is null.
            if (minecraft.field_71441_e == null)
            {
                return;
            }

            // Advances one preset for each true result of func_151468_f(), so several true results
            // in one tick step through several presets.
            while (CYCLE_VIEW_DISTANCE_KEY.func_151468_f())
            {
                cycleViewDistance(minecraft);
            }
        }
    }
}
