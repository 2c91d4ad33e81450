// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui.widget;

/** A slider: its value is the knob's place along it, 0 to 1. */
public abstract class AbstractSlider extends Widget {
	protected double value;

	protected AbstractSlider(int x, int y, int width, int height, double value) {
		super(x, y, width, height, "");
		this.value = value;
	}
}
