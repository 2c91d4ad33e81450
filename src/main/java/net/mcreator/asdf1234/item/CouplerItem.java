/*
 * Defines the coupler item and static helpers that let other code recognise a coupler stack.
 * isCouplerItem asks resolveItem for the registered instance and falls back to comparing registry
 * names when that lookup yields nothing or a different object. The item also stops the hand
 * re-equip animation when only the held stack's contents change.
 */
package net.mcreator.asdf1234.item;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ObjectHolder;

@Asdf1234ModElements.ModElement.Tag
public class CouplerItem extends Asdf1234ModElements.ModElement {
	public static final ResourceLocation REGISTRY_NAME = new ResourceLocation("asdf1234", "coupler");
	@ObjectHolder("asdf1234:coupler")
	public static final Item block = null;

	public CouplerItem(Asdf1234ModElements instance) {
		super(instance, 850);
	}

	@Override
	public void initElements() {
		elements.items.add(ItemCustom::new);
	}

	/**
	 * Null and empty stacks are rejected before any registry lookup.
	 */
	public static boolean isCouplerItem(ItemStack stack) {
		if (stack == null || stack.func_190926_b()) {
			return false;
		}

		Item couplerItem = resolveItem();
		if (couplerItem != null && stack.func_77973_b() == couplerItem) {
			return true;
		}

		// Reached when identity fails, so an item registered under the same name still counts as a
		// coupler.
		return REGISTRY_NAME.equals(stack.func_77973_b().getRegistryName());
	}

	@Nullable
	public static Item resolveItem() {
		// The holder field stays null until Forge injects it, so earlier callers go through the
		// registry lookup instead.
		if (block != null) {
			return block;
		}
		return ForgeRegistries.ITEMS.getValue(REGISTRY_NAME);
	}

	public static class ItemCustom extends Item {
		public ItemCustom() {
			super(new Item.Properties().func_200916_a(ItemGroup.field_78029_e).func_200917_a(64));
			setRegistryName(REGISTRY_NAME);
		}

		@Override
		public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
			// For example, using one coupler from a stack of 64 leaves 63 in the same slot, so the
			// animation is skipped.
			if (!slotChanged && !oldStack.func_190926_b() && !newStack.func_190926_b() && oldStack.func_77973_b() == newStack.func_77973_b()) {
				return false;
			}
			return super.shouldCauseReequipAnimation(oldStack, newStack, slotChanged);
		}
	}
}
