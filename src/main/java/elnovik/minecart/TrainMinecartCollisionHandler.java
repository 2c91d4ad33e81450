/*
 * Stops minecart collisions whenever either party is a cart that TrainManager reports as a train
 * cart, and passes every other case to the handler it displaced or, if none was captured, to
 * built-in fallback code. Nothing changes until install() runs: it reads the static COLLISIONS
 * field of IForgeEntityMinecart by reflection, stores the old value in previousHandler and writes
 * the singleton in its place. Each interface method checks the train condition first, then
 * previousHandler, then the fallback. The static fields installed and previousHandler are shared
 * by every call.
 */
package elnovik.minecart;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.minecart.AbstractMinecartEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.common.IMinecartCollisionHandler;
import net.minecraftforge.common.extensions.IForgeEntityMinecart;

public final class TrainMinecartCollisionHandler implements IMinecartCollisionHandler {
    private static final TrainMinecartCollisionHandler INSTANCE = new TrainMinecartCollisionHandler();
    /**
     * The float literal widens to a double just above 0.2; it is used only as the horizontal
     * growth in the fallback at getMinecartCollisionBox.
     */
    private static final double DEFAULT_COLLISION_EXPANSION = 0.2F;
    /**
     * This radius and the Y below define the tiny box that createDisabledTrainScanBox returns for
     * train carts.
     */
    private static final double MINIMAL_TRAIN_SCAN_RADIUS = 0.0001D;
    private static final double DISABLED_TRAIN_SCAN_Y = -2048.0D;
    /**
     * Set only after a successful install, so a failed attempt can be retried by calling install()
     * again.
     */
    private static boolean installed;
    @Nullable
    private static IMinecartCollisionHandler previousHandler;

    private TrainMinecartCollisionHandler() {
    }

    public static void install() {
        if (installed) {
            return;
        }

        try {
            // A missing field throws here, and the catch below logs it while installed stays
            // false.
            Field collisionsField = IForgeEntityMinecart.class.getDeclaredField("COLLISIONS");
            collisionsField.setAccessible(true);
            Object currentValue = collisionsField.get(null);
            // previousHandler is cleared so the singleton never delegates to itself, which would
            // recurse without end for non-train pairs.
            if (currentValue instanceof TrainMinecartCollisionHandler) {
                previousHandler = null;
                installed = true;
                return;
            }

            previousHandler = currentValue instanceof IMinecartCollisionHandler
                    ? (IMinecartCollisionHandler) currentValue
                    : null;

            // The FINAL bit must be removed from the Field object's modifiers before the set at
            // the next step, or writing the static final field fails.
            Field modifiersField = Field.class.getDeclaredField("modifiers");
            modifiersField.setAccessible(true);
            modifiersField.setInt(collisionsField, collisionsField.getModifiers() & ~Modifier.FINAL);
            collisionsField.set(null, INSTANCE);
            installed = true;
        } catch (Exception exception) {
            Asdf1234Mod.LOGGER.error("Failed to install train minecart collision handler.", exception);
        }
    }

    @Override
    public void onEntityCollision(AbstractMinecartEntity minecart, Entity otherEntity) {
        // A train pair returns with no push applied to either entity.
        if (isTrainMinecartCollision(minecart, otherEntity)) {
            return;
        }

        if (previousHandler != null) {
            previousHandler.onEntityCollision(minecart, otherEntity);
            return;
        }

        applyVanillaMinecartCollision(minecart, otherEntity);
    }

    @Override
    @Nullable
    public AxisAlignedBB getCollisionBox(AbstractMinecartEntity minecart, Entity otherEntity) {
        // Returning null for a train pair gives the other entity no box to collide with.
        if (isTrainMinecartCollision(minecart, otherEntity)) {
            return null;
        }

        if (previousHandler != null) {
            return previousHandler.getCollisionBox(minecart, otherEntity);
        }

        return otherEntity.func_70104_M() ? otherEntity.func_174813_aQ() : null;
    }

    @Override
    public AxisAlignedBB getMinecartCollisionBox(AbstractMinecartEntity minecart) {
        // A train cart gets a box with equal corners at its X and Z and Y of -2048, grown only by
        // MINIMAL_TRAIN_SCAN_RADIUS.
        if (TrainManager.isTrainMinecart(minecart)) {
            return createDisabledTrainScanBox(minecart);
        }

        if (previousHandler != null) {
            return previousHandler.getMinecartCollisionBox(minecart);
        }

        // Grows the box by DEFAULT_COLLISION_EXPANSION on X and Z and by zero on Y.
        return minecart.func_174813_aQ().func_72314_b(DEFAULT_COLLISION_EXPANSION, 0.0D, DEFAULT_COLLISION_EXPANSION);
    }

    @Override
    @Nullable
    public AxisAlignedBB getBoundingBox(AbstractMinecartEntity minecart) {
        if (previousHandler != null) {
            return previousHandler.getBoundingBox(minecart);
        }
        return null;
    }

    /**
     * True if either side is a train cart; a null minecart gives false, and a null otherEntity
     * fails the instanceof test.
     */
    private static boolean isTrainMinecartCollision(@Nullable AbstractMinecartEntity minecart, @Nullable Entity otherEntity) {
        if (minecart == null) {
            return false;
        }
        if (TrainManager.isTrainMinecart(minecart)) {
            return true;
        }
        return otherEntity instanceof AbstractMinecartEntity
                && TrainManager.isTrainMinecart((AbstractMinecartEntity) otherEntity);
    }

