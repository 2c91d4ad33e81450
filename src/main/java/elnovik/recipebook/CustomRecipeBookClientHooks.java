/*
 * Client-side helpers for the custom recipe book. One collects the recipes that
 * CustomRecipeBookManager supports, sorted case-insensitively by output name and then by id. The
 * other hands a screen to CustomRecipeBookManager.ClientEvents to restore a carried stack.
 */
package elnovik.recipebook;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;

public final class CustomRecipeBookClientHooks {

    private CustomRecipeBookClientHooks() {
    }

    public static List<IRecipe<?>> getClientDisplayRecipes() {
        Minecraft minecraft = Minecraft.func_71410_x();
        // With no minecraft.field_71441_e there is nothing to read, so an empty list is returned.
        if (minecraft.field_71441_e == null) {
            return Collections.emptyList();
        }

        return minecraft.field_71441_e.func_199532_z().func_199510_b().stream()
                .filter(CustomRecipeBookManager::isSupportedRecipe)
                .sorted(Comparator.comparing(CustomRecipeBookClientHooks::getRecipeSortName, String.CASE_INSENSITIVE_ORDER)
                        .thenComparing(recipe -> recipe.func_199560_c().toString()))
                .collect(Collectors.toList());
    }

    public static void tryRestoreRecipeBookCarriedStack(Screen parentScreen) {
        CustomRecipeBookManager.ClientEvents.restoreCarriedStackIfPossible(parentScreen);
    }

    private static String getRecipeSortName(IRecipe<?> recipe) {
        ItemStack output = recipe.func_77571_b();
        String outputName = output.func_200301_q().func_150254_d();
        // A null name falls back to the recipe id, so the sort key is never null.
        return outputName == null ? recipe.func_199560_c().toString() : outputName;
    }
}
