// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.play.server.SChangeBlockPacket;
import net.minecraft.network.play.server.SChunkDataPacket;
import net.minecraft.network.play.server.SDestroyEntitiesPacket;
import net.minecraft.network.play.server.SEntityMetadataPacket;
import net.minecraft.network.play.server.SEntityTeleportPacket;
import net.minecraft.network.play.server.SSetPassengersPacket;
import net.minecraft.network.play.server.SUnloadChunkPacket;
import net.minecraft.particles.IParticleData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.Difficulty;
import net.minecraft.world.GameRules;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.gen.feature.template.TemplateManager;
import net.minecraft.world.spawner.WorldEntitySpawner;
import net.minecraft.world.storage.DimensionSavedDataManager;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerWorld extends World {
	private final MinecraftServer server;
	private final List<ServerPlayerEntity> players = new ArrayList<>();
	private final DimensionSavedDataManager savedData = new DimensionSavedDataManager();
	private final ServerChunkProvider chunkProvider;
	private final TemplateManager templateManager = new TemplateManager();
	private final Map<ServerPlayerEntity, List<Integer>> loadedAroundPlayers = new WeakHashMap<>();
	private final Map<ServerPlayerEntity, Set<Chunk>> sentChunks = new WeakHashMap<>();
	private final Map<ServerPlayerEntity, Map<Entity, List<Integer>>> trackedEntities = new WeakHashMap<>();

	/** A server world; its chunk generator is the one its dimension creates (the overworld's comes from the world type). */
	public ServerWorld(MinecraftServer server, WorldInfo worldInfo, DimensionType dimensionType) {
		super(worldInfo, dimensionType, false);
		this.server = server;
		this.chunkProvider = new ServerChunkProvider(this, field_73011_w.func_186060_c());
	}

	@Override
	protected Chunk loadChunk(int chunkX, int chunkZ) {
		return chunkProvider.generateChunk(chunkX, chunkZ);
	}

	@Override
	protected Biome noiseBiome(int quartX, int quartY, int quartZ) {
		ChunkGenerator<?> generator = chunkProvider.func_201711_g();
		return generator == null ? super.noiseBiome(quartX, quartY, quartZ) : generator.func_202090_b().func_225526_b_(quartX, quartY, quartZ);
	}

	public BlockPos func_175694_M() {
		return new BlockPos(worldInfo.func_76079_c(), worldInfo.func_76075_d(), worldInfo.func_76074_e());
	}

	/** The height just above the highest block at x, z that blocks motion, its chunk loaded first. */
	public int groundHeight(int x, int z) {
		func_212866_a_(x >> 4, z >> 4);
		return func_201676_a(Heightmap.Type.OCEAN_FLOOR, x, z);
	}

	public Stream<Entity> getEntities() {
		return new ArrayList<>(entities).stream();
	}

	public TemplateManager func_184163_y() {
		return templateManager;
	}

	/**
	 * Loads the chunks within the server's view distance of each player that entered another chunk, as the chunk manager
	 * does, and sends a player's client those it does not hold yet (and lets it drop those left behind); then monsters
	 * spawn, the world ticks and each client is sent the entities in its view.
	 */
	@Override
	public void tick() {
		int viewDistance = server.func_184103_al().getViewDistance();
		for (ServerPlayerEntity player : new ArrayList<>(players)) {
			int chunkX = MathHelper.func_76128_c(player.func_226277_ct_()) >> 4;
			int chunkZ = MathHelper.func_76128_c(player.func_226281_cx_()) >> 4;
			List<Integer> loadedAround = Arrays.asList(chunkX, chunkZ, viewDistance);
			if (loadedAround.equals(loadedAroundPlayers.put(player, loadedAround)))
				continue;
			NetworkManager client = clientOf(player);
			Set<Chunk> sent = sentChunks.computeIfAbsent(player, key -> Collections.newSetFromMap(new IdentityHashMap<>()));
			sent.removeIf(chunk -> {
				boolean left = Math.abs(chunk.getX() - chunkX) > viewDistance || Math.abs(chunk.getZ() - chunkZ) > viewDistance;
				if (left && client != null)
					client.sendPacket(new SUnloadChunkPacket(chunk.getX(), chunk.getZ()));
				return left;
			});
			for (int dx = -viewDistance; dx <= viewDistance; dx++) {
				for (int dz = -viewDistance; dz <= viewDistance; dz++) {
					Chunk chunk = func_212866_a_(chunkX + dx, chunkZ + dz);
					if (client != null && sent.add(chunk))
						client.sendPacket(new SChunkDataPacket(chunk));
				}
			}
		}
		spawnMonsters();
		super.tick();
		trackEntities(viewDistance);
	}

	private static NetworkManager clientOf(ServerPlayerEntity player) {
		return player.field_71135_a != null && player.field_71135_a.field_147371_a.isChannelOpen() ? player.field_71135_a.field_147371_a : null;
	}

	/** A block change in a chunk a client holds goes to that client. */
	@Override
	public void func_184138_a(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
		Chunk chunk = getLoadedChunk(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
		for (ServerPlayerEntity player : players) {
			NetworkManager client = clientOf(player);
			Set<Chunk> sent = sentChunks.get(player);
			if (client != null && sent != null && sent.contains(chunk))
				client.sendPacket(new SChangeBlockPacket(pos, newState));
		}
	}

	/**
	 * As the game's entity trackers do, each client is sent the entities within the view distance of its player (but
	 * players): spawned with all their data, then each tick their place and changed data, their riders when they change,
	 * and their removal once they are gone or out of view.
	 */
	private void trackEntities(int viewDistance) {
		Map<Entity, Map<DataParameter<?>, Object>> changed = new HashMap<>();
		for (ServerPlayerEntity player : players) {
			NetworkManager client = clientOf(player);
			if (client == null)
				continue;
			Map<Entity, List<Integer>> tracked = trackedEntities.computeIfAbsent(player, key -> new IdentityHashMap<>());
			tracked.keySet().removeIf(entity -> {
				boolean gone = entity.field_70128_L || entity.field_70170_p != this || !inView(player, entity, viewDistance);
				if (gone)
					client.sendPacket(new SDestroyEntitiesPacket(entity.func_145782_y()));
				return gone;
			});
			for (Entity entity : new ArrayList<>(entities)) {
				if (entity instanceof PlayerEntity || entity.field_70128_L || !inView(player, entity, viewDistance))
					continue;
				Map<DataParameter<?>, Object> values = changed.computeIfAbsent(entity, key -> key.func_184212_Q().takeEntries(false));
				if (!tracked.containsKey(entity)) {
					client.sendPacket(entity.func_213297_N());
					client.sendPacket(new SEntityMetadataPacket(entity.func_145782_y(), entity.func_184212_Q().takeEntries(true)));
				} else {
					client.sendPacket(new SEntityTeleportPacket(entity));
					if (!values.isEmpty())
						client.sendPacket(new SEntityMetadataPacket(entity.func_145782_y(), values));
				}
				List<Integer> passengers = SSetPassengersPacket.idsOf(entity);
				if (!passengers.equals(tracked.put(entity, passengers)))
					client.sendPacket(new SSetPassengersPacket(entity.func_145782_y(), passengers));
			}
		}
	}

	private static boolean inView(ServerPlayerEntity player, Entity entity, int viewDistance) {
		return Math.abs(entity.field_70176_ah - (MathHelper.func_76128_c(player.func_226277_ct_()) >> 4)) <= viewDistance
				&& Math.abs(entity.field_70164_aj - (MathHelper.func_76128_c(player.func_226281_cx_()) >> 4)) <= viewDistance;
	}

	/**
	 * Natural monster spawning: with mob spawning on and the world not peaceful, while the world holds fewer
	 * monsters that may despawn than 70 for each player, two random loaded chunks within 8 chunks of each player try a
	 * spawn each tick.
	 */
	private void spawnMonsters() {
		if (players.isEmpty() || func_175659_aa() == Difficulty.PEACEFUL || !func_82736_K().func_223586_b(GameRules.field_223601_d))
			return;
		int monsters = 0;
		for (Entity entity : entities) {
			if (entity.func_200600_R() != null && entity.func_200600_R().getClassification() == EntityClassification.MONSTER
					&& !(entity instanceof MobEntity && ((MobEntity) entity).func_104002_bU()))
				monsters++;
		}
		if (monsters >= 70 * players.size())
			return;
		for (ServerPlayerEntity player : new ArrayList<>(players)) {
			for (int attempt = 0; attempt < 2; attempt++) {
				Chunk chunk = getLoadedChunk(player.field_70176_ah + field_73012_v.nextInt(17) - 8, player.field_70164_aj + field_73012_v.nextInt(17) - 8);
				if (chunk != null)
					WorldEntitySpawner.func_226701_a_(EntityClassification.MONSTER, this, chunk, func_175694_M());
			}
		}
	}

	@Override
	public MinecraftServer func_73046_m() {
		return server;
	}

	public DimensionSavedDataManager func_217481_x() {
		return savedData;
	}

	public ServerChunkProvider func_72863_F() {
		return chunkProvider;
	}

	@Override
	public List<ServerPlayerEntity> func_217369_A() {
		return players;
	}

	public List<ServerPlayerEntity> func_217490_a(Predicate<? super ServerPlayerEntity> filter) {
		List<ServerPlayerEntity> found = new ArrayList<>();
		for (ServerPlayerEntity player : players) {
			if (filter.test(player))
				found.add(player);
		}
		return found;
	}

	/**
	 * This stub sends nothing and returns count, where Minecraft returns how many players it sent
	 * the particles to.
	 */
	public <T extends IParticleData> int func_195598_a(T type, double x, double y, double z, int count, double xOffset, double yOffset, double zOffset, double speed) {
		return count;
	}

	public Entity func_217461_a(UUID id) {
		for (Entity entity : entities) {
			if (entity.func_110124_au().equals(id))
				return entity;
		}
		return null;
	}

	@Override
	public boolean func_217376_c(Entity entity) {
		if (!super.func_217376_c(entity))
			return false;
		for (ServerPlayerEntity player : new ArrayList<>(players)) {
			if (player != entity)
				MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
		}
		return true;
	}

	public void addPlayer(ServerPlayerEntity player) {
		players.add(player);
		for (Entity entity : new ArrayList<>(entities))
			MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
		func_217376_c(player);
	}

	public void removePlayer(ServerPlayerEntity player) {
		players.remove(player);
		removeEntity(player);
	}
}
