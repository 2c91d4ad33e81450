// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.annotation.ElementType;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.objectweb.asm.Type;


import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.screen.CreateWorldScreen;
import net.minecraft.client.gui.screen.MainMenuScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.resources.I18n;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.entity.EntityType;
import net.minecraft.item.Items;
import net.minecraft.item.crafting.IRecipeSerializer;
import net.minecraft.potion.Effects;
import net.minecraft.potion.Potions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvents;
import net.minecraft.world.WorldType;
import net.minecraft.world.biome.Biomes;
import net.minecraft.world.dimension.DimensionType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ColorHandlerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.DeferredWorkQueue;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.server.FMLServerStartedEvent;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;
import net.minecraftforge.fml.loading.moddiscovery.ModFile;
import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;
import net.minecraftforge.fml.server.ServerLifecycleHooks;
import net.minecraftforge.forgespi.language.ModFileScanData;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.ObjectHolder;

/**
 * What Forge does to load a mod, and no more: finds the mods on the classpath by their META-INF/mods.toml, reads their
 * annotations, constructs each @Mod class, registers the @Mod.EventBusSubscriber classes, fires the registry events,
 * fills the @ObjectHolder fields, fires common and client setup, and starts a server: run as a client, the integrated
 * server of the world a new player creates from the create-world screen, which the local player joins.
 */
