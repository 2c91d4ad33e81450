/*
 * Schedules and spawns one trader per player and tracks it, keeping all state in a compound under
 * the player's "PlayerPersisted" data, which is read through getTraderData and written back
 * through saveTraderData. On each server-side player tick the code sets a spawn day 10 to 20 days
 * ahead if none exists. It does nothing while the recorded trader is alive. Once the day arrives
 * it searches for a free surface spot 20 to 48 blocks away, and after a failed search it waits 200
 * ticks before trying again. A dimension change or a logout makes the tracked trader disappear and
 * forgets its UUID, and the clone handler copies the compound onto the replacement player object
 * so the schedule carries over.
 */
package net.mcreator.asdf1234.entity;

import java.util.Random;
import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@Asdf1234ModElements.ModElement.Tag
public class TraderSpawnManager extends Asdf1234ModElements.ModElement {
	/**
	 * Key under "PlayerPersisted" for the compound that holds the three keys below.
	 */
	private static final String DATA_ROOT = "TraderSpawnData";
	private static final String NEXT_SPAWN_DAY_KEY = "NextSpawnDay";
	private static final String NEXT_ATTEMPT_GAME_TIME_KEY = "NextAttemptGameTime";
	private static final String ACTIVE_TRADER_UUID_KEY = "ActiveTraderUuid";

	/**
	 * These bounds are inclusive: nextSpawnIntervalDays returns 10 + nextInt(11), so the gap is 10
	 * to 20 days.
	 */
	private static final int MIN_SPAWN_DAYS = 10;
	private static final int MAX_SPAWN_DAYS = 20;
	private static final long SPAWN_RETRY_TICKS = 200L;
	private static final int MIN_SPAWN_RADIUS = 20;
	private static final int MAX_SPAWN_RADIUS = 48;
	private static final int SPAWN_ATTEMPTS = 24;
	/**
	 * Squared limit, compared with the squared 3D distance from the player to the returned
	 * position, so vertical offset counts as well as the horizontal radius.
	 */
	private static final double MAX_SPAWN_DISTANCE_SQ = 48.0 * 48.0;

	public TraderSpawnManager(Asdf1234ModElements instance) {
		super(instance, 208);
		// Without this registration on the Forge bus, none of the @SubscribeEvent handlers below
		// would receive events.
		MinecraftForge.EVENT_BUS.register(this);
	}

	@SubscribeEvent
	public void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Acting only in the END phase runs the spawn logic once per player tick instead of twice.
		if (event.phase != TickEvent.Phase.END)
			return;
		if (event.player.field_70170_p.field_72995_K)
			return;
		// handlePlayerTick needs a ServerPlayerEntity to reach its ServerWorld and server.
		if (!(event.player instanceof ServerPlayerEntity))
			return;

