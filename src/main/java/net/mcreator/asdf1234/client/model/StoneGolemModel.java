/*
 * Poses and draws a jointed figure: the root part Golem carries torso (with two arms and Head) and
 * hip (with two legs). Each pose call resets every angle, aims the head, then adds walk and attack
 * offsets read from keyframe tables of (time, degrees) pairs, weighted and converted to radians.
 * The walk loops over a 2-unit cycle driven by limbSwing; the attack plays once over 0.5 units
 * driven by attackProgress, which func_212843_a_ stores and applyAttackAnimation reads. Render
 * draws Golem, so every part follows its parents' angles.
 */
package net.mcreator.asdf1234.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.MathHelper;

public class StoneGolemModel<T extends LivingEntity> extends EntityModel<T> {
	private static final float DEG_TO_RAD = (float) Math.PI / 180.0F;
	/**
	 * Lengths of the walk loop and the attack clip, in the time units of the keyframe tables
	 * below.
	 */
	private static final float WALK_LENGTH = 2.0F;
	private static final float ATTACK_LENGTH = 0.5F;
	private static final float DEATH_LENGTH_TICKS = 20.0F;
	private final ModelRenderer Golem;
	private final ModelRenderer torso;
	private final ModelRenderer rightarm;
	private final ModelRenderer leftarm;
	private final ModelRenderer Head;
	private final ModelRenderer hip;
	private final ModelRenderer leftleg;
	private final ModelRenderer rightleg;
	/**
	 * Last value stored by func_212843_a_; it stays until the next such call, and
	 * applyAttackAnimation treats anything below 0.0001 as no attack.
	 */
	private float attackProgress;

	public StoneGolemModel() {
		field_78090_t = 128;
		field_78089_u = 128;

		Golem = new ModelRenderer(this);
		Golem.func_78793_a(0.297F, 23.9981F, 0.0F);
		

		torso = new ModelRenderer(this);
		torso.func_78793_a(0.0F, -26.0F, 0.0F);
		Golem.func_78792_a(torso);
		torso.func_78784_a(0, 0).func_228303_a_(-11.0F, -12.0F, -7.0F, 22.0F, 12.0F, 14.0F, 0.0F, false);

		rightarm = new ModelRenderer(this);
		rightarm.func_78793_a(11.0F, -11.0F, -1.0F);
		torso.func_78792_a(rightarm);
		

		rightarm.func_78784_a(28, 26).func_228303_a_(0.0F, 0.0F, -3.0F, 6.0F, 28.0F, 8.0F, 0.0F, false);

		leftarm = new ModelRenderer(this);
		leftarm.func_78793_a(-11.0F, -11.0F, 0.0F);
		torso.func_78792_a(leftarm);
		

		leftarm.func_78784_a(0, 26).func_228303_a_(-6.0F, 0.0F, -4.0F, 6.0F, 28.0F, 8.0F, 0.0F, false);

		Head = new ModelRenderer(this);
		Head.func_78793_a(0.0F, -12.0F, 0.0F);
		torso.func_78792_a(Head);
		
		Head.func_78784_a(24, 62).func_228303_a_(-4.0F, -6.0F, -4.0F, 8.0F, 6.0F, 8.0F, 0.0F, false);

		hip = new ModelRenderer(this);
		hip.func_78793_a(0.0F, -26.0F, 0.0F);
		Golem.func_78792_a(hip);
		

		hip.func_78784_a(56, 26).func_228303_a_(-6.0F, 0.0F, -5.0F, 12.0F, 7.0F, 10.0F, 0.0F, false);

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
	public void func_212843_a_(T entityIn, float limbSwing, float limbSwingAmount, float partialTick) {
		super.func_212843_a_(entityIn, limbSwing, limbSwingAmount, partialTick);
		attackProgress = entityIn.func_70678_g(partialTick);
	}

	@Override
	public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Must come first: the walk and attack steps add with +=, so without a reset the offsets
		// of earlier frames would pile up and the limbs would drift.
		resetPose();
		// netHeadYaw and headPitch arrive in degrees and are set outright; a yaw of 90 becomes
		// about 1.571 rad.
		Head.field_78796_g = netHeadYaw * DEG_TO_RAD;
		Head.field_78795_f = headPitch * DEG_TO_RAD;
		applyWalkAnimation(limbSwing, limbSwingAmount);
		applyAttackAnimation();
		applyDeathAnimation(entity);
	}

