// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util.registry;

import java.util.Iterator;

import net.minecraft.potion.Potion;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Registry<T extends IForgeRegistryEntry<T>> implements Iterable<T> {
	public static final Registry<Potion> field_212621_j = new Registry<>(ForgeRegistries.POTION_TYPES);
	private final IForgeRegistry<T> registry;

	private Registry(IForgeRegistry<T> registry) {
		this.registry = registry;
	}

	@Override
	public Iterator<T> iterator() {
		return ((ForgeRegistry<T>) registry).getEntries().values().iterator();
	}
}
