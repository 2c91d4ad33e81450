/*
 * Tracks the spawnpoint blocks each player places, in saved data kept with the overworld, and
 * turns the newest one that still has its block and a safe standing spot into the player's vanilla
 * respawn point. Login, dimension change and respawn events resync the vanilla spawn from that
 * data. On death the chosen entry is parked in PENDING_CONSUMES, and on respawn it is consumed:
 * removed from the data and its block broken, so one block gives one respawn. Breaks done by
 * consumeEntry are marked in INTERNAL_REMOVALS so that handleSpawnpointRemoved skips them.
 */
package elnovik.spawn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.block.SpawnpointblockBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@Asdf1234ModElements.ModElement.Tag
public class SpawnpointManager extends Asdf1234ModElements.ModElement {
	// Removals done by this class itself, so the removal handler ignores them
	private static final Set<String> INTERNAL_REMOVALS = Collections.synchronizedSet(new HashSet<>());
	/**
	 * Entry chosen at death, keyed by player UUID, held until the respawn event consumes it or
	 * logout drops it; a plain HashMap, unlike INTERNAL_REMOVALS.
	 */
	private static final Map<UUID, SpawnpointEntry> PENDING_CONSUMES = new HashMap<>();

	/**
	 * (x, z) offsets around the anchor, the four sides first and then the four corners; the centre
	 * is left out because the spawnpoint block itself fills it at those heights.
	 */
	private static final int[][] RING_OFFSETS = {{0, -1}, {1, 0}, {0, 1}, {-1, 0}, {1, -1}, {1, 1}, {-1, 1}, {-1, -1}};
	/**
	 * Same ring with the centre column first, for heights where the anchor block is not in the way
	 * (feet two below it, or feet on top of it).
	 */
	private static final int[][] RING_AND_CENTER_OFFSETS = {{0, 0}, {0, -1}, {1, 0}, {0, 1}, {-1, 0}, {1, -1}, {1, 1}, {-1, 1}, {-1, -1}};

	public SpawnpointManager(Asdf1234ModElements instance) {
		super(instance, 204);
		MinecraftForge.EVENT_BUS.register(this);
	}

