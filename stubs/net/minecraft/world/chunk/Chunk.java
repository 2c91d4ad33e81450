// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.chunk;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.fluid.IFluidState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.gen.Heightmap;

/** A 16x256x16 column of block states in sections of 16 high, with its heightmaps and the tile entities that stand in it. */
public class Chunk implements IChunk {
	private final int x;
	private final int z;
	private final BlockState[][] sections = new BlockState[16][];
	private final Map<BlockPos, TileEntity> tileEntities = new HashMap<>();
	private final int[][] heightmaps = new int[Heightmap.Type.values().length][256];
	private static final Map<BlockState, Integer> HEIGHTMAP_MASKS = new ConcurrentHashMap<>();

	public Chunk(int x, int z) {
		this.x = x;
		this.z = z;
	}

	/** A copy of another world's chunk, its blocks and heightmaps, as a chunk packet carries them to a client. */
	public Chunk(Chunk from) {
		this(from.x, from.z);
		for (int i = 0; i < sections.length; i++)
			sections[i] = from.sections[i] == null ? null : from.sections[i].clone();
		for (int i = 0; i < heightmaps.length; i++)
			heightmaps[i] = from.heightmaps[i].clone();
	}

	public int getX() {
		return x;
	}

	public int getZ() {
		return z;
	}

	@Override
	public ChunkPos func_76632_l() {
		return new ChunkPos(x, z);
	}

	/** Hands the tile entity data to the tile entity standing at its x, y, z. */
	@Override
	public void func_201591_a(CompoundNBT nbt) {
		// Minecraft holds such data back and builds the tile entity from it later; this stub only
		// loads it into a tile entity already standing there, and drops it where none stands.
		TileEntity tileEntity = tileEntities.get(new BlockPos(nbt.func_74762_e("x"), nbt.func_74762_e("y"), nbt.func_74762_e("z")));
		if (tileEntity != null)
			tileEntity.func_145839_a(nbt);
	}

	@Override
	public int getHeight(Heightmap.Type type, int localX, int localZ) {
		return heightmaps[type.ordinal()][(localZ & 15) << 4 | localX & 15];
	}

	private void updateHeightmaps(int localX, int y, int localZ, BlockState state) {
		int counted = heightmapMask(state);
		int column = localZ << 4 | localX;
		for (int i = 0; i < heightmaps.length; i++) {
			int[] heights = heightmaps[i];
			if ((counted & 1 << i) != 0) {
				if (y >= heights[column])
					heights[column] = y + 1;
			} else if (y == heights[column] - 1) {
				int below = y - 1;
				while (below >= 0 && (heightmapMask(func_180495_p(new BlockPos(localX, below, localZ))) & 1 << i) == 0)
					below--;
				heights[column] = below + 1;
			}
		}
	}

	private static int heightmapMask(BlockState state) {
		Integer cached = HEIGHTMAP_MASKS.get(state);
		if (cached != null)
			return cached;
		int mask = 0;
		for (Heightmap.Type type : Heightmap.Type.values()) {
			if (type.counts(state))
				mask |= 1 << type.ordinal();
		}
		HEIGHTMAP_MASKS.put(state, mask);
		return mask;
	}

	private static int index(BlockPos pos) {
		return (pos.func_177956_o() & 15) << 8 | (pos.func_177952_p() & 15) << 4 | pos.func_177958_n() & 15;
	}

	@Override
	public BlockState func_180495_p(BlockPos pos) {
		int y = pos.func_177956_o();
		BlockState[] section = y < 0 || y >= 256 ? null : sections[y >> 4];
		BlockState state = section == null ? null : section[index(pos)];
		return state == null ? Blocks.field_150350_a.func_176223_P() : state;
	}

	@Nullable
	@Override
	public BlockState func_177436_a(BlockPos pos, BlockState state, boolean isMoving) {
		int y = pos.func_177956_o();
		if (y < 0 || y >= 256)
			return null;
		BlockState old = func_180495_p(pos);
		if (old == state)
			return null;
		if (sections[y >> 4] == null)
			sections[y >> 4] = new BlockState[4096];
		// Unlike Minecraft's chunk, this neither removes the old block's tile entity nor makes a
		// new one, and runs no block callbacks.
		sections[y >> 4][index(pos)] = state;
		updateHeightmaps(pos.func_177958_n() & 15, y, pos.func_177952_p() & 15, state);
		return old;
	}

	@Override
	public IFluidState func_204610_c(BlockPos pos) {
		return func_180495_p(pos).func_204520_s();
	}

	@Nullable
	@Override
	public TileEntity func_175625_s(BlockPos pos) {
		return tileEntities.get(pos);
	}

	public Map<BlockPos, TileEntity> func_177434_r() {
		return tileEntities;
	}
}
