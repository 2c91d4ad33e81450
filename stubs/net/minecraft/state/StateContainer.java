// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

public class StateContainer<O, S> {
	private final O owner;
	private final BiFunction<O, Map<IProperty<?>, Comparable<?>>, S> factory;
	private final List<IProperty<?>> properties;
	private final Map<Map<IProperty<?>, Comparable<?>>, S> states = new HashMap<>();

	StateContainer(O owner, BiFunction<O, Map<IProperty<?>, Comparable<?>>, S> factory, List<IProperty<?>> properties) {
		this.owner = owner;
		this.factory = factory;
		this.properties = properties;
	}

	public S func_177621_b() {
		Map<IProperty<?>, Comparable<?>> values = new LinkedHashMap<>();
		for (IProperty<?> property : properties)
			values.put(property, property.getAllowedValues().iterator().next());
		return state(values);
	}

	public S state(Map<IProperty<?>, Comparable<?>> values) {
		if (!values.keySet().equals(new java.util.HashSet<>(properties)))
			throw new IllegalArgumentException("Cannot set property " + values.keySet() + " as it does not exist in " + owner);
		return states.computeIfAbsent(new LinkedHashMap<>(values), key -> factory.apply(owner, key));
	}

	public static class Builder<O, S> {
		private final O owner;
		private final List<IProperty<?>> properties = new ArrayList<>();

		public Builder(O owner) {
			this.owner = owner;
		}

		/**
		 * Properties are added with no checks in this stub, unlike Minecraft, whose builder throws
		 * on a duplicate property name.
		 */
		public Builder<O, S> func_206894_a(IProperty<?>... added) {
			properties.addAll(Arrays.asList(added));
			return this;
		}

		public StateContainer<O, S> create(BiFunction<O, Map<IProperty<?>, Comparable<?>>, S> factory) {
			return new StateContainer<>(owner, factory, properties);
		}
	}
}