	@SubscribeEvent
	public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		if (!(event.getPlayer() instanceof ServerPlayerEntity) || event.getPlayer().field_70170_p.field_72995_K)
			return;
		syncActiveSpawnpoint((ServerPlayerEntity) event.getPlayer());
	}

	@SubscribeEvent
	public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (!(event.getPlayer() instanceof ServerPlayerEntity) || event.getPlayer().field_70170_p.field_72995_K)
			return;
		syncActiveSpawnpoint((ServerPlayerEntity) event.getPlayer());
	}

	@SubscribeEvent
	public void onLivingDeath(LivingDeathEvent event) {
		if (!(event.getEntityLiving() instanceof ServerPlayerEntity) || event.getEntityLiving().field_70170_p.field_72995_K)
			return;
		// Runs at death, before the respawn event, so the vanilla spawn already points at the
		// chosen spot when the game places the player.
		prepareRespawn((ServerPlayerEntity) event.getEntityLiving());
	}

	@SubscribeEvent
	public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
		if (!(event.getPlayer() instanceof ServerPlayerEntity) || event.getPlayer().field_70170_p.field_72995_K)
			return;
		ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
		// Consuming first means the sync that follows sees the used entry gone and moves the
		// vanilla spawn to the next remaining entry, or clears it.
		consumePendingSpawnpoint(player);
		syncActiveSpawnpoint(player);
	}

	@SubscribeEvent
	public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		// A player who dies and logs out before respawning keeps the entry, because only
		// consumeEntry removes it from the saved data.
		PENDING_CONSUMES.remove(event.getPlayer().func_110124_au());
	}

	public static void registerPlacedSpawnpoint(ServerPlayerEntity player, ServerWorld world, BlockPos pos) {
		MinecraftServer server = player.func_184102_h();
		if (server == null)
			return;
		SpawnpointSavedData data = SpawnpointSavedData.get(server);
		SpawnpointEntry entry = SpawnpointEntry.of(world, pos);
		// Removing before adding moves a re-placed position to the end of the list, making it the
		// newest and never storing it twice; for example [A, B] plus A gives [B, A].
		data.removeEntry(player.func_110124_au(), entry);
		data.addEntry(player.func_110124_au(), entry);
		syncActiveSpawnpoint(player);
		player.func_146105_b(new StringTextComponent("Respawn point set"), true);
	}

	public static void handleSpawnpointRemoved(ServerWorld world, BlockPos pos, @Nullable UUID ownerUuid) {
		if (ownerUuid == null)
			return;
		String key = removalKey(world, pos);
		// A hit means consumeEntry caused this removal and already dropped the entry; remove()
		// also clears the mark, so a later break at the same spot is handled normally.
		if (INTERNAL_REMOVALS.remove(key))
			return;
		SpawnpointSavedData data = SpawnpointSavedData.get(world.func_73046_m());
		data.removeEntry(ownerUuid, SpawnpointEntry.of(world, pos));
		// An offline owner gets no sync now; the login handler resyncs them later.
		ServerPlayerEntity player = world.func_73046_m().func_184103_al().func_177451_a(ownerUuid);
		if (player != null)
			syncActiveSpawnpoint(player);
	}

	private static void prepareRespawn(ServerPlayerEntity player) {
		MinecraftServer server = player.func_184102_h();
		if (server == null)
			return;
		SpawnpointSavedData data = SpawnpointSavedData.get(server);
		ActiveSpawnpoint activeSpawnpoint = findActiveSpawnpoint(server, data, player.func_110124_au());
		// With no usable entry, any older pending entry is dropped so a later respawn does not
		// consume a block that was not used.
		if (activeSpawnpoint == null) {
			PENDING_CONSUMES.remove(player.func_110124_au());
			clearVanillaSpawnpoint(player);
			return;
		}
		applyVanillaSpawnpoint(player, activeSpawnpoint);
		// The entry is stored, not the respawn position, so consumeEntry can find and break the
		// block.
		PENDING_CONSUMES.put(player.func_110124_au(), activeSpawnpoint.entry);
	}

	private static void consumePendingSpawnpoint(ServerPlayerEntity player) {
		SpawnpointEntry pendingEntry = PENDING_CONSUMES.remove(player.func_110124_au());
		if (pendingEntry == null)
			return;
		MinecraftServer server = player.func_184102_h();
		if (server == null)
			return;
		consumeEntry(server, SpawnpointSavedData.get(server), player.func_110124_au(), pendingEntry);
	}

	private static void syncActiveSpawnpoint(ServerPlayerEntity player) {
		MinecraftServer server = player.func_184102_h();
		if (server == null)
			return;
		ActiveSpawnpoint activeSpawnpoint = findActiveSpawnpoint(server, SpawnpointSavedData.get(server), player.func_110124_au());
		if (activeSpawnpoint == null) {
			clearVanillaSpawnpoint(player);
			return;
		}
		applyVanillaSpawnpoint(player, activeSpawnpoint);
	}

	private static void applyVanillaSpawnpoint(ServerPlayerEntity player, ActiveSpawnpoint activeSpawnpoint) {
		player.setSpawnPoint(activeSpawnpoint.respawnPos, true, false, activeSpawnpoint.dimensionType);
		// Setting the spawn dimension as well lets a player who died in another dimension respawn
		// in the block's dimension.
		player.setSpawnDimenion(activeSpawnpoint.dimensionType);
	}

	private static void clearVanillaSpawnpoint(ServerPlayerEntity player) {
		// Clears the spawn for the current spawn dimension and for the overworld, then resets the
		// spawn dimension to the overworld.
		player.setSpawnPoint(null, false, false, player.getSpawnDimension());
		player.setSpawnPoint(null, false, false, DimensionType.field_223227_a_);
		player.setSpawnDimenion(DimensionType.field_223227_a_);
	}

	private static void consumeEntry(MinecraftServer server, SpawnpointSavedData data, UUID playerUuid, SpawnpointEntry entry) {
		// The entry is dropped first, so it is gone from the data even when its world or block no
		// longer exists.
		data.removeEntry(playerUuid, entry);
		ServerWorld targetWorld = getWorld(server, entry.dimensionKey);
		if (targetWorld == null)
			return;

		BlockState state = targetWorld.func_180495_p(entry.blockPos);
		if (state.func_177230_c() != SpawnpointblockBlock.block)
			return;

		// Marked before the block changes, so that handleSpawnpointRemoved, if reached for this
		// spot, returns early and clears the mark.
		INTERNAL_REMOVALS.add(removalKey(targetWorld, entry.blockPos));
		BlockPos belowPos = entry.blockPos.func_177977_b();
		// Captured before the break and passed to refreshVisuals for the block underneath.
		BlockState belowStateBefore = targetWorld.func_180495_p(belowPos);

		targetWorld.func_217379_c(2001, entry.blockPos, Block.func_196246_j(state));
		BlockState airState = Blocks.field_150350_a.func_176223_P();
		targetWorld.func_180501_a(entry.blockPos, airState, 11);
		targetWorld.func_184138_a(entry.blockPos, state, airState, 11);
		targetWorld.func_225319_b(entry.blockPos, state, airState);
		targetWorld.func_195593_d(entry.blockPos, airState.func_177230_c());
		targetWorld.func_195593_d(belowPos, airState.func_177230_c());
		// The block below, the one above, and the four horizontal neighbours at both the block's
		// level and the level below are each refreshed with their current, unchanged state.
		refreshVisuals(targetWorld, belowPos, belowStateBefore);
		refreshVisuals(targetWorld, entry.blockPos.func_177984_a(), targetWorld.func_180495_p(entry.blockPos.func_177984_a()));
		for (Direction direction : Direction.Plane.HORIZONTAL) {
			refreshVisuals(targetWorld, entry.blockPos.func_177972_a(direction), targetWorld.func_180495_p(entry.blockPos.func_177972_a(direction)));
			refreshVisuals(targetWorld, belowPos.func_177972_a(direction), targetWorld.func_180495_p(belowPos.func_177972_a(direction)));
		}
	}

	private static void refreshVisuals(ServerWorld world, BlockPos pos, BlockState state) {
		// Old and new state are the same here, so this only notifies the world and queues an
		// update at pos, with no block change.
		world.func_184138_a(pos, state, state, 11);
		world.func_225319_b(pos, state, state);
		world.func_72863_F().func_212863_j_().func_215568_a(pos);
	}

	@Nullable
	private static ActiveSpawnpoint findActiveSpawnpoint(MinecraftServer server, SpawnpointSavedData data, UUID playerUuid) {
		// getEntries returns a copy, so pruning here reaches the saved data only through
		// setEntries.
		List<SpawnpointEntry> entries = data.getEntries(playerUuid);
		boolean changed = false;
		// Scans newest to oldest; entries whose world or block is gone are pruned, while entries
		// with a block but no safe spot are kept and skipped. Example: [A, B, C] with C's block
		// gone, B boxed in and A open returns A and stores [A, B].
		for (int i = entries.size() - 1; i >= 0; i--) {
			SpawnpointEntry entry = entries.get(i);
			ServerWorld world = getWorld(server, entry.dimensionKey);
			if (world == null || world.func_180495_p(entry.blockPos).func_177230_c() != SpawnpointblockBlock.block) {
				entries.remove(i);
				changed = true;
				continue;
			}
			BlockPos respawnPos = findSafeRespawnPosition(world, entry.blockPos);
			if (respawnPos != null) {
				if (changed)
					data.setEntries(playerUuid, entries);
				return new ActiveSpawnpoint(entry, respawnPos, world.func_201675_m().func_186058_p());
			}
		}
		if (changed)
			data.setEntries(playerUuid, entries);
		return null;
	}

	@Nullable
	private static BlockPos findSafeRespawnPosition(ServerWorld world, BlockPos anchorPos) {
		// Tries feet at block level, then one lower, then two lower, then on top of the block; the
		// first free pair found wins.
		BlockPos sameLevelSpawn = findSafeRespawnPair(world, anchorPos, 0, 1, RING_OFFSETS);
		if (sameLevelSpawn != null)
			return sameLevelSpawn;
		BlockPos oneLowerSpawn = findSafeRespawnPair(world, anchorPos, -1, 0, RING_OFFSETS);
		if (oneLowerSpawn != null)
			return oneLowerSpawn;
		BlockPos twoLowerSpawn = findSafeRespawnPair(world, anchorPos, -2, -1, RING_AND_CENTER_OFFSETS);
		if (twoLowerSpawn != null)
			return twoLowerSpawn;
		return findSafeRespawnPair(world, anchorPos, 1, 2, RING_AND_CENTER_OFFSETS);
	}

	@Nullable
	private static BlockPos findSafeRespawnPair(ServerWorld world, BlockPos anchorPos, int feetYOffset, int headYOffset, int[][] offsets) {
		for (int[] offset : offsets) {
			BlockPos feetPos = anchorPos.func_177982_a(offset[0], feetYOffset, offset[1]);
			BlockPos headPos = anchorPos.func_177982_a(offset[0], headYOffset, offset[1]);
			BlockPos floorPos = feetPos.func_177977_b();
			// Feet and head must both be free, and the block under the feet must fail the same
			// shape check, so there is something to stand on.
			if (canOccupy(world, feetPos) && canOccupy(world, headPos) && !world.func_180495_p(floorPos).func_196952_d(world, floorPos).func_197766_b())
				return feetPos;
		}
		return null;
	}

	private static boolean canOccupy(World world, BlockPos pos) {
		BlockState state = world.func_180495_p(pos);
		// A spot counts as free when it is air or a replaceable material, holds no fluid, and has
		// an empty collision shape.
		return (state.isAir(world, pos) || state.func_185904_a().func_76222_j()) && world.func_204610_c(pos).func_206888_e() && state.func_196952_d(world, pos).func_197766_b();
	}

	@Nullable
	private static ServerWorld getWorld(MinecraftServer server, String dimensionKey) {
		// An unregistered dimension key gives null, and findActiveSpawnpoint then prunes the
		// entry.
		DimensionType type = DimensionType.func_193417_a(new ResourceLocation(dimensionKey));
		return type == null ? null : server.func_71218_a(type);
	}

	private static String removalKey(ServerWorld world, BlockPos pos) {
		// Dimension key plus the position packed to a long, so the same coordinates in two
		// dimensions give different keys.
		return SpawnpointEntry.of(world, pos).dimensionKey + "|" + pos.func_218275_a();
	}

	/**
	 * Spawnpoint identity is dimension key plus position; equals and hashCode let list removal
	 * find a placed block by value.
	 */
	private static final class SpawnpointEntry {
		private final String dimensionKey;
		private final BlockPos blockPos;

		private SpawnpointEntry(String dimensionKey, BlockPos blockPos) {
			this.dimensionKey = dimensionKey;
			this.blockPos = blockPos.func_185334_h();
		}

		private static SpawnpointEntry of(ServerWorld world, BlockPos pos) {
			return new SpawnpointEntry(DimensionType.func_212678_a(world.field_73011_w.func_186058_p()).toString(), pos);
		}

		private CompoundNBT write() {
			CompoundNBT tag = new CompoundNBT();
			tag.func_74778_a("Dimension", dimensionKey);
			tag.func_74768_a("X", blockPos.func_177958_n());
			tag.func_74768_a("Y", blockPos.func_177956_o());
			tag.func_74768_a("Z", blockPos.func_177952_p());
			return tag;
		}

		private static SpawnpointEntry read(CompoundNBT tag) {
			return new SpawnpointEntry(tag.func_74779_i("Dimension"), new BlockPos(tag.func_74762_e("X"), tag.func_74762_e("Y"), tag.func_74762_e("Z")));
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (!(obj instanceof SpawnpointEntry))
				return false;
			SpawnpointEntry other = (SpawnpointEntry) obj;
			return dimensionKey.equals(other.dimensionKey) && blockPos.equals(other.blockPos);
		}

		@Override
		public int hashCode() {
			return 31 * dimensionKey.hashCode() + blockPos.hashCode();
		}
	}

	/**
	 * Result of findActiveSpawnpoint: the chosen entry, the free feet position near it and the
	 * dimension it lies in.
	 */
	private static final class ActiveSpawnpoint {
		private final SpawnpointEntry entry;
		private final BlockPos respawnPos;
		private final DimensionType dimensionType;

		private ActiveSpawnpoint(SpawnpointEntry entry, BlockPos respawnPos, DimensionType dimensionType) {
			this.entry = entry;
			this.respawnPos = respawnPos.func_185334_h();
			this.dimensionType = dimensionType;
		}
	}

	/**
	 * One instance per server, stored in the overworld's data storage under DATA_NAME, whichever
	 * dimension the blocks are in.
	 */
	public static class SpawnpointSavedData extends WorldSavedData {
		private static final String DATA_NAME = "asdf1234_spawnpointblocks";
		/**
		 * Each list runs oldest to newest; players with no entries have no key at all.
		 */
		private final Map<UUID, List<SpawnpointEntry>> entriesByPlayer = new HashMap<>();

		public SpawnpointSavedData() {
			super(DATA_NAME);
		}

		public SpawnpointSavedData(String name) {
			super(name);
		}

		public static SpawnpointSavedData get(MinecraftServer server) {
			ServerWorld overworld = server.func_71218_a(DimensionType.field_223227_a_);
			// Loads the stored data, or creates it through the no-argument constructor when none
			// exists yet.
			return overworld.func_217481_x().func_215752_a(SpawnpointSavedData::new, DATA_NAME);
		}

		@Override
		public void func_76184_a(CompoundNBT nbt) {
			// Player tags without a UUID are skipped, and players whose list comes back empty are
			// not added.
			entriesByPlayer.clear();
			ListNBT players = nbt.func_150295_c("Players", 10);
			for (int i = 0; i < players.size(); i++) {
				CompoundNBT playerTag = players.func_150305_b(i);
				if (!playerTag.func_186855_b("Player"))
					continue;
				UUID playerUuid = playerTag.func_186857_a("Player");
				ListNBT entryTags = playerTag.func_150295_c("Entries", 10);
				List<SpawnpointEntry> loadedEntries = new ArrayList<>();
				for (int j = 0; j < entryTags.size(); j++) {
					loadedEntries.add(SpawnpointEntry.read(entryTags.func_150305_b(j)));
				}
				if (!loadedEntries.isEmpty())
					entriesByPlayer.put(playerUuid, loadedEntries);
			}
		}

		@Override
		public CompoundNBT func_189551_b(CompoundNBT nbt) {
			// Writes one tag per player with its UUID and its entries in list order, so the
			// newest-last order survives a reload.
			ListNBT players = new ListNBT();
			for (Map.Entry<UUID, List<SpawnpointEntry>> entry : entriesByPlayer.entrySet()) {
				CompoundNBT playerTag = new CompoundNBT();
				playerTag.func_186854_a("Player", entry.getKey());
				ListNBT entryTags = new ListNBT();
				for (SpawnpointEntry spawnpointEntry : entry.getValue()) {
					entryTags.add(spawnpointEntry.write());
				}
				playerTag.func_218657_a("Entries", entryTags);
				players.add(playerTag);
			}
			nbt.func_218657_a("Players", players);
			return nbt;
		}

		private List<SpawnpointEntry> getEntries(UUID playerUuid) {
			List<SpawnpointEntry> entries = entriesByPlayer.get(playerUuid);
			// Returns a new list each time; callers change it freely and write it back with
			// setEntries.
			return entries == null ? new ArrayList<>() : new ArrayList<>(entries);
		}

		private void addEntry(UUID playerUuid, SpawnpointEntry entry) {
			List<SpawnpointEntry> entries = getEntries(playerUuid);
			entries.add(entry);
			setEntries(playerUuid, entries);
		}

		private void removeEntry(UUID playerUuid, SpawnpointEntry entry) {
			List<SpawnpointEntry> entries = getEntries(playerUuid);
			if (entries.remove(entry))
				setEntries(playerUuid, entries);
		}

		private void setEntries(UUID playerUuid, List<SpawnpointEntry> entries) {
			if (entries.isEmpty())
				entriesByPlayer.remove(playerUuid);
			else
				entriesByPlayer.put(playerUuid, new ArrayList<>(entries));
			// Marks the data dirty so the change is saved with the world.
			this.func_76185_a();
		}
	}
}
