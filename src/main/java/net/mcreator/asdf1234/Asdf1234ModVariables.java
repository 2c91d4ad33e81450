/*
 * Keeps per-player values such as bed-sleep state and phantom counters in a capability attached to
 * real players. Construction registers the sync message and the capability; the instance also
 * listens on the Forge bus. The same NBT compound written by `PlayerVariablesStorage` is used for
 * saving, for copying values onto a cloned player, and as the network payload. The server pushes
 * the values to the player's own client on login, respawn and dimension change, and the client
 * copies them into its local player's capability on the main thread.
 */
package net.mcreator.asdf1234;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

public class Asdf1234ModVariables {
	public Asdf1234ModVariables(Asdf1234ModElements elements) {
		// Outgoing messages are encoded with `buffer`, incoming ones are decoded with the
		// `PacketBuffer` constructor, and `handler` runs when a message is received.
		elements.addNetworkMessage(PlayerVariablesSyncMessage.class, PlayerVariablesSyncMessage::buffer, PlayerVariablesSyncMessage::new,
				PlayerVariablesSyncMessage::handler);
		// The `PlayerVariables::new` factory creates the default instance that each provider
		// resolves lazily.
		CapabilityManager.INSTANCE.register(PlayerVariables.class, new PlayerVariablesStorage(), PlayerVariables::new);
	}

	/**
	 * Forge fills this field once the capability is registered; before that it is null.
	 */
	@CapabilityInject(PlayerVariables.class)
	public static Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = null;

