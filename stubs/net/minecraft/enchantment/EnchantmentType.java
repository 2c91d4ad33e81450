// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.enchantment;

import java.util.function.Predicate;

import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ArmorItem;
import net.minecraft.item.Item;
import net.minecraft.item.Items;
import net.minecraft.item.SwordItem;
import net.minecraft.item.TieredItem;

public enum EnchantmentType {
	ARMOR(item -> item instanceof ArmorItem),
	ARMOR_FEET(item -> item instanceof ArmorItem && ((ArmorItem) item).getEquipmentSlot(null) == EquipmentSlotType.FEET),
	ARMOR_HEAD(item -> item instanceof ArmorItem && ((ArmorItem) item).getEquipmentSlot(null) == EquipmentSlotType.HEAD),
	WEAPON(item -> item instanceof SwordItem),
	/**
	 * This accepts any tiered item that is not a sword, so hoes too, while Minecraft's DIGGER
	 * takes only tool items.
	 */
	DIGGER(item -> item instanceof TieredItem && !(item instanceof SwordItem)),
	BREAKABLE(item -> item.func_77612_l() > 0),
	BOW(item -> item == Items.field_151031_f),
	TRIDENT(item -> item == Items.field_203184_eO),
	CROSSBOW(item -> item == Items.field_222114_py);

	private final Predicate<Item> canEnchant;

	EnchantmentType(Predicate<Item> canEnchant) {
		this.canEnchant = canEnchant;
	}

	public boolean canEnchantItem(Item item) {
		return canEnchant.test(item);
	}
}
