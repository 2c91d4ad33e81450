/*
 * Builds, poses and draws a boxy figure with a torso, two legs, two arms, a head and a backpack.
 * Each other part is handed to torso through func_78792_a, and func_225598_a_ draws only torso.
 * func_212843_a_ stores the attack progress for the given partial tick in attackProgress.
 * func_225597_a_ then rebuilds the pose: it resets every part, aims the head, layers a looping
 * walk cycle scaled by limbSwingAmount, and adds keyframed attack rotations last. The keyframes
 * are sampled by small linear helpers.
 */
package net.mcreator.asdf1234.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.mcreator.asdf1234.entity.TraderEntity;
import net.minecraft.client.renderer.Vector3f;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.entity.model.IHasArm;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.HandSide;
import net.minecraft.util.math.MathHelper;

public class TraderModel<T extends LivingEntity> extends EntityModel<T> implements IHasArm {
	private static final float DEG_TO_RAD = (float)Math.PI / 180F;
	/**
	 * The torso rests a quarter turn about Y, so the head pitch, leg swing and arm swing further
	 * down are written on the Z angle rather than X.
	 */
	private static final float ROOT_Y_ROTATION = (float)Math.PI / 2F;
	private static final float HEAD_BOB_DEGREES = 2.5F;
	private static final float LIMB_SWING_DEGREES = 25.0F;
	private static final float BACKPACK_BOB_AMOUNT = 0.5F;
	/**
	 * Attack progress in 0..1 is scaled by this value to give the time used by the attack
	 * keyframes below. Every attack curve returns to zero at 3/8, so the pose is at rest over the
	 * last stretch.
	 */
	private static final float ATTACK_ANIMATION_LENGTH_SECONDS = 0.4167F;
	private static final float ATTACK_TORSO_TWIST_DEGREES = 5.0F;
	private static final float ATTACK_ARM_X_DEGREES = -40.0F;
	private static final float ATTACK_ARM_Z_DEGREES = -77.5F;
	private final ModelRenderer torso;
	private final ModelRenderer rightLeg;
	private final ModelRenderer leftLeg;
	private final ModelRenderer rightArm;
	private final ModelRenderer leftArm;
	private final ModelRenderer head;
	private final ModelRenderer backpack;
	/**
	 * Written by func_212843_a_ and read by applyAttackAnimation. The attack pose uses whatever
	 * value the most recent func_212843_a_ call left here.
	 */
	private float attackProgress;

	public TraderModel() {

		field_78090_t = 128;
		field_78089_u = 128;

		torso = new ModelRenderer(this);
		torso.func_78793_a(0.0F, 24.0F, 0.0F);
		torso.func_78784_a(0, 40).func_228303_a_(-2.0F, -16.0F, -4.0F, 4.0F, 8.0F, 8.0F, 0.0F, false);

		rightLeg = new ModelRenderer(this);
		rightLeg.func_78793_a(0.0F, -8.0F, -2.0F);
		torso.func_78792_a(rightLeg);
		rightLeg.func_78784_a(48, 32).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 8.0F, 4.0F, 0.0F, false);

