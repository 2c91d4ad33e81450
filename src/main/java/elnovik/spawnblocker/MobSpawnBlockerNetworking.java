/*
 * Registers two network messages that carry the spawn-blocker editor round trip. The server sends
 * OpenEditorMessage with a block position and its target to one player, whose client opens
 * MobSpawnBlockerEditScreen; the client answers with SaveSettingsMessage. On the server, a save is
 * applied only after checks on the sender, the block and the tile entity. It then writes the new
 * target into the tile entity and updates the zone in MobSpawnBlockerManager. Both messages encode
 * two BlockPos values, block first and target second, and decode them in the same order.
 */
package elnovik.spawnblocker;

import java.util.function.Supplier;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.block.MobSpawnBlockerBlock;
import net.mcreator.asdf1234.client.gui.MobSpawnBlockerEditScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkEvent;

@Asdf1234ModElements.ModElement.Tag
public class MobSpawnBlockerNetworking extends Asdf1234ModElements.ModElement {
	public MobSpawnBlockerNetworking(Asdf1234ModElements instance) {
		super(instance, 211);
	}

	@Override
	public void init(FMLCommonSetupEvent event) {
		// Each registration pairs a message class with its encoder, its decoding constructor and
		// its handler.
		this.elements.addNetworkMessage(OpenEditorMessage.class, OpenEditorMessage::buffer, OpenEditorMessage::new, OpenEditorMessage::handler);
		this.elements.addNetworkMessage(SaveSettingsMessage.class, SaveSettingsMessage::buffer, SaveSettingsMessage::new, SaveSettingsMessage::handler);
	}

	public static void openEditor(ServerPlayerEntity player, BlockPos blockPos, BlockPos targetPos) {
		// Sends to this one player's connection only, in the PLAY_TO_CLIENT direction.
		Asdf1234Mod.PACKET_HANDLER.sendTo(new OpenEditorMessage(blockPos, targetPos), player.field_71135_a.field_147371_a, NetworkDirection.PLAY_TO_CLIENT);
	}

	public static class OpenEditorMessage {
		private final BlockPos blockPos;
		private final BlockPos targetPos;

		public OpenEditorMessage(BlockPos blockPos, BlockPos targetPos) {
			this.blockPos = blockPos.func_185334_h();
			this.targetPos = targetPos.func_185334_h();
		}

		public OpenEditorMessage(PacketBuffer buffer) {
			// Java evaluates arguments left to right, so the first position read becomes blockPos
			// and the second becomes targetPos, matching the write order in buffer.
			this(buffer.func_179259_c(), buffer.func_179259_c());
		}

		public static void buffer(OpenEditorMessage message, PacketBuffer buffer) {
			buffer.func_179255_a(message.blockPos);
			buffer.func_179255_a(message.targetPos);
		}

		public static void handler(OpenEditorMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			// The work is queued through enqueueWork; the reception-side check means the screen
			// only opens where the message arrives on a client.
			context.enqueueWork(() -> {
				if (context.getDirection().getReceptionSide().isClient()) {
					ClientPacketHandler.openEditor(message);
				}
			});
			// The packet is marked handled right away, before the queued work has run.
			context.setPacketHandled(true);
		}
	}

	public static class SaveSettingsMessage {
		private final BlockPos blockPos;
		private final BlockPos targetPos;

		public SaveSettingsMessage(BlockPos blockPos, BlockPos targetPos) {
			this.blockPos = blockPos.func_185334_h();
			this.targetPos = targetPos.func_185334_h();
		}

		public SaveSettingsMessage(PacketBuffer buffer) {
			// Uses the same block-then-target order as OpenEditorMessage, which the client-side
			// sender has to follow too.
			this(buffer.func_179259_c(), buffer.func_179259_c());
		}

		public static void buffer(SaveSettingsMessage message, PacketBuffer buffer) {
			buffer.func_179255_a(message.blockPos);
			buffer.func_179255_a(message.targetPos);
		}

		public static void handler(SaveSettingsMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			context.enqueueWork(() -> {
				ServerPlayerEntity sender = context.getSender();
				// A missing sender, or one for whom func_184812_l_ is false, is ignored without
				// any reply.
				if (sender == null || !sender.func_184812_l_()) {
					return;
				}
				// Both this check and the tile-entity check stop a save aimed at a position that
				// does not hold a spawn blocker.
				if (sender.field_70170_p.func_180495_p(message.blockPos).func_177230_c() != MobSpawnBlockerBlock.block) {
					return;
				}

				TileEntity tileEntity = sender.field_70170_p.func_175625_s(message.blockPos);
				if (!(tileEntity instanceof MobSpawnBlockerBlock.CustomTileEntity)) {
					return;
				}

				((MobSpawnBlockerBlock.CustomTileEntity) tileEntity).setTargetPos(message.targetPos);
				// The tile entity and the saved zone receive the same target, so the manager's
				// next check finds nothing to refresh.
				MobSpawnBlockerManager.registerOrUpdateBlock((ServerWorld) sender.field_70170_p, message.blockPos, message.targetPos);
				sender.func_146105_b(new StringTextComponent("Mob spawn blocker updated"), true);
			});
			context.setPacketHandled(true);
		}
	}

	/**
	 * The screen code sits in this client-only class, so OpenEditorMessage's handler reaches the
	 * client classes only through this call.
	 */
	@OnlyIn(Dist.CLIENT)
	private static final class ClientPacketHandler {
		private static void openEditor(OpenEditorMessage message) {
			Minecraft.func_71410_x().func_147108_a(new MobSpawnBlockerEditScreen(message.blockPos, message.targetPos));
		}
	}
}
