// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.datasync;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.Entity;

/** The values of an entity's data parameters, each registered once with its default. */
public class EntityDataManager {
	private static final Map<Class<? extends Entity>, Integer> NEXT_IDS = new HashMap<>();
	private final Entity entity;
	private final Map<DataParameter<?>, Object> entries = new LinkedHashMap<>();

	public EntityDataManager(Entity entity) {
		this.entity = entity;
	}

	/** Ids follow the class hierarchy: a class's keys come after those of its superclasses. */
	public static <T> DataParameter<T> func_187226_a(Class<? extends Entity> owner, IDataSerializer<T> serializer) {
		synchronized (NEXT_IDS) {
			int id;
			if (NEXT_IDS.containsKey(owner)) {
				id = NEXT_IDS.get(owner) + 1;
			} else {
				id = 0;
				for (Class<?> type = owner.getSuperclass(); type != null; type = type.getSuperclass()) {
					if (NEXT_IDS.containsKey(type)) {
						id = NEXT_IDS.get(type) + 1;
						break;
					}
				}
			}
			NEXT_IDS.put(owner, id);
			return new DataParameter<>(id, serializer);
		}
	}

	public <T> void func_187214_a(DataParameter<T> key, T value) {
		if (entries.containsKey(key))
			throw new IllegalArgumentException("Duplicate id value for " + key + " on " + entity);
		entries.put(key, value);
	}

	@SuppressWarnings("unchecked")
	public <T> T func_187225_a(DataParameter<T> key) {
		if (!entries.containsKey(key))
			throw new IllegalArgumentException("Unknown data parameter " + key + " on " + entity);
		return (T) entries.get(key);
	}

	public <T> void func_187227_b(DataParameter<T> key, T value) {
		func_187225_a(key);
		entries.put(key, key.getSerializer().copyValue(value));
	}
}
