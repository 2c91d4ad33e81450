/*
 * Draws a coupler link as a thin textured line between a start and an end point that the entity
 * supplies, built from two crossed flat strips rather than a model. The visibility override and
 * the render method both ask the entity for these points and give up when either one is null.
 * Rendering turns the world-space ends into offsets from the entity's interpolated position and
 * derives two perpendicular half-width offsets. It then emits each strip through addPrismQuad,
 * which writes four vertices via addVertex. getDistanceSqToSegment lets visibility follow the
 * nearest point of the line instead of the entity's own position.
 */
package net.mcreator.asdf1234.client.renderer.entity;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.mcreator.asdf1234.entity.MinecartCouplerEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.Matrix3f;
import net.minecraft.client.renderer.Matrix4f;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.ClippingHelperImpl;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.Vec3d;

public class MinecartCouplerRenderer extends EntityRenderer<MinecartCouplerEntity.CustomEntity> {
	private static final ResourceLocation COUPLER_TEXTURE = new ResourceLocation("asdf1234", "textures/entity/coupler_line.png");
	private static final int LINE_COLOR = 255;
	/**
	 * Half of each strip's width, so each strip spans 0.125 units across.
	 */
	private static final double LINE_HALF_WIDTH = 0.0625D;
	private static final float LINE_U_MIN = 0.0F;
	private static final float LINE_V_MIN = 0.0F;
	private static final float LINE_V_MAX = 1.0F;
	/**
	 * Shared threshold for treating a length, squared length or cross product as zero. It keeps
	 * the code from dividing by or normalizing a vector that is almost zero.
	 */
	private static final double EPSILON = 1.0E-7D;

	public MinecartCouplerRenderer(EntityRendererManager renderManager) {
		super(renderManager);
		this.field_76989_e = 0.0F;
	}

	@Override
	public boolean func_225626_a_(MinecartCouplerEntity.CustomEntity entity, ClippingHelperImpl camera, double camX, double camY, double camZ) {
		Vec3d start = entity.getRenderStartPos();
		Vec3d end = entity.getRenderEndPos();
		if (start == null || end == null) {
			return false;
		}
		Vec3d cameraPos = new Vec3d(camX, camY, camZ);
		// The entity's distance check receives the squared distance to the nearest point on the
		// segment. A long line whose middle is near the camera is therefore judged by that middle,
		// not by where the entity itself sits.
		return entity.func_70112_a(getDistanceSqToSegment(cameraPos, start, end));
	}

	@Override
	public void func_225623_a_(MinecartCouplerEntity.CustomEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer,
			int packedLight) {
		// Render uses the overloads that take partialTicks, while visibility uses the ones without
		// arguments.
		Vec3d worldStart = entity.getRenderStartPos(partialTicks);
		Vec3d worldEnd = entity.getRenderEndPos(partialTicks);
		if (worldStart == null || worldEnd == null) {
			return;
		}

		// Both ends are taken relative to the entity's position blended by partialTicks, so the
		// line is expressed around the entity.
		Vec3d entityPos = interpolateEntityPos(entity, partialTicks);
		Vec3d start = worldStart.func_178788_d(entityPos);
		Vec3d end = worldEnd.func_178788_d(entityPos);
		double lineLength = start.func_72438_d(end);
		// Ends that coincide leave no direction to normalize, so nothing is drawn.
		if (lineLength <= EPSILON) {
			return;
		}

		Vec3d lineDirection = end.func_178788_d(start).func_186678_a(1.0D / lineLength);
		// Crossing the direction with a nearly parallel axis would give an almost zero vector.
		// When the line is nearly vertical (|y| above 0.98), X is used instead of Y: for (0,1,0),
		// crossing with Y gives zero, while crossing with X gives (0,0,-1).
		Vec3d referenceAxis = Math.abs(lineDirection.field_72448_b) > 0.98D ? new Vec3d(1.0D, 0.0D, 0.0D) : new Vec3d(0.0D, 1.0D, 0.0D);
		Vec3d normalA = lineDirection.func_72431_c(referenceAxis).func_72432_b().func_186678_a(LINE_HALF_WIDTH);
		// normalB is perpendicular to both the direction and normalA, so the two strips cross at a
		// right angle along the line.
		Vec3d normalB = lineDirection.func_72431_c(normalA).func_72432_b().func_186678_a(LINE_HALF_WIDTH);
		// U runs from 0 to the line length but never below 1. A 4.5-long line gets U up to 4.5,
		// while a 0.3-long line has the full 0 to 1 range squeezed onto it.
		float maxU = (float) Math.max(1.0D, lineLength);

		matrixStack.func_227860_a_();
		Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
		Matrix3f normalMatrix = matrixStack.func_227866_c_().func_227872_b_();
		IVertexBuilder vertexBuilder = buffer.getBuffer(RenderType.func_228640_c_(COUPLER_TEXTURE));

		// Each strip is a quad from start to end, offset by plus and minus one normal. The first
		// lies in the plane of the direction and normalA, the second in the plane of the direction
		// and normalB.
		addPrismQuad(matrix, normalMatrix, vertexBuilder, packedLight, start.func_178787_e(normalA), end.func_178787_e(normalA), end.func_178788_d(normalA),
				start.func_178788_d(normalA), maxU);
		addPrismQuad(matrix, normalMatrix, vertexBuilder, packedLight, start.func_178787_e(normalB), end.func_178787_e(normalB), end.func_178788_d(normalB),
				start.func_178788_d(normalB), maxU);

		matrixStack.func_227865_b_();
	}