		leftLeg = new ModelRenderer(this);
		leftLeg.func_78793_a(0.0F, -8.0F, 2.0F);
		torso.func_78792_a(leftLeg);
		leftLeg.func_78784_a(48, 44).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 8.0F, 4.0F, 0.0F, false);

		rightArm = new ModelRenderer(this);
		rightArm.func_78793_a(0.0F, -14.0F, -4.0F);
		torso.func_78792_a(rightArm);
		rightArm.func_78784_a(48, 0).func_228303_a_(-2.0F, -2.0F, -4.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		leftArm = new ModelRenderer(this);
		leftArm.func_78793_a(0.0F, -16.0F, 4.0F);
		torso.func_78792_a(leftArm);
		leftArm.func_78784_a(48, 16).func_228303_a_(-2.0F, 0.0F, 0.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		head = new ModelRenderer(this);
		head.func_78793_a(0.0F, -16.0F, 0.0F);
		torso.func_78792_a(head);
		head.func_78784_a(24, 40).func_228303_a_(-2.0F, -6.0F, -3.0F, 6.0F, 6.0F, 6.0F, 0.0F, false);

		backpack = new ModelRenderer(this);
		backpack.func_78793_a(-2.0F, -11.0F, 0.0F);
		torso.func_78792_a(backpack);
		backpack.func_78784_a(29, 73).func_228303_a_(-10.0F, -20.0F, -7.0F, 10.0F, 10.0F, 14.0F, 0.0F, false);
		backpack.func_78784_a(71, 1).func_228303_a_(-10.0F, -10.0F, -8.0F, 10.0F, 10.0F, 16.0F, 0.0F, false);
		backpack.func_78784_a(0, 103).func_228303_a_(-6.0F, 0.0F, -6.0F, 6.0F, 6.0F, 12.0F, 0.0F, false);
	}

	@Override
	public void func_212843_a_(T entityIn, float limbSwing, float limbSwingAmount, float partialTick) {
		super.func_212843_a_(entityIn, limbSwing, limbSwingAmount, partialTick);
		// The trader entity supplies its own attack progress. Any other LivingEntity falls back to
		// func_70678_g for the same partial tick.
		if (entityIn instanceof TraderEntity.CustomEntity) {
			attackProgress = ((TraderEntity.CustomEntity)entityIn).getAttackAnimationProgress(partialTick);
		} else {
			attackProgress = entityIn.func_70678_g(partialTick);
		}
	}

	@Override
	public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// The walk and attack steps add to angles with +=. Without this reset, rotations would
		// pile up from one frame to the next.
		resetPose();
		// The root is turned 90 degrees, so head pitch is applied on the Z axis
		head.field_78796_g = netHeadYaw * DEG_TO_RAD;
		head.field_78808_h = -headPitch * DEG_TO_RAD;
		// Near-zero movement skips the walk cycle entirely, leaving the limbs at rest.
		float walkBlend = MathHelper.func_76131_a(limbSwingAmount, 0.0F, 1.0F);
		if (walkBlend > 1.0E-4F) {
			applyWalkAnimation(limbSwing, walkBlend);
		}
		// Applied after the walk, so the right arm's attack Z rotation adds to its walk swing
		// instead of replacing it.
		applyAttackAnimation();
	}

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		torso.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	@Override
	public void func_225599_a_(HandSide side, MatrixStack matrixStack) {
		// The torso's transform is applied before the arm's, matching the part chain, and the
		// fixed -90 degree turn comes after both.
		torso.func_228307_a_(matrixStack);
		getArm(side).func_228307_a_(matrixStack);
		matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(-90.0F));
	}

	/**
	 * Sets all three angles outright, unlike the animation steps, which add to them.
	 */
	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}

	private void resetPose() {
		torso.field_78795_f = 0.0F;
		torso.field_78796_g = ROOT_Y_ROTATION;
		torso.field_78808_h = 0.0F;
		rightLeg.field_78795_f = 0.0F;
		rightLeg.field_78796_g = 0.0F;
		rightLeg.field_78808_h = 0.0F;
		leftLeg.field_78795_f = 0.0F;
		leftLeg.field_78796_g = 0.0F;
		leftLeg.field_78808_h = 0.0F;
		rightArm.field_78795_f = 0.0F;
		rightArm.field_78796_g = 0.0F;
		rightArm.field_78808_h = 0.0F;
		leftArm.field_78795_f = 0.0F;
		leftArm.field_78796_g = 0.0F;
		leftArm.field_78808_h = 0.0F;
		head.field_78795_f = 0.0F;
		head.field_78796_g = 0.0F;
		head.field_78808_h = 0.0F;
		backpack.field_78795_f = 0.0F;
		backpack.field_78796_g = 0.0F;
		backpack.field_78808_h = 0.0F;
		// The walk overwrites the backpack's Y offset, so all three offsets go back to the -2,
		// -11, 0 set in the constructor.
		backpack.field_78800_c = -2.0F;
		backpack.field_78797_d = -11.0F;
		backpack.field_78798_e = 0.0F;
	}

	private void applyAttackAnimation() {
		float clampedAttack = MathHelper.func_76131_a(attackProgress, 0.0F, 1.0F);
		// With no attack in progress the sampling is skipped, and the pose keeps only the head and
		// walk changes.
		if (clampedAttack <= 1.0E-4F) {
			return;
		}
		// Example: progress 0.5 gives time 0.20835, which lies between the keys at 0.125 and 0.25
		// with segment progress 0.6668. The torso twist is then 5 + 0.6668 × (−10) ≈ −1.67
		// degrees, and arm X is −40 + 0.6668 × 40 ≈ −13.3 degrees.
		float attackTime = clampedAttack * ATTACK_ANIMATION_LENGTH_SECONDS;
		torso.field_78796_g += degrees(sampleLinearClamp(attackTime, 0.0F, 0.0F, 1.0F / 8.0F, ATTACK_TORSO_TWIST_DEGREES, 2.0F / 8.0F, -5.0F, 3.0F / 8.0F, 0.0F, ATTACK_ANIMATION_LENGTH_SECONDS, 0.0F));
		rightArm.field_78795_f += degrees(sampleLinearClamp(attackTime, 0.0F, 0.0F, 1.0F / 8.0F, ATTACK_ARM_X_DEGREES, 2.0F / 8.0F, 0.0F, 3.0F / 8.0F, 0.0F, ATTACK_ANIMATION_LENGTH_SECONDS, 0.0F));
		rightArm.field_78808_h += degrees(sampleLinearClamp(attackTime, 0.0F, 0.0F, 1.0F / 8.0F, ATTACK_ARM_Z_DEGREES, 2.0F / 8.0F, -75.0F, 3.0F / 8.0F, 0.0F, ATTACK_ANIMATION_LENGTH_SECONDS, 0.0F));
	}

	private void applyWalkAnimation(float limbSwing, float walkBlend) {
		// limbSwing is scaled to cycles and wrapped into [0, 1). Example: limbSwing 2.358 × 0.6662
		// / 2π ≈ 0.25, the quarter key. There the left leg and right arm sit at +25 degrees and
		// the right leg and left arm at −25 degrees. The opposite limbs swing against each other.
		float walkTime = wrapLoopTime(limbSwing * 0.6662F / ((float)Math.PI * 2F), 1.0F);
		leftLeg.field_78808_h += degrees(sampleLinearLoop(walkTime, 1.0F,
				0.0F, 0.0F,
				0.25F, LIMB_SWING_DEGREES,
				0.5F, 0.0F,
				0.75F, -LIMB_SWING_DEGREES,
				1.0F, 0.0F)) * walkBlend;
		rightLeg.field_78808_h += degrees(sampleLinearLoop(walkTime, 1.0F,
				0.0F, 0.0F,
				0.25F, -LIMB_SWING_DEGREES,
				0.5F, 0.0F,
				0.75F, LIMB_SWING_DEGREES,
				1.0F, 0.0F)) * walkBlend;
		leftArm.field_78808_h += degrees(sampleLinearLoop(walkTime, 1.0F,
				0.0F, 0.0F,
				0.25F, -LIMB_SWING_DEGREES,
				0.5F, 0.0F,
				0.75F, LIMB_SWING_DEGREES,
				1.0F, 0.0F)) * walkBlend;
		rightArm.field_78808_h += degrees(sampleLinearLoop(walkTime, 1.0F,
				0.0F, 0.0F,
				0.25F, LIMB_SWING_DEGREES,
				0.5F, 0.0F,
				0.75F, -LIMB_SWING_DEGREES,
				1.0F, 0.0F)) * walkBlend;
		// The Y offset is assigned rather than added. The bob peaks at both the quarter and
		// three-quarter keys, so the backpack rises twice per stride.
		backpack.field_78797_d = -11.0F + sampleLinearLoop(walkTime, 1.0F,
				0.0F, 0.0F,
				0.25F, BACKPACK_BOB_AMOUNT,
				0.5F, 0.0F,
				0.75F, BACKPACK_BOB_AMOUNT,
				1.0F, 0.0F) * walkBlend;
	}

	// Linear interpolation over keyframes given as alternating time/value pairs, clamped at both ends
	private static float sampleLinearClamp(float time, float... timeValuePairs) {
		// Keys must come as at least two time/value pairs, with times ascending. Anything shorter
		// or of odd length throws.
		if (timeValuePairs.length < 4 || (timeValuePairs.length & 1) != 0) {
			throw new IllegalArgumentException("Keyframes must be time/value pairs.");
		}
		float firstTime = timeValuePairs[0];
		float firstValue = timeValuePairs[1];
		if (time <= firstTime) {
			return firstValue;
		}
		for (int index = 2; index < timeValuePairs.length; index += 2) {
			float nextTime = timeValuePairs[index];
			float nextValue = timeValuePairs[index + 1];
			float previousTime = timeValuePairs[index - 2];
			float previousValue = timeValuePairs[index - 1];
			// Reaching this test means time is already past previousTime. A repeated time
			// therefore fails the test and is skipped, so the division never sees a zero span.
			if (time <= nextTime) {
				float segmentProgress = (time - previousTime) / (nextTime - previousTime);
				return MathHelper.func_219799_g(segmentProgress, previousValue, nextValue);
			}
		}
		// Times after the last key hold the last value.
		return timeValuePairs[timeValuePairs.length - 1];
	}

	private static float sampleLinearLoop(float time, float length, float... timeValuePairs) {
		// Wraps again before sampling. The walk times passed in are already wrapped, so for them
		// this changes nothing.
		return sampleLinearClamp(wrapLoopTime(time, length), timeValuePairs);
	}

	private static float wrapLoopTime(float time, float length) {
		// Java's % keeps the sign of the dividend, hence the shift: −0.25 % 1 = −0.25, which
		// becomes 0.75.
		float wrapped = time % length;
		return wrapped < 0.0F ? wrapped + length : wrapped;
	}

	private static float degrees(float degrees) {
		return degrees * DEG_TO_RAD;
	}

	private ModelRenderer getArm(HandSide side) {
		return side == HandSide.LEFT ? this.leftArm : this.rightArm;
	}
}
