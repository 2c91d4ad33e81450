/*
 * Carries a painting station's canvas between server and client as three network messages. The
 * server opens the editor by sending the station position with both pixel arrays; the client
 * screen then sends one edit per pixel, and the server checks it, applies it to the station's tile
 * entity and returns the whole canvas to that player. Each message class pairs a decoding
 * constructor with a static `buffer` encoder that writes fields in the same order, and a handler
 * that defers its work through `enqueueWork`.
 */
package elnovik.painting;

import java.util.function.Supplier;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.block.PaintingStationBlock;
import net.mcreator.asdf1234.client.gui.PaintingStationScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkEvent;

@Asdf1234ModElements.ModElement.Tag
public class PaintingStationNetworking extends Asdf1234ModElements.ModElement {
	public PaintingStationNetworking(Asdf1234ModElements instance) {
		super(instance, 223);
	}

	@Override
	public void init(FMLCommonSetupEvent event) {
		// Each registration links the encoder, the decoding constructor and the handler of one
		// message type.
		this.elements.addNetworkMessage(OpenEditorMessage.class, OpenEditorMessage::buffer,
				OpenEditorMessage::new, OpenEditorMessage::handler);
		this.elements.addNetworkMessage(PaintPixelMessage.class, PaintPixelMessage::buffer,
				PaintPixelMessage::new, PaintPixelMessage::handler);
		this.elements.addNetworkMessage(CanvasPixelsMessage.class, CanvasPixelsMessage::buffer,
				CanvasPixelsMessage::new, CanvasPixelsMessage::handler);
	}

	/**
	 * Sends only to the given player's connection, so other players near the station never open
	 * the editor.
	 */
	public static void openEditor(ServerPlayerEntity player, BlockPos stationPos, int[] pixels, int[] colorPixels) {
		Asdf1234Mod.PACKET_HANDLER.sendTo(new OpenEditorMessage(stationPos, pixels, colorPixels), player.field_71135_a.field_147371_a,
				NetworkDirection.PLAY_TO_CLIENT);
	}

	public static class OpenEditorMessage {
		private final BlockPos stationPos;
		private final int[] pixels;
		private final int[] colorPixels;

		/**
		 * Both arrays are passed through `PaintCanvasData` normalization, so the screen receives
		 * canvas data in the shape that class defines, whatever the caller passed.
		 */
		public OpenEditorMessage(BlockPos stationPos, int[] pixels, int[] colorPixels) {
			this.stationPos = stationPos.func_185334_h();
			this.pixels = PaintCanvasData.normalizePixels(pixels);
			this.colorPixels = PaintCanvasData.normalizeColorPixels(colorPixels);
		}

		/**
		 * The length caps on the array reads limit how much a packet may declare, and the reads
		 * follow the order `buffer` writes them: position, pixels, then colors.
		 */
		public OpenEditorMessage(PacketBuffer buffer) {
			this(buffer.func_179259_c(), buffer.func_189424_c(PaintCanvasData.PIXEL_COUNT),
					buffer.func_189424_c(PaintCanvasData.COLOR_COUNT));
		}

		public static void buffer(OpenEditorMessage message, PacketBuffer buffer) {
			buffer.func_179255_a(message.stationPos);
			buffer.func_186875_a(message.pixels);
			buffer.func_186875_a(message.colorPixels);
		}

		public static void handler(OpenEditorMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			// Opening a screen happens on the queued task, and only when the message arrived on
			// the client side.
			context.enqueueWork(() -> {
				if (context.getDirection().getReceptionSide().isClient())
					ClientPacketHandler.openEditor(message);
			});
			context.setPacketHandled(true);
		}
	}

	/**
	 * Client-to-server request to paint or erase one pixel of a station's canvas.
	 */
	public static class PaintPixelMessage {
		private final BlockPos stationPos;
		private final int x;
		private final int y;
		private final int colorId;
		private final int opacityPercent;
		private final boolean eraserMode;

		public PaintPixelMessage(BlockPos stationPos, int x, int y, int colorId, int opacityPercent, boolean eraserMode) {
			this.stationPos = stationPos.func_185334_h();
			this.x = x;
			this.y = y;
			this.colorId = colorId;
			this.opacityPercent = opacityPercent;
			this.eraserMode = eraserMode;
		}

		public PaintPixelMessage(PacketBuffer buffer) {
			// Each `readByte` value is signed, so a written value above 127 comes back negative;
			// for example 200 reads back as -56. This is why the handler re-checks coordinates and
			// sanitizes color and opacity.
			this(buffer.func_179259_c(), buffer.readByte(), buffer.readByte(), buffer.readByte(), buffer.readByte(),
					buffer.readBoolean());
		}

