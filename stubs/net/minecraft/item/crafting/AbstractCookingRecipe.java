// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item.crafting;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public abstract class AbstractCookingRecipe implements IRecipe<IInventory> {
	protected final IRecipeType<?> type;
	protected final ResourceLocation id;
	/**
	 * The group is read only by the serializer: func_193358_e is not overridden, so it gives the
	 * interface's empty string, whereas Minecraft's class returns this group.
	 */
	protected final String group;
	protected final Ingredient ingredient;
	protected final ItemStack result;
	protected final float experience;
	protected final int cookTime;

	public AbstractCookingRecipe(IRecipeType<?> type, ResourceLocation id, String group, Ingredient ingredient, ItemStack result, float experience, int cookTime) {
		this.type = type;
		this.id = id;
		this.group = group;
		this.ingredient = ingredient;
		this.result = result;
		this.experience = experience;
		this.cookTime = cookTime;
	}

	@Override
	public boolean func_77569_a(IInventory inv, World world) {
		return ingredient.test(inv.func_70301_a(0));
	}

	@Override
	public ItemStack func_77572_b(IInventory inv) {
		return result.func_77946_l();
	}

	@Override
	public boolean func_194133_a(int width, int height) {
		return true;
	}

	@Override
	public NonNullList<Ingredient> func_192400_c() {
		NonNullList<Ingredient> ingredients = NonNullList.func_191196_a();
		ingredients.add(ingredient);
		return ingredients;
	}

	@Override
	public ItemStack func_77571_b() {
		return result;
	}

	@Override
	public ResourceLocation func_199560_c() {
		return id;
	}

	@Override
	public IRecipeType<?> func_222127_g() {
		return type;
	}
}
