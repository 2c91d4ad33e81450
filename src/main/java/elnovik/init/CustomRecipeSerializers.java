/*
 * Creates two recipe serializers as static singletons and registers them when the mod bus fires
 * the recipe serializer register event. One builds DisabledRecipe instances through its
 * constructor reference, and the other is BedsEnabledShapedRecipe's own serializer. Recipe JSON
 * refers to them by the registry names assigned here.
 */
package elnovik.init;

import elnovik.recipe.BedsEnabledShapedRecipe;
import elnovik.recipe.DisabledRecipe;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.minecraft.item.crafting.IRecipeSerializer;
import net.minecraft.item.crafting.SpecialRecipeSerializer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class CustomRecipeSerializers {
    public static final SpecialRecipeSerializer<DisabledRecipe> DISABLED_VANILLA_RECIPE =
            new SpecialRecipeSerializer<>(DisabledRecipe::new);
    public static final BedsEnabledShapedRecipe.Serializer BEDS_ENABLED_SHAPED_RECIPE =
            new BedsEnabledShapedRecipe.Serializer();

    private CustomRecipeSerializers() {
    }

    @SubscribeEvent
    public static void onRegisterRecipeSerializers(RegistryEvent.Register<IRecipeSerializer<?>> event) {
        // Forge registry entries refuse a second setRegistryName, so each name is assigned only
        // while it is still null.
        if (DISABLED_VANILLA_RECIPE.getRegistryName() == null) {
            DISABLED_VANILLA_RECIPE.setRegistryName(new ResourceLocation("asdf1234", "disabled_vanilla_recipe"));
        }
        if (BEDS_ENABLED_SHAPED_RECIPE.getRegistryName() == null) {
            BEDS_ENABLED_SHAPED_RECIPE.setRegistryName(new ResourceLocation("asdf1234", "beds_enabled_shaped"));
        }
        // Both entries must have a name before register, which is why naming comes first.
        event.getRegistry().register(DISABLED_VANILLA_RECIPE);
        event.getRegistry().register(BEDS_ENABLED_SHAPED_RECIPE);
        Asdf1234Mod.LOGGER.info("Registered custom recipe serializers");
    }
}