		handlePlayerTick((ServerPlayerEntity) event.player);
	}

	@SubscribeEvent
	public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (event.getPlayer().field_70170_p.field_72995_K)
			return;
		if (!(event.getPlayer() instanceof ServerPlayerEntity))
			return;

		// Only the tracked trader is removed; NextSpawnDay is kept, so a replacement appears only
		// once that day is due again.
		despawnOwnedTrader((ServerPlayerEntity) event.getPlayer());
	}

	@SubscribeEvent
	public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.getPlayer().field_70170_p.field_72995_K)
			return;
		if (!(event.getPlayer() instanceof ServerPlayerEntity))
			return;

		despawnOwnedTrader((ServerPlayerEntity) event.getPlayer());
	}

	@SubscribeEvent
	public void onPlayerClone(PlayerEvent.Clone event) {
		// Returns early when the old player has no trader compound, so the new player starts with
		// none.
		CompoundNBT original = event.getOriginal().getPersistentData().func_74775_l("PlayerPersisted");
		if (!original.func_150297_b(DATA_ROOT, Constants.NBT.TAG_COMPOUND))
			return;

		CompoundNBT persisted = event.getPlayer().getPersistentData().func_74775_l("PlayerPersisted");
		persisted.func_218657_a(DATA_ROOT, original.func_74775_l(DATA_ROOT).func_74737_b());
		// The persisted compound is put back so that it is attached to the new player's data, even
		// if the read had just created it.
		event.getPlayer().getPersistentData().func_218657_a("PlayerPersisted", persisted);
	}

	@SubscribeEvent
	public void onLivingDeath(LivingDeathEvent event) {
		// Only deaths whose source entity is a trader are handled.
		if (!(event.getSource().func_76346_g() instanceof TraderEntity.CustomEntity))
			return;
		TraderEntity.CustomEntity trader = (TraderEntity.CustomEntity) event.getSource().func_76346_g();
		// A trader that killed a player stops being hostile
		if (event.getEntityLiving() instanceof PlayerEntity) {
			trader.loseAggro();
		}
	}

	/**
	 * The checks run in a fixed order: seed the schedule, keep a live trader, wait for the spawn
	 * day, wait for the retry time, then attempt a spawn. dirty records unsaved edits, so every
	 * early return still saves a freshly seeded day or a cleared UUID. Example: on day 5 with no
	 * key, NextSpawnDay becomes 5 + 12 = 17, and on day 17 a spawn is attempted.
	 */
	private void handlePlayerTick(ServerPlayerEntity player) {
		CompoundNBT traderData = getTraderData(player);
		ServerWorld world = player.func_71121_q();
		// Whole days from world time, e.g. 250000 / 24000 = 10.
		long currentDay = world.func_72820_D() / 24000L;

		boolean dirty = false;
		if (!traderData.func_150297_b(NEXT_SPAWN_DAY_KEY, Constants.NBT.TAG_LONG)) {
			traderData.func_74772_a(NEXT_SPAWN_DAY_KEY, currentDay + nextSpawnIntervalDays(player.func_70681_au()));
			dirty = true;
		}

		// A recorded trader that is dead, or not found in any loaded world, is cleared, and this
		// same tick then falls through to the schedule checks.
		if (hasActiveTrader(traderData)) {
			TraderEntity.CustomEntity activeTrader = findTrackedTrader(player.func_184102_h(), traderData);
			if (activeTrader != null && activeTrader.func_70089_S()) {
				if (dirty)
					saveTraderData(player, traderData);
				return;
			}
			clearActiveTrader(traderData);
			dirty = true;
		}

		if (currentDay < traderData.func_74763_f(NEXT_SPAWN_DAY_KEY)) {
			if (dirty)
				saveTraderData(player, traderData);
			return;
		}

		long gameTime = world.func_82737_E();
		// With no retry key there is no pending failure, so the attempt happens at once.
		if (traderData.func_150297_b(NEXT_ATTEMPT_GAME_TIME_KEY, Constants.NBT.TAG_LONG)
				&& gameTime < traderData.func_74763_f(NEXT_ATTEMPT_GAME_TIME_KEY)) {
			if (dirty)
				saveTraderData(player, traderData);
			return;
		}

		TraderEntity.CustomEntity spawnedTrader = trySpawnTraderFor(player, world);
		if (spawnedTrader != null) {
			// On success the UUID is recorded, the next day is counted from today, and any pending
			// retry delay is dropped.
			traderData.func_186854_a(ACTIVE_TRADER_UUID_KEY, spawnedTrader.func_110124_au());
			traderData.func_74772_a(NEXT_SPAWN_DAY_KEY, currentDay + nextSpawnIntervalDays(player.func_70681_au()));
			traderData.func_82580_o(NEXT_ATTEMPT_GAME_TIME_KEY);
			saveTraderData(player, traderData);
			return;
		}

		// No valid spot found; try again after a short delay
		traderData.func_74772_a(NEXT_ATTEMPT_GAME_TIME_KEY, gameTime + SPAWN_RETRY_TICKS);
		saveTraderData(player, traderData);
	}

	/**
	 * Clears and saves even when no trader is found, so a trader in an unloaded area keeps
	 * existing while its UUID is forgotten.
	 */
	private void despawnOwnedTrader(ServerPlayerEntity player) {
		CompoundNBT traderData = getTraderData(player);
		TraderEntity.CustomEntity activeTrader = findTrackedTrader(player.func_184102_h(), traderData);
		if (activeTrader != null) {
			activeTrader.forceDisappear();
		}
		clearActiveTrader(traderData);
		saveTraderData(player, traderData);
	}

	/**
	 * Works through the UUID stored on the trader and returns silently if that UUID is null, there
	 * is no server, or the owner is not online.
	 */
	private void clearOwnerActiveTrader(TraderEntity.CustomEntity trader) {
		UUID ownerUUID = trader.getOwnerUuid();
		if (ownerUUID == null)
			return;
		if (trader.field_70170_p.func_73046_m() == null)
			return;

		ServerPlayerEntity owner = trader.field_70170_p.func_73046_m().func_184103_al().func_177451_a(ownerUUID);
		if (owner == null)
			return;

		CompoundNBT traderData = getTraderData(owner);
		clearActiveTrader(traderData);
		saveTraderData(owner, traderData);
	}

	@Nullable
	private TraderEntity.CustomEntity trySpawnTraderFor(ServerPlayerEntity player, ServerWorld world) {
		BlockPos spawnPos = findSpawnPosition(world, player);
		if (spawnPos == null)
			return null;

		TraderEntity.CustomEntity trader = new TraderEntity.CustomEntity(TraderEntity.ENTITY_TYPE, world);
		// Centres the trader on the block's x and z with a random yaw; configureManagedSpawn runs
		// before the entity is added to the world.
		trader.func_70012_b(spawnPos.func_177958_n() + 0.5D, spawnPos.func_177956_o(), spawnPos.func_177952_p() + 0.5D, world.field_73012_v.nextFloat() * 360F, 0F);
		trader.configureManagedSpawn(player);
		// If adding fails, returning null makes the caller set the 200-tick retry delay.
		if (!world.func_217376_c(trader))
			return null;
		return trader;
	}

	@Nullable
	private BlockPos findSpawnPosition(ServerWorld world, ServerPlayerEntity player) {
		Random random = player.func_70681_au();
		for (int i = 0; i < SPAWN_ATTEMPTS; i++) {
			double angle = random.nextDouble() * Math.PI * 2.0D;
			double radius = MIN_SPAWN_RADIUS + random.nextDouble() * (MAX_SPAWN_RADIUS - MIN_SPAWN_RADIUS);
			int x = MathHelper.func_76128_c(player.func_226277_ct_() + Math.cos(angle) * radius);
			int z = MathHelper.func_76128_c(player.func_226281_cx_() + Math.sin(angle) * radius);
			int y = world.func_201676_a(Heightmap.Type.WORLD_SURFACE, x, z) - 1;
			// A y below 1 means the column has no usable floor.
			if (y < 1)
				continue;

			BlockPos spawnPos = new BlockPos(x, y, z);
			BlockPos headPos = spawnPos.func_177984_a();
			BlockPos abovePos = headPos.func_177984_a();
			if (!canOccupy(world, spawnPos, headPos, abovePos))
				continue;

			// Measured from the centre of the returned block. Example: a radius near 40 with about
			// a 30-block height drop gives roughly 2500, which exceeds 2304, so the spot is
			// rejected.
			double dx = headPos.func_177958_n() + 0.5D - player.func_226277_ct_();
			double dy = headPos.func_177956_o() - player.func_226278_cu_();
			double dz = headPos.func_177952_p() + 0.5D - player.func_226281_cx_();
			double distanceSq = dx * dx + dy * dy + dz * dz;
			if (distanceSq > MAX_SPAWN_DISTANCE_SQ)
				continue;

			return headPos;
		}
		return null;
	}

	private boolean canOccupy(ServerWorld world, BlockPos foot, BlockPos body, BlockPos head) {
		BlockState floorState = world.func_180495_p(foot);
		// The floor must be non-air and pass the Block check on its upward face, and both blocks
		// above it must pass canStandIn.
		return !floorState.isAir(world, foot) && Block.func_220055_a(world, foot, Direction.UP)
				&& canStandIn(world, body) && canStandIn(world, head);
	}

	// Free of solid blocks, fluids and collision boxes
	private boolean canStandIn(ServerWorld world, BlockPos pos) {
		BlockState state = world.func_180495_p(pos);
		if (!state.isAir(world, pos) && !state.func_185904_a().func_76222_j())
			return false;
		if (!world.func_204610_c(pos).func_206888_e())
			return false;
		return state.func_196952_d(world, pos).func_197766_b();
	}

	private boolean hasActiveTrader(CompoundNBT traderData) {
		return traderData.func_186855_b(ACTIVE_TRADER_UUID_KEY);
	}

	private void clearActiveTrader(CompoundNBT traderData) {
		// A UUID is stored as two long entries with the Most and Least suffixes, so both entries
		// must be removed.
		traderData.func_82580_o(ACTIVE_TRADER_UUID_KEY + "Most");
		traderData.func_82580_o(ACTIVE_TRADER_UUID_KEY + "Least");
	}

	@Nullable
	private TraderEntity.CustomEntity findTrackedTrader(@Nullable MinecraftServer server, CompoundNBT traderData) {
		if (server == null || !traderData.func_186855_b(ACTIVE_TRADER_UUID_KEY))
			return null;

		UUID traderUUID = traderData.func_186857_a(ACTIVE_TRADER_UUID_KEY);
		for (ServerWorld world : server.func_212370_w()) {
			Entity entity = world.func_217461_a(traderUUID);
			if (entity instanceof TraderEntity.CustomEntity)
				return (TraderEntity.CustomEntity) entity;
		}
		return null;
	}

	/**
	 * Creates and attaches an empty compound on first use; callers edit the result and then pass
	 * it to saveTraderData.
	 */
	private CompoundNBT getTraderData(PlayerEntity player) {
		CompoundNBT persisted = player.getPersistentData().func_74775_l("PlayerPersisted");
		if (!persisted.func_150297_b(DATA_ROOT, Constants.NBT.TAG_COMPOUND)) {
			persisted.func_218657_a(DATA_ROOT, new CompoundNBT());
			player.getPersistentData().func_218657_a("PlayerPersisted", persisted);
		}
		return persisted.func_74775_l(DATA_ROOT);
	}

	private void saveTraderData(PlayerEntity player, CompoundNBT traderData) {
		// Both levels are put back, so the edits end up under the player's data whichever compound
		// instances were handed out.
		CompoundNBT persisted = player.getPersistentData().func_74775_l("PlayerPersisted");
		persisted.func_218657_a(DATA_ROOT, traderData);
		player.getPersistentData().func_218657_a("PlayerPersisted", persisted);
	}

	private long nextSpawnIntervalDays(Random random) {
		return MIN_SPAWN_DAYS + random.nextInt(MAX_SPAWN_DAYS - MIN_SPAWN_DAYS + 1);
	}
}
