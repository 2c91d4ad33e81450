/*
 * Replaces ordinary natural spawning of a fixed set of land passive entity types in beta
 * overworlds with a periodic spawn pass of its own. It also despawns, by distance and age, the
 * mobs it tags as wild. Forge events drive it: the spawn handlers deny natural spawns of tracked
 * types unless the thread-local depth counter shows the manager's own pass is running, and they
 * tag natural or chunk-generation spawns as wild. The world tick gathers chunks around players,
 * derives a cap from their number, and fills chunks until live tracked mobs plus recent player
 * kills reach that cap. Interaction, breeding and some mob states make a mob persistent, which
 * ends its despawn tracking; kill records live in a per-world map shared by the death handler and
 * the counter.
 */
package beta.spawn;

import beta.worldgen.BetaWorldType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.passive.AnimalEntity;
import net.minecraft.entity.passive.PigEntity;
import net.minecraft.entity.passive.WolfEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.GameRules;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.spawner.WorldEntitySpawner;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BetaPassiveMobManager
{
	/**
	 * The spawn pass runs only when game time is an exact multiple of this: time 240 runs, 241
	 * skips.
	 */
	private static final int PASSIVE_SPAWN_INTERVAL_TICKS = 120;
	private static final int PASSIVE_CREATURE_CAP = 10;
	private static final int NATURAL_SPAWN_CHUNK_RADIUS = 8;
	private static final int NATURAL_SPAWN_CHUNK_DIVISOR = 289;
	/**
	 * Both limits are squared, 4096 and 65536, because onLivingUpdate compares them with a squared
	 * distance.
	 */
	private static final double BETA_SOFT_DESPAWN_DISTANCE_SQ = 64D * 64D;
	private static final double BETA_HARD_DESPAWN_DISTANCE_SQ = 256D * 256D;
	private static final int BETA_RANDOM_DESPAWN_MIN_AGE = 600;
	private static final int BETA_RANDOM_DESPAWN_ROLL = 800;
	/**
	 * A kill record lasts 60*60 = 3600 ticks from the death.
	 */
	private static final int PASSIVE_KILL_GHOST_TICKS = 60 * 60;
	/**
	 * These are keys in the entity's persistent data. The wild tag marks mobs this class may
	 * despawn, the persistent tag exempts them, and the age tag counts updates.
	 */
	private static final String WILD_PASSIVE_TAG = "asdf1234BetaWildPassive";
	private static final String PERSISTENT_PASSIVE_TAG = "asdf1234BetaPersistentPassive";
	private static final String WILD_DESPAWN_AGE_TAG = "asdf1234BetaWildPassiveAge";
	/**
	 * Nesting depth of runWithCustomNaturalSpawnContext on the current thread. A positive value
	 * tells the spawn handlers that a natural spawn comes from the manager's own pass.
	 */
	private static final ThreadLocal<Integer> CUSTOM_NATURAL_SPAWN_DEPTH = ThreadLocal.withInitial(() -> 0);
	/**
	 * Maps each world to packed chunk keys, and each key to expiry game times of player kills. The
	 * weak keys let a world that is no longer referenced drop its entry.
	 */
	private static final Map<ServerWorld, Map<Long, List<Long>>> PENDING_KILLED_PASSIVE_GHOSTS_BY_CHUNK = new WeakHashMap<>();
	/**
	 * Built once at class load; every tracked-type check is a lookup in this set.
	 */
	private static final Set<EntityType<?>> LAND_PASSIVE_TYPES = createLandPassiveTypes();

	private BetaPassiveMobManager()
	{
	}

	/**
	 * Setting DENY stops the spawn; otherwise the mob may get the wild tag. Highest priority puts
	 * this ahead of lower-priority handlers.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onCheckSpawn(LivingSpawnEvent.CheckSpawn event)
	{
		if (!(event.getEntityLiving() instanceof MobEntity)) return;

		MobEntity mob = (MobEntity)event.getEntityLiving();

		if (shouldBlockVanillaNaturalLandPassiveSpawn(mob, event.getWorld(), event.getSpawnReason()))
		{
			event.setResult(Event.Result.DENY);
			return;
		}

		markWildSpawnIfNeeded(mob, event.getWorld(), event.getSpawnReason());
	}

	/**
	 * Same rules as onCheckSpawn, but this event is blocked by cancelling it rather than by
	 * setting a result.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onSpecialSpawn(LivingSpawnEvent.SpecialSpawn event)
	{
		if (!(event.getEntityLiving() instanceof MobEntity)) return;

		MobEntity mob = (MobEntity)event.getEntityLiving();

		if (shouldBlockVanillaNaturalLandPassiveSpawn(mob, event.getWorld(), event.getSpawnReason()))
		{
			event.setCanceled(true);
			return;
		}

		markWildSpawnIfNeeded(mob, event.getWorld(), event.getSpawnReason());
	}

	@SubscribeEvent
	public static void onWorldTick(TickEvent.WorldTickEvent event)
	{
		if (event.phase != TickEvent.Phase.END || !(event.world instanceof ServerWorld) || event.world.func_201670_d())
		{
			return;
		}

		ServerWorld world = (ServerWorld)event.world;

		if (!isBetaOverworld(world) || (world.func_82737_E() % PASSIVE_SPAWN_INTERVAL_TICKS) != 0L)
		{
			return;
		}

		if (!world.func_82736_K().func_223586_b(GameRules.field_223601_d) || world.func_73046_m() == null || !world.func_73046_m().func_71268_U())
		{
			return;
		}

		List<ChunkPos> eligibleChunks = collectEligibleSpawnChunks(world);

		if (eligibleChunks.isEmpty())
		{
			return;
		}

		Set<Long> eligibleChunkKeys = createChunkKeySet(eligibleChunks);
		// Integer division scales the cap by chunk count. One player with all 17x17 = 289
		// candidates eligible gives 10*289/289 = 10, and 150 chunks give 1500/289 = 5. Fewer than
		// 29 chunks give 0, so nothing spawns.
		int passiveCap = (PASSIVE_CREATURE_CAP * eligibleChunks.size()) / NATURAL_SPAWN_CHUNK_DIVISOR;

		if (passiveCap <= 0 || countTrackedLandPassives(world, eligibleChunkKeys) >= passiveCap)
		{
			return;
		}

		// Shuffled with the world's random so that, when the cap ends the loop early, a different
		// set of chunks gets a try each pass.
		Collections.shuffle(eligibleChunks, world.field_73012_v);
		BlockPos worldSpawn = world.func_175694_M();

		// Any NATURAL spawn events raised on this thread inside this context are let through by
		// shouldBlockVanillaNaturalLandPassiveSpawn and tagged wild by markWildSpawnIfNeeded.
		runWithCustomNaturalSpawnContext(() ->
		{
			for (ChunkPos chunkPos : eligibleChunks)
			{
				// Recounted before each chunk because each spawn call may add mobs, so a pass
				// overshoots the cap by at most what one chunk call adds.
				if (countTrackedLandPassives(world, eligibleChunkKeys) >= passiveCap)
				{
					break;
				}

				Chunk chunk = world.func_72863_F().func_225313_a(chunkPos.field_77276_a, chunkPos.field_77275_b);

				if (chunk == null)
				{
					continue;
				}

				WorldEntitySpawner.func_226701_a_(
					EntityClassification.CREATURE,
					world,
					chunk,
					worldSpawn
				);
			}

			// The supplier must return a value; this result is ignored.
			return null;
		});
	}

	@SubscribeEvent
	public static void onLivingUpdate(LivingEvent.LivingUpdateEvent event)
	{
		if (!(event.getEntityLiving() instanceof MobEntity))
		{
			return;
		}

		MobEntity mob = (MobEntity)event.getEntityLiving();

		// Only wild-tagged tracked mobs go on, so a mob spawned for any other reason never reaches
		// the despawn logic here.
		if (mob.field_70170_p.func_201670_d() || !isBetaOverworld(mob.func_130014_f_()) || !isWildLandPassive(mob))
		{
			return;
		}

		// A saddled pig that is not yet persistent is promoted and returns. On later updates it
		// reads as persistent and only has its age cleared.
		if (isPersistentLandPassive(mob) || isSaddledPig(mob))
		{
			if (!isPersistentLandPassive(mob))
			{
				markPersistentLandPassive(mob);
				return;
			}

			clearWildDespawnAge(mob);
			return;
		}

		PlayerEntity closestPlayer = mob.field_70170_p.func_217362_a(mob, -1D);

		// With no player found, the mob is left alone and its age does not advance.
		if (closestPlayer == null)
		{
			return;
		}

		double distanceSq = closestPlayer.func_70068_e(mob);

		// At 256 blocks or more the mob is removed at once, whatever its age.
		if (distanceSq >= BETA_HARD_DESPAWN_DISTANCE_SQ)
		{
			mob.func_70106_y();
			return;
		}

		int wildAge = mob.getPersistentData().func_74762_e(WILD_DESPAWN_AGE_TAG) + 1;

		// Random removal needs more than 600 counted updates, a 1-in-800 roll, and a distance
		// beyond 64 blocks. For example, a mob 100 blocks away with age 601 has a 1/800 chance on
		// each update.
		if (wildAge > BETA_RANDOM_DESPAWN_MIN_AGE
			&& mob.func_70681_au().nextInt(BETA_RANDOM_DESPAWN_ROLL) == 0
			&& distanceSq > BETA_SOFT_DESPAWN_DISTANCE_SQ)
		{
			mob.func_70106_y();
			return;
		}

		// Within 64 blocks, boundary included, the age resets. A mob at exactly distanceSq 4096 is
		// neither randomly removed nor aged.
		if (distanceSq <= BETA_SOFT_DESPAWN_DISTANCE_SQ)
		{
			wildAge = 0;
		}

		mob.getPersistentData().func_74768_a(WILD_DESPAWN_AGE_TAG, wildAge);
	}

	@SubscribeEvent
	public static void onEntityInteract(PlayerInteractEvent.EntityInteract event)
	{
		if (event.getWorld().func_201670_d() || !(event.getTarget() instanceof MobEntity) || !isBetaOverworld(event.getTarget().func_130014_f_()))
		{
			return;
		}

		if (!isTrackedLandPassive(event.getTarget()))
		{
			return;
		}

		// The mark depends only on the held item matching, not on what the interaction itself goes
		// on to do.
		if (!shouldMarkPersistentFromItem((MobEntity)event.getTarget(), event.getItemStack()))
		{
			return;
		}

		markPersistentLandPassive((MobEntity)event.getTarget());
	}

	@SubscribeEvent
	public static void onBabyEntitySpawn(BabyEntitySpawnEvent event)
	{
		if (!(event.getChild() instanceof MobEntity) || event.getParentA() == null || event.getParentA().field_70170_p.func_201670_d())
		{
			return;
		}

		if (!isBetaOverworld(event.getParentA().func_130014_f_()) || !isTrackedLandPassive(event.getChild()))
		{
			return;
		}

		// The child and both parents become persistent. Parents are marked whenever they are
		// MobEntity instances, with no tracked-type check.
		markPersistentLandPassive(event.getChild());

		if (event.getParentA() instanceof MobEntity)
		{
			markPersistentLandPassive((MobEntity)event.getParentA());
		}

		if (event.getParentB() instanceof MobEntity)
		{
			markPersistentLandPassive((MobEntity)event.getParentB());
		}
	}

	@SubscribeEvent
	public static void onLivingDeath(LivingDeathEvent event)
	{
		if (!(event.getEntityLiving() instanceof MobEntity) || !(event.getEntityLiving().field_70170_p instanceof ServerWorld))
		{
			return;
		}

		// Only deaths whose source's func_76346_g is a player leave a record; any other death
		// frees cap space immediately.
		if (!(event.getSource().func_76346_g() instanceof PlayerEntity))
		{
			return;
		}

		MobEntity mob = (MobEntity)event.getEntityLiving();
		ServerWorld world = (ServerWorld)mob.field_70170_p;

		if (!isBetaOverworld(world) || !isTrackedLandPassive(mob))
		{
			return;
		}

		// The record goes to the chunk the mob died in, so it counts against the cap only while
		// that chunk is eligible.
		addKilledPassiveGhost(world, new ChunkPos(mob.func_180425_c()));
	}

	private static boolean shouldBlockVanillaNaturalLandPassiveSpawn(MobEntity mob, IWorld world, SpawnReason spawnReason)
	{
		// Blocks only NATURAL spawns of tracked types in a beta overworld outside the manager's
		// own pass. CHUNK_GENERATION spawns, for example, pass and are tagged wild.
		return !isCustomNaturalSpawnInProgress()
			&& spawnReason == SpawnReason.NATURAL
			&& isTrackedLandPassive(mob)
			&& isBetaOverworld(world);
	}

	private static void markWildSpawnIfNeeded(MobEntity mob, IWorld world, SpawnReason spawnReason)
	{
		if (mob == null || !isTrackedLandPassive(mob) || !isBetaOverworld(world))
		{
			return;
		}

		// Any other spawn reason leaves the mob untagged, so onLivingUpdate never despawns it.
		if (spawnReason == SpawnReason.NATURAL || spawnReason == SpawnReason.CHUNK_GENERATION)
		{
			markWildLandPassive(mob);
		}
	}

	private static List<ChunkPos> collectEligibleSpawnChunks(ServerWorld world)
	{
		List<ServerPlayerEntity> players = world.func_217490_a(player -> player != null && player.func_70089_S() && !player.func_175149_v());

		// With no qualifying players the list is empty, and onWorldTick stops before computing a
		// cap.
		if (players.isEmpty())
		{
			return Collections.emptyList();
		}

		Set<ChunkPos> uniqueChunks = new HashSet<>();

		for (ServerPlayerEntity player : players)
		{
			int chunkX = player.field_70176_ah;
			int chunkZ = player.field_70164_aj;

			// Takes a 17 by 17 square of chunks centred on each player. The set merges overlap, so
			// nearby players do not inflate the chunk count or the cap.
			for (int offsetX = -NATURAL_SPAWN_CHUNK_RADIUS; offsetX <= NATURAL_SPAWN_CHUNK_RADIUS; ++offsetX)
			{
				for (int offsetZ = -NATURAL_SPAWN_CHUNK_RADIUS; offsetZ <= NATURAL_SPAWN_CHUNK_RADIUS; ++offsetZ)
				{
					int candidateX = chunkX + offsetX;
					int candidateZ = chunkZ + offsetZ;

					if (world.func_217354_b(candidateX, candidateZ))
					{
						uniqueChunks.add(new ChunkPos(candidateX, candidateZ));
					}
				}
			}
		}

		return new ArrayList<>(uniqueChunks);
	}

	private static long countTrackedLandPassives(ServerWorld world, Set<Long> eligibleChunkKeys)
	{
		if (eligibleChunkKeys == null || eligibleChunkKeys.isEmpty())
		{
			return 0L;
		}

		// Scans every entity in the world on each call. A block coordinate shifted right by 4
		// gives its chunk with floor rounding, so x = -1 lands in chunk -1.
		long liveTrackedPassives = world.getEntities()
			.filter(entity -> entity != null
				&& entity.func_70089_S()
				&& isTrackedLandPassive(entity)
				&& eligibleChunkKeys.contains(packChunkKey(entity.func_180425_c().func_177958_n() >> 4, entity.func_180425_c().func_177952_p() >> 4)))
			.count();

		// Recently player-killed passives still count toward the cap for a while.
		return liveTrackedPassives + countKilledPassiveGhosts(world, eligibleChunkKeys);
	}

	private static int countKilledPassiveGhosts(ServerWorld world, Set<Long> eligibleChunkKeys)
	{
		Map<Long, List<Long>> killedGhostsByChunk = getKilledPassiveGhostsByChunk(world);

		// Expired records are purged first so they never inflate the count.
		cleanupExpiredKilledPassiveGhosts(killedGhostsByChunk, world.func_82737_E());

		int ghostCount = 0;

		for (Long chunkKey : eligibleChunkKeys)
		{
			List<Long> expiryTicks = killedGhostsByChunk.get(chunkKey);

			if (expiryTicks != null)
			{
				ghostCount += expiryTicks.size();
			}
		}

		return ghostCount;
	}

	private static void addKilledPassiveGhost(ServerWorld world, ChunkPos deathChunk)
	{
		Map<Long, List<Long>> killedGhostsByChunk = getKilledPassiveGhostsByChunk(world);

		cleanupExpiredKilledPassiveGhosts(killedGhostsByChunk, world.func_82737_E());

		Long chunkKey = packChunkKey(deathChunk.field_77276_a, deathChunk.field_77275_b);
		List<Long> expiryTicks = killedGhostsByChunk.computeIfAbsent(chunkKey, unused -> new ArrayList<>());

		// Stores the expiry tick, not the death tick: a kill at game time 1000 is stored as 4600.
		expiryTicks.add(world.func_82737_E() + PASSIVE_KILL_GHOST_TICKS);
	}

	private static void cleanupExpiredKilledPassiveGhosts(Map<Long, List<Long>> killedGhostsByChunk, long gameTime)
	{
		killedGhostsByChunk.entrySet().removeIf(entry ->
		{
			if (entry == null || entry.getValue() == null)
			{
				return true;
			}

			// A record is dropped once game time reaches its expiry, and a chunk whose list
			// empties is removed from the map.
			entry.getValue().removeIf(expiryTick -> expiryTick == null || expiryTick <= gameTime);

			return entry.getValue().isEmpty();
		});
	}

	private static Map<Long, List<Long>> getKilledPassiveGhostsByChunk(ServerWorld world)
	{
		// Creates the per-world map on first use; the add and count paths share it.
		return PENDING_KILLED_PASSIVE_GHOSTS_BY_CHUNK.computeIfAbsent(world, unused -> new HashMap<>());
	}

	private static Set<Long> createChunkKeySet(List<ChunkPos> chunkPositions)
	{
		Set<Long> chunkKeys = new HashSet<>();

		for (ChunkPos chunkPos : chunkPositions)
		{
			if (chunkPos != null)
			{
				chunkKeys.add(packChunkKey(chunkPos.field_77276_a, chunkPos.field_77275_b));
			}
		}

		return chunkKeys;
	}

	private static long packChunkKey(int chunkX, int chunkZ)
	{
		// X fills the high 32 bits and z the low 32. The mask stops a negative z from
		// sign-extending over x: (1, -1) packs to 0x00000001FFFFFFFF.
		return ((long)chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
	}

	private static boolean isBetaOverworld(IWorld world)
	{
		return world instanceof ServerWorld && isBetaOverworld((ServerWorld)world);
	}

	private static boolean isBetaOverworld(World world)
	{
		return world instanceof ServerWorld && isBetaOverworld((ServerWorld)world);
	}

	private static boolean isBetaOverworld(ServerWorld world)
	{
		// A null world is rejected here; the beta decision itself belongs to
		// BetaWorldType.isBetaWorld.
		return world != null && BetaWorldType.isBetaWorld(world);
	}

	private static boolean isTrackedLandPassive(Entity entity)
	{
		return entity != null && LAND_PASSIVE_TYPES.contains(entity.func_200600_R());
	}

	private static boolean isWildLandPassive(Entity entity)
	{
		return isTrackedLandPassive(entity)
			&& entity.getPersistentData().func_74767_n(WILD_PASSIVE_TAG);
	}

	private static boolean isPersistentLandPassive(Entity entity)
	{
		if (!(entity instanceof MobEntity) || !isTrackedLandPassive(entity))
		{
			return false;
		}

		MobEntity mob = (MobEntity)entity;

		// A mob counts as persistent if it has the tag or any of these three flags is true, or if
		// it is a wolf whose func_70909_n is true.
		if (mob.getPersistentData().func_74767_n(PERSISTENT_PASSIVE_TAG)
			|| mob.func_104002_bU()
			|| mob.func_145818_k_()
			|| mob.func_110167_bD())
		{
			return true;
		}

		return mob instanceof WolfEntity && ((WolfEntity)mob).func_70909_n();
	}

	private static void markWildLandPassive(MobEntity mob)
	{
		mob.getPersistentData().func_74757_a(WILD_PASSIVE_TAG, true);
		// Re-tagging as wild removes the persistent tag and the age, so tracking restarts from
		// zero.
		mob.getPersistentData().func_82580_o(PERSISTENT_PASSIVE_TAG);
		clearWildDespawnAge(mob);
	}

	private static void markPersistentLandPassive(MobEntity mob)
	{
		mob.getPersistentData().func_74757_a(PERSISTENT_PASSIVE_TAG, true);
		// Besides the tag, this calls func_110163_bv and clears the age.
		mob.func_110163_bv();
		clearWildDespawnAge(mob);
	}

	private static void clearWildDespawnAge(MobEntity mob)
	{
		mob.getPersistentData().func_82580_o(WILD_DESPAWN_AGE_TAG);
	}

	private static boolean shouldMarkPersistentFromItem(MobEntity mob, ItemStack stack)
	{
		if (stack == null || stack.func_190926_b())
		{
			return false;
		}

		if (mob instanceof WolfEntity)
		{
			WolfEntity wolf = (WolfEntity)mob;
			// Wolves match one specific item or any stack their func_70877_b accepts.
			return stack.func_77973_b() == Items.field_151103_aS || wolf.func_70877_b(stack);
		}

		if (mob instanceof PigEntity && stack.func_77973_b() == Items.field_151141_av)
		{
			return true;
		}

		// For any other AnimalEntity, the stack must pass its func_70877_b.
		return mob instanceof AnimalEntity && ((AnimalEntity)mob).func_70877_b(stack);
	}

	private static boolean isSaddledPig(MobEntity mob)
	{
		return mob instanceof PigEntity && ((PigEntity)mob).func_70901_n();
	}

	private static boolean isCustomNaturalSpawnInProgress()
	{
		return CUSTOM_NATURAL_SPAWN_DEPTH.get() > 0;
	}

	private static <T> T runWithCustomNaturalSpawnContext(Supplier<T> supplier)
	{
		// The increment comes before the supplier and the decrement sits in finally, so an
		// exception cannot leave the depth raised and stop blocking.
		CUSTOM_NATURAL_SPAWN_DEPTH.set(CUSTOM_NATURAL_SPAWN_DEPTH.get() + 1);

		try
		{
			return supplier.get();
		}
		finally
		{
			int depth = CUSTOM_NATURAL_SPAWN_DEPTH.get() - 1;

			if (depth <= 0)
			{
				// Removes the thread's value at zero rather than storing 0, so no entry lingers on
				// the thread.
				CUSTOM_NATURAL_SPAWN_DEPTH.remove();
			}
			else
			{
				CUSTOM_NATURAL_SPAWN_DEPTH.set(depth);
			}
		}
	}

	private static Set<EntityType<?>> createLandPassiveTypes()
	{
		// Six types; only entities of these types are ever blocked, tagged, counted or despawned
		// here.
		Set<EntityType<?>> types = new HashSet<>();

		types.add(EntityType.field_200737_ac);
		types.add(EntityType.field_200784_X);
		types.add(EntityType.field_200795_i);
		types.add(EntityType.field_200796_j);
		types.add(EntityType.field_200724_aC);
		types.add(EntityType.field_200736_ab);

		return types;
	}
}
