/*
 * Acts as the mod's entry point and routes loading events to a set of discovered mod elements. The
 * constructor builds that set first, so element discovery and `initElements` finish before any
 * event handler here can run. Common-setup, client-setup and server-start events are forwarded to
 * every element in sorted order. Block, item and entity registry events register objects from
 * supplier lists the elements filled in. Sound registration is passed to the element collection.
 * The network channel is shared by every message the elements register.
 */
package net.mcreator.asdf1234;

import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityType;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.simple.SimpleChannel;

@Mod("asdf1234")
public class Asdf1234Mod {
	public static final Logger LOGGER = LogManager.getLogger(Asdf1234Mod.class);
	private static final String PROTOCOL_VERSION = "1";
	/**
	 * The client and the server each advertise "1", and each side accepts a connection only if the
	 * other side's string equals it exactly.
	 */
	public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(new ResourceLocation("asdf1234", "asdf1234"),
			() -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
	public Asdf1234ModElements elements;

	public Asdf1234Mod() {
		elements = new Asdf1234ModElements();
		// The mod bus delivers the lifecycle and registry events handled in this class; the
		// server-starting event is posted on the Forge bus instead, so a separate listener is
		// registered there.
		FMLJavaModLoadingContext.get().getModEventBus().register(this);
		MinecraftForge.EVENT_BUS.register(new Asdf1234ModFMLBusEvents(this));
	}

	@SubscribeEvent
	public void init(FMLCommonSetupEvent event) {
		elements.elements.forEach(element -> element.init(event));
	}

	@SubscribeEvent
	public void clientLoad(FMLClientSetupEvent event) {
		elements.elements.forEach(element -> element.clientLoad(event));
	}

	@SubscribeEvent
	public void registerBlocks(RegistryEvent.Register<Block> event) {
		// Each supplier is called only at this point, so block instances are created while the
		// registry event runs, not during element discovery.
		event.getRegistry().registerAll(elements.blocks.stream().map(Supplier::get).toArray(Block[]::new));
	}

	@SubscribeEvent
	public void registerItems(RegistryEvent.Register<Item> event) {
		event.getRegistry().registerAll(elements.items.stream().map(Supplier::get).toArray(Item[]::new));
	}

	@SubscribeEvent
	public void registerEntities(RegistryEvent.Register<EntityType<?>> event) {
		event.getRegistry().registerAll(elements.entities.stream().map(Supplier::get).toArray(EntityType[]::new));
	}

	@SubscribeEvent
	public void registerSounds(RegistryEvent.Register<SoundEvent> event) {
		elements.registerSounds(event);
	}

	/**
	 * Forwards server-start events from the Forge bus through the parent's element list, which by
	 * then is already built and sorted.
	 */
	private static class Asdf1234ModFMLBusEvents {
		private final Asdf1234Mod parent;

		Asdf1234ModFMLBusEvents(Asdf1234Mod parent) {
			this.parent = parent;
		}

		@SubscribeEvent
		public void serverLoad(FMLServerStartingEvent event) {
			parent.elements.elements.forEach(element -> element.serverLoad(event));
		}
	}
}