	@Override
	public ResourceLocation func_110775_a(MinecartCouplerEntity.CustomEntity entity) {
		return COUPLER_TEXTURE;
	}

	/**
	 * Emits one quad whose lighting normal is the cross product of the edges from the first corner
	 * to the second and to the third, and skips the quad when that product is near zero. The first
	 * and fourth corners get U 0, the second and third get maxU, the first two get V 1 and the
	 * last two get V 0.
	 */
	private static void addPrismQuad(Matrix4f matrix, Matrix3f normalMatrix, IVertexBuilder builder, int packedLight, Vec3d first, Vec3d second, Vec3d third,
			Vec3d fourth, float maxU) {
		Vec3d faceNormal = second.func_178788_d(first).func_72431_c(third.func_178788_d(first));
		if (faceNormal.func_189985_c() <= EPSILON) {
			return;
		}
		Vec3d frontNormal = faceNormal.func_72432_b();
		addVertex(matrix, normalMatrix, builder, packedLight, first, 0.0F, LINE_V_MAX, frontNormal);
		addVertex(matrix, normalMatrix, builder, packedLight, second, maxU, LINE_V_MAX, frontNormal);
		addVertex(matrix, normalMatrix, builder, packedLight, third, maxU, LINE_V_MIN, frontNormal);
		addVertex(matrix, normalMatrix, builder, packedLight, fourth, 0.0F, LINE_V_MIN, frontNormal);
	}

	/**
	 * Writes one vertex with 255 in all four color channels, the given texture coordinates, the
	 * default overlay, the packed light and the normal, all transformed by the passed matrices.
	 */
	private static void addVertex(Matrix4f matrix, Matrix3f normalMatrix, IVertexBuilder builder, int packedLight, Vec3d pos, float u, float v, Vec3d normal) {
		builder.func_227888_a_(matrix, (float) pos.field_72450_a, (float) pos.field_72448_b, (float) pos.field_72449_c)
				.func_225586_a_(LINE_COLOR, LINE_COLOR, LINE_COLOR, LINE_COLOR).func_225583_a_(u, v).func_227891_b_(OverlayTexture.field_229196_a_)
				.func_227886_a_(packedLight).func_227887_a_(normalMatrix, (float) normal.field_72450_a, (float) normal.field_72448_b, (float) normal.field_72449_c)
				.func_181675_d();
	}

	/**
	 * Returns the squared distance from a point to the closest point of the segment by projecting
	 * onto it and clamping. For the segment (0,0,0) to (2,0,0) and the point (3,1,0), the dot
	 * product 6 over the squared length 4 gives 1.5. That clamps to 1, so the closest point is
	 * (2,0,0) and the result is 2.
	 */
	private static double getDistanceSqToSegment(Vec3d point, Vec3d segmentStart, Vec3d segmentEnd) {
		Vec3d segment = segmentEnd.func_178788_d(segmentStart);
		double segmentLengthSq = segment.func_189985_c();
		// A near-zero segment is treated as its start point, which also avoids dividing by zero.
		if (segmentLengthSq <= EPSILON) {
			return point.func_72436_e(segmentStart);
		}

		double progress = point.func_178788_d(segmentStart).func_72430_b(segment) / segmentLengthSq;
		progress = Math.max(0.0D, Math.min(1.0D, progress));
		Vec3d closestPoint = segmentStart.func_178787_e(segment.func_186678_a(progress));
		return point.func_72436_e(closestPoint);
	}

	/**
	 * Blends each of field_70169_q, field_70167_r and field_70166_s toward the matching current
	 * coordinate, with partialTicks clamped to 0..1. With a stored 10, a current 12 and
	 * partialTicks 0.25, x comes out as 10.5.
	 */
	private static Vec3d interpolateEntityPos(MinecartCouplerEntity.CustomEntity entity, float partialTicks) {
		double progress = Math.max(0.0D, Math.min(1.0D, partialTicks));
		double x = entity.field_70169_q + (entity.func_226277_ct_() - entity.field_70169_q) * progress;
		double y = entity.field_70167_r + (entity.func_226278_cu_() - entity.field_70167_r) * progress;
		double z = entity.field_70166_s + (entity.func_226281_cx_() - entity.field_70166_s) * progress;
		return new Vec3d(x, y, z);
	}
}
