/*
 * Keeps the local player's sprinting, boat motion and FOV in line with this mod's hunger and
 * stamina rules, on the client only. On each player tick, START raises a real food level of 6 or
 * below to 7 for the rest of the tick, and END puts the saved level back. spoofedRealFoodLevel
 * carries the saved value between the two phases, so the phases must stay paired. While the player
 * rides a boat, sprinting is suppressed and, at zero food without stamina, the boat's horizontal
 * speed is capped. The FOV handler rescales the view so the sprint, water sprint and zero-hunger
 * states get their own zoom.
 */
package elnovik.procedures;

import elnovik.movement.CustomWaterSprintHandler;

import java.lang.reflect.Field;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.util.FoodStats;
import net.minecraft.util.MovementInput;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.FOVUpdateEvent;
import net.minecraftforge.client.event.InputUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side movement handling for the hunger model:
 * - keep vanilla sprint eligibility at 6 or below
 * - avoid the spoofed 7.0F value leaking into HUD/render/state and then being snapped back to 6.0F
 */
@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LowHungerClientSprintHandler {
	/**
	 * A real level of 1 to 6 is raised to 7, the smallest value above this threshold, and then
	 * restored.
	 */
	private static final int VANILLA_SPRINT_THRESHOLD_FOOD = 6;
	private static final int SPOOFED_SPRINT_FOOD_LEVEL = 7;
	private static final double VANILLA_SPRINT_SPEED_MULTIPLIER = 1.3F;

	/**
	 * Looked up on the movement speed attribute by getAppliedSprintMovementMultiplier; this id is
	 * checked before the vanilla one.
	 */
	private static final UUID CUSTOM_SPRINT_SPEED_MODIFIER_ID = UUID
			.fromString("9b77b34c-2d67-4f13-a287-8e24585fa2fe");
	private static final UUID VANILLA_SPRINT_SPEED_MODIFIER_ID = UUID
			.fromString("662A6B8D-DA3E-4C1C-8813-96EA6097278D");
	/**
	 * Lowest speed FOV modifier allowed while the zero-hunger modifier is present, so the slowdown
	 * zooms the view in only slightly.
	 */
	private static final float ZERO_HUNGER_MIN_SPEED_FOV_MODIFIER = 0.98F;
	/**
	 * Extra factor applied to the boat FOV at zero food, after the zero-hunger slow has been
	 * divided out.
	 */
	private static final float ZERO_HUNGER_BOAT_FOV_SCALE = 0.92F;

	private static final UUID ZERO_HUNGER_WALK_MODIFIER_ID = UUID
			.fromString("e6e5a91a-682f-4f64-b9af-c7db550d2f33");
	/**
	 * Compared as squares, so the cap is 0.0025 against x² + z² of the boat's motion.
	 */
	private static final double ZERO_HUNGER_MAX_BOAT_SPEED_BLOCKS_PER_TICK = 0.05D;
	/**
	 * Tried in order; the first name that resolves is cached in clientSprintToggleTimerField.
	 */
	private static final String[] CLIENT_SPRINT_TOGGLE_TIMER_FIELD_NAMES = {"sprintToggleTimer", "field_71156_d"};

	/**
	 * -1 means no raised value is pending; any other value is the real level to write back at the
	 * END phase.
	 */
	private static int spoofedRealFoodLevel = -1;
	private static boolean clientWasRidingBoat = false;
	/**
	 * Set while in a boat and cleared by onInputUpdate only once forward is no longer held.
	 */
	private static boolean blockSprintUntilForwardRelease = false;
	/**
	 * Stays null while no name resolves, so the reflective lookup is retried on every call.
	 */
	private static Field clientSprintToggleTimerField;

	private LowHungerClientSprintHandler() {
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (!(event.player instanceof ClientPlayerEntity)) {
			return;
		}
		ClientPlayerEntity player = (ClientPlayerEntity) event.player;
		Minecraft minecraft = Minecraft.func_71410_x();

		// Only the local player is handled, and nothing is done while field_75102_a of
		// field_71075_bZ is set.
		if (player != minecraft.field_71439_g || player.field_71075_bZ.field_75102_a) {
			return;
		}

		FoodStats foodStats = player.func_71024_bL();
		boolean ridingBoat = isRidingBoat(player);

		if (event.phase == TickEvent.Phase.START) {
			if (ridingBoat) {
				clientWasRidingBoat = true;
				blockSprintUntilForwardRelease = true;
				// No raise is made on a boat tick, so the END phase finds -1 and writes nothing.
				spoofedRealFoodLevel = -1;
				suppressClientSprintAttempt(player, player.field_71158_b);
				clearClientSprintToggleTimer(player);
				applyZeroHungerBoatMotionCap(player);
				return;
			}

			// The first tick off a boat suppresses sprinting once more and clears the toggle
			// timer.
			if (clientWasRidingBoat) {
				clientWasRidingBoat = false;
				suppressClientSprintAttempt(player, player.field_71158_b);
				clearClientSprintToggleTimer(player);
			}

			if (!player.func_70090_H() && !ArmorSprintSpeedHelper.canSprintWithArmor(player)) {
				player.func_70031_b(false);
			}

			if (!StaminaHandler.canUseStaminaSprint(player)) {
				suppressClientSprintAttempt(player, player.field_71158_b);
				clearClientSprintToggleTimer(player);
			}

			// Done last so the suppression steps above run against the real level; the raised
			// value lasts only until restoreRealFoodLevel at END.
			spoofSprintFoodLevel(player, foodStats);
			return;
		}

		// Runs before any early return, so a raised level never outlives the tick.
		restoreRealFoodLevel(foodStats);

		if (ridingBoat) {
			suppressClientSprintAttempt(player, player.field_71158_b);
			clearClientSprintToggleTimer(player);
			applyZeroHungerBoatMotionCap(player);
			return;
		}

		if (!player.func_70090_H() && !ArmorSprintSpeedHelper.canSprintWithArmor(player)) {
			player.func_70031_b(false);
		}

		// With stamina on, sprint is stopped when stamina does not allow it, and the return skips
		// the food check below.
		if (StaminaHandler.isStaminaSystemEnabled() && !StaminaHandler.canUseStaminaSprint(player)
				&& player.func_70051_ag()) {
			player.func_70031_b(false);
			return;
		}

		// With stamina off, a level of 0 is never raised, so the real 0 is read here and sprint
		// stops.
		if (!StaminaHandler.isStaminaSystemEnabled() && foodStats.func_75116_a() <= 0 && player.func_70051_ag()) {
			player.func_70031_b(false);
		}
	}

	/**
	 * Example: stamina off, level 4 saves 4 and sets 7; level 0 or 8 saves -1 and sets nothing.
	 * With stamina on and stamina allowing sprint, level 0 is also raised to 7.
	 */
	private static void spoofSprintFoodLevel(ClientPlayerEntity player, FoodStats foodStats) {
		int currentFoodLevel = foodStats.func_75116_a();

		if (StaminaHandler.isStaminaSystemEnabled()) {
			if (StaminaHandler.canUseStaminaSprint(player) && currentFoodLevel <= VANILLA_SPRINT_THRESHOLD_FOOD) {
				spoofedRealFoodLevel = currentFoodLevel;
				foodStats.func_75114_a(SPOOFED_SPRINT_FOOD_LEVEL);
			} else {
				spoofedRealFoodLevel = -1;
			}
			return;
		}

		if (currentFoodLevel > 0 && currentFoodLevel <= VANILLA_SPRINT_THRESHOLD_FOOD) {
			spoofedRealFoodLevel = currentFoodLevel;
			foodStats.func_75114_a(SPOOFED_SPRINT_FOOD_LEVEL);
		} else {
			spoofedRealFoodLevel = -1;
		}
	}

	private static void restoreRealFoodLevel(FoodStats foodStats) {
		if (spoofedRealFoodLevel < 0) {
			return;
		}

		// Only restore while the value is still within the spoofed range; any
		// other value is left untouched.
		int currentFoodLevel = foodStats.func_75116_a();
		if (currentFoodLevel > 0 && currentFoodLevel <= SPOOFED_SPRINT_FOOD_LEVEL) {
			foodStats.func_75114_a(spoofedRealFoodLevel);
		}
		// Cleared whether or not the write happened, so a saved level is never applied on a later
		// tick.
		spoofedRealFoodLevel = -1;
	}

	/**
	 * Ignores events for other entities and a non-positive walk speed, because walk speed is the
	 * divisor in getSpeedFovModifier.
	 */
	@SubscribeEvent
	public static void onFovUpdate(FOVUpdateEvent event) {
		Minecraft minecraft = Minecraft.func_71410_x();
		if (minecraft.field_71439_g == null || event.getEntity() != minecraft.field_71439_g) {
			return;
		}

		IAttributeInstance movementSpeed = minecraft.field_71439_g.func_110148_a(SharedMonsterAttributes.field_111263_d);
		if (movementSpeed == null) {
			return;
		}

		float walkSpeed = minecraft.field_71439_g.field_71075_bZ.func_75094_b();
		if (walkSpeed <= 0.0F) {
			return;
		}

		if (isRidingBoat(minecraft.field_71439_g)) {
			// The boat path starts from getFov() rather than getNewfov(), so changes from the
			// sprint adjusters below never apply in a boat.
			float adjustedFov = event.getFov();

			// At zero hunger, remove the zero-hunger slow from the boat FOV.
			if (minecraft.field_71439_g.func_71024_bL().func_75116_a() <= 0) {
				adjustedFov = removeZeroHungerBoatFovZoom(adjustedFov, movementSpeed, walkSpeed);
			}

			event.setNewfov(adjustedFov);
			return;
		}

		// Each step multiplies the FOV by a ratio of speed modifiers, so the three adjustments
		// compound in this order.
		float adjustedFov = event.getNewfov();
		adjustedFov = applySprintFovAdjustment(adjustedFov, movementSpeed, walkSpeed);
		adjustedFov = applyWaterSprintFovAdjustment(adjustedFov, movementSpeed, walkSpeed);
		adjustedFov = applyZeroHungerFovAdjustment(adjustedFov, movementSpeed, walkSpeed);
		event.setNewfov(adjustedFov);
	}

	@SubscribeEvent
	public static void onInputUpdate(InputUpdateEvent event) {
		if (!(event.getPlayer() instanceof ClientPlayerEntity)) {
			return;
		}
		ClientPlayerEntity player = (ClientPlayerEntity) event.getPlayer();
		MovementInput input = event.getMovementInput();

		if (isRidingBoat(player)) {
			clientWasRidingBoat = true;
			blockSprintUntilForwardRelease = true;
			suppressClientSprintAttempt(player, input);
			clearClientSprintToggleTimer(player);

			// At zero hunger, block boat drive input once the boat has reached
			// the speed cap, before vanilla applies boat force.
			if (!StaminaHandler.isStaminaSystemEnabled() && player.func_71024_bL().func_75116_a() <= 0) {
				// The riding entity is a BoatEntity, as isRidingBoat has just shown.
				BoatEntity boat = (BoatEntity) player.func_184187_bx();
				Vec3d motion = boat.func_213322_ci();
				double horizontalSpeedSq = motion.field_72450_a * motion.field_72450_a
						+ motion.field_72449_c * motion.field_72449_c;
				double maxHorizontalSpeedSq = ZERO_HUNGER_MAX_BOAT_SPEED_BLOCKS_PER_TICK
						* ZERO_HUNGER_MAX_BOAT_SPEED_BLOCKS_PER_TICK;

				// Below the cap the input is left alone so the boat can speed up; at exactly the
				// cap input is dropped, while applyZeroHungerBoatMotionCap scales motion only
				// above it.
				if (horizontalSpeedSq < maxHorizontalSpeedSq) {
					return;
				}

				// Drop the forward/back keys and positive forward input; strafe
				// input is kept so the boat can still turn.
				input.field_187255_c = false;
				input.field_187256_d = false;
				if (input.field_192832_b > 0.0F) {
					input.field_192832_b = 0.0F;
				}
			}
			return;
		}

		// After a boat, sprint stays blocked until forward is released, even once the player is
		// off the boat.
		if (blockSprintUntilForwardRelease) {
			suppressClientSprintAttempt(player, input);
			clearClientSprintToggleTimer(player);
			if (!isForwardHeld(input)) {
				blockSprintUntilForwardRelease = false;
			}
			return;
		}

		// Outside water, armor that forbids sprinting stops the attempt.
		if (!player.func_70090_H() && !ArmorSprintSpeedHelper.canSprintWithArmor(player)) {
			suppressClientSprintAttempt(player, input);
		}
	}

	/**
	 * Turns off sprinting on the player and forces the sprint key binding to not pressed through
	 * func_225593_a_(false).
	 */
	private static void suppressClientSprintAttempt(ClientPlayerEntity player, MovementInput input) {
		player.func_70031_b(false);

		KeyBinding sprintKey = Minecraft.func_71410_x().field_71474_y.field_151444_V;
		if (sprintKey != null) {
			sprintKey.func_225593_a_(false);
		}
	}

	/**
	 * Zeroes the toggle timer field by reflection; does nothing when the field cannot be resolved.
	 */
	private static void clearClientSprintToggleTimer(ClientPlayerEntity player) {
		Field sprintToggleTimerField = getClientSprintToggleTimerField();
		if (player == null || sprintToggleTimerField == null) {
			return;
		}

		try {
			sprintToggleTimerField.setInt(player, 0);
		} catch (ReflectiveOperationException ex) {
			// Ignored; the sprint key release still suppresses sprinting.
		}
	}

	/**
	 * Returns the cached Field, or resolves it from the candidate names and makes it accessible;
	 * null when none resolves.
	 */
	private static Field getClientSprintToggleTimerField() {
		if (clientSprintToggleTimerField != null) {
			return clientSprintToggleTimerField;
		}

		for (String fieldName : CLIENT_SPRINT_TOGGLE_TIMER_FIELD_NAMES) {
			try {
				clientSprintToggleTimerField = ClientPlayerEntity.class.getDeclaredField(fieldName);
				clientSprintToggleTimerField.setAccessible(true);
				return clientSprintToggleTimerField;
			} catch (ReflectiveOperationException ignored) {
			}
		}

		return null;
	}

	/**
	 * Replaces the sprint part of the speed FOV. Example: walk 0.1, value 0.13 with the vanilla
	 * modifier gives 1.15; dividing by about 1.3 gives 0.1, so 1.0. Sprinting with a 1.5
	 * multiplier gives 0.15, so 1.25, and the FOV scales by 1.25/1.15 ≈ 1.087. Not sprinting, it
	 * scales by 1.0/1.15.
	 */
	private static float applySprintFovAdjustment(float currentFov, IAttributeInstance movementSpeed,
			float walkSpeed) {
		ClientPlayerEntity player = Minecraft.func_71410_x().field_71439_g;
		if (player == null) {
			return currentFov;
		}

		// In water or with sprint-blocking armor the FOV is left alone; the water case goes to
		// applyWaterSprintFovAdjustment.
		if (player.func_70090_H() || !ArmorSprintSpeedHelper.canSprintWithArmor(player)) {
			return currentFov;
		}

		double movementValue = movementSpeed.func_111126_e();
		float currentSpeedFovModifier = getSpeedFovModifier(movementValue, walkSpeed);
		if (!isUsableFovModifier(currentSpeedFovModifier)) {
			return currentFov;
		}

		double appliedSprintMovementMultiplier = getAppliedSprintMovementMultiplier(movementSpeed);
		if (appliedSprintMovementMultiplier <= 0.0D) {
			return currentFov;
		}

		boolean sprintActive = player.func_70051_ag();
		double nonSprintMovementValue = movementValue / appliedSprintMovementMultiplier;
		float nonSprintSpeedFovModifier = getSpeedFovModifier(nonSprintMovementValue, walkSpeed);
		if (!isUsableFovModifier(nonSprintSpeedFovModifier)) {
			return currentFov;
		}

		double targetSprintMovementMultiplier = sprintActive ? ArmorSprintSpeedHelper.getSprintMovementMultiplier(player)
				: 1.0D;
		float targetSpeedFovModifier = sprintActive
				? getSpeedFovModifier(nonSprintMovementValue * targetSprintMovementMultiplier, walkSpeed)
				: nonSprintSpeedFovModifier;
		if (!isUsableFovModifier(targetSpeedFovModifier)) {
			return currentFov;
		}

		return currentFov * (targetSpeedFovModifier / currentSpeedFovModifier);
	}

	/**
	 * Adds the custom water sprint to the FOV. Example: walk 0.1, value 0.1 gives 1.0; a 1.5
	 * multiplier gives 0.15, so 1.25, and the FOV scales by 1.25. Multipliers of 1.0 or less
	 * change nothing.
	 */
	private static float applyWaterSprintFovAdjustment(float currentFov, IAttributeInstance movementSpeed,
			float walkSpeed) {
		ClientPlayerEntity player = Minecraft.func_71410_x().field_71439_g;
		if (player == null || !player.func_70090_H()) {
			return currentFov;
		}
		if (!CustomWaterSprintHandler.isClientWaterSprintActive()
				|| !CustomWaterSprintHandler.canActivateCustomWaterSprint(player)) {
			return currentFov;
		}

		float currentSpeedFovModifier = getSpeedFovModifier(movementSpeed.func_111126_e(), walkSpeed);
		if (!isUsableFovModifier(currentSpeedFovModifier)) {
			return currentFov;
		}

		double waterSprintMovementMultiplier = CustomWaterSprintHandler.getCurrentWaterSprintHorizontalMultiplier(player);
		if (waterSprintMovementMultiplier <= 1.0D) {
			return currentFov;
		}

		float targetSpeedFovModifier = getSpeedFovModifier(movementSpeed.func_111126_e() * waterSprintMovementMultiplier,
				walkSpeed);
		if (!isUsableFovModifier(targetSpeedFovModifier)) {
			return currentFov;
		}

		return currentFov * (targetSpeedFovModifier / currentSpeedFovModifier);
	}

	/**
	 * The custom modifier's amount is treated as a fraction, so 0.4 gives 1.4, and a result of 0
	 * or less falls back to 1.0. When only the vanilla id is present, the result is about 1.3.
	 */
	private static double getAppliedSprintMovementMultiplier(IAttributeInstance movementSpeed) {
		AttributeModifier customSprintModifier = movementSpeed.func_111127_a(CUSTOM_SPRINT_SPEED_MODIFIER_ID);
		if (customSprintModifier != null) {
			double sprintMovementMultiplier = 1.0D + customSprintModifier.func_111164_d();
			return sprintMovementMultiplier > 0.0D ? sprintMovementMultiplier : 1.0D;
		}

		if (movementSpeed.func_111127_a(VANILLA_SPRINT_SPEED_MODIFIER_ID) != null) {
			return VANILLA_SPRINT_SPEED_MULTIPLIER;
		}

		return 1.0D;
	}

	/**
	 * Only acts when the zero-hunger modifier is present. Example: value 0.05, walk 0.1 gives
	 * 0.75, below 0.98, so the FOV scales by 0.98/0.75 ≈ 1.307.
	 */
	private static float applyZeroHungerFovAdjustment(float currentFov, IAttributeInstance movementSpeed,
			float walkSpeed) {
		if (movementSpeed.func_111127_a(ZERO_HUNGER_WALK_MODIFIER_ID) == null) {
			return currentFov;
		}

		float speedFovModifier = getSpeedFovModifier(movementSpeed.func_111126_e(), walkSpeed);
		if (!isUsableFovModifier(speedFovModifier) || speedFovModifier >= ZERO_HUNGER_MIN_SPEED_FOV_MODIFIER) {
			return currentFov;
		}

		return currentFov * (ZERO_HUNGER_MIN_SPEED_FOV_MODIFIER / speedFovModifier);
	}

	/**
	 * Example: value 0.05, walk 0.1 gives 0.75; divided by 0.5 the value is 0.1, giving 1.0; so
	 * the FOV scales by (1.0/0.75) × 0.92 ≈ 1.227.
	 */
	private static float removeZeroHungerBoatFovZoom(float currentFov, IAttributeInstance movementSpeed,
			float walkSpeed) {
		if (movementSpeed.func_111127_a(ZERO_HUNGER_WALK_MODIFIER_ID) == null) {
			return currentFov;
		}

		float currentSpeedFovModifier = getSpeedFovModifier(movementSpeed.func_111126_e(), walkSpeed);
		if (!isUsableFovModifier(currentSpeedFovModifier)) {
			return currentFov;
		}

		double movementWithoutZeroHungerSlow = removeMultiplyTotalModifier(movementSpeed.func_111126_e(), -0.5D);
		float correctedSpeedFovModifier = getSpeedFovModifier(movementWithoutZeroHungerSlow, walkSpeed);
		if (!isUsableFovModifier(correctedSpeedFovModifier)) {
			return currentFov;
		}

		return currentFov * (correctedSpeedFovModifier / currentSpeedFovModifier)
				* ZERO_HUNGER_BOAT_FOV_SCALE;
	}

	/**
	 * Speed ratio halfway toward 1: a value equal to walkSpeed gives 1.0, and twice walkSpeed
	 * gives 1.5.
	 */
	private static float getSpeedFovModifier(double movementValue, float walkSpeed) {
		return (float) (((movementValue / walkSpeed) + 1.0D) * 0.5D);
	}

	private static double removeMultiplyTotalModifier(double currentValue, double modifierAmount) {
		double multiplier = 1.0D + modifierAmount;

		// An amount near -1 would divide by about zero, so the value is returned unchanged.
		if (Math.abs(multiplier) < 1.0E-6D) {
			return currentValue;
		}

		return currentValue / multiplier;
	}

	/**
	 * Rejects NaN, infinite and non-positive values, which would break or flip the FOV ratios that
	 * divide by these modifiers.
	 */
	private static boolean isUsableFovModifier(float speedFovModifier) {
		return !Float.isNaN(speedFovModifier) && !Float.isInfinite(speedFovModifier) && speedFovModifier > 0.0F;
	}

	/**
	 * Only acts with stamina off, food at 0 or below, and the player in a boat. Example: motion x
	 * 0.08, z 0.06 gives speed 0.1, so the scale is 0.5 and the result is x 0.04, z 0.03, with y
	 * unchanged.
	 */
	private static void applyZeroHungerBoatMotionCap(ClientPlayerEntity player) {
		if (StaminaHandler.isStaminaSystemEnabled() || player.func_71024_bL().func_75116_a() > 0
				|| !isRidingBoat(player)) {
			return;
		}

		BoatEntity boat = (BoatEntity) player.func_184187_bx();
		Vec3d motion = boat.func_213322_ci();
		double horizontalSpeedSq = motion.field_72450_a * motion.field_72450_a
				+ motion.field_72449_c * motion.field_72449_c;
		double maxHorizontalSpeedSq = ZERO_HUNGER_MAX_BOAT_SPEED_BLOCKS_PER_TICK
				* ZERO_HUNGER_MAX_BOAT_SPEED_BLOCKS_PER_TICK;

		if (horizontalSpeedSq <= maxHorizontalSpeedSq || horizontalSpeedSq <= 0.0D) {
			return;
		}

		// Scale horizontal motion down to the cap, keeping direction and
		// vertical motion.
		double capScale = ZERO_HUNGER_MAX_BOAT_SPEED_BLOCKS_PER_TICK / Math.sqrt(horizontalSpeedSq);
		boat.func_213293_j(motion.field_72450_a * capScale, motion.field_72448_b, motion.field_72449_c * capScale);
	}

	private static boolean isRidingBoat(ClientPlayerEntity player) {
		return player.func_184187_bx() instanceof BoatEntity;
	}

	/**
	 * Both the forward flag and a positive forward value are required; a null input counts as
	 * released.
	 */
	private static boolean isForwardHeld(MovementInput input) {
		return input != null && input.field_187255_c && input.field_192832_b > 0.0F;
	}
}
