// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item;

import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.util.SoundEvent;

public enum ArmorMaterial implements IArmorMaterial {
	LEATHER("leather", 5, new int[]{1, 2, 3, 1}, 15, 0.0F),
	CHAIN("chainmail", 15, new int[]{1, 4, 5, 2}, 12, 0.0F),
	IRON("iron", 15, new int[]{2, 5, 6, 2}, 9, 0.0F),
	GOLD("gold", 7, new int[]{1, 3, 5, 2}, 25, 0.0F),
	DIAMOND("diamond", 33, new int[]{3, 6, 8, 3}, 10, 2.0F),
	TURTLE("turtle", 25, new int[]{2, 5, 6, 2}, 9, 0.0F);

	private static final int[] MAX_DAMAGE_ARRAY = new int[]{13, 15, 16, 11};
	private final String name;
	private final int maxDamageFactor;
	private final int[] damageReductionAmounts;
	private final int enchantability;
	private final float toughness;

	ArmorMaterial(String name, int maxDamageFactor, int[] damageReductionAmounts, int enchantability, float toughness) {
		this.name = name;
		this.maxDamageFactor = maxDamageFactor;
		this.damageReductionAmounts = damageReductionAmounts;
		this.enchantability = enchantability;
		this.toughness = toughness;
	}

	private static int armorIndex(EquipmentSlotType slot) {
		return slot.ordinal() - EquipmentSlotType.FEET.ordinal();
	}

	@Override
	public int func_200896_a(EquipmentSlotType slot) {
		return MAX_DAMAGE_ARRAY[armorIndex(slot)] * maxDamageFactor;
	}

	@Override
	public int func_200902_b(EquipmentSlotType slot) {
		return damageReductionAmounts[armorIndex(slot)];
	}

	@Override
	public int func_200900_a() {
		return enchantability;
	}

	@Override
	public SoundEvent func_200899_b() {
		// Null here; in the game each material has its own equip sound.
		return null;
	}

	@Override
	public Ingredient func_200898_c() {
		// Always the empty ingredient here; in the game each material has its own repair item.
		return Ingredient.field_193370_a;
	}

	@Override
	public String func_200897_d() {
		return name;
	}

	@Override
	public float func_200901_e() {
		return toughness;
	}
}
