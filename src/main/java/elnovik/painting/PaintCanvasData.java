/*
 * Keeps a 16x16 canvas of colours in an ItemStack's NBT, along with helpers for per-dye pixel
 * counts and dye lookups in a player's inventory. Reads accept an int array of colours or a byte
 * array of dye ids, and writes store a normalized int array. Both directions go through
 * normalizePixels, so every array handed out or stored has 256 opaque entries, with any missing
 * ones filled with the white dye colour. Painting blends a dye colour over the existing pixel at
 * one of four opacity steps.
 */
package elnovik.painting;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.item.DyeColor;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.NonNullList;

public final class PaintCanvasData {
	public static final int WIDTH = 16;
	public static final int HEIGHT = 16;
	public static final int PIXEL_COUNT = WIDTH * HEIGHT;
	public static final int COLOR_COUNT = 16;
	public static final int PIXELS_PER_DYE = 16;
	public static final int MAX_COLOR_PIXELS = 512;
	public static final String PIXELS_TAG = "PaintPixels";
	public static final String STORED_COLOR_PIXELS_TAG = "StoredColorPixels";

	/**
	 * Standard NBT tag type ids, used to check which array form PIXELS_TAG holds.
	 */
	private static final int BYTE_ARRAY_NBT = 7;
	private static final int INT_ARRAY_NBT = 11;
	private static final int DEFAULT_COLOR_ID = DyeColor.WHITE.func_196059_a();
	/**
	 * RGB values without alpha, indexed by dye id 0 to 15; getDyeArgbColor adds full alpha.
	 */
	private static final int[] DYE_COLORS = {
			0xEAEAEA, 0xE97A2E, 0xBD43C8, 0x6F90D6, 0xD3C41F, 0x3DC631, 0xDF98AB, 0x434343,
			0xACB3B3, 0x267293, 0x8533CC, 0x2A38A7, 0x633B20, 0x40591C, 0x9B2A26, 0x1C1919
	};
	/**
	 * Must stay declared below DYE_COLORS and DEFAULT_COLOR_ID, because static initializers run in
	 * source order and getDyeArgbColor reads both.
	 */
	private static final int DEFAULT_COLOR = getDyeArgbColor(DEFAULT_COLOR_ID);

	private PaintCanvasData() {
	}

	/**
	 * Returns a new array on every call. Empty stacks, missing tags and tags of any other type all
	 * yield a blank white canvas.
	 */
	public static int[] getPixels(ItemStack stack) {
		if (stack.func_190926_b())
			return createBlankPixels();

		CompoundNBT tag = stack.func_77978_p();
		if (tag == null)
			return createBlankPixels();

		// The int array form is checked first, so it wins if both forms could match.
		if (tag.func_150297_b(PIXELS_TAG, INT_ARRAY_NBT))
			return normalizePixels(tag.func_74759_k(PIXELS_TAG));
		// A byte array holds dye ids instead of colors
		if (tag.func_150297_b(PIXELS_TAG, BYTE_ARRAY_NBT))
			return normalizePixels(tag.func_74770_j(PIXELS_TAG));

		return createBlankPixels();
	}

	/**
	 * Empty stacks are skipped, and the caller's array is normalized before it is stored, so its
	 * length and alpha bits don't matter.
	 */
	public static void setPixels(ItemStack stack, int[] pixels) {
		if (stack.func_190926_b())
			return;

		stack.func_196082_o().func_74783_a(PIXELS_TAG, normalizePixels(pixels));
	}

	/**
	 * Out-of-range coordinates are ignored. Otherwise the whole array is read, one entry is
	 * changed and the array is written back; x 3, y 2 is index 2 * 16 + 3 = 35.
	 */
	public static void setPixel(ItemStack stack, int x, int y, int colorId, int opacityPercent) {
		if (!isValidPixel(x, y))
			return;

		int[] pixels = getPixels(stack);
		int index = y * WIDTH + x;
		pixels[index] = blendDyeOver(pixels[index], colorId, opacityPercent);
		setPixels(stack, pixels);
	}

	public static int[] createBlankPixels() {
		int[] pixels = new int[PIXEL_COUNT];
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = DEFAULT_COLOR;
		return pixels;
	}

	/**
	 * Input longer than 256 entries is cut off, shorter input is padded with white, and every kept
	 * entry gets full alpha.
	 */
	public static int[] normalizePixels(int[] pixels) {
		int[] normalized = createBlankPixels();
		if (pixels == null)
			return normalized;

		int length = Math.min(pixels.length, PIXEL_COUNT);
		for (int i = 0; i < length; i++)
			normalized[i] = normalizeArgbColor(pixels[i]);

		return normalized;
	}

