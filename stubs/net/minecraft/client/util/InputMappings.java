// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.util;

import java.util.HashSet;
import java.util.Set;

/** The keys held down in the game window. */
public class InputMappings {
	private static final Set<Integer> HELD_KEYS = new HashSet<>();

	public static InputMappings.Input func_197954_a(int keyCode, int scanCode) {
		return new InputMappings.Input(keyCode);
	}

	/**
	 * The window is ignored; held keys come from setKeyHeld, not GLFW.
	 */
	public static boolean func_216506_a(long window, int key) {
		return HELD_KEYS.contains(key);
	}

	public static void setKeyHeld(int key, boolean held) {
		if (held)
			HELD_KEYS.add(key);
		else
			HELD_KEYS.remove(key);
	}

	public enum Type {
		KEYSYM
	}

	public static final class Input {
		private final int keyCode;

		public Input(int keyCode) {
			this.keyCode = keyCode;
		}

		public int func_197937_c() {
			return keyCode;
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof InputMappings.Input && ((InputMappings.Input) other).keyCode == keyCode;
		}

		@Override
		public int hashCode() {
			return keyCode;
		}
	}
}
