// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/**
 * Every character counts as 6 wide and drawing only records the text, where the game measures each
 * glyph and renders it.
 */
public class FontRenderer {
	private static final int CHARACTER_WIDTH = 6;
	public final int field_78288_b = 9;
	private final List<String> drawnTexts = new ArrayList<>();

	public int func_78256_a(String text) {
		return text.length() * CHARACTER_WIDTH;
	}

	public int func_175063_a(String text, float x, float y, int color) {
		drawnTexts.add(text);
		return (int) x + func_78256_a(text) + 1;
	}

	public int func_211126_b(String text, float x, float y, int color) {
		drawnTexts.add(text);
		return (int) x + func_78256_a(text);
	}

	public String func_78269_a(String text, int width) {
		return text.substring(0, Math.min(text.length(), Math.max(0, width / CHARACTER_WIDTH)));
	}

	public void func_78279_b(String text, int x, int y, int wrapWidth, int color) {
		drawnTexts.add(text);
	}

	public List<String> getDrawnTexts() {
		return drawnTexts;
	}
}
