// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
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

	public Stream<Entity> getEntities() {
		return new ArrayList<>(entities).stream();
	}

	public TemplateManager func_184163_y() {
		return templateManager;
	}

	/** Loads the chunks within the server's view distance of each player that entered another chunk, as the chunk manager does, then spawns monsters. */
	@Override
	public void tick() {
		int viewDistance = server.func_184103_al().getViewDistance();
		for (ServerPlayerEntity player : new ArrayList<>(players)) {
			int chunkX = MathHelper.func_76128_c(player.func_226277_ct_()) >> 4;
			int chunkZ = MathHelper.func_76128_c(player.func_226281_cx_()) >> 4;
			List<Integer> loadedAround = Arrays.asList(chunkX, chunkZ, viewDistance);
			if (loadedAround.equals(loadedAroundPlayers.put(player, loadedAround)))
				continue;
			for (int dx = -viewDistance; dx <= viewDistance; dx++) {
				for (int dz = -viewDistance; dz <= viewDistance; dz++)
					func_212866_a_(chunkX + dx, chunkZ + dz);
			}
		}
		spawnMonsters();
		super.tick();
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