		/**
		 * Each number is sent as one byte, so the canvas coordinates, color ids and opacity
		 * percentages carried here fit that width (opacity 100 does).
		 */
		public static void buffer(PaintPixelMessage message, PacketBuffer buffer) {
			buffer.func_179255_a(message.stationPos);
			buffer.writeByte(message.x);
			buffer.writeByte(message.y);
			buffer.writeByte(message.colorId);
			buffer.writeByte(message.opacityPercent);
			buffer.writeBoolean(message.eraserMode);
		}

		public static void handler(PaintPixelMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			context.enqueueWork(() -> {
				ServerPlayerEntity sender = context.getSender();
				// Edits with no sending player or with coordinates outside the canvas are dropped
				// before any world lookup.
				if (sender == null || !PaintCanvasData.isValidPixel(message.x, message.y))
					return;
				// The sender must be within 8 blocks of the station
				if (sender.func_70092_e(message.stationPos.func_177958_n() + 0.5, message.stationPos.func_177956_o() + 0.5,
						message.stationPos.func_177952_p() + 0.5) > 64.0)
					return;
				// Checks the block and then the tile entity type, so a stale position or a
				// replaced block cannot reach the station methods.
				if (sender.field_70170_p.func_180495_p(message.stationPos).func_177230_c() != PaintingStationBlock.block)
					return;

				TileEntity tileEntity = sender.field_70170_p.func_175625_s(message.stationPos);
				if (!(tileEntity instanceof PaintingStationBlock.CustomTileEntity))
					return;

				PaintingStationBlock.CustomTileEntity stationTile = (PaintingStationBlock.CustomTileEntity) tileEntity;
				if (!stationTile.hasCanvas())
					return;

				// In eraser mode the color and opacity fields are ignored.
				if (message.eraserMode) {
					stationTile.erasePixel(message.x, message.y);
				} else {
					int colorId = PaintCanvasData.sanitizeColorId(message.colorId);
					int opacityPercent = PaintCanvasData.sanitizeOpacity(message.opacityPercent);
					// The last argument is true when the sender is not in creative mode. A false
					// result means no change was made, so no sync is sent.
					if (!stationTile.paintPixel(message.x, message.y, colorId, opacityPercent, !sender.field_71075_bZ.field_75098_d))
						return;
				}

				// Returns the full canvas rather than a single pixel, so the sender's screen takes
				// whatever state the server holds after the edit.
				Asdf1234Mod.PACKET_HANDLER.sendTo(new CanvasPixelsMessage(stationTile.getPixels(), stationTile.getStoredColorPixels()),
						sender.field_71135_a.field_147371_a, NetworkDirection.PLAY_TO_CLIENT);
			});
			context.setPacketHandled(true);
		}
	}

	/**
	 * Server-to-client snapshot of a canvas, sent after each accepted edit.
	 */
	public static class CanvasPixelsMessage {
		private final int[] pixels;
		private final int[] colorPixels;

		public CanvasPixelsMessage(int[] pixels, int[] colorPixels) {
			this.pixels = PaintCanvasData.normalizePixels(pixels);
			this.colorPixels = PaintCanvasData.normalizeColorPixels(colorPixels);
		}

		public CanvasPixelsMessage(PacketBuffer buffer) {
			this(buffer.func_189424_c(PaintCanvasData.PIXEL_COUNT), buffer.func_189424_c(PaintCanvasData.COLOR_COUNT));
		}

		public static void buffer(CanvasPixelsMessage message, PacketBuffer buffer) {
			buffer.func_186875_a(message.pixels);
			buffer.func_186875_a(message.colorPixels);
		}

		public static void handler(CanvasPixelsMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			context.enqueueWork(() -> {
				if (context.getDirection().getReceptionSide().isClient())
					ClientPacketHandler.updateOpenScreen(message);
			});
			context.setPacketHandled(true);
		}
	}

	/**
	 * Keeps the references to the client-only screen classes in one nested class that only the
	 * client-side branches of the handlers call.
	 */
	@OnlyIn(Dist.CLIENT)
	private static final class ClientPacketHandler {
		private static void openEditor(OpenEditorMessage message) {
			Minecraft.func_71410_x().func_147108_a(
					new PaintingStationScreen(message.stationPos, message.pixels, message.colorPixels));
		}

		private static void updateOpenScreen(CanvasPixelsMessage message) {
			// If the player has already closed the editor, the snapshot is discarded.
			if (Minecraft.func_71410_x().field_71462_r instanceof PaintingStationScreen)
				((PaintingStationScreen) Minecraft.func_71410_x().field_71462_r).setState(message.pixels, message.colorPixels);
		}
	}
}
