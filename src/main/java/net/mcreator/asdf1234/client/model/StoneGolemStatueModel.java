/*
 * Builds the same figure as StoneGolemModel, but in a single pose set once in the constructor. The
 * pose callback is empty, so each render draws the same shape from Golem down.
 */
package net.mcreator.asdf1234.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class StoneGolemStatueModel extends EntityModel<Entity> {
	private final ModelRenderer Golem;
	private final ModelRenderer torso;
	private final ModelRenderer rightarm;
	private final ModelRenderer leftarm;
	private final ModelRenderer Head;
	private final ModelRenderer hip;
	private final ModelRenderer cube_r1;
	private final ModelRenderer leftleg;
	private final ModelRenderer rightleg;

	public StoneGolemStatueModel() {
		field_78090_t = 128;
		field_78089_u = 128;

		Golem = new ModelRenderer(this);
		Golem.func_78793_a(0.297F, 23.9981F, 0.0F);
		// 3.1416 is about pi, the same half turn about y that StoneGolemModel.resetPose gives its
		// root.
		setRotationAngle(Golem, 0.0F, 3.1416F, 0.0F);

		torso = new ModelRenderer(this);
		torso.func_78793_a(0.0F, -26.0F, 0.0F);
		Golem.func_78792_a(torso);
		// The torso leans -0.3927 rad (about -22.5 degrees) about x; the arms, children of torso,
		// get +0.3927, so their net x angle relative to Golem is zero while they stay attached at
		// the leaning shoulders.
		setRotationAngle(torso, -0.3927F, 0.0F, 0.0F);
		torso.func_78784_a(0, 0).func_228303_a_(-11.0F, -12.0F, -7.0F, 22.0F, 12.0F, 14.0F, 0.0F, false);

		rightarm = new ModelRenderer(this);
		rightarm.func_78793_a(11.0F, -11.0F, -1.0F);
		torso.func_78792_a(rightarm);
		setRotationAngle(rightarm, 0.3927F, 0.0F, 0.0F);
		rightarm.func_78784_a(0, 26).func_228303_a_(0.0F, 0.0F, -3.0F, 6.0F, 28.0F, 8.0F, 0.0F, false);

		leftarm = new ModelRenderer(this);
		leftarm.func_78793_a(-11.0F, -11.0F, 0.0F);
		torso.func_78792_a(leftarm);
		setRotationAngle(leftarm, 0.3927F, 0.0F, 0.0F);
		leftarm.func_78784_a(28, 26).func_228303_a_(-6.0F, 0.0F, -4.0F, 6.0F, 28.0F, 8.0F, 0.0F, false);

		Head = new ModelRenderer(this);
		Head.func_78793_a(0.0F, -12.0F, 0.0F);
		torso.func_78792_a(Head);
		// Head adds -0.2618 rad (about -15 degrees) on top of the torso, about -37.5 degrees in
		// total relative to Golem.
		setRotationAngle(Head, -0.2618F, 0.0F, 0.0F);
		Head.func_78784_a(24, 62).func_228303_a_(-4.0F, -6.0F, -4.0F, 8.0F, 6.0F, 8.0F, 0.0F, false);

		hip = new ModelRenderer(this);
		hip.func_78793_a(0.0F, -26.0F, 0.0F);
		// hip has no box of its own here; its box sits on the child cube_r1, tilted -0.1309 rad
		// (about -7.5 degrees), while the legs hang from hip untilted.
		Golem.func_78792_a(hip);
		

		cube_r1 = new ModelRenderer(this);
		cube_r1.func_78793_a(1.0F, 15.0F, -6.0F);
		hip.func_78792_a(cube_r1);
		setRotationAngle(cube_r1, -0.1309F, 0.0F, 0.0F);
		cube_r1.func_78784_a(56, 26).func_228303_a_(-7.0F, -15.0F, 1.0F, 12.0F, 7.0F, 10.0F, 0.0F, false);

		leftleg = new ModelRenderer(this);
		leftleg.func_78793_a(-6.0F, 7.0F, 0.0F);
		hip.func_78792_a(leftleg);
		
		leftleg.func_78784_a(56, 43).func_228303_a_(-3.0F, 0.0F, -3.0F, 6.0F, 19.0F, 6.0F, 0.0F, false);

		rightleg = new ModelRenderer(this);
		rightleg.func_78793_a(6.0F, 7.0F, 0.0F);
		hip.func_78792_a(rightleg);
		
		rightleg.func_78784_a(0, 62).func_228303_a_(-3.0F, 0.0F, -3.0F, 6.0F, 19.0F, 6.0F, 0.0F, false);
	}

	@Override
	public void func_225597_a_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		Golem.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	
	/**
	 * Sets all three angles outright and is called only from the constructor.
	 */
	private void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
