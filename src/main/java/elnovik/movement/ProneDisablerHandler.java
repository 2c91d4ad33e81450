/*
 * Keeps living players out of the swimming pose on every player tick, moving them to standing or
 * crouching instead. At the START phase the swimming flag is cleared. At the END phase a player
 * still in the swimming state takes the first of standing or crouching whose box fits, or goes
 * back to the position held in field_70169_q, field_70167_r and field_70166_s when neither fits. A
 * player not already crouching is made to crouch when func_225608_bj_ holds and a crouch box fits,
 * or when only a crouch box fits while standing. Pose changes go through two Entity methods found
 * by reflection and cached in static fields.
 */
package elnovik.movement;

import java.lang.reflect.Method;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.block.CustombedfootBlock;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntitySize;
import net.minecraft.entity.Pose;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

@Asdf1234ModElements.ModElement.Tag
public class ProneDisablerHandler extends Asdf1234ModElements.ModElement {
	/**
	 * Margin handed to func_186664_h on the pose box before the collision query in isPoseClear.
	 */
	private static final double COLLISION_EPSILON = 0.0000001D;
	/**
	 * Both caches stay null until a lookup succeeds, so a failed lookup is tried again on the next
	 * forcePose call.
	 */
	private static Method entitySetPoseMethod;
	private static Method entityRecalculateSizeMethod;

	public ProneDisablerHandler(Asdf1234ModElements instance) {
		super(instance, 204);
		// Registering the instance is what lets onPlayerTick receive Forge's player tick events.
		MinecraftForge.EVENT_BUS.register(this);
	}

	/**
	 * Forge fires this twice per player per tick, once for each phase, so each branch below runs
	 * once per tick.
	 */
	@SubscribeEvent
	public void onPlayerTick(TickEvent.PlayerTickEvent event) {
		PlayerEntity player = event.player;
		if (shouldIgnore(player))
			return;

		if (event.phase == TickEvent.Phase.START) {
			// The START phase only clears the flag; the pose itself is handled in the END phase,
			// after the player's own tick update.
			if (isInSwimmingPoseState(player))
				clearSwimmingState(player);
			return;
		}

		// Because of the else-if, a player gets at most one pose change per tick, and the swimming
		// case wins.
		if (isInSwimmingPoseState(player)) {
			suppressSwimmingPoseAndProne(player);
		} else if (shouldForceCrouchingPose(player)) {
			forcePose(player, Pose.CROUCHING);
		}
	}

	/**
	 * Called only when the player still counts as swimming after the flag was cleared.
	 */
	private static void enforceNonPronePose(PlayerEntity player) {
		Pose preferredPose = getPreferredNonPronePose(player);
		if (preferredPose != null) {
			forcePose(player, preferredPose);
			return;
		}

		// Neither pose fits here: move back to the previous position and drop any upward motion
		Vec3d fallbackPosition = new Vec3d(player.field_70169_q, player.field_70167_r, player.field_70166_s);
		player.func_70107_b(fallbackPosition.field_72450_a, fallbackPosition.field_72448_b,
				fallbackPosition.field_72449_c);
		Vec3d currentMotion = player.func_213322_ci();
		// Horizontal motion is dropped and only downward vertical motion is kept, so (0.3, 0.42,
		// -0.1) becomes (0, 0, 0) while (0.3, -0.5, 0) becomes (0, -0.5, 0).
		player.func_213293_j(0.0D, Math.min(currentMotion.field_72448_b, 0.0D), 0.0D);
		player.field_70133_I = true;

		// The fit is checked again from the restored position, and STANDING is forced even if
		// nothing fits there.
		Pose fallbackPose = getPreferredNonPronePose(player);
		forcePose(player, fallbackPose != null ? fallbackPose : Pose.STANDING);
	}

	/**
	 * The flag is cleared first, so a pose is only chosen when the player still counts as
	 * swimming, for example while the pose is still SWIMMING.
	 */
	static void suppressSwimmingPoseAndProne(PlayerEntity player) {
		if (player == null || shouldIgnore(player))
			return;

		clearSwimmingState(player);
		if (isInSwimmingPoseState(player))
			enforceNonPronePose(player);
	}

	static void clearSwimmingState(PlayerEntity player) {
		if (player != null)
			player.func_204711_a(false);
	}

