/*
 * Overrides the experience dropped by entities of type EntityType.field_200792_f with a fixed
 * amount on the Forge event bus; other entity types are left unchanged.
 */
package elnovik.init;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaBlazeExperienceTuning {
  /**
   * Replaces whatever amount vanilla computed, so a drop of 10 becomes 1.
   */
  private static final int BLAZE_EXPERIENCE_DROP = 1;

  private VanillaBlazeExperienceTuning() {}

  @SubscribeEvent
  public static void onLivingExperienceDrop(LivingExperienceDropEvent event) {
    LivingEntity entity = event.getEntityLiving();
    // A null entity, or a world with field_72995_K set, leaves the event untouched.
    if (entity == null || entity.field_70170_p.field_72995_K) {
      return;
    }

    if (entity.func_200600_R() == EntityType.field_200792_f) {
      event.setDroppedExperience(BLAZE_EXPERIENCE_DROP);
    }
  }
}
