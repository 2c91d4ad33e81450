/*
 * Provides colour helpers for drawing paintings: a brightness factor per facing, clamped scaling
 * of one colour component, and a per-pixel canvas tint. When the class loads, a classpath image is
 * resampled nearest-neighbour into a 16×16 ARGB grid. A missing or unreadable image, or any
 * exception while loading, leaves the grid filled with opaque white. applyCanvasOverlayTint looks
 * up the overlay pixel for a coordinate. It then blends the base colour toward base × overlay by
 * strength 179, scaled by the overlay's alpha.
 */
package net.mcreator.asdf1234.client.renderer;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import net.minecraft.util.Direction;

public final class PaintingRenderUtil {
	private static final float NORTH_SOUTH_SHADE = 1.0F;
	private static final float EAST_WEST_SHADE = 0.75F;
	private static final int CANVAS_OVERLAY_SIZE = 16;
	private static final int CANVAS_OVERLAY_STRENGTH = 179;
	private static final String CANVAS_OVERLAY_RESOURCE = "assets/asdf1234/textures/entity/canvasoverlay.png";
	private static final int[] CANVAS_OVERLAY_PIXELS = loadCanvasOverlayPixels();

	private PaintingRenderUtil() {
	}

	public static float getCanvasFacingShade(Direction facing) {
		// A null facing throws from the switch. UP and DOWN fall through to the default shade of
		// 1.0.
		switch (facing) {
		case EAST:
		case WEST:
			return EAST_WEST_SHADE;
		case SOUTH:
		case NORTH:
		default:
			return NORTH_SOUTH_SHADE;
		}
	}

	public static int shadeColorComponent(int component, float shade) {
		// The result is rounded, then clamped to 0..255. Example: 200 × 0.75 = 150, and 200 × 1.5
		// = 300 clamps to 255.
		return Math.max(0, Math.min(255, Math.round(component * shade)));
	}

	public static int applyCanvasOverlayTint(int baseArgb, int x, int y) {
		// Coordinates outside 0..15 are clamped to the edge, not wrapped: x = 20 reads column 15.
		int clampedX = Math.max(0, Math.min(CANVAS_OVERLAY_SIZE - 1, x));
		int clampedY = Math.max(0, Math.min(CANVAS_OVERLAY_SIZE - 1, y));
		int overlayArgb = CANVAS_OVERLAY_PIXELS[clampedY * CANVAS_OVERLAY_SIZE + clampedX];
		return blendOverlayTint(baseArgb, overlayArgb, CANVAS_OVERLAY_STRENGTH);
	}

	private static int blendOverlayTint(int baseArgb, int overlayArgb, int strength) {
		// The base alpha is discarded, so every result is fully opaque.
		int normalizedBase = 0xFF000000 | (baseArgb & 0x00FFFFFF);
		int overlayAlpha = (overlayArgb >> 24) & 0xFF;
		// Example: overlay alpha 255 gives 179, alpha 128 gives 128 × 179 / 255 = 89, and alpha 0
		// returns the base unchanged.
		int effectiveStrength = (overlayAlpha * Math.max(0, Math.min(255, strength))) / 255;
		if (effectiveStrength <= 0) {
			return normalizedBase;
		}
		int baseRed = (normalizedBase >> 16) & 0xFF;
		int baseGreen = (normalizedBase >> 8) & 0xFF;
		int baseBlue = normalizedBase & 0xFF;
		int overlayRed = (overlayArgb >> 16) & 0xFF;
		int overlayGreen = (overlayArgb >> 8) & 0xFF;
		int overlayBlue = overlayArgb & 0xFF;
		// Each channel is multiplied by the overlay's channel. A white overlay leaves the base as
		// it is, so the all-white fallback tints nothing.
		int tintedRed = (baseRed * overlayRed) / 255;
		int tintedGreen = (baseGreen * overlayGreen) / 255;
		int tintedBlue = (baseBlue * overlayBlue) / 255;
		int finalRed = lerpChannel(baseRed, tintedRed, effectiveStrength);
		int finalGreen = lerpChannel(baseGreen, tintedGreen, effectiveStrength);
		int finalBlue = lerpChannel(baseBlue, tintedBlue, effectiveStrength);
		return 0xFF000000 | (finalRed << 16) | (finalGreen << 8) | finalBlue;
	}

	private static int lerpChannel(int from, int to, int strength) {
		// Adding 127 rounds to the nearest value. Example: from 200 to 100 at strength 179 gives
		// (15200 + 17900 + 127) / 255 = 130.
		return (from * (255 - strength) + to * strength + 127) / 255;
	}

	private static int[] loadCanvasOverlayPixels() {
		int[] fallback = new int[CANVAS_OVERLAY_SIZE * CANVAS_OVERLAY_SIZE];
		Arrays.fill(fallback, 0xFFFFFFFF);
		try (InputStream stream = PaintingRenderUtil.class.getClassLoader().getResourceAsStream(CANVAS_OVERLAY_RESOURCE)) {
			if (stream == null) {
				return fallback;
			}
			BufferedImage image = ImageIO.read(stream);
			if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0) {
				return fallback;
			}
			// Nearest-neighbour downsample of the image to the overlay grid
			int[] pixels = new int[CANVAS_OVERLAY_SIZE * CANVAS_OVERLAY_SIZE];
			for (int y = 0; y < CANVAS_OVERLAY_SIZE; y++) {
				// Example: for an image 64 pixels tall, grid row 5 samples image row 5 × 64 / 16 =
				// 20. The min keeps the sample inside the image.
				int sampleY = Math.min(image.getHeight() - 1, (y * image.getHeight()) / CANVAS_OVERLAY_SIZE);
				for (int x = 0; x < CANVAS_OVERLAY_SIZE; x++) {
					int sampleX = Math.min(image.getWidth() - 1, (x * image.getWidth()) / CANVAS_OVERLAY_SIZE);
					pixels[y * CANVAS_OVERLAY_SIZE + x] = image.getRGB(sampleX, sampleY);
				}
			}
			return pixels;
		} catch (Exception ignored) {
			return fallback;
		}
	}
}