	/**
	 * Returns every part to the base pose, Golem turned by pi about y and all else zero, without
	 * applying head, walk or attack offsets.
	 */
	public void setStatuePose() {
		resetPose();
	}

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		Golem.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	
	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}

	private void resetPose() {
		Golem.field_78795_f = 0.0F;
		Golem.field_78796_g = (float) Math.PI;
		Golem.field_78808_h = 0.0F;
		torso.field_78795_f = 0.0F;
		torso.field_78796_g = 0.0F;
		torso.field_78808_h = 0.0F;
		rightarm.field_78795_f = 0.0F;
		rightarm.field_78796_g = 0.0F;
		rightarm.field_78808_h = 0.0F;
		leftarm.field_78795_f = 0.0F;
		leftarm.field_78796_g = 0.0F;
		leftarm.field_78808_h = 0.0F;
		Head.field_78795_f = 0.0F;
		Head.field_78796_g = 0.0F;
		Head.field_78808_h = 0.0F;
		hip.field_78795_f = 0.0F;
		hip.field_78796_g = 0.0F;
		hip.field_78808_h = 0.0F;
		leftleg.field_78795_f = 0.0F;
		leftleg.field_78796_g = 0.0F;
		leftleg.field_78808_h = 0.0F;
		rightleg.field_78795_f = 0.0F;
		rightleg.field_78796_g = 0.0F;
		rightleg.field_78808_h = 0.0F;
	}

	private void applyWalkAnimation(float limbSwing, float limbSwingAmount) {
		// The clamped limbSwingAmount weights every walk offset, so a slow step gives a smaller
		// swing; below 0.0001 the method leaves the reset pose as it is.
		float walkAmount = MathHelper.func_76131_a(limbSwingAmount, 0.0F, 1.0F);
		if (walkAmount <= 0.0001F) {
			return;
		}
		// limbSwing 5 gives 5 × 0.6662 / pi ≈ 1.060. Keys at 0, 0.5, 1, 1.5 and 2 peak one way at
		// 0.5 and the other at 1.5, with arms and legs of opposite sign.
		float timeInSeconds = wrapLoopTime(limbSwing * 0.6662F / (float) Math.PI, WALK_LENGTH);
		// At time 1.060 the keys (1.0, 0) and (1.5, -5) apply, so t = 0.12 and the sway is -0.6
		// degrees before the walkAmount weight.
		Golem.field_78808_h += degrees(sampleLinearLoop(timeInSeconds, WALK_LENGTH, 0.0F, 0.0F, 0.5F, 5.0F, 1.0F, 0.0F, 1.5F, -5.0F, 2.0F, 0.0F)) * walkAmount;
		rightleg.field_78795_f += degrees(sampleLinearLoop(timeInSeconds, WALK_LENGTH, 0.0F, 0.0F, 0.5F, 15.0F, 1.0F, 0.0F, 1.5F, -15.0F, 2.0F, 0.0F)) * walkAmount;
		rightarm.field_78795_f += degrees(sampleLinearLoop(timeInSeconds, WALK_LENGTH, 0.0F, 0.0F, 0.5F, -32.0F, 1.0F, 0.0F, 1.5F, 32.0F, 2.0F, 0.0F)) * walkAmount;
		leftarm.field_78795_f += degrees(sampleLinearLoop(timeInSeconds, WALK_LENGTH, 0.0F, 0.0F, 0.5F, 32.0F, 1.0F, 0.0F, 1.5F, -32.0F, 2.0F, 0.0F)) * walkAmount;
		leftleg.field_78795_f += degrees(sampleLinearLoop(timeInSeconds, WALK_LENGTH, 0.0F, 0.0F, 0.5F, -15.0F, 1.0F, 0.0F, 1.5F, 15.0F, 2.0F, 0.0F)) * walkAmount;
		// Unlike the other tracks, torso pitch is -4.5 at both 0.5 and 1.5, so it dips twice per
		// cycle.
		torso.field_78795_f += degrees(sampleLinearLoop(timeInSeconds, WALK_LENGTH, 0.0F, 0.0F, 0.5F, -4.5F, 1.0F, 0.0F, 1.5F, -4.5F, 2.0F, 0.0F)) * walkAmount;
		torso.field_78808_h += degrees(sampleLinearLoop(timeInSeconds, WALK_LENGTH, 0.0F, 0.0F, 0.5F, 9.0F, 1.0F, 0.0F, 1.5F, -9.0F, 2.0F, 0.0F)) * walkAmount;
	}

	private void applyAttackAnimation() {
		float attackAmount = MathHelper.func_76131_a(attackProgress, 0.0F, 1.0F);
		if (attackAmount <= 0.0001F) {
			return;
		}
		// Maps 0..1 onto the 0..0.5 clip, whose keys rise to 65 degrees at 0.25 and fall to 0 at
		// 0.5: attackAmount 0.25 gives time 0.125 and 32.5 degrees per arm, and attackAmount 1
		// returns the arms to rest.
		float attackTime = attackAmount * ATTACK_LENGTH;
		rightarm.field_78795_f += degrees(sampleLinearClamp(attackTime, ATTACK_LENGTH, 0.0F, 0.0F, 0.25F, 65.0F, 0.5F, 0.0F));
		leftarm.field_78795_f += degrees(sampleLinearClamp(attackTime, ATTACK_LENGTH, 0.0F, 0.0F, 0.25F, 65.0F, 0.5F, 0.0F));
		torso.field_78795_f += degrees(sampleLinearClamp(attackTime, ATTACK_LENGTH, 0.0F, 0.0F, 0.25F, 10.0F, 0.5F, 0.0F));
	}

	private void applyDeathAnimation(T entity) {
		if (entity.field_70725_aQ > 0) {
			Golem.field_78808_h += 0.0F;
		}
	}

	/**
	 * Wraps time into [0, length) so the keys repeat instead of holding their last value; wrapping
	 * an already wrapped time leaves it unchanged.
	 */
	private static float sampleLinearLoop(float time, float length, float... timeValuePairs) {
		return sampleLinearInternal(wrapLoopTime(time, length), timeValuePairs);
	}

	/**
	 * Clamps time to [0, length], so the clip holds its end values outside that range.
	 */
	private static float sampleLinearClamp(float time, float length, float... timeValuePairs) {
		return sampleLinearInternal(MathHelper.func_76131_a(time, 0.0F, length), timeValuePairs);
	}

	/**
	 * Keys are flat (time, value) pairs in rising time order; fewer than two pairs or an odd count
	 * throws. Before the first key it returns the first value, past the last key the last value,
	 * and otherwise it blends the two neighbouring values linearly by t. A repeated time cannot
	 * divide by zero, because a pair is only reached once time is already above its earlier key.
	 */
	private static float sampleLinearInternal(float time, float... timeValuePairs) {
		if (timeValuePairs.length < 4 || (timeValuePairs.length & 1) != 0) {
			throw new IllegalArgumentException("Keyframes must be time/value pairs.");
		}
		float firstTime = timeValuePairs[0];
		float firstValue = timeValuePairs[1];
		if (time <= firstTime) {
			return firstValue;
		}
		for (int i = 2; i < timeValuePairs.length; i += 2) {
			float nextTime = timeValuePairs[i];
			float nextValue = timeValuePairs[i + 1];
			float prevTime = timeValuePairs[i - 2];
			float prevValue = timeValuePairs[i - 1];
			if (time <= nextTime) {
				float t = (time - prevTime) / (nextTime - prevTime);
				return MathHelper.func_219799_g(t, prevValue, nextValue);
			}
		}
		return timeValuePairs[timeValuePairs.length - 1];
	}

	private static float wrapLoopTime(float time, float length) {
		// Java's % keeps the sign of time, so -0.5 % 2 is -0.5, and adding length turns it into
		// 1.5.
		float wrapped = time % length;
		return wrapped < 0.0F ? wrapped + length : wrapped;
	}

	private static float degrees(float degrees) {
		return degrees * DEG_TO_RAD;
	}
}
