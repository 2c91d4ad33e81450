// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.server.MinecraftServer;

public class GameRules {
	private static final Map<GameRules.RuleKey<?>, GameRules.RuleType<?>> GAME_RULES = new LinkedHashMap<>();
	public static final GameRules.RuleKey<GameRules.BooleanValue> field_223601_d = func_223595_a("doMobSpawning", GameRules.BooleanValue.func_223571_a(true));
	public static final GameRules.RuleKey<GameRules.BooleanValue> field_223604_g = func_223595_a("doEntityDrops", GameRules.BooleanValue.func_223571_a(true));
	public static final GameRules.RuleKey<GameRules.BooleanValue> field_223606_i = func_223595_a("naturalRegeneration", GameRules.BooleanValue.func_223571_a(true));
	public static final GameRules.RuleKey<GameRules.BooleanValue> DO_DAYLIGHT_CYCLE = func_223595_a("doDaylightCycle", GameRules.BooleanValue.func_223571_a(true));
	public static final GameRules.RuleKey<GameRules.BooleanValue> field_226682_y_ = func_223595_a("doInsomnia", GameRules.BooleanValue.func_223571_a(true));
	public static final GameRules.RuleKey<GameRules.BooleanValue> field_230127_D_ = func_223595_a("doPatrolSpawning", GameRules.BooleanValue.func_223571_a(true));
	public static final GameRules.RuleKey<GameRules.BooleanValue> field_230128_E_ = func_223595_a("doTraderSpawning", GameRules.BooleanValue.func_223571_a(true));
	private final Map<GameRules.RuleKey<?>, GameRules.RuleValue<?>> rules = new LinkedHashMap<>();

	public GameRules() {
		GAME_RULES.forEach((key, type) -> rules.put(key, type.createValue()));
	}

	public static <T extends GameRules.RuleValue<T>> GameRules.RuleKey<T> func_223595_a(String name, GameRules.RuleType<T> type) {
		GameRules.RuleKey<T> key = new GameRules.RuleKey<>(name);
		if (GAME_RULES.put(key, type) != null)
			throw new IllegalStateException("Duplicate game rule registration for " + name);
		return key;
	}

	@SuppressWarnings("unchecked")
	public <T extends GameRules.RuleValue<T>> T func_223585_a(GameRules.RuleKey<T> key) {
		return (T) rules.get(key);
	}

	public boolean func_223586_b(GameRules.RuleKey<GameRules.BooleanValue> key) {
		return func_223585_a(key).get();
	}

	public static final class RuleKey<T extends GameRules.RuleValue<T>> {
		private final String name;

		public RuleKey(String name) {
			this.name = name;
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof GameRules.RuleKey && ((GameRules.RuleKey<?>) other).name.equals(name);
		}

		@Override
		public int hashCode() {
			return name.hashCode();
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public static class RuleType<T extends GameRules.RuleValue<T>> {
		private final Function<GameRules.RuleType<T>, T> factory;

		RuleType(Function<GameRules.RuleType<T>, T> factory) {
			this.factory = factory;
		}

		public T createValue() {
			return factory.apply(this);
		}
	}

	public abstract static class RuleValue<T extends GameRules.RuleValue<T>> {
		/**
		 * The type is dropped here, while Minecraft's rule value keeps it.
		 */
		public RuleValue(GameRules.RuleType<T> type) {
		}
	}

	public static class BooleanValue extends GameRules.RuleValue<GameRules.BooleanValue> {
		private boolean value;

		public BooleanValue(GameRules.RuleType<GameRules.BooleanValue> type, boolean value) {
			super(type);
			this.value = value;
		}

		private static GameRules.RuleType<GameRules.BooleanValue> func_223571_a(boolean defaultValue) {
			return new GameRules.RuleType<>(type -> new GameRules.BooleanValue(type, defaultValue));
		}

		/**
		 * Only stores the value: the server is ignored and no change callback runs, where
		 * Minecraft notifies the rule's listener.
		 */
		public void func_223570_a(boolean value, MinecraftServer server) {
			this.value = value;
		}

		public boolean get() {
			return value;
		}
	}
}
