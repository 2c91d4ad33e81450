/*
 * Keeps two game rules switched off on server worlds and vetoes some spawns. On world load, and at
 * the end of every world tick, enforceDisabled sets either rule to false when func_223586_b
 * returns true for it, so a rule switched back on is reset within one tick. The two spawn handlers
 * run at lowest priority and ask shouldBlockSpawn. It blocks every spawn with reason PATROL, and
 * spawns with reason EVENT for two entity types only.
 */
package elnovik.init;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.SpawnReason;
import net.minecraft.world.GameRules;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaTraderPatrolSpawnDisabler {
    private VanillaTraderPatrolSpawnDisabler() {}

    @SubscribeEvent
    public static void onWorldLoad(WorldEvent.Load event) {
        // Load fires for every kind of world, and only a ServerWorld can be passed to
        // enforceDisabled.
        if (!(event.getWorld() instanceof ServerWorld)) {
            return;
        }
        enforceDisabled((ServerWorld) event.getWorld());
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // Only the END phase passes, so enforcement runs once per tick after the world has
        // updated, never twice.
        if (event.phase != TickEvent.Phase.END || !(event.world instanceof ServerWorld) || event.world.func_201670_d()) {
            return;
        }
        enforceDisabled((ServerWorld) event.world);
    }

    /**
     * Lowest priority runs after the other handlers, so a DENY set here is the result they leave
     * behind.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onCheckSpawn(LivingSpawnEvent.CheckSpawn event) {
        if (event.getWorld().func_201670_d()) {
            return;
        }
        if (shouldBlockSpawn(event.getEntityLiving().func_200600_R(), event.getSpawnReason())) {
            event.setResult(Event.Result.DENY);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onSpecialSpawn(LivingSpawnEvent.SpecialSpawn event) {
        if (event.getWorld().func_201670_d()) {
            return;
        }
        if (shouldBlockSpawn(event.getEntityLiving().func_200600_R(), event.getSpawnReason())) {
            // SpecialSpawn is stopped by cancelling rather than by a result, so the same check
            // ends in setCanceled.
            event.setCanceled(true);
        }
    }

    private static void enforceDisabled(ServerWorld world) {
        // The set call below takes func_73046_m() as its second argument, so a world where that is
        // null is skipped.
        if (world == null || world.func_73046_m() == null) {
            return;
        }
        if (world.func_82736_K().func_223586_b(GameRules.field_230128_E_)) {
            world.func_82736_K().func_223585_a(GameRules.field_230128_E_).func_223570_a(false, world.func_73046_m());
        }
        if (world.func_82736_K().func_223586_b(GameRules.field_230127_D_)) {
            world.func_82736_K().func_223585_a(GameRules.field_230127_D_).func_223570_a(false, world.func_73046_m());
        }
    }

    private static boolean shouldBlockSpawn(EntityType<?> entityType, SpawnReason spawnReason) {
        // Blocking depends mainly on the reason: PATROL blocks any type, reasons other than EVENT
        // never block, and EVENT blocks only the two types compared below.
        if (spawnReason == SpawnReason.PATROL) {
            return true;
        }
        if (spawnReason != SpawnReason.EVENT) {
            return false;
        }
        return entityType == EntityType.field_220351_aK || entityType == EntityType.field_220354_ax;
    }
}
