/*
 * Registers a canvas item that stacks to one and passes when used on a block. Canvases that carry
 * pixels are built with createStack, which stores the array on the stack through PaintCanvasData.
 */
package net.mcreator.asdf1234.item;

import elnovik.painting.PaintCanvasData;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.util.ActionResultType;
import net.minecraftforge.registries.ObjectHolder;

@Asdf1234ModElements.ModElement.Tag
public class PaintingCanvasItem extends Asdf1234ModElements.ModElement {
	@ObjectHolder("asdf1234:painting_canvas")
	public static final Item item = null;

	public PaintingCanvasItem(Asdf1234ModElements instance) {
		super(instance, 220);
	}

	@Override
	public void initElements() {
		elements.items.add(CustomItem::new);
	}

	/**
	 * Builds the stack from the injected holder, so item registration must already have run. The
	 * array's layout and size are whatever PaintCanvasData.setPixels expects.
	 */
	public static ItemStack createStack(int[] pixels) {
		ItemStack stack = new ItemStack(item);
		PaintCanvasData.setPixels(stack, pixels);
		return stack;
	}

	public static class CustomItem extends Item {
		public CustomItem() {
			super(new Item.Properties().func_200916_a(ItemGroup.field_78031_c).func_200917_a(1));
			setRegistryName("painting_canvas");
		}

		@Override
		public ActionResultType func_195939_a(ItemUseContext context) {
			// PASS leaves use on a block to other handlers.
			return ActionResultType.PASS;
		}
	}
}
