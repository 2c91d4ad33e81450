// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.gen.feature.structure;

import javax.annotation.Nullable;

import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MutableBoundingBox;
import net.minecraft.world.World;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.feature.Feature;
import net.minecraft.world.gen.feature.IFeatureConfig;

public abstract class Structure<C extends IFeatureConfig> extends Feature<C> {
	public abstract Structure.IStartFactory func_214557_a();

	@Nullable
	public BlockPos func_211405_a(World world, ChunkGenerator<?> generator, BlockPos pos, int radius, boolean skipExistingChunks) {
		// Always null here, unlike the game, which searches nearby chunks for the nearest start.
		return null;
	}

	public interface IStartFactory {
		StructureStart create(Structure<?> structure, int chunkX, int chunkZ, MutableBoundingBox bounds, int references, long seed);
	}
}
