/*
 * Builds an unchanging entity model of a frame 32 units wide and 16 tall. The two uprights are
 * added directly to bone. Each horizontal bar is made on its own renderer, which is passed to
 * bone.func_78792_a, given angles through setRotationAngle, and only then gets its piece. The
 * override taking an entity and five floats is empty, and the override taking a MatrixStack calls
 * only bone, passing every argument through.
 */
package net.mcreator.asdf1234.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;

@SuppressWarnings("FieldCanBeLocal")
public class Frame2x1Model extends EntityModel<Entity> {

	private final ModelRenderer bone;
	private final ModelRenderer cube_r1;
	private final ModelRenderer cube_r2;
	private final ModelRenderer cube_r3;
	private final ModelRenderer cube_r4;

	public Frame2x1Model() {
		this.field_78090_t = 32;
		this.field_78089_u = 32;

		this.bone = new ModelRenderer(this);
		this.bone.func_78793_a(7.0F, 24.0F, 0.0F);
		// The uprights at x 16 and -15 enclose an open span from x -14 to 16, which is 30 units
		// wide.
		this.bone.func_78784_a(0, 4).func_228303_a_(16.0F, -16.0F, -1.0F, 1.0F, 16.0F, 1.0F, 0.0F, false);
		this.bone.func_78784_a(4, 4).func_228303_a_(-15.0F, -16.0F, -1.0F, 1.0F, 16.0F, 1.0F, 0.0F, false);

		this.cube_r1 = new ModelRenderer(this);
		this.cube_r1.func_78793_a(2.0F, -1.0F, 0.0F);
		this.bone.func_78792_a(cube_r1);
		// 1.5708 is about π/2 radians, and it goes only into the third of the three values.
		this.setRotationAngle(cube_r1, 0.0F, 0.0F, 1.5708F);
		this.cube_r1.func_78784_a(0, 4).func_228303_a_(0.0F, -14.0F, -1.0F, 1.0F, 14.0F, 1.0F, 0.0F, false);

		this.cube_r2 = new ModelRenderer(this);
		this.cube_r2.func_78793_a(2.0F, -16.0F, 0.0F);
		this.bone.func_78792_a(cube_r2);
		this.setRotationAngle(cube_r2, 0.0F, 0.0F, 1.5708F);
		this.cube_r2.func_78784_a(0, 4).func_228303_a_(0.0F, -14.0F, -1.0F, 1.0F, 14.0F, 1.0F, 0.0F, false);

		// Each row pairs a 14-long piece placed at x 2 with a 16-long piece placed at x -14. The
		// two lengths, 14 plus 16, add up to the 30-unit span between the uprights.
		this.cube_r3 = new ModelRenderer(this);
		this.cube_r3.func_78793_a(-14.0F, -1.0F, 0.0F);
		this.bone.func_78792_a(cube_r3);
		this.setRotationAngle(cube_r3, 0.0F, 0.0F, 1.5708F);
		this.cube_r3.func_78784_a(0, 4).func_228303_a_(0.0F, -16.0F, -1.0F, 1.0F, 16.0F, 1.0F, 0.0F, false);

		this.cube_r4 = new ModelRenderer(this);
		this.cube_r4.func_78793_a(-14.0F, -16.0F, 0.0F);
		this.bone.func_78792_a(cube_r4);
		this.setRotationAngle(cube_r4, 0.0F, 0.0F, 1.5708F);
		this.cube_r4.func_78784_a(0, 4).func_228303_a_(0.0F, -16.0F, -1.0F, 1.0F, 16.0F, 1.0F, 0.0F, false);
	}

	@Override public void func_225597_a_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) { }

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		this.bone.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	/**
	 * Copies the three values unchanged into the renderer's three fields; the unary plus does not
	 * alter them.
	 */
	private void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = +x;
		modelRenderer.field_78796_g = +y;
		modelRenderer.field_78808_h = +z;
	}

}
