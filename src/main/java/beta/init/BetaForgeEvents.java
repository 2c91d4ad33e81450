/*
 * Listens on the Forge game event bus so that, on each server start, DivLocateCommand adds its
 * command to that server's command dispatcher.
 */
package beta.init;

import beta.worldgen.DivLocateCommand;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;

@Mod.EventBusSubscriber(modid = BetaModBusEvents.MODID)
public final class BetaForgeEvents {
    private BetaForgeEvents() {
    }

    @SubscribeEvent
    public static void onServerStarting(FMLServerStartingEvent event) {
        DivLocateCommand.register(event.getCommandDispatcher());
    }
}
