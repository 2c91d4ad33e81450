/*
 * Builds a two-wing model from ModelRenderer parts and poses it each frame from the wearer's
 * state. The constructor creates two roots, leftWing and rightWing, hangs the flat wing pieces
 * under them and sets a resting pose; func_225600_b_ hands only those two roots to the
 * AgeableModel base. func_225597_a_ picks target angles from three cases (gliding, func_213453_ef,
 * or neither), eases the left root toward them using angles stored on the client player, and then
 * mirrors the left root onto the right one.
 */
package net.mcreator.asdf1234.client.model;

import com.google.common.collect.ImmutableList;

import elnovik.movement.GliderHandler;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.entity.model.AgeableModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.Vec3d;

public class GliderWingsModel<T extends LivingEntity> extends AgeableModel<T> {
    /**
     * The angle constants are radians: 0.2617994 is 15 degrees, 0.34906584 is 20, 1.5707964 is 90,
     * 0.6981317 is 40, 0.7853982 is 45 and 0.08726646 is 5.
     */
    private static final float DEFAULT_WING_PITCH = 0.2617994F;
    private static final float DEFAULT_WING_ROLL = 0.2617994F;
    private static final float GLIDE_WING_PITCH = 0.34906584F;
    private static final float GLIDE_WING_ROLL = 1.5707964F;
    private static final float CROUCH_WING_PITCH = 0.6981317F;
    private static final float CROUCH_WING_ROLL = 0.7853982F;
    private static final float CROUCH_WING_YAW = 0.08726646F;

    /**
     * The roots sit at x -2 and 4, symmetric about x 1, which is what lets the negated yaw and
     * roll on the right wing produce a mirror image of the left.
     */
    private static final float RIGHT_WING_X = 4.0F;
    private static final float LEFT_WING_X = -2.0F;
    private static final float WING_Z = 1.0F;

    private final ModelRenderer leftWing;
    private final ModelRenderer leftWingSurface;

    private final ModelRenderer rightWing;
    private final ModelRenderer rightWingTop;
    private final ModelRenderer rightWingSpine;
    private final ModelRenderer rightWingSurface;
    private final ModelRenderer rightWingLower;

    public GliderWingsModel() {
        this.field_78090_t = 32;
        this.field_78089_u = 32;

        this.leftWing = new ModelRenderer(this);
        this.leftWing.func_78793_a(LEFT_WING_X, 0.0F, WING_Z);
        // This resting pose is replaced on every func_225597_a_ call.
        setRotationAngle(this.leftWing, DEFAULT_WING_PITCH, 0.0F, DEFAULT_WING_ROLL);

        this.leftWingSurface = new ModelRenderer(this);
        this.leftWingSurface.func_78793_a(0.0F, 0.0F, 0.0F);
        // All five left-wing boxes live on one child at the root's origin, while the right wing
        // spreads its boxes over four children at x offsets 2, 5, 0 and 1, so a shape change must
        // be made on both sides to keep them matching.
        this.leftWing.func_78792_a(this.leftWingSurface);
        this.leftWingSurface.func_78784_a(14, 6).func_228303_a_(-2.0F, 0.0F, -1.0F, 3.0F, 0.0F, 1.0F, 0.0F, false);
        this.leftWingSurface.func_78784_a(10, 0).func_228303_a_(-2.0F, 0.0F, -1.0F, 0.0F, 13.0F, 1.0F, 0.0F, false);
        this.leftWingSurface.func_78784_a(0, 0).func_228303_a_(-2.0F, 0.0F, 0.0F, 5.0F, 7.0F, 0.0F, 0.0F, false);
        this.leftWingSurface.func_78784_a(0, 14).func_228303_a_(-2.0F, 7.0F, 0.0F, 4.0F, 3.0F, 0.0F, 0.0F, false);
        this.leftWingSurface.func_78784_a(14, 3).func_228303_a_(-2.0F, 10.0F, 0.0F, 3.0F, 3.0F, 0.0F, 0.0F, false);

        this.rightWing = new ModelRenderer(this);
        this.rightWing.func_78793_a(RIGHT_WING_X, 0.0F, WING_Z);
        // Roll is negated here for the same mirroring that func_225597_a_ applies each call.
        setRotationAngle(this.rightWing, DEFAULT_WING_PITCH, 0.0F, -DEFAULT_WING_ROLL);

        this.rightWingTop = new ModelRenderer(this);
        this.rightWingTop.func_78793_a(2.0F, 0.0F, 0.0F);
        this.rightWing.func_78792_a(this.rightWingTop);
        this.rightWingTop.func_78784_a(8, 14).func_228303_a_(-3.0F, 0.0F, -1.0F, 3.0F, 0.0F, 1.0F, 0.0F, false);
        this.rightWingTop.func_78784_a(14, 7).func_228303_a_(-3.0F, 10.0F, 0.0F, 3.0F, 3.0F, 0.0F, 0.0F, false);

        this.rightWingSpine = new ModelRenderer(this);
        this.rightWingSpine.func_78793_a(5.0F, 0.0F, 0.0F);
        this.rightWing.func_78792_a(this.rightWingSpine);
        this.rightWingSpine.func_78784_a(12, 0).func_228303_a_(-3.0F, 0.0F, -1.0F, 0.0F, 13.0F, 1.0F, 0.0F, false);

        this.rightWingSurface = new ModelRenderer(this);
        this.rightWingSurface.func_78793_a(0.0F, 0.0F, 0.0F);
        this.rightWing.func_78792_a(this.rightWingSurface);
        this.rightWingSurface.func_78784_a(0, 7).func_228303_a_(-3.0F, 0.0F, 0.0F, 5.0F, 7.0F, 0.0F, 0.0F, false);

        this.rightWingLower = new ModelRenderer(this);
        this.rightWingLower.func_78793_a(1.0F, 0.0F, 0.0F);
        this.rightWing.func_78792_a(this.rightWingLower);
        this.rightWingLower.func_78784_a(14, 0).func_228303_a_(-3.0F, 7.0F, 0.0F, 4.0F, 3.0F, 0.0F, 0.0F, false);
    }

