// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.potion;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class EffectInstance {
	private final Effect potion;
	private final int duration;
	private final int amplifier;

	public EffectInstance(Effect potion, int duration, int amplifier) {
		this.potion = potion;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public EffectInstance(EffectInstance other) {
		this(other.potion, other.duration, other.amplifier);
	}

	public Effect func_188419_a() {
		return potion;
	}

	public CompoundNBT write(CompoundNBT nbt) {
		// Id is written as the registry name here; the game writes a numeric byte Id plus ambient
		// and particle flags.
		nbt.func_74778_a("Id", String.valueOf(potion.getRegistryName()));
		nbt.func_74768_a("Duration", duration);
		nbt.func_74768_a("Amplifier", amplifier);
		return nbt;
	}

	public static EffectInstance read(CompoundNBT nbt) {
		Effect effect = ForgeRegistries.POTIONS.getValue(new ResourceLocation(nbt.func_74779_i("Id")));
		return effect == null ? null : new EffectInstance(effect, nbt.func_74762_e("Duration"), nbt.func_74762_e("Amplifier"));
	}
}