	@SubscribeEvent
	public void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
		// Fake players get no provider, so capability lookups on them fall through to the `orElse`
		// defaults below.
		if (event.getObject() instanceof PlayerEntity && !(event.getObject() instanceof FakePlayer))
			event.addCapability(new ResourceLocation("asdf1234", "player_variables"), new PlayerVariablesProvider());
	}

	private static class PlayerVariablesProvider implements ICapabilitySerializable<INBT> {
		/**
		 * Each provider holds its own instance, which is created from the capability's default
		 * factory the first time it is requested.
		 */
		private final LazyOptional<PlayerVariables> instance = LazyOptional.of(PLAYER_VARIABLES_CAPABILITY::getDefaultInstance);

		@Override
		public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
			// Any other capability gets an empty optional, so this provider exposes only the
			// player-variables capability.
			return cap == PLAYER_VARIABLES_CAPABILITY ? instance.cast() : LazyOptional.empty();
		}

		@Override
		public INBT serializeNBT() {
			return PLAYER_VARIABLES_CAPABILITY.getStorage().writeNBT(PLAYER_VARIABLES_CAPABILITY, this.instance.orElseThrow(RuntimeException::new), null);
		}

		@Override
		public void deserializeNBT(INBT nbt) {
			PLAYER_VARIABLES_CAPABILITY.getStorage().readNBT(PLAYER_VARIABLES_CAPABILITY, this.instance.orElseThrow(RuntimeException::new), null, nbt);
		}
	}

	private static class PlayerVariablesStorage implements Capability.IStorage<PlayerVariables> {
		@Override
		public INBT writeNBT(Capability<PlayerVariables> capability, PlayerVariables instance, Direction side) {
			// The keys must match the ones `readNBT` uses, because `copy` and the network message
			// both rely on a write-then-read round trip.
			CompoundNBT nbt = new CompoundNBT();
			nbt.func_74757_a("bed_sleep_active", instance.bed_sleep_active);
			nbt.func_74780_a("bed_sleep_timer", instance.bed_sleep_timer);
			nbt.func_74780_a("bed_sleep_stage", instance.bed_sleep_stage);
			nbt.func_74780_a("bed_sleep_x", instance.bed_sleep_x);
			nbt.func_74780_a("bed_sleep_y", instance.bed_sleep_y);
			nbt.func_74780_a("bed_sleep_z", instance.bed_sleep_z);
			nbt.func_74780_a("bed_block_x", instance.bed_block_x);
			nbt.func_74780_a("bed_block_y", instance.bed_block_y);
			nbt.func_74780_a("bed_block_z", instance.bed_block_z);
			nbt.func_74780_a("phantom_stage", instance.phantom_stage);
			nbt.func_74780_a("phantom_wait_nights", instance.phantom_wait_nights);
			nbt.func_74780_a("phantom_last_night_day", instance.phantom_last_night_day);
			nbt.func_74757_a("phantom_counted_this_night", instance.phantom_counted_this_night);
			return nbt;
		}

		@Override
		public void readNBT(Capability<PlayerVariables> capability, PlayerVariables instance, Direction side, INBT inbt) {
			// The cast assumes the tag was produced by `writeNBT`.
			CompoundNBT nbt = (CompoundNBT) inbt;
			instance.bed_sleep_active = nbt.func_74767_n("bed_sleep_active");
			instance.bed_sleep_timer = nbt.func_74769_h("bed_sleep_timer");
			instance.bed_sleep_stage = nbt.func_74769_h("bed_sleep_stage");
			instance.bed_sleep_x = nbt.func_74769_h("bed_sleep_x");
			instance.bed_sleep_y = nbt.func_74769_h("bed_sleep_y");
			instance.bed_sleep_z = nbt.func_74769_h("bed_sleep_z");
			instance.bed_block_x = nbt.func_74769_h("bed_block_x");
			instance.bed_block_y = nbt.func_74769_h("bed_block_y");
			instance.bed_block_z = nbt.func_74769_h("bed_block_z");
			instance.phantom_stage = nbt.func_74769_h("phantom_stage");
			instance.phantom_wait_nights = nbt.func_74769_h("phantom_wait_nights");
			// When the key is absent this falls back to -1, the field's default; other absent
			// numbers read as 0 and absent booleans as false.
			instance.phantom_last_night_day = nbt.func_74764_b("phantom_last_night_day") ? nbt.func_74769_h("phantom_last_night_day") : -1;
			instance.phantom_counted_this_night = nbt.func_74767_n("phantom_counted_this_night");
		}
	}

	public static class PlayerVariables {
		public boolean bed_sleep_active = false;
		public double bed_sleep_timer = 0;
		public double bed_sleep_stage = 0;
		public double bed_sleep_x = 0;
		public double bed_sleep_y = 0;
		public double bed_sleep_z = 0;
		public double bed_block_x = 0;
		public double bed_block_y = 0;
		public double bed_block_z = 0;
		public double phantom_stage = 0;
		public double phantom_wait_nights = 0;
		public double phantom_last_night_day = -1;
		public boolean phantom_counted_this_night = false;

		public void syncPlayerVariables(Entity entity) {
			// Only server-side player objects can be targets, so calling this on a client player
			// sends nothing.
			if (entity instanceof ServerPlayerEntity)
				Asdf1234Mod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> (ServerPlayerEntity) entity), new PlayerVariablesSyncMessage(this));
		}
	}

	@SubscribeEvent
	public void onPlayerLoggedInSyncPlayerVariables(PlayerEvent.PlayerLoggedInEvent event) {
		syncPlayerVariables(event.getPlayer());
	}

	@SubscribeEvent
	public void onPlayerRespawnedSyncPlayerVariables(PlayerEvent.PlayerRespawnEvent event) {
		syncPlayerVariables(event.getPlayer());
	}

	@SubscribeEvent
	public void onPlayerChangedDimensionSyncPlayerVariables(PlayerEvent.PlayerChangedDimensionEvent event) {
		syncPlayerVariables(event.getPlayer());
	}

	private static void syncPlayerVariables(PlayerEntity player) {
		// Runs only in a server world; when the capability is missing, a fresh default set is
		// sent.
		if (!player.field_70170_p.field_72995_K)
			player.getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(new PlayerVariables()).syncPlayerVariables(player);
	}

	@SubscribeEvent
	public void clonePlayer(PlayerEvent.Clone event) {
		// If either player lacks the capability, values are copied from or into a throwaway
		// default, and the clone keeps or loses nothing.
		PlayerVariables original = event.getOriginal().getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(new PlayerVariables());
		PlayerVariables clone = event.getPlayer().getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(new PlayerVariables());
		copy(original, clone);
	}

	private static void copy(PlayerVariables from, PlayerVariables to) {
		PlayerVariablesStorage storage = new PlayerVariablesStorage();
		// A round trip through NBT copies every stored field, and gives `phantom_last_night_day`
		// the same -1 fallback it gets on load.
		storage.readNBT(null, to, null, storage.writeNBT(null, from, null));
	}

	public static class PlayerVariablesSyncMessage {
		public PlayerVariables data;

		public PlayerVariablesSyncMessage(PacketBuffer buffer) {
			this.data = new PlayerVariables();
			// Decoding reads one compound tag and fills a fresh instance, so the received data
			// never shares state with an existing object.
			new PlayerVariablesStorage().readNBT(null, data, null, buffer.func_150793_b());
		}

		public PlayerVariablesSyncMessage(PlayerVariables data) {
			this.data = data;
		}

		public static void buffer(PlayerVariablesSyncMessage message, PacketBuffer buffer) {
			buffer.func_150786_a((CompoundNBT) new PlayerVariablesStorage().writeNBT(null, message.data, null));
		}

		public static void handler(PlayerVariablesSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			// The work is queued onto the main thread, because the local player's capability is
			// touched inside.
			context.enqueueWork(() -> {
				// Values are applied only when the message arrives on the client side.
				if (!context.getDirection().getReceptionSide().isServer()) {
					PlayerVariables variables = Minecraft.func_71410_x().field_71439_g.getCapability(PLAYER_VARIABLES_CAPABILITY, null)
							.orElse(new PlayerVariables());
					copy(message.data, variables);
				}
			});
			// The packet is marked handled right away, before the queued copy has run.
			context.setPacketHandled(true);
		}
	}
}
