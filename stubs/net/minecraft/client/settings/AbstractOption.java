// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.settings;

import net.minecraft.client.GameSettings;
import net.minecraft.client.gui.widget.Widget;

/** One option of the settings screens: it builds the widget that shows and changes it. */
public abstract class AbstractOption {
	/**
	 * Always a percentage here; vanilla names the two ends Moody and Bright.
	 */
	public static final SliderPercentageOption field_216703_j = new SliderPercentageOption("options.gamma", 0.0D, 1.0D, settings -> settings.field_74333_Y,
			(settings, option) -> "Brightness: " + Math.round(option.func_216726_a(settings.field_74333_Y) * 100.0D) + "%");
	public static final SliderPercentageOption field_216704_k = new SliderPercentageOption("options.mipmapLevels", 0.0D, 4.0D, settings -> (double) settings.field_151442_I,
			(settings, option) -> "Mipmap Levels: " + (settings.field_151442_I == 0 ? "OFF" : String.valueOf(settings.field_151442_I)));
	public AbstractOption(String translationKey) {
	}

	public abstract Widget func_216586_a(GameSettings settings, int x, int y, int width);
}
