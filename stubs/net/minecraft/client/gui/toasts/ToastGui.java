// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui.toasts;

import java.util.ArrayList;
import java.util.List;

/** The toasts shown in the screen's corner, in the order they came. */
public class ToastGui {
	private final List<SystemToast> toasts = new ArrayList<>();

	public void add(SystemToast toast) {
		toasts.add(toast);
	}

	public List<SystemToast> getToasts() {
		return toasts;
	}
}
