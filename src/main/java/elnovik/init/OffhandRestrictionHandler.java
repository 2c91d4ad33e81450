/*
 * Calls OffhandRestrictionHooks.sanitizePlayerOffhand on the Forge event bus whenever a player
 * logs in, respawns or changes dimension, so the offhand goes through the same check at each of
 * these points. Each handler passes the event's player on unchanged.
 */
package elnovik.init;

import elnovik.util.OffhandRestrictionHooks;

import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class OffhandRestrictionHandler {
    private OffhandRestrictionHandler() {
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        OffhandRestrictionHooks.sanitizePlayerOffhand(event.getPlayer());
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        OffhandRestrictionHooks.sanitizePlayerOffhand(event.getPlayer());
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        OffhandRestrictionHooks.sanitizePlayerOffhand(event.getPlayer());
    }
}
