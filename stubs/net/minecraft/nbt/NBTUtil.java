// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.nbt;

import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.state.IProperty;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class NBTUtil {
	/** The block state a {Name, Properties} compound names; an unknown block reads as air, unknown properties are skipped. */
	public static BlockState func_190008_d(CompoundNBT tag) {
		if (!tag.func_150297_b("Name", 8))
			return Blocks.field_150350_a.func_176223_P();
		Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(tag.func_74779_i("Name")));
		if (block == null)
			return Blocks.field_150350_a.func_176223_P();
		BlockState state = block.func_176223_P();
		if (tag.func_150297_b("Properties", 10)) {
			CompoundNBT properties = tag.func_74775_l("Properties");
			for (String key : properties.keySet())
				state = withValue(state, key, properties.func_74779_i(key));
		}
		return state;
	}

	private static BlockState withValue(BlockState state, String name, String value) {
		for (Map.Entry<IProperty<?>, Comparable<?>> entry : state.getValues().entrySet()) {
			if (entry.getKey().getName().equals(name))
				return withParsedValue(state, entry.getKey(), value);
		}
		return state;
	}

	private static <T extends Comparable<T>> BlockState withParsedValue(BlockState state, IProperty<T> property, String value) {
		for (T allowed : property.getAllowedValues()) {
			// Enums match here by lower-cased constant name, not by the property's own parsing as
			// in the game.
			String allowedName = allowed instanceof Enum ? ((Enum<?>) allowed).name().toLowerCase(java.util.Locale.ROOT) : allowed.toString();
			if (allowedName.equals(value))
				return state.func_206870_a(property, allowed);
		}
		return state;
	}
}
