/*
 * Runs a custom sprint mode that players on both sides share. On the client, ClientEvents turns
 * the sprint key, a forward double-tap or sprint held with forward into a latched intent. It sends
 * each change of that intent as a one-boolean WaterSprintIntentMessage. The server handler keeps
 * the sender's UUID in SERVER_ACTIVE_PLAYERS, and both the server tick and the local client tick
 * scale horizontal motion through applyCustomWaterSprintBoost. Whenever the mode is usable, both
 * sides pass false to func_70031_b and call ProneDisablerHandler, so only the custom boost changes
 * speed. For a short countdown after a player stops being a passenger, movement input is zeroed.
 */
package elnovik.movement;

import elnovik.procedures.ArmorSprintSpeedHelper;
import elnovik.procedures.StaminaHandler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.util.InputMappings;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.MovementInput;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.simple.SimpleChannel;

@Asdf1234ModElements.ModElement.Tag
public class CustomWaterSprintHandler extends Asdf1234ModElements.ModElement {
	/**
	 * Cap on the multiplier and the source of the base bonus of 0.08, which
	 * getCurrentWaterSprintHorizontalMultiplier scales by the armor boost ratio.
	 */
	private static final double BASE_CUSTOM_WATER_SPRINT_HORIZONTAL_MULTIPLIER = 1.08D;
	/**
	 * Floor speed, multiplied by getWaterSprintSpeedScale; slower horizontal motion is snapped up
	 * to it along the input direction instead of being multiplied.
	 */
	private static final double BASE_CUSTOM_WATER_SPRINT_MIN_HORIZONTAL_SPEED = 0.03D;
	/**
	 * Squared horizontal length at or below which a vector is treated as zero, so near-zero
	 * vectors are never divided for normalizing.
	 */
	private static final double MIN_HORIZONTAL_SPEED_SQ = 1.0E-7D;
	/**
	 * Ticks after a forward press in which a second fresh forward press latches the mode; the
	 * client tick counts it down at END.
	 */
	private static final int FORWARD_DOUBLE_TAP_WINDOW_TICKS = 7;
	/**
	 * Length of the post-passenger input reset. On the server, a player who stays func_70089_S()
	 * gets the reset on the exit tick and the next one (2, then 1, then removed).
	 */
	private static final int PASSENGER_EXIT_INPUT_RESET_TICKS = 2;
	private static final String WATER_SPRINT_PROTOCOL_VERSION = "1";
	/**
	 * Both version predicates require exactly WATER_SPRINT_PROTOCOL_VERSION, so a peer with any
	 * other string is refused by this channel.
	 */
	private static final SimpleChannel WATER_SPRINT_CHANNEL = NetworkRegistry.newSimpleChannel(
			new ResourceLocation("asdf1234", "water_sprint"),
			() -> WATER_SPRINT_PROTOCOL_VERSION,
			clientProtocolVersion -> WATER_SPRINT_PROTOCOL_VERSION.equals(clientProtocolVersion),
			serverProtocolVersion -> WATER_SPRINT_PROTOCOL_VERSION.equals(serverProtocolVersion));
	/**
	 * Filled only by the message handler on the main thread and pruned by the server tick and the
	 * clear events; being in the set is what lets the server apply the boost.
	 */
	private static final Set<UUID> SERVER_ACTIVE_PLAYERS = new HashSet<>();
	/**
	 * Players that were passengers on their previous server tick, so the first tick without
	 * func_184218_aH() can be spotted as an exit.
	 */
	private static final Set<UUID> SERVER_PASSENGER_PLAYERS = new HashSet<>();
	/**
	 * Remaining reset ticks per player after leaving passenger state; an entry is dropped when it
	 * runs out or the player becomes a passenger again.
	 */
	private static final Map<UUID, Integer> SERVER_RECENT_PASSENGER_EXIT_RESET_TICKS = new HashMap<>();

