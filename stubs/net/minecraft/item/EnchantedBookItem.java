// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item;

import java.util.Collections;

import net.minecraft.enchantment.EnchantmentData;
import net.minecraft.enchantment.EnchantmentHelper;

public class EnchantedBookItem extends Item {
	public EnchantedBookItem(Item.Properties properties) {
		super(properties);
	}

	public static ItemStack func_92111_a(EnchantmentData data) {
		ItemStack stack = new ItemStack(Items.field_151134_bR);
		EnchantmentHelper.func_82782_a(Collections.singletonMap(data.field_76302_b, data.field_76303_c), stack);
		return stack;
	}
}
