// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util;

import net.minecraft.client.GameSettings;

/** The movement keys as pressed this tick. */
public class MovementInputFromOptions extends MovementInput {
	private final GameSettings gameSettings;

	public MovementInputFromOptions(GameSettings gameSettings) {
		this.gameSettings = gameSettings;
	}

	@Override
	public void tick(boolean slow) {
		field_187255_c = gameSettings.keyBindForward.func_151470_d();
		field_187256_d = gameSettings.keyBindBack.func_151470_d();
		field_187257_e = gameSettings.keyBindLeft.func_151470_d();
		field_187258_f = gameSettings.keyBindRight.func_151470_d();
		field_192832_b = field_187255_c == field_187256_d ? 0.0F : field_187255_c ? 1.0F : -1.0F;
		field_78902_a = field_187257_e == field_187258_f ? 0.0F : field_187257_e ? 1.0F : -1.0F;
		// Unlike Minecraft, the sneak key is never read here.
		field_78901_c = gameSettings.field_74314_A.func_151470_d();
		if (slow) {
			field_78902_a *= 0.3F;
			field_192832_b *= 0.3F;
		}
	}
}
