/*
 * A shaped crafting recipe that only matches when beds are enabled for the server's difficulty
 * mode, and otherwise behaves as its parent. The nested serializer parses JSON and network data
 * with the serializer in IRecipeSerializer.field_222157_a and copies each result into this
 * subclass. It writes with that same serializer, since the subclass adds no state of its own.
 */
package elnovik.recipe;

import com.google.gson.JsonObject;

import elnovik.init.CustomRecipeSerializers;
import elnovik.procedures.WorldDifficultyModeHandler;

import net.minecraft.inventory.CraftingInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipeSerializer;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.item.crafting.ShapedRecipe;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class BedsEnabledShapedRecipe extends ShapedRecipe {

    public BedsEnabledShapedRecipe(ResourceLocation idIn, String groupIn, int recipeWidthIn, int recipeHeightIn,
                                   NonNullList<Ingredient> recipeItemsIn, ItemStack recipeOutputIn) {
        super(idIn, groupIn, recipeWidthIn, recipeHeightIn, recipeItemsIn, recipeOutputIn);
    }

    @Override
    public boolean func_77569_a(CraftingInventory inv, World worldIn) {
        // The short-circuit means the parent's grid check only runs once beds are known to be
        // enabled.
        return isBedsEnabled(worldIn) && super.func_77569_a(inv, worldIn);
    }

    @Override
    public IRecipeSerializer<?> func_199559_b() {
        // Returns the serializer held in CustomRecipeSerializers rather than the parent's, so this
        // recipe is tied to the Serializer class below.
        return CustomRecipeSerializers.BEDS_ENABLED_SHAPED_RECIPE;
    }

    // Only the server knows the difficulty mode; everywhere else the recipe is treated as enabled.
    private static boolean isBedsEnabled(World world) {
        if (world == null || world.field_72995_K || world.func_73046_m() == null) {
            return true;
        }

        return WorldDifficultyModeHandler.areBedsEnabled(world.func_73046_m());
    }

    /**
     * Builds a new instance from the parsed recipe's id, group, width, height, ingredient list and
     * output.
     */
    private static BedsEnabledShapedRecipe copyFrom(ShapedRecipe recipe) {
        return new BedsEnabledShapedRecipe(
                recipe.func_199560_c(),
                recipe.func_193358_e(),
                recipe.getRecipeWidth(),
                recipe.getRecipeHeight(),
                recipe.func_192400_c(),
                recipe.func_77571_b()
        );
    }

    public static class Serializer extends ForgeRegistryEntry<IRecipeSerializer<?>> implements IRecipeSerializer<BedsEnabledShapedRecipe> {

        @Override
        public BedsEnabledShapedRecipe func_199425_a_(ResourceLocation recipeId, JsonObject json) {
            // The cast requires the delegate serializer to yield a ShapedRecipe; any other result
            // throws ClassCastException.
            return BedsEnabledShapedRecipe.copyFrom((ShapedRecipe) IRecipeSerializer.field_222157_a.func_199425_a_(recipeId, json));
        }

        @Override
        public BedsEnabledShapedRecipe func_199426_a_(ResourceLocation recipeId, PacketBuffer buffer) {
            ShapedRecipe recipe = (ShapedRecipe) IRecipeSerializer.field_222157_a.func_199426_a_(recipeId, buffer);
            // A null read is passed through as null rather than copied.
            return recipe == null ? null : BedsEnabledShapedRecipe.copyFrom(recipe);
        }

        @Override
        public void func_199427_a_(PacketBuffer buffer, BedsEnabledShapedRecipe recipe) {
            // Writing with the plain shaped serializer suits the read path above, which expects
            // exactly that layout.
            IRecipeSerializer.field_222157_a.func_199427_a_(buffer, recipe);
        }
    }
}