	/**
	 * Each byte is treated as a dye id and turned into that dye's opaque colour.
	 */
	public static int[] normalizePixels(byte[] dyePixels) {
		int[] normalized = createBlankPixels();
		if (dyePixels == null)
			return normalized;

		int length = Math.min(dyePixels.length, PIXEL_COUNT);
		for (int i = 0; i < length; i++)
			normalized[i] = getDyeArgbColor(dyePixels[i]);

		return normalized;
	}

	public static int[] createEmptyColorPixels() {
		return new int[COLOR_COUNT];
	}

	/**
	 * Always returns 16 counts, each clamped by sanitizeStoredColorPixels.
	 */
	public static int[] normalizeColorPixels(int[] colorPixels) {
		int[] normalized = createEmptyColorPixels();
		if (colorPixels == null)
			return normalized;

		int length = Math.min(colorPixels.length, COLOR_COUNT);
		for (int i = 0; i < length; i++)
			normalized[i] = sanitizeStoredColorPixels(colorPixels[i]);

		return normalized;
	}

	public static boolean isValidPixel(int x, int y) {
		return x >= 0 && x < WIDTH && y >= 0 && y < HEIGHT;
	}

	public static byte sanitizeColorId(int colorId) {
		return (byte) DyeColor.func_196056_a(colorId).func_196059_a();
	}

	public static int getDyeArgbColor(int colorId) {
		int id = DyeColor.func_196056_a(colorId).func_196059_a();
		return 0xFF000000 | DYE_COLORS[id];
	}

	/**
	 * Only the alpha byte changes, so 0x00123456 becomes 0xFF123456.
	 */
	public static int normalizeArgbColor(int argb) {
		return 0xFF000000 | (argb & 0x00FFFFFF);
	}

	/**
	 * At 100 percent the dye colour replaces the pixel. Otherwise each channel is mixed: a white
	 * pixel, with red 234, under dye 14 at 50 percent gives red (155 * 50 + 234 * 50 + 50) / 100 =
	 * 195.
	 */
	public static int blendDyeOver(int baseArgb, int colorId, int opacityPercent) {
		int sourceArgb = getDyeArgbColor(sanitizeColorId(colorId));
		int opacity = sanitizeOpacity(opacityPercent);
		if (opacity >= 100)
			return sourceArgb;

		int base = normalizeArgbColor(baseArgb);
		int inverse = 100 - opacity;
		int red = blendChannel(base, sourceArgb, 16, opacity, inverse);
		int green = blendChannel(base, sourceArgb, 8, opacity, inverse);
		int blue = blendChannel(base, sourceArgb, 0, opacity, inverse);
		return 0xFF000000 | (red << 16) | (green << 8) | blue;
	}

	/**
	 * Rounds up to the next quarter step, so 0 or less gives 25, 30 gives 50, 60 gives 75 and
	 * anything above 75 gives 100.
	 */
	public static int sanitizeOpacity(int opacityPercent) {
		if (opacityPercent <= 25)
			return 25;
		if (opacityPercent <= 50)
			return 50;
		if (opacityPercent <= 75)
			return 75;
		return 100;
	}

	/**
	 * Clamps to 0 to 512, so -5 gives 0 and 600 gives 512.
	 */
	public static int sanitizeStoredColorPixels(int pixelCount) {
		if (pixelCount <= 0)
			return 0;
		return Math.min(pixelCount, MAX_COLOR_PIXELS);
	}

	/**
	 * Searches the two lists field_70462_a and field_184439_c of the player's inventory for a
	 * matching dye.
	 */
	public static boolean playerHasDye(PlayerEntity player, int colorId) {
		if (player == null)
			return false;

		DyeColor color = DyeColor.func_196056_a(colorId);
		PlayerInventory inventory = player.field_71071_by;
		return inventoryHasDye(inventory.field_70462_a, color) || inventoryHasDye(inventory.field_184439_c, color);
	}

	public static boolean stackIsDyeColor(ItemStack stack, DyeColor color) {
		return !stack.func_190926_b() && DyeColor.getColor(stack) == color;
	}

	public static boolean stackIsDye(ItemStack stack) {
		return getDyeColor(stack) != null;
	}

	/**
	 * Null for an empty stack, otherwise whatever DyeColor.getColor returns; stackIsDye treats
	 * null as not a dye.
	 */
	public static DyeColor getDyeColor(ItemStack stack) {
		return stack.func_190926_b() ? null : DyeColor.getColor(stack);
	}

	private static boolean inventoryHasDye(NonNullList<ItemStack> inventory, DyeColor color) {
		for (ItemStack stack : inventory) {
			if (stackIsDyeColor(stack, color))
				return true;
		}
		return false;
	}

	/**
	 * Adding 50 before dividing by 100 rounds the weighted sum to the nearest integer instead of
	 * down.
	 */
	private static int blendChannel(int baseArgb, int sourceArgb, int shift, int opacity, int inverse) {
		int base = (baseArgb >> shift) & 0xFF;
		int source = (sourceArgb >> shift) & 0xFF;
		return (source * opacity + base * inverse + 50) / 100;
	}
}
