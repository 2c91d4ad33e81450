// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

public abstract class AbstractGui {
	public static final ResourceLocation GUI_ICONS_LOCATION = new ResourceLocation("textures/gui/icons.png");
	/** What was drawn: the texture bound and x, y, width, height of each blit. */
	public static final List<Object[]> BLITS = new ArrayList<>();

	public static void blit(int x, int y, int blitOffset, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		Minecraft minecraft = Minecraft.func_71410_x();
		BLITS.add(new Object[]{minecraft == null ? null : minecraft.func_110434_K().getBoundTexture(), x, y, width, height});
	}

	public static void blit(int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		blit(x, y, 0, u, v, width, height, textureWidth, textureHeight);
	}

	/**
	 * Draws nothing here, unlike Minecraft, which fills the rectangle with the colour.
	 */
	public static void fill(int left, int top, int right, int bottom, int color) {
	}

	public void blit(int x, int y, int u, int v, int width, int height) {
	}

	public void drawCenteredString(FontRenderer font, String text, int x, int y, int color) {
		font.func_175063_a(text, x - font.func_78256_a(text) / 2, y, color);
	}

	public void drawString(FontRenderer font, String text, int x, int y, int color) {
		font.func_175063_a(text, x, y, color);
	}
}
