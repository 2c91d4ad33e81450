// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer.entity.model;

import java.util.Arrays;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.HandSide;

public class BipedModel<T extends LivingEntity> extends AgeableModel<T> implements IHasArm {
	private static final float DEG_TO_RAD = (float) Math.PI / 180.0F;
	public final ModelRenderer field_78116_c;
	public final ModelRenderer field_178720_f;
	public final ModelRenderer field_78115_e;
	public final ModelRenderer bipedRightArm;
	public final ModelRenderer bipedLeftArm;
	public final ModelRenderer bipedRightLeg;
	public final ModelRenderer bipedLeftLeg;
	public boolean field_228270_o_;
	public float field_205061_a;

	public BipedModel(float modelSize) {
		field_78090_t = 64;
		field_78089_u = 64;
		field_78116_c = part(0, 0, -4.0F, -8.0F, -4.0F, 8, 8, 8, modelSize, 0.0F, 0.0F);
		field_178720_f = part(32, 0, -4.0F, -8.0F, -4.0F, 8, 8, 8, modelSize + 0.5F, 0.0F, 0.0F);
		field_78115_e = part(16, 16, -4.0F, 0.0F, -2.0F, 8, 12, 4, modelSize, 0.0F, 0.0F);
		bipedRightArm = part(40, 16, -3.0F, -2.0F, -2.0F, 4, 12, 4, modelSize, -5.0F, 2.0F);
		bipedLeftArm = part(32, 48, -1.0F, -2.0F, -2.0F, 4, 12, 4, modelSize, 5.0F, 2.0F);
		bipedRightLeg = part(0, 16, -2.0F, 0.0F, -2.0F, 4, 12, 4, modelSize, -1.9F, 12.0F);
		bipedLeftLeg = part(16, 48, -2.0F, 0.0F, -2.0F, 4, 12, 4, modelSize, 1.9F, 12.0F);
	}

	private ModelRenderer part(int u, int v, float x, float y, float z, int width, int height, int depth, float delta, float pointX, float pointY) {
		ModelRenderer part = new ModelRenderer(this);
		part.func_78784_a(u, v).func_228303_a_(x, y, z, width, height, depth, delta, false);
		part.func_78793_a(pointX, pointY, 0.0F);
		return part;
	}

	@Override
	protected Iterable<ModelRenderer> func_225602_a_() {
		return Arrays.asList(field_78116_c);
	}

	@Override
	protected Iterable<ModelRenderer> func_225600_b_() {
		return Arrays.asList(field_78115_e, bipedRightArm, bipedLeftArm, bipedRightLeg, bipedLeftLeg, field_178720_f);
	}

	@Override
	public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		field_78116_c.field_78796_g = netHeadYaw * DEG_TO_RAD;
		field_78116_c.field_78795_f = headPitch * DEG_TO_RAD;
		field_178720_f.field_78796_g = field_78116_c.field_78796_g;
		field_178720_f.field_78795_f = field_78116_c.field_78795_f;
		field_78115_e.field_78795_f = field_228270_o_ ? 0.5F : 0.0F;
	}

	@Override
	public void func_225599_a_(HandSide side, MatrixStack matrixStack) {
		(side == HandSide.LEFT ? bipedLeftArm : bipedRightArm).func_228307_a_(matrixStack);
	}
}
