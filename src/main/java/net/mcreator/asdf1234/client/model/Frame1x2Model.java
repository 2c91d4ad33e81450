/*
 * Builds an unchanging entity model of a frame 32 units tall and 16 wide, with all six pieces on
 * the single renderer bone. The override taking an entity and five floats does nothing, and the
 * override taking a MatrixStack hands every argument straight to bone.
 */
package net.mcreator.asdf1234.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;

@SuppressWarnings("FieldCanBeLocal")
public class Frame1x2Model extends EntityModel<Entity> {

	private final ModelRenderer bone;

	public Frame1x2Model() {
		this.field_78090_t = 32;
		this.field_78089_u = 32;

		this.bone = new ModelRenderer(this);
		this.bone.func_78793_a(7.0F, 24.0F, 0.0F);
		// Each side is two 16-tall uprights stacked at y -32 and -16, together covering -32 to 0.
		// The upper pair passes 0,4 to func_78784_a and the lower pair passes 4,4.
		this.bone.func_78784_a(0, 4).func_228303_a_(-15.0F, -32.0F, -1.0F, 1.0F, 16.0F, 1.0F, 0.0F, false);
		this.bone.func_78784_a(0, 4).func_228303_a_(0.0F, -32.0F, -1.0F, 1.0F, 16.0F, 1.0F, 0.0F, false);
		this.bone.func_78784_a(4, 4).func_228303_a_(-15.0F, -16.0F, -1.0F, 1.0F, 16.0F, 1.0F, 0.0F, false);
		this.bone.func_78784_a(4, 4).func_228303_a_(0.0F, -16.0F, -1.0F, 1.0F, 16.0F, 1.0F, 0.0F, false);
		// The cross bars sit at y -1 and -32, the bottom and top rows of the 32-tall span.
		this.bone.func_78784_a(0, 0).func_228303_a_(-14.0F, -1.0F, -1.0F, 14.0F, 1.0F, 1.0F, 0.0F, false);
		this.bone.func_78784_a(0, 2).func_228303_a_(-14.0F, -32.0F, -1.0F, 14.0F, 1.0F, 1.0F, 0.0F, false);
	}

	@Override public void func_225597_a_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) { }

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		this.bone.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

}
