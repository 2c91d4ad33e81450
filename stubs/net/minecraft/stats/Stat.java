// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.stats;

public class Stat<T> {
	private final StatType<T> type;
	private final T value;

	Stat(StatType<T> type, T value) {
		this.type = type;
		this.value = value;
	}

	public StatType<T> getType() {
		return type;
	}

	public T getValue() {
		return value;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Stat && ((Stat<?>) other).type == type && ((Stat<?>) other).value.equals(value);
	}

	@Override
	public int hashCode() {
		return type.hashCode() * 31 + value.hashCode();
	}
}
