/*
 * Reworks player hunger, sprinting and health regeneration by swapping each ticked player's
 * FoodStats for CustomFoodStats, which rescales or drops particular exhaustion amounts by matching
 * the amount against named constants, per-player flags set by event handlers, and method names
 * found on the current call stack. Event handlers write the shared static maps keyed by player
 * UUID (pending jumps, block breaks per tick, boat positions, last synced value), and the
 * exhaustion override consumes those entries in the same tick. The end of each player tick clears
 * them. While StaminaHandler.isStaminaSystemEnabled() is true (stamina mode below), eating queues
 * timed healing instead of restoring hunger. That queue lives in the player's persistent NBT, its
 * total is synced to the client as one float, and ClientEvents redraws the health bar with
 * projected hearts.
 */
package elnovik.procedures;

import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.entity.FurnaceBoatEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Food;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.DamageSource;
import net.minecraft.util.FoodStats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.Difficulty;
import net.minecraft.world.GameRules;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.gui.ForgeIngameGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.simple.SimpleChannel;

@Asdf1234ModElements.ModElement.Tag
public class CustomHungerHandler extends Asdf1234ModElements.ModElement {
	/**
	 * Regeneration tiers used by CustomFoodStats.func_75118_a: food level 20 heals every
	 * FAST_REGEN_INTERVAL_TICKS, 14 to 19 every 80 ticks, 7 to 13 every 160 ticks, and below 7 the
	 * timer resets with no regeneration.
	 */
	private static final int FAST_REGEN_FOOD_LEVEL = 20;
	private static final int NORMAL_REGEN_MIN_FOOD_LEVEL = 14;
	private static final int SLOW_REGEN_MIN_FOOD_LEVEL = 7;
	private static final int VANILLA_NORMAL_REGEN_INTERVAL_TICKS = 80;
	private static final int SLOW_REGEN_INTERVAL_TICKS = 160;
	private static final float NATURAL_REGEN_HEAL_AMOUNT = 1F;
	/**
	 * Exhaustion added per two health points healed, so getNaturalRegenExhaustion(1F) returns 6 *
	 * 0.5 = 3 for each single point of natural regeneration.
	 */
	private static final float NATURAL_REGEN_EXHAUSTION_PER_HEART = 6F;
	private static final int FAST_REGEN_INTERVAL_TICKS = 10;
	/**
	 * The *_VANILLA_* and jump values are matched, within FLOAT_COMPARE_EPSILON, against the
	 * amount passed to func_75113_a to recognise its source. The *_CUSTOM_* values are what gets
	 * charged instead: a sprint jump's 0.2 becomes 0.5 and an entity hit's 0.1 becomes 0.3.
	 */
	private static final float NORMAL_JUMP_EXHAUSTION = 0.05F;
	private static final float SPRINT_JUMP_VANILLA_EXHAUSTION = 0.2F;
	private static final float SPRINT_JUMP_CUSTOM_EXHAUSTION = 0.5F;
	private static final float ENTITY_HIT_VANILLA_EXHAUSTION = 0.1F;
	private static final float ENTITY_HIT_CUSTOM_EXHAUSTION = 0.3F;
	private static final float BLOCK_BREAK_VANILLA_EXHAUSTION = 0.005F;
	private static final float SWIMMING_EXHAUSTION_MULTIPLIER = 5F;
	private static final float DAMAGE_TAKEN_NORMAL_CUSTOM_EXHAUSTION = 0.4F;
	private static final float DAMAGE_TAKEN_BYPASS_ARMOR_CUSTOM_EXHAUSTION = 0.2F;
	/**
	 * Per-centimetre rates: one block of sprinting on the ground is 100 cm and adds 0.1 extra
	 * exhaustion. One block of rowing adds 0.05.
	 */
	private static final float EXTRA_SPRINT_EXHAUSTION_PER_CENTIMETER = 0.001F;
	private static final float BOAT_EXHAUSTION_PER_CENTIMETER = 0.0005F;
	/**
	 * A cap of 0.05 blocks per tick is 1 block per second at TICKS_PER_SECOND 20, and is applied
	 * only to boats steered by a player whose food level is zero.
	 */
	private static final double ZERO_HUNGER_MAX_BOAT_SPEED_BLOCKS_PER_TICK = 0.05D;
	/**
	 * A squared distance of 4 means any horizontal move longer than 2 blocks in a single tick is
	 * ignored by both distance-based exhaustion methods.
	 */
	private static final double MAX_TRACKED_SPRINT_DISTANCE_SQ = 4D;
	private static final double DOUBLE_COMPARE_EPSILON = 0.000001D;
	private static final float FLOAT_COMPARE_EPSILON = 0.0001F;
	private static final UUID VANILLA_SPRINT_SPEED_MODIFIER_ID = UUID.fromString("662A6B8D-DA3E-4C1C-8813-96EA6097278D");
	private static final UUID CUSTOM_SPRINT_SPEED_MODIFIER_ID = UUID.fromString("9b77b34c-2d67-4f13-a287-8e24585fa2fe");
	/**
	 * 1.0 + 0.30000001192092896 gives a 1.3 multiplier. The custom sprint modifier replaces the
	 * one with VANILLA_SPRINT_SPEED_MODIFIER_ID, which applyCustomSprintSpeed strips every call.
	 */
	private static final double VANILLA_SPRINT_SPEED_BOOST_AMOUNT = 0.30000001192092896D;
	private static final double VANILLA_SPRINT_SPEED_MULTIPLIER = 1.0D + VANILLA_SPRINT_SPEED_BOOST_AMOUNT;
	private static final float TARGET_SPRINT_JUMP_SPEED_BLOCKS_PER_SECOND = 5.4F;
	/**
	 * 0.27 blocks per tick times 20 ticks is 5.4 blocks per second, matching
	 * TARGET_SPRINT_JUMP_SPEED_BLOCKS_PER_SECOND. getTargetSprintJumpHorizontalSpeed scales this
	 * by the armor-dependent sprint multiplier.
	 */
	private static final double TARGET_SPRINT_JUMP_HORIZONTAL_SPEED_BLOCKS_PER_TICK = 0.2700000047683716D;
	/**
	 * Horizontal speeds whose square is at or below this (about 0.0003 blocks per tick) are left
	 * unclamped.
	 */
	private static final double MIN_HORIZONTAL_SPEED_SQ = 0.0000001D;
	private static final int TICKS_PER_SECOND = 20;
	/**
	 * A damage hit pauses queued food healing for 80 ticks, while a damage source typed
	 * "shield_leak" pauses it for 40. onLivingDamage keeps whichever pause is longer.
	 */
	private static final int DAMAGE_REGEN_PAUSE_TICKS = TICKS_PER_SECOND * 4;
	private static final int SHIELD_LEAK_REGEN_PAUSE_TICKS = TICKS_PER_SECOND * 2;
	/**
	 * Healing amounts at or below 0.001 health are treated as zero everywhere in the queue code,
	 * so tiny float leftovers never keep an entry alive.
	 */
	private static final float FOOD_HEALING_EPSILON = 0.001F;
	private static final String SHIELD_LEAK_DAMAGE_TYPE = "shield_leak";
	/**
	 * Persistent NBT layout: a compound under DivergenceFoodHealing holding an int PauseTicks and
	 * a Queue list of compounds. Each entry compound holds HealTotal and HealRemaining floats and
	 * TotalTicks and RemainingTicks ints.
	 */
	private static final String FOOD_HEALING_DATA_TAG = "DivergenceFoodHealing";
	private static final String FOOD_HEALING_QUEUE_TAG = "Queue";
	private static final String FOOD_HEALING_PAUSE_TICKS_TAG = "PauseTicks";
	private static final String FOOD_HEAL_TOTAL_TAG = "HealTotal";
	private static final String FOOD_HEAL_REMAINING_TAG = "HealRemaining";
	private static final String FOOD_HEAL_TOTAL_TICKS_TAG = "TotalTicks";
	private static final String FOOD_HEAL_REMAINING_TICKS_TAG = "RemainingTicks";
	private static final String FOOD_HEALING_SYNC_PROTOCOL_VERSION = "1";
	/**
	 * Both acceptance predicates require the peer to report exactly this protocol version string,
	 * so changing FOOD_HEALING_SYNC_PROTOCOL_VERSION makes this mod reject connections from peers
	 * still using the previous string.
	 */
	private static final SimpleChannel FOOD_HEALING_SYNC_CHANNEL = NetworkRegistry.newSimpleChannel(
			new ResourceLocation("asdf1234", "food_healing_sync"), () -> FOOD_HEALING_SYNC_PROTOCOL_VERSION,
			version -> FOOD_HEALING_SYNC_PROTOCOL_VERSION.equals(version), version -> FOOD_HEALING_SYNC_PROTOCOL_VERSION.equals(version));
	private static final String CUSTOM_SPRINT_SPEED_MODIFIER_NAME = "Custom sprint speed boost";
	/**
	 * MULTIPLY_TOTAL with -0.5 halves the final attribute value. The fixed UUID is what
	 * setModifier uses to test for presence and to remove the modifier, so it must stay stable
	 * across sessions.
	 */
	private static final AttributeModifier ZERO_HUNGER_WALK_MODIFIER = new AttributeModifier(UUID.fromString("e6e5a91a-682f-4f64-b9af-c7db550d2f33"),
			"Zero hunger walk slowdown", -0.5D, AttributeModifier.Operation.MULTIPLY_TOTAL).func_111168_a(false);
	private static final AttributeModifier ZERO_HUNGER_SWIM_MODIFIER = new AttributeModifier(UUID.fromString("fca6d840-7145-48b9-ac74-5d4dc5c7396f"),
			"Zero hunger swim slowdown", -0.5D, AttributeModifier.Operation.MULTIPLY_TOTAL).func_111168_a(false);
	/**
	 * Reflective handle resolved once when the class initialises. ensureCustomFoodStats writes the
	 * replacement FoodStats into this field on the player.
	 */
	private static final Field FOOD_STATS_FIELD = ObfuscationReflectionHelper.findField(PlayerEntity.class, "field_71100_bB");
	/**
	 * Jump type recorded by onLivingJump and consumed by the first matching func_75113_a call. Any
	 * leftover entry is removed at the end of that player's tick.
	 */
	private static final Map<UUID, JumpType> PENDING_JUMPS = new HashMap<>();
	/**
	 * Counts block breaks per player within one game tick, so isBlockBreakExhaustion can swallow
	 * exactly that many 0.005 charges.
	 */
	private static final Map<UUID, PendingBlockBreakExhaustion> PENDING_BLOCK_BREAK_EXHAUSTION = new HashMap<>();
	/**
	 * Previous horizontal boat position per rider, used by applyBoatExhaustion to measure distance
	 * between world ticks.
	 */
	private static final Map<UUID, TrackedBoatPosition> LAST_BOAT_POSITIONS = new HashMap<>();
	/**
	 * Last queued-healing total sent to each client. It lets unforced syncs skip sends when the
	 * value moved by no more than FOOD_HEALING_EPSILON.
	 */
	private static final Map<UUID, Float> LAST_SENT_FOOD_HEALING = new HashMap<>();

