/*
 * Builds a fixed model from a root part, frame, and three child parts, each rotated once in the
 * constructor. The pose callback is empty, so nothing moves after construction and every render
 * draws the same geometry from frame downward.
 */
package net.mcreator.asdf1234.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class PaintingStationModel extends EntityModel<Entity> {
	private final ModelRenderer frame;
	private final ModelRenderer cubeR1;
	private final ModelRenderer cubeR2;
	private final ModelRenderer cubeR3;

	public PaintingStationModel() {
		field_78090_t = 64;
		field_78089_u = 64;

		// frame holds two boxes of its own and is the only part the render method draws directly,
		// so each child must be passed to frame.func_78792_a to appear at all.
		frame = new ModelRenderer(this);
		frame.func_78793_a(0.0F, 24.0F, 0.0F);
		frame.func_78784_a(0, 0).func_228303_a_(4.0F, -11.0F, -8.0F, 2.0F, 2.0F, 16.0F, 0.0F, false);
		frame.func_78784_a(16, 18).func_228303_a_(-1.0F, -25.0F, -5.0F, 2.0F, 2.0F, 10.0F, 0.0F, false);

		cubeR1 = new ModelRenderer(this);
		cubeR1.func_78793_a(-7.0F, 0.0F, 0.0F);
		frame.func_78792_a(cubeR1);
		// 0.2618 rad is about 15 degrees about z; cubeR2 and cubeR3 below take the opposite z
		// tilt.
		setRotationAngle(cubeR1, 0.0F, 0.0F, 0.2618F);
		cubeR1.func_78784_a(16, 30).func_228303_a_(-1.0F, -25.0F, -1.0F, 2.0F, 25.0F, 2.0F, 0.0F, false);

		cubeR2 = new ModelRenderer(this);
		cubeR2.func_78793_a(7.0F, 0.0F, 7.0F);
		frame.func_78792_a(cubeR2);
		// 0.0873 rad is about 5 degrees about x, with opposite signs on cubeR2 and cubeR3, so
		// those two parts lean apart front and back.
		setRotationAngle(cubeR2, 0.0873F, 0.0F, -0.2618F);
		cubeR2.func_78784_a(8, 18).func_228303_a_(-1.0F, -32.0F, -1.0F, 2.0F, 32.0F, 2.0F, 0.0F, false);

		cubeR3 = new ModelRenderer(this);
		cubeR3.func_78793_a(7.0F, 0.0F, -7.0F);
		frame.func_78792_a(cubeR3);
		setRotationAngle(cubeR3, -0.0873F, 0.0F, -0.2618F);
		cubeR3.func_78784_a(0, 18).func_228303_a_(-1.0F, -32.0F, -1.0F, 2.0F, 32.0F, 2.0F, 0.0F, false);
	}

	@Override
	public void func_225597_a_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		frame.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	/**
	 * Overwrites all three angles rather than adding to them, so a later call replaces any earlier
	 * rotation of that part.
	 */
	private static void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