	/**
	 * Standing is preferred over crouching; null means neither box is clear at the current
	 * position.
	 */
	private static Pose getPreferredNonPronePose(PlayerEntity player) {
		if (isPoseClear(player, Pose.STANDING))
			return Pose.STANDING;
		if (isPoseClear(player, Pose.CROUCHING))
			return Pose.CROUCHING;
		return null;
	}

	/**
	 * The EntitySize width is split evenly around the player's first and third coordinates and the
	 * height rises from the second. For example, a 0.6 by 1.5 size at 10.5, 64, 3.5 gives a box
	 * from 10.2, 64, 3.2 to 10.8, 65.5, 3.8, and the world query's result is returned as is.
	 */
	private static boolean isPoseClear(PlayerEntity player, Pose pose) {
		EntitySize size = player.func_213305_a(pose);
		float halfWidth = size.field_220315_a / 2.0F;
		AxisAlignedBB bounds = new AxisAlignedBB(player.func_226277_ct_() - halfWidth, player.func_226278_cu_(),
				player.func_226281_cx_() - halfWidth, player.func_226277_ct_() + halfWidth,
				player.func_226278_cu_() + size.field_220316_b, player.func_226281_cx_() + halfWidth);
		return player.field_70170_p.func_226665_a__(player, bounds.func_186664_h(COLLISION_EPSILON));
	}

	/**
	 * Nothing runs unless both methods were found. The Pose-taking method is called before the
	 * no-argument one, and reflective failures are swallowed, which leaves the pose unchanged.
	 */
	private static void forcePose(PlayerEntity player, Pose pose) {
		Method setPoseMethod = getEntitySetPoseMethod();
		Method recalculateSizeMethod = getEntityRecalculateSizeMethod();
		if (setPoseMethod == null || recalculateSizeMethod == null)
			return;

		try {
			setPoseMethod.invoke(player, pose);
			recalculateSizeMethod.invoke(player);
		} catch (ReflectiveOperationException ignored) {
		}
	}

	/**
	 * The helper reports failure with an unchecked exception, which is caught here; setAccessible
	 * lets invoke reach the method whatever its visibility.
	 */
	private static Method getEntitySetPoseMethod() {
		if (entitySetPoseMethod != null)
			return entitySetPoseMethod;

		try {
			entitySetPoseMethod = ObfuscationReflectionHelper.findMethod(Entity.class, "func_213301_b",
					Pose.class);
			entitySetPoseMethod.setAccessible(true);
		} catch (RuntimeException ignored) {
			entitySetPoseMethod = null;
		}
		return entitySetPoseMethod;
	}

	private static Method getEntityRecalculateSizeMethod() {
		if (entityRecalculateSizeMethod != null)
			return entityRecalculateSizeMethod;

		try {
			entityRecalculateSizeMethod = ObfuscationReflectionHelper.findMethod(Entity.class, "func_213323_x_");
			entityRecalculateSizeMethod.setAccessible(true);
		} catch (RuntimeException ignored) {
			entityRecalculateSizeMethod = null;
		}
		return entityRecalculateSizeMethod;
	}

	/**
	 * Null players, players failing func_70089_S, and players for whom func_70608_bn, the custom
	 * bed sleep check, func_184218_aH, func_184613_cA or func_204805_cN holds are left alone.
	 */
	private static boolean shouldIgnore(PlayerEntity player) {
		return player == null || !player.func_70089_S() || player.func_70608_bn()
				|| CustombedfootBlock.isCustomSleepActive(player) || player.func_184218_aH()
				|| player.func_184613_cA() || player.func_204805_cN();
	}

	private static boolean isInSwimmingPoseState(PlayerEntity player) {
		// A player with a cleared flag but a SWIMMING pose still counts, which is why
		// suppressSwimmingPoseAndProne checks again after clearing.
		return player.func_203007_ba() || player.func_213283_Z() == Pose.SWIMMING;
	}

	private static boolean shouldForceCrouchingPose(PlayerEntity player) {
		if (player.func_213283_Z() == Pose.CROUCHING)
			return false;
		// With func_225608_bj_ holding, only the crouch box has to fit, even if the player could
		// stand.
		if (player.func_225608_bj_() && isPoseClear(player, Pose.CROUCHING))
			return true;

		// Without it, crouching is forced only on a standing player whose standing box is blocked
		// while the crouch box fits.
		return player.func_213283_Z() == Pose.STANDING && !isPoseClear(player, Pose.STANDING)
				&& isPoseClear(player, Pose.CROUCHING);
	}
}
