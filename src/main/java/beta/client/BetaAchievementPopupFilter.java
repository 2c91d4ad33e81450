/*
 * Hides advancement announcements from the client chat unless the player's option asks for them.
 * When announcing is off and a received message is a translated component whose key is one of the
 * three advancement chat keys, the event is canceled so the message is not shown. Every other
 * message passes through unchanged.
 */
package beta.client;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BetaAchievementPopupFilter
{
    private BetaAchievementPopupFilter()
    {
    }

    @SubscribeEvent
    public static void onClientChatReceived(ClientChatReceivedEvent event)
    {
        // With announcing on, no message is filtered.
        if (BetaClientOptions.shouldAnnounceAchievementsInChat())
        {
            return;
        }

        ITextComponent message = event.getMessage();
        // Only translated components carry a key to compare, so plain text messages pass through.
        if (!(message instanceof TranslationTextComponent))
        {
            return;
        }

        String translationKey = ((TranslationTextComponent) message).func_150268_i();
        if ("chat.type.advancement.task".equals(translationKey)
                || "chat.type.advancement.goal".equals(translationKey)
                || "chat.type.advancement.challenge".equals(translationKey))
        {
            event.setCanceled(true);
        }
    }
}
