/*
 * Shows a client-side rope preview that runs from a zipline anchor to the local player's hand. The
 * server calls showPreview or clearPreview, which send a PreviewSyncMessage to that one player. On
 * the client, the message handler stores the anchor in ClientEvents' static previewAnchorPos. Each
 * frame, onRenderWorldLast draws the rope while the player holds rope and the anchor block is
 * still a ZiplineAnchorBlock. The end-of-tick handler clears the anchor when the player or world
 * is gone.
 */
package elnovik.zipline;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.block.ZiplineAnchorBlock;
import net.mcreator.asdf1234.item.RopeItem;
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
public class ZiplinePreviewHandler extends Asdf1234ModElements.ModElement {
	private static final ResourceLocation ROPE_ITEM_ID = new ResourceLocation("asdf1234", "rope");

	public ZiplinePreviewHandler(Asdf1234ModElements instance) {
		super(instance, 242);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void init(FMLCommonSetupEvent event) {
		// Registers the encoder, the decoding constructor and the handler as one message type, so
		// both sides use the same wire format.
		elements.addNetworkMessage(PreviewSyncMessage.class, PreviewSyncMessage::buffer, PreviewSyncMessage::new, PreviewSyncMessage::handler);
	}

	/**
	 * Sends to this player only; other players never get the preview.
	 */
	public static void showPreview(ServerPlayerEntity player, BlockPos anchorPos) {
		Asdf1234Mod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new PreviewSyncMessage(anchorPos));
	}

