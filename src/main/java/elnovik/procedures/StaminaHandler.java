/*
 * Tracks per-player sprint stamina on the server and mirrors it to the owning client for the HUD
 * and input checks. Each server player tick spends stamina by tracked horizontal distance while
 * sprinting and regenerates it otherwise; sprint jumps pay a fixed cost when the jump event fires.
 * Stamina lives in the player's persistent NBT and is read through getState and written through
 * setState. syncToClient sends a StaminaSyncMessage only when the state or sprint-mode flag
 * changed. The client handler fills the static client cache, which ClientEvents reads to draw the
 * bar, move armor and air icons, and block sprint input.
 */
package elnovik.procedures;

import com.mojang.blaze3d.systems.RenderSystem;

import elnovik.movement.CustomWaterSprintHandler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.MovementInput;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.client.event.InputUpdateEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.gui.ForgeIngameGui;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.simple.SimpleChannel;

// Runs sprinting stamina on the server and keeps the client-side stamina bar in sync.
@Asdf1234ModElements.ModElement.Tag
public class StaminaHandler extends Asdf1234ModElements.ModElement {

	// Stamina capacity and per-tick server values.
	private static final float MAX_STAMINA = 100.0F;
	/**
	 * Regeneration while moving or airborne; at 0.1 per tick an empty bar takes 1000 ticks to
	 * refill.
	 */
	private static final float STAMINA_REGEN_PER_TICK = 0.1F;
	/**
	 * Used only when isStandingStillForFastRegen holds, so an empty bar refills in 500 ticks.
	 */
	private static final float STILL_STAMINA_REGEN_PER_TICK = 0.2F;
	/**
	 * Multiplied by blocks moved per tick, so 0.28 blocks of sprinting costs 0.28 stamina.
	 */
	private static final float SPRINT_STAMINA_COST_PER_BLOCK = 1.0F;
	/**
	 * Charged once per sprint jump by onLivingJump through spendServerStamina.
	 */
	private static final float SPRINT_JUMP_STAMINA_COST = 5.0F;
	/**
	 * Squared horizontal moves at or below this count as zero distance, about 0.0032 blocks.
	 */
	private static final double MIN_TRACKED_SPRINT_DISTANCE_SQ = 0.00001D;
	/**
	 * Squared limit of 4 means any move longer than 2 blocks in one tick counts as zero distance
	 * and costs nothing.
	 */
	private static final double MAX_TRACKED_SPRINT_DISTANCE_SQ = 4.0D;
	/**
	 * NBT key in the player's persistent data holding the stamina float.
	 */
	private static final String STAMINA_TAG = "DivergenceStamina";
	/**
	 * NBT key holding the depleted flag, written false whenever stamina is at maximum.
	 */
	private static final String STAMINA_DEPLETED_TAG = "DivergenceStaminaDepleted";
	private static final String STAMINA_SYNC_PROTOCOL_VERSION = "1";
	/**
	 * Both acceptance predicates only accept a peer reporting exactly the same version string.
	 */
	private static final SimpleChannel STAMINA_SYNC_CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("asdf1234", "stamina_sync"), () -> STAMINA_SYNC_PROTOCOL_VERSION, version -> STAMINA_SYNC_PROTOCOL_VERSION.equals(version), version -> STAMINA_SYNC_PROTOCOL_VERSION.equals(version));
	/**
	 * UUIDs of players who sprint-jumped and have not yet had the marker cleared by
	 * updateSprintJumpState.
	 */
	private static final Set<UUID> SPRINT_JUMPING_PLAYERS = new HashSet<>();
	/**
	 * Last state sent to each player, compared in syncToClient to skip unchanged sends.
	 */
	private static final Map<UUID, StaminaState> LAST_SENT_STATES = new HashMap<>();
	/**
	 * Last sprint-mode flag sent to each player; a missing entry forces the next send.
	 */
	private static final Map<UUID, Boolean> LAST_SENT_SPRINTING_STATES = new HashMap<>();
	/**
	 * Per-player X and Z from the end of the previous tick, used to measure horizontal travel.
	 */
	private static final Map<UUID, Vec3d> LAST_PLAYER_POSITIONS = new HashMap<>();

	// Client-side cache used by the HUD and client movement suppression.
	private static float clientStamina = MAX_STAMINA;
	/**
	 * Mirrors the server's depleted flag; cleared only by a sync message.
	 */
	private static boolean clientStaminaDepleted = false;
	/**
	 * Returned by isSprintingMechanicEnabled on the client side, so the HUD and input follow the
	 * last server value.
	 */
	private static boolean clientSprintingEnabled = true;

	/**
	 * Registers the sync message as id 0 with its encoder, decoder and handler, then subscribes
	 * this instance so the non-static event methods receive events.
	 */
	public StaminaHandler(Asdf1234ModElements instance) {
		super(instance, 206);
		STAMINA_SYNC_CHANNEL.registerMessage(0, StaminaSyncMessage.class, StaminaSyncMessage::buffer, StaminaSyncMessage::new, StaminaSyncMessage::handler);
		net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(this);
	}

	public static boolean isStaminaSystemEnabled() {
		return true;
	}

	/**
	 * A null player counts as enabled; when field_72995_K is true the cached client flag is used,
	 * otherwise WorldDifficultyModeHandler decides.
	 */
	public static boolean isSprintingMechanicEnabled(PlayerEntity player) {
		if (player == null)
			return true;
		if (player.field_70170_p.field_72995_K)
			return clientSprintingEnabled;
		return WorldDifficultyModeHandler.isSprintingEnabled(player);
	}

	public static float getMaxStamina() {
		return MAX_STAMINA;
	}

	public static float getClientStamina() {
		return MathHelper.func_76131_a(clientStamina, 0.0F, MAX_STAMINA);
	}

	public static boolean isClientStaminaDepleted() {
		return clientStaminaDepleted;
	}

	/**
	 * Checks run in order: null allows, disabled mode denies, field_75102_a allows regardless of
	 * stamina, then the client cache or the server NBT state must show stamina above zero and not
	 * depleted.
	 */
	public static boolean canUseStaminaSprint(PlayerEntity player) {
		if (player == null)
			return true;
		if (!isSprintingMechanicEnabled(player))
			return false;
		if (player.field_71075_bZ.field_75102_a)
			return true;
		if (player.field_70170_p.field_72995_K)
			return getClientStamina() > 0.0F && !clientStaminaDepleted;
		StaminaState state = getState(player);
		return state.stamina > 0.0F && !state.depleted;
	}

	public static void suppressSprintIfNeeded(PlayerEntity player) {
		// Once stamina is gone, sprinting is shut off every player tick.
		if (player != null && player.func_70051_ag() && !canUseStaminaSprint(player))
			player.func_70031_b(false);
	}

	/**
	 * Only server players whose mechanic is enabled, with field_75102_a false and func_70051_ag()
	 * true, pay the jump cost.
	 */
	@SubscribeEvent
	public void onLivingJump(LivingEvent.LivingJumpEvent event) {
		if (!(event.getEntityLiving() instanceof ServerPlayerEntity))
			return;
		ServerPlayerEntity player = (ServerPlayerEntity) event.getEntityLiving();
		if (!isSprintingMechanicEnabled(player))
			return;
		if (player.field_71075_bZ.field_75102_a || !player.func_70051_ag())
			return;
		// Sprint-jumps pay a fixed cost; distance costs pause until the player lands.
		SPRINT_JUMPING_PLAYERS.add(player.func_110124_au());
		spendServerStamina(player, SPRINT_JUMP_STAMINA_COST);
	}

	/**
	 * START phase calls func_70031_b(false) when stamina forbids sprinting, before movement runs;
	 * END phase does the stamina bookkeeping after the tick's movement.
	 */
	@SubscribeEvent
	public void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (!(event.player instanceof ServerPlayerEntity))
			return;
		if (event.player.field_70170_p.field_72995_K)
			return;
		ServerPlayerEntity player = (ServerPlayerEntity) event.player;
		if (event.phase == TickEvent.Phase.START) {
			suppressSprintIfNeeded(player);
			return;
		}
		if (event.phase != TickEvent.Phase.END)
			return;
		tickServerStamina(player);
	}

	/**
	 * Forced send so a newly joined client replaces its default full cache with the saved NBT
	 * state.
	 */
	@SubscribeEvent
	public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getPlayer() instanceof ServerPlayerEntity)
			syncToClient((ServerPlayerEntity) event.getPlayer(), true);
	}

	/**
	 * Drops every per-player cache entry so the static maps do not keep data for departed players.
	 */
	@SubscribeEvent
	public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		LAST_SENT_STATES.remove(event.getPlayer().func_110124_au());
		LAST_SENT_SPRINTING_STATES.remove(event.getPlayer().func_110124_au());
		SPRINT_JUMPING_PLAYERS.remove(event.getPlayer().func_110124_au());
		LAST_PLAYER_POSITIONS.remove(event.getPlayer().func_110124_au());
	}

	/**
	 * Respawn refills stamina and clears cached position and jump marker, so no distance is
	 * measured across the respawn and the forced sync shows a full bar.
	 */
	@SubscribeEvent
	public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
		if (!(event.getPlayer() instanceof ServerPlayerEntity))
			return;
		setState(event.getPlayer(), new StaminaState(MAX_STAMINA, false));
		LAST_SENT_STATES.remove(event.getPlayer().func_110124_au());
		LAST_SENT_SPRINTING_STATES.remove(event.getPlayer().func_110124_au());
		SPRINT_JUMPING_PLAYERS.remove(event.getPlayer().func_110124_au());
		LAST_PLAYER_POSITIONS.remove(event.getPlayer().func_110124_au());
		syncToClient((ServerPlayerEntity) event.getPlayer(), true);
	}

	/**
	 * Clears caches so the position jump between dimensions is not measured, then forces a resync.
	 */
	@SubscribeEvent
	public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (event.getPlayer() instanceof ServerPlayerEntity) {
			LAST_SENT_STATES.remove(event.getPlayer().func_110124_au());
			LAST_SENT_SPRINTING_STATES.remove(event.getPlayer().func_110124_au());
			SPRINT_JUMPING_PLAYERS.remove(event.getPlayer().func_110124_au());
			LAST_PLAYER_POSITIONS.remove(event.getPlayer().func_110124_au());
			syncToClient((ServerPlayerEntity) event.getPlayer(), true);
		}
	}

	/**
	 * Three branches: disabled mode pins stamina at full and calls func_70031_b(false); the
	 * field_75102_a or non-func_70089_S branch pins stamina at full; otherwise cost or
	 * regeneration is applied. Each branch records the position so the next tick measures only one
	 * tick of travel.
	 */
	private static void tickServerStamina(ServerPlayerEntity player) {
		if (!isSprintingMechanicEnabled(player)) {
			player.func_70031_b(false);
			setState(player, new StaminaState(MAX_STAMINA, false));
			SPRINT_JUMPING_PLAYERS.remove(player.func_110124_au());
			rememberPlayerPosition(player);
			syncToClient(player, false);
			return;
		}
		if (player.field_71075_bZ.field_75102_a || !player.func_70089_S()) {
			// Invulnerable/dead players do not spend or need stamina, but the full state is still synced.
			setState(player, new StaminaState(MAX_STAMINA, false));
			rememberPlayerPosition(player);
			syncToClient(player, false);
			return;
		}
		StaminaState state = getState(player);
		StaminaState previousState = state.copy();
		// Read before updateSprintJumpState runs, so a landing tick already reports false through
		// the field_70122_E check and pays normal distance cost.
		boolean sprintJumping = isSprintJumping(player);
		boolean sprintActive = isStaminaSprintActive(player);
		// Measured against the previous tick's position, which rememberPlayerPosition overwrites
		// further down.
		double horizontalDistance = getTrackedHorizontalDistance(player);
		if (!canSprintFromState(state))
			player.func_70031_b(false);
		// Sprint movement spends stamina by distance moved this tick; jumping uses the fixed jump cost instead.
		float sprintCost = sprintJumping ? 0.0F : getSprintMovementCost(player, horizontalDistance);
		// Example: 10 stamina and 0.28 blocks sprinted gives 9.72; a 0.28 cost at 0.1 stamina
		// drops to 0 and sets depleted.
		if (!sprintJumping && sprintActive && sprintCost > 0.0F && canSprintFromState(state)) {
			state.stamina = Math.max(0.0F, state.stamina - sprintCost);
			if (state.stamina <= 0.0F) {
				state.stamina = 0.0F;
				// Depletion forces sprinting off until stamina fully regenerates.
				state.depleted = true;
				player.func_70031_b(false);
			}
		} else if (!sprintActive && !sprintJumping) {
			// Regeneration is paused during sprint and sprint-jump hang time.
			regenerate(state, getStaminaRegenPerTick(player, horizontalDistance));
		}
		updateSprintJumpState(player);
		rememberPlayerPosition(player);
		setState(player, state);
		syncToClient(player, false);
	}

	/**
	 * Ignores null players, field_75102_a players and non-positive costs. With stamina 3 and cost
	 * 5 the result is 0 and depleted; a player already unable to sprint is only stopped and
	 * synced.
	 */
	private static void spendServerStamina(ServerPlayerEntity player, float staminaCost) {
		if (player == null || player.field_71075_bZ.field_75102_a || staminaCost <= 0.0F)
			return;
		StaminaState state = getState(player);
		if (!canSprintFromState(state)) {
			player.func_70031_b(false);
			syncToClient(player, false);
			return;
		}
		StaminaState original = state.copy();
		state.stamina = Math.max(0.0F, state.stamina - staminaCost);
		if (state.stamina <= 0.0F) {
			state.stamina = 0.0F;
			state.depleted = true;
			player.func_70031_b(false);
		}
		setState(player, state);
		if (!state.equals(original))
			syncToClient(player, false);
	}

	/**
	 * Negative regen is treated as zero; reaching MAX_STAMINA in either path clears depleted, so a
	 * depleted bar must refill completely before sprinting returns.
	 */
	private static void regenerate(StaminaState state, float staminaRegen) {
		if (state.stamina >= MAX_STAMINA) {
			state.stamina = MAX_STAMINA;
			state.depleted = false;
			return;
		}
		state.stamina = Math.min(MAX_STAMINA, state.stamina + Math.max(0.0F, staminaRegen));
		// Depleted only clears once regeneration fully reaches max stamina.
		if (state.stamina >= MAX_STAMINA)
			state.depleted = false;
	}

	/**
	 * Zero when func_184218_aH(), field_75100_b or func_184613_cA() holds, or when no distance was
	 * tracked.
	 */
	private static float getSprintMovementCost(PlayerEntity player, double horizontalDistance) {
		if (player == null || player.func_184218_aH() || player.field_71075_bZ.field_75100_b || player.func_184613_cA())
			return 0.0F;
		if (horizontalDistance <= 0.0D)
			return 0.0F;
		return (float) horizontalDistance * SPRINT_STAMINA_COST_PER_BLOCK;
	}

	/**
	 * Either func_70051_ag() or the water sprint handler's server flag counts as sprinting for
	 * cost and for pausing regeneration.
	 */
	private static boolean isStaminaSprintActive(PlayerEntity player) {
		return player != null && (player.func_70051_ag() || CustomWaterSprintHandler.isServerWaterSprintActive(player));
	}

	private static float getStaminaRegenPerTick(PlayerEntity player, double horizontalDistance) {
		if (isStandingStillForFastRegen(player, horizontalDistance))
			return STILL_STAMINA_REGEN_PER_TICK;
		return STAMINA_REGEN_PER_TICK;
	}

	/**
	 * Requires field_70122_E and none of the other listed states; because
	 * getTrackedHorizontalDistance returns zero for tiny moves and for moves over 2 blocks, those
	 * ticks also qualify.
	 */
	private static boolean isStandingStillForFastRegen(PlayerEntity player, double horizontalDistance) {
		if (player == null || player.func_184218_aH() || !player.field_70122_E || player.field_71075_bZ.field_75100_b || player.func_184613_cA() || player.func_203007_ba() || player.func_70090_H())
			return false;
		return horizontalDistance <= 0.0D;
	}

	/**
	 * Returns zero when no position is stored yet. Example: a move of 0.28 in X and 0 in Z gives
	 * 0.0784, inside the limits, so 0.28 is returned; 1.5 and 1.5 gives 4.5, above 4, so zero.
	 */
	private static double getTrackedHorizontalDistance(PlayerEntity player) {
		if (player == null)
			return 0.0D;
		Vec3d previousPosition = LAST_PLAYER_POSITIONS.get(player.func_110124_au());
		if (previousPosition == null)
			return 0.0D;
		double deltaX = player.func_226277_ct_() - previousPosition.field_72450_a;
		double deltaZ = player.func_226281_cx_() - previousPosition.field_72449_c;
		double horizontalDistanceSq = deltaX * deltaX + deltaZ * deltaZ;
		if (horizontalDistanceSq <= MIN_TRACKED_SPRINT_DISTANCE_SQ || horizontalDistanceSq > MAX_TRACKED_SPRINT_DISTANCE_SQ)
			return 0.0D;
		return Math.sqrt(horizontalDistanceSq);
	}

	private static void rememberPlayerPosition(PlayerEntity player) {
		if (player == null)
			return;
		// Y is stored as zero because only X and Z enter the distance calculation.
		LAST_PLAYER_POSITIONS.put(player.func_110124_au(), new Vec3d(player.func_226277_ct_(), 0.0D, player.func_226281_cx_()));
	}

	/**
	 * True only while the marker is present and field_70122_E is false.
	 */
	private static boolean isSprintJumping(PlayerEntity player) {
		return player != null && SPRINT_JUMPING_PLAYERS.contains(player.func_110124_au()) && !player.field_70122_E;
	}

	/**
	 * Run after the cost step, so the marker survives the jump tick itself and is removed on the
	 * first tick any listed condition holds.
	 */
	private static void updateSprintJumpState(PlayerEntity player) {
		if (player == null)
			return;
		// Clear the jump marker once the player lands or leaves normal airborne movement.
		if (player.field_70122_E
				|| !player.func_70089_S()
				|| player.func_184218_aH()
				|| player.func_203007_ba()
				|| player.func_70090_H()
				|| player.func_184613_cA())
			SPRINT_JUMPING_PLAYERS.remove(player.func_110124_au());
	}

	/**
	 * Both checks are needed because a depleted state can hold partly regenerated stamina above
	 * zero.
	 */
	private static boolean canSprintFromState(StaminaState state) {
		return state != null && state.stamina > 0.0F && !state.depleted;
	}

	/**
	 * When func_150297_b finds no entry for STAMINA_TAG with type 99, a full state is written and
	 * returned. Loaded values are normalized: a full bar is never depleted and an empty bar always
	 * is.
	 */
	private static StaminaState getState(PlayerEntity player) {
		CompoundNBT data = player.getPersistentData();
		if (!data.func_150297_b(STAMINA_TAG, 99)) {
			StaminaState initialState = new StaminaState(MAX_STAMINA, false);
			setState(player, initialState);
			return initialState;
		}
		StaminaState state = new StaminaState(MathHelper.func_76131_a(data.func_74760_g(STAMINA_TAG), 0.0F, MAX_STAMINA), data.func_74767_n(STAMINA_DEPLETED_TAG));
		if (state.stamina >= MAX_STAMINA) {
			state.stamina = MAX_STAMINA;
			state.depleted = false;
		}
		if (state.stamina <= 0.0F) {
			state.stamina = 0.0F;
			state.depleted = true;
		}
		return state;
	}

	/**
	 * The depleted flag is stored only below full stamina, keeping the same rule as the
	 * constructor.
	 */
	private static void setState(PlayerEntity player, StaminaState state) {
		CompoundNBT data = player.getPersistentData();
		data.func_74776_a(STAMINA_TAG, MathHelper.func_76131_a(state.stamina, 0.0F, MAX_STAMINA));
		data.func_74757_a(STAMINA_DEPLETED_TAG, state.depleted && state.stamina < MAX_STAMINA);
	}

	/**
	 * getState may write a default state into NBT. The send is skipped only when not forced, the
	 * state matches the last sent one within 0.001, and the sprint flag was sent before and is
	 * unchanged.
	 */
	private static void syncToClient(ServerPlayerEntity player, boolean force) {
		// Avoid network spam by sending only when stamina or the sprinting mode flag changes.
		StaminaState currentState = getState(player);
		StaminaState previousState = LAST_SENT_STATES.get(player.func_110124_au());
		boolean sprintingEnabled = isSprintingMechanicEnabled(player);
		Boolean previousSprintingEnabled = LAST_SENT_SPRINTING_STATES.get(player.func_110124_au());
		if (!force && currentState.equals(previousState) && previousSprintingEnabled != null && previousSprintingEnabled == sprintingEnabled)
			return;
		// A copy is cached so later changes to currentState do not alter the comparison baseline.
		LAST_SENT_STATES.put(player.func_110124_au(), currentState.copy());
		LAST_SENT_SPRINTING_STATES.put(player.func_110124_au(), sprintingEnabled);
		STAMINA_SYNC_CHANNEL.sendTo(new StaminaSyncMessage(currentState.stamina, currentState.depleted, sprintingEnabled), player.field_71135_a.field_147371_a, NetworkDirection.PLAY_TO_CLIENT);
	}

	// Small mutable server-side view of the stamina NBT values.
	private static final class StaminaState {
		private float stamina;
		private boolean depleted;

		/**
		 * Depleted is dropped when stamina is at maximum, so a full state is never depleted.
		 */
		private StaminaState(float stamina, boolean depleted) {
			this.stamina = MathHelper.func_76131_a(stamina, 0.0F, MAX_STAMINA);
			this.depleted = depleted && this.stamina < MAX_STAMINA;
		}

		private StaminaState copy() {
			return new StaminaState(this.stamina, this.depleted);
		}

		@Override
		public boolean equals(Object other) {
			if (this == other)
				return true;
			if (!(other instanceof StaminaState))
				return false;
			StaminaState otherState = (StaminaState) other;
			// Stamina differing by less than 0.001 counts as equal, which stops resends caused by
			// tiny float changes.
			return Math.abs(this.stamina - otherState.stamina) < 0.001F && this.depleted == otherState.depleted;
		}

		@Override
		public int hashCode() {
			int result = Float.floatToIntBits(this.stamina);
			result = 31 * result + (this.depleted ? 1 : 0);
			return result;
		}
	}

	/**
	 * Wire layout is one float then two booleans, in the same order in buffer and the PacketBuffer
	 * constructor.
	 */
	public static class StaminaSyncMessage {
		private final float stamina;
		private final boolean depleted;
		private final boolean sprintingEnabled;

		/**
		 * Reads fields in exactly the order buffer writes them; changing one side alone corrupts
		 * the message.
		 */
		public StaminaSyncMessage(PacketBuffer buffer) {
			this(buffer.readFloat(), buffer.readBoolean(), buffer.readBoolean());
		}

		/**
		 * Applies the same depleted-at-full rule as StaminaState, so the client never receives a
		 * full depleted bar.
		 */
		public StaminaSyncMessage(float stamina, boolean depleted, boolean sprintingEnabled) {
			this.stamina = MathHelper.func_76131_a(stamina, 0.0F, MAX_STAMINA);
			this.depleted = depleted && this.stamina < MAX_STAMINA;
			this.sprintingEnabled = sprintingEnabled;
		}

		public static void buffer(StaminaSyncMessage message, PacketBuffer buffer) {
			buffer.writeFloat(message.stamina);
			buffer.writeBoolean(message.depleted);
			buffer.writeBoolean(message.sprintingEnabled);
		}

		/**
		 * The work runs through enqueueWork and is skipped on the server side, so only a receiving
		 * client updates the static cache; the packet is marked handled either way.
		 */
		public static void handler(StaminaSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			context.enqueueWork(() -> {
				if (context.getDirection().getReceptionSide().isServer())
					return;
				// Store the last server-authoritative client-side values for rendering and input suppression.
				clientStamina = MathHelper.func_76131_a(message.stamina, 0.0F, MAX_STAMINA);
				clientStaminaDepleted = message.depleted && clientStamina < MAX_STAMINA;
				clientSprintingEnabled = message.sprintingEnabled;
			});
			context.setPacketHandled(true);
		}
	}

	/**
	 * Registered for the client only, so these static handlers never run on a dedicated server.
	 */
	@net.minecraftforge.fml.common.Mod.EventBusSubscriber(modid = "asdf1234", value = net.minecraftforge.api.distmarker.Dist.CLIENT, bus = net.minecraftforge.fml.common.Mod.EventBusSubscriber.Bus.FORGE)
	public static final class ClientEvents {

		// UV layout constants for the custom GUI textures and the vanilla icon sheet.
		private static final ResourceLocation STAMINA_GUI_TEXTURE = new ResourceLocation("asdf1234", "textures/gui/hungerandhealthgui.png");
		/**
		 * Texture used when the armor row replaces the stamina row.
		 */
		private static final ResourceLocation ARMOR_GUI_TEXTURE = new ResourceLocation("asdf1234", "textures/gui/armorgui.png");
		/**
		 * Icons are 9 pixels wide but placed 8 apart, so neighbours overlap by one pixel.
		 */
		private static final int ICON_SIZE = 9;
		private static final int ICON_STEP = 8;
		/**
		 * Ten slots of two half-icons each give 20 units, matching 100 stamina at 5 per half.
		 */
		private static final int SLOT_COUNT = 10;
		private static final int OUTLINE_U = 16;
		private static final int FULL_U = 52;
		private static final int HALF_U = 61;
		private static final int DEPLETED_FULL_U = 70;
		private static final int DEPLETED_HALF_U = 79;
		private static final int ICON_V = 27;
		private static final int ARMOR_EMPTY_U = 16;
		private static final int ARMOR_HALF_U = 25;
		private static final int ARMOR_FULL_U = 34;
		private static final int ARMOR_V = 9;
		private static final int AIR_FULL_U = 16;
		private static final int AIR_PARTIAL_U = 25;
		private static final int AIR_V = 18;
		private static final int TEXTURE_SIZE = 256;

		private ClientEvents() {
		}

		/**
		 * Handles only the local player at START, calling func_70031_b(false) before client
		 * movement when stamina forbids sprinting.
		 */
		@SubscribeEvent
		public static void onClientPlayerTick(TickEvent.PlayerTickEvent event) {
			if (!(event.player instanceof ClientPlayerEntity))
				return;
			Minecraft minecraft = Minecraft.func_71410_x();
			ClientPlayerEntity player = (ClientPlayerEntity) event.player;
			if (player != minecraft.field_71439_g)
				return;
			if (event.phase == TickEvent.Phase.START)
				suppressSprintIfNeeded(player);
		}

		/**
		 * When sprinting is not allowed, the local player's sprint attempt is cancelled through
		 * suppressClientSprintAttempt.
		 */
		@SubscribeEvent
		public static void onInputUpdate(InputUpdateEvent event) {
			if (!(event.getPlayer() instanceof ClientPlayerEntity))
				return;
			ClientPlayerEntity player = (ClientPlayerEntity) event.getPlayer();
			Minecraft minecraft = Minecraft.func_71410_x();
			if (player != minecraft.field_71439_g)
				return;
			if (!canUseStaminaSprint(player))
				suppressClientSprintAttempt(player, event.getMovementInput());
		}

		/**
		 * ARMOR is replaced only when the mechanic is off; AIR is always redrawn for a present
		 * player; FOOD is always cancelled, with the stamina bar drawn in its place when the
		 * mechanic is on.
		 */
		@SubscribeEvent
		public static void onRenderOverlayPre(RenderGameOverlayEvent.Pre event) {
			if (event.getType() == RenderGameOverlayEvent.ElementType.ARMOR) {
				// When the stamina mechanic is disabled, put armor where the stamina row would normally live.
				Minecraft minecraft = Minecraft.func_71410_x();
				ClientPlayerEntity player = minecraft.field_71439_g;
				if (player != null && !isSprintingMechanicEnabled(player)) {
					renderArmorInStaminaSlot(event, minecraft, player);
					event.setCanceled(true);
				}
				return;
			}
			if (event.getType() == RenderGameOverlayEvent.ElementType.AIR) {
				Minecraft minecraft = Minecraft.func_71410_x();
				ClientPlayerEntity player = minecraft.field_71439_g;
				if (player != null) {
					// Keep air bubbles visible while underwater, but anchor them to the stamina row when enabled.
					renderAirBar(event, minecraft, player);
					event.setCanceled(true);
				}
				return;
			}
			if (event.getType() != RenderGameOverlayEvent.ElementType.FOOD)
				return;
			// The vanilla hunger bar is always hidden; the stamina bar takes its place when sprinting is enabled.
			Minecraft minecraft = Minecraft.func_71410_x();
			ClientPlayerEntity player = minecraft.field_71439_g;
			if (player == null)
				return;
			if (isSprintingMechanicEnabled(player)) {
				renderStaminaBar(event, minecraft, player);
				// Raising right_height makes later right-column rows, such as the air bar, draw
				// above the stamina row.
				ForgeIngameGui.right_height += 10;
			}
			event.setCanceled(true);
		}

		/**
		 * Draws nothing and leaves right_height unchanged when func_70658_aO() is zero or less.
		 * Example: a value of 7 gives slots with idx 1, 3 and 5 full, idx 7 half and the rest
		 * empty.
		 */
		private static void renderArmorInStaminaSlot(RenderGameOverlayEvent.Pre event, Minecraft minecraft, ClientPlayerEntity player) {
			int armorLevel = player.func_70658_aO();
			if (armorLevel <= 0)
				return;

			int left = event.getWindow().func_198107_o() / 2 + 91;
			int top = event.getWindow().func_198087_p() - ForgeIngameGui.right_height;

			RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
			RenderSystem.enableBlend();
			minecraft.func_110434_K().func_110577_a(ARMOR_GUI_TEXTURE);

			for (int i = 0; i < SLOT_COUNT; ++i) {
				int idx = i * 2 + 1;
				int x = left - i * ICON_STEP - ICON_SIZE;
				int iconU = idx < armorLevel ? ARMOR_FULL_U : idx == armorLevel ? ARMOR_HALF_U : ARMOR_EMPTY_U;
				AbstractGui.blit(x, top, 0, iconU, ARMOR_V, ICON_SIZE, ICON_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
			}

			ForgeIngameGui.right_height += 10;
			RenderSystem.disableBlend();
		}

		/**
		 * Icons go right to left from the screen centre plus 91. Slot i covers half-units 2i+1 and
		 * 2i+2; with staminaUnits 7, slots 0 to 2 are full, slot 3 is half and slots 4 to 9 show
		 * only the outline.
		 */
		private static void renderStaminaBar(RenderGameOverlayEvent.Pre event, Minecraft minecraft, ClientPlayerEntity player) {
			int left = event.getWindow().func_198107_o() / 2 + 91;
			int top = event.getWindow().func_198087_p() - ForgeIngameGui.right_height;
			// Each half icon stands for 5 stamina points.
			int staminaUnits = MathHelper.func_76143_f(getClientStamina() / 5.0D);
			boolean animate = getClientStamina() < MAX_STAMINA;
			// A zero bar uses the depleted icons even when the depleted flag is clear.
			boolean depleted = isClientStaminaDepleted() || getClientStamina() <= 0.0F;
			RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
			RenderSystem.enableBlend();
			minecraft.func_110434_K().func_110577_a(STAMINA_GUI_TEXTURE);

			for (int i = 0; i < SLOT_COUNT; ++i) {
				int idx = i * 2 + 1;
				int x = left - i * ICON_STEP - ICON_SIZE;
				int y = top + getIconYOffset(player.field_70173_aa, i, animate, depleted);
				int fullU = depleted ? DEPLETED_FULL_U : FULL_U;
				int halfU = depleted ? DEPLETED_HALF_U : HALF_U;
				// Every slot draws the outline first, so empty slots stay visible.
				AbstractGui.blit(x, y, 0, OUTLINE_U, ICON_V, ICON_SIZE, ICON_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
				if (idx < staminaUnits)
					AbstractGui.blit(x, y, 0, fullU, ICON_V, ICON_SIZE, ICON_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
				else if (idx == staminaUnits)
					AbstractGui.blit(x, y, 0, halfU, ICON_V, ICON_SIZE, ICON_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
			}
			RenderSystem.disableBlend();
		}

		/**
		 * Draws nothing when field_206959_a is not matched and air is at maximum, or when no icons
		 * result. With the mechanic on, bubbles fill the right column from the right above the
		 * stamina row; otherwise they fill the left column from the left.
		 */
		private static void renderAirBar(RenderGameOverlayEvent.Pre event, Minecraft minecraft, ClientPlayerEntity player) {
			int maxAir = Math.max(1, player.func_205010_bg());
			int air = MathHelper.func_76125_a(player.func_70086_ai(), 0, maxAir);
			if (!player.func_208600_a(FluidTags.field_206959_a) && air >= maxAir)
				return;

			int full = MathHelper.func_76143_f((double) (air - 2) * 10.0D / (double) maxAir);
			int partial = MathHelper.func_76143_f((double) air * 10.0D / (double) maxAir) - full;
			// Icon count is limited to SLOT_COUNT; icons with index below full use the full
			// bubble, the rest the partial one.
			int iconsToDraw = MathHelper.func_76125_a(full + partial, 0, SLOT_COUNT);
			if (iconsToDraw <= 0)
				return;

			boolean sprintingEnabled = isSprintingMechanicEnabled(player);
			int top = event.getWindow().func_198087_p() - (sprintingEnabled ? ForgeIngameGui.right_height : ForgeIngameGui.left_height);
			RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
			RenderSystem.enableBlend();
			minecraft.func_110434_K().func_110577_a(AbstractGui.GUI_ICONS_LOCATION);

			if (sprintingEnabled) {
				int right = event.getWindow().func_198107_o() / 2 + 91;
				for (int i = 0; i < iconsToDraw; i++) {
					int x = right - i * ICON_STEP - ICON_SIZE;
					int iconU = i < full ? AIR_FULL_U : AIR_PARTIAL_U;
					AbstractGui.blit(x, top, 0, iconU, AIR_V, ICON_SIZE, ICON_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
				}
				ForgeIngameGui.right_height += 10;
			} else {
				int left = event.getWindow().func_198107_o() / 2 - 91;
				for (int i = 0; i < iconsToDraw; i++) {
					int x = left + i * ICON_STEP;
					int iconU = i < full ? AIR_FULL_U : AIR_PARTIAL_U;
					AbstractGui.blit(x, top, 0, iconU, AIR_V, ICON_SIZE, ICON_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
				}
				ForgeIngameGui.left_height += 10;
			}
			RenderSystem.disableBlend();
		}

		/**
		 * Offsets are -1, 0 or 1. A depleted bar moves every slot on each tick; otherwise a slot
		 * moves only when ticksExisted plus three times the slot is a multiple of 4, e.g. slot 0
		 * at tick 12 gets (6 % 3) - 1 = -1.
		 */
		private static int getIconYOffset(int ticksExisted, int slot, boolean animate, boolean depleted) {
			// Below full stamina the icons jitter; a depleted bar jitters on every tick.
			if (!animate)
				return 0;
			if (depleted)
				return ((ticksExisted / 2 + slot * 2) % 3) - 1;
			if (((ticksExisted + slot * 3) % 4) != 0)
				return 0;
			return ((ticksExisted / 2 + slot) % 3) - 1;
		}

		/**
		 * Calls func_70031_b(false) on the player and passes false to func_225593_a_ on the key
		 * binding from field_151444_V.
		 */
		private static void suppressClientSprintAttempt(ClientPlayerEntity player, MovementInput input) {
			player.func_70031_b(false);
			KeyBinding sprintKey = Minecraft.func_71410_x().field_71474_y.field_151444_V;
			if (sprintKey != null)
				sprintKey.func_225593_a_(false);
		}
	}
}
