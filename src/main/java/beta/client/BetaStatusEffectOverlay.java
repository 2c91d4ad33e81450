/*
 * Cancels the pre-render of the POTION_ICONS HUD element whenever BetaClientOptions asks for
 * status effect icons to be hidden.
 */
package beta.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BetaStatusEffectOverlay
{
    private BetaStatusEffectOverlay()
    {
    }

    @SubscribeEvent
    public static void onRenderOverlayPre(RenderGameOverlayEvent.Pre event)
    {
        if (!BetaClientOptions.shouldHideHudStatusEffectIcons())
        {
            return;
        }

        // Other overlay element types always render normally.
        if (event.getType() == RenderGameOverlayEvent.ElementType.POTION_ICONS)
        {
            event.setCanceled(true);
        }
    }
}
