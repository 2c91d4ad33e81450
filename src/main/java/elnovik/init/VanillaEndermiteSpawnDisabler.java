/*
 * Cancels every entity of type EntityType.field_200804_r that tries to join a world, on worlds
 * where func_201670_d is false.
 */
package elnovik.init;

import net.minecraft.entity.EntityType;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaEndermiteSpawnDisabler {
  private VanillaEndermiteSpawnDisabler() {}

  @SubscribeEvent
  public static void onEntityJoinWorld(EntityJoinWorldEvent event) {
    // Worlds where func_201670_d is true are not filtered here.
    if (event.getWorld().func_201670_d()) {
      return;
    }

    if (event.getEntity().func_200600_R() == EntityType.field_200804_r) {
      // Block both natural spawns and any potential Ender Pearl-derived spawns.
      event.setCanceled(true);
    }
  }
}
