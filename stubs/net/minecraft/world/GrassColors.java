// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world;

/** The grass colormap, 256 x 256, by temperature and humidity; the stand-in loads no texture into it, so it is blank. */
public class GrassColors {
	private static int[] grassBuffer = new int[65536];

	public static int func_77480_a(double temperature, double humidity) {
		humidity = humidity * temperature;
		int x = (int) ((1.0D - temperature) * 255.0D);
		int y = (int) ((1.0D - humidity) * 255.0D);
		// An index above the buffer's length throws in this stub; Minecraft returns a fixed
		// fallback colour.
		return grassBuffer[y << 8 | x];
	}
}
