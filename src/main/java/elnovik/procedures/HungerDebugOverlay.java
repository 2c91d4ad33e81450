/*
 * Client-only debug overlay for hunger and sprint values. On each client tick it watches a key
 * combination and flips overlayEnabled when the combination is first pressed. While the overlay is
 * enabled, each text-overlay render reads the movement speed attribute and its two sprint
 * modifiers, helper values from ArmorSprintSpeedHelper, CustomWaterSprintHandler and
 * CustomHungerHandler, and the saturation and exhaustion last received by HungerDebugSyncHandler.
 * It then appends them as lines to the left debug column.
 */
package elnovik.procedures;

import elnovik.movement.CustomWaterSprintHandler;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.util.InputMappings;
import net.minecraft.entity.Pose;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.util.MovementInput;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HungerDebugOverlay {
	private static boolean overlayEnabled = false;
	/**
	 * Records whether the combo was held on the previous tick; comparing against it makes a held
	 * combo flip the overlay only once.
	 */
	private static boolean debugToggleComboWasDown = false;
	private static final UUID CUSTOM_SPRINT_SPEED_MODIFIER_ID = UUID.fromString("9b77b34c-2d67-4f13-a287-8e24585fa2fe");
	private static final UUID VANILLA_SPRINT_SPEED_MODIFIER_ID = UUID.fromString("662A6B8D-DA3E-4C1C-8813-96EA6097278D");

	private HungerDebugOverlay() {
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;

		Minecraft minecraft = Minecraft.func_71410_x();
		// With no player or world the edge flag is cleared, so the next time the combo is seen
		// held in a world it counts as a new press.
		if (minecraft.field_71439_g == null || minecraft.field_71441_e == null) {
			debugToggleComboWasDown = false;
			return;
		}

		// F3 + I toggles the overlay
		long windowHandle = minecraft.func_228018_at_().func_198092_i();
		boolean debugToggleComboDown = InputMappings.func_216506_a(windowHandle, 292) && InputMappings.func_216506_a(windowHandle, 73);
		if (debugToggleComboDown && !debugToggleComboWasDown)
			overlayEnabled = !overlayEnabled;
		debugToggleComboWasDown = debugToggleComboDown;
	}

	/**
	 * Runs when the text overlay is drawn and adds nothing unless a player exists and
	 * overlayEnabled has been toggled on.
	 */
	@SubscribeEvent
	public static void onRenderOverlayText(RenderGameOverlayEvent.Text event) {
		Minecraft minecraft = Minecraft.func_71410_x();
		if (minecraft.field_71439_g == null || !overlayEnabled)
			return;

		ClientPlayerEntity player = minecraft.field_71439_g;
		IAttributeInstance movementSpeed = player.func_110148_a(SharedMonsterAttributes.field_111263_d);
		// Without the speed attribute, no line is added at all.
		if (movementSpeed == null)
			return;

		AttributeModifier customSprintModifier = movementSpeed.func_111127_a(CUSTOM_SPRINT_SPEED_MODIFIER_ID);
		AttributeModifier vanillaSprintModifier = movementSpeed.func_111127_a(VANILLA_SPRINT_SPEED_MODIFIER_ID);
		double armorPenalty = ArmorSprintSpeedHelper.getArmorSprintSpeedReduction(player);
		boolean sprintAllowed = ArmorSprintSpeedHelper.canSprintWithArmor(player);
		double currentMovementValue = movementSpeed.func_111126_e();
		// The custom modifier takes priority when both modifiers are present.
		double appliedSprintMultiplier = getAppliedSprintMovementMultiplier(customSprintModifier, vanillaSprintModifier);
		// Divides the sprint bonus back out to estimate the walking value. For example, 0.13 with
		// a 1.3 multiplier gives 0.1, and a target multiplier of 1.2 then shows 0.12 as the target
		// sprint value. A non-positive multiplier leaves the current value unchanged.
		double nonSprintMovementValue = appliedSprintMultiplier > 0D ? currentMovementValue / appliedSprintMultiplier : currentMovementValue;
		double targetSprintMultiplier = ArmorSprintSpeedHelper.getSprintMovementMultiplier(player);
		double targetSprintMovementValue = nonSprintMovementValue * targetSprintMultiplier;
		boolean sprintKeyDown = minecraft.field_71474_y.field_151444_V.func_151470_d();
		boolean waterSprintAllowed = CustomWaterSprintHandler.canActivateCustomWaterSprint(player);
		boolean waterSprintActive = CustomWaterSprintHandler.isClientWaterSprintActive() && waterSprintAllowed;
		boolean waterSprintLatched = CustomWaterSprintHandler.isClientWaterSprintLatched();
		double waterSprintMultiplier = CustomWaterSprintHandler.getCurrentWaterSprintHorizontalMultiplier(player);
		int passengerExitResetTicks = CustomWaterSprintHandler.getClientPassengerExitResetTicks();
		double targetSprintJumpSpeedBpt = CustomHungerHandler.getTargetSprintJumpHorizontalSpeedBlocksPerTick(player);
		double targetSprintJumpSpeedBps = CustomHungerHandler.getTargetSprintJumpHorizontalSpeedBlocksPerSecond(player);
		// Horizontal movement is the square root of the summed squared differences between the
		// current position getters and the fields field_70169_q and field_70166_s.
		double horizontalDelta = Math.sqrt((player.func_226277_ct_() - player.field_70169_q) * (player.func_226277_ct_() - player.field_70169_q)
				+ (player.func_226281_cx_() - player.field_70166_s) * (player.func_226281_cx_() - player.field_70166_s));
		Pose pose = player.func_213283_Z();
		MovementInput movementInput = player.field_71158_b;
		Vec3d motion = player.func_213322_ci();

		event.getLeft().add(String.format(Locale.ROOT, "Saturation: %.2f", HungerDebugSyncHandler.getClientSaturationLevel()));
		// The 4.00 in the label is fixed text and is not read from the game.
		event.getLeft().add(String.format(Locale.ROOT, "Exhaustion: %.2f / 4.00", HungerDebugSyncHandler.getClientExhaustionLevel()));
		event.getLeft().add(String.format(Locale.ROOT, "SprintDbg key=%s sprinting=%s allowed=%s", yesNo(sprintKeyDown),
				yesNo(player.func_70051_ag()), yesNo(sprintAllowed)));
		event.getLeft().add(String.format(Locale.ROOT, "WaterDbg inWater=%s active=%s latched=%s allowed=%s mult=%.3fx",
				yesNo(player.func_70090_H()), yesNo(waterSprintActive), yesNo(waterSprintLatched), yesNo(waterSprintAllowed), waterSprintMultiplier));
		event.getLeft().add(String.format(Locale.ROOT, "WaterState passengerReset=%d", passengerExitResetTicks));
		// The penalty is printed as a percentage, so 0.15 shows as 15.0%.
		event.getLeft().add(String.format(Locale.ROOT, "Armor penalty: %.1f%%  Target sprint: %.3fx", armorPenalty * 100D, targetSprintMultiplier));
		event.getLeft().add(String.format(Locale.ROOT, "Sprint jump target: %.5f b/t  %.3f b/s", targetSprintJumpSpeedBpt, targetSprintJumpSpeedBps));
		event.getLeft().add(String.format(Locale.ROOT, "Move current: %.5f  target sprint: %.5f",
				currentMovementValue, targetSprintMovementValue));
		event.getLeft().add(String.format(Locale.ROOT, "Horizontal delta/tick: %.5f  motion=(%.5f, %.5f, %.5f)", horizontalDelta,
				motion.field_72450_a, motion.field_72448_b, motion.field_72449_c));
		// A null movement input prints zeros and "no" rather than dropping the line.
		event.getLeft().add(String.format(Locale.ROOT, "Input fwd=%.2f str=%.2f keyF=%s jump=%s", movementInput == null ? 0F : movementInput.field_192832_b,
				movementInput == null ? 0F : movementInput.field_78902_a, yesNo(movementInput != null && movementInput.field_187255_c),
				yesNo(movementInput != null && movementInput.field_78901_c)));
		event.getLeft().add(String.format(Locale.ROOT, "Pose sneak=%s swim=%s pose=%s", yesNo(player.func_225608_bj_()),
				yesNo(player.func_203007_ba()), pose == null ? "null" : pose.name()));
		event.getLeft().add(String.format(Locale.ROOT, "Mods custom=%s vanilla=%s applied=%.3fx",
				formatModifierAmount(customSprintModifier), yesNo(vanillaSprintModifier != null), appliedSprintMultiplier));
	}

	/**
	 * Returns 1 plus the modifier amount, so 0.3 gives 1.3x. With neither modifier present it
	 * returns 1, and the current value is then taken as the walking value.
	 */
	private static double getAppliedSprintMovementMultiplier(AttributeModifier customSprintModifier, AttributeModifier vanillaSprintModifier) {
		if (customSprintModifier != null)
			return 1D + customSprintModifier.func_111164_d();
		if (vanillaSprintModifier != null)
			return 1D + vanillaSprintModifier.func_111164_d();
		return 1D;
	}

	/**
	 * Prints the amount as a percentage with one decimal, so 0.3 shows as 30.0%, or "none" when
	 * the modifier is absent.
	 */
	private static String formatModifierAmount(AttributeModifier modifier) {
		if (modifier == null)
			return "none";
		return String.format(Locale.ROOT, "%.1f%%", modifier.func_111164_d() * 100D);
	}

	private static String yesNo(boolean value) {
		return value ? "yes" : "no";
	}
}
