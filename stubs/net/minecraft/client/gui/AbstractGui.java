// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui;

public abstract class AbstractGui {
	public static void fill(int left, int top, int right, int bottom, int color) {
	}

	public static void blit(int x, int y, int blitOffset, float u, float v, int width, int height, int textureHeight, int textureWidth) {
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
