// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.objectweb.asm.Type;

import net.minecraftforge.forgespi.language.ModFileScanData;

public enum CapabilityManager {
	INSTANCE;

	private static final Type CAPABILITY_INJECT = Type.getType(CapabilityInject.class);
	private final Map<String, Capability<?>> providers = new HashMap<>();
	private final Map<String, List<ModFileScanData.AnnotationData>> callbacks = new HashMap<>();

	public <T> void register(Class<T> type, Capability.IStorage<T> storage, Callable<? extends T> factory) {
		String name = type.getName().intern();
		if (providers.containsKey(name))
			throw new IllegalArgumentException("Can not register a capability implementation multiple times: " + name);
		Capability<T> capability = new Capability<>(name, storage, factory);
		providers.put(name, capability);
		for (ModFileScanData.AnnotationData target : callbacks.getOrDefault(name, new ArrayList<>()))
			inject(target, capability);
	}

	public void injectCapabilities(List<ModFileScanData> scanData) {
		for (ModFileScanData data : scanData) {
			for (ModFileScanData.AnnotationData annotation : data.getAnnotations()) {
				if (annotation.getAnnotationType().equals(CAPABILITY_INJECT)) {
					String name = ((Type) annotation.getAnnotationData().get("value")).getClassName();
					callbacks.computeIfAbsent(name, key -> new ArrayList<>()).add(annotation);
				}
			}
		}
	}

	/**
	 * This stub only looks up and sets a static field; Forge also accepts the annotation on a
	 * static method taking the Capability and calls that method instead.
	 */
	private static void inject(ModFileScanData.AnnotationData target, Capability<?> capability) {
		try {
			Field field = Class.forName(target.getClassType().getClassName()).getDeclaredField(target.getMemberName());
			field.setAccessible(true);
			field.set(null, capability);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("Unable to inject capability " + capability.getName() + " at " + target.getClassType().getClassName(), e);
		}
	}
}
