// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.settings;

import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.client.GameSettings;
import net.minecraft.client.gui.widget.OptionSlider;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.math.MathHelper;

/** A number option between a minimum and a maximum, shown by a slider at the value's share of the range. */
public class SliderPercentageOption extends AbstractOption {
	private final double minValue;
	private final double maxValue;
	private final Function<GameSettings, Double> getter;
	private final BiFunction<GameSettings, SliderPercentageOption, String> displayStringGetter;

	public SliderPercentageOption(String translationKey, double minValue, double maxValue, Function<GameSettings, Double> getter,
			BiFunction<GameSettings, SliderPercentageOption, String> displayStringGetter) {
		super(translationKey);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.getter = getter;
		this.displayStringGetter = displayStringGetter;
	}

	@Override
	public Widget func_216586_a(GameSettings settings, int x, int y, int width) {
		return new OptionSlider(settings, x, y, width, 20, this);
	}

	/** The value's share of the range, 0 to 1. */
	public double func_216726_a(double value) {
		// Unlike vanilla, there is no snapping to a step; with min 0 and max 4, a value of 2 gives
		// 0.5.
		return MathHelper.func_151237_a((value - minValue) / (maxValue - minValue), 0.0D, 1.0D);
	}

	public double get(GameSettings settings) {
		return getter.apply(settings);
	}

	public String func_216730_c(GameSettings settings) {
		return displayStringGetter.apply(settings, this);
	}
}
