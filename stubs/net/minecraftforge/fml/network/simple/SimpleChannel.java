// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.fml.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

public class SimpleChannel {
	private final ResourceLocation name;
	private final Map<Integer, MessageHandler<?>> byIndex = new HashMap<>();
	private final Map<Class<?>, MessageHandler<?>> byType = new HashMap<>();

	public SimpleChannel(ResourceLocation name) {
		this.name = name;
	}

	public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, PacketBuffer> encoder, Function<PacketBuffer, M> decoder,
			BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
		if (byIndex.containsKey(index))
			throw new IllegalArgumentException("Message index " + index + " is already registered on " + name);
		MessageHandler<M> handler = new MessageHandler<>(index, encoder, decoder, messageConsumer);
		byIndex.put(index, handler);
		byType.put(messageType, handler);
	}

	public <M> void send(PacketDistributor.PacketTarget target, M message) {
		for (NetworkManager manager : target.getManagers())
			manager.sendCustomPayload(name, encode(message));
	}

	/**
	 * The direction is ignored, and the payload goes to the manager as it is, while Forge builds
	 * the custom payload packet for that direction.
	 */
	public <M> void sendTo(M message, NetworkManager manager, NetworkDirection direction) {
		manager.sendCustomPayload(name, encode(message));
	}

	public <M> void sendToServer(M message) {
		sendTo(message, Minecraft.func_71410_x().func_147114_u().func_147298_b(), NetworkDirection.PLAY_TO_SERVER);
	}

	private <M> PacketBuffer encode(M message) {
		@SuppressWarnings("unchecked")
		MessageHandler<M> handler = (MessageHandler<M>) byType.get(message.getClass());
		if (handler == null)
			throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on " + name);
		PacketBuffer buffer = new PacketBuffer();
		buffer.func_150787_b(handler.index);
		handler.encoder.accept(message, buffer);
		return buffer;
	}

	public void receive(PacketBuffer payload, NetworkEvent.Context context) {
		MessageHandler<?> handler = byIndex.get(payload.func_150792_a());
		if (handler == null)
			throw new IllegalStateException("Received an unknown message index on " + name);
		handler.handle(payload, context);
	}

	private static final class MessageHandler<M> {
		final int index;
		final BiConsumer<M, PacketBuffer> encoder;
		final Function<PacketBuffer, M> decoder;
		final BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

		MessageHandler(int index, BiConsumer<M, PacketBuffer> encoder, Function<PacketBuffer, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
			this.index = index;
			this.encoder = encoder;
			this.decoder = decoder;
			this.consumer = consumer;
		}

		void handle(PacketBuffer payload, NetworkEvent.Context context) {
			consumer.accept(decoder.apply(payload), () -> context);
		}
	}
}
