/*
 * Marks an entity with a boolean in its persistent data, and lets size-related code read that mark
 * to replace a player's pose with SWIMMING. Callers set or clear the mark with
 * setCustomSleepSizeActive and then call refreshEntitySize, which invokes a reflectively found
 * Entity method that is cached in a static field.
 */
package elnovik.bed;

import java.lang.reflect.Method;

import net.minecraft.entity.Entity;
import net.minecraft.entity.Pose;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

public final class CustomSleepHooks {
    public static final String CUSTOM_SLEEP_SIZE_TAG = "asdf1234_custom_sleep_size_active";

    private static Method entityRecalculateSizeMethod;

    private CustomSleepHooks() {
    }

    /**
     * A null player or null pose is passed through unchanged. A flagged player gets SWIMMING
     * whatever pose was requested.
     */
    public static Pose overridePoseForSize(PlayerEntity player, Pose originalPose) {
        if (player == null || originalPose == null) {
            return originalPose;
        }

        if (isCustomSleepSizeActive(player)) {
            return Pose.SWIMMING;
        }

        return originalPose;
    }

    public static boolean isCustomSleepSizeActive(Entity entity) {
        // A null entity counts as inactive.
        return entity != null && entity.getPersistentData().func_74767_n(CUSTOM_SLEEP_SIZE_TAG);
    }

    public static void setCustomSleepSizeActive(Entity entity, boolean active) {
        if (entity == null) {
            return;
        }

        // Deactivation uses a separate call on the persistent data rather than writing false.
        if (active) {
            entity.getPersistentData().func_74757_a(CUSTOM_SLEEP_SIZE_TAG, true);
        } else {
            entity.getPersistentData().func_82580_o(CUSTOM_SLEEP_SIZE_TAG);
        }
    }

    public static void refreshEntitySize(Entity entity) {
        if (entity == null) {
            return;
        }

        Method recalculateSizeMethod = getEntityRecalculateSizeMethod();
        // If the lookup failed, the refresh is skipped. An invocation failure is swallowed as
        // well, so callers get no signal that nothing happened.
        if (recalculateSizeMethod == null) {
            return;
        }

        try {
            recalculateSizeMethod.invoke(entity);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * A failed lookup leaves the field null, so each later call retries findMethod.
     */
    private static Method getEntityRecalculateSizeMethod() {
        if (entityRecalculateSizeMethod != null) {
            return entityRecalculateSizeMethod;
        }

        try {
            entityRecalculateSizeMethod = ObfuscationReflectionHelper.findMethod(Entity.class, "func_213323_x_");
            // setAccessible lets invoke reach the method even when it is not public.
            entityRecalculateSizeMethod.setAccessible(true);
            return entityRecalculateSizeMethod;
        } catch (RuntimeException ignored) {
            entityRecalculateSizeMethod = null;
            return entityRecalculateSizeMethod;
        }
    }
}
