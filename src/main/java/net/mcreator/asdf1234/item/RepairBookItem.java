/*
 * Registers repair_book as a plain item in one creative tab. The class defines no behaviour beyond
 * registration, and the block holder stays null until registry injection fills it.
 */
package net.mcreator.asdf1234.item;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraftforge.registries.ObjectHolder;

@Asdf1234ModElements.ModElement.Tag
public class RepairBookItem extends Asdf1234ModElements.ModElement {
	@ObjectHolder("asdf1234:repair_book")
	public static final Item block = null;

	public RepairBookItem(Asdf1234ModElements instance) {
		super(instance, 210);
	}

	@Override
	public void initElements() {
		elements.items.add(() -> new ItemCustom());
	}

	public static class ItemCustom extends Item {
		public ItemCustom() {
			super(new Item.Properties().func_200916_a(ItemGroup.field_78026_f));
			setRegistryName("repair_book");
		}
	}
}
