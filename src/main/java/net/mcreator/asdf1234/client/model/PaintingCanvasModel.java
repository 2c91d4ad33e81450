/*
 * Entity model made of one 16x16x1 box on a 64x32 texture. Its pose hook is empty, so every render
 * draws the same fixed shape.
 */
package net.mcreator.asdf1234.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class PaintingCanvasModel extends EntityModel<Entity> {

	private final ModelRenderer canvas;

	public PaintingCanvasModel() {
		// The texture size must match the image bound for this model, or UVs will stretch.
		this.field_78090_t = 64;
		this.field_78089_u = 32;

		this.canvas = new ModelRenderer(this);
		// The pivot sits at y 24 and the box reaches from -16 up to 0 relative to it, so the
		// canvas stands on the pivot and is centred on x.
		this.canvas.func_78793_a(0.0F, 24.0F, 0.0F);
		this.canvas.func_78784_a(0, 0).func_228303_a_(-8.0F, -16.0F, -1.0F, 16.0F, 16.0F, 1.0F, 0.0F, false);
	}

	/**
	 * Left empty on purpose: the canvas has no moving parts.
	 */
	@Override public void func_225597_a_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) { }

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		this.canvas.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

}