    @Override
    protected Iterable<ModelRenderer> func_225602_a_() {
        // The first list is empty and the second holds only the two roots, so the child parts are
        // reached only through the roots they were passed to with func_78792_a.
        return ImmutableList.of();
    }

    @Override
    protected Iterable<ModelRenderer> func_225600_b_() {
        return ImmutableList.of(this.leftWing, this.rightWing);
    }

    @Override
    public void func_225597_a_(T entityIn, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Start from the resting pose; the glide branch blends away from these values and the case
        // that is neither gliding nor func_213453_ef keeps them unchanged.
        float wingPitch = DEFAULT_WING_PITCH;
        float wingRoll = DEFAULT_WING_ROLL;
        float wingYaw = 0.0F;
        float wingY = 0.0F;

        // Gliding is checked first, so a gliding player for whom func_213453_ef is also true gets
        // the glide pose.
        if (isGliding(entityIn)) {
            float glideBlend = 1.0F;
            Vec3d motion = entityIn.func_213322_ci();
            // Only a negative field_72448_b lowers the blend; zero or positive values keep
            // glideBlend at 1 and the full glide angles.
            if (motion.field_72448_b < 0.0D) {
                Vec3d normalizedMotion = motion.func_72432_b();
                // Example: a normalized component of -0.5 gives 0.5^1.5 ≈ 0.354, so glideBlend ≈
                // 0.646; a component of -1 gives a blend of 0 and falls back to the resting
                // angles.
                glideBlend = 1.0F - (float)Math.pow(-normalizedMotion.field_72448_b, 1.5D);
            }

            // Linear mix between glide and resting angles; with glideBlend 0.646, pitch ≈
            // 0.646·0.349 + 0.354·0.262 ≈ 0.318 and roll ≈ 0.646·1.571 + 0.354·0.262 ≈ 1.108.
            wingPitch = glideBlend * GLIDE_WING_PITCH + (1.0F - glideBlend) * wingPitch;
            wingRoll = glideBlend * GLIDE_WING_ROLL + (1.0F - glideBlend) * wingRoll;
        } else if (entityIn.func_213453_ef()) {
            wingPitch = CROUCH_WING_PITCH;
            wingRoll = CROUCH_WING_ROLL;
            wingYaw = CROUCH_WING_YAW;
            // This branch also lowers both wings by 3 on y; every other case leaves wingY at 0.
            wingY = 3.0F;
        }

        // Position fields are rewritten on every call, so the y shift from an earlier crouch does
        // not carry over.
        this.leftWing.field_78800_c = LEFT_WING_X;
        this.leftWing.field_78797_d = wingY;
        this.leftWing.field_78798_e = WING_Z;

        if (entityIn instanceof AbstractClientPlayerEntity) {
            AbstractClientPlayerEntity player = (AbstractClientPlayerEntity)entityIn;
            // The three player fields carry the current angles between calls, and each call moves
            // them 10% of the remaining distance to the target; e.g. roll going from 0.262 toward
            // 1.571 reaches about 0.393 after one call. The easing speed therefore depends on how
            // often this method runs.
            player.field_184835_a = (float)(player.field_184835_a + (wingPitch - player.field_184835_a) * 0.1D);
            player.field_184836_b = (float)(player.field_184836_b + (wingYaw - player.field_184836_b) * 0.1D);
            player.field_184837_c = (float)(player.field_184837_c + (wingRoll - player.field_184837_c) * 0.1D);

            this.leftWing.field_78795_f = player.field_184835_a;
            this.leftWing.field_78796_g = player.field_184836_b;
            this.leftWing.field_78808_h = player.field_184837_c;
        } else {
            // Other entities have no stored angles, so they snap straight to the target pose.
            this.leftWing.field_78795_f = wingPitch;
            this.leftWing.field_78796_g = wingYaw;
            this.leftWing.field_78808_h = wingRoll;
        }

        // Must follow the left-wing assignments, since the right wing copies y and pitch from the
        // left and negates its yaw and roll.
        this.rightWing.field_78800_c = RIGHT_WING_X;
        this.rightWing.field_78797_d = this.leftWing.field_78797_d;
        this.rightWing.field_78798_e = WING_Z;
        this.rightWing.field_78795_f = this.leftWing.field_78795_f;
        this.rightWing.field_78796_g = -this.leftWing.field_78796_g;
        this.rightWing.field_78808_h = -this.leftWing.field_78808_h;
    }

    private static boolean isGliding(LivingEntity entity) {
        // Only players can glide; the session check itself is left to GliderHandler.
        return entity instanceof PlayerEntity
                && GliderHandler.isGliderSessionActive((PlayerEntity)entity);
    }

    /**
     * Writes the pitch, yaw and roll values into the x, y and z rotation fields in that order.
     */
    private static void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
        modelRenderer.field_78795_f = x;
        modelRenderer.field_78796_g = y;
        modelRenderer.field_78808_h = z;
    }
}
