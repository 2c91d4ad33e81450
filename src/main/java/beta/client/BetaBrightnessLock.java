/*
 * Keeps the game's gamma setting pinned at 0.0 and greys out the brightness slider. At the end of
 * every client tick, the setting is reset if it has moved away from 0.0. When the video settings
 * screen finishes building its widgets, the setting is reset again, and the gamma slider is found
 * and locked. The slider lookup reads private fields through reflection; both fields are resolved
 * once when the class loads, and a missing field stops class initialization with an exception.
 */
package beta.client;

import java.lang.reflect.Field;

import net.minecraft.client.GameSettings;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.screen.VideoSettingsScreen;
import net.minecraft.client.gui.widget.AbstractSlider;
import net.minecraft.client.gui.widget.OptionSlider;
import net.minecraft.client.gui.widget.list.OptionsRowList;
import net.minecraft.client.settings.AbstractOption;
import net.minecraft.client.settings.SliderPercentageOption;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BetaBrightnessLock
{
    private static final double MOODY_GAMMA = 0.0D;
    /**
     * Tolerance for the zero check: a stored gamma such as 0.0000005 counts as already 0.0 and is
     * left alone.
     */
    private static final double GAMMA_EPSILON = 1.0E-6D;
    /**
     * Both fields are found by type, not by name: the first declared OptionSlider field typed
     * SliderPercentageOption, and the first double field declared directly on AbstractSlider.
     */
    private static final Field OPTION_SLIDER_OPTION_FIELD = findFieldByType(OptionSlider.class, SliderPercentageOption.class);
    private static final Field ABSTRACT_SLIDER_VALUE_FIELD = findFieldByType(AbstractSlider.class, double.class);

    private BetaBrightnessLock()
    {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event)
    {
        if (event.phase != TickEvent.Phase.END)
        {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null || minecraft.field_71474_y == null)
        {
            return;
        }

        // Because this runs every tick, a changed gamma is reverted within one tick, however it
        // was changed.
        enforceMoodyBrightness(minecraft.field_71474_y);
    }

    @SubscribeEvent
    public static void onInitGuiPost(GuiScreenEvent.InitGuiEvent.Post event)
    {
        if (!(event.getGui() instanceof VideoSettingsScreen))
        {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null || minecraft.field_71474_y == null)
        {
            return;
        }

        enforceMoodyBrightness(minecraft.field_71474_y);
        // Enforcing first means the settings object already holds 0.0 when lockBrightnessSlider
        // builds the slider's label from it.
        disableBrightnessSlider((VideoSettingsScreen) event.getGui(), minecraft.field_71474_y);
    }

    private static void enforceMoodyBrightness(GameSettings settings)
    {
        // The write and the settings call that follows happen only when the value differs, not on
        // every tick.
        if (Math.abs(settings.field_74333_Y - MOODY_GAMMA) <= GAMMA_EPSILON)
        {
            return;
        }

        settings.field_74333_Y = MOODY_GAMMA;
        settings.func_74303_b();
    }

    /**
     * Walks from the screen's children to option rows to the widgets in each row, and stops at the
     * first gamma slider; if none is found, nothing changes.
     */
    private static void disableBrightnessSlider(VideoSettingsScreen screen, GameSettings settings)
    {
        for (IGuiEventListener child : screen.children())
        {
            if (!(child instanceof OptionsRowList))
            {
                continue;
            }

            OptionsRowList optionsRowList = (OptionsRowList) child;
            for (OptionsRowList.Row row : optionsRowList.children())
            {
                for (IGuiEventListener rowChild : row.children())
                {
                    if (!(rowChild instanceof OptionSlider))
                    {
                        continue;
                    }

                    OptionSlider slider = (OptionSlider) rowChild;
                    if (!isGammaSlider(slider))
                    {
                        continue;
                    }

                    lockBrightnessSlider(slider, settings);
                    return;
                }
            }
        }
    }

    private static boolean isGammaSlider(OptionSlider slider)
    {
        try
        {
            // Compares by reference with the shared gamma option instance, read from the private
            // field found by type.
            return OPTION_SLIDER_OPTION_FIELD.get(slider) == AbstractOption.field_216703_j;
        }
        catch (IllegalAccessException exception)
        {
            // The checked exception is rethrown unchecked, so callers need no handling.
            throw new RuntimeException("Failed to inspect video settings slider option", exception);
        }
    }

    private static void lockBrightnessSlider(OptionSlider slider, GameSettings settings)
    {
        try
        {
            // Sets the slider's stored position to the value the gamma option derives from
            // MOODY_GAMMA, so the knob matches the pinned setting.
            ABSTRACT_SLIDER_VALUE_FIELD.setDouble(slider,
                    AbstractOption.field_216703_j.func_216726_a(MOODY_GAMMA));
        }
        catch (IllegalAccessException exception)
        {
            throw new RuntimeException("Failed to lock brightness slider position", exception);
        }

        slider.setMessage(AbstractOption.field_216703_j.func_216730_c(settings));
        // Deactivating the widget stops the player from dragging it, and the tick handler resets
        // the setting in any case.
        slider.active = false;
    }

    /**
     * Compares types with ==, so only an exact type match counts; setAccessible is called on the
     * returned field so later reads and writes of private members work.
     */
    private static Field findFieldByType(Class<?> owner, Class<?> fieldType)
    {
        for (Field field : owner.getDeclaredFields())
        {
            if (field.getType() == fieldType)
            {
                field.setAccessible(true);
                return field;
            }
        }

        throw new IllegalStateException("Failed to find " + fieldType.getSimpleName()
                + " field on " + owner.getName());
    }
}
