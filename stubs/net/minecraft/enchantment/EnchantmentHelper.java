// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** Enchantments live in a stack's "Enchantments" list (an enchanted book's in "StoredEnchantments"), as {id, lvl}. */
public class EnchantmentHelper {
	private static String listKey(ItemStack stack) {
		return stack.func_77973_b() == Items.field_151134_bR ? "StoredEnchantments" : "Enchantments";
	}

	/**
	 * For an enchanted book this stub returns the stored level, while Minecraft's reads only the
	 * Enchantments list, so a book gives 0.
	 */
	public static int func_77506_a(Enchantment enchantment, ItemStack stack) {
		Integer level = func_82781_a(stack).get(enchantment);
		return level == null ? 0 : level;
	}

	public static Map<Enchantment, Integer> func_82781_a(ItemStack stack) {
		Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
		CompoundNBT tag = stack.func_77978_p();
		if (stack.func_190926_b() || tag == null)
			return enchantments;
		ListNBT list = tag.func_150295_c(listKey(stack), 10);
		for (int i = 0; i < list.size(); i++) {
			CompoundNBT entry = list.func_150305_b(i);
			Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(ResourceLocation.func_208304_a(entry.func_74779_i("id")));
			if (enchantment != null)
				enchantments.put(enchantment, entry.func_74762_e("lvl"));
		}
		return enchantments;
	}

	public static void func_82782_a(Map<Enchantment, Integer> enchantments, ItemStack stack) {
		ListNBT list = new ListNBT();
		enchantments.forEach((enchantment, level) -> {
			if (enchantment == null)
				return;
			CompoundNBT entry = new CompoundNBT();
			entry.func_74778_a("id", String.valueOf(enchantment.getRegistryName()));
			entry.func_74777_a("lvl", (short) (int) level);
			list.add(entry);
		});
		if (list.isEmpty())
			stack.removeChildTag(listKey(stack));
		else
			stack.func_196082_o().func_218657_a(listKey(stack), list);
	}
}