    private static AxisAlignedBB createDisabledTrainScanBox(AbstractMinecartEntity minecart) {
        return new AxisAlignedBB(
                minecart.func_226277_ct_(),
                DISABLED_TRAIN_SCAN_Y,
                minecart.func_226281_cx_(),
                minecart.func_226277_ct_(),
                DISABLED_TRAIN_SCAN_Y,
                minecart.func_226281_cx_()
        ).func_186662_g(MINIMAL_TRAIN_SCAN_RADIUS);
    }

    private static void applyVanillaMinecartCollision(AbstractMinecartEntity minecart, Entity otherEntity) {
        if (minecart.field_70170_p.field_72995_K || otherEntity.field_70145_X || minecart.field_70145_X || minecart.func_184196_w(otherEntity)) {
            return;
        }

        double deltaX = otherEntity.func_226277_ct_() - minecart.func_226277_ct_();
        double deltaZ = otherEntity.func_226281_cx_() - minecart.func_226281_cx_();
        double distanceSq = deltaX * deltaX + deltaZ * deltaZ;
        // Positions under 0.01 apart are skipped, since dividing by distance below would give huge
        // values.
        if (distanceSq < 1.0E-4F) {
            return;
        }

        double distance = Math.sqrt(distanceSq);
        deltaX /= distance;
        deltaZ /= distance;
        // Caps the factor at 1: at distance 0.5 it would be 2 and becomes 1, while at distance 2
        // it stays 0.5.
        double scale = 1.0D / distance;
        if (scale > 1.0D) {
            scale = 1.0D;
        }

        // Example: a raw deltaX of 2 with deltaZ 0 gives distance 2, a unit deltaX of 1 and scale
        // 0.5; with field_70144_Y at 0 this yields about 1 * 0.5 * 0.1 * 1 * 0.5 = 0.025.
        deltaX *= scale * 0.1F * (1.0F - minecart.field_70144_Y) * 0.5F;
        deltaZ *= scale * 0.1F * (1.0F - minecart.field_70144_Y) * 0.5F;

        if (otherEntity instanceof AbstractMinecartEntity) {
            applyVanillaMinecartToMinecartCollision(minecart, (AbstractMinecartEntity) otherEntity, deltaX, deltaZ);
            return;
        }

        // A non-cart entity is pushed along delta with a quarter of the magnitude, and the
        // minecart is pushed the opposite way at full magnitude.
        minecart.func_70024_g(-deltaX, 0.0D, -deltaZ);
        otherEntity.func_70024_g(deltaX / 4.0D, 0.0D, deltaZ / 4.0D);
    }

    private static void applyVanillaMinecartToMinecartCollision(AbstractMinecartEntity minecart, AbstractMinecartEntity otherMinecart, double deltaX, double deltaZ) {
        Vec3d separationDirection = new Vec3d(
                otherMinecart.func_226277_ct_() - minecart.func_226277_ct_(),
                0.0D,
                otherMinecart.func_226281_cx_() - minecart.func_226281_cx_()
        ).func_72432_b();
        Vec3d minecartForward = new Vec3d(
                MathHelper.func_76134_b(minecart.field_70177_z * 0.017453292F),
                0.0D,
                MathHelper.func_76126_a(minecart.field_70177_z * 0.017453292F)
        ).func_72432_b();
        double alignment = Math.abs(separationDirection.func_72430_b(minecartForward));
        // Pairs whose alignment value falls below about 0.8 are left with their motion unchanged.
        if (alignment < 0.800000011920929D) {
            return;
        }

        Vec3d minecartMotion = minecart.func_213322_ci();
        Vec3d otherMotion = otherMinecart.func_213322_ci();

        // An unpowered minecart keeps 0.2 of its X and Z motion and takes on the powered cart's
        // motion minus delta; the powered cart keeps 0.95 of its own.
        if (otherMinecart.isPoweredCart() && !minecart.isPoweredCart()) {
            minecart.func_213317_d(minecartMotion.func_216372_d(0.2D, 1.0D, 0.2D));
            minecart.func_70024_g(otherMotion.field_72450_a - deltaX, 0.0D, otherMotion.field_72449_c - deltaZ);
            otherMinecart.func_213317_d(otherMotion.func_216372_d(0.95D, 1.0D, 0.95D));
            return;
        }

        // This mirrors the branch above with the sign of delta flipped, because delta points from
        // minecart toward otherMinecart.
        if (!otherMinecart.isPoweredCart() && minecart.isPoweredCart()) {
            otherMinecart.func_213317_d(otherMotion.func_216372_d(0.2D, 1.0D, 0.2D));
            otherMinecart.func_70024_g(minecartMotion.field_72450_a + deltaX, 0.0D, minecartMotion.field_72449_c + deltaZ);
            minecart.func_213317_d(minecartMotion.func_216372_d(0.95D, 1.0D, 0.95D));
            return;
        }

        // When both carts or neither are powered, they share the average motion; for example, X
        // motions of 0.4 and 0 give 0.2, and each cart then adds that value less or plus its delta
        // after its own motion is cut to 0.2.
        double sharedMotionX = (otherMotion.field_72450_a + minecartMotion.field_72450_a) / 2.0D;
        double sharedMotionZ = (otherMotion.field_72449_c + minecartMotion.field_72449_c) / 2.0D;
        minecart.func_213317_d(minecartMotion.func_216372_d(0.2D, 1.0D, 0.2D));
        minecart.func_70024_g(sharedMotionX - deltaX, 0.0D, sharedMotionZ - deltaZ);
        otherMinecart.func_213317_d(otherMotion.func_216372_d(0.2D, 1.0D, 0.2D));
        otherMinecart.func_70024_g(sharedMotionX + deltaX, 0.0D, sharedMotionZ + deltaZ);
    }
}
