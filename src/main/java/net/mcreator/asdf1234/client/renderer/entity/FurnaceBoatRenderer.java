/*
 * Draws the furnace boat from FurnaceBoatModel and switches between an "on" and an "off" texture
 * depending on whether the entity reports its engine burning. The render method builds a temporary
 * transform from the yaw turn, the hurt wobble and the rocking tilt. It then draws the model into
 * a buffer keyed by the texture that func_110775_a picks. Finally it closes the transform and
 * hands the original arguments to the base renderer.
 */
package net.mcreator.asdf1234.client.renderer.entity;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.mcreator.asdf1234.client.model.FurnaceBoatModel;
import net.mcreator.asdf1234.entity.FurnaceBoatEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.Quaternion;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Vector3f;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;

public class FurnaceBoatRenderer extends EntityRenderer<FurnaceBoatEntity.CustomEntity> {
	private static final ResourceLocation TEXTURE_OFF = new ResourceLocation("asdf1234", "textures/entity/furnaceboatoff.png");
	private static final ResourceLocation TEXTURE_ON = new ResourceLocation("asdf1234", "textures/entity/furnaceboaton.png");
	private final FurnaceBoatModel model = new FurnaceBoatModel();

	public FurnaceBoatRenderer(EntityRendererManager renderManager) {
		super(renderManager);
		this.field_76989_e = 0.8F;
	}

	@Override
	public void func_225623_a_(FurnaceBoatEntity.CustomEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
		matrixStack.func_227860_a_();
		// The turn uses 180 minus the yaw, so a yaw of 30 gives 150 and a yaw of 0 gives a half
		// turn.
		matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180.0f - entityYaw));
		float hurtTime = (float) entity.func_70268_h() - partialTicks;
		float damageTaken = entity.func_70271_g() - partialTicks;
		// Clamping keeps a late frame from reversing the wobble's sign. If func_70271_g() gives
		// 0.3 and partialTicks is 0.5, the value would be -0.2; it becomes 0, so the whole wobble
		// product is zero.
		if (damageTaken < 0.0f)
			damageTaken = 0.0f;
		// The wobble rotation runs only while hurtTime is positive. Once func_70268_h() is at or
		// below partialTicks, the boat gets no tilt on this axis.
		if (hurtTime > 0.0f) {
			matrixStack.func_227863_a_(Vector3f.field_229179_b_
					.func_229187_a_(MathHelper.func_76126_a(hurtTime) * hurtTime * damageTaken / 10.0f * entity.func_70267_i()));
		}
		float rockingAngle = entity.func_203056_b(partialTicks);
		// Rocking angles no larger than 1.0E-5 in magnitude are skipped, so an almost still boat
		// gets no extra rotation.
		if (Math.abs(rockingAngle) > 1.0E-5f) {
			matrixStack.func_227863_a_(new Quaternion(new Vector3f(1.0f, 0.0f, 1.0f), rockingAngle, true));
		}
		// The texture comes through func_110775_a rather than a fixed constant, which is what lets
		// the burning state swap it from one frame to the next.
		IVertexBuilder vertexBuilder = buffer.getBuffer(RenderType.func_228640_c_(this.func_110775_a(entity)));
		this.model.func_225598_a_(matrixStack, vertexBuilder, packedLight, OverlayTexture.field_229196_a_, 1.0F, 1.0F, 1.0F, 1.0F);
		// The stack is closed before the base call, so the base renderer gets the stack without
		// the boat's rotations.
		matrixStack.func_227865_b_();
		super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
	}

	@Override
	public ResourceLocation func_110775_a(FurnaceBoatEntity.CustomEntity entity) {
		// Returns TEXTURE_ON while isEngineBurning() is true and TEXTURE_OFF otherwise.
		return entity.isEngineBurning() ? TEXTURE_ON : TEXTURE_OFF;
	}
}
