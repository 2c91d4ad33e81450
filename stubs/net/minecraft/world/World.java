// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.IFluidState;
import net.minecraft.network.IPacket;
import net.minecraft.item.crafting.RecipeManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeManager;
import net.minecraft.world.biome.Biomes;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.ChunkStatus;
import net.minecraft.world.chunk.IChunk;
import net.minecraft.world.dimension.Dimension;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.EntityLeaveWorldEvent;
import net.minecraftforge.event.world.ChunkEvent;

/** A world of loaded chunks, their tile entities and the entities in it; a chunk not yet loaded is loaded empty when asked for. */
public abstract class World implements IWorld {
	public final boolean field_72995_K;
	public Dimension field_73011_w;
	public final Random field_73012_v = new Random();
	protected final WorldInfo worldInfo;
	private final Map<Long, Chunk> chunks = new HashMap<>();
	private final Set<Chunk> tileEntityChunks = Collections.newSetFromMap(new IdentityHashMap<>());
	/** Every tile entity of the loaded chunks, read through as the chunks hold them. */
	public final List<TileEntity> field_147482_g = new AbstractList<TileEntity>() {
		@Override
		public Iterator<TileEntity> iterator() {
			List<TileEntity> all = new ArrayList<>();
			for (Chunk chunk : tileEntityChunks)
				all.addAll(chunk.func_177434_r().values());
			return all.iterator();
		}

		@Override
		public TileEntity get(int index) {
			int i = 0;
			for (TileEntity tileEntity : this) {
				if (i++ == index)
					return tileEntity;
			}
			throw new IndexOutOfBoundsException(String.valueOf(index));
		}

		@Override
		public int size() {
			int size = 0;
			for (Chunk chunk : tileEntityChunks)
				size += chunk.func_177434_r().size();
			return size;
		}
	};
	protected final List<Entity> entities = new ArrayList<>();
	private final Map<Integer, Entity> entitiesById = new HashMap<>();
	private int neighbourUpdateDepth;

	protected World(WorldInfo worldInfo, DimensionType dimensionType, boolean isRemote) {
		this.worldInfo = worldInfo;
		this.field_72995_K = isRemote;
		this.field_73011_w = dimensionType.create(this);
	}

	@Override
	public World func_201672_e() {
		return this;
	}

	@Override
	public boolean func_201670_d() {
		return field_72995_K;
	}

	@Override
	public Dimension func_201675_m() {
		return field_73011_w;
	}

	@Override
	public WorldInfo func_72912_H() {
		return worldInfo;
	}

	public GameRules func_82736_K() {
		return worldInfo.getGameRulesInstance();
	}

	public RecipeManager func_199532_z() {
		MinecraftServer server = func_73046_m();
		return server == null ? null : server.func_199529_aN();
	}

	@Nullable
	public MinecraftServer func_73046_m() {
		return null;
	}

	public long func_82737_E() {
		return worldInfo.getGameTime();
	}

	public long func_72820_D() {
		return worldInfo.getDayTime();
	}

	public void func_72877_b(long time) {
		worldInfo.setDayTime(time);
	}

	public boolean func_72935_r() {
		return field_73011_w.isDaytime(func_72820_D());
	}

	public boolean func_72896_J() {
		return worldInfo.isRaining();
	}

	/**
	 * Gives 0 or 1 from the raining flag alone and ignores partialTicks, where Minecraft blends
	 * the previous and current rain strength.
	 */
	public float func_72867_j(float partialTicks) {
		return worldInfo.isRaining() ? 1.0F : 0.0F;
	}

	/**
	 * Also 0 or 1, not blended and not scaled by rain strength as Minecraft's thunder strength is.
	 */
	public float func_72819_i(float partialTicks) {
		return worldInfo.isThundering() ? 1.0F : 0.0F;
	}

	public boolean func_72911_I() {
		return worldInfo.isThundering();
	}

	/**
	 * Passes no inhabited time and no moon factor, which Minecraft takes from the chunk and the
	 * moon phase.
	 */
	@Override
	public DifficultyInstance func_175649_E(BlockPos pos) {
		return new DifficultyInstance(func_175659_aa(), func_72820_D(), 0L, 0.0F);
	}