	public CustomHungerHandler(Asdf1234ModElements instance) {
		super(instance, 202);
		// Message id 0, with the static encoder, the PacketBuffer constructor as decoder, and the
		// handler.
		FOOD_HEALING_SYNC_CHANNEL.registerMessage(0, FoodHealingSyncMessage.class, FoodHealingSyncMessage::buffer, FoodHealingSyncMessage::new,
				FoodHealingSyncMessage::handler);
		MinecraftForge.EVENT_BUS.register(this);
	}

	@SubscribeEvent
	public void onLivingJump(LivingEvent.LivingJumpEvent event) {
		if (!(event.getEntityLiving() instanceof PlayerEntity))
			return;
		PlayerEntity player = (PlayerEntity) event.getEntityLiving();
		// A jump counts as a sprint jump only when the sprint flag is on and
		// ArmorSprintSpeedHelper allows sprinting in the worn armor. Otherwise the 0.05
		// normal-jump amount is expected instead.
		boolean armorAdjustedSprintJump = player.func_70051_ag() && ArmorSprintSpeedHelper.canSprintWithArmor(player);
		if (!player.field_70170_p.field_72995_K && !player.field_71075_bZ.field_75102_a)
			PENDING_JUMPS.put(player.func_110124_au(), armorAdjustedSprintJump ? JumpType.SPRINT : JumpType.NORMAL);
		if (armorAdjustedSprintJump)
			limitSprintJumpSpeed(player);
	}

