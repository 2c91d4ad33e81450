/*
 * A recipe that never matches, always yields the empty stack and fits no grid size. It reports the
 * DISABLED_VANILLA_RECIPE serializer, so any recipe id loaded through that serializer cannot be
 * crafted.
 */
package elnovik.recipe;

import elnovik.init.CustomRecipeSerializers;

import net.minecraft.inventory.CraftingInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipeSerializer;
import net.minecraft.item.crafting.SpecialRecipe;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class DisabledRecipe extends SpecialRecipe {

    public DisabledRecipe(ResourceLocation id) {
        super(id);
    }

    public boolean func_77569_a(CraftingInventory inv, World worldIn) {
        return false;
    }

    public ItemStack func_77572_b(CraftingInventory inv) {
        return ItemStack.field_190927_a;
    }

    @Override
    public boolean func_194133_a(int width, int height) {
        // Returning false for every width and height keeps the recipe out of any crafting grid.
        return false;
    }

    @Override
    public IRecipeSerializer<?> func_199559_b() {
        return CustomRecipeSerializers.DISABLED_VANILLA_RECIPE;
    }
}
