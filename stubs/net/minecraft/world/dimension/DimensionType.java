// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.dimension;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class DimensionType extends ForgeRegistryEntry<DimensionType> {
	private static final Map<ResourceLocation, DimensionType> BY_NAME = new LinkedHashMap<>();
	public static final DimensionType field_223227_a_ = register("overworld", OverworldDimension::new);
	public static final DimensionType field_223228_b_ = register("the_nether", NetherDimension::new);
	public static final DimensionType THE_END = register("the_end", EndDimension::new);
	private final BiFunction<World, DimensionType, ? extends Dimension> factory;

	private DimensionType(BiFunction<World, DimensionType, ? extends Dimension> factory) {
		this.factory = factory;
	}

	private static DimensionType register(String name, BiFunction<World, DimensionType, ? extends Dimension> factory) {
		DimensionType type = new DimensionType(factory).setRegistryName(new ResourceLocation(name));
		BY_NAME.put(type.getRegistryName(), type);
		return type;
	}

	/**
	 * Only the three built-in types here; with Forge, Minecraft's list also holds the dimension
	 * types that mods register.
	 */
	public static Iterable<DimensionType> getAll() {
		return BY_NAME.values();
	}

	public Dimension create(World world) {
		return factory.apply(world, this);
	}

	@Nullable
	public static ResourceLocation func_212678_a(DimensionType type) {
		return type.getRegistryName();
	}

	@Nullable
	public static DimensionType func_193417_a(ResourceLocation name) {
		return BY_NAME.get(name);
	}

	@Override
	public String toString() {
		return String.valueOf(getRegistryName());
	}
}
