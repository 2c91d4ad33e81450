// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.util.InputMappings;
import net.minecraftforge.client.settings.IKeyConflictContext;

/** A key of the game's controls: held or not, and the presses not yet taken. */
public class KeyBinding {
	private static final List<KeyBinding> ALL = new ArrayList<>();
	private final String description;
	private final InputMappings.Input key;
	private boolean pressed;
	private int pressTime;

	public KeyBinding(String description, int keyCode, String category) {
		this.description = description;
		this.key = new InputMappings.Input(keyCode);
		ALL.add(this);
	}

	/**
	 * The conflict context and key type are dropped, so matching is by key code only.
	 */
	public KeyBinding(String description, IKeyConflictContext keyConflictContext, InputMappings.Type keyType, int keyCode, String category) {
		this(description, keyCode, category);
	}

	public static void func_197980_a(InputMappings.Input key, boolean held) {
		for (KeyBinding binding : ALL) {
			if (binding.key.equals(key)) {
				if (held && !binding.pressed)
					binding.pressTime++;
				binding.pressed = held;
			}
		}
	}

	public boolean func_151470_d() {
		return pressed;
	}

	public boolean func_151468_f() {
		if (pressTime == 0)
			return false;
		pressTime--;
		return true;
	}

	public void func_225593_a_(boolean pressed) {
		this.pressed = pressed;
	}

	public InputMappings.Input getKey() {
		return key;
	}

	public boolean isActiveAndMatches(InputMappings.Input keyCode) {
		return key.equals(keyCode);
	}

	public String getDescription() {
		return description;
	}
}
