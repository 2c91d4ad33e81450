/*
 * Keeps each client's climate colors on the server's overworld seed. A network message carrying
 * one long is registered at common setup. On the server, each login, dimension change and respawn
 * sends the overworld seed to that player, and the client handler installs it as
 * BetaClimateColors' active seed. Colors computed on the client before the first message arrives
 * use the default seed 0.
 */
package beta.worldgen;

import java.util.function.Supplier;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

@Asdf1234ModElements.ModElement.Tag
public class BetaClimateSeedSync extends Asdf1234ModElements.ModElement {
	public BetaClimateSeedSync(Asdf1234ModElements instance) {
		super(instance, 232);
		// Registering this instance on the Forge event bus is what lets the three @SubscribeEvent
		// methods below receive player events.
		MinecraftForge.EVENT_BUS.register(this);
	}
	
	@Override
	public void init(FMLCommonSetupEvent event) {
		this.elements.addNetworkMessage(ClimateSeedMessage.class, ClimateSeedMessage::buffer, ClimateSeedMessage::new, ClimateSeedMessage::handler);
	}
	@SubscribeEvent
	public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		// Returns early unless the player is a server player whose world has its field_72995_K
		// flag false, so only that side sends the seed.
		if (!(event.getPlayer() instanceof ServerPlayerEntity) || event.getPlayer().field_70170_p.field_72995_K) {
			return;
		}
		syncSeedTo((ServerPlayerEntity)event.getPlayer());
	}
	@SubscribeEvent
	public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (!(event.getPlayer() instanceof ServerPlayerEntity) || event.getPlayer().field_70170_p.field_72995_K) {
			return;
		}
		syncSeedTo((ServerPlayerEntity)event.getPlayer());
	}
	@SubscribeEvent
	public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
		if (!(event.getPlayer() instanceof ServerPlayerEntity) || event.getPlayer().field_70170_p.field_72995_K) {
			return;
		}
		syncSeedTo((ServerPlayerEntity)event.getPlayer());
	}
	private static void syncSeedTo(ServerPlayerEntity player) {
		// Climate colors always follow the overworld seed, whatever dimension the player is in
		ServerWorld overworld = player.func_184102_h() == null ? null : player.func_184102_h().func_71218_a(DimensionType.field_223227_a_);
		// With no server or no overworld, the seed sent is 0, matching BetaClimateColors' default.
		long seed = overworld == null ? 0L : overworld.func_72905_C();
		Asdf1234Mod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> {
			return player;
		}), new ClimateSeedMessage(seed));
	}
	public static class ClimateSeedMessage {
		private final long worldSeed;
		public ClimateSeedMessage(long worldSeed) {
			this.worldSeed = worldSeed;
		}
		public ClimateSeedMessage(PacketBuffer buffer) {
			// Reads exactly the single long that buffer writes, so both sides must keep this
			// one-field layout.
			this(buffer.readLong());
		}
		public static void buffer(ClimateSeedMessage message, PacketBuffer buffer) {
			buffer.writeLong(message.worldSeed);
		}
		public static void handler(ClimateSeedMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			context.enqueueWork(() -> {
				// The work runs later through enqueueWork; a message received on any side but the
				// client is ignored, yet it is still marked handled below.
				if (!context.getDirection().getReceptionSide().isClient()) {
					return;
				}
				ClientPacketHandler.applySeed(message.worldSeed);
			});
			context.setPacketHandled(true);
		}
	}
	@OnlyIn(Dist.CLIENT)
	private static final class ClientPacketHandler {
		private static void applySeed(long worldSeed) {
			// The seed is set before the renderer call, so any colors computed during that call
			// use the new seed's sampler.
			BetaClimateColors.setActiveSeed(worldSeed);
			Minecraft minecraft = Minecraft.func_71410_x();
			if (minecraft.field_71438_f != null) {
				minecraft.field_71438_f.func_72712_a();
			}
		}
	}
}
