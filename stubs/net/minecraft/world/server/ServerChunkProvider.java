// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.biome.BiomeManager;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunk;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.GenerationStage;
import net.minecraft.world.gen.WorldGenRegion;
import net.minecraft.world.lighting.WorldLightManager;

/**
 * The world's chunk generator and the chunks it is generating: a chunk is generated to its carved base (base, surface,
 * carvers) when it or a neighbour is asked for, and decorated in a region of its 3x3 neighbours when it is loaded.
 */
public class ServerChunkProvider {
	private final WorldLightManager lightManager = new WorldLightManager();
	private final ServerWorld world;
	@Nullable
	private final ChunkGenerator<?> generator;
	private final Map<Long, Chunk> protoChunks = new HashMap<>();

	public ServerChunkProvider(ServerWorld world, @Nullable ChunkGenerator<?> generator) {
		this.world = world;
		this.generator = generator;
	}

	public WorldLightManager func_212863_j_() {
		return lightManager;
	}

	@Nullable
	public ChunkGenerator<?> func_201711_g() {
		return generator;
	}

	@Nullable
	public Chunk func_225313_a(int chunkX, int chunkZ) {
		return world.getLoadedChunk(chunkX, chunkZ);
	}

	Chunk generateChunk(int chunkX, int chunkZ) {
		if (generator == null)
			return new Chunk(chunkX, chunkZ);
		List<IChunk> region = new ArrayList<>(9);
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++)
				region.add(carvedChunk(chunkX + dx, chunkZ + dz));
		}
		Chunk chunk = protoChunks.remove(key(chunkX, chunkZ));
		generator.func_202092_b(new WorldGenRegion(world, region));
		return chunk;
	}

	private IChunk carvedChunk(int chunkX, int chunkZ) {
		Chunk loaded = world.getLoadedChunk(chunkX, chunkZ);
		if (loaded != null)
			return loaded;
		Chunk chunk = protoChunks.get(key(chunkX, chunkZ));
		if (chunk == null) {
			chunk = new Chunk(chunkX, chunkZ);
			generator.func_222537_b(world, chunk);
			List<IChunk> self = new ArrayList<>(1);
			self.add(chunk);
			generator.func_225551_a_(new WorldGenRegion(world, self), chunk);
			BiomeManager biomes = new BiomeManager(generator.func_202090_b());
			generator.func_225550_a_(biomes, chunk, GenerationStage.Carving.AIR);
			generator.func_225550_a_(biomes, chunk, GenerationStage.Carving.LIQUID);
			protoChunks.put(key(chunkX, chunkZ), chunk);
		}
		return chunk;
	}

	private static long key(int chunkX, int chunkZ) {
		return ((long) chunkX << 32 | chunkZ & 0xFFFFFFFFL) * 0x9E3779B97F4A7C15L;
	}
}
