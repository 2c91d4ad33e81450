/*
 * Drives the client-side view of lying in the custom bed, for the local player and for other
 * players reported by sleep syncs. Each client tick tracks the local sleep state, opens or closes
 * the sleep screen, and starts short timers that lower the camera and suppress swimming after
 * waking. Camera and hand events lock the first-person view to the bed, and the world-last pass
 * draws the local body. Player render events draw sleepers inside a translated and rotated matrix,
 * swapping their yaw, position, pose and swim values and restoring them afterwards. Those values
 * live in shared static caches, so each Pre change must be undone before the next player render
 * begins.
 */
package net.mcreator.asdf1234.client;

import com.mojang.blaze3d.matrix.MatrixStack;

import elnovik.bed.CustomSleepHooks;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.block.CustombedfootBlock;
import net.mcreator.asdf1234.client.gui.CustomBedSleepScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.Vector3f;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.Pose;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

/**
 * Registered on the Forge event bus for the client only; every field is static, so all handlers
 * share the state below.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CustomBedClientHandler {

	/**
	 * Distance the render matrix is shifted against the bed direction before the lying rotations;
	 * for a direction with x step 1 and z step 0 the shift is -1.52 on x.
	 */
	private static final float BED_RENDER_OFFSET = 1.52F;
	/**
	 * Re-entry guard, set while onRenderPlayerPre calls the renderer itself, so the nested Pre
	 * event for that draw returns at once instead of cancelling and rendering again.
	 */
	private static boolean renderingCustomSleepPlayer = false;
	/**
	 * True only inside onRenderWorldLast's own body draw; it sends the local player's Pre and Post
	 * events down the first-person branch.
	 */
	private static boolean renderingFirstPersonBody = false;
	/**
	 * Head and headwear visibility saved by the first-person Pre branch and written back in Post.
	 */
	private static boolean cachedHeadVisible = true;
	private static boolean cachedHeadwearVisible = true;
	/**
	 * Swim values read before a sleep render and written back after it; being shared, each cache
	 * must be restored before the next render overwrites it.
	 */
	private static float cachedSwimAnimation = 0.0F;
	private static float cachedLastSwimAnimation = 0.0F;
	/**
	 * Sleep state seen on the previous client tick, compared against the current one to detect
	 * waking.
	 */
	private static boolean customSleepWasActive = false;
	/**
	 * Counts down from WAKE_ANIMATION_DURATION after waking; while it is above zero the camera
	 * eases back up to eye height.
	 */
	private static int wakeAnimationTicks = 0;
	private static final int WAKE_ANIMATION_DURATION = 5;
	/**
	 * Counts down from WAKE_SWIM_SUPPRESS_DURATION after waking; on each tick it is positive, the
	 * swimming flag and both swim fields are forced off.
	 */
	private static int wakeSwimSuppressTicks = 0;
	private static final int WAKE_SWIM_SUPPRESS_DURATION = 12;
	/**
	 * Ticks an inactive remote entry is kept, so the lying pose is still drawn briefly after a
	 * wake sync.
	 */
	private static final int REMOTE_WAKE_LINGER_TICKS = 4;
	/**
	 * Set when the first-person Pre branch pushes a matrix, so Post pops exactly once and only
	 * after a matching push.
	 */
	private static boolean firstPersonBodyMatrixPushed = false;
	/**
	 * Pose and swimming flag saved by cacheAndApplyRenderPose for the first-person draw.
	 */
	private static Pose cachedRenderPose = Pose.STANDING;
	private static boolean cachedRenderSwimming = false;
	/**
	 * Reflection handles, each looked up on first use and cached; null means not found yet.
	 */
	private static Method activeRenderInfoSetPositionMethod;
	private static Method entitySetPoseMethod;
	private static Field livingEntitySwimAnimationField;
	private static Field livingEntityLastSwimAnimationField;
	/**
	 * Rotation and position values saved by cacheAndApplyRenderAlignment and put back by
	 * restoreRenderAlignment.
	 */
	private static float cachedRenderYaw = 0.0F;
	private static float cachedRenderYawHead = 0.0F;
	private static float cachedRenderPrevYaw = 0.0F;
	private static float cachedRenderPrevYawHead = 0.0F;
	private static float cachedRenderOffsetYaw = 0.0F;
	private static float cachedRenderPrevOffsetYaw = 0.0F;
	private static float cachedRenderPitch = 0.0F;
	private static float cachedRenderPrevPitch = 0.0F;
	private static double cachedRenderPosX = 0.0D;
	private static double cachedRenderPosY = 0.0D;
	private static double cachedRenderPosZ = 0.0D;
	private static double cachedLastTickPosX = 0.0D;
	private static double cachedLastTickPosY = 0.0D;
	private static double cachedLastTickPosZ = 0.0D;
	/**
	 * Sleep states received through applySleepSync, keyed by entity id; the tick handler prunes
	 * it, and the render path reads it before the block's own lookups.
	 */
	private static final Map<Integer, CustomBedClientHandler.SyncedSleepVisualState> SYNCED_SLEEP_VISUAL_STATES = new HashMap<>();

	@SubscribeEvent(priority = EventPriority.NORMAL)
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// Runs only in the end phase, so the timers count once per tick.
		if (event.phase != TickEvent.Phase.END)
			return;
		Minecraft minecraft = Minecraft.func_71410_x();
		// Without these two references there is nothing to track, and the synced map is cleared so
		// entries for old entity ids do not carry over.
		if (minecraft.field_71439_g == null || minecraft.field_71441_e == null) {
			firstPersonBodyMatrixPushed = false;
			SYNCED_SLEEP_VISUAL_STATES.clear();
			return;
		}
		boolean active = CustombedfootBlock.isCustomSleepActive(minecraft.field_71439_g);
		// On the switch from sleeping to awake, both wake timers start and the block resets the
		// sleep collision; the camera timer is not decremented on that tick, so it starts at the
		// full 5.
		if (!active && customSleepWasActive) {
			wakeAnimationTicks = WAKE_ANIMATION_DURATION;
			wakeSwimSuppressTicks = WAKE_SWIM_SUPPRESS_DURATION;
			CustombedfootBlock.restoreDefaultSleepCollision(minecraft.field_71439_g);
		} else if (wakeAnimationTicks > 0)
			wakeAnimationTicks--;
		// The swim timer is decremented on the same tick it is set, so the swim state is forced
		// off on 12 ticks: the waking tick and the 11 after it.
		if (wakeSwimSuppressTicks > 0) {
			wakeSwimSuppressTicks--;
			minecraft.field_71439_g.func_204711_a(false);
			setSwimAnimationFieldValue(minecraft.field_71439_g, true, 0.0F);
			setSwimAnimationFieldValue(minecraft.field_71439_g, false, 0.0F);
		}
		tickSyncedSleepVisualStates(minecraft);
		// Keeps the sleep screen open while sleeping, reopening it if another screen replaced it,
		// and clears the screen only if the sleep screen is still current.
		if (active) {
			if (!(minecraft.field_71462_r instanceof CustomBedSleepScreen))
				minecraft.func_147108_a(new CustomBedSleepScreen());
		} else if (minecraft.field_71462_r instanceof CustomBedSleepScreen) {
			minecraft.func_147108_a(null);
		}
		// Stored last so the next tick compares against this tick's state.
		customSleepWasActive = active;
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onCameraSetup(EntityViewRenderEvent.CameraSetup event) {
		Minecraft minecraft = Minecraft.func_71410_x();
		PlayerEntity player = minecraft.field_71439_g;
		// Acts only when the view-mode setting is 0 and the camera follows the local player.
		if (player == null || minecraft.field_71474_y.field_74320_O != 0 || event.getInfo().func_216773_g() != player)
			return;
		Direction direction = CustombedfootBlock.getCustomSleepDirection(player);
		Vec3d cameraPos = CustombedfootBlock.getCustomSleepCameraPos(player);
		// While sleeping, the view is locked to the bed's yaw with zero pitch and roll, at the
		// camera position supplied by the block.
		if (direction != null && cameraPos != null) {
			event.setYaw(CustombedfootBlock.getCustomSleepViewYaw(direction));
			event.setPitch(0.0F);
			event.setRoll(0.0F);
			setCameraPosition(event.getInfo(), cameraPos);
		} else if (wakeAnimationTicks > 0) {
			// Progress runs from 0 to 1 over the wake countdown, refined by the partial tick; with
			// the counter at 3 and partial tick 0.5 it is (5 - 3 + 0.5) / 5 = 0.5.
			float progress = (WAKE_ANIMATION_DURATION - wakeAnimationTicks + (float)event.getRenderPartialTicks()) / WAKE_ANIMATION_DURATION;
			progress = MathHelper.func_76131_a(progress, 0.0F, 1.0F);
			// Smoothstep easing: 0.5 stays 0.5 because 0.25 * (3 - 1) = 0.5, while motion slows
			// near both ends.
			progress = progress * progress * (3.0F - 2.0F * progress);
			// The camera sits below standing eye height by an amount that shrinks from 0.32 at
			// progress 0 to nothing at progress 1, which is 0.16 at progress 0.5.
			setCameraPosition(event.getInfo(), getStandingCameraPos(player).func_72441_c(0.0D, MathHelper.func_219803_d(progress, -0.32D, 0.0D), 0.0D));
			// The player's own yaw and pitch are used here, so the view keeps the player's
			// rotation during the rise.
			event.setYaw(player.field_70177_z);
			event.setPitch(player.field_70125_A);
			event.setRoll(0.0F);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
		if (!(event.getPlayer() instanceof AbstractClientPlayerEntity))
			return;
		Minecraft minecraft = Minecraft.func_71410_x();
		AbstractClientPlayerEntity clientPlayer = (AbstractClientPlayerEntity)event.getPlayer();
		// Null means this player is not drawn lying, and the event continues untouched.
		CustomBedClientHandler.SleepRenderState sleepRenderState = resolveSleepRenderState(event.getPlayer());
		if (sleepRenderState == null)
			return;
		Direction direction = sleepRenderState.direction;
		// First-person branch, reached only from onRenderWorldLast: the normal draw goes ahead
		// inside a pushed, transformed matrix with head and headwear hidden, and
		// onRenderPlayerPost restores the cached values.
		if (renderingFirstPersonBody && minecraft.field_71439_g == clientPlayer) {
			cacheAndApplyRenderPose(clientPlayer);
			PlayerRenderer playerRenderer = getPlayerRenderer((EntityRenderer)event.getRenderer());
			if (playerRenderer != null) {
				PlayerModel<AbstractClientPlayerEntity> model = (PlayerModel<AbstractClientPlayerEntity>)playerRenderer.func_217764_d();
				cachedHeadVisible = model.field_78116_c.field_78806_j;
				cachedHeadwearVisible = model.field_178720_f.field_78806_j;
				model.field_78116_c.field_78806_j = false;
				model.field_178720_f.field_78806_j = false;
				model.field_228270_o_ = false;
			}
			cacheAndApplySwimState(clientPlayer);
			firstPersonBodyMatrixPushed = true;
			// The push is recorded in the flag first, so Post knows it has a matrix to pop.
			event.getMatrixStack().func_227860_a_();
			applySleepingTransform(event.getMatrixStack(), direction);
			return;
		}
		// This is the nested Pre fired by the renderer call below; letting it through would cancel
		// and render again without end.
		if (renderingCustomSleepPlayer)
			return;
		// Any other sleeper: the normal draw is cancelled and replaced by one inside a transformed
		// matrix, with the entity's yaw, pitch, position, pose and swim state swapped for the
		// duration.
		event.setCanceled(true);
		event.getMatrixStack().func_227860_a_();
		applySleepingTransform(event.getMatrixStack(), direction);
		// Pose and swimming are kept in locals here rather than in the shared pose cache the
		// first-person branch uses.
		Pose originalPose = clientPlayer.func_213283_Z();
		boolean originalSwimming = clientPlayer.func_203007_ba();
		cacheAndApplyRenderAlignment(clientPlayer, sleepRenderState);
		applyNeutralRenderPose(clientPlayer);
		PlayerRenderer playerRenderer = getPlayerRenderer((EntityRenderer)event.getRenderer());
		boolean originalSneak = false;
		if (playerRenderer != null) {
			PlayerModel<AbstractClientPlayerEntity> model = (PlayerModel<AbstractClientPlayerEntity>)playerRenderer.func_217764_d();
			originalSneak = model.field_228270_o_;
			model.field_228270_o_ = false;
		}
		// The returned value is the swim field read before it was zeroed, and the model field is
		// set back to it afterwards.
		float originalSwimAnimation = cacheAndApplySwimState(clientPlayer);
		// Set just before the nested draw so its Pre event returns early.
		renderingCustomSleepPlayer = true;
		try {
			event.getRenderer().func_225623_a_((AbstractClientPlayerEntity)event.getPlayer(), event.getPlayer().field_70177_z, event.getPartialRenderTick(), event.getMatrixStack(), event.getBuffers(), event.getLight());
		} finally {
			// Everything is undone in finally, so an exception from the draw still leaves the
			// entity, the model and the matrix stack as they were.
			if (playerRenderer != null) {
				PlayerModel<AbstractClientPlayerEntity> model = (PlayerModel<AbstractClientPlayerEntity>)playerRenderer.func_217764_d();
				model.field_205061_a = originalSwimAnimation;
				model.field_228270_o_ = originalSneak;
			}
			restoreSwimState(clientPlayer);
			restoreRenderAlignment(clientPlayer);
			restoreRenderPose(clientPlayer, originalPose, originalSwimming);
			renderingCustomSleepPlayer = false;
			// Pops the matrix pushed before the transform.
			event.getMatrixStack().func_227865_b_();
		}
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
		if (!(event.getPlayer() instanceof AbstractClientPlayerEntity))
			return;
		// Acts only for the local player's first-person draw, and only after the Pre branch pushed
		// a matrix; every other Post, including the nested draw's, returns here.
		if (!renderingFirstPersonBody || !firstPersonBodyMatrixPushed || Minecraft.func_71410_x().field_71439_g != event.getPlayer())
			return;
		PlayerRenderer playerRenderer = getPlayerRenderer((EntityRenderer)event.getRenderer());
		// With no player renderer the matrix is still popped, so the push from Pre stays balanced.
		if (playerRenderer == null) {
			firstPersonBodyMatrixPushed = false;
			event.getMatrixStack().func_227865_b_();
			return;
		}
		PlayerModel<AbstractClientPlayerEntity> model = (PlayerModel<AbstractClientPlayerEntity>)playerRenderer.func_217764_d();
		// Puts back the values cached by the Pre branch.
		model.field_78116_c.field_78806_j = cachedHeadVisible;
		model.field_178720_f.field_78806_j = cachedHeadwearVisible;
		model.field_205061_a = cachedSwimAnimation;
		restoreRenderPose((AbstractClientPlayerEntity)event.getPlayer(), cachedRenderPose, cachedRenderSwimming);
		restoreSwimState((AbstractClientPlayerEntity)event.getPlayer());
		firstPersonBodyMatrixPushed = false;
		event.getMatrixStack().func_227865_b_();
	}

	@SubscribeEvent(priority = EventPriority.NORMAL)
	public static void onRenderWorldLast(RenderWorldLastEvent event) {
		Minecraft minecraft = Minecraft.func_71410_x();
		AbstractClientPlayerEntity player = minecraft.field_71439_g;
		// Draws the local player's body only in view mode 0 while the block reports the sleep as
		// active.
		if (player == null || minecraft.field_71474_y.field_74320_O != 0 || !CustombedfootBlock.isCustomSleepActive(player))
			return;
		Vec3d projectedView = minecraft.field_71460_t.func_215316_n().func_216785_c();
		float partialTicks = event.getPartialTicks();
		// Interpolates between the last-tick and current position and subtracts the camera
		// position; last x 10, current x 11, partial 0.25 and camera x 10.5 give 10.25 - 10.5 =
		// -0.25.
		double renderX = player.field_70142_S + (player.func_226277_ct_() - player.field_70142_S) * partialTicks - projectedView.func_82615_a();
		double renderY = player.field_70137_T + (player.func_226278_cu_() - player.field_70137_T) * partialTicks - projectedView.func_82617_b();
		double renderZ = player.field_70136_U + (player.func_226281_cx_() - player.field_70136_U) * partialTicks - projectedView.func_82616_c();
		EntityRendererManager renderManager = minecraft.func_175598_ae();
		IRenderTypeBuffer.Impl buffer = minecraft.func_228019_au_().func_228487_b_();
		try {
			// These flags send this draw's Pre and Post events down the first-person branch.
			renderingFirstPersonBody = true;
			firstPersonBodyMatrixPushed = false;
			renderManager.func_229084_a_(player, renderX, renderY, renderZ, player.field_70177_z, partialTicks, event.getMatrixStack(), buffer, renderManager.func_229085_a_(player, partialTicks));
			// The buffered geometry is finished here, while the flag is still set.
			buffer.func_228461_a_();
		} finally {
			// Cleared in finally, so a failed draw cannot leave later Pre events on the
			// first-person branch.
			renderingFirstPersonBody = false;
			firstPersonBodyMatrixPushed = false;
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onRenderHand(RenderHandEvent event) {
		Minecraft minecraft = Minecraft.func_71410_x();
		if (minecraft.field_71439_g == null || minecraft.field_71474_y.field_74320_O != 0)
			return;
		// Hides the hand while sleeping in view mode 0.
		if (CustombedfootBlock.isCustomSleepActive(minecraft.field_71439_g))
			event.setCanceled(true);
	}

	public static void requestLeaveBed() {
		// Delegates to the block, which sends the request; no local state changes here.
		CustombedfootBlock.sendLeaveBedRequest();
	}

	/**
	 * Records a sleep sync for an entity id; an active sync without a direction is ignored.
	 */
	public static void applySleepSync(int entityId, boolean active, BlockPos footPos, @Nullable Direction direction) {
		PlayerEntity targetPlayer = getClientPlayerById(entityId);
		if (active) {
			if (direction == null)
				return;
			// The size hook is set only when the player is loaded, but the entry is stored either
			// way.
			if (targetPlayer != null) {
				CustomSleepHooks.setCustomSleepSizeActive(targetPlayer, true);
				CustomSleepHooks.refreshEntitySize(targetPlayer);
			}
			SYNCED_SLEEP_VISUAL_STATES.put(entityId, new CustomBedClientHandler.SyncedSleepVisualState(footPos, direction, true, 0));
		} else {
			CustomBedClientHandler.SyncedSleepVisualState existing = SYNCED_SLEEP_VISUAL_STATES.get(entityId);
			// A wake with no earlier entry still creates a lingering inactive entry when a
			// direction is given; if footPos is null, that entry is dropped on the next tick.
			if (existing == null) {
				if (direction == null)
					return;
				SYNCED_SLEEP_VISUAL_STATES.put(entityId, new CustomBedClientHandler.SyncedSleepVisualState(footPos, direction, false, REMOTE_WAKE_LINGER_TICKS));
			} else {
				existing.active = false;
				existing.lingerTicks = REMOTE_WAKE_LINGER_TICKS;
				// Keeps the stored foot position when the sync carries null or the compared
				// BlockPos constant.
				if (footPos != null && !BlockPos.field_177992_a.equals(footPos))
					existing.footPos = footPos;
				if (direction != null)
					existing.direction = direction;
			}
		}
	}

	/**
	 * Each tick removes incomplete entries, keeps active ones, drops the local player's inactive
	 * entry at once, and ages other inactive entries.
	 */
	private static void tickSyncedSleepVisualStates(Minecraft minecraft) {
		Iterator<Map.Entry<Integer, CustomBedClientHandler.SyncedSleepVisualState>> iterator = SYNCED_SLEEP_VISUAL_STATES.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, CustomBedClientHandler.SyncedSleepVisualState> entry = iterator.next();
			CustomBedClientHandler.SyncedSleepVisualState state = entry.getValue();
			if (state == null || state.direction == null || state.footPos == null) {
				iterator.remove();
				continue;
			}
			if (state.active)
				continue;
			if (minecraft.field_71439_g != null && entry.getKey() == minecraft.field_71439_g.func_145782_y()) {
				iterator.remove();
				continue;
			}
			// An entry synced with 4 linger ticks counts down 4 to 0 over four ticks, being drawn
			// lying while the count is above zero, and is removed on the fifth tick.
			if (state.lingerTicks > 0) {
				state.lingerTicks--;
				continue;
			}
			PlayerEntity targetPlayer = getClientPlayerById(entry.getKey());
			// The sleep size is reset only when the player is loaded; the entry is removed
			// regardless.
			if (targetPlayer != null) {
				CustomSleepHooks.setCustomSleepSizeActive(targetPlayer, false);
				CustomSleepHooks.refreshEntitySize(targetPlayer);
			}
			iterator.remove();
		}
	}

	@Nullable
	private static PlayerEntity getClientPlayerById(int entityId) {
		Minecraft minecraft = Minecraft.func_71410_x();
		if (minecraft.field_71441_e == null)
			return null;
		if (minecraft.field_71439_g != null && minecraft.field_71439_g.func_145782_y() == entityId)
			return minecraft.field_71439_g;
		if (!(minecraft.field_71441_e.func_73045_a(entityId) instanceof PlayerEntity))
			return null;
		return (PlayerEntity)minecraft.field_71441_e.func_73045_a(entityId);
	}

	/**
	 * Does nothing when the setter was not found or the call throws a reflective error, leaving
	 * the camera position unchanged.
	 */
	private static void setCameraPosition(ActiveRenderInfo info, Vec3d cameraPos) {
		Method method = getActiveRenderInfoSetPositionMethod();
		if (method == null)
			return;
		try {
			method.invoke(info, cameraPos);
		} catch (ReflectiveOperationException ignored) {
		}
	}

	/**
	 * Saves into the shared cache that onRenderPlayerPost reads, so a matching Post must follow
	 * before another first-person draw.
	 */
	private static void cacheAndApplyRenderPose(AbstractClientPlayerEntity player) {
		cachedRenderPose = player.func_213283_Z();
		cachedRenderSwimming = player.func_203007_ba();
		applyNeutralRenderPose(player);
	}

	/**
	 * Saves yaw, pitch and position values, then overwrites them: every yaw field gets the block's
	 * render yaw, pitch becomes 0, and both current and last-tick positions become the body
	 * position.
	 */
	private static void cacheAndApplyRenderAlignment(AbstractClientPlayerEntity player, CustomBedClientHandler.SleepRenderState sleepRenderState) {
		float renderYaw = CustombedfootBlock.getCustomRenderYaw(sleepRenderState.direction);
		cachedRenderYaw = player.field_70177_z;
		cachedRenderPrevYaw = player.field_70126_B;
		cachedRenderYawHead = player.field_70759_as;
		cachedRenderPrevYawHead = player.field_70758_at;
		cachedRenderOffsetYaw = player.field_70761_aq;
		cachedRenderPrevOffsetYaw = player.field_70760_ar;
		cachedRenderPitch = player.field_70125_A;
		cachedRenderPrevPitch = player.field_70127_C;
		cachedRenderPosX = player.func_226277_ct_();
		cachedRenderPosY = player.func_226278_cu_();
		cachedRenderPosZ = player.func_226281_cx_();
		cachedLastTickPosX = player.field_70142_S;
		cachedLastTickPosY = player.field_70137_T;
		cachedLastTickPosZ = player.field_70136_U;
		player.field_70177_z = renderYaw;
		player.field_70126_B = renderYaw;
		player.field_70759_as = renderYaw;
		player.field_70758_at = renderYaw;
		player.field_70761_aq = renderYaw;
		player.field_70760_ar = renderYaw;
		player.field_70125_A = 0.0F;
		player.field_70127_C = 0.0F;
		// Making last-tick equal to current means interpolation yields the body position whatever
		// the partial tick.
		player.func_70107_b(sleepRenderState.bodyPos.field_72450_a, sleepRenderState.bodyPos.field_72448_b, sleepRenderState.bodyPos.field_72449_c);
		player.field_70142_S = sleepRenderState.bodyPos.field_72450_a;
		player.field_70137_T = sleepRenderState.bodyPos.field_72448_b;
		player.field_70136_U = sleepRenderState.bodyPos.field_72449_c;
	}

	/**
	 * Exact inverse of cacheAndApplyRenderAlignment, read from the same shared cache, so the two
	 * calls must pair with no other alignment in between.
	 */
	private static void restoreRenderAlignment(AbstractClientPlayerEntity player) {
		player.field_70177_z = cachedRenderYaw;
		player.field_70126_B = cachedRenderPrevYaw;
		player.field_70759_as = cachedRenderYawHead;
		player.field_70758_at = cachedRenderPrevYawHead;
		player.field_70761_aq = cachedRenderOffsetYaw;
		player.field_70760_ar = cachedRenderPrevOffsetYaw;
		player.field_70125_A = cachedRenderPitch;
		player.field_70127_C = cachedRenderPrevPitch;
		player.func_70107_b(cachedRenderPosX, cachedRenderPosY, cachedRenderPosZ);
		player.field_70142_S = cachedLastTickPosX;
		player.field_70137_T = cachedLastTickPosY;
		player.field_70136_U = cachedLastTickPosZ;
	}

	/**
	 * Clears swimming and forces the standing pose before the lying transform is drawn.
	 */
	private static void applyNeutralRenderPose(AbstractClientPlayerEntity player) {
		player.func_204711_a(false);
		setEntityPose(player, Pose.STANDING);
	}

	private static void restoreRenderPose(AbstractClientPlayerEntity player, Pose pose, boolean swimming) {
		player.func_204711_a(swimming);
		setEntityPose(player, pose);
	}

	/**
	 * Invokes the Entity pose setter found by reflection; a missing method or reflective failure
	 * leaves the pose unchanged.
	 */
	private static void setEntityPose(AbstractClientPlayerEntity player, Pose pose) {
		Method method = getEntitySetPoseMethod();
		if (method == null)
			return;
		try {
			method.invoke(player, pose);
		} catch (ReflectiveOperationException ignored) {
		}
	}

	/**
	 * Caches both swim fields, clears the swimming flag and zeroes both fields, returning the
	 * cached current value; a missing field reads as 0.
	 */
	private static float cacheAndApplySwimState(AbstractClientPlayerEntity player) {
		cachedSwimAnimation = getSwimAnimationFieldValue(player, true);
		cachedLastSwimAnimation = getSwimAnimationFieldValue(player, false);
		player.func_204711_a(false);
		setSwimAnimationFieldValue(player, true, 0.0F);
		setSwimAnimationFieldValue(player, false, 0.0F);
		return cachedSwimAnimation;
	}

	/**
	 * Writes back both cached fields; the swimming flag itself is restored through
	 * restoreRenderPose.
	 */
	private static void restoreSwimState(AbstractClientPlayerEntity player) {
		setSwimAnimationFieldValue(player, true, cachedSwimAnimation);
		setSwimAnimationFieldValue(player, false, cachedLastSwimAnimation);
	}

	// The camera position setter is located by its signature: void, single Vec3d parameter.
	@Nullable
	private static Method getActiveRenderInfoSetPositionMethod() {
		// Cached after the first match; Java does not specify declared-method order, so the first
		// matching method wins. When nothing matches, null is returned and the search repeats on
		// every call.
		if (activeRenderInfoSetPositionMethod != null)
			return activeRenderInfoSetPositionMethod;
		for (Method method : ActiveRenderInfo.class.getDeclaredMethods()) {
			Class<?>[] parameterTypes = method.getParameterTypes();
			if (method.getReturnType() == void.class && parameterTypes.length == 1 && parameterTypes[0] == Vec3d.class) {
				method.setAccessible(true);
				activeRenderInfoSetPositionMethod = method;
				return activeRenderInfoSetPositionMethod;
			}
		}
		return null;
	}

	@Nullable
	private static Method getEntitySetPoseMethod() {
		if (entitySetPoseMethod != null)
			return entitySetPoseMethod;
		// Looked up through Forge's reflection helper; a RuntimeException leaves the cache null,
		// so the lookup is retried on the next call.
		try {
			entitySetPoseMethod = ObfuscationReflectionHelper.findMethod(Entity.class, "func_213301_b", Pose.class);
			entitySetPoseMethod.setAccessible(true);
		} catch (RuntimeException ignored) {
			entitySetPoseMethod = null;
		}
		return entitySetPoseMethod;
	}

	@Nullable
	private static Field getSwimAnimationField(boolean current) {
		// current selects between the two swim fields, each cached in its own static.
		Field existing = current ? livingEntitySwimAnimationField : livingEntityLastSwimAnimationField;
		if (existing != null)
			return existing;
		try {
			Field field = ObfuscationReflectionHelper.findField(LivingEntity.class, current ? "field_205017_bL" : "field_205018_bM");
			field.setAccessible(true);
			if (current)
				livingEntitySwimAnimationField = field;
			else
				livingEntityLastSwimAnimationField = field;
			return field;
		} catch (RuntimeException ignored) {
			return null;
		}
	}

	/**
	 * Reads 0 when the field is unavailable or inaccessible.
	 */
	private static float getSwimAnimationFieldValue(AbstractClientPlayerEntity player, boolean current) {
		Field field = getSwimAnimationField(current);
		if (field == null)
			return 0.0F;
		try {
			return field.getFloat(player);
		} catch (IllegalAccessException ignored) {
			return 0.0F;
		}
	}

	/**
	 * A missing or inaccessible field turns the write into a silent no-op.
	 */
	private static void setSwimAnimationFieldValue(AbstractClientPlayerEntity player, boolean current, float value) {
		Field field = getSwimAnimationField(current);
		if (field == null)
			return;
		try {
			field.setFloat(player, value);
		} catch (IllegalAccessException ignored) {
		}
	}

	@Nullable
	private static PlayerRenderer getPlayerRenderer(EntityRendererManager renderManager, AbstractClientPlayerEntity player) {
		if (!(renderManager.func_78713_a(player) instanceof PlayerRenderer))
			return null;
		return (PlayerRenderer)renderManager.func_78713_a(player);
	}

	/**
	 * Returns the renderer as a PlayerRenderer, or null for any other renderer type.
	 */
	@Nullable
	private static PlayerRenderer getPlayerRenderer(EntityRenderer<? super AbstractClientPlayerEntity> renderer) {
		if (!(renderer instanceof PlayerRenderer))
			return null;
		return (PlayerRenderer)renderer;
	}

	/**
	 * Shifts 1.52 blocks against the direction's x and z steps, then rotates by facingAngle about
	 * one axis, 90 degrees about a second, and 270 minus facingAngle about the first; at
	 * facingAngle 90 that last turn is 180 degrees.
	 */
	private static void applySleepingTransform(MatrixStack matrixStack, Direction direction) {
		float facingAngle = CustombedfootBlock.getCustomFacingAngleForRender(direction);
		matrixStack.func_227861_a_(-direction.func_82601_c() * BED_RENDER_OFFSET, 0.0D, -direction.func_82599_e() * BED_RENDER_OFFSET);
		matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(facingAngle));
		matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(90.0F));
		matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(270.0F - facingAngle));
	}

	/**
	 * Eye position: the entity position raised by its eye height.
	 */
	private static Vec3d getStandingCameraPos(PlayerEntity player) {
		return new Vec3d(player.func_226277_ct_(), player.func_226278_cu_() + player.func_70047_e(), player.func_226281_cx_());
	}

	@Nullable
	private static CustomBedClientHandler.SleepRenderState resolveSleepRenderState(PlayerEntity player) {
		// Sync entries take precedence over the block's own direction and body lookups; the result
		// is null when neither source gives both values.
		if (player == null)
			return null;
		CustomBedClientHandler.SleepRenderState syncedVisualState = resolveSyncedSleepRenderState(player);
		if (syncedVisualState != null)
			return syncedVisualState;
		Direction syncedDirection = CustombedfootBlock.getCustomSleepDirection(player);
		Vec3d syncedBodyPos = CustombedfootBlock.getCustomSleepBodyPos(player);
		if (syncedDirection == null || syncedBodyPos == null)
			return null;
		return new CustomBedClientHandler.SleepRenderState(syncedDirection, syncedBodyPos);
	}

	@Nullable
	private static CustomBedClientHandler.SleepRenderState resolveSyncedSleepRenderState(PlayerEntity player) {
		// Rejects incomplete entries, the local player's entry once the block reports it awake,
		// and inactive entries whose linger has run out; otherwise the body position is derived
		// from the foot position and direction.
		CustomBedClientHandler.SyncedSleepVisualState state = SYNCED_SLEEP_VISUAL_STATES.get(player.func_145782_y());
		if (state == null || state.direction == null || state.footPos == null)
			return null;
		Minecraft minecraft = Minecraft.func_71410_x();
		if (minecraft.field_71439_g == player && !CustombedfootBlock.isCustomSleepActive(player))
			return null;
		if (!state.active && state.lingerTicks <= 0)
			return null;
		Vec3d bodyPos = CustombedfootBlock.getCustomSleepBodyPos(state.footPos, state.direction);
		if (bodyPos == null)
			return null;
		return new CustomBedClientHandler.SleepRenderState(state.direction, bodyPos);
	}

	/**
	 * Immutable pair of bed direction and body position built for one render.
	 */
	private static final class SleepRenderState {
		private final Direction direction;
		private final Vec3d bodyPos;

		private SleepRenderState(Direction direction, Vec3d bodyPos) {
			this.direction = direction;
			this.bodyPos = bodyPos;
		}
	}

	/**
	 * Mutable per-entity sync record; applySleepSync updates it in place on wake, and the tick
	 * handler counts lingerTicks down.
	 */
	private static final class SyncedSleepVisualState {
		private BlockPos footPos;
		private Direction direction;
		private boolean active;
		private int lingerTicks;

		private SyncedSleepVisualState(BlockPos footPos, Direction direction, boolean active, int lingerTicks) {
			this.footPos = footPos;
			this.direction = direction;
			this.active = active;
			this.lingerTicks = lingerTicks;
		}
	}
}