	public CustomWaterSprintHandler(Asdf1234ModElements instance) {
		super(instance, 205);
		// Registers the message under discriminator 0 with its encoder, decoding constructor and
		// handler.
		WATER_SPRINT_CHANNEL.registerMessage(0, WaterSprintIntentMessage.class, WaterSprintIntentMessage::buffer,
				WaterSprintIntentMessage::new, WaterSprintIntentMessage::handler);
		// Registers this instance so its non-static subscriber methods get events; ClientEvents
		// subscribes through its own annotation.
		MinecraftForge.EVENT_BUS.register(this);
	}

	@SubscribeEvent
	public void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Client player entities are handled by ClientEvents.onClientPlayerTick instead.
		if (!(event.player instanceof ServerPlayerEntity)) {
			return;
		}
		final PlayerEntity player = event.player;
		final UUID playerId = player.func_110124_au();
		updateServerPassengerExitState(player);
		// Read before any removal below, so the suppress checks in this tick still see the value
		// from the start of the tick.
		boolean active = SERVER_ACTIVE_PLAYERS.contains(player.func_110124_au());
		if (event.phase == TickEvent.Phase.START) {
			if (hasRecentServerPassengerExitReset(playerId)) {
				resetPassengerExitMovementState(player);
			}
			if (canUseCustomWaterSprint(player) && (active || player.func_70051_ag())) {
				player.func_70031_b(false);
				ProneDisablerHandler.clearSwimmingState(player);
			}
			if (!canUseCustomWaterSprint(player)) {
				SERVER_ACTIVE_PLAYERS.remove(playerId);
				return;
			}
		} else {
			if (canUseCustomWaterSprint(player) && (active || player.func_70051_ag())) {
				player.func_70031_b(false);
				ProneDisablerHandler.suppressSwimmingPoseAndProne(player);
			}
			// A player who is usable but not active still gets the suppression above, but no
			// boost.
			if (!active)
				return;
			// Loss of stamina, food or armor eligibility removes the player from the set on the
			// server's own authority.
			if (!canActivateCustomWaterSprint(player)) {
				SERVER_ACTIVE_PLAYERS.remove(playerId);
				return;
			}
			applyCustomWaterSprintBoost(player);
		}
	}

	@SubscribeEvent
	public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		clearServerPlayerState(event.getPlayer().func_110124_au());
	}

	@SubscribeEvent
	public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
		clearServerPlayerState(event.getPlayer().func_110124_au());
	}

	@SubscribeEvent
	public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		clearServerPlayerState(event.getPlayer().func_110124_au());
	}

	/**
	 * If both input fields are below 0.01 in size, or the multiplier is not above 1, nothing
	 * changes. If horizontal speed is at or under the scaled floor, motion becomes the unit input
	 * direction times the floor: with scale 1 that is 0.03. Otherwise X and Z are multiplied:
	 * (0.2, y, 0.1) at 1.08 becomes (0.216, y, 0.108). Y motion is always kept.
	 */
	private static void applyCustomWaterSprintBoost(PlayerEntity player) {
		if (Math.abs(player.field_191988_bg) < 0.01F && Math.abs(player.field_70702_br) < 0.01F) {
			return;
		}
		final double horizontalMultiplier = getCurrentWaterSprintHorizontalMultiplier(player);
		if (horizontalMultiplier <= 1.0D) {
			return;
		}
		Vec3d motion = player.func_213322_ci();
		double horizontalSpeedSq = motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c;
		Vec3d inputDirection = getWaterSprintInputDirection(player, motion);
		if (inputDirection.func_189985_c() <= MIN_HORIZONTAL_SPEED_SQ) {
			return;
		}
		double speedScale = getWaterSprintSpeedScale(player);
		final double minimumHorizontalSpeed = BASE_CUSTOM_WATER_SPRINT_MIN_HORIZONTAL_SPEED * speedScale;
		if (horizontalSpeedSq <= minimumHorizontalSpeed * minimumHorizontalSpeed) {
			player.func_213293_j(
					inputDirection.field_72450_a * minimumHorizontalSpeed,
					motion.field_72448_b,
					inputDirection.field_72449_c * minimumHorizontalSpeed);
			player.field_70133_I = true;
			return;
		}
		player.func_213293_j(motion.field_72450_a * horizontalMultiplier, motion.field_72448_b,
				motion.field_72449_c * horizontalMultiplier);
		player.field_70133_I = true;
	}

	/**
	 * Ratio of the player's armor sprint boost to the base boost, for example 0.05 / 0.1 = 0.5. It
	 * falls back to 1 when either amount is not positive.
	 */
	private static double getWaterSprintSpeedScale(PlayerEntity player) {
		double baseSprintBoostAmount = ArmorSprintSpeedHelper.getBaseSprintSpeedBoostAmount();
		double currentSprintBoostAmount = ArmorSprintSpeedHelper.getSprintSpeedBoostAmount(player);
		if (baseSprintBoostAmount <= 0.0D || currentSprintBoostAmount <= 0.0D) {
			return 1.0D;
		}
		return Math.max(0.0D, currentSprintBoostAmount / baseSprintBoostAmount);
	}

	/**
	 * Turns the forward and strafe inputs into a yaw-rotated horizontal unit vector. Input longer
	 * than 1 is first shrunk to length 1. With forward 1, strafe 0 and yaw 0 the result is (0, 0,
	 * 1); at yaw 90 it is (-1, 0, 0). With no input it uses the motion direction, then the
	 * func_70040_Z() direction, and either can give the zero vector.
	 */
	private static Vec3d getWaterSprintInputDirection(PlayerEntity player, Vec3d fallbackMotion) {
		if (player == null) {
			return Vec3d.field_186680_a;
		}
		float forward = player.field_191988_bg;
		float strafe = player.field_70702_br;
		float inputMagnitudeSq = forward * forward + strafe * strafe;
		if (inputMagnitudeSq > 0.0001F) {
			float inputMagnitude = (float) Math.sqrt(inputMagnitudeSq);
			// Dividing only by values of at least 1 keeps small analog inputs from being scaled
			// up, and normalizeHorizontal gives a unit vector afterwards anyway.
			if (inputMagnitude < 1.0F) {
				inputMagnitude = 1.0F;
			}
			forward /= inputMagnitude;
			strafe /= inputMagnitude;
			float yawRadians = player.field_70177_z * 0.017453292F;
			double sinYaw = Math.sin(yawRadians);
			double cosYaw = Math.cos(yawRadians);
			return normalizeHorizontal(new Vec3d(
					strafe * cosYaw - forward * sinYaw,
					0.0D,
					forward * cosYaw + strafe * sinYaw));
		}
		Vec3d motionDirection = normalizeHorizontal(fallbackMotion);
		if (motionDirection.func_189985_c() > MIN_HORIZONTAL_SPEED_SQ) {
			return motionDirection;
		}
		return normalizeHorizontal(player.func_70040_Z());
	}

	/**
	 * Per-tick state machine. While a passenger the player is marked and any countdown is
	 * cancelled. On the first tick after that, the countdown starts at
	 * PASSENGER_EXIT_INPUT_RESET_TICKS. It then drops by one each tick and is removed at 1 or when
	 * func_70089_S() is false.
	 */
	private static void updateServerPassengerExitState(PlayerEntity player) {
		if (player == null) {
			return;
		}
		UUID playerId = player.func_110124_au();
		if (player.func_184218_aH()) {
			SERVER_PASSENGER_PLAYERS.add(playerId);
			SERVER_RECENT_PASSENGER_EXIT_RESET_TICKS.remove(playerId);
			return;
		}
		if (SERVER_PASSENGER_PLAYERS.remove(playerId)) {
			SERVER_RECENT_PASSENGER_EXIT_RESET_TICKS.put(playerId, PASSENGER_EXIT_INPUT_RESET_TICKS);
			return;
		}
		Integer resetTicks = SERVER_RECENT_PASSENGER_EXIT_RESET_TICKS.get(playerId);
		if (resetTicks == null) {
			return;
		}
		if (resetTicks > 1 && player.func_70089_S()) {
			SERVER_RECENT_PASSENGER_EXIT_RESET_TICKS.put(playerId, resetTicks - 1);
		} else {
			SERVER_RECENT_PASSENGER_EXIT_RESET_TICKS.remove(playerId);
		}
	}

	private static boolean hasRecentServerPassengerExitReset(UUID playerId) {
		Integer resetTicks = SERVER_RECENT_PASSENGER_EXIT_RESET_TICKS.get(playerId);
		return resetTicks != null && resetTicks > 0;
	}

	/**
	 * Zeros the two input fields the boost reads, plus field_70701_bs, and passes false to
	 * func_70031_b, so motion carried over from riding is not boosted.
	 */
	private static void resetPassengerExitMovementState(PlayerEntity player) {
		if (player == null) {
			return;
		}
		player.field_191988_bg = 0.0F;
		player.field_70702_br = 0.0F;
		player.field_70701_bs = 0.0F;
		player.func_70031_b(false);
	}

	/**
	 * Drops Y and scales X and Z to length 1. Null or near-zero input gives the zero vector
	 * instead of dividing by a tiny length.
	 */
	private static Vec3d normalizeHorizontal(Vec3d vector) {
		if (vector == null) {
			return Vec3d.field_186680_a;
		}
		final double horizontalLengthSq = vector.field_72450_a * vector.field_72450_a
				+ vector.field_72449_c * vector.field_72449_c;
		if (horizontalLengthSq <= MIN_HORIZONTAL_SPEED_SQ) {
			return Vec3d.field_186680_a;
		}
		double horizontalLength = Math.sqrt(horizontalLengthSq);
		return new Vec3d(vector.field_72450_a / horizontalLength, 0.0D, vector.field_72449_c / horizontalLength);
	}

	private static double getHorizontalSpeedSq(Vec3d motion) {
		return motion == null ? 0.0D
				: motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c;
	}

	private static void clearServerPlayerState(UUID playerId) {
		SERVER_ACTIVE_PLAYERS.remove(playerId);
		SERVER_PASSENGER_PLAYERS.remove(playerId);
		SERVER_RECENT_PASSENGER_EXIT_RESET_TICKS.remove(playerId);
	}

	/**
	 * Every condition must hold. Any failure makes both sides drop the active state and stop
	 * suppressing vanilla sprint.
	 */
	static boolean canUseCustomWaterSprint(PlayerEntity player) {
		return player != null && player.func_70089_S() && !player.func_184218_aH() && !player.func_70608_bn()
				&& !player.func_184613_cA() && !player.field_71075_bZ.field_75100_b && player.func_70090_H();
	}

	/**
	 * Adds the cost and armor checks to the usability checks. The client uses this to latch the
	 * mode and the server uses it to keep boosting.
	 */
	public static boolean canActivateCustomWaterSprint(PlayerEntity player) {
		return canUseCustomWaterSprint(player) && canPayWaterSprintCost(player)
				&& ArmorSprintSpeedHelper.canWaterSprintWithArmor(player);
	}

	/**
	 * Bonus is 0.08 times the armor boost ratio, clamped to [1, 1.08]. A ratio of 0.5 gives 1.04,
	 * and a ratio of 2 gives 1.16, clamped to 1.08. A higher boost can never raise the multiplier
	 * above the base.
	 */
	public static double getCurrentWaterSprintHorizontalMultiplier(PlayerEntity player) {
		if (!canActivateCustomWaterSprint(player)) {
			return 1.0D;
		}
		double baseSprintBoostAmount = ArmorSprintSpeedHelper.getBaseSprintSpeedBoostAmount();
		double currentSprintBoostAmount = ArmorSprintSpeedHelper.getSprintSpeedBoostAmount(player);
		double baseWaterSprintBonus = BASE_CUSTOM_WATER_SPRINT_HORIZONTAL_MULTIPLIER - 1.0D;
		if (baseSprintBoostAmount <= 0.0D || currentSprintBoostAmount <= 0.0D || baseWaterSprintBonus <= 0.0D) {
			return 1.0D;
		}
		final double scaledWaterSprintBonus = baseWaterSprintBonus * (currentSprintBoostAmount / baseSprintBoostAmount);
		final double horizontalMultiplier = 1.0D + scaledWaterSprintBonus;
		return Math.max(1.0D, Math.min(BASE_CUSTOM_WATER_SPRINT_HORIZONTAL_MULTIPLIER, horizontalMultiplier));
	}

	public static boolean isClientWaterSprintActive() {
		return ClientEvents.clientWaterSprintActive;
	}

	public static boolean isServerWaterSprintActive(PlayerEntity player) {
		return player != null && SERVER_ACTIVE_PLAYERS.contains(player.func_110124_au());
	}

	public static boolean isClientWaterSprintLatched() {
		return ClientEvents.clientWaterSprintLatched;
	}

	public static int getClientPassengerExitResetTicks() {
		return ClientEvents.clientPassengerExitResetTicks;
	}

	/**
	 * When the stamina system is enabled only its check counts. Otherwise the player needs
	 * func_71075_bZ.field_75102_a or a positive func_75116_a() value.
	 */
	private static boolean canPayWaterSprintCost(PlayerEntity player) {
		if (StaminaHandler.isStaminaSystemEnabled()) {
			return StaminaHandler.canUseStaminaSprint(player);
		}
		return player != null && (player.field_71075_bZ.field_75102_a || player.func_71024_bL().func_75116_a() > 0);
	}

	/**
	 * Carries only the on/off intent. The server applies its own eligibility checks each tick
	 * whatever the client sends.
	 */
	public static class WaterSprintIntentMessage {
		private final boolean active;

		public WaterSprintIntentMessage(boolean active) {
			this.active = active;
		}

		public WaterSprintIntentMessage(PacketBuffer buffer) {
			this(buffer.readBoolean());
		}

		public static void buffer(WaterSprintIntentMessage message, PacketBuffer buffer) {
			buffer.writeBoolean(message.active);
		}

		/**
		 * The set change is queued onto the main thread with enqueueWork, so the shared HashSet is
		 * only touched there. A null sender is ignored.
		 */
		public static void handler(WaterSprintIntentMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			context.enqueueWork(() -> {
				ServerPlayerEntity sender = context.getSender();
				if (sender == null) {
					return;
				}
				if (message.active) {
					SERVER_ACTIVE_PLAYERS.add(sender.func_110124_au());
				} else {
					SERVER_ACTIVE_PLAYERS.remove(sender.func_110124_au());
				}
			});
			context.setPacketHandled(true);
		}
	}

	/**
	 * Static state for the local player only. Other client player entities are filtered out by the
	 * player != field_71439_g checks.
	 */
	@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
	public static final class ClientEvents {
		/**
		 * True once a trigger has fired; cleared when forward is released, the mode becomes
		 * unusable or unaffordable, or a passenger exit happens.
		 */
		private static boolean clientWaterSprintLatched = false;
		private static boolean clientWaterSprintActive = false;
		/**
		 * Last value sent to the server, so a message goes out only when the active state changes.
		 */
		private static boolean clientWaterSprintSent = false;
		private static boolean clientSprintKeyWasDown = false;
		private static boolean clientForwardKeyWasDown = false;
		private static boolean clientWasPassenger = false;
		private static int clientPassengerExitResetTicks = 0;
		private static int clientForwardDoubleTapWindow = 0;

		private ClientEvents() {
		}

		@SubscribeEvent
		public static void onInputUpdate(InputUpdateEvent event) {
			if (!(event.getPlayer() instanceof ClientPlayerEntity)) {
				return;
			}
			Minecraft minecraft = Minecraft.func_71410_x();
			ClientPlayerEntity player = (ClientPlayerEntity) event.getPlayer();
			if (player != minecraft.field_71439_g) {
				return;
			}
			refreshClientPassengerExitState(player);
			MovementInput movementInput = event.getMovementInput();
			if (clientPassengerExitResetTicks > 0) {
				applyClientPassengerExitInputReset(player, movementInput);
				return;
			}
			boolean sprintKeyDown = isCustomWaterSprintKeyDown(minecraft);
			boolean forwardPressed = isForwardPressed(movementInput);
			boolean canUseWaterSprint = canUseCustomWaterSprint(player);
			if (!canUseWaterSprint) {
				clientWaterSprintLatched = false;
				clientForwardDoubleTapWindow = 0;
				if (clientWaterSprintActive) {
					updateClientWaterSprintState(false);
				}
				updateClientKeyTracking(sprintKeyDown, forwardPressed);
				return;
			}
			if (!forwardPressed) {
				clientWaterSprintLatched = false;
			}
			// Fresh press: down now but not at the last input update. The second condition also
			// latches when sprint is already held while forward is pressed.
			boolean sprintKeyPressed = sprintKeyDown && !clientSprintKeyWasDown;
			if ((sprintKeyPressed || (sprintKeyDown && forwardPressed)) && canActivateCustomWaterSprint(player)) {
				clientWaterSprintLatched = true;
			}
			// Forward rising edge. Inside the window it latches and closes the window; otherwise
			// it opens a new window of 7 ticks.
			if (forwardPressed && !clientForwardKeyWasDown) {
				if (clientForwardDoubleTapWindow > 0 && canActivateCustomWaterSprint(player)) {
					clientWaterSprintLatched = true;
					clientForwardDoubleTapWindow = 0;
				} else {
					clientForwardDoubleTapWindow = FORWARD_DOUBLE_TAP_WINDOW_TICKS;
				}
			}
			if (clientWaterSprintLatched && !canActivateCustomWaterSprint(player)) {
				clientWaterSprintLatched = false;
			}
			boolean waterSprintActive = clientWaterSprintLatched && forwardPressed && canActivateCustomWaterSprint(player);
			updateClientWaterSprintState(waterSprintActive);
			// The vanilla sprint state is cleared even when the custom mode is not active, as long
			// as the sprint key is held or func_70051_ag() is true.
			if (sprintKeyDown || waterSprintActive || player.func_70051_ag()) {
				suppressVanillaWaterSprint(minecraft, player);
			}
			updateClientKeyTracking(sprintKeyDown, forwardPressed);
		}

		@SubscribeEvent
		public static void onClientPlayerTick(TickEvent.PlayerTickEvent event) {
			if (!(event.player instanceof ClientPlayerEntity)) {
				return;
			}
			Minecraft minecraft = Minecraft.func_71410_x();
			ClientPlayerEntity player = (ClientPlayerEntity) event.player;
			if (player != minecraft.field_71439_g) {
				return;
			}
			refreshClientPassengerExitState(player);
			if (event.phase == TickEvent.Phase.END && clientForwardDoubleTapWindow > 0) {
				clientForwardDoubleTapWindow--;
			}
			if (event.phase == TickEvent.Phase.END && clientPassengerExitResetTicks > 0) {
				clientPassengerExitResetTicks--;
			}
			boolean shouldSuppressVanillaWaterSprint = canUseCustomWaterSprint(player)
					&& (clientWaterSprintActive || player.func_70051_ag());
			if (shouldSuppressVanillaWaterSprint) {
				player.func_70031_b(false);
				if (event.phase == TickEvent.Phase.START) {
					ProneDisablerHandler.clearSwimmingState(player);
				} else {
					ProneDisablerHandler.suppressSwimmingPoseAndProne(player);
				}
			}
			boolean active = clientWaterSprintActive && canActivateCustomWaterSprint(player);
			if (!active) {
				if (clientWaterSprintActive && !canActivateCustomWaterSprint(player)) {
					updateClientWaterSprintState(false);
				}
				return;
			}
			if (event.phase == TickEvent.Phase.START) {
				return;
			}
			applyCustomWaterSprintBoost(player);
		}

		/**
		 * Detects the first tick with no func_184218_aH() after being a passenger, starts the
		 * countdown, and drops any latch or active state.
		 */
		private static void refreshClientPassengerExitState(ClientPlayerEntity player) {
			if (player == null) {
				return;
			}
			if (player.func_184218_aH()) {
				clientWasPassenger = true;
				clientPassengerExitResetTicks = 0;
				return;
			}
			if (clientWasPassenger) {
				clientWasPassenger = false;
				clientPassengerExitResetTicks = PASSENGER_EXIT_INPUT_RESET_TICKS;
				clientWaterSprintLatched = false;
				clientForwardDoubleTapWindow = 0;
				updateClientWaterSprintState(false);
			}
		}

		/**
		 * Zeros forward, strafe and four boolean flags on the event's input. Key tracking is set
		 * to false, so a sprint key still held when the countdown ends counts as a fresh press.
		 */
		private static void applyClientPassengerExitInputReset(ClientPlayerEntity player, MovementInput movementInput) {
			if (movementInput != null) {
				movementInput.field_192832_b = 0.0F;
				movementInput.field_78902_a = 0.0F;
				movementInput.field_187255_c = false;
				movementInput.field_187256_d = false;
				movementInput.field_187257_e = false;
				movementInput.field_187258_f = false;
			}
			resetPassengerExitMovementState(player);
			updateClientKeyTracking(false, false);
			clientWaterSprintLatched = false;
			clientForwardDoubleTapWindow = 0;
			updateClientWaterSprintState(false);
		}

		/**
		 * The local active flag is always updated; a message is sent only when it differs from the
		 * value last sent.
		 */
		private static void updateClientWaterSprintState(boolean active) {
			clientWaterSprintActive = active;
			if (clientWaterSprintSent == active) {
				return;
			}
			WATER_SPRINT_CHANNEL.sendToServer(new WaterSprintIntentMessage(active));
			clientWaterSprintSent = active;
		}

		private static void updateClientKeyTracking(boolean sprintKeyDown, boolean forwardPressed) {
			clientSprintKeyWasDown = sprintKeyDown;
			clientForwardKeyWasDown = forwardPressed;
		}

		/**
		 * Forward needs both the boolean flag and a positive forward value.
		 */
		private static boolean isForwardPressed(MovementInput movementInput) {
			return movementInput != null && movementInput.field_187255_c && movementInput.field_192832_b > 0.0F;
		}

		/**
		 * Besides clearing the sprint flag and swim state, passes false to the sprintKey binding's
		 * func_225593_a_ on every call.
		 */
		private static void suppressVanillaWaterSprint(Minecraft minecraft, ClientPlayerEntity player) {
			player.func_70031_b(false);
			ProneDisablerHandler.clearSwimmingState(player);
			if (minecraft != null && minecraft.field_71474_y != null) {
				KeyBinding sprintKey = minecraft.field_71474_y.field_151444_V;
				if (sprintKey != null) {
					sprintKey.func_225593_a_(false);
				}
			}
		}

		/**
		 * Reads the raw key through InputMappings with the window from func_228018_at_, not the
		 * binding's own state, which suppressVanillaWaterSprint overwrites. Returns false when any
		 * needed object is null.
		 */
		private static boolean isCustomWaterSprintKeyDown(Minecraft minecraft) {
			if (minecraft == null || minecraft.field_71474_y == null || minecraft.func_228018_at_() == null) {
				return false;
			}
			KeyBinding sprintKey = minecraft.field_71474_y.field_151444_V;
			if (sprintKey == null || sprintKey.getKey() == null) {
				return false;
			}
			return InputMappings.func_216506_a(minecraft.func_228018_at_().func_198092_i(),
					sprintKey.getKey().func_197937_c());
		}
	}
}
