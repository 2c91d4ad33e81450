// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item;

import java.util.function.Supplier;

import net.minecraft.block.Blocks;
import net.minecraft.item.crafting.Ingredient;

/**
 * Minecraft's tiers also have damage, speed and enchantability.
 */
public enum ItemTier implements IItemTier {
	STONE(131, () -> Ingredient.func_199804_a(Blocks.field_150347_e)), IRON(250, () -> Ingredient.func_199804_a(Items.field_151042_j)),
	DIAMOND(1561, () -> Ingredient.func_199804_a(Items.field_151045_i));

	private final int maxUses;
	private final Supplier<Ingredient> repairMaterial;

	ItemTier(int maxUses, Supplier<Ingredient> repairMaterial) {
		this.maxUses = maxUses;
		this.repairMaterial = repairMaterial;
	}

	@Override
	public int getMaxUses() {
		return maxUses;
	}

	@Override
	public Ingredient func_200924_f() {
		return repairMaterial.get();
	}
}