	@SubscribeEvent
	public void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase == TickEvent.Phase.START) {
			clearStalePendingBlockBreak(event.player);
			disableBoatSprinting(event.player);
			applyZeroHungerPenalties(event.player);
			disableHeavyArmorSprinting(event.player);
			applyCustomSprintSpeed(event.player);
			ensureCustomFoodStats(event.player);
			return;
		}
		disableBoatSprinting(event.player);
		applyZeroHungerPenalties(event.player);
		disableHeavyArmorSprinting(event.player);
		applyCustomSprintSpeed(event.player);
		// Extra sprint exhaustion is server-only and skipped in stamina mode, where sprinting is
		// priced elsewhere.
		if (!StaminaHandler.isStaminaSystemEnabled() && !event.player.field_70170_p.field_72995_K && !event.player.field_71075_bZ.field_75102_a)
			applyExtraSprintExhaustion(event.player);
		// Client-side boat cap; the server applies the same cap from onWorldTick.
		if (event.player.field_70170_p.field_72995_K && !event.player.field_71075_bZ.field_75102_a)
			applyZeroHungerBoatSpeedCap(event.player);
		// Clearing here stops a jump whose exhaustion never arrived from matching an unrelated
		// 0.05 or 0.2 charge in a later tick.
		PENDING_JUMPS.remove(event.player.func_110124_au());
		clearStalePendingBlockBreak(event.player);
	}

	@SubscribeEvent
	public void onWorldTick(TickEvent.WorldTickEvent event) {
		if (event.world.field_72995_K)
			return;
		if (event.phase != TickEvent.Phase.END)
			return;
		for (PlayerEntity player : event.world.func_217369_A()) {
			if (player.field_71075_bZ.field_75102_a)
				continue;
			applyBoatExhaustion(player);
			applyZeroHungerBoatSpeedCap(player);
		}
	}

	@SubscribeEvent
	public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		// A forced send right after login gives the client the queue total restored from
		// persistent NBT, since ClientEvents.clientQueuedFoodHealing starts at 0.
		if (event.getPlayer() instanceof ServerPlayerEntity)
			syncFoodHealingToClient((ServerPlayerEntity) event.getPlayer(), true);
	}

	@SubscribeEvent
	public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		PENDING_JUMPS.remove(event.getPlayer().func_110124_au());
		PENDING_BLOCK_BREAK_EXHAUSTION.remove(event.getPlayer().func_110124_au());
		LAST_BOAT_POSITIONS.remove(event.getPlayer().func_110124_au());
		LAST_SENT_FOOD_HEALING.remove(event.getPlayer().func_110124_au());
	}

	@SubscribeEvent
	public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
		// Clears the stored queue and the last-sent record before a forced sync, so the client
		// receives 0 and stops drawing projected hearts.
		if (!event.getPlayer().field_70170_p.field_72995_K) {
			clearFoodHealing(event.getPlayer());
			LAST_SENT_FOOD_HEALING.remove(event.getPlayer().func_110124_au());
			if (event.getPlayer() instanceof ServerPlayerEntity)
				syncFoodHealingToClient((ServerPlayerEntity) event.getPlayer(), true);
		}
	}

	@SubscribeEvent
	public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (!event.getPlayer().field_70170_p.field_72995_K && event.getPlayer() instanceof ServerPlayerEntity) {
			// The last-sent entry is dropped and the value resent after a dimension change so the
			// client's copy is refreshed.
			LAST_SENT_FOOD_HEALING.remove(event.getPlayer().func_110124_au());
			syncFoodHealingToClient((ServerPlayerEntity) event.getPlayer(), true);
		}
	}

	@SubscribeEvent
	public void onFoodRightClick(PlayerInteractEvent.RightClickItem event) {
		if (!StaminaHandler.isStaminaSystemEnabled())
			return;
		PlayerEntity player = event.getPlayer();
		ItemStack stack = event.getItemStack();
		if (player == null || player.field_71075_bZ.field_75102_a || stack.func_190926_b() || stack.func_77973_b().func_219967_s() == null)
			return;
		// The swap happens before the check so that, if the use goes ahead, consumption reaches
		// the overridden func_221410_a and is queued rather than fed.
		ensureCustomFoodStats(player);
		if (!canQueueFoodHealing(player, stack.func_77973_b())) {
			event.setCanceled(true);
			event.setCancellationResult(ActionResultType.FAIL);
		}
	}

	@SubscribeEvent
	public void onLivingDamage(LivingDamageEvent event) {
		if (!(event.getEntityLiving() instanceof ServerPlayerEntity) || event.getEntityLiving().field_70170_p.field_72995_K || event.getAmount() <= 0F)
			return;
		ServerPlayerEntity player = (ServerPlayerEntity) event.getEntityLiving();
		if (player.field_71075_bZ.field_75102_a || getQueuedFoodHealing(player) <= FOOD_HEALING_EPSILON)
			return;
		FoodHealingState state = FoodHealingState.read(player);
		state.pauseTicks = Math.max(state.pauseTicks, getDamageRegenPauseTicks(event.getSource()));
		state.write(player);
	}

	@SubscribeEvent
	public void onLivingHeal(LivingHealEvent event) {
		if (!(event.getEntityLiving() instanceof ServerPlayerEntity) || event.getEntityLiving().field_70170_p.field_72995_K || event.getAmount() <= 0F)
			return;
		ServerPlayerEntity player = (ServerPlayerEntity) event.getEntityLiving();
		if (player.field_71075_bZ.field_75102_a)
			return;
		FoodHealingState state = FoodHealingState.read(player);
		if (state.getQueuedHealing() <= FOOD_HEALING_EPSILON)
			return;
		// Only the part of the heal that fits into missing health is discarded, so a heal at full
		// health discards nothing.
		float missingHealth = Math.max(0F, player.func_110138_aP() - player.func_110143_aJ());
		float appliedHeal = Math.min(event.getAmount(), missingHealth);
		boolean changed = state.discardQueuedHealing(appliedHeal);
		// Missing health after the heal lands, capped so an overheal yields 0. The queue is then
		// trimmed so it never promises more than can still be healed.
		float postHealMissingHealth = Math.max(0F,
				player.func_110138_aP() - Math.min(player.func_110138_aP(), player.func_110143_aJ() + event.getAmount()));
		changed |= state.trimToCapacity(postHealMissingHealth);
		if (changed) {
			state.write(player);
			syncFoodHealingToClient(player, true);
		}
	}

	@SubscribeEvent
	public void onBlockBreak(BlockEvent.BreakEvent event) {
		PlayerEntity player = event.getPlayer();
		if (player == null || player.field_70170_p.field_72995_K || player.field_71075_bZ.field_75102_a)
			return;
		UUID playerId = player.func_110124_au();
		long gameTime = player.field_70170_p.func_82737_E();
		PendingBlockBreakExhaustion pending = PENDING_BLOCK_BREAK_EXHAUSTION.get(playerId);
		if (pending != null && pending.gameTime == gameTime) {
			pending.count++;
			return;
		}
		PENDING_BLOCK_BREAK_EXHAUSTION.put(playerId, new PendingBlockBreakExhaustion(gameTime, 1));
	}

	/**
	 * FoodStats subclass bound to one owner. It filters and rescales exhaustion, redirects eating
	 * into the healing queue in stamina mode, and reimplements the per-tick hunger and
	 * regeneration logic.
	 */
	private static final class CustomFoodStats extends FoodStats {
		private final PlayerEntity owner;

		private CustomFoodStats(PlayerEntity owner) {
			this.owner = owner;
		}

		@Override
		public void func_75113_a(float exhaustion) {
			if (StaminaHandler.isStaminaSystemEnabled()) {
				PENDING_JUMPS.remove(owner.func_110124_au());
				return;
			}
			JumpType jumpType = PENDING_JUMPS.get(owner.func_110124_au());
			if (jumpType == JumpType.NORMAL && almostEquals(exhaustion, NORMAL_JUMP_EXHAUSTION)) {
				PENDING_JUMPS.remove(owner.func_110124_au());
				return;
			}
			if (jumpType == JumpType.SPRINT && almostEquals(exhaustion, SPRINT_JUMP_VANILLA_EXHAUSTION)) {
				PENDING_JUMPS.remove(owner.func_110124_au());
				if (StaminaHandler.isStaminaSystemEnabled())
					return;
				super.func_75113_a(SPRINT_JUMP_CUSTOM_EXHAUSTION);
				return;
			}
			if (StaminaHandler.isStaminaSystemEnabled() && isSprintMovementExhaustion())
				return;
			// Tested before the stack-only damage check, so a matched block-break charge is never
			// repriced as damage taken.
			if (isBlockBreakExhaustion(exhaustion))
				return;
			if (isAttackHitExhaustion(exhaustion)) {
				super.func_75113_a(ENTITY_HIT_CUSTOM_EXHAUSTION);
				return;
			}
			// Matches on the call stack alone, so any amount raised inside damageEntity is
			// replaced by a flat 0.4 or 0.2, whatever its size.
			if (isDamageTakenExhaustion()) {
				super.func_75113_a(getDamageTakenExhaustion(exhaustion));
				return;
			}
			// Example: 0.02 of swimming exhaustion becomes 0.1.
			if (isSwimmingExhaustion(exhaustion)) {
				super.func_75113_a(exhaustion * SWIMMING_EXHAUSTION_MULTIPLIER);
				return;
			}
			super.func_75113_a(exhaustion);
		}

		@Override
		public void func_75122_a(int foodLevelIn, float saturationModifier) {
			if (StaminaHandler.isStaminaSystemEnabled())
				return;
			super.func_75122_a(foodLevelIn, saturationModifier);
		}

		@Override
		public void func_221410_a(Item maybeFood, ItemStack stack) {
			if (StaminaHandler.isStaminaSystemEnabled()) {
				if (!owner.field_70170_p.field_72995_K && owner instanceof ServerPlayerEntity)
					enqueueFoodHealing((ServerPlayerEntity) owner, maybeFood);
				return;
			}
			super.func_221410_a(maybeFood, stack);
		}

		@Override
		public boolean func_75121_c() {
			if (StaminaHandler.isStaminaSystemEnabled())
				return canQueueAnyFoodHealing(owner);
			return super.func_75121_c();
		}

		public void func_75118_a(PlayerEntity player) {
			// Stamina mode advances the healing queue on the server, then pins the stored values
			// to food 20 and saturation 0 every tick on both sides.
			if (StaminaHandler.isStaminaSystemEnabled()) {
				if (!player.field_70170_p.field_72995_K && player instanceof ServerPlayerEntity)
					tickFoodHealing((ServerPlayerEntity) player);
				FoodState.hiddenFull().apply(this);
				return;
			}
			FoodState state = FoodState.capture(this);
			Difficulty difficulty = player.field_70170_p.func_175659_aa();
			// Exhaustion is drained by at most one 4-point step per tick, so 9 becomes 5 and then
			// 1 over two ticks. Each step takes 1 saturation, or 1 food when saturation is 0, and
			// food is never taken on PEACEFUL.
			if (state.exhaustionLevel > 4F) {
				state.exhaustionLevel = state.exhaustionLevel - 4F;
				if (state.saturationLevel > 0F)
					state.saturationLevel = Math.max(state.saturationLevel - 1F, 0F);
				else if (difficulty != Difficulty.PEACEFUL)
					state.foodLevel = Math.max(state.foodLevel - 1, 0);
			}
			// The tiers are exclusive and chosen from the food level left after the drain.
			// Example: at food 16, the timer counts to 80, heals 1 point, adds 3 exhaustion
			// (capped at 40) and restarts.
			boolean naturalRegenEnabled = player.field_70170_p.func_82736_K().func_223586_b(GameRules.field_223606_i);
			if (naturalRegenEnabled && player.func_70996_bM() && state.foodLevel >= FAST_REGEN_FOOD_LEVEL) {
				state.foodTimer++;
				if (state.foodTimer >= FAST_REGEN_INTERVAL_TICKS) {
					player.func_70691_i(NATURAL_REGEN_HEAL_AMOUNT);
					state.exhaustionLevel = Math.min(state.exhaustionLevel + getNaturalRegenExhaustion(NATURAL_REGEN_HEAL_AMOUNT), 40F);
					state.foodTimer = 0;
				}
			} else if (naturalRegenEnabled && state.foodLevel >= NORMAL_REGEN_MIN_FOOD_LEVEL && player.func_70996_bM()) {
				state.foodTimer++;
				if (state.foodTimer >= VANILLA_NORMAL_REGEN_INTERVAL_TICKS) {
					player.func_70691_i(NATURAL_REGEN_HEAL_AMOUNT);
					state.exhaustionLevel = Math.min(state.exhaustionLevel + getNaturalRegenExhaustion(NATURAL_REGEN_HEAL_AMOUNT), 40F);
					state.foodTimer = 0;
				}
			} else if (naturalRegenEnabled && state.foodLevel >= SLOW_REGEN_MIN_FOOD_LEVEL && player.func_70996_bM()) {
				state.foodTimer++;
				if (state.foodTimer >= SLOW_REGEN_INTERVAL_TICKS) {
					player.func_70691_i(NATURAL_REGEN_HEAL_AMOUNT);
					state.exhaustionLevel = Math.min(state.exhaustionLevel + getNaturalRegenExhaustion(NATURAL_REGEN_HEAL_AMOUNT), 40F);
					state.foodTimer = 0;
				}
			} else {
				// No tier applies, or natural regeneration is off, so the timer restarts and a
				// partial count never carries into a later tier.
				state.foodTimer = 0;
			}
			// Writes every modified value back through NBT, since the captured copy is detached
			// from the FoodStats.
			state.apply(this);
		}

		private static float getNaturalRegenExhaustion(float healedHealthPoints) {
			return NATURAL_REGEN_EXHAUSTION_PER_HEART * (healedHealthPoints / 2F);
		}

		private static boolean almostEquals(float first, float second) {
			return Math.abs(first - second) < FLOAT_COMPARE_EPSILON;
		}

		private boolean isAttackHitExhaustion(float exhaustion) {
			return almostEquals(exhaustion, ENTITY_HIT_VANILLA_EXHAUSTION)
					&& isInsideStack("net.minecraft.entity.player.PlayerEntity", "attackTargetEntityWithCurrentItem");
		}

		private boolean isDamageTakenExhaustion() {
			return isInsideStack("net.minecraft.entity.player.PlayerEntity", "damageEntity");
		}

		private float getDamageTakenExhaustion(float exhaustion) {
			// A near-zero incoming amount is charged 0.2 and anything larger is charged 0.4.
			return exhaustion <= FLOAT_COMPARE_EPSILON ? DAMAGE_TAKEN_BYPASS_ARMOR_CUSTOM_EXHAUSTION : DAMAGE_TAKEN_NORMAL_CUSTOM_EXHAUSTION;
		}

		private boolean isSwimmingExhaustion(float exhaustion) {
			// Requires a positive amount, any of the three water tests on the owner, and travel on
			// the call stack.
			return exhaustion > FLOAT_COMPARE_EPSILON
					&& (owner.func_203007_ba() || owner.func_213290_a(FluidTags.field_206959_a, true) || owner.func_70090_H())
					&& isInsideStack("net.minecraft.entity.player.PlayerEntity", "travel");
		}

		private boolean isSprintMovementExhaustion() {
			return owner.func_70051_ag() && isInsideStack("net.minecraft.entity.player.PlayerEntity", "addMovementStat");
		}

		private boolean isBlockBreakExhaustion(float exhaustion) {
			// A match needs amount 0.005, a pending count recorded for this exact game time, and
			// harvestBlock in a class under net.minecraft.block. Example: two breaks in one tick
			// give count 2, so two 0.005 charges are swallowed and a third is charged normally.
			if (!almostEquals(exhaustion, BLOCK_BREAK_VANILLA_EXHAUSTION))
				return false;
			PendingBlockBreakExhaustion pending = PENDING_BLOCK_BREAK_EXHAUSTION.get(owner.func_110124_au());
			if (pending == null || pending.count <= 0 || pending.gameTime != owner.field_70170_p.func_82737_E())
				return false;
			if (!isInsideBlockHarvestStack())
				return false;
			// The entry is removed at zero so a later charge in the same tick is not swallowed.
			pending.count--;
			if (pending.count <= 0)
				PENDING_BLOCK_BREAK_EXHAUSTION.remove(owner.func_110124_au());
			return true;
		}

		private boolean isInsideBlockHarvestStack() {
			return isInsideStack("net.minecraft.block.", "harvestBlock");
		}

		// Identifies which vanilla code path caused the exhaustion by inspecting the call stack
		private boolean isInsideStack(String classNamePrefix, String methodName) {
			// Builds a full stack trace on each call and matches the method name exactly plus the
			// class-name prefix. A single exhaustion call can reach several of these checks, each
			// walking the stack again.
			StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			for (StackTraceElement element : stackTrace)
				if (methodName.equals(element.getMethodName()) && element.getClassName().startsWith(classNamePrefix))
					return true;
			return false;
		}
	}

	private static void tickFoodHealing(ServerPlayerEntity player) {
		// Compacting first drops entries already spent. For players with field_75102_a set, or
		// failing func_70089_S, the whole queue and pause are wiped and the client is told at
		// once.
		FoodHealingState state = FoodHealingState.read(player);
		state.compact();
		if (player.field_71075_bZ.field_75102_a || !player.func_70089_S()) {
			state.clear();
			state.write(player);
			syncFoodHealingToClient(player, true);
			return;
		}
		// The queue is trimmed to current missing health on every tick, even during a pause, so
		// damage-free health gains from other sources shrink it.
		boolean trimmedToHealthCapacity = state.trimToCapacity(player.func_110138_aP() - player.func_110143_aJ());
		// While paused only the counter moves. A sync is forced only when the trim changed the
		// total.
		if (state.pauseTicks > 0) {
			state.pauseTicks--;
			state.write(player);
			if (trimmedToHealthCapacity)
				syncFoodHealingToClient(player, true);
			return;
		}
		// Entries heal strictly in order, the oldest first, and at most one heal is applied per
		// tick because every path exits after the first valid entry. Invalid head entries are
		// discarded on the way.
		while (!state.queue.isEmpty()) {
			FoodHealingEntry entry = state.queue.get(0);
			if (!entry.isValid()) {
				state.queue.remove(0);
				continue;
			}
			// When func_70996_bM is false healing waits without consuming ticks, so the entry's
			// duration stretches rather than shortens.
			if (!player.func_70996_bM()) {
				break;
			}
			float missingHealth = player.func_110138_aP() - player.func_110143_aJ();
			if (missingHealth <= FOOD_HEALING_EPSILON)
				break;
			// Example: an entry of 8 over 160 ticks heals 0.05 per tick, capped at missing health.
			// Each applied heal also uses one of the entry's remaining ticks.
			float healAmount = Math.min(entry.getNextTickHeal(), missingHealth);
			if (healAmount <= FOOD_HEALING_EPSILON)
				break;
			player.func_70691_i(healAmount);
			entry.remainingHeal = Math.max(0F, entry.remainingHeal - healAmount);
			entry.remainingTicks = Math.max(0, entry.remainingTicks - 1);
			if (!entry.isValid())
				state.queue.remove(0);
			break;
		}
		state.write(player);
		// This is an unforced sync, so a send happens only when the total moved by more than
		// FOOD_HEALING_EPSILON since the last send, or when the trim forced it.
		syncFoodHealingToClient(player, trimmedToHealthCapacity);
	}

	private static void enqueueFoodHealing(ServerPlayerEntity player, Item item) {
		// Heal is capped to the room left after current health and the existing queue, and
		// duration is scaled to match. Example: a definition of 8 over 180 ticks with capacity 4
		// queues 4 over 90 ticks.
		FoodHealingDefinition definition = FoodHealingDefinition.forItem(item);
		if (!definition.isValid())
			return;
		float healAmount = Math.min(definition.healAmount, getAvailableFoodHealingCapacity(player));
		if (healAmount <= FOOD_HEALING_EPSILON)
			return;
		FoodHealingState state = FoodHealingState.read(player);
		state.queue.add(new FoodHealingEntry(healAmount, definition.getScaledDurationTicks(healAmount)));
		state.write(player);
		syncFoodHealingToClient(player, true);
	}

	private static boolean canQueueAnyFoodHealing(PlayerEntity player) {
		if (player == null || player.field_71075_bZ.field_75102_a || !player.func_70089_S())
			return false;
		// Uses a strict comparison against max minus epsilon, so a queue that would exactly fill
		// health reports no room. On the client the queued amount is the synced float.
		return player.func_110143_aJ() + getQueuedFoodHealing(player) < player.func_110138_aP() - FOOD_HEALING_EPSILON;
	}

	private static float getAvailableFoodHealingCapacity(PlayerEntity player) {
		if (player == null)
			return 0F;
		// Never negative. When health plus queue already exceeds max the capacity is 0, and
		// enqueueFoodHealing then adds nothing.
		return Math.max(0F, player.func_110138_aP() - player.func_110143_aJ() - getQueuedFoodHealing(player));
	}

	private static boolean canQueueFoodHealing(PlayerEntity player, Item item) {
		if (player == null || player.field_71075_bZ.field_75102_a || !player.func_70089_S())
			return false;
		FoodHealingDefinition definition = FoodHealingDefinition.forItem(item);
		if (!definition.isValid())
			return false;
		return canQueueAnyFoodHealing(player);
	}

	private static float getQueuedFoodHealing(PlayerEntity player) {
		if (player == null)
			return 0F;
		if (player.field_70170_p.field_72995_K)
			return ClientEvents.clientQueuedFoodHealing;
		return FoodHealingState.read(player).getQueuedHealing();
	}

	private static int getDamageRegenPauseTicks(DamageSource source) {
		if (source != null && SHIELD_LEAK_DAMAGE_TYPE.equals(source.func_76355_l()))
			return SHIELD_LEAK_REGEN_PAUSE_TICKS;
		return DAMAGE_REGEN_PAUSE_TICKS;
	}

	private static void clearFoodHealing(PlayerEntity player) {
		// Removes the whole food-healing compound, so both the queue and any pause disappear.
		if (player != null)
			player.getPersistentData().func_82580_o(FOOD_HEALING_DATA_TAG);
	}

	private static void syncFoodHealingToClient(ServerPlayerEntity player, boolean force) {
		// force bypasses the change check. Every send records what was sent, so later unforced
		// calls compare against it.
		float queuedHealing = getQueuedFoodHealing(player);
		Float previousQueuedHealing = LAST_SENT_FOOD_HEALING.get(player.func_110124_au());
		if (!force && previousQueuedHealing != null && Math.abs(previousQueuedHealing - queuedHealing) <= FOOD_HEALING_EPSILON)
			return;
		LAST_SENT_FOOD_HEALING.put(player.func_110124_au(), queuedHealing);
		FOOD_HEALING_SYNC_CHANNEL.sendTo(new FoodHealingSyncMessage(queuedHealing), player.field_71135_a.field_147371_a,
				NetworkDirection.PLAY_TO_CLIENT);
	}

	// Swaps the player's FoodStats for the custom implementation, carrying over the current values
	private static void ensureCustomFoodStats(PlayerEntity player) {
		FoodStats foodStats = player.func_71024_bL();
		// After the first swap each call costs only this type check.
		if (foodStats instanceof CustomFoodStats)
			return;
		CustomFoodStats customFoodStats = new CustomFoodStats(player);
		// Values are carried over by writing the old FoodStats to NBT and reading them into the
		// new one. The reflective set failing is rethrown unchecked.
		CompoundNBT data = new CompoundNBT();
		foodStats.func_75117_b(data);
		customFoodStats.func_75112_a(data);
		try {
			FOOD_STATS_FIELD.set(player, customFoodStats);
		} catch (IllegalAccessException exception) {
			throw new RuntimeException("Failed to replace player hunger manager", exception);
		}
	}

	private static void applyExtraSprintExhaustion(PlayerEntity player) {
		// Charges only grounded sprinting out of water and when func_184218_aH is false, using the
		// horizontal delta since the previous tick.
		if (player.func_184218_aH() || !player.field_70122_E || !player.func_70051_ag() || player.func_203007_ba() || player.func_70090_H())
			return;
		double deltaX = player.func_226277_ct_() - player.field_70169_q;
		double deltaZ = player.func_226281_cx_() - player.field_70166_s;
		double horizontalDistanceSq = deltaX * deltaX + deltaZ * deltaZ;
		if (horizontalDistanceSq <= 0D || horizontalDistanceSq > MAX_TRACKED_SPRINT_DISTANCE_SQ)
			return;
		// Distance is rounded to whole centimetres. Example: 0.28 blocks is 28 cm, which adds
		// 0.028 exhaustion.
		int sprintCentimeters = Math.round((float) (Math.sqrt(horizontalDistanceSq) * 100D));
		if (sprintCentimeters > 0)
			player.func_71020_j(sprintCentimeters * EXTRA_SPRINT_EXHAUSTION_PER_CENTIMETER);
	}

	private static void applyBoatExhaustion(PlayerEntity player) {
		// Only the first passenger of a plain BoatEntity is charged.
		// FurnaceBoatEntity.CustomEntity and other passengers clear the baseline instead.
		if (!(player.func_184187_bx() instanceof BoatEntity)) {
			LAST_BOAT_POSITIONS.remove(player.func_110124_au());
			return;
		}
		BoatEntity boat = (BoatEntity) player.func_184187_bx();
		if (boat instanceof FurnaceBoatEntity.CustomEntity) {
			LAST_BOAT_POSITIONS.remove(player.func_110124_au());
			return;
		}
		if (boat.func_184188_bt().isEmpty() || boat.func_184188_bt().get(0) != player) {
			LAST_BOAT_POSITIONS.remove(player.func_110124_au());
			return;
		}
		TrackedBoatPosition previousBoatState = LAST_BOAT_POSITIONS.get(player.func_110124_au());
		Vec3d currentBoatPosition = new Vec3d(boat.func_226277_ct_(), 0.0D, boat.func_226281_cx_());
		// The first tick in a boat, or a different boat entity id, only records a baseline, so
		// boarding never charges the gap since the last ride.
		if (previousBoatState == null || previousBoatState.entityId != boat.func_145782_y()) {
			LAST_BOAT_POSITIONS.put(player.func_110124_au(), new TrackedBoatPosition(boat.func_145782_y(), currentBoatPosition));
			return;
		}
		double deltaX = currentBoatPosition.field_72450_a - previousBoatState.position.field_72450_a;
		double deltaZ = currentBoatPosition.field_72449_c - previousBoatState.position.field_72449_c;
		double horizontalDistanceSq = deltaX * deltaX + deltaZ * deltaZ;
		// A zero move or a jump over 2 blocks rebases without charging. Otherwise it charges
		// 0.0005 per centimetre: 0.4 blocks is 40 cm and adds 0.02 exhaustion.
		if (horizontalDistanceSq <= 0D || horizontalDistanceSq > MAX_TRACKED_SPRINT_DISTANCE_SQ) {
			LAST_BOAT_POSITIONS.put(player.func_110124_au(), new TrackedBoatPosition(boat.func_145782_y(), currentBoatPosition));
			return;
		}
		LAST_BOAT_POSITIONS.put(player.func_110124_au(), new TrackedBoatPosition(boat.func_145782_y(), currentBoatPosition));
		int boatCentimeters = Math.round((float) (Math.sqrt(horizontalDistanceSq) * 100D));
		if (boatCentimeters > 0)
			player.func_71020_j(boatCentimeters * BOAT_EXHAUSTION_PER_CENTIMETER);
	}

	private static void applyZeroHungerBoatSpeedCap(PlayerEntity player) {
		// Not in stamina mode, and only for the first passenger of a boat while the hunger
		// object's func_75116_a is 0 or less.
		if (StaminaHandler.isStaminaSystemEnabled())
			return;
		if (player.func_71024_bL().func_75116_a() > 0)
			return;
		if (!(player.func_184187_bx() instanceof BoatEntity))
			return;
		BoatEntity boat = (BoatEntity) player.func_184187_bx();
		if (boat.func_184188_bt().isEmpty() || boat.func_184188_bt().get(0) != player)
			return;
		Vec3d motion = boat.func_213322_ci();
		double horizontalSpeedSq = motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c;
		double maxHorizontalSpeedSq = ZERO_HUNGER_MAX_BOAT_SPEED_BLOCKS_PER_TICK * ZERO_HUNGER_MAX_BOAT_SPEED_BLOCKS_PER_TICK;
		if (horizontalSpeedSq <= maxHorizontalSpeedSq || horizontalSpeedSq <= 0D)
			return;
		// Scales horizontal motion down to 0.05 and keeps vertical motion. Example: (0.3, 0.4) has
		// speed 0.5, scale 0.1, giving (0.03, 0.04).
		double capScale = ZERO_HUNGER_MAX_BOAT_SPEED_BLOCKS_PER_TICK / Math.sqrt(horizontalSpeedSq);
		boat.func_213293_j(motion.field_72450_a * capScale, motion.field_72448_b, motion.field_72449_c * capScale);
	}

	private static void clearStalePendingBlockBreak(PlayerEntity player) {
		// Entries belong to a single game tick. Any entry whose time differs from now is dropped,
		// so a break count never survives into the next tick.
		PendingBlockBreakExhaustion pending = PENDING_BLOCK_BREAK_EXHAUSTION.get(player.func_110124_au());
		if (pending == null)
			return;
		if (pending.gameTime != player.field_70170_p.func_82737_E())
			PENDING_BLOCK_BREAK_EXHAUSTION.remove(player.func_110124_au());
	}

	private static void applyCustomSprintSpeed(PlayerEntity player) {
		// Every call removes the modifier with VANILLA_SPRINT_SPEED_MODIFIER_ID and applies the
		// custom boost from ArmorSprintSpeedHelper. The boost applies only when the sprint flag is
		// on, both armor and StaminaHandler allow it, and all water checks are false.
		IAttributeInstance movementSpeed = player.func_110148_a(SharedMonsterAttributes.field_111263_d);
		if (movementSpeed == null)
			return;
		if (movementSpeed.func_111127_a(VANILLA_SPRINT_SPEED_MODIFIER_ID) != null)
			movementSpeed.func_188479_b(VANILLA_SPRINT_SPEED_MODIFIER_ID);
		boolean sprintAllowed = ArmorSprintSpeedHelper.canSprintWithArmor(player) && StaminaHandler.canUseStaminaSprint(player);
		boolean shouldApplySprintModifier = player.func_70051_ag() && sprintAllowed && !player.func_70090_H() && !player.func_203007_ba();
		setSprintSpeedModifier(movementSpeed, ArmorSprintSpeedHelper.getSprintSpeedBoostAmount(player), shouldApplySprintModifier);
	}

	private static void limitSprintJumpSpeed(PlayerEntity player) {
		// Rescales horizontal motion to the target speed and keeps vertical motion. Example:
		// target 0.27 and motion (0.3, 0.4) at speed 0.5 give scale 0.54 and (0.162, 0.216).
		// Slower jumps are left untouched.
		Vec3d motion = player.func_213322_ci();
		double horizontalSpeedSq = motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c;
		if (horizontalSpeedSq <= MIN_HORIZONTAL_SPEED_SQ)
			return;
		double targetHorizontalSpeed = getTargetSprintJumpHorizontalSpeed(player);
		if (targetHorizontalSpeed <= 0D)
			return;
		double horizontalSpeed = Math.sqrt(horizontalSpeedSq);
		if (horizontalSpeed <= targetHorizontalSpeed)
			return;
		double clampScale = targetHorizontalSpeed / horizontalSpeed;
		player.func_213293_j(motion.field_72450_a * clampScale, motion.field_72448_b, motion.field_72449_c * clampScale);
	}

	private static double getTargetSprintJumpHorizontalSpeed(PlayerEntity player) {
		// The base 0.27 is scaled by the current multiplier over the base one. Example: base 1.3
		// and current 1.17 give 0.27 * 0.9 = 0.243. A non-positive base returns 0, which
		// limitSprintJumpSpeed treats as no clamp.
		double baseSprintMultiplier = ArmorSprintSpeedHelper.getBaseSprintMovementMultiplier();
		if (baseSprintMultiplier <= 0D)
			return 0D;
		double currentSprintMultiplier = ArmorSprintSpeedHelper.getSprintMovementMultiplier(player);
		return TARGET_SPRINT_JUMP_HORIZONTAL_SPEED_BLOCKS_PER_TICK * (currentSprintMultiplier / baseSprintMultiplier);
	}

	static double getTargetSprintJumpHorizontalSpeedBlocksPerTick(PlayerEntity player) {
		// Package-visible for other classes. It is 0 whenever the armor disallows sprinting.
		return ArmorSprintSpeedHelper.canSprintWithArmor(player) ? getTargetSprintJumpHorizontalSpeed(player) : 0D;
	}

	static double getTargetSprintJumpHorizontalSpeedBlocksPerSecond(PlayerEntity player) {
		// Example: 0.27 blocks per tick becomes 5.4 blocks per second.
		return getTargetSprintJumpHorizontalSpeedBlocksPerTick(player) * TICKS_PER_SECOND;
	}

	private static void applyZeroHungerPenalties(PlayerEntity player) {
		// In stamina mode both slowdowns are removed unconditionally and sprint suppression is
		// handed to StaminaHandler.
		if (StaminaHandler.isStaminaSystemEnabled()) {
			setModifier(player.func_110148_a(SharedMonsterAttributes.field_111263_d), ZERO_HUNGER_WALK_MODIFIER, false);
			setModifier(player.func_110148_a(net.minecraft.entity.LivingEntity.SWIM_SPEED), ZERO_HUNGER_SWIM_MODIFIER, false);
			StaminaHandler.suppressSprintIfNeeded(player);
			return;
		}
		// Otherwise both slowdowns are on exactly while field_75102_a is unset and the food level
		// is 0 or less, and sprinting is forced off in that state.
		boolean shouldSlow = !player.field_71075_bZ.field_75102_a && player.func_71024_bL().func_75116_a() <= 0;
		setModifier(player.func_110148_a(SharedMonsterAttributes.field_111263_d), ZERO_HUNGER_WALK_MODIFIER, shouldSlow);
		setModifier(player.func_110148_a(net.minecraft.entity.LivingEntity.SWIM_SPEED), ZERO_HUNGER_SWIM_MODIFIER, shouldSlow);
		if (shouldSlow && player.func_70051_ag())
			player.func_70031_b(false);
	}

	private static void disableBoatSprinting(PlayerEntity player) {
		if (player.func_184187_bx() instanceof BoatEntity && player.func_70051_ag())
			player.func_70031_b(false);
	}

	private static void disableHeavyArmorSprinting(PlayerEntity player) {
		if (player.func_70051_ag() && !ArmorSprintSpeedHelper.canSprintWithArmor(player))
			player.func_70031_b(false);
	}

	private static void setSprintSpeedModifier(IAttributeInstance attributeInstance, double amount, boolean enabled) {
		// A null attribute is ignored. When enabled, a present MULTIPLY_TOTAL modifier whose
		// amount is within 0.000001 is kept, and any other present modifier is replaced, so a
		// changing armor boost is rewritten only when its amount changes.
		if (attributeInstance == null)
			return;
		AttributeModifier existingModifier = attributeInstance.func_111127_a(CUSTOM_SPRINT_SPEED_MODIFIER_ID);
		if (!enabled) {
			if (existingModifier != null)
				attributeInstance.func_188479_b(CUSTOM_SPRINT_SPEED_MODIFIER_ID);
			return;
		}
		if (existingModifier != null && existingModifier.func_220375_c() == AttributeModifier.Operation.MULTIPLY_TOTAL
				&& almostEquals(existingModifier.func_111164_d(), amount))
			return;
		if (existingModifier != null)
			attributeInstance.func_188479_b(CUSTOM_SPRINT_SPEED_MODIFIER_ID);
		attributeInstance.func_111121_a(new AttributeModifier(CUSTOM_SPRINT_SPEED_MODIFIER_ID, CUSTOM_SPRINT_SPEED_MODIFIER_NAME, amount,
				AttributeModifier.Operation.MULTIPLY_TOTAL).func_111168_a(false));
	}

	private static void setModifier(IAttributeInstance attributeInstance, AttributeModifier modifier, boolean enabled) {
		// Idempotent by UUID: adding when already present, or removing when absent, does nothing.
		if (attributeInstance == null)
			return;
		boolean hasModifier = attributeInstance.func_111127_a(modifier.func_111167_a()) != null;
		if (enabled) {
			if (!hasModifier)
				attributeInstance.func_111121_a(modifier);
		} else if (hasModifier) {
			attributeInstance.func_188479_b(modifier.func_111167_a());
		}
	}

	private static boolean almostEquals(double first, double second) {
		return Math.abs(first - second) < DOUBLE_COMPARE_EPSILON;
	}

	private enum JumpType {
		NORMAL, SPRINT
	}

	/**
	 * One tick's block-break count. gameTime ties it to that tick, and count is decremented by
	 * isBlockBreakExhaustion.
	 */
	private static final class PendingBlockBreakExhaustion {
		private final long gameTime;
		private int count;

		private PendingBlockBreakExhaustion(long gameTime, int count) {
			this.gameTime = gameTime;
			this.count = count;
		}
	}

	/**
	 * Baseline for boat distance. entityId detects a switch to another boat, and position keeps y
	 * at 0 so only horizontal travel counts.
	 */
	private static final class TrackedBoatPosition {
		private final int entityId;
		private final Vec3d position;

		private TrackedBoatPosition(int entityId, Vec3d position) {
			this.entityId = entityId;
			this.position = position;
		}
	}

	/**
	 * Carries only the queued-healing total, clamped to at least 0 both when built on the server
	 * and when decoded on the client.
	 */
	public static class FoodHealingSyncMessage {
		private final float queuedHealing;

		public FoodHealingSyncMessage(PacketBuffer buffer) {
			this(buffer.readFloat());
		}

		public FoodHealingSyncMessage(float queuedHealing) {
			this.queuedHealing = Math.max(0F, queuedHealing);
		}

		public static void buffer(FoodHealingSyncMessage message, PacketBuffer buffer) {
			buffer.writeFloat(message.queuedHealing);
		}

		public static void handler(FoodHealingSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			// The work is queued onto the main thread and only stores the value when the reception
			// side is not the server. The packet is marked handled either way.
			context.enqueueWork(() -> {
				if (!context.getDirection().getReceptionSide().isServer())
					ClientEvents.clientQueuedFoodHealing = Math.max(0F, message.queuedHealing);
			});
			context.setPacketHandled(true);
		}
	}

	/**
	 * Client-only Forge-bus subscriber. clientQueuedFoodHealing is the synced total, and the other
	 * static fields keep heart-flash and projected-heart state between frames.
	 */
	@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
	public static final class ClientEvents {
		/**
		 * Queued-heart icons are 9x9 cells at the listed U offsets, row V 0, in the mod's 256x256
		 * texture, laid out every 8 pixels like the default hearts.
		 */
		private static final ResourceLocation HEALTH_GUI_TEXTURE = new ResourceLocation("asdf1234", "textures/gui/hungerandhealthgui.png");
		private static final int ICON_SIZE = 9;
		private static final int ICON_STEP = 8;
		private static final int HEART_FULL_U = 52;
		private static final int HEART_HALF_U = 61;
		private static final int HEART_RIGHT_HALF_U = 70;
		private static final int HEART_V = 0;
		private static final int TEXTURE_SIZE = 256;
		private static final float QUEUED_HEART_ALPHA = 1F;
		private static float clientQueuedFoodHealing = 0F;

		private static boolean clientHealthInitialized = false;
		private static int clientPlayerHealth = 0;
		private static int clientLastPlayerHealth = 0;
		private static long clientLastSystemTime = 0L;
		private static long clientHealthUpdateCounter = 0L;
		private static int clientDisplayedProjectedHealth = 0;
		private static int clientPreviousHealth = 0;
		private static float clientPreviousQueuedFoodHealing = 0F;

		private ClientEvents() {
		}

		@SubscribeEvent
		public static void onRenderHealthPre(RenderGameOverlayEvent.Pre event) {
			if (event.getType() != RenderGameOverlayEvent.ElementType.HEALTH)
				return;
			if (!StaminaHandler.isStaminaSystemEnabled())
				return;
			if (renderHealthWithQueuedFoodHealing(event))
				event.setCanceled(true);
		}

		// Draws the vanilla health bar with queued food healing overlaid as extra hearts
		private static boolean renderHealthWithQueuedFoodHealing(RenderGameOverlayEvent.Pre event) {
			Minecraft minecraft = Minecraft.func_71410_x();
			ClientPlayerEntity player = minecraft.field_71439_g;
			// Nothing queued, or no player, resets the projection state so the next queue starts
			// fresh.
			if (player == null || clientQueuedFoodHealing <= FOOD_HEALING_EPSILON) {
				resetProjectedHealthDisplay();
				return false;
			}
			IAttributeInstance maxHealthAttribute = player.func_110148_a(SharedMonsterAttributes.field_111267_a);
			float maxHealth = maxHealthAttribute == null ? player.func_110138_aP() : (float) maxHealthAttribute.func_111126_e();
			float absorption = MathHelper.func_76123_f(player.func_110139_bj());
			// Projection is health plus queue capped at max, in whole half-heart units rounded up.
			// Example: health 11 and queue 4.95 give 15.95, which becomes 16 units.
			float projectedHealth = Math.min(maxHealth, player.func_110143_aJ() + clientQueuedFoodHealing);
			int currentHealthUnits = MathHelper.func_76123_f(player.func_110143_aJ());
			int maxHealthUnits = MathHelper.func_76123_f(maxHealth);
			int projectedHealthUnits = getDisplayedProjectedHealthUnits(currentHealthUnits,
					MathHelper.func_76125_a(MathHelper.func_76123_f(projectedHealth), 0, maxHealthUnits), maxHealthUnits);
			if (projectedHealthUnits <= currentHealthUnits) {
				resetProjectedHealthDisplay();
				return false;
			}
			// Row layout: with max 20 and no absorption there are 10 slots and 1 row, rowHeight 11
			// and consumed 10. With 40 total there are 2 rows of 10, consumed 20. With 60 there
			// are 3 rows of 9 and consumed 28.
			int totalHeartSlots = MathHelper.func_76123_f((maxHealth + absorption) / 2F);
			int maxHealthHeartSlots = MathHelper.func_76123_f(maxHealth / 2F);
			int healthRows = MathHelper.func_76123_f((maxHealth + absorption) / 2F / 10F);
			int rowHeight = Math.max(10 - (healthRows - 2), 3);
			int left = event.getWindow().func_198107_o() / 2 - 91;
			int top = event.getWindow().func_198087_p() - ForgeIngameGui.left_height;
			int guiTicks = minecraft.field_71456_v.func_73834_c();
			int consumedHeight = healthRows * rowHeight + (rowHeight != 10 ? 10 - rowHeight : 0);
			// left_height is raised by the rows drawn, so overlays stacked on the left are placed
			// above this bar.
			ForgeIngameGui.left_height += consumedHeight;
			long now = Util.func_211177_b();
			if (!clientHealthInitialized) {
				clientPlayerHealth = currentHealthUnits;
				clientLastPlayerHealth = currentHealthUnits;
				clientLastSystemTime = now;
				clientHealthInitialized = true;
			}
			// With field_70172_ad above 0, a drop in health flashes for 20 GUI ticks and a rise
			// for 10. After more than 1000 ms without a change the remembered old health is reset
			// to the current value.
			if (currentHealthUnits < clientPlayerHealth && player.field_70172_ad > 0) {
				clientLastSystemTime = now;
				clientHealthUpdateCounter = guiTicks + 20;
			} else if (currentHealthUnits > clientPlayerHealth && player.field_70172_ad > 0) {
				clientLastSystemTime = now;
				clientHealthUpdateCounter = guiTicks + 10;
			}
			if (now - clientLastSystemTime > 1000L) {
				clientPlayerHealth = currentHealthUnits;
				clientLastPlayerHealth = currentHealthUnits;
				clientLastSystemTime = now;
			}
			clientPlayerHealth = currentHealthUnits;
			int healthLast = MathHelper.func_76125_a(clientLastPlayerHealth, 0, projectedHealthUnits);
			// The flash alternates every 3 GUI ticks while the counter is ahead. Old health is
			// drawn only during a lit phase and only when it was higher.
			boolean highlight = clientHealthUpdateCounter > guiTicks
					&& (clientHealthUpdateCounter - guiTicks) / 3L % 2L == 1L;
			boolean drawOldHealth = highlight && healthLast > currentHealthUnits;
			// With the effect field_76428_l, slot guiTicks % 25 is raised 2 pixels. Values past
			// the last slot raise nothing.
			int regenSlot = player.func_70644_a(net.minecraft.potion.Effects.field_76428_l) ? guiTicks % 25 : -1;
			int textureV = ICON_SIZE * (minecraft.field_71441_e != null && minecraft.field_71441_e.func_72912_H().func_76093_s() ? 5 : 0);
			int heartMarginU = 16;
			if (player.func_70644_a(net.minecraft.potion.Effects.field_76436_u)) {
				heartMarginU += 36;
			} else if (player.func_70644_a(net.minecraft.potion.Effects.field_82731_v)) {
				heartMarginU += 72;
			}
			RenderSystem.enableBlend();
			minecraft.func_110434_K().func_110577_a(AbstractGui.GUI_ICONS_LOCATION);
			// Seeding from guiTicks keeps the low-health shake identical for every frame within
			// one GUI tick.
			Random heartRandom = new Random(guiTicks * 312871L);
			float absorptionRemaining = absorption;
			// Slots are drawn from highest to lowest. Each slot draws background, flashed old
			// health, the queued heart from the mod texture, then absorption or current health on
			// top, so a current half heart covers the left of a right-half queued icon.
			for (int slot = totalHeartSlots - 1; slot >= 0; --slot) {
				// Example: current 7 and projected 12. Slot 3 has 1 current and 2 projected,
				// giving the right half. Slots 4 and 5 are full queued hearts, and slot 6 is
				// empty.
				int currentSlotUnits = MathHelper.func_76125_a(currentHealthUnits - slot * 2, 0, 2);
				int projectedSlotUnits = MathHelper.func_76125_a(projectedHealthUnits - slot * 2, 0, 2);
				int queuedHeartU = getQueuedHeartU(currentSlotUnits, projectedSlotUnits);
				// Slots 0 to 9 are row 0 and slots 10 to 19 are row 1, with each row drawn
				// rowHeight pixels higher.
				int row = MathHelper.func_76123_f((slot + 1) / 10F) - 1;
				int x = left + slot % 10 * ICON_STEP;
				int y = top - row * rowHeight;
				if (currentHealthUnits <= 4) {
					y += heartRandom.nextInt(2);
				}
				if (slot == regenSlot) {
					y -= 2;
				}
				int backgroundU = highlight ? 25 : 16;
				AbstractGui.blit(x, y, 0, backgroundU, textureV, ICON_SIZE, ICON_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
				if (drawOldHealth) {
					if (slot * 2 + 1 < healthLast) {
						AbstractGui.blit(x, y, 0, heartMarginU + 54, textureV, ICON_SIZE, ICON_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
					} else if (slot * 2 + 1 == healthLast) {
						AbstractGui.blit(x, y, 0, heartMarginU + 63, textureV, ICON_SIZE, ICON_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
					}
				}
				// Queued icons never go into absorption-only slots. The texture is rebound to the
				// icons sheet afterwards for the remaining draws.
				if (queuedHeartU >= 0 && slot < maxHealthHeartSlots) {
					minecraft.func_110434_K().func_110577_a(HEALTH_GUI_TEXTURE);
					RenderSystem.color4f(1F, 1F, 1F, QUEUED_HEART_ALPHA);
					AbstractGui.blit(x, y, 0, queuedHeartU, HEART_V, ICON_SIZE, ICON_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
					RenderSystem.color4f(1F, 1F, 1F, 1F);
					minecraft.func_110434_K().func_110577_a(AbstractGui.GUI_ICONS_LOCATION);
				}
				// Absorption fills the topmost slots because the loop descends. Example: max 20
				// and absorption 3 give 12 slots, where slot 11 is half (odd total), slot 10 is
				// full, and slots 9 to 0 show health.
				if (absorptionRemaining > 0F) {
					if (absorptionRemaining == absorption && absorption % 2F == 1F) {
						AbstractGui.blit(x, y, 0, heartMarginU + 153, textureV, ICON_SIZE, ICON_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
						absorptionRemaining -= 1F;
					} else {
						AbstractGui.blit(x, y, 0, heartMarginU + 144, textureV, ICON_SIZE, ICON_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
						absorptionRemaining -= 2F;
					}
				} else {
					// Example: current 7 draws full hearts in slots 0 to 2 (1, 3 and 5 are below
					// 7) and a half in slot 3 (7 equals 7).
					if (slot * 2 + 1 < currentHealthUnits) {
						AbstractGui.blit(x, y, 0, heartMarginU + 36, textureV, ICON_SIZE, ICON_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
					} else if (slot * 2 + 1 == currentHealthUnits) {
						AbstractGui.blit(x, y, 0, heartMarginU + 45, textureV, ICON_SIZE, ICON_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
					}
				}
			}
			RenderSystem.color4f(1F, 1F, 1F, 1F);
			RenderSystem.disableBlend();
			return true;
		}

		private static int getQueuedHeartU(int currentSlotUnits, int projectedSlotUnits) {
			// Returns -1 when nothing queued shows in the slot. An empty slot gets a full or half
			// queued icon, and a half-filled slot that will fill gets the right-half icon. Other
			// cases draw nothing extra.
			if (projectedSlotUnits <= currentSlotUnits)
				return -1;
			if (currentSlotUnits <= 0)
				return projectedSlotUnits >= 2 ? HEART_FULL_U : HEART_HALF_U;
			if (currentSlotUnits == 1 && projectedSlotUnits >= 2)
				return HEART_RIGHT_HALF_U;
			return -1;
		}

		private static int getDisplayedProjectedHealthUnits(int currentHealthUnits, int rawProjectedHealthUnits, int maxHealthUnits) {
			// Keeps the displayed projection from shrinking while the queue drains or is trimmed.
			// It resets to the raw value when the queue restarts, health drops, the raw value
			// rises, or health overtakes it. Example: displayed 16, then raw falls to 14 with no
			// damage, and 16 stays shown.
			int projectedHealthUnits = MathHelper.func_76125_a(rawProjectedHealthUnits, currentHealthUnits, maxHealthUnits);
			boolean queueRestarted = clientPreviousQueuedFoodHealing <= FOOD_HEALING_EPSILON;
			boolean damaged = currentHealthUnits < clientPreviousHealth;
			if (queueRestarted || damaged || projectedHealthUnits > clientDisplayedProjectedHealth
					|| clientDisplayedProjectedHealth < currentHealthUnits) {
				clientDisplayedProjectedHealth = projectedHealthUnits;
			} else {
				clientDisplayedProjectedHealth = Math.max(projectedHealthUnits,
						MathHelper.func_76125_a(clientDisplayedProjectedHealth, currentHealthUnits, maxHealthUnits));
			}
			clientPreviousHealth = currentHealthUnits;
			clientPreviousQueuedFoodHealing = clientQueuedFoodHealing;
			return MathHelper.func_76125_a(clientDisplayedProjectedHealth, currentHealthUnits, maxHealthUnits);
		}

		private static void resetProjectedHealthDisplay() {
			// Zeroing the previous queue makes the next call treat the queue as restarted.
			clientDisplayedProjectedHealth = 0;
			clientPreviousHealth = 0;
			clientPreviousQueuedFoodHealing = 0F;
		}
	}

	/**
	 * Heal amount in health points and duration in ticks, both clamped to at least 0. NONE is
	 * invalid and queues nothing.
	 */
	private static final class FoodHealingDefinition {
		private static final FoodHealingDefinition NONE = new FoodHealingDefinition(0F, 0);
		private final float healAmount;
		private final int durationTicks;

		private FoodHealingDefinition(float healAmount, int durationTicks) {
			this.healAmount = Math.max(0F, healAmount);
			this.durationTicks = Math.max(0, durationTicks);
		}

		private static FoodHealingDefinition forItem(Item item) {
			if (item == null)
				return NONE;

			// Identity checks against fixed Items entries, first match wins, each giving health
			// and seconds. Example: seconds(12F, 8) heals 12 over 160 ticks.
			if (item == Items.field_179560_bq)
				return seconds(12F, 8);
			if (item == Items.field_151009_A)
				return seconds(11F, 8);
			if (item == Items.field_185165_cW || item == Items.field_222115_pz)
				return seconds(10F, 8);
			if (item == Items.field_151150_bK)
				return seconds(7F, 6);
			if (item == Items.field_151153_ao || item == Items.field_196100_at)
				return seconds(4F, 3);
			if (item == Items.field_151158_bO)
				return seconds(8F, 8);
			if (item == Items.field_151083_be || item == Items.field_151157_am)
				return seconds(8F, 9);
			if (item == Items.field_179557_bn)
				return seconds(7F, 8);
			if (item == Items.field_151077_bg || item == Items.field_179559_bp)
				return seconds(6F, 7);
			if (item == Items.field_196104_bb)
				return seconds(6F, 9);
			if (item == Items.field_196102_ba)
				return seconds(5F, 8);
			if (item == Items.field_151025_P)
				return seconds(5F, 9);
			if (item == Items.field_151168_bH)
				return seconds(4F, 8);
			if (item == Items.field_151082_bd || item == Items.field_151147_al
					|| item == Items.field_179561_bm || item == Items.field_179558_bo)
				return seconds(3F, 8);
			if (item == Items.field_151034_e)
				return seconds(3F, 9);
			if (item == Items.field_226638_pX_)
				return seconds(3F, 8);
			if (item == Items.field_151106_aX)
				return seconds(3F, 8);
			if (item == Items.field_196086_aW || item == Items.field_196087_aX || item == Items.field_151076_bf)
				return seconds(2F, 7);
			if (item == Items.field_151172_bF)
				return seconds(3F, 10);
			if (item == Items.field_185164_cV)
				return seconds(3F, 12);
			if (item == Items.field_151127_ba)
				return seconds(2F, 8);
			if (item == Items.field_151174_bG || item == Items.field_196088_aY)
				return seconds(2F, 9);
			if (item == Items.field_222112_pR)
				return seconds(2F, 10);
			if (item == Items.field_203180_bP)
				return seconds(1F, 4);
			if (item == Items.field_185161_cS || item == Items.field_151070_bp)
				return seconds(2F, 12);
			if (item == Items.field_151078_bh || item == Items.field_151170_bI)
				return seconds(2F, 14);
			if (item == Items.field_196089_aZ)
				return seconds(1F, 12);

			// Other food items derive from their Food values: heal is max(1, ceil(func_221466_a *
			// 4 / 3)) and seconds is ceil(heal). Example: 6 gives heal 8 over 8 s. If
			// func_221467_c is true and heal is at least 7, seconds doubles to 16.
			Food food = item.func_219967_s();
			if (food == null)
				return NONE;
			float healAmount = Math.max(1F, MathHelper.func_76123_f(food.func_221466_a() * 4F / 3F));
			int durationSeconds = Math.max(1, MathHelper.func_76123_f(healAmount));
			if (food.func_221467_c() && healAmount >= 7F)
				durationSeconds = MathHelper.func_76123_f(healAmount * 2F);
			return seconds(healAmount, durationSeconds);
		}

		private static FoodHealingDefinition seconds(float healAmount, int durationSeconds) {
			// Converts seconds to ticks at 20 per second.
			return new FoodHealingDefinition(healAmount, durationSeconds * TICKS_PER_SECOND);
		}

		private boolean isValid() {
			return this.healAmount > FOOD_HEALING_EPSILON && this.durationTicks > 0;
		}

		private int getScaledDurationTicks(float queuedHealAmount) {
			// A full-sized heal keeps the full duration. A capped heal gets proportional ticks
			// rounded up with at least 1. Example: 10 over 160 capped to 2.5 gives 40 ticks.
			if (queuedHealAmount >= this.healAmount - FOOD_HEALING_EPSILON)
				return this.durationTicks;
			float healRatio = MathHelper.func_76131_a(queuedHealAmount / this.healAmount, 0F, 1F);
			return Math.max(1, MathHelper.func_76123_f(this.durationTicks * healRatio));
		}
	}

	/**
	 * Detached copy rebuilt from persistent NBT on every read. Changes are lost unless write is
	 * called on the same player.
	 */
	private static final class FoodHealingState {
		private final List<FoodHealingEntry> queue = new ArrayList<>();
		private int pauseTicks;

		private static FoodHealingState read(PlayerEntity player) {
			FoodHealingState state = new FoodHealingState();
			if (player == null)
				return state;
			CompoundNBT data = player.getPersistentData().func_74775_l(FOOD_HEALING_DATA_TAG);
			// Negative stored pauses are read as 0, and invalid stored entries are skipped while
			// reading.
			state.pauseTicks = Math.max(0, data.func_74762_e(FOOD_HEALING_PAUSE_TICKS_TAG));
			ListNBT entries = data.func_150295_c(FOOD_HEALING_QUEUE_TAG, 10);
			for (int i = 0; i < entries.size(); i++) {
				FoodHealingEntry entry = FoodHealingEntry.read(entries.func_150305_b(i));
				if (entry.isValid())
					state.queue.add(entry);
			}
			return state;
		}

		private void write(PlayerEntity player) {
			if (player == null)
				return;
			// Compacting first means a pause with an empty queue is zeroed, and the whole tag is
			// then removed rather than stored.
			compact();
			CompoundNBT persistentData = player.getPersistentData();
			if (this.queue.isEmpty() && this.pauseTicks <= 0) {
				persistentData.func_82580_o(FOOD_HEALING_DATA_TAG);
				return;
			}
			CompoundNBT data = new CompoundNBT();
			data.func_74768_a(FOOD_HEALING_PAUSE_TICKS_TAG, Math.max(0, this.pauseTicks));
			ListNBT entries = new ListNBT();
			for (FoodHealingEntry entry : this.queue)
				if (entry.isValid())
					entries.add(entry.write());
			data.func_218657_a(FOOD_HEALING_QUEUE_TAG, entries);
			persistentData.func_218657_a(FOOD_HEALING_DATA_TAG, data);
		}

		private float getQueuedHealing() {
			float healing = 0F;
			for (FoodHealingEntry entry : this.queue)
				if (entry.isValid())
					healing += entry.remainingHeal;
			return healing;
		}

		private void compact() {
			// Iterates backwards so removals do not shift indices still to visit.
			for (int i = this.queue.size() - 1; i >= 0; i--)
				if (!this.queue.get(i).isValid())
					this.queue.remove(i);
			this.pauseTicks = Math.max(0, this.pauseTicks);
			if (this.queue.isEmpty())
				this.pauseTicks = 0;
		}

		private boolean trimToCapacity(float capacity) {
			// Example: queue 6 and capacity 4 discard 2. A negative capacity is treated as 0,
			// which empties the queue.
			compact();
			float allowedHealing = Math.max(0F, capacity);
			float queuedHealing = getQueuedHealing();
			if (queuedHealing <= allowedHealing + FOOD_HEALING_EPSILON)
				return false;
			return discardQueuedHealing(queuedHealing - allowedHealing);
		}

		// Removes healing from the newest entries first
		private boolean discardQueuedHealing(float amount) {
			// Example: entries A 3 and B 4 with 5 to discard. B loses 4 and is removed, then A
			// loses 1 and keeps 2. Returns true only when more than FOOD_HEALING_EPSILON was
			// removed.
			if (amount <= FOOD_HEALING_EPSILON)
				return false;
			float healingToRemove = amount;
			for (int i = this.queue.size() - 1; i >= 0 && healingToRemove > FOOD_HEALING_EPSILON; i--) {
				FoodHealingEntry entry = this.queue.get(i);
				float removedHealing = Math.min(entry.remainingHeal, healingToRemove);
				entry.removeRemainingHealing(removedHealing);
				healingToRemove -= removedHealing;
				if (!entry.isValid())
					this.queue.remove(i);
			}
			compact();
			return healingToRemove < amount - FOOD_HEALING_EPSILON;
		}

		private void clear() {
			this.queue.clear();
			this.pauseTicks = 0;
		}
	}

	/**
	 * Healing flows at the fixed rate totalHeal / totalTicks. The remaining values shrink as it
	 * heals or is discarded.
	 */
	private static final class FoodHealingEntry {
		private final float totalHeal;
		private float remainingHeal;
		private final int totalTicks;
		private int remainingTicks;

		private FoodHealingEntry(float healAmount, int durationTicks) {
			this(healAmount, healAmount, durationTicks, durationTicks);
		}

		private FoodHealingEntry(float totalHeal, float remainingHeal, int totalTicks, int remainingTicks) {
			this.totalHeal = Math.max(0F, totalHeal);
			// Remaining values are clamped into 0 to total, so corrupted NBT cannot give an entry
			// more than it started with.
			this.remainingHeal = MathHelper.func_76131_a(remainingHeal, 0F, this.totalHeal);
			this.totalTicks = Math.max(0, totalTicks);
			this.remainingTicks = MathHelper.func_76125_a(remainingTicks, 0, this.totalTicks);
		}

		private static FoodHealingEntry read(CompoundNBT data) {
			return new FoodHealingEntry(data.func_74760_g(FOOD_HEAL_TOTAL_TAG), data.func_74760_g(FOOD_HEAL_REMAINING_TAG),
					data.func_74762_e(FOOD_HEAL_TOTAL_TICKS_TAG), data.func_74762_e(FOOD_HEAL_REMAINING_TICKS_TAG));
		}

		private CompoundNBT write() {
			CompoundNBT data = new CompoundNBT();
			data.func_74776_a(FOOD_HEAL_TOTAL_TAG, this.totalHeal);
			data.func_74776_a(FOOD_HEAL_REMAINING_TAG, this.remainingHeal);
			data.func_74768_a(FOOD_HEAL_TOTAL_TICKS_TAG, this.totalTicks);
			data.func_74768_a(FOOD_HEAL_REMAINING_TICKS_TAG, this.remainingTicks);
			return data;
		}

		private float getNextTickHeal() {
			// Example: 8 over 160 ticks heals 0.05 per tick. The tick with 1 remaining delivers
			// whatever heal is left, even when that is more than one tick's share.
			if (this.remainingTicks <= 1)
				return this.remainingHeal;
			return Math.min(this.remainingHeal, this.totalHeal / this.totalTicks);
		}

		// Shrinks the remaining duration in proportion to the healing removed
		private void removeRemainingHealing(float amount) {
			if (amount <= 0F || this.remainingHeal <= 0F)
				return;
			float previousRemainingHeal = this.remainingHeal;
			this.remainingHeal = Math.max(0F, this.remainingHeal - amount);
			if (this.remainingHeal <= FOOD_HEALING_EPSILON) {
				this.remainingHeal = 0F;
				this.remainingTicks = 0;
				return;
			}
			// Ticks shrink in proportion, rounded up, while the per-tick rate stays fixed.
			// Example: 2 heal left of 8 with 100 ticks gives 25 ticks, paying 24 ticks of 0.05 and
			// then 0.8.
			float remainingRatio = MathHelper.func_76131_a(this.remainingHeal / previousRemainingHeal, 0F, 1F);
			this.remainingTicks = Math.max(1, MathHelper.func_76123_f(this.remainingTicks * remainingRatio));
		}

		private boolean isValid() {
			return this.totalHeal > FOOD_HEALING_EPSILON && this.remainingHeal > FOOD_HEALING_EPSILON && this.totalTicks > 0
					&& this.remainingTicks > 0;
		}
	}

	// Reads and writes FoodStats values through NBT, since its fields are not accessible
	private static final class FoodState {
		private int foodLevel;
		private float saturationLevel;
		private float exhaustionLevel;
		private int foodTimer;

		/**
		 * Values pinned every tick in stamina mode: food full, no saturation, no exhaustion and a
		 * stopped timer.
		 */
		private static FoodState hiddenFull() {
			FoodState state = new FoodState();
			state.foodLevel = 20;
			state.saturationLevel = 0F;
			state.exhaustionLevel = 0F;
			state.foodTimer = 0;
			return state;
		}

		private static FoodState capture(FoodStats foodStats) {
			CompoundNBT data = new CompoundNBT();
			foodStats.func_75117_b(data);
			FoodState state = new FoodState();
			// These key names must match the ones FoodStats reads and writes, or captured values
			// read as 0 and applied values are ignored.
			state.foodLevel = data.func_74762_e("foodLevel");
			state.saturationLevel = data.func_74760_g("foodSaturationLevel");
			state.exhaustionLevel = data.func_74760_g("foodExhaustionLevel");
			state.foodTimer = data.func_74762_e("foodTickTimer");
			return state;
		}

		private void apply(FoodStats foodStats) {
			CompoundNBT data = new CompoundNBT();
			// Values are clamped on the way back: food 0 to 20, saturation 0 to the food level,
			// exhaustion 0 to 40, and a timer of at least 0.
			data.func_74768_a("foodLevel", MathHelper.func_76125_a(this.foodLevel, 0, 20));
			data.func_74776_a("foodSaturationLevel", MathHelper.func_76131_a(this.saturationLevel, 0F, this.foodLevel));
			data.func_74776_a("foodExhaustionLevel", MathHelper.func_76131_a(this.exhaustionLevel, 0F, 40F));
			data.func_74768_a("foodTickTimer", Math.max(this.foodTimer, 0));
			foodStats.func_75112_a(data);
		}
	}
}
