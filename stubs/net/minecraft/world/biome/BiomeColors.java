// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.biome;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.FoliageColors;
import net.minecraft.world.GrassColors;
import net.minecraft.world.ILightReader;
import net.minecraft.world.IWorldReader;

/** Grass and foliage colours of the biome at a position, where the reader knows its biomes. */
public class BiomeColors {
	public static int func_228358_a_(ILightReader reader, BlockPos pos) {
		// The game blends colours over nearby biomes; this stub does not.
		if (reader instanceof IWorldReader)
			return ((IWorldReader) reader).func_226691_t_(pos).func_225528_a_(pos.func_177958_n(), pos.func_177952_p());
		return GrassColors.func_77480_a(0.5D, 1.0D);
	}

	public static int func_228361_b_(ILightReader reader, BlockPos pos) {
		if (reader instanceof IWorldReader)
			return ((IWorldReader) reader).func_226691_t_(pos).func_225527_a_();
		return FoliageColors.func_77468_c();
	}
}
