// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.gen;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.Fluid;
import net.minecraft.fluid.IFluidState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.ITickList;
import net.minecraft.world.IWorld;
import net.minecraft.world.biome.BiomeManager;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.ChunkStatus;
import net.minecraft.world.chunk.IChunk;
import net.minecraft.world.dimension.Dimension;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldInfo;

/** The square of chunks around the chunk being decorated: reads and writes go to those chunks, and nowhere else. */
public class WorldGenRegion implements IWorld {
	private final ServerWorld world;
	private final List<IChunk> chunks;
	private final int mainChunkX;
	private final int mainChunkZ;
	private final int radius;
	/**
	 * This stub discards scheduled fluid ticks; Minecraft's region keeps them for its chunks.
	 */
	private final ITickList<Fluid> pendingFluidTicks = (pos, fluid, delay, priority) -> {
	};

	public WorldGenRegion(ServerWorld world, List<IChunk> chunks) {
		this.world = world;
		this.chunks = chunks;
		this.radius = (int) Math.floor(Math.sqrt(chunks.size())) / 2;
		IChunk main = chunks.get(chunks.size() / 2);
		this.mainChunkX = main.func_76632_l().field_77276_a;
		this.mainChunkZ = main.func_76632_l().field_77275_b;
	}

	public int func_201679_a() {
		return mainChunkX;
	}

	public int func_201680_b() {
		return mainChunkZ;
	}

	@Nullable
	private IChunk chunkAt(int chunkX, int chunkZ) {
		int dx = chunkX - mainChunkX + radius;
		int dz = chunkZ - mainChunkZ + radius;
		int side = radius * 2 + 1;
		return dx < 0 || dz < 0 || dx >= side || dz >= side ? null : chunks.get(dx * side + dz);
	}

	@Nullable
	@Override
	public IChunk func_217353_a(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
		// In Minecraft a chunk outside the region throws when load is set; this stub gives null
		// whatever the status and load.
		return chunkAt(chunkX, chunkZ);
	}

	@Nullable
	public IChunk func_212866_a_(int chunkX, int chunkZ) {
		return chunkAt(chunkX, chunkZ);
	}

	@Override
	public boolean func_217354_b(int chunkX, int chunkZ) {
		return chunkAt(chunkX, chunkZ) != null;
	}

	@Override
	public ServerWorld func_201672_e() {
		return world;
	}

	@Override
	public WorldInfo func_72912_H() {
		return world.func_72912_H();
	}

	@Override
	public long func_72905_C() {
		return world.func_72905_C();
	}

	@Override
	public boolean func_201670_d() {
		return false;
	}

	@Override
	public Dimension func_201675_m() {
		return world.func_201675_m();
	}

	@Override
	public BiomeManager func_225523_d_() {
		return world.func_225523_d_();
	}

	@Override
	public DifficultyInstance func_175649_E(BlockPos pos) {
		return world.func_175649_E(pos);
	}

	@Override
	public List<? extends PlayerEntity> func_217369_A() {
		return new ArrayList<>();
	}

	@Override
	public BlockState func_180495_p(BlockPos pos) {
		IChunk chunk = chunkAt(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
		return chunk == null ? Blocks.field_150350_a.func_176223_P() : chunk.func_180495_p(pos);
	}

	@Override
	public IFluidState func_204610_c(BlockPos pos) {
		return func_180495_p(pos).func_204520_s();
	}

	@Nullable
	@Override
	public TileEntity func_175625_s(BlockPos pos) {
		IChunk chunk = chunkAt(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
		return chunk == null ? null : chunk.func_175625_s(pos);
	}

	@Override
	public int func_201676_a(Heightmap.Type type, int x, int z) {
		IChunk chunk = chunkAt(x >> 4, z >> 4);
		return chunk == null ? 0 : chunk.getHeight(type, x & 15, z & 15);
	}

	@Override
	public boolean func_180501_a(BlockPos pos, BlockState state, int flags) {
		IChunk chunk = chunkAt(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
		if (chunk == null || chunk.func_177436_a(pos, state, false) == null)
			return false;
		if (chunk instanceof Chunk) {
			Chunk column = (Chunk) chunk;
			BlockPos at = pos.func_185334_h();
			TileEntity old = column.func_177434_r().remove(at);
			if (old != null)
				old.remove();
			if (state.hasTileEntity()) {
				TileEntity tileEntity = state.createTileEntity(this);
				if (tileEntity != null && world.getLoadedChunk(column.getX(), column.getZ()) == column) {
					world.setTileEntity(at, tileEntity);
				} else if (tileEntity != null) {
					tileEntity.setWorldAndPos(world, at);
					column.func_177434_r().put(at, tileEntity);
				}
			}
		}
		return true;
	}

	@Override
	public boolean func_217377_a(BlockPos pos, boolean isMoving) {
		return func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
	}

	@Override
	public boolean func_175655_b(BlockPos pos, boolean dropBlock) {
		// This stub ignores dropBlock and writes air even where air stood; Minecraft's region
		// returns false on air and spawns the block's drops when asked.
		return func_217377_a(pos, false);
	}

	@Override
	public boolean func_217376_c(Entity entity) {
		// Minecraft's region adds the entity to its chunk and returns true; this stub drops it.
		return false;
	}

	public ITickList<Fluid> func_205219_F_() {
		return pendingFluidTicks;
	}

	@Override
	public void func_184133_a(@Nullable PlayerEntity player, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch) {
	}

	@Override
	public void func_217379_c(int type, BlockPos pos, int data) {
	}
}
