/*
 * Grants a criterion of the mod's advancement when a server-side player crafts the item of
 * SpawnpointblockBlock. The constructor registers the instance on the Forge event bus, so
 * onItemCrafted runs for every crafting event and filters it down before it touches the server's
 * advancement list.
 */
package elnovik.advancements;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.block.SpawnpointblockBlock;
import net.minecraft.advancements.Advancement;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@Asdf1234ModElements.ModElement.Tag
public class ResurrectorAdvancementManager extends Asdf1234ModElements.ModElement {
    private static final ResourceLocation ADVANCEMENT_ID =
            new ResourceLocation("asdf1234", "a_place_to_return_to");
    private static final String CRAFTED_CRITERION = "crafted_resurrector";

    public ResurrectorAdvancementManager(Asdf1234ModElements instance) {
        // The event registration has to happen here, because the class carries no static
        // subscriber annotation that would register it otherwise.
        super(instance, 206);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        // Only a ServerPlayerEntity in a non-client world goes on, because the cast and the
        // per-player advancement call below need a server player.
        if (!(event.getPlayer() instanceof ServerPlayerEntity) || event.getPlayer().field_70170_p.field_72995_K) {
            return;
        }
        if (event.getCrafting().func_77973_b() != SpawnpointblockBlock.block.func_199767_j()) {
            return;
        }

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        // A null server ends the handler quietly, so the chained advancement lookup below cannot
        // fail on it.
        if (player.func_184102_h() == null) {
            return;
        }

        Advancement advancement = player.func_184102_h().func_191949_aK().func_192778_a(ADVANCEMENT_ID);
        // An ID that is absent from the loaded advancements is ignored without error.
        if (advancement != null) {
            player.func_192039_O().func_192750_a(advancement, CRAFTED_CRITERION);
        }
    }
}
