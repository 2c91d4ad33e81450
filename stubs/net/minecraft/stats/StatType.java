// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.stats;

public class StatType<T> {
	/**
	 * Each call gives a new Stat here; the game returns one cached Stat per value.
	 */
	public Stat<T> func_199076_b(T value) {
		return new Stat<>();
	}
}
