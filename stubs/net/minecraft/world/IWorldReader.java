// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world;

import javax.annotation.Nullable;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeManager;
import net.minecraft.world.chunk.ChunkStatus;
import net.minecraft.world.chunk.IChunk;
import net.minecraft.world.dimension.Dimension;
import net.minecraft.world.gen.Heightmap;

public interface IWorldReader extends ILightReader {
	boolean func_201670_d();

	boolean func_217354_b(int chunkX, int chunkZ);

	Dimension func_201675_m();

	default boolean func_175623_d(BlockPos pos) {
		return func_180495_p(pos).isAir(this, pos);
	}

	BiomeManager func_225523_d_();

	@Nullable
	IChunk func_217353_a(int chunkX, int chunkZ, ChunkStatus status, boolean load);

	default Biome func_226691_t_(BlockPos pos) {
		return func_225523_d_().func_226836_a_(pos);
	}

	int func_201676_a(Heightmap.Type type, int x, int z);

	/** Sky light only: 15 where nothing above the block stops movement or holds a fluid, else 0. */
	default int func_201696_r(BlockPos pos) {
		return pos.func_177956_o() >= func_201676_a(Heightmap.Type.MOTION_BLOCKING, pos.func_177958_n(), pos.func_177952_p()) ? 15 : 0;
	}
}
