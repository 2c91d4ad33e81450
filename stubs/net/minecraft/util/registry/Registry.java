// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util.registry;

import java.util.Iterator;

import net.minecraft.entity.EntityType;
import net.minecraft.potion.Potion;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Registry<T extends IForgeRegistryEntry<T>> implements Iterable<T> {
	public static final Registry<Potion> field_212621_j = new Registry<>(ForgeRegistries.POTION_TYPES);
	public static final Registry<EntityType<?>> field_212629_r = new Registry<>(ForgeRegistries.ENTITIES);
	private final IForgeRegistry<T> registry;

	private Registry(IForgeRegistry<T> registry) {
		this.registry = registry;
	}

	/**
	 * Reads the value's own registry name rather than looking it up in this registry as Minecraft
	 * does.
	 */
	public ResourceLocation func_177774_c(T value) {
		return value.getRegistryName();
	}

	@Override
	public Iterator<T> iterator() {
		return ((ForgeRegistry<T>) registry).getEntries().values().iterator();
	}
}
