// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.biome;

import net.minecraft.util.math.BlockPos;

/** Looks a block's biome up in the biome reader at the block's quarter position. */
public class BiomeManager {
	private final BiomeManager.IBiomeReader reader;

	public BiomeManager(BiomeManager.IBiomeReader reader) {
		this.reader = reader;
	}

	public Biome func_226836_a_(BlockPos pos) {
		// Plain shift here; the game fuzzes this lookup with the seed.
		return reader.func_225526_b_(pos.func_177958_n() >> 2, pos.func_177956_o() >> 2, pos.func_177952_p() >> 2);
	}

	public interface IBiomeReader {
		Biome func_225526_b_(int quartX, int quartY, int quartZ);
	}
}
