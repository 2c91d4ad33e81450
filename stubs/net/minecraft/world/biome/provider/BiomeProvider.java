// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.biome.provider;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeManager;
import net.minecraft.world.gen.feature.structure.Structure;

public abstract class BiomeProvider implements BiomeManager.IBiomeReader {
	protected final Set<Biome> field_226837_c_;

	protected BiomeProvider(Set<Biome> biomes) {
		this.field_226837_c_ = biomes;
	}

	public List<Biome> func_76932_a() {
		// Always empty here; the game lists its spawn biomes.
		return new ArrayList<>();
	}

	public boolean func_205004_a(Structure<?> structure) {
		for (Biome biome : field_226837_c_) {
			if (biome.hasStructure(structure))
				return true;
		}
		return false;
	}
}
