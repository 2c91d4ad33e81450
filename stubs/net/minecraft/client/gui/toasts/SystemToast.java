// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui.toasts;

import net.minecraft.util.text.ITextComponent;

public class SystemToast {
	/**
	 * Shows no toast here, unlike Minecraft.
	 */
	public static void func_193657_a(ToastGui toastGui, SystemToast.Type type, ITextComponent title, ITextComponent subtitle) {
	}

	public enum Type {
		TUTORIAL_HINT, PACK_LOAD_FAILURE
	}
}
