// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.fml.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.NetworkManager;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
	public static final PacketDistributor<ServerPlayerEntity> PLAYER = new PacketDistributor<>(
			player -> Collections.singletonList(player.get().field_71135_a.field_147371_a));

	public static final PacketDistributor<Void> ALL = new PacketDistributor<>(input -> {
		List<NetworkManager> managers = new ArrayList<>();
		for (ServerPlayerEntity player : ServerLifecycleHooks.getCurrentServer().func_184103_al().getPlayers())
			managers.add(player.field_71135_a.field_147371_a);
		return managers;
	});

	private final Function<Supplier<T>, List<NetworkManager>> targets;

	private PacketDistributor(Function<Supplier<T>, List<NetworkManager>> targets) {
		this.targets = targets;
	}

	public PacketTarget noArg() {
		return with(() -> null);
	}

	/**
	 * The receivers are worked out here, when the target is made; in Forge the ALL target reads
	 * the player list when the message is sent.
	 */
	public PacketTarget with(Supplier<T> input) {
		return new PacketTarget(targets.apply(input));
	}

	public static class PacketTarget {
		private final List<NetworkManager> managers;

		PacketTarget(List<NetworkManager> managers) {
			this.managers = managers;
		}

		public List<NetworkManager> getManagers() {
			return managers;
		}
	}
}
