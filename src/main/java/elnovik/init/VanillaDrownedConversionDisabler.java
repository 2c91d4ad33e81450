/*
 * Keeps plain zombies from turning into drowned by repeatedly clearing their conversion state.
 * Three private ZombieEntity fields are resolved by SRG name when the class initializes. When a
 * non-drowned ZombieEntity joins a world, and on each of its living updates while it is in water,
 * resetDrownedConversion clears the drowning flag in its data manager and resets both timers.
 * Worlds where func_201670_d is true are skipped.
 */
package elnovik.init;

import java.lang.reflect.Field;

import net.minecraft.entity.monster.DrownedEntity;
import net.minecraft.entity.monster.ZombieEntity;
import net.minecraft.network.datasync.DataParameter;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaDrownedConversionDisabler {
  /**
   * Static field holding the DataParameter key of the drowning flag; it is read with a null
   * target.
   */
  private static final Field DROWNING_DATA_PARAMETER_FIELD =
      findField(ZombieEntity.class, "field_204709_bA");
  private static final Field IN_WATER_TIME_FIELD =
      findField(ZombieEntity.class, "field_204707_bD");
  private static final Field DROWNED_CONVERSION_TIME_FIELD =
      findField(ZombieEntity.class, "field_204708_bE");

  private VanillaDrownedConversionDisabler() {
  }

  @SubscribeEvent
  public static void onEntityJoinWorld(EntityJoinWorldEvent event) {
    if (event.getWorld().func_201670_d()) {
      return;
    }

    // DrownedEntity is itself a ZombieEntity, so it is excluded explicitly here and in
    // onLivingUpdate.
    if (event.getEntity() instanceof ZombieEntity && !(event.getEntity() instanceof DrownedEntity)) {
      resetDrownedConversion((ZombieEntity)event.getEntity());
    }
  }

  @SubscribeEvent
  public static void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
    if (!(event.getEntityLiving() instanceof ZombieEntity)) {
      return;
    }

    if (event.getEntityLiving() instanceof DrownedEntity) {
      return;
    }

    if (event.getEntityLiving().field_70170_p.func_201670_d()) {
      return;
    }

    ZombieEntity zombie = (ZombieEntity)event.getEntityLiving();
    // Zombies for which neither func_70090_H nor func_204706_dD is true are skipped, so ticks
    // spent on land do nothing.
    if (!zombie.func_70090_H() && !zombie.func_204706_dD()) {
      return;
    }

    resetDrownedConversion(zombie);
  }

  private static void resetDrownedConversion(ZombieEntity zombie) {
    try {
      @SuppressWarnings("unchecked")
      DataParameter<Boolean> drowningDataParameter = (DataParameter<Boolean>) DROWNING_DATA_PARAMETER_FIELD.get(null);
      // Writes false for the drowning flag into the zombie's data manager through func_187227_b.
      zombie.func_184212_Q().func_187227_b(drowningDataParameter, Boolean.FALSE);
      IN_WATER_TIME_FIELD.setInt(zombie, 0);
      // The in-water counter goes back to 0 and the conversion time to -1, so the counters restart
      // from scratch on every reset.
      DROWNED_CONVERSION_TIME_FIELD.setInt(zombie, -1);
    }
    catch (IllegalAccessException exception) {
      // An access failure is rethrown as unchecked, with the entity's registry name in the
      // message.
      throw new IllegalStateException("Failed to disable drowned conversion for "
          + zombie.func_200600_R().getRegistryName(), exception);
    }
  }

  private static <T> Field findField(Class<? super T> owner, String name) {
    Field field = ObfuscationReflectionHelper.findField(owner, name);
    field.setAccessible(true);
    return field;
  }
}