	protected Chunk loadChunk(int chunkX, int chunkZ) {
		return new Chunk(chunkX, chunkZ);
	}

	/** The chunk's x and z in one long, spread by an odd multiplier so that nearby chunks do not share their hash. */
	private static long chunkKey(int chunkX, int chunkZ) {
		return ((long) chunkX << 32 | chunkZ & 0xFFFFFFFFL) * 0x9E3779B97F4A7C15L;
	}

	public Chunk func_212866_a_(int chunkX, int chunkZ) {
		Chunk chunk = chunks.get(chunkKey(chunkX, chunkZ));
		if (chunk == null) {
			chunk = loadChunk(chunkX, chunkZ);
			chunks.put(chunkKey(chunkX, chunkZ), chunk);
			if (!chunk.func_177434_r().isEmpty())
				tileEntityChunks.add(chunk);
			MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk));
		}
		return chunk;
	}

	/** A chunk the server sent: it takes the place of the one held there. */
	public void putChunk(Chunk chunk) {
		chunks.put(chunkKey(chunk.getX(), chunk.getZ()), chunk);
	}

	public void unloadChunk(int chunkX, int chunkZ) {
		chunks.remove(chunkKey(chunkX, chunkZ));
	}

	@Nullable
	public Chunk getLoadedChunk(int chunkX, int chunkZ) {
		return chunks.get(chunkKey(chunkX, chunkZ));
	}

	@Nullable
	@Override
	public IChunk func_217353_a(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
		return load ? func_212866_a_(chunkX, chunkZ) : getLoadedChunk(chunkX, chunkZ);
	}

	@Override
	public BiomeManager func_225523_d_() {
		return new BiomeManager(this::noiseBiome);
	}

	/**
	 * Every position gets the same fixed biome here, not one from the world generator as in
	 * Minecraft.
	 */
	protected Biome noiseBiome(int quartX, int quartY, int quartZ) {
		return Biomes.field_76772_c;
	}

	@Override
	public boolean func_217354_b(int chunkX, int chunkZ) {
		return chunks.containsKey(chunkKey(chunkX, chunkZ));
	}

	public boolean func_195588_v(BlockPos pos) {
		return pos.func_177956_o() >= 0 && pos.func_177956_o() < 256 && func_217354_b(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
	}

	private Chunk chunkAt(BlockPos pos) {
		return func_212866_a_(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
	}

	@Override
	public BlockState func_180495_p(BlockPos pos) {
		return chunkAt(pos).func_180495_p(pos);
	}

	@Override
	public IFluidState func_204610_c(BlockPos pos) {
		return func_180495_p(pos).func_204520_s();
	}

	@Nullable
	@Override
	public TileEntity func_175625_s(BlockPos pos) {
		return chunkAt(pos).func_175625_s(pos);
	}

	public void setTileEntity(BlockPos pos, TileEntity tileEntity) {
		removeTileEntity(pos);
		tileEntity.setWorldAndPos(this, pos);
		Chunk chunk = chunkAt(pos);
		chunk.func_177434_r().put(pos.func_185334_h(), tileEntity);
		tileEntityChunks.add(chunk);
	}

	public void removeTileEntity(BlockPos pos) {
		TileEntity removed = chunkAt(pos).func_177434_r().remove(pos);
		if (removed != null)
			removed.remove();
	}

	/**
	 * Has no build-height check, unlike Minecraft, which returns false for positions outside it.
	 */
	@Override
	public boolean func_180501_a(BlockPos pos, BlockState state, int flags) {
		BlockState old = chunkAt(pos).func_177436_a(pos, state, (flags & 64) != 0);
		if (old == null)
			return false;
		if (!field_72995_K)
			old.func_177230_c().func_196243_a(old, this, pos, state, (flags & 64) != 0);
		else if (old.func_177230_c() != state.func_177230_c() && old.hasTileEntity())
			removeTileEntity(pos);
		if (state.hasTileEntity() && func_175625_s(pos) == null) {
			TileEntity tileEntity = state.createTileEntity(this);
			if (tileEntity != null)
				setTileEntity(pos, tileEntity);
		}
		if ((flags & 2) != 0)
			func_184138_a(pos, old, state, flags);
		if ((flags & 1) != 0)
			func_195593_d(pos, state.func_177230_c());
		if ((flags & 16) == 0 && neighbourUpdateDepth < 512)
			updateNeighbourShapes(pos, state, flags & ~1);
		return true;
	}

	private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags) {
		neighbourUpdateDepth++;
		try {
			for (Direction direction : Direction.values()) {
				BlockPos neighbourPos = pos.func_177972_a(direction);
				BlockState neighbour = func_180495_p(neighbourPos);
				BlockState updated = neighbour.func_177230_c().func_196271_a(neighbour, direction.func_176734_d(), state, this, neighbourPos, pos);
				if (updated == neighbour)
					continue;
				if (updated.func_196958_f()) {
					if (!field_72995_K)
						func_175655_b(neighbourPos, (flags & 32) == 0);
				} else
					func_180501_a(neighbourPos, updated, flags & ~32);
			}
		} finally {
			neighbourUpdateDepth--;
		}
	}

	@Override
	public boolean func_217377_a(BlockPos pos, boolean isMoving) {
		return func_180501_a(pos, func_204610_c(pos).getBlockState(), 3 | (isMoving ? 64 : 0));
	}

	@Override
	public boolean func_175655_b(BlockPos pos, boolean dropBlock) {
		BlockState state = func_180495_p(pos);
		if (state.func_196958_f())
			return false;
		if (dropBlock)
			Block.spawnDrops(state, this, pos, func_175625_s(pos));
		return func_180501_a(pos, func_204610_c(pos).getBlockState(), 3);
	}

	/**
	 * Does nothing here, so flag 2 sends no update to clients, where Minecraft's server and client
	 * worlds act on it.
	 */
	public void func_184138_a(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
	}

	public void func_225319_b(BlockPos pos, BlockState oldState, BlockState newState) {
	}

	/**
	 * Does nothing here, so flag 1 reaches no neighbour, where Minecraft calls neighborChanged on
	 * each of the six neighbours.
	 */
	public void func_195593_d(BlockPos pos, Block block) {
	}

	@Override
	public int func_201676_a(Heightmap.Type type, int x, int z) {
		Chunk chunk = getLoadedChunk(x >> 4, z >> 4);
		return chunk == null ? 0 : chunk.getHeight(type, x & 15, z & 15);
	}

	@Override
	public void func_184133_a(@Nullable PlayerEntity player, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch) {
	}

	@Override
	public void func_217379_c(int type, BlockPos pos, int data) {
	}

	@Override
	public boolean func_217376_c(Entity entity) {
		if (entities.contains(entity) || MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this)))
			return false;
		entity.field_70170_p = this;
		entities.add(entity);
		entitiesById.put(entity.func_145782_y(), entity);
		return true;
	}

	public void removeEntity(Entity entity) {
		if (!entities.remove(entity))
			return;
		entitiesById.remove(entity.func_145782_y(), entity);
		MinecraftForge.EVENT_BUS.post(new EntityLeaveWorldEvent(entity, this));
	}

	public List<Entity> getAllEntities() {
		return new ArrayList<>(entities);
	}

	@Nullable
	public Entity func_73045_a(int id) {
		return entitiesById.get(id);
	}

	@Nullable
	public PlayerEntity func_217362_a(Entity entity, double distance) {
		PlayerEntity closest = null;
		double closestDistance = -1.0D;
		for (PlayerEntity player : func_217369_A()) {
			double playerDistance = player.func_70068_e(entity);
			if ((distance < 0.0D || playerDistance < distance * distance) && (closest == null || playerDistance < closestDistance)) {
				closest = player;
				closestDistance = playerDistance;
			}
		}
		return closest;
	}

	public <T extends Entity> List<T> func_175647_a(Class<? extends T> type, AxisAlignedBB box, @Nullable Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity entity : entities) {
			if (type.isInstance(entity) && entity.func_174813_aQ().func_72326_a(box) && (filter == null || filter.test(type.cast(entity))))
				found.add(type.cast(entity));
		}
		return found;
	}

	public List<Entity> func_175674_a(@Nullable Entity except, AxisAlignedBB box, @Nullable Predicate<? super Entity> filter) {
		List<Entity> found = new ArrayList<>();
		for (Entity entity : entities) {
			if (entity != except && entity.func_174813_aQ().func_72326_a(box) && (filter == null || filter.test(entity)))
				found.add(entity);
		}
		return found;
	}

	public void func_184135_a(IPacket<?> packet) {
	}

	public <T extends Entity> List<T> func_217357_a(Class<? extends T> type, AxisAlignedBB box) {
		return func_175647_a(type, box, null);
	}

	public <T extends Entity> List<T> func_225317_b(Class<? extends T> type, AxisAlignedBB box) {
		return func_217357_a(type, box);
	}

	/** The tile entities tick, then every entity that rides nothing, its passengers after it; removed entities leave. */
	public void tick() {
		List<TileEntity> ticking = new ArrayList<>();
		tileEntityChunks.removeIf(chunk -> chunk.func_177434_r().isEmpty());
		for (Chunk chunk : tileEntityChunks) {
			for (TileEntity tileEntity : chunk.func_177434_r().values()) {
				if (tileEntity instanceof ITickableTileEntity)
					ticking.add(tileEntity);
			}
		}
		for (TileEntity tileEntity : ticking) {
			if (!tileEntity.isRemoved())
				((ITickableTileEntity) tileEntity).func_73660_a();
		}
		for (Entity entity : new ArrayList<>(entities)) {
			if (!(entity instanceof PlayerEntity) && !entity.func_184218_aH() && !entity.field_70128_L) {
				entity.func_70071_h_();
				tickPassengers(entity);
			}
		}
		for (Entity entity : new ArrayList<>(entities)) {
			if (entity.field_70128_L) {
				entity.func_184226_ay();
				entity.func_184210_p();
				removeEntity(entity);
			}
		}
	}

	private void tickPassengers(Entity vehicle) {
		for (Entity passenger : vehicle.func_184188_bt()) {
			if (passenger.field_70128_L || passenger.func_184187_bx() != vehicle)
				continue;
			if (passenger instanceof PlayerEntity)
				vehicle.func_184232_k(passenger);
			else
				passenger.updateRidden();
			tickPassengers(passenger);
		}
	}

	/** The collision boxes of the blocks that reach into the box. */
	public List<AxisAlignedBB> getBlockCollisionBoxes(AxisAlignedBB box) {
		List<AxisAlignedBB> found = new ArrayList<>();
		for (int x = MathHelper.func_76128_c(box.field_72340_a) - 1; x <= MathHelper.func_76128_c(box.field_72336_d); x++) {
			for (int y = Math.max(0, MathHelper.func_76128_c(box.field_72338_b) - 1); y <= Math.min(255, MathHelper.func_76128_c(box.field_72337_e)); y++) {
				for (int z = MathHelper.func_76128_c(box.field_72339_c) - 1; z <= MathHelper.func_76128_c(box.field_72334_f); z++) {
					BlockPos pos = new BlockPos(x, y, z);
					for (AxisAlignedBB shape : func_180495_p(pos).func_196952_d(this, pos).func_197756_d()) {
						AxisAlignedBB placed = shape.func_186670_a(pos);
						if (placed.func_72326_a(box))
							found.add(placed);
					}
				}
			}
		}
		return found;
	}

	/**
	 * Counts only block boxes and ignores the entity, other entities' collision shapes and the
	 * world border, all of which Minecraft checks.
	 */
	public boolean func_226665_a__(@Nullable Entity entity, AxisAlignedBB box) {
		return getBlockCollisionBoxes(box).isEmpty();
	}

	public void func_184148_a(@Nullable PlayerEntity player, double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch) {
	}
}
