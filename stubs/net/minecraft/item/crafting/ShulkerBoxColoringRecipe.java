// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item.crafting;

import net.minecraft.inventory.CraftingInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class ShulkerBoxColoringRecipe extends SpecialRecipe {
	public ShulkerBoxColoringRecipe(ResourceLocation id) {
		super(id);
	}

	@Override
	public boolean func_77569_a(CraftingInventory inv, World world) {
		// This stub never matches and crafts nothing, unlike vanilla, which dyes a shulker box.
		return false;
	}

	@Override
	public ItemStack func_77572_b(CraftingInventory inv) {
		return ItemStack.field_190927_a;
	}

	@Override
	public boolean func_194133_a(int width, int height) {
		return width * height >= 2;
	}

	@Override
	public IRecipeSerializer<?> func_199559_b() {
		return IRecipeSerializer.field_222170_n;
	}
}
