package elnovik.recipe;

import elnovik.init.CustomRecipeSerializers;

import net.minecraft.inventory.CraftingInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipeSerializer;
import net.minecraft.item.crafting.SpecialRecipe;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class DisabledRecipe extends SpecialRecipe {

    public DisabledRecipe(ResourceLocation id) {
        super(id);
    }

    public boolean matches(CraftingInventory inv, World worldIn) {
        return false;
    }

    public ItemStack getCraftingResult(CraftingInventory inv) {
        return ItemStack.field_190927_a;
    }

    @Override
    public boolean func_194133_a(int width, int height) {
        return false;
    }

    @Override
    public IRecipeSerializer<?> func_199559_b() {
        return CustomRecipeSerializers.DISABLED_VANILLA_RECIPE;
    }

    // Recipe interface entry points delegate to the crafting-specific methods above.
    @Override
    public ItemStack func_77572_b(IInventory inventory) {
        return getCraftingResult((CraftingInventory) inventory);
    }

    @Override
    public boolean func_77569_a(IInventory inventory, World world) {
        return matches((CraftingInventory) inventory, world);
    }
}
