// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.gen;

import net.minecraft.world.IWorld;
import net.minecraft.world.biome.BiomeManager;
import net.minecraft.world.biome.provider.BiomeProvider;
import net.minecraft.world.chunk.IChunk;

/** Generates a chunk through its stages: the base (noise), the surface, the carvers; then decorates it inside a region of its neighbours. */
public abstract class ChunkGenerator<C extends GenerationSettings> {
	protected final long seed;
	protected final BiomeProvider biomeProvider;
	protected final C settings;

	public ChunkGenerator(IWorld world, BiomeProvider biomeProvider, C settings) {
		this.seed = world.func_72905_C();
		this.biomeProvider = biomeProvider;
		this.settings = settings;
	}

	public long func_202089_c() {
		return seed;
	}

	public BiomeProvider func_202090_b() {
		return biomeProvider;
	}

	public C func_201496_a_() {
		return settings;
	}

	public int func_222530_f() {
		return 63;
	}

	public int func_205470_d() {
		return 64;
	}

	public abstract void func_222537_b(IWorld world, IChunk chunk);

	public abstract void func_225551_a_(WorldGenRegion region, IChunk chunk);

	/**
	 * Carving and decorating are empty in this stub, where Minecraft runs the biome's carvers and
	 * features.
	 */
	public void func_225550_a_(BiomeManager biomeManager, IChunk chunk, GenerationStage.Carving stage) {
	}

	public void func_202092_b(WorldGenRegion region) {
	}

	public abstract int func_222529_a(int x, int z, Heightmap.Type type);
}
