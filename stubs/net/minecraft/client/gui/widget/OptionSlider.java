// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui.widget;

import net.minecraft.client.GameSettings;
import net.minecraft.client.settings.SliderPercentageOption;

public class OptionSlider extends AbstractSlider {
	private final SliderPercentageOption option;

	public OptionSlider(GameSettings settings, int x, int y, int width, int height, SliderPercentageOption option) {
		super(x, y, width, height, option.func_216726_a(option.get(settings)));
		this.option = option;
		setMessage(option.func_216730_c(settings));
	}
}
