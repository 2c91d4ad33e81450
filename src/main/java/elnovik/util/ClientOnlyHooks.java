/*
 * Runs a static item-properties setup method of a client class, looked up by name, and only when
 * running on the client.
 */
package elnovik.util;

import java.lang.reflect.Method;

import net.minecraft.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class ClientOnlyHooks {
    private static final String CLIENT_SETUP_CLASS = "net.mcreator.asdf1234.client.ModClientSetup";

    private ClientOnlyHooks() {
    }

    /**
     * The class is looked up by name at call time, so a dedicated server, which returns above,
     * never loads it. The method must be public and static and take a single Item.Properties. Any
     * lookup or invocation failure becomes a RuntimeException that names the method.
     */
    public static void configureItemProperties(String methodName, Item.Properties properties) {
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return;
        }

        try {
            Class<?> clientSetupClass = Class.forName(CLIENT_SETUP_CLASS);
            Method method = clientSetupClass.getMethod(methodName, Item.Properties.class);
            method.invoke(null, properties);
        } catch (ReflectiveOperationException exception) {
            throw new RuntimeException("Failed to configure client item properties via " + methodName, exception);
        }
    }
}
