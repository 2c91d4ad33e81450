/*
 * Forwards custom bed sleep-state updates to a client handler class that is looked up by name, so
 * common code can call applySleepSync without referring to that class directly. The handler's
 * applySleepSync method is resolved once through reflection and cached in a static field for later
 * calls.
 */
package elnovik.bed;

import java.lang.reflect.Method;

import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class CustomBedClientHooks {
    private static final String CLIENT_HANDLER_CLASS = "net.mcreator.asdf1234.client.CustomBedClientHandler";

    private static Method applySleepSyncMethod;

    private CustomBedClientHooks() {
    }

    public static void applySleepSync(int playerId, boolean sleeping, BlockPos footPos, Direction facing) {
        // On a non-client distribution the call does nothing, so the named class is never looked
        // up there.
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return;
        }

        // The null target means the handler method must be static. A missing class or method, or
        // an exception thrown inside it, is rethrown unchecked with the cause attached.
        try {
            getApplySleepSyncMethod().invoke(null, playerId, sleeping, footPos, facing);
        } catch (ReflectiveOperationException exception) {
            throw new RuntimeException("Failed to dispatch custom bed sleep sync to the client handler", exception);
        }
    }

    private static Method getApplySleepSyncMethod() throws ReflectiveOperationException {
        // The lookup is lazy and unsynchronized, so concurrent first calls may each resolve the
        // method and then overwrite the field with an equivalent Method.
        if (applySleepSyncMethod == null) {
            Class<?> clientHandlerClass = Class.forName(CLIENT_HANDLER_CLASS);
            applySleepSyncMethod = clientHandlerClass.getMethod(
                    "applySleepSync",
                    int.class,
                    boolean.class,
                    BlockPos.class,
                    Direction.class
            );
        }
        return applySleepSyncMethod;
    }
}
