/*
 * Keeps the client informed of the player's saturation and exhaustion so the debug overlay can
 * show them. At the end of each server-side player tick, the food stats are captured through NBT
 * and compared with the state last sent to that player. A packet goes out only when a value moved
 * by more than SYNC_EPSILON. On the client, the message handler stores the two floats in static
 * fields that the getters read. Respawn and dimension changes drop the cached state to force a
 * fresh send, and logout drops it entirely.
 */
package elnovik.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.FoodStats;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

@Asdf1234ModElements.ModElement.Tag
public class HungerDebugSyncHandler extends Asdf1234ModElements.ModElement {
	private static final float SYNC_EPSILON = 0.0001F;
	private static final Map<UUID, HungerDebugState> LAST_SENT_STATES = new HashMap<>();
	private static float clientSaturationLevel = 0F;
	private static float clientExhaustionLevel = 0F;

	public HungerDebugSyncHandler(Asdf1234ModElements instance) {
		super(instance, 203);
		// The encoder, decoding constructor and handler are registered together; buffer and the
		// PacketBuffer constructor must keep the same two-float order.
		instance.addNetworkMessage(HungerDebugSyncMessage.class, HungerDebugSyncMessage::buffer, HungerDebugSyncMessage::new,
				HungerDebugSyncMessage::handler);
		MinecraftForge.EVENT_BUS.register(this);
	}

	@SubscribeEvent
	public void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K)
			return;
		if (!(event.player instanceof ServerPlayerEntity))
			return;
		syncToClient((ServerPlayerEntity) event.player);
	}

	@SubscribeEvent
	public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		LAST_SENT_STATES.remove(event.getPlayer().func_110124_au());
	}

	@SubscribeEvent
	public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
		if (!(event.getPlayer() instanceof ServerPlayerEntity) || event.getPlayer().field_70170_p.field_72995_K)
			return;
		// Removing the cached state first makes differsFrom see null, so the values are sent even
		// if unchanged.
		LAST_SENT_STATES.remove(event.getPlayer().func_110124_au());
		syncToClient((ServerPlayerEntity) event.getPlayer());
	}

	@SubscribeEvent
	public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (!(event.getPlayer() instanceof ServerPlayerEntity) || event.getPlayer().field_70170_p.field_72995_K)
			return;
		LAST_SENT_STATES.remove(event.getPlayer().func_110124_au());
		syncToClient((ServerPlayerEntity) event.getPlayer());
	}

	// Sends the values only when they changed since the last packet
	private static void syncToClient(ServerPlayerEntity player) {
		HungerDebugState currentState = HungerDebugState.capture(player.func_71024_bL());
		HungerDebugState previousState = LAST_SENT_STATES.get(player.func_110124_au());
		// With 1.5 last sent, a new reading of 1.50005 is not sent but 1.5002 is.
		if (!currentState.differsFrom(previousState))
			return;

		// The cache changes only when a packet is sent, so small drifts add up until they pass the
		// epsilon measured against the last sent value.
		LAST_SENT_STATES.put(player.func_110124_au(), currentState);
		Asdf1234Mod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
				new HungerDebugSyncMessage(currentState.saturationLevel, currentState.exhaustionLevel));
	}

	public static float getClientSaturationLevel() {
		return clientSaturationLevel;
	}

	public static float getClientExhaustionLevel() {
		return clientExhaustionLevel;
	}

	public static class HungerDebugSyncMessage {
		private final float saturationLevel;
		private final float exhaustionLevel;

		public HungerDebugSyncMessage(PacketBuffer buffer) {
			this.saturationLevel = buffer.readFloat();
			this.exhaustionLevel = buffer.readFloat();
		}

		public HungerDebugSyncMessage(float saturationLevel, float exhaustionLevel) {
			this.saturationLevel = saturationLevel;
			this.exhaustionLevel = exhaustionLevel;
		}

		public static void buffer(HungerDebugSyncMessage message, PacketBuffer buffer) {
			buffer.writeFloat(message.saturationLevel);
			buffer.writeFloat(message.exhaustionLevel);
		}

		public static void handler(HungerDebugSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			context.enqueueWork(() -> {
				// Only the receiving client stores the values, and enqueueWork defers the write to
				// the main thread.
				if (!context.getDirection().getReceptionSide().isServer()) {
					clientSaturationLevel = message.saturationLevel;
					clientExhaustionLevel = message.exhaustionLevel;
				}
			});
			context.setPacketHandled(true);
		}
	}

	private static final class HungerDebugState {
		private final float saturationLevel;
		private final float exhaustionLevel;

		private HungerDebugState(float saturationLevel, float exhaustionLevel) {
			this.saturationLevel = saturationLevel;
			this.exhaustionLevel = exhaustionLevel;
		}

		// Reads the values through the NBT form of the food stats
		private static HungerDebugState capture(FoodStats foodStats) {
			// A new compound is used for each capture, so no values from an earlier capture
			// remain.
			CompoundNBT data = new CompoundNBT();
			foodStats.func_75117_b(data);
			return new HungerDebugState(data.func_74760_g("foodSaturationLevel"), data.func_74760_g("foodExhaustionLevel"));
		}

		private boolean differsFrom(HungerDebugState other) {
			// A missing previous state counts as a change, so the first tick after login or a
			// cache reset always sends.
			if (other == null)
				return true;
			return Math.abs(this.saturationLevel - other.saturationLevel) > SYNC_EPSILON
					|| Math.abs(this.exhaustionLevel - other.exhaustionLevel) > SYNC_EPSILON;
		}
	}
}
