// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

/** Draws nothing; keeps the fog end it was given. */
public class RenderSystem {
	private static float fogEnd;

	public static void fogStart(float start) {
	}

	/**
	 * The game's RenderSystem checks that it runs on the render thread and passes the value to
	 * OpenGL; this stub does neither and only stores the value.
	 */
	public static void fogEnd(float end) {
		fogEnd = end;
	}

	public static void fogMode(GlStateManager.FogMode mode) {
	}

	public static float getFogEnd() {
		return fogEnd;
	}

	public static void matrixMode(int mode) {
	}

	public static void pushMatrix() {
	}

	public static void loadIdentity() {
	}

	public static void translatef(float x, float y, float z) {
	}

	public static void scalef(float x, float y, float z) {
	}

	public static void color4f(float red, float green, float blue, float alpha) {
	}

	public static void enableAlphaTest() {
	}

	public static void enableBlend() {
	}

	public static void disableBlend() {
	}

	public static void popMatrix() {
	}

	public static void enableDepthTest() {
	}

	public static void disableDepthTest() {
	}

	public static void enableRescaleNormal() {
	}

	public static void disableRescaleNormal() {
	}

	public static void defaultAlphaFunc() {
	}

	public static void disableAlphaTest() {
	}

	public static void blendFunc(GlStateManager.SourceFactor source, GlStateManager.DestFactor dest) {
	}
}