public final class StandInHost {
	private static final Type MOD = Type.getType(Mod.class);
	private static final Type SUBSCRIBER = Type.getType(Mod.EventBusSubscriber.class);
	private static final Type OBJECT_HOLDER = Type.getType(ObjectHolder.class);
	/**
	 * Only a modId in double quotes on the first non-blank line after a [[mods]] header is found.
	 * Forge reads mods.toml as TOML, so there the key may sit anywhere in the table; a table with
	 * version= above modId= gives no mod here.
	 */
	private static final Pattern MOD_ID = Pattern.compile("^\\[\\[mods]]\\s*^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);
	private static final long LEVEL_SEED = 1234L;

	private final Dist dist;
	private final List<ModContainer> mods = new ArrayList<>();
	private final List<String> subscribers = new ArrayList<>();

	private StandInHost(Dist dist) {
		this.dist = dist;
	}

	public static void main(String[] args) throws IOException {
		Dist dist = args.length > 0 && args[0].equals("server") ? Dist.DEDICATED_SERVER : Dist.CLIENT;
		start(dist).report(System.out);
	}

	public static StandInHost start(Dist dist) throws IOException {
		StandInHost host = new StandInHost(dist);
		FMLEnvironment.dist = dist;
		host.discover();
		List<ModFileScanData> scanData = new ArrayList<>();
		host.mods.forEach(mod -> scanData.add(mod.getModFileInfo().getFile().getScanResult()));
		CapabilityManager.INSTANCE.injectCapabilities(scanData);
		for (Class<?> vanilla : new Class<?>[]{Blocks.class, Items.class, Effects.class, SoundEvents.class, Potions.class, Enchantments.class, EntityType.class,
				TileEntityType.class, IRecipeSerializer.class, Biomes.class})
			initialize(vanilla);
		host.mods.forEach(host::construct);
		for (IForgeRegistry<?> registry : ForgeRegistries.all()) {
			host.fireModEvent(() -> new RegistryEvent.Register<>(registry));
			host.mods.forEach(mod -> fillObjectHolders(mod, registry));
		}
		host.fireModEvent(FMLCommonSetupEvent::new);
		DeferredWorkQueue.runTasks();
		// Only a client gets a side setup event. Forge also posts FMLDedicatedServerSetupEvent on
		// a dedicated server, then InterModEnqueueEvent, InterModProcessEvent and
		// FMLLoadCompleteEvent on both sides; none of these is fired here.
		if (dist.isClient()) {
			Minecraft minecraft = new Minecraft();
			// Only the block colour event is posted, while Forge also posts
			// ColorHandlerEvent.Item.
			host.fireModEvent(() -> new ColorHandlerEvent.Block(minecraft.getBlockColors()));
			host.fireModEvent(FMLClientSetupEvent::new);
			DeferredWorkQueue.runTasks();
			RenderingRegistry.loadEntityRenderers(minecraft.func_175598_ae());
			createWorld(minecraft);
		} else
			startServer(serverLevelType(), LEVEL_SEED);
		return host;
	}

	/** A new player's first world: the create-world screen from the main menu, the level seed typed on its second page, Create New World pressed. */
	private static void createWorld(Minecraft minecraft) {
		minecraft.func_147108_a(new CreateWorldScreen(new MainMenuScreen()));
		press(minecraft.field_71462_r, I18n.func_135052_a("selectWorld.moreWorldOptions"));
		for (IGuiEventListener child : minecraft.field_71462_r.children()) {
			if (child instanceof TextFieldWidget && ((TextFieldWidget) child).visible)
				((TextFieldWidget) child).func_146180_a(Long.toString(LEVEL_SEED));
		}
		press(minecraft.field_71462_r, I18n.func_135052_a("selectWorld.create"));
	}

	private static void press(Screen screen, String message) {
		for (IGuiEventListener child : new ArrayList<>(screen.children())) {
			if (child instanceof Button && ((Button) child).visible && message.equals(((Button) child).getMessage())) {
				((Button) child).onPress();
				return;
			}
		}
	}

	private static void initialize(Class<?> type) {
		try {
			Class.forName(type.getName(), true, type.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** One game tick, as the game runs it: the server's tick (worlds, their tile entities and entities, time, players), then the client's and a frame drawn at its end. */
	public void tick() {
		// Both sides step in turn on the calling thread, server first. In the game the integrated
		// server ticks on a thread of its own.
		getServer().tick();
		Minecraft minecraft = Minecraft.func_71410_x();
		if (dist.isClient() && minecraft != null) {
			minecraft.runTick();
			minecraft.renderFrame(1.0F);
		}
	}

	public MinecraftServer getServer() {
		return ServerLifecycleHooks.getCurrentServer();
	}

	private void discover() throws IOException {
		Enumeration<URL> tomls = getClass().getClassLoader().getResources("META-INF/mods.toml");
		while (tomls.hasMoreElements()) {
			URL url = tomls.nextElement();
			Path toml = url.getProtocol().equals("jar") ? FileSystems.newFileSystem(URI.create(url.toString().substring(0, url.toString().indexOf("!/"))),
					Collections.emptyMap()).getPath("/META-INF/mods.toml") : Paths.get(URI.create(url.toString()));
			Path root = toml.getParent().getParent();
			ModFileInfo file = new ModFileInfo(new ModFile(root, ModScanner.scan(root)));
			Matcher modIds = MOD_ID.matcher(new String(Files.readAllBytes(toml), StandardCharsets.UTF_8));
			while (modIds.find())
				mods.add(new ModContainer(modIds.group(1), file));
		}
		ModList.of(mods);
	}

	private void construct(ModContainer mod) {
		ModLoadingContext.get().setActiveContainer(mod);
		try {
			for (ModFileScanData.AnnotationData annotation : annotations(mod, MOD)) {
				if (mod.getModId().equals(annotation.getAnnotationData().get("value")))
					mod.setMod(Class.forName(annotation.getClassType().getClassName()).getConstructor().newInstance());
			}
			for (ModFileScanData.AnnotationData annotation : annotations(mod, SUBSCRIBER)) {
				Object modId = annotation.getAnnotationData().getOrDefault("modid", mod.getModId());
				Object dists = annotation.getAnnotationData().getOrDefault("value", null);
				if (!mod.getModId().equals(modId) || dists != null && !((List<?>) dists).contains(dist.name()))
					continue;
				Mod.EventBusSubscriber.Bus bus = Mod.EventBusSubscriber.Bus.valueOf((String) annotation.getAnnotationData().getOrDefault("bus", "FORGE"));
				bus.bus().get().register(Class.forName(annotation.getClassType().getClassName()));
				subscribers.add(annotation.getClassType().getClassName() + " (" + bus + " bus)");
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Could not construct mod " + mod.getModId(), e.getCause() != null ? e.getCause() : e);
		} finally {
			ModLoadingContext.get().setActiveContainer(null);
		}
	}

	private void fireModEvent(Supplier<Event> event) {
		for (ModContainer mod : mods) {
			ModLoadingContext.get().setActiveContainer(mod);
			try {
				mod.getEventBus().post(event.get());
			} finally {
				ModLoadingContext.get().setActiveContainer(null);
			}
		}
	}

	private static void fillObjectHolders(ModContainer mod, IForgeRegistry<?> registry) {
		for (ModFileScanData.AnnotationData annotation : annotations(mod, OBJECT_HOLDER)) {
			// Only field annotations are filled, and a class-level @ObjectHolder is used only as
			// the namespace prefix. In Forge that class annotation also makes each public static
			// final field of the class a holder named after the field, which never happens here.
			if (annotation.getTargetType() != ElementType.FIELD)
				continue;
			try {
				Class<?> holder = Class.forName(annotation.getClassType().getClassName());
				Field field = holder.getDeclaredField(annotation.getMemberName());
				String name = (String) annotation.getAnnotationData().get("value");
				if (name.indexOf(':') < 0)
					name = holder.getAnnotation(ObjectHolder.class).value() + ":" + name;
				if (!registry.getRegistrySuperType().isAssignableFrom(field.getType()))
					continue;
				Object value = ((ForgeRegistry<?>) registry).getEntries().get(new ResourceLocation(name));
				if (value != null)
					setStaticFinal(field, value);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Could not fill object holder " + annotation.getMemberName(), e);
			}
		}
	}

	private static void setStaticFinal(Field field, Object value) throws ReflectiveOperationException {
		Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
		Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		Object unsafe = theUnsafe.get(null);
		Object base = unsafeClass.getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
		long offset = (Long) unsafeClass.getMethod("staticFieldOffset", Field.class).invoke(unsafe, field);
		Method put = unsafeClass.getMethod("putObjectVolatile", Object.class, long.class, Object.class);
		put.invoke(unsafe, base, offset, value);
	}

	private static List<ModFileScanData.AnnotationData> annotations(ModContainer mod, Type type) {
		List<ModFileScanData.AnnotationData> found = new ArrayList<>();
		for (ModFileScanData.AnnotationData annotation : mod.getModFileInfo().getFile().getScanResult().getAnnotations()) {
			if (annotation.getAnnotationType().equals(type))
				found.add(annotation);
		}
		return found;
	}

	/** The level-type of the dedicated server's server.properties in the game directory (unset: default). */
	private static WorldType serverLevelType() throws IOException {
		Properties properties = new Properties();
		Path file = FMLPaths.GAMEDIR.get().resolve("server.properties");
		if (Files.exists(file)) {
			try (InputStream input = Files.newInputStream(file)) {
				properties.load(input);
			}
		}
		WorldType type = WorldType.byName(properties.getProperty("level-type", "default").trim());
		return type == null ? WorldType.field_77137_b : type;
	}

	/** Starts a server of worlds of the level type and seed, the one the game's lifecycle hooks hand out. */
	public static MinecraftServer startServer(WorldType levelType, long seed) {
		MinecraftServer server = new MinecraftServer(levelType, seed);
		ServerLifecycleHooks.setCurrentServer(server);
		// The server is ready as soon as its constructor returns, and both starting events go out
		// at once on the calling thread. The game instead starts its server on a separate thread
		// and posts these events from there.
		MinecraftForge.EVENT_BUS.post(new FMLServerStartingEvent(server, server.getCommands().getDispatcher()));
		MinecraftForge.EVENT_BUS.post(new FMLServerStartedEvent(server));
		return server;
	}

	public void report(PrintStream out) {
		MinecraftServer server = getServer();
		out.println("Loaded as " + dist + ":");
		for (ModContainer mod : mods) {
			out.println("mod " + mod.getModId() + " from " + mod.getModFileInfo().getFile().getFilePath().toUri());
			Map<String, List<String>> byAnnotation = new TreeMap<>();
			for (ModFileScanData.AnnotationData annotation : mod.getModFileInfo().getFile().getScanResult().getAnnotations()) {
				if (annotation.getTargetType() == ElementType.TYPE && !annotation.getAnnotationType().getClassName().startsWith("java."))
					byAnnotation.computeIfAbsent(annotation.getAnnotationType().getClassName(), key -> new ArrayList<>()).add(annotation.getClassType().getClassName());
			}
			byAnnotation.forEach((annotation, classes) -> out.println("  @" + annotation + ": " + classes.size() + " " + classes));
			for (IForgeRegistry<?> registry : ForgeRegistries.all()) {
				List<String> names = new ArrayList<>();
				((ForgeRegistry<?>) registry).getEntries().keySet().forEach(key -> {
					if (key.toString().startsWith(mod.getModId() + ":"))
						names.add(key.toString());
				});
				out.println("  registered " + registry.getRegistryName() + ": " + names.size() + " " + names);
			}
		}
		out.println("subscribers: " + subscribers.size() + " " + subscribers);
		out.println("server started, level type " + server.func_71218_a(DimensionType.field_223227_a_).func_72912_H().func_76067_t().func_211888_a()
				+ (server.func_184103_al().getPlayers().isEmpty() ? "" : ", players: " + server.func_184103_al().getPlayers().size()));
	}
}
