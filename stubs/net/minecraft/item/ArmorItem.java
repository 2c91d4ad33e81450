// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item;

import net.minecraft.dispenser.IDispenseItemBehavior;
import net.minecraft.inventory.EquipmentSlotType;

public class ArmorItem extends Item {
	/**
	 * Empty here; in the game, a dispenser equips armor onto an entity before it.
	 */
	public static final IDispenseItemBehavior field_96605_cw = new IDispenseItemBehavior() {
	};
	protected final EquipmentSlotType slot;
	protected final IArmorMaterial material;
	private final int damageReduceAmount;

	public ArmorItem(IArmorMaterial material, EquipmentSlotType slot, Item.Properties properties) {
		super(properties.func_200915_b(material.func_200896_a(slot)));
		this.material = material;
		this.slot = slot;
		this.damageReduceAmount = material.func_200902_b(slot);
	}

	public IArmorMaterial func_200880_d() {
		return material;
	}

	public int func_200881_e() {
		return damageReduceAmount;
	}

	@Override
	public EquipmentSlotType getEquipmentSlot(ItemStack stack) {
		return slot;
	}
}
