// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.enchantment;

import net.minecraft.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistryEntry;

/**
 * Unlike Minecraft's class, this stub takes no equipment slots and holds the maximum level, curse
 * flag and compatibility group as fields.
 */
public class Enchantment extends ForgeRegistryEntry<Enchantment> {
	private final Enchantment.Rarity rarity;
	private final EnchantmentType type;
	private final int maxLevel;
	private final boolean curse;
	private final String exclusiveGroup;

	Enchantment(Enchantment.Rarity rarity, EnchantmentType type, int maxLevel, String exclusiveGroup, boolean curse) {
		this.rarity = rarity;
		this.type = type;
		this.maxLevel = maxLevel;
		this.exclusiveGroup = exclusiveGroup;
		this.curse = curse;
	}

	public Enchantment.Rarity func_77324_c() {
		return rarity;
	}

	public int func_77325_b() {
		return maxLevel;
	}

	public boolean func_190936_d() {
		return curse;
	}

	public boolean func_92089_a(ItemStack stack) {
		return type.canEnchantItem(stack.func_77973_b());
	}

	public boolean func_191560_c(Enchantment other) {
		return this != other && (exclusiveGroup == null || !exclusiveGroup.equals(other.exclusiveGroup));
	}

	@Override
	public String toString() {
		return String.valueOf(getRegistryName());
	}

	public enum Rarity {
		COMMON, UNCOMMON, RARE, VERY_RARE
	}
}
