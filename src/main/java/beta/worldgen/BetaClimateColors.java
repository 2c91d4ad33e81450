/*
 * Turns a world position into sky, grass and foliage colors using a climate sampler built for a
 * seed. A position is floored to integer block coordinates and sampled for temperature and
 * humidity by the sampler cached for the current activeSeed. The result then becomes either a
 * built-in bilinear blend of four corner colors or, when the matching toggle is on, a pixel of a
 * colormap image loaded lazily from the classpath for the chosen preset. The toggles, preset and
 * seed live in static volatile fields that the setters write and every color request reads, so a
 * change applies to the next call without any reset.
 */
package beta.worldgen;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import net.minecraft.util.math.MathHelper;

public final class BetaClimateColors {
	public static final int COLORMAP_PRESET_DIVERGENCE = 0;
	public static final int COLORMAP_PRESET_BETA173 = 1;
	private static final String DIVERGENCE_GRASS_COLORMAP_PATH = "/assets/asdf1234/textures/colormap/grasscolor.png";
	private static final String DIVERGENCE_FOLIAGE_COLORMAP_PATH = "/assets/asdf1234/textures/colormap/foliagecolor.png";
	private static final String BETA173_GRASS_COLORMAP_PATH = "/assets/asdf1234/textures/colormapbeta173/grasscolor.png";
	private static final String BETA173_FOLIAGE_COLORMAP_PATH = "/assets/asdf1234/textures/colormapbeta173/foliagecolor.png";
	private static final int GRASS_COLD_WET_COLOR = 4696466;
	private static final int LEGACY_GRASS_COLD_WET_COLOR = 7057246;
	/**
	 * Holds one sampler per seed, created on first request and kept for the life of the class;
	 * switching back to an earlier seed reuses its sampler.
	 */
	private static final Map<Long, BetaClimateSampler> SAMPLERS = new ConcurrentHashMap<>();
	/**
	 * Zero-sized map stored when a resource is absent or unreadable; sampleColormap treats any map
	 * with no width or height as a signal to return its fallback color.
	 */
	private static final ColorMap MISSING_COLORMAP = new ColorMap(new int[0], 0, 0);
	/**
	 * Defaults to 0, the same value the seed sync sends when no overworld is available.
	 */
	private static volatile long activeSeed = 0L;
	private static volatile boolean useGrassTextureColormap;
	private static volatile boolean useFoliageTextureColormap;
	private static volatile boolean useLegacyGrassColdWetColor;
	private static volatile int textureColormapPreset = COLORMAP_PRESET_DIVERGENCE;
	/**
	 * These four caches start null and are filled by getGrassColorMap and getFoliageColorMap on
	 * first use for their preset; each preset keeps its own pair, so switching presets never
	 * discards a loaded map.
	 */
	private static volatile ColorMap divergenceGrassColorMap;
	private static volatile ColorMap divergenceFoliageColorMap;
	private static volatile ColorMap beta173GrassColorMap;
	private static volatile ColorMap beta173FoliageColorMap;
	private BetaClimateColors() {
	}
	public static void setActiveSeed(long seed) {
		activeSeed = seed;
	}
	public static void setUseGrassTextureColormap(boolean useGrassTextureColormap) {
		BetaClimateColors.useGrassTextureColormap = useGrassTextureColormap;
	}
	public static void setUseFoliageTextureColormap(boolean useFoliageTextureColormap) {
		BetaClimateColors.useFoliageTextureColormap = useFoliageTextureColormap;
	}
	public static void setUseLegacyGrassColdWetColor(boolean useLegacyGrassColdWetColor) {
		BetaClimateColors.useLegacyGrassColdWetColor = useLegacyGrassColdWetColor;
	}
	/**
	 * Any value other than COLORMAP_PRESET_BETA173 is stored as COLORMAP_PRESET_DIVERGENCE.
	 */
	public static void setTextureColormapPreset(int preset) {
		textureColormapPreset = normalizeTextureColormapPreset(preset);
	}
	public static boolean isUseGrassTextureColormap() {
		return useGrassTextureColormap;
	}
	public static boolean isUseFoliageTextureColormap() {
		return useFoliageTextureColormap;
	}
	public static boolean isUseLegacyGrassColdWetColor() {
		return useLegacyGrassColdWetColor;
	}
	public static int getTextureColormapPreset() {
		return textureColormapPreset;
	}
	public static int getGrassColorForCoords(double x, double z, BetaBiomeType fallback) {
		BetaClimateSampler.ClimateSample sample = getClimateSampleForCoords(x, z);
		return getGrassColor(sample.temperature, sample.humidity);
	}
	public static int getFoliageColorForCoords(double x, double z, BetaBiomeType fallback) {
		BetaClimateSampler.ClimateSample sample = getClimateSampleForCoords(x, z);
		return getFoliageColor(sample.temperature, sample.humidity);
	}
	public static BetaClimateSampler.ClimateSample getClimateSampleForCoords(double x, double z) {
		// Math.floor before the cast keeps negative coordinates in the right block: x = -0.5
		// becomes -1, whereas a plain cast would give 0.
		return getActiveSampler().sample((int)Math.floor(x), (int)Math.floor(z));
	}
	public static double getRawSkyTemperatureForCoords(double x, double z) {
		return getActiveSampler().getSkyTemperature((int)Math.floor(x), (int)Math.floor(z));
	}
	public static int getSkyColorForCoords(double x, double z) {
		return getSkyColor(getRawSkyTemperatureForCoords(x, z));
	}
	public static int getSkyColor(double temperature) {
		// Dividing by 3 and limiting to -1..1 means all raw temperatures beyond plus or minus 3
		// give the same color.
		float shiftedTemperature = MathHelper.func_76131_a((float)temperature / 3.0F, -1.0F, 1.0F);
		// Warmer values lower the hue and raise the saturation: temperature 0 gives hue 0.62222224
		// and saturation 0.5, while temperature 3 or more gives hue 0.57222224 and saturation 0.6;
		// the mask drops the alpha byte that HSBtoRGB sets.
		return Color.HSBtoRGB(0.62222224F - shiftedTemperature * 0.05F, 0.5F + shiftedTemperature * 0.1F, 1.0F) & 16777215;
	}
	public static int getGrassColor(double temperature, double humidity) {
		// The built-in color is computed even when the texture will be used, because it is the
		// fallback when the colormap failed to load.
		int hardcodedColor = getHardcodedGrassColor(temperature, humidity);
		
		if (useGrassTextureColormap) {
			return sampleColormap(getGrassColorMap(), temperature, humidity, hardcodedColor);
		}
		return hardcodedColor;
	}
	public static int getFoliageColor(double temperature, double humidity) {
		int hardcodedColor = getHardcodedFoliageColor(temperature, humidity);
		
		if (useFoliageTextureColormap) {
			return sampleColormap(getFoliageColorMap(), temperature, humidity, hardcodedColor);
		}
		return hardcodedColor;
	}
	private static int getHardcodedGrassColor(double temperature, double humidity) {
		// Humidity only counts in proportion to temperature: at temperature 0, wet is 0 and the
		// result is the cold-dry corner whatever the humidity, while temperature 1 with humidity 1
		// gives exactly the warm-wet corner.
		double wet = clamp01(temperature * humidity);
		return bilinear(12110216, getGrassColdWetColor(), 13221987, 4699464, clamp01(temperature), wet);
	}
	/**
	 * Chooses which cold-wet corner the grass blend uses; foliage has no such switch.
	 */
	private static int getGrassColdWetColor() {
		return useLegacyGrassColdWetColor ? LEGACY_GRASS_COLD_WET_COLOR : GRASS_COLD_WET_COLOR;
	}
	private static int getHardcodedFoliageColor(double temperature, double humidity) {
		double wet = clamp01(temperature * humidity);
		return bilinear(9085803, 6265433, 11051100, 3972407, clamp01(temperature), wet);
	}
	private static int sampleColormap(ColorMap colorMap, double temperature, double humidity, int fallbackColor) {
		if (colorMap == null || colorMap.width <= 0 || colorMap.height <= 0) {
			return fallbackColor;
		}
		// Humidity is scaled by temperature, matching the triangular layout of the colormap texture
		double betaTemperature = clamp01(temperature);
		double betaHumidity = clamp01(humidity) * betaTemperature;
		// Coordinates count from the far edge, so hotter and wetter points move toward x = 0 and y
		// = 0. With a 256 by 256 map, temperature 0.5 and humidity 0.8 give betaHumidity 0.4, x =
		// (int)(0.5 * 255) = 127 and y = (int)(0.6 * 255) = 153, so the index is 153 * 256 + 127.
		// Because both inputs are clamped, x and y stay inside the image.
		int x = (int)((1.0D - betaTemperature) * (colorMap.width - 1));
		int y = (int)((1.0D - betaHumidity) * (colorMap.height - 1));
		// getRGB yields ARGB pixels; the mask keeps only the RGB bits so the result has the same
		// format as the built-in colors.
		return colorMap.colors[y * colorMap.width + x] & 16777215;
	}
	private static ColorMap getGrassColorMap() {
		if (textureColormapPreset == COLORMAP_PRESET_BETA173) {
			ColorMap loaded = beta173GrassColorMap;
			// Concurrent first calls may each load the image and store their own map; later calls
			// read whichever map the cached field holds.
			if (loaded == null) {
				loaded = loadColorMap(BETA173_GRASS_COLORMAP_PATH);
				// A failed load returns MISSING_COLORMAP, which is non-null and gets cached here,
				// so a missing resource is not looked up again.
				beta173GrassColorMap = loaded;
			}
			return loaded;
		}
		ColorMap loaded = divergenceGrassColorMap;
		if (loaded == null) {
			loaded = loadColorMap(DIVERGENCE_GRASS_COLORMAP_PATH);
			divergenceGrassColorMap = loaded;
		}
		return loaded;
	}
	private static ColorMap getFoliageColorMap() {
		if (textureColormapPreset == COLORMAP_PRESET_BETA173) {
			ColorMap loaded = beta173FoliageColorMap;
			if (loaded == null) {
				loaded = loadColorMap(BETA173_FOLIAGE_COLORMAP_PATH);
				beta173FoliageColorMap = loaded;
			}
			return loaded;
		}
		ColorMap loaded = divergenceFoliageColorMap;
		if (loaded == null) {
			loaded = loadColorMap(DIVERGENCE_FOLIAGE_COLORMAP_PATH);
			divergenceFoliageColorMap = loaded;
		}
		return loaded;
	}
	private static ColorMap loadColorMap(String path) {
		// The try-with-resources block closes the opened stream after reading or on failure.
		try (InputStream input = BetaClimateColors.class.getResourceAsStream(path)) {
			if (input == null) {
				return MISSING_COLORMAP;
			}
			
			BufferedImage image = ImageIO.read(input);
			if (image == null) {
				return MISSING_COLORMAP;
			}
			
			int width = image.getWidth();
			int height = image.getHeight();
			// Pixels are copied with a scan width equal to the image width, which gives the y *
			// width + x layout that sampleColormap indexes.
			int[] colors = new int[width * height];
			image.getRGB(0, 0, width, height, colors, 0, width);
			return new ColorMap(colors, width, height);
		} catch (IOException exception) {
			return MISSING_COLORMAP;
		}
	}
	private static int bilinear(int coldDry, int coldWet, int warmDry, int warmWet, double tx, double ty) {
		// Blends along temperature on the dry and wet rows first, then between the two rows by ty,
		// so ty 0 gives the dry row and ty 1 the wet row.
		int top = lerpColor(coldDry, warmDry, tx);
		int bottom = lerpColor(coldWet, warmWet, tx);
		return lerpColor(top, bottom, ty);
	}
	private static int lerpColor(int a, int b, double t) {
		int ar = (a >> 16) & 255;
		int ag = (a >> 8) & 255;
		int ab = a & 255;
		int br = (b >> 16) & 255;
		int bg = (b >> 8) & 255;
		int bb = b & 255;
		// Each channel is interpolated and rounded on its own; the callers pass t within 0..1, so
		// each channel stays within 0..255 and the result has no alpha. Example: channels 0 and
		// 255 at t = 0.5 give Math.round(127.5) = 128.
		int rr = (int)Math.round(ar + (br - ar) * t);
		int rg = (int)Math.round(ag + (bg - ag) * t);
		int rb = (int)Math.round(ab + (bb - ab) * t);
		return (rr << 16) | (rg << 8) | rb;
	}
	private static BetaClimateSampler getActiveSampler() {
		// Reads activeSeed on each call, so a newly set seed applies from the next lookup.
		return SAMPLERS.computeIfAbsent(activeSeed, BetaClimateSampler::new);
	}
	private static double clamp01(double value) {
		if (value < 0.0D) {
			return 0.0D;
		}
		if (value > 1.0D) {
			return 1.0D;
		}
		return value;
	}
	private static int normalizeTextureColormapPreset(int preset) {
		return preset == COLORMAP_PRESET_BETA173 ? COLORMAP_PRESET_BETA173 : COLORMAP_PRESET_DIVERGENCE;
	}
	private static final class ColorMap {
		private final int[] colors;
		private final int width;
		private final int height;
		private ColorMap(int[] colors, int width, int height) {
			this.colors = colors;
			this.width = width;
			this.height = height;
		}
	}
}
