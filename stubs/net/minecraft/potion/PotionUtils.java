// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.potion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class PotionUtils {
	public static Potion func_185191_c(ItemStack stack) {
		CompoundNBT tag = stack.func_77978_p();
		Potion potion = tag == null || !tag.func_74764_b("Potion") ? null : ForgeRegistries.POTION_TYPES.getValue(ResourceLocation.func_208304_a(tag.func_74779_i("Potion")));
		return potion == null ? Potions.EMPTY : potion;
	}

	public static ItemStack func_185188_a(ItemStack stack, Potion potion) {
		if (potion == Potions.EMPTY)
			stack.removeChildTag("Potion");
		else
			stack.func_196082_o().func_74778_a("Potion", String.valueOf(potion.getRegistryName()));
		return stack;
	}

	public static List<EffectInstance> func_185190_b(ItemStack stack) {
		List<EffectInstance> effects = new ArrayList<>(func_185191_c(stack).getEffects());
		CompoundNBT tag = stack.func_77978_p();
		if (tag != null) {
			ListNBT custom = tag.func_150295_c("CustomPotionEffects", 10);
			for (int i = 0; i < custom.size(); i++) {
				EffectInstance effect = EffectInstance.read(custom.func_150305_b(i));
				if (effect != null)
					effects.add(effect);
			}
		}
		return effects;
	}

	public static ItemStack func_185184_a(ItemStack stack, Collection<EffectInstance> effects) {
		if (effects.isEmpty())
			return stack;
		CompoundNBT tag = stack.func_196082_o();
		ListNBT custom = tag.func_150295_c("CustomPotionEffects", 9);
		for (EffectInstance effect : effects)
			custom.add(effect.write(new CompoundNBT()));
		tag.func_218657_a("CustomPotionEffects", custom);
		return stack;
	}
}
