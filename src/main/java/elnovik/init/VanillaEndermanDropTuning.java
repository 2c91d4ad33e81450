/*
 * Changes what entities of type EntityType.field_200803_q drop in two dimension types, on the
 * server only. Every Items.field_151079_bi drop is removed, then at most one stack of that item is
 * added back by a random roll.
 */
package elnovik.init;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.world.dimension.DimensionType;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaEndermanDropTuning {
  /**
   * nextFloat returns a value in [0, 1), so a roll of 0.89 adds the item and a roll of 0.9 does
   * not, giving a 90 percent chance.
   */
  private static final float OVERWORLD_AND_NETHER_ENDER_PEARL_CHANCE = 0.9f;

  private VanillaEndermanDropTuning() {}

  @SubscribeEvent
  public static void onLivingDrops(LivingDropsEvent event) {
    LivingEntity entity = event.getEntityLiving();
    if (entity == null || entity.field_70170_p.field_72995_K) {
      return;
    }

    if (entity.func_200600_R() != EntityType.field_200803_q) {
      return;
    }

    DimensionType dimensionType = entity.field_70170_p.func_201675_m().func_186058_p();
    // Any other dimension type keeps its drops unchanged.
    if (dimensionType != DimensionType.field_223227_a_ && dimensionType != DimensionType.field_223228_b_) {
      return;
    }

    // All matching drops are removed whatever their count, so a vanilla stack of 3 still ends as
    // either one item or none.
    event.getDrops().removeIf(VanillaEndermanDropTuning::isEnderPearlDrop);
    if (entity.func_70681_au().nextFloat() < OVERWORLD_AND_NETHER_ENDER_PEARL_CHANCE) {
      // The new drop is a one-item stack placed at the entity's current coordinates.
      event.getDrops().add(new ItemEntity(entity.field_70170_p,
          entity.func_226277_ct_(),
          entity.func_226278_cu_(),
          entity.func_226281_cx_(),
          new ItemStack(Items.field_151079_bi)));
    }
  }

  private static boolean isEnderPearlDrop(ItemEntity drop) {
    // Null entries in the drop list are never matched.
    return drop != null && drop.func_92059_d().func_77973_b() == Items.field_151079_bi;
  }
}
