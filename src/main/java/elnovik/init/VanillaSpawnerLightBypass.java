/*
 * Forces ALLOW on CheckSpawn events that come from a spawner with SpawnReason.SPAWNER, on the side
 * where func_201670_d is false.
 */
package elnovik.init;

import net.minecraft.entity.SpawnReason;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaSpawnerLightBypass {
	private VanillaSpawnerLightBypass() {
	}

	/**
	 * LOWEST priority runs this after other handlers, so a DENY they set is kept while DEFAULT or
	 * ALLOW becomes ALLOW.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onCheckSpawn(LivingSpawnEvent.CheckSpawn event) {
		if (event.getWorld().func_201670_d() || !event.isSpawner() || event.getSpawnReason() != SpawnReason.SPAWNER) {
			return;
		}

		if (event.getResult() == Event.Result.DENY) {
			return;
		}

		event.setResult(Event.Result.ALLOW);
	}
}
