// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.Matrix3f;
import net.minecraft.client.renderer.Matrix4f;
import net.minecraft.client.renderer.Vector3f;
import net.minecraft.client.renderer.Vector4f;

public interface IVertexBuilder {
	IVertexBuilder func_225582_a_(double x, double y, double z);

	IVertexBuilder func_225586_a_(int red, int green, int blue, int alpha);

	IVertexBuilder func_225583_a_(float u, float v);

	IVertexBuilder func_225585_a_(int u, int v);

	IVertexBuilder func_225587_b_(int u, int v);

	IVertexBuilder func_225584_a_(float x, float y, float z);

	void func_181675_d();

	default IVertexBuilder func_227885_a_(float red, float green, float blue, float alpha) {
		return func_225586_a_((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
	}

	default IVertexBuilder func_227886_a_(int lightmap) {
		return func_225587_b_(lightmap & 65535, lightmap >> 16 & 65535);
	}

	default IVertexBuilder func_227891_b_(int overlay) {
		return func_225585_a_(overlay & 65535, overlay >> 16 & 65535);
	}

	default IVertexBuilder func_227888_a_(Matrix4f matrix, float x, float y, float z) {
		Vector4f position = new Vector4f(x, y, z, 1.0F);
		position.func_229372_a_(matrix);
		return func_225582_a_(position.func_195910_a(), position.func_195913_b(), position.func_195914_c());
	}

	default IVertexBuilder func_227887_a_(Matrix3f matrix, float x, float y, float z) {
		Vector3f normal = new Vector3f(x, y, z);
		normal.func_229188_a_(matrix);
		return func_225584_a_(normal.func_195899_a(), normal.func_195900_b(), normal.func_195902_c());
	}

	default void func_225588_a_(float x, float y, float z, float red, float green, float blue, float alpha, float u, float v, int overlay, int lightmap,
			float normalX, float normalY, float normalZ) {
		func_225582_a_(x, y, z);
		func_227885_a_(red, green, blue, alpha);
		func_225583_a_(u, v);
		func_227891_b_(overlay);
		func_227886_a_(lightmap);
		func_225584_a_(normalX, normalY, normalZ);
		func_181675_d();
	}
}
