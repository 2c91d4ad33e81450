// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.chunk;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.gen.Heightmap;

public interface IChunk extends IBlockReader {
	@Nullable
	BlockState func_177436_a(BlockPos pos, BlockState state, boolean isMoving);

	ChunkPos func_76632_l();

	void func_201591_a(CompoundNBT nbt);

	/** The y above the highest block the heightmap type counts in the column at local x, z (0 for none). */
	int getHeight(Heightmap.Type type, int localX, int localZ);
}