	/**
	 * An inactive message makes the client drop its stored anchor.
	 */
	public static void clearPreview(ServerPlayerEntity player) {
		Asdf1234Mod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new PreviewSyncMessage());
	}

	/**
	 * Carries either "show at this anchor" (active with a position) or "clear" (inactive with no
	 * position).
	 */
	public static class PreviewSyncMessage {
		private final boolean active;
		@Nullable
		private final BlockPos anchorPos;

		public PreviewSyncMessage() {
			this.active = false;
			this.anchorPos = null;
		}

		public PreviewSyncMessage(BlockPos anchorPos) {
			this.active = true;
			this.anchorPos = anchorPos.func_185334_h();
		}

		/**
		 * Must read fields in the order buffer wrote them: a boolean first, then a position only
		 * when that boolean is true.
		 */
		public PreviewSyncMessage(PacketBuffer buffer) {
			this.active = buffer.readBoolean();
			this.anchorPos = this.active ? buffer.func_179259_c() : null;
		}

		/**
		 * Writes the active flag first; the position follows only for active messages, so a clear
		 * message is a single boolean.
		 */
		public static void buffer(PreviewSyncMessage message, PacketBuffer buffer) {
			buffer.writeBoolean(message.active);
			if (message.active && message.anchorPos != null) {
				buffer.func_179255_a(message.anchorPos);
			}
		}

		/**
		 * The lambda is queued onto the main thread instead of running on the network thread. Only
		 * a client-side receiver updates the preview, so a copy that arrives on the server changes
		 * nothing.
		 */
		public static void handler(PreviewSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			context.enqueueWork(() -> {
				if (context.getDirection().getReceptionSide().isClient()) {
					// An inactive message passes null, which clears the preview.
					ClientEvents.setPreviewAnchor(message.active ? message.anchorPos : null);
				}
			});
			context.setPacketHandled(true);
		}
	}

	/**
	 * Client-only event subscriber; its static previewAnchorPos is the state that the message
	 * handler writes and the render code reads.
	 */
	@OnlyIn(Dist.CLIENT)
	@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
	public static final class ClientEvents {
		private static final ResourceLocation ROPE_TEXTURE = new ResourceLocation("asdf1234", "textures/entity/rope_line.png");
		/**
		 * Used for the red, green and blue channels alongside alpha 255, so the texture is drawn
		 * untinted and opaque.
		 */
		private static final int ROPE_COLOR = 255;
		/**
		 * Each strip reaches this far on either side of the rope line, so each strip is 0.125
		 * blocks wide.
		 */
		private static final double ROPE_HALF_WIDTH = 0.0625D;
		private static final float ROPE_U_MIN = 0.0F;
		private static final float ROPE_V_MIN = 0.0F;
		private static final float ROPE_V_MAX = 1.0F;
		/**
		 * Threshold below which a computed vector counts as degenerate, and the quad or camera
		 * math using it is skipped.
		 */
		private static final double EPSILON = 0.0000001D;

		/**
		 * Null means no preview; it is set only through setPreviewAnchor or cleared by the tick
		 * handler.
		 */
		@Nullable
		private static BlockPos previewAnchorPos;

		private ClientEvents() {
		}

		private static void setPreviewAnchor(@Nullable BlockPos anchorPos) {
			previewAnchorPos = anchorPos == null ? null : anchorPos.func_185334_h();
		}

		@SubscribeEvent
		public static void onClientTick(TickEvent.ClientTickEvent event) {
			// Only the END phase is handled, so the check runs once per tick.
			if (event.phase != TickEvent.Phase.END) {
				return;
			}

			Minecraft minecraft = Minecraft.func_71410_x();
			// With no player or world, the stored anchor is dropped so a stale preview cannot
			// reappear in a later world.
			if (minecraft.field_71439_g == null || minecraft.field_71441_e == null) {
				previewAnchorPos = null;
			}
		}

		@SubscribeEvent
		public static void onRenderWorldLast(RenderWorldLastEvent event) {
			Minecraft minecraft = Minecraft.func_71410_x();
			AbstractClientPlayerEntity player = minecraft.field_71439_g;
			// Drawing needs a player and world, a stored anchor, rope in the main hand, and an
			// anchor block that still exists. If the block was broken, nothing is drawn, but the
			// anchor stays stored.
			if (player == null || player.field_70170_p == null || previewAnchorPos == null || !isHoldingRope(player)
					|| player.field_70170_p.func_180495_p(previewAnchorPos).func_177230_c() != ZiplineAnchorBlock.block) {
				return;
			}

			Vec3d start = ZiplineMath.getAnchorAttachPos(player.field_70170_p, previewAnchorPos);
			ActiveRenderInfo cameraInfo = minecraft.field_71460_t.func_215316_n();
			Vec3d end = getPreviewHoldPos(cameraInfo, player, event.getPartialTicks());
			Vec3d ropeVector = end.func_178788_d(start);
			double ropeLength = ropeVector.func_72433_c();
			// A near-zero-length rope has no direction to build strips from, so nothing is drawn.
			if (ropeLength <= 0.000001D) {
				return;
			}

			Vec3d ropeDirection = ropeVector.func_186678_a(1.0D / ropeLength);
			// The reference axis switches to (1,0,0) when the rope's second component exceeds 0.98
			// in magnitude. This keeps the side offsets from collapsing when the rope runs nearly
			// along (0,1,0).
			Vec3d referenceAxis = Math.abs(ropeDirection.field_72448_b) > 0.98D ? new Vec3d(1.0D, 0.0D, 0.0D) : new Vec3d(0.0D, 1.0D, 0.0D);
			// normalA and normalB are side offsets of length ROPE_HALF_WIDTH. Each one places one
			// strip around the rope line, so the rope is drawn as two crossed flat strips.
			Vec3d normalA = ropeDirection.func_72431_c(referenceAxis).func_72432_b().func_186678_a(ROPE_HALF_WIDTH);
			Vec3d normalB = ropeDirection.func_72431_c(normalA).func_72432_b().func_186678_a(ROPE_HALF_WIDTH);
			Vec3d projectedView = cameraInfo.func_216785_c();
			// Both endpoints are offset by the camera's projected view position before being
			// passed through the event's matrix.
			Vec3d renderStart = start.func_178788_d(projectedView);
			Vec3d renderEnd = end.func_178788_d(projectedView);
			// U runs from 0 to maxU along the rope, so the texture repeats about once per block.
			// For example, a rope 5.3 long gives maxU 5.3, while a rope 0.4 long is clamped to 1.0
			// so short ropes still show one full repeat.
			float maxU = (float) Math.max(1.0D, ropeLength);
			// Light is sampled once at each end; the vertices between are lit from the nearer
			// end's value.
			int startLight = getPackedLight(player, start);
			int endLight = getPackedLight(player, end);

			MatrixStack matrixStack = event.getMatrixStack();
			// This call is paired with the one after the flush below, and they must stay balanced
			// on the event's shared matrix stack.
			matrixStack.func_227860_a_();
			Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
			Matrix3f normalMatrix = matrixStack.func_227866_c_().func_227872_b_();
			IRenderTypeBuffer.Impl buffer = minecraft.func_228019_au_().func_228487_b_();
			IVertexBuilder vertexBuilder = buffer.getBuffer(RenderType.func_228640_c_(ROPE_TEXTURE));

			// Corners go start+offset, end+offset, end-offset, start-offset. This order matches
			// the U, V and light assignment in addPrismQuad.
			addPrismQuad(matrix, normalMatrix, vertexBuilder, startLight, endLight, renderStart.func_178787_e(normalA), renderEnd.func_178787_e(normalA), renderEnd
					.func_178788_d(normalA), renderStart.func_178788_d(normalA), maxU);
			addPrismQuad(matrix, normalMatrix, vertexBuilder, startLight, endLight, renderStart.func_178787_e(normalB), renderEnd.func_178787_e(normalB), renderEnd
					.func_178788_d(normalB), renderStart.func_178788_d(normalB), maxU);

			// Ends this frame's drawing through the shared buffer source before the matrix stack
			// is restored.
			buffer.func_228461_a_();
			matrixStack.func_227865_b_();
		}

		private static boolean isHoldingRope(AbstractClientPlayerEntity player) {
			// An empty main hand never counts as holding rope.
			if (player.func_184614_ca().func_190926_b()) {
				return false;
			}
			// Item identity is checked first when RopeItem.block is set. Otherwise the code falls
			// back to comparing the registry name with ROPE_ITEM_ID.
			if (RopeItem.block != null && player.func_184614_ca().func_77973_b() == RopeItem.block) {
				return true;
			}
			return player.func_184614_ca().func_77973_b().getRegistryName() != null
					&& ROPE_ITEM_ID.equals(player.func_184614_ca().func_77973_b().getRegistryName());
		}

		private static void addPrismQuad(Matrix4f matrix, Matrix3f normalMatrix, IVertexBuilder builder, int startLight, int endLight, Vec3d first, Vec3d second, Vec3d third, Vec3d fourth, float maxU) {
			// The face normal comes from the edges first→second and first→third. If its measure is
			// at most EPSILON, the quad has collapsed and is skipped.
			Vec3d faceNormal = second.func_178788_d(first).func_72431_c(third.func_178788_d(first));
			if (faceNormal.func_189985_c() <= EPSILON) {
				return;
			}

			Vec3d frontNormal = faceNormal.func_72432_b();
			// The start corners (first, fourth) get U min and startLight; the end corners (second,
			// third) get maxU and endLight. V is max on the first edge and min on the opposite
			// edge.
			addVertex(matrix, normalMatrix, builder, startLight, first, ROPE_U_MIN, ROPE_V_MAX, frontNormal);
			addVertex(matrix, normalMatrix, builder, endLight, second, maxU, ROPE_V_MAX, frontNormal);
			addVertex(matrix, normalMatrix, builder, endLight, third, maxU, ROPE_V_MIN, frontNormal);
			addVertex(matrix, normalMatrix, builder, startLight, fourth, ROPE_U_MIN, ROPE_V_MIN, frontNormal);
		}

		private static void addVertex(Matrix4f matrix, Matrix3f normalMatrix, IVertexBuilder builder, int packedLight, Vec3d pos, float u, float v, Vec3d normal) {
			// Writes position, color, UV, overlay, light and normal, then ends the vertex. The
			// position and normal go through the current matrices.
			builder.func_227888_a_(matrix, (float) pos.field_72450_a, (float) pos.field_72448_b, (float) pos.field_72449_c).func_225586_a_(ROPE_COLOR, ROPE_COLOR, ROPE_COLOR, 255)
					.func_225583_a_(u, v).func_227891_b_(OverlayTexture.field_229196_a_).func_227886_a_(packedLight).func_227887_a_(normalMatrix, (float) normal.field_72450_a, (float) normal.field_72448_b, (float) normal.field_72449_c).func_181675_d();
		}

		private static int getPackedLight(AbstractClientPlayerEntity player, Vec3d worldPos) {
			// Light is read at the block containing worldPos.
			return WorldRenderer.func_228421_a_(player.field_70170_p, new BlockPos(worldPos));
		}

		private static Vec3d getPreviewHoldPos(ActiveRenderInfo cameraInfo, AbstractClientPlayerEntity player, float partialTicks) {
			// With no camera, or when the first camera check fails, the shared ZiplineMath hold
			// position is used instead.
			if (cameraInfo == null || !cameraInfo.func_216786_h()) {
				return ZiplineMath.getPreviewHoldPos(player, partialTicks);
			}

			if (cameraInfo.func_216770_i()) {
				return getThirdPersonPreviewHoldPos(player, partialTicks);
			}

			Vec3d cameraPos = cameraInfo.func_216785_c();
			Vec3d viewDirection = toVec3(cameraInfo.func_227996_l_()).func_72432_b();
			Vec3d upDirection = toVec3(cameraInfo.func_227997_m_()).func_72432_b();
			// The right vector is built from the view and up directions. If they are nearly
			// parallel, there is no usable side direction, so the code falls back to ZiplineMath.
			Vec3d rightDirection = viewDirection.func_72431_c(upDirection);
			if (rightDirection.func_189985_c() <= EPSILON) {
				return ZiplineMath.getPreviewHoldPos(player, partialTicks);
			}

			// handSide is +1 for a right-handed player and -1 otherwise, which mirrors the
			// sideways offset to the main hand.
			double handSide = player.func_184591_cq() == HandSide.RIGHT ? 1.0D : -1.0D;
			// The hand point is 0.75 along the view, 0.62 sideways toward the main hand and 0.44
			// below the camera. For a left-handed player, the sideways step is -0.62.
			return cameraPos.func_178787_e(viewDirection.func_186678_a(0.75D)).func_178787_e(rightDirection.func_72432_b().func_186678_a(0.62D * handSide))
					.func_178787_e(upDirection.func_186678_a(-0.44D));
		}

		private static Vec3d getThirdPersonPreviewHoldPos(AbstractClientPlayerEntity player, float partialTicks) {
			// Position, body yaw and pitch are each blended between their previous and current
			// values by partialTicks, so the hand point moves smoothly between ticks.
			double playerX = MathHelper.func_219803_d(partialTicks, player.field_70169_q, player.func_226277_ct_());
			double playerY = MathHelper.func_219803_d(partialTicks, player.field_70167_r, player.func_226278_cu_());
			double playerZ = MathHelper.func_219803_d(partialTicks, player.field_70166_s, player.func_226281_cx_());
			float bodyYawRadians = MathHelper.func_219799_g(partialTicks, player.field_70760_ar, player.field_70761_aq) * ((float) Math.PI / 180.0F);
			float pitchRadians = MathHelper.func_219799_g(partialTicks, player.field_70127_C, player.field_70125_A) * ((float) Math.PI / 180.0F);
			double handSide = player.func_184591_cq() == HandSide.RIGHT ? 1.0D : -1.0D;
			Vec3d leftDirection = new Vec3d(Math.cos(bodyYawRadians), 0.0D, Math.sin(bodyYawRadians));
			Vec3d forwardDirection = new Vec3d(-Math.sin(bodyYawRadians), 0.0D, Math.cos(bodyYawRadians));
			// The shoulder sits 0.38 below the height offset from func_70047_e, above the blended
			// feet position.
			Vec3d shoulderPos = new Vec3d(playerX, playerY + player.func_70047_e() - 0.38D, playerZ);
			// From the shoulder, the hand is 0.42 sideways (the sign flips with handSide), 0.18
			// forward and 0.48 down.
			Vec3d handPos = shoulderPos.func_178787_e(leftDirection.func_186678_a(-0.42D * handSide)).func_178787_e(forwardDirection.func_186678_a(0.18D))
					.func_72441_c(0.0D, -0.48D, 0.0D);
			// Pitch shifts the hand by -sin(pitch)·0.08 forward and -sin(pitch)·0.04 vertically.
			// For example, a pitch of 90 degrees moves it 0.08 back and 0.04 down, and a pitch of
			// 0 leaves it unchanged.
			return handPos.func_178787_e(forwardDirection.func_186678_a(-Math.sin(pitchRadians) * 0.08D)).func_72441_c(0.0D, -Math.sin(pitchRadians) * 0.04D, 0.0D);
		}

		/**
		 * Copies the three float components into a new double-precision Vec3d so they can be used
		 * in the Vec3d math above.
		 */
		private static Vec3d toVec3(Vector3f vector) {
			return new Vec3d(vector.func_195899_a(), vector.func_195900_b(), vector.func_195902_c());
		}
	}
}
