// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item;

import net.minecraft.inventory.EquipmentSlotType;

/**
 * Does not implement the game's dyeable-armor interface, so it keeps no color.
 */
public class DyeableArmorItem extends ArmorItem {
	public DyeableArmorItem(IArmorMaterial material, EquipmentSlotType slot, Item.Properties properties) {
		super(material, slot, properties);
	}
}
