/*
 * Draws a client-side preview line from the player's hand to a minecart chosen by the server.
 * showPreview and clearPreview each send a PreviewSyncMessage to one player. Its handler stores
 * the minecart id in the static previewMinecartEntityId on the client's main thread. Each client
 * tick clears that id once the world, player or minecart is gone. Each frame while a coupler is
 * held, two crossed textured quads are drawn between the hand and the point CouplerMath gives on
 * the minecart. An id of -1 means no preview.
 */
package elnovik.minecart;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.function.Supplier;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.item.CouplerItem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.Matrix3f;
import net.minecraft.client.renderer.Matrix4f;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Vector3f;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.minecart.AbstractMinecartEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.HandSide;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

@Asdf1234ModElements.ModElement.Tag
public class CouplerPreviewHandler extends Asdf1234ModElements.ModElement {
	public CouplerPreviewHandler(Asdf1234ModElements instance) {
		super(instance, 852);
	}

	/**
	 * Binds the encoder, decoding constructor and handler; this must run before showPreview or
	 * clearPreview send anything.
	 */
	@Override
	public void init(FMLCommonSetupEvent event) {
		elements.addNetworkMessage(PreviewSyncMessage.class, PreviewSyncMessage::buffer, PreviewSyncMessage::new,
				PreviewSyncMessage::handler);
	}

