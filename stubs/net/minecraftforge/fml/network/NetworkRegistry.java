// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.fml.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.simple.SimpleChannel;

public class NetworkRegistry {
	private static final Map<ResourceLocation, SimpleChannel> channels = new HashMap<>();

	/**
	 * The version supplier and both acceptance predicates are ignored, so no protocol version is
	 * ever compared, unlike Forge.
	 */
	public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion, Predicate<String> clientAcceptedVersions,
			Predicate<String> serverAcceptedVersions) {
		if (channels.containsKey(name))
			throw new IllegalArgumentException("Network channel " + name + " already registered.");
		SimpleChannel channel = new SimpleChannel(name);
		channels.put(name, channel);
		return channel;
	}

	public static void deliver(ResourceLocation name, PacketBuffer payload, NetworkManager receiver, NetworkDirection direction) {
		SimpleChannel channel = channels.get(name);
		if (channel == null)
			throw new IllegalStateException("No network channel " + name);
		channel.receive(payload, new NetworkEvent.Context(receiver, direction));
	}
}
