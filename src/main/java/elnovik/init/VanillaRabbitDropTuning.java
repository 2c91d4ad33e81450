/*
 * Listens on the Forge event bus for living-entity drop events and, for one specific entity type
 * only, strips every drop stack of one specific item before the drops are spawned.
 */
package elnovik.init;

import net.minecraft.entity.EntityType;
import net.minecraft.item.Items;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaRabbitDropTuning {

    private VanillaRabbitDropTuning() {
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        // Any other entity type returns at once and leaves its drop list untouched.
        if (event.getEntityLiving().func_200600_R() != EntityType.field_200736_ab) {
            return;
        }

        // removeIf edits the event's own drop list, so each matching stack goes whatever its
        // count, and all other stacks remain.
        event.getDrops().removeIf(drop -> drop.func_92059_d().func_77973_b() == Items.field_179556_br);
    }
}