	/**
	 * Targets only serverPlayer, so other clients keep their own preview state.
	 */
	public static void showPreview(ServerPlayerEntity serverPlayer, int entityId) {
		Asdf1234Mod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new PreviewSyncMessage(entityId));
	}

	public static void clearPreview(ServerPlayerEntity serverPlayer) {
		Asdf1234Mod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new PreviewSyncMessage());
	}

	/**
	 * Carries an active flag and, only when active, a minecart id; an inactive message decodes
	 * with id -1.
	 */
	public static class PreviewSyncMessage {
		private final boolean active;
		private final int minecartEntityId;

		public PreviewSyncMessage() {
			this.active = false;
			this.minecartEntityId = -1;
		}

		public PreviewSyncMessage(int minecartEntityId) {
			this.active = true;
			this.minecartEntityId = minecartEntityId;
		}

		public PreviewSyncMessage(PacketBuffer buffer) {
			this.active = buffer.readBoolean();
			// The id is read only under the same flag that buffer writes it under, keeping both
			// sides aligned.
			this.minecartEntityId = this.active ? buffer.func_150792_a() : -1;
		}

		public static void buffer(PreviewSyncMessage message, PacketBuffer buffer) {
			buffer.writeBoolean(message.active);
			if (message.active)
				buffer.func_150787_b(message.minecartEntityId);
		}

		public static void handler(PreviewSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			// The store is queued onto the main thread, where the tick and render handlers read
			// the same static field; the reception-side check keeps the client code off a server.
			context.enqueueWork(() -> {
				if (context.getDirection().getReceptionSide().isClient()) {
					ClientEvents.setPreviewMinecartId(message.active ? message.minecartEntityId : -1);
				}
			});
			context.setPacketHandled(true);
		}
	}

	@OnlyIn(Dist.CLIENT)
	@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
	public static final class ClientEvents {
		/**
		 * ROPE_COLOR fills all four colour channels at 255, leaving the texture untinted;
		 * ROPE_HALF_WIDTH of 0.0625 makes each quad 0.125 blocks wide.
		 */
		private static final ResourceLocation COUPLER_TEXTURE = new ResourceLocation("asdf1234", "textures/entity/coupler_line.png");
		private static final int ROPE_COLOR = 255;
		private static final double ROPE_HALF_WIDTH = 0.0625D;
		private static final float ROPE_U_MIN = 0.0F;
		private static final float ROPE_V_MIN = 0.0F;
		private static final float ROPE_V_MAX = 1.0F;
		/**
		 * Threshold on squared lengths below which a cross product counts as zero.
		 */
		private static final double EPSILON = 1.0E-7D;
		private static int previewMinecartEntityId = -1;

		private ClientEvents() {
		}

		private static void setPreviewMinecartId(int entityId) {
			previewMinecartEntityId = entityId;
		}

		@SubscribeEvent
		public static void onClientTick(TickEvent.ClientTickEvent event) {
			if (event.phase != TickEvent.Phase.END)
				return;

			Minecraft minecraft = Minecraft.func_71410_x();
			// Leaving a world drops the preview, so a stale id is not looked up in the next world.
			if (minecraft.field_71439_g == null || minecraft.field_71441_e == null) {
				previewMinecartEntityId = -1;
				return;
			}

			if (previewMinecartEntityId < 0)
				return;

			Entity entity = minecraft.field_71441_e.func_73045_a(previewMinecartEntityId);
			// Covers a missing entity, a non-minecart under that id, or one failing func_70089_S.
			if (!(entity instanceof AbstractMinecartEntity) || !entity.func_70089_S())
				previewMinecartEntityId = -1;
		}

		@SubscribeEvent
		public static void onRenderWorldLast(RenderWorldLastEvent renderEvent) {
			Minecraft minecraft = Minecraft.func_71410_x();
			AbstractClientPlayerEntity player = minecraft.field_71439_g;
			// Nothing is drawn without an id or a held coupler; the id is kept while the item is
			// not held.
			if (player == null || player.field_70170_p == null || previewMinecartEntityId < 0 || !isHoldingCoupler(player))
				return;

			Entity entity = player.field_70170_p.func_73045_a(previewMinecartEntityId);
			if (!(entity instanceof AbstractMinecartEntity) || !entity.func_70089_S()) {
				previewMinecartEntityId = -1;
				return;
			}

			AbstractMinecartEntity minecartEntity = (AbstractMinecartEntity) entity;
			ActiveRenderInfo cameraInfo = minecraft.field_71460_t.func_215316_n();
			Vec3d start = getPreviewHoldPos(cameraInfo, player, renderEvent.getPartialTicks());
			Vec3d end = CouplerMath.getPreviewEdgeCouplerPos(minecartEntity, start, renderEvent.getPartialTicks());
			Vec3d diff = start.func_178788_d(end);
			double length = diff.func_72433_c();
			// Lines under 1.0E-6 or over 4.000001 blocks are skipped: a minecart 5 blocks from the
			// hand gets no line, though the id stays set.
			if (length <= 1.0E-6D || length > 4.000001D) {
				return;
			}

			Vec3d forward = diff.func_186678_a(1.0D / length);
			// When forward is nearly vertical (|y| above 0.98) the x axis replaces y as helper, so
			// the cross product below does not collapse to zero.
			Vec3d helper = Math.abs(forward.field_72448_b) > 0.98D ? new Vec3d(1.0D, 0.0D, 0.0D) : new Vec3d(0.0D, 1.0D, 0.0D);
			Vec3d side = forward.func_72431_c(helper).func_72432_b().func_186678_a(ROPE_HALF_WIDTH);
			// side and up are perpendicular to forward and to each other, each 0.0625 long, giving
			// the two crossed faces.
			Vec3d up = forward.func_72431_c(side).func_72432_b().func_186678_a(ROPE_HALF_WIDTH);
			Vec3d cameraPos = cameraInfo.func_216785_c();
			// Points become camera-relative; the line runs from the minecart point to the hand,
			// and each light is sampled at its own end.
			Vec3d lineStart = end.func_178788_d(cameraPos);
			Vec3d lineEnd = start.func_178788_d(cameraPos);
			// u spans the length in blocks, at least 1: a 3-block line runs u from 0 to 3, a
			// 0.5-block line from 0 to 1.
			float maxU = (float) Math.max(1.0D, length);
			int startLight = getPackedLight(player, end);
			int endLight = getPackedLight(player, start);

			MatrixStack matrixStack = renderEvent.getMatrixStack();
			matrixStack.func_227860_a_();
			Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
			Matrix3f normalMatrix = matrixStack.func_227866_c_().func_227872_b_();
			IRenderTypeBuffer.Impl renderTypeBuffer = minecraft.func_228019_au_().func_228487_b_();
			IVertexBuilder builder = renderTypeBuffer.getBuffer(RenderType.func_228640_c_(COUPLER_TEXTURE));

			addPrismQuad(matrix, normalMatrix, builder, startLight, endLight, lineStart.func_178787_e(side), lineEnd.func_178787_e(side),
					lineEnd.func_178788_d(side), lineStart.func_178788_d(side), maxU);
			addPrismQuad(matrix, normalMatrix, builder, startLight, endLight, lineStart.func_178787_e(up), lineEnd.func_178787_e(up),
					lineEnd.func_178788_d(up), lineStart.func_178788_d(up), maxU);

			// Flushes the vertices written above before the pose pushed earlier is popped.
			renderTypeBuffer.func_228461_a_();
			matrixStack.func_227865_b_();
		}

		private static boolean isHoldingCoupler(AbstractClientPlayerEntity player) {
			return CouplerItem.isCouplerItem(player.func_184614_ca());
		}

		/**
		 * Emits one quad with corners startA, endA, endB, startB. Its normal is the cross product
		 * of two edges from startA; a quad whose squared normal is at or below EPSILON is dropped.
		 * Start corners take startLight and u 0, end corners endLight and maxU; the A edge gets v
		 * 1, the B edge v 0.
		 */
		private static void addPrismQuad(Matrix4f matrix, Matrix3f normalMatrix, IVertexBuilder builder, int startLight, int endLight, Vec3d startA,
				Vec3d endA, Vec3d endB, Vec3d startB, float maxU) {
			Vec3d normal = endA.func_178788_d(startA).func_72431_c(endB.func_178788_d(startA));
			if (normal.func_189985_c() <= EPSILON)
				return;

			Vec3d faceNormal = normal.func_72432_b();
			addVertex(matrix, normalMatrix, builder, startLight, startA, ROPE_U_MIN, ROPE_V_MAX, faceNormal);
			addVertex(matrix, normalMatrix, builder, endLight, endA, maxU, ROPE_V_MAX, faceNormal);
			addVertex(matrix, normalMatrix, builder, endLight, endB, maxU, ROPE_V_MIN, faceNormal);
			addVertex(matrix, normalMatrix, builder, startLight, startB, ROPE_U_MIN, ROPE_V_MIN, faceNormal);
		}

		private static void addVertex(Matrix4f matrix, Matrix3f normalMatrix, IVertexBuilder builder, int packedLight, Vec3d pos, float u, float v,
				Vec3d normal) {
			// Writes position, colour, texture, overlay, light and normal in that order, then ends
			// the vertex.
			builder.func_227888_a_(matrix, (float) pos.field_72450_a, (float) pos.field_72448_b, (float) pos.field_72449_c)
					.func_225586_a_(ROPE_COLOR, ROPE_COLOR, ROPE_COLOR, ROPE_COLOR).func_225583_a_(u, v)
					.func_227891_b_(OverlayTexture.field_229196_a_).func_227886_a_(packedLight)
					.func_227887_a_(normalMatrix, (float) normal.field_72450_a, (float) normal.field_72448_b, (float) normal.field_72449_c).func_181675_d();
		}

		private static int getPackedLight(AbstractClientPlayerEntity player, Vec3d pos) {
			// BlockPos floors the coordinates, so the light is that of the block containing pos.
			return WorldRenderer.func_228421_a_(player.field_70170_p, new BlockPos(pos));
		}

		/**
		 * Uses the third-person estimate when the camera is null, fails either camera check, or
		 * has parallel view and up; otherwise places the point 0.75 along the view, 0.62 toward
		 * the hand side and 0.44 below the camera.
		 */
		private static Vec3d getPreviewHoldPos(ActiveRenderInfo cameraInfo, AbstractClientPlayerEntity player, float partialTicks) {
			if (cameraInfo == null || !cameraInfo.func_216786_h())
				return getThirdPersonPreviewHoldPos(player, partialTicks);

			if (cameraInfo.func_216770_i())
				return getThirdPersonPreviewHoldPos(player, partialTicks);

			Vec3d cameraPos = cameraInfo.func_216785_c();
			Vec3d view = toVec3(cameraInfo.func_227996_l_()).func_72432_b();
			Vec3d up = toVec3(cameraInfo.func_227997_m_()).func_72432_b();
			Vec3d right = view.func_72431_c(up);
			if (right.func_189985_c() <= EPSILON)
				return getThirdPersonPreviewHoldPos(player, partialTicks);
			right = right.func_72432_b();

			// +1 for a RIGHT hand side, -1 otherwise, mirroring the sideways offset.
			double side = player.func_184591_cq() == HandSide.RIGHT ? 1.0D : -1.0D;
			return cameraPos.func_178787_e(view.func_186678_a(0.75D)).func_178787_e(right.func_186678_a(0.62D * side)).func_178787_e(up.func_186678_a(-0.44D));
		}

		/**
		 * With side 1 the shoulder sits 0.38 below the height offset, then moves 0.42 against
		 * left, 0.18 forward and 0.48 down, all from positions and angles interpolated by
		 * partialTicks.
		 */
		private static Vec3d getThirdPersonPreviewHoldPos(AbstractClientPlayerEntity player, float partialTicks) {
			double renderX = MathHelper.func_219803_d(partialTicks, player.field_70169_q, player.func_226277_ct_());
			double renderY = MathHelper.func_219803_d(partialTicks, player.field_70167_r, player.func_226278_cu_());
			double renderZ = MathHelper.func_219803_d(partialTicks, player.field_70166_s, player.func_226281_cx_());
			float bodyYaw = MathHelper.func_219799_g(partialTicks, player.field_70760_ar, player.field_70761_aq) * 0.017453292F;
			float pitch = MathHelper.func_219799_g(partialTicks, player.field_70127_C, player.field_70125_A) * 0.017453292F;
			double side = player.func_184591_cq() == HandSide.RIGHT ? 1.0D : -1.0D;
			Vec3d left = new Vec3d(Math.cos(bodyYaw), 0.0D, Math.sin(bodyYaw));
			Vec3d forward = new Vec3d(-Math.sin(bodyYaw), 0.0D, Math.cos(bodyYaw));
			Vec3d shoulder = new Vec3d(renderX, renderY + player.func_70047_e() - 0.38D, renderZ);
			Vec3d handPos = shoulder
					.func_178787_e(left.func_186678_a(-0.42D * side))
					.func_178787_e(forward.func_186678_a(0.18D))
					.func_72441_c(0.0D, -0.48D, 0.0D);
			// At a pitch of 90 degrees sin is 1, so the hand moves 0.08 back along forward and
			// 0.04 down; negative pitch moves it the other way.
			return handPos
					.func_178787_e(forward.func_186678_a(-Math.sin(pitch) * 0.08D))
					.func_72441_c(0.0D, -Math.sin(pitch) * 0.04D, 0.0D);
		}

		private static Vec3d toVec3(Vector3f vector) {
			return new Vec3d(vector.func_195899_a(), vector.func_195900_b(), vector.func_195902_c());
		}
	}
}
