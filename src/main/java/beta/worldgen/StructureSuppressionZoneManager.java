/*
 * Reduces natural spawns of IMob entities inside structure zones that registered providers supply,
 * until a player has stayed in a zone long enough to start a countdown that ends suppression
 * there. Every 20 ticks the world-tick handler clears expired countdowns, updates per-zone player
 * entry ticks and starts countdowns. The spawn handler separately rolls the highest deny chance
 * among active zones containing the spawn position. Both handlers share one per-world
 * StructureSuppressionStateData, keyed by provider id plus zone key, and read the provider
 * registry only through a copied snapshot.
 */
package beta.worldgen;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class StructureSuppressionZoneManager {
	/**
	 * Work runs only on ticks where gameTime is a multiple of this, so stay times grow in steps of
	 * 20. An activation of 30 ticks therefore triggers after 40.
	 */
	private static final long PROCESS_INTERVAL_TICKS = 20L;
	/**
	 * Keyed by suppression id, so registering a second provider with the same id replaces the
	 * first. Insertion order sets the order providers are ticked and checked.
	 */
	private static final Map<String, StructureSuppressionZoneProvider> PROVIDERS = new LinkedHashMap<>();

	static {
		registerProvider(DungeonNaturalSpawnLimiter.provider());
		registerProvider(AncientCityNaturalSpawnLimiter.provider());
	}

	private StructureSuppressionZoneManager() {
	}

	/**
	 * Shares the class lock with snapshotProvidersById, so a snapshot never sees a half-finished
	 * put. A null provider or a null or empty id is ignored silently.
	 */
	public static synchronized void registerProvider(StructureSuppressionZoneProvider provider) {
		if (provider == null || provider.getSuppressionId() == null || provider.getSuppressionId().isEmpty())
			return;
		PROVIDERS.put(provider.getSuppressionId(), provider);
	}

	@SubscribeEvent
	public static void onWorldTick(TickEvent.WorldTickEvent event) {
		if (event.phase != TickEvent.Phase.END || !(event.world instanceof ServerWorld))
			return;

		ServerWorld world = (ServerWorld) event.world;
		// gameTime is read several times below, but within one handler call it is the same tick,
		// so all checks and logs agree.
		if (world.func_82737_E() % PROCESS_INTERVAL_TICKS != 0L)
			return;

		// The copy lets registerProvider run concurrently without affecting this iteration.
		Map<String, StructureSuppressionZoneProvider> providersById = snapshotProvidersById();
		if (providersById.isEmpty())
			return;

		StructureSuppressionStateData suppressionData = StructureSuppressionStateData.get(world);
		// Expired countdowns are handled first, so zones whose suppression just ended have their
		// stay records dropped before ticking.
		boolean changed = clearExpiredCountdowns(world.func_82737_E(), suppressionData, providersById);
		// With no players in the world, every stay record is discarded, so anyone joining later
		// starts their stay from zero.
		if (!world.func_217369_A().isEmpty())
			changed |= tickSuppressionCountdowns(world, suppressionData, providersById);
		else
			suppressionData.playerStayTicks.clear();

		logActiveCountdowns(world.func_82737_E(), suppressionData, providersById);

		if (changed)
			suppressionData.func_76185_a();
	}

	/**
	 * LOWEST priority lets this handler see a DENY already set by other handlers and skip the
	 * roll.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onCheckSpawn(LivingSpawnEvent.CheckSpawn event) {
		if (event.getWorld().func_201670_d() || !(event.getWorld() instanceof ServerWorld))
			return;
		if (event.getSpawnReason() != SpawnReason.NATURAL || event.getResult() == Event.Result.DENY)
			return;
		if (!(event.getEntityLiving() instanceof IMob))
			return;

		ServerWorld world = (ServerWorld) event.getWorld();
		Map<String, StructureSuppressionZoneProvider> providersById = snapshotProvidersById();
		if (providersById.isEmpty())
			return;

		BlockPos spawnPos = new BlockPos(event.getX(), event.getY(), event.getZ());
		// The maximum over zones is taken rather than a combined chance, so overlapping zones do
		// not stack.
		double denyChance = getDenyChanceAt(world, spawnPos, event.getEntityLiving(), providersById);
		// A chance of 0.25 denies the spawn whenever nextDouble returns below 0.25, about one
		// spawn in four.
		if (denyChance > 0.0D && world.field_73012_v.nextDouble() < denyChance)
			event.setResult(Event.Result.DENY);
	}

	private static double getDenyChanceAt(ServerWorld world, BlockPos spawnPos, LivingEntity entity, Map<String, StructureSuppressionZoneProvider> providersById) {
		StructureSuppressionStateData suppressionData = StructureSuppressionStateData.get(world);
		long gameTime = world.func_82737_E();
		// Shifting by 4 floors toward negative infinity, so x = -1 lands in chunk -1 and x = 33 in
		// chunk 2.
		int chunkX = spawnPos.func_177958_n() >> 4;
		int chunkZ = spawnPos.func_177952_p() >> 4;
		double denyChance = 0.0D;

		for (StructureSuppressionZoneProvider provider : providersById.values()) {
			if (!provider.isEnabledInWorld(world))
				continue;

			List<? extends StructureSuppressionZone> zones = provider.getZonesForChunk(world, chunkX, chunkZ);
			for (StructureSuppressionZone zone : zones) {
				if (!zone.contains(spawnPos))
					continue;
				// Suppression counts as active both before any countdown exists and while it is
				// still running.
				if (!suppressionData.isSuppressionActive(provider.getSuppressionId(), zone.getPersistentKey(), gameTime))
					continue;
				// The provider chance does not depend on the zone, so several matching zones of
				// one provider give the same value.
				double providerChance = provider.getDenyChance(world, entity, spawnPos);
				if (providerChance > denyChance)
					denyChance = providerChance;
			}
		}

		// Clamps to the range 0 to 1, so provider results of 0.6 and 1.4 yield 1.0.
		return denyChance > 1.0D ? 1.0D : Math.max(denyChance, 0.0D);
	}

	/**
	 * Providers disabled in this world are skipped entirely, so their stay records are neither
	 * advanced nor pruned.
	 */
	private static boolean tickSuppressionCountdowns(ServerWorld world, StructureSuppressionStateData suppressionData, Map<String, StructureSuppressionZoneProvider> providersById) {
		boolean changed = false;
		for (StructureSuppressionZoneProvider provider : providersById.values()) {
			if (!provider.isEnabledInWorld(world))
				continue;
			changed |= tickProviderCountdowns(world, provider, suppressionData);
		}
		return changed;
	}

	/**
	 * Looks up zones near each eligible player's chunk and ticks each zone once, even when several
	 * players share it. Afterward, stay records for this provider's zones that no player was near
	 * on this pass are removed. Leaving those chunks resets the timer.
	 */
	private static boolean tickProviderCountdowns(ServerWorld world, StructureSuppressionZoneProvider provider, StructureSuppressionStateData suppressionData) {
		Set<ZoneStateKey> handledZones = new LinkedHashSet<>();
		boolean changed = false;

		for (ServerPlayerEntity player : world.func_217369_A()) {
			if (!isEligiblePlayer(player))
				continue;

			int playerChunkX = MathHelper.func_76128_c(player.func_226277_ct_()) >> 4;
			int playerChunkZ = MathHelper.func_76128_c(player.func_226281_cx_()) >> 4;
			List<? extends StructureSuppressionZone> zones = provider.getZonesForChunk(world, playerChunkX, playerChunkZ);
			for (StructureSuppressionZone zone : zones) {
				ZoneStateKey zoneStateKey = new ZoneStateKey(provider.getSuppressionId(), zone.getPersistentKey());
				// A failed add means another player already caused this zone to be handled on this
				// pass.
				if (!handledZones.add(zoneStateKey))
					continue;
				// Zones whose suppression has ended stay in handledZones, so their leftover
				// records survive the prune below; clearExpiredCountdowns drops them instead.
				if (!suppressionData.isSuppressionActive(provider.getSuppressionId(), zone.getPersistentKey(), world.func_82737_E()))
					continue;
				changed |= tickZoneCountdown(world, provider, zone, zoneStateKey, suppressionData);
			}
		}

		// Removing through keySet deletes the whole map entry. The id check leaves other
		// providers' records alone.
		if (suppressionData.playerStayTicks.keySet().removeIf(key -> key.providerId.equals(provider.getSuppressionId()) && !handledZones.contains(key)))
			changed = true;

		return changed;
	}

	/**
	 * Keeps each inside player's first-seen tick and starts the countdown once any player reaches
	 * the activation time. Example: activation 200, entry at 1000, so at tick 1200 the countdown
	 * starts; with delay 6000, disableAt is 7200. It returns immediately, leaving later players
	 * unprocessed.
	 */
	private static boolean tickZoneCountdown(ServerWorld world, StructureSuppressionZoneProvider provider, StructureSuppressionZone zone, ZoneStateKey zoneStateKey, StructureSuppressionStateData suppressionData) {
		// Once a disable tick exists, expired or not, the zone never restarts a countdown; only
		// its stay records are cleared.
		if (suppressionData.hasDisableTick(zoneStateKey)) {
			suppressionData.playerStayTicks.remove(zoneStateKey);
			return false;
		}

		long gameTime = world.func_82737_E();
		Map<UUID, Long> stayTicks = suppressionData.playerStayTicks.get(zoneStateKey);
		if (stayTicks == null)
			stayTicks = new HashMap<>();

		Map<UUID, Long> nextStayTicks = new HashMap<>();
		// Searches every eligible player in the world, not just those whose chunk selected the
		// zone, so a player anywhere inside contributes.
		List<ServerPlayerEntity> playersInside = world.func_217490_a(candidate -> isEligiblePlayer(candidate) && zone.contains(candidate.func_180425_c()));
		boolean changed = false;

		for (ServerPlayerEntity player : playersInside) {
			UUID playerUuid = player.func_110124_au();
			boolean justEntered = !stayTicks.containsKey(playerUuid);
			// A returning player keeps the tick stored from earlier passes, so time accumulates
			// only while they stay continuously present.
			long enteredAt = justEntered ? gameTime : stayTicks.get(playerUuid).longValue();
			nextStayTicks.put(playerUuid, enteredAt);
			if (justEntered)
				Asdf1234Mod.LOGGER.warn("Player {} entered {} suppression zone anchorChunk=({}, {}) playerPos={}", player.func_195047_I_(), provider.getDisplayName().toLowerCase(), zone.getAnchorChunkX(), zone.getAnchorChunkZ(), player.func_180425_c());

			if (gameTime - enteredAt >= provider.getActivationTicks()) {
				long disableAt = gameTime + provider.getDisableDelayTicks();
				suppressionData.suppressionDisableTicks.put(zoneStateKey, disableAt);
				// Stay records are no longer needed once a countdown exists, since hasDisableTick
				// short-circuits later passes.
				suppressionData.playerStayTicks.remove(zoneStateKey);
				Asdf1234Mod.LOGGER.warn("{} suppression countdown started anchorChunk=({}, {}) disableAtTick={} destroyInTicks={}", provider.getDisplayName(), zone.getAnchorChunkX(), zone.getAnchorChunkZ(), disableAt, provider.getDisableDelayTicks());
				return true;
			}
		}

		// The replacement map holds only players inside now, so anyone who left forgets their
		// time. Storage is rewritten only when it differs, which keeps changed false on steady
		// passes.
		if (nextStayTicks.isEmpty()) {
			if (suppressionData.playerStayTicks.remove(zoneStateKey) != null)
				changed = true;
		} else if (!nextStayTicks.equals(stayTicks)) {
			suppressionData.playerStayTicks.put(zoneStateKey, nextStayTicks);
			changed = true;
		}

		return changed;
	}

	/**
	 * Countdown entries are never removed, so a zone stays unsuppressed after its tick passes.
	 * loggedEndedZones makes the ended message print once per zone while loaded; since it is not
	 * saved, it prints again after a reload. Only stay-record removals count as changes.
	 */
	private static boolean clearExpiredCountdowns(long gameTime, StructureSuppressionStateData suppressionData, Map<String, StructureSuppressionZoneProvider> providersById) {
		boolean changed = false;
		for (Map.Entry<ZoneStateKey, Long> entry : suppressionData.suppressionDisableTicks.entrySet()) {
			if (gameTime < entry.getValue())
				continue;

			if (suppressionData.playerStayTicks.remove(entry.getKey()) != null)
				changed = true;
			if (suppressionData.loggedEndedZones.add(entry.getKey())) {
				StructureSuppressionZoneProvider provider = providersById.get(entry.getKey().providerId);
				// The raw id is logged when its provider is no longer registered.
				String displayName = provider != null ? provider.getDisplayName() : entry.getKey().providerId;
				// The zone key is split with ChunkKeyUtil into the anchor chunk coordinates for
				// the message.
				Asdf1234Mod.LOGGER.warn("{} suppression ended anchorChunk=({}, {}) atTick={}", displayName, ChunkKeyUtil.unpackX(entry.getKey().zoneKey), ChunkKeyUtil.unpackZ(entry.getKey().zoneKey), gameTime);
			}
		}
		return changed;
	}

	/**
	 * Logs only for providers with countdown debugging on, and only while 0 < remaining < delay.
	 * The tick that starts a countdown has remaining equal to delay, so it is skipped; logging
	 * begins 20 ticks later.
	 */
	private static void logActiveCountdowns(long gameTime, StructureSuppressionStateData suppressionData, Map<String, StructureSuppressionZoneProvider> providersById) {
		for (Map.Entry<ZoneStateKey, Long> entry : suppressionData.suppressionDisableTicks.entrySet()) {
			StructureSuppressionZoneProvider provider = providersById.get(entry.getKey().providerId);
			if (provider == null || !provider.isCountdownDebugEnabled())
				continue;

			long remainingTicks = entry.getValue() - gameTime;
			if (remainingTicks <= 0L || remainingTicks >= provider.getDisableDelayTicks())
				continue;

			Asdf1234Mod.LOGGER.warn("{} suppression countdown ticking anchorChunk=({}, {}) remainingTicks={}", provider.getDisplayName(), ChunkKeyUtil.unpackX(entry.getKey().zoneKey), ChunkKeyUtil.unpackZ(entry.getKey().zoneKey), remainingTicks);
		}
	}

	private static synchronized Map<String, StructureSuppressionZoneProvider> snapshotProvidersById() {
		return new LinkedHashMap<>(PROVIDERS);
	}

	/**
	 * Requires func_70089_S to be true and func_175149_v to be false.
	 */
	private static boolean isEligiblePlayer(ServerPlayerEntity player) {
		return player != null && player.func_70089_S() && !player.func_175149_v();
	}

	/**
	 * Value key pairing a provider id with a zone's persistent key. equals and hashCode
	 * dereference providerId, so it must not be null.
	 */
	private static final class ZoneStateKey {
		private final String providerId;
		private final long zoneKey;

		private ZoneStateKey(String providerId, long zoneKey) {
			this.providerId = providerId;
			this.zoneKey = zoneKey;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (!(obj instanceof ZoneStateKey))
				return false;
			ZoneStateKey other = (ZoneStateKey) obj;
			return zoneKey == other.zoneKey && providerId.equals(other.providerId);
		}

		@Override
		public int hashCode() {
			int result = providerId.hashCode();
			// Folds the long's high and low halves together the same way Long.hashCode does.
			result = 31 * result + (int) (zoneKey ^ (zoneKey >>> 32));
			return result;
		}
	}

	/**
	 * Only suppressionDisableTicks is saved; playerStayTicks and loggedEndedZones live in memory
	 * and start empty after a load.
	 */
	private static final class StructureSuppressionStateData extends WorldSavedData {
		private static final String DATA_NAME = "asdf1234_structure_suppression_v1";

		private final Map<ZoneStateKey, Long> suppressionDisableTicks = new HashMap<>();
		private final Map<ZoneStateKey, Map<UUID, Long>> playerStayTicks = new HashMap<>();
		private final Set<ZoneStateKey> loggedEndedZones = new LinkedHashSet<>();

		private StructureSuppressionStateData() {
			super(DATA_NAME);
		}

		private StructureSuppressionStateData(String name) {
			super(name);
		}

		public static StructureSuppressionStateData get(ServerWorld world) {
			// Looks up the instance stored under DATA_NAME and passes the constructor reference as
			// its factory.
			return world.func_217481_x().func_215752_a(StructureSuppressionStateData::new, DATA_NAME);
		}

		@Override
		public void func_76184_a(CompoundNBT nbt) {
			// Clearing first keeps a repeated load from mixing old and new entries. Duplicate keys
			// in the list keep the last value.
			suppressionDisableTicks.clear();
			playerStayTicks.clear();
			loggedEndedZones.clear();

			ListNBT entries = nbt.func_150295_c("Entries", 10);
			for (int i = 0; i < entries.size(); ++i) {
				CompoundNBT entry = entries.func_150305_b(i);
				ZoneStateKey key = new ZoneStateKey(entry.func_74779_i("ProviderId"), entry.func_74763_f("ZoneKey"));
				suppressionDisableTicks.put(key, entry.func_74763_f("DisableAtTick"));
			}
		}

		@Override
		public CompoundNBT func_189551_b(CompoundNBT nbt) {
			ListNBT entries = new ListNBT();
			// Each countdown becomes one compound holding its provider id, zone key and disable
			// tick, the same three keys that the load reads.
			for (Map.Entry<ZoneStateKey, Long> entry : suppressionDisableTicks.entrySet()) {
				CompoundNBT tag = new CompoundNBT();
				tag.func_74778_a("ProviderId", entry.getKey().providerId);
				tag.func_74772_a("ZoneKey", entry.getKey().zoneKey);
				tag.func_74772_a("DisableAtTick", entry.getValue());
				entries.add(tag);
			}
			nbt.func_218657_a("Entries", entries);
			return nbt;
		}

		private boolean hasDisableTick(ZoneStateKey zoneStateKey) {
			return suppressionDisableTicks.containsKey(zoneStateKey);
		}

		private boolean isSuppressionActive(String providerId, long zoneKey, long gameTime) {
			Long disableAt = suppressionDisableTicks.get(new ZoneStateKey(providerId, zoneKey));
			// With disableAt 7200, suppression is active at tick 7199 and ended from 7200 on.
			return disableAt == null || gameTime < disableAt.longValue();
		}
	}
}
