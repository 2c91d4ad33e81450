// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.enchantment;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Enchantments {
	public static final Enchantment field_180310_c = register("protection", Enchantment.Rarity.COMMON, EnchantmentType.ARMOR, 4, "protection");
	public static final Enchantment field_180309_e = register("feather_falling", Enchantment.Rarity.UNCOMMON, EnchantmentType.ARMOR_FEET, 4, null);
	public static final Enchantment field_185302_k = register("sharpness", Enchantment.Rarity.COMMON, EnchantmentType.WEAPON, 5, "damage");
	public static final Enchantment field_185303_l = register("smite", Enchantment.Rarity.UNCOMMON, EnchantmentType.WEAPON, 5, "damage");
	public static final Enchantment field_185304_p = register("looting", Enchantment.Rarity.RARE, EnchantmentType.WEAPON, 3, null);
	public static final Enchantment field_185305_q = register("efficiency", Enchantment.Rarity.COMMON, EnchantmentType.DIGGER, 5, null);
	public static final Enchantment field_185306_r = register("silk_touch", Enchantment.Rarity.VERY_RARE, EnchantmentType.DIGGER, 1, "drops");
	public static final Enchantment field_185307_s = register("unbreaking", Enchantment.Rarity.UNCOMMON, EnchantmentType.BREAKABLE, 3, null);
	public static final Enchantment field_185308_t = register("fortune", Enchantment.Rarity.RARE, EnchantmentType.DIGGER, 3, "drops");
	public static final Enchantment field_185309_u = register("power", Enchantment.Rarity.COMMON, EnchantmentType.BOW, 5, null);
	public static final Enchantment field_185311_w = register("flame", Enchantment.Rarity.RARE, EnchantmentType.BOW, 1, null);
	public static final Enchantment field_185312_x = register("infinity", Enchantment.Rarity.VERY_RARE, EnchantmentType.BOW, 1, "infinity");
	/**
	 * Loyalty, riptide and channeling share one group here, so loyalty and channeling also exclude
	 * each other. In Minecraft, riptide is the only one of the three that excludes the other two.
	 */
	public static final Enchantment field_203193_C = register("loyalty", Enchantment.Rarity.UNCOMMON, EnchantmentType.TRIDENT, 3, "riptide");
	public static final Enchantment field_203194_D = register("impaling", Enchantment.Rarity.RARE, EnchantmentType.TRIDENT, 5, null);
	public static final Enchantment field_203195_E = register("riptide", Enchantment.Rarity.RARE, EnchantmentType.TRIDENT, 3, "riptide");
	public static final Enchantment field_203196_F = register("channeling", Enchantment.Rarity.VERY_RARE, EnchantmentType.TRIDENT, 1, "riptide");
	public static final Enchantment field_222194_I = register("piercing", Enchantment.Rarity.COMMON, EnchantmentType.CROSSBOW, 4, null);
	public static final Enchantment field_185298_f = register("respiration", Enchantment.Rarity.RARE, EnchantmentType.ARMOR_HEAD, 3, null);
	public static final Enchantment field_185299_g = register("aqua_affinity", Enchantment.Rarity.RARE, EnchantmentType.ARMOR_HEAD, 1, null);
	public static final Enchantment field_77334_n = register("fire_aspect", Enchantment.Rarity.RARE, EnchantmentType.WEAPON, 2, null);
	public static final Enchantment field_185296_A = register("mending", Enchantment.Rarity.RARE, EnchantmentType.BREAKABLE, 1, "infinity");

	private static Enchantment register(String name, Enchantment.Rarity rarity, EnchantmentType type, int maxLevel, String exclusiveGroup) {
		Enchantment enchantment = new Enchantment(rarity, type, maxLevel, exclusiveGroup, false);
		ForgeRegistries.ENCHANTMENTS.register(enchantment.setRegistryName(new ResourceLocation(name)));
		return enchantment;
	}
}
