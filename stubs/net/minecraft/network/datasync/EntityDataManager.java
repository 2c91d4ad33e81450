// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.datasync;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.entity.Entity;

/** The values of an entity's data parameters, each registered once with its default. */
public class EntityDataManager {
	private static final Map<Class<? extends Entity>, Integer> NEXT_IDS = new HashMap<>();
	private final Entity entity;
	private final Map<DataParameter<?>, Object> entries = new LinkedHashMap<>();
	private final Set<DataParameter<?>> dirty = new LinkedHashSet<>();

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
			// There is no upper bound, unlike Minecraft, which throws past id 254.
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
		if (!Objects.equals(func_187225_a(key), value))
			dirty.add(key);
		// Unlike Minecraft, the entity is not told of the change.
		entries.put(key, key.getSerializer().copyValue(value));
	}

	/** Every entry, or only those set to another value since the last call, as the server sends them to the clients. */
	public Map<DataParameter<?>, Object> takeEntries(boolean all) {
		if (!all && dirty.isEmpty())
			return Collections.emptyMap();
		Map<DataParameter<?>, Object> taken = new LinkedHashMap<>();
		for (DataParameter<?> key : all ? entries.keySet() : dirty)
			taken.put(key, entries.get(key));
		if (!all)
			dirty.clear();
		return taken;
	}

	/** The entries the server sent, set on the client's copy. */
	@SuppressWarnings("unchecked")
	public void setEntryValues(Map<DataParameter<?>, Object> values) {
		values.forEach((key, value) -> func_187227_b((DataParameter<Object>) key, value));
	}
}
