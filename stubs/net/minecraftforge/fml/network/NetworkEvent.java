// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.fml.network;

import java.util.concurrent.CompletableFuture;

import org.apache.logging.log4j.LogManager;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
	public static class Context {
		private final NetworkManager networkManager;
		private final NetworkDirection direction;

		public Context(NetworkManager networkManager, NetworkDirection direction) {
			this.networkManager = networkManager;
			this.direction = direction;
		}

		public NetworkDirection getDirection() {
			return direction;
		}

		public ServerPlayerEntity getSender() {
			return networkManager.getNetHandler() instanceof ServerPlayNetHandler ? ((ServerPlayNetHandler) networkManager.getNetHandler()).player : null;
		}

		public CompletableFuture<Void> enqueueWork(Runnable runnable) {
			// The work runs at once on the calling thread; Forge instead schedules it on the main
			// thread of the receiving side.
			try {
				runnable.run();
				return CompletableFuture.completedFuture(null);
			} catch (RuntimeException e) {
				LogManager.getLogger().error("Error executing task on {}", direction.getReceptionSide(), e);
				CompletableFuture<Void> failed = new CompletableFuture<>();
				failed.completeExceptionally(e);
				return failed;
			}
		}

		/**
		 * Ignored in this stub.
		 */
		public void setPacketHandled(boolean packetHandled) {
		}
	}
}
