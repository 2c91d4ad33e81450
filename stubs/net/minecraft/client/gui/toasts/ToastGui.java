// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui.toasts;

/** The toasts in the screen's corner, which the stand-in does not draw. */
public class ToastGui {
}
