/*
 * Finds mod elements and holds the lists they fill for registration. The constructor reads the
 * mod's annotation scan data and instantiates every class tagged with `ModElement.Tag` whose
 * direct superclass is `ModElement`, passing this collection to its constructor. It then sorts the
 * elements by `sortid` and calls `initElements` on each in that order; the elements add block,
 * item and entity suppliers to the shared lists, which the mod class drains during registry
 * events. The player-variables handler is registered last, and its constructor claims a network
 * message id through `addNetworkMessage`.
 */
package net.mcreator.asdf1234;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityType;
import net.minecraft.item.Item;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.forgespi.language.ModFileScanData;

public class Asdf1234ModElements {
	public final List<ModElement> elements = new ArrayList<>();
	public final List<Supplier<Block>> blocks = new ArrayList<>();
	public final List<Supplier<Item>> items = new ArrayList<>();
	public final List<Supplier<EntityType<?>>> entities = new ArrayList<>();
	/**
	 * Static and shared by every instance; `registerSounds` gives each sound its key as the
	 * registry name before registering it.
	 */
	public static Map<ResourceLocation, SoundEvent> sounds = new HashMap<>();

	public Asdf1234ModElements() {
		try {
			ModFileScanData modFileInfo = ModList.get().getModFileById("asdf1234").getFile().getScanResult();
			for (ModFileScanData.AnnotationData annotationData : modFileInfo.getAnnotations()) {
				if (annotationData.getAnnotationType().getClassName().equals(ModElement.Tag.class.getName())) {
					Class<?> clazz = Class.forName(annotationData.getClassType().getClassName());
					// Only direct subclasses qualify, so a class that extends another `ModElement`
					// subclass is found but skipped.
					if (clazz.getSuperclass() == Asdf1234ModElements.ModElement.class)
						elements.add((Asdf1234ModElements.ModElement) clazz.getConstructor(this.getClass()).newInstance(this));
				}
			}
		} catch (Exception e) {
			Asdf1234Mod.LOGGER.error("Could not load the mod elements", e);
		}
		// The order of the supplier lists, and so the registration order, follows `sortid`; for
		// example, frame1x1 (222) adds its block before frame1x2 (224).
		Collections.sort(elements);
		elements.forEach(Asdf1234ModElements.ModElement::initElements);
		MinecraftForge.EVENT_BUS.register(new Asdf1234ModVariables(this));
	}

	public void registerSounds(RegistryEvent.Register<SoundEvent> event) {
		for (Map.Entry<ResourceLocation, SoundEvent> sound : sounds.entrySet())
			event.getRegistry().register(sound.getValue().setRegistryName(sound.getKey()));
	}

	/**
	 * Each call to `addNetworkMessage` uses the current value and then increments it, so message
	 * ids are 0, 1, 2… in call order.
	 */
	private int messageID = 0;

	public <T> void addNetworkMessage(Class<T> messageType, BiConsumer<T, PacketBuffer> encoder, Function<PacketBuffer, T> decoder,
			BiConsumer<T, Supplier<NetworkEvent.Context>> messageConsumer) {
		Asdf1234Mod.PACKET_HANDLER.registerMessage(messageID, messageType, encoder, decoder, messageConsumer);
		messageID++;
	}

	public static class ModElement implements Comparable<ModElement> {
		@Retention(RetentionPolicy.RUNTIME)
		public @interface Tag {
		}

		protected final Asdf1234ModElements elements;
		protected final int sortid;

		public ModElement(Asdf1234ModElements elements, int sortid) {
			this.elements = elements;
			this.sortid = sortid;
		}

		/**
		 * Called once per element after sorting and before any registry event; the default adds
		 * nothing.
		 */
		public void initElements() {
		}

		public void init(FMLCommonSetupEvent event) {
		}

		public void serverLoad(FMLServerStartingEvent event) {
		}

		public void clientLoad(FMLClientSetupEvent event) {
		}

		@Override
		public int compareTo(ModElement other) {
			// Subtraction gives a negative result when this element sorts first; for example, 222
			// − 227 = −5.
			return this.sortid - other.sortid;
		}
	}
}
