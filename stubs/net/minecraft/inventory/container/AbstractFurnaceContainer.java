// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.crafting.AbstractCookingRecipe;
import net.minecraft.item.crafting.IRecipeType;

/** A furnace's input, fuel and output slots over its inventory, and the kind of recipe it cooks. */
public abstract class AbstractFurnaceContainer extends Container {
	private final IInventory field_217044_c;
	protected final IRecipeType<? extends AbstractCookingRecipe> field_217047_f;

	protected AbstractFurnaceContainer(ContainerType<?> type, IRecipeType<? extends AbstractCookingRecipe> recipeType, int id, PlayerInventory playerInventory, IInventory furnaceInventory) {
		super(type, id);
		func_216962_a(furnaceInventory, 3);
		this.field_217044_c = furnaceInventory;
		this.field_217047_f = recipeType;
		// These are plain slots, so fuel and output accept any item, unlike the game.
		func_75146_a(new Slot(furnaceInventory, 0, 56, 17));
		func_75146_a(new Slot(furnaceInventory, 1, 56, 53));
		func_75146_a(new Slot(furnaceInventory, 2, 116, 35));
	}

	@Override
	public boolean func_75145_c(PlayerEntity player) {
		return field_217044_c.func_70300_a(player);
	}
}
