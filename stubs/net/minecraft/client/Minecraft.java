// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.IngameGui;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.toasts.ToastGui;
import net.minecraft.client.multiplayer.PlayerController;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.particle.ParticleManager;
import net.minecraft.client.renderer.FirstPersonRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.RenderTypeBuffers;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.color.BlockColors;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.ClientResourcePackInfo;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.NetworkManager;
import net.minecraft.resources.ResourcePackList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.WorldType;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.gui.ForgeIngameGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.StandInHost;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Stands in for the client: one instance, kept statically, owns the settings, the HUD, the
 * renderers and the open screen. runTick, renderFrame and func_147108_a post the same Forge events
 * the mod listens for. launchIntegratedServer sets up the client world, the player and the
 * controller that the other members read.
 */
public class Minecraft {
	/**
	 * The window and every screen get a fixed 427 by 240 scaled size, where the game's size
	 * follows the window and the GUI scale.
	 */
	private static final int SCALED_WIDTH = 427;
	private static final int SCALED_HEIGHT = 240;
	private static final String PLAYER_NAME = "Dev";
	private static Minecraft instance;
	public ClientWorld field_71441_e;
	public ClientPlayerEntity field_71439_g;
	public Screen field_71462_r;
	public PlayerController field_71442_b;
	public final GameSettings field_71474_y = new GameSettings();
	public final FontRenderer field_71466_p = new FontRenderer();
	public final IngameGui field_71456_v = new IngameGui();
	public final KeyboardListener field_195559_v = new KeyboardListener(this);
	public final GameRenderer field_71460_t = new GameRenderer();
	public WorldRenderer field_71438_f = new WorldRenderer();
	public final File field_71412_D = FMLPaths.GAMEDIR.get().toFile();
	public final ParticleManager field_71452_i = new ParticleManager();
	private final BlockColors blockColors = new BlockColors();
	private final ToastGui toastGui = new ToastGui();
	private final ResourcePackList<ClientResourcePackInfo> resourcePackList = new ResourcePackList<>();
	private int resourceReloads;
	private int mipmapLevels = 4;
	private final TextureManager textureManager = new TextureManager();
	private final ItemRenderer itemRenderer = new ItemRenderer();
	private final EntityRendererManager renderManager = new EntityRendererManager();
	private final FirstPersonRenderer firstPersonRenderer = new FirstPersonRenderer();
	private final RenderTypeBuffers renderTypeBuffers = new RenderTypeBuffers();
	private final MainWindow mainWindow = new MainWindow(SCALED_WIDTH, SCALED_HEIGHT);

	public Minecraft() {
		instance = this;
		for (String pack : new String[]{"vanilla", "programer_art", "mod_resources"})
			resourcePackList.addPack(new ClientResourcePackInfo(pack));
		field_71474_y.func_198017_a(resourcePackList);
	}

	public static Minecraft func_71410_x() {
		return instance;
	}

	public static boolean func_71379_u() {
		return true;
	}

	public BlockColors getBlockColors() {
		return blockColors;
	}

	public ToastGui func_193033_an() {
		return toastGui;
	}

	public ResourcePackList<ClientResourcePackInfo> func_195548_H() {
		return resourcePackList;
	}

	public File func_195549_J() {
		return new File(field_71412_D, "resourcepacks");
	}

	/** Reloads the resource packs; the stand-in has nothing to reload and counts the reloads. */
	public CompletableFuture<Void> func_213245_w() {
		resourceReloads++;
		return CompletableFuture.completedFuture(null);
	}

	public int getResourceReloads() {
		return resourceReloads;
	}

	public void func_228020_b_(int mipmapLevels) {
		this.mipmapLevels = mipmapLevels;
	}

	public int getMipmapLevels() {
		return mipmapLevels;
	}

	/** Work handed to the client thread; the stand-in's client runs it at once. */
	public void execute(Runnable task) {
		task.run();
	}

	public MainWindow func_228018_at_() {
		return mainWindow;
	}

	public TextureManager func_110434_K() {
		return textureManager;
	}

	public ItemRenderer func_175599_af() {
		return itemRenderer;
	}

	public EntityRendererManager func_175598_ae() {
		return renderManager;
	}

	public FirstPersonRenderer func_175597_ag() {
		return firstPersonRenderer;
	}

	public RenderTypeBuffers func_228019_au_() {
		return renderTypeBuffers;
	}

	/**
	 * Ignores the atlas argument and makes a new sprite on each call, where the game looks sprites
	 * up in that atlas.
	 */
	public Function<ResourceLocation, TextureAtlasSprite> func_228015_a_(ResourceLocation atlas) {
		return TextureAtlasSprite::new;
	}

	/** One frame of the in-game HUD, as Forge's ingame GUI draws it: Pre (for the text, its left and right lines) and Post of each element in turn; the HUD keeps which were drawn. */
	public void renderIngameGui(float partialTicks) {
		ForgeIngameGui.left_height = 39;
		ForgeIngameGui.right_height = 39;
		field_71456_v.getDrawnElements().clear();
		if (MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(partialTicks, mainWindow, RenderGameOverlayEvent.ElementType.ALL)))
			return;
		for (RenderGameOverlayEvent.ElementType type : RenderGameOverlayEvent.ElementType.values()) {
			RenderGameOverlayEvent.Pre pre = type == RenderGameOverlayEvent.ElementType.TEXT
					? new RenderGameOverlayEvent.Text(partialTicks, mainWindow, new ArrayList<>(), new ArrayList<>())
					: new RenderGameOverlayEvent.Pre(partialTicks, mainWindow, type);
			if (type != RenderGameOverlayEvent.ElementType.ALL && !MinecraftForge.EVENT_BUS.post(pre)) {
				field_71456_v.getDrawnElements().add(type);
				MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(partialTicks, mainWindow, type));
			}
		}
		MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(partialTicks, mainWindow, RenderGameOverlayEvent.ElementType.ALL));
	}

	public ClientPlayNetHandler func_147114_u() {
		return field_71439_g == null ? null : field_71439_g.connection;
	}

	public MinecraftServer func_71401_C() {
		return ServerLifecycleHooks.getCurrentServer();
	}

	public boolean func_71356_B() {
		return func_71401_C() != null;
	}

	/**
	 * A null screen stays null here, even with no world or a dead player, where the game opens its
	 * main menu or death screen in those cases.
	 */
	public void func_147108_a(Screen screen) {
		GuiOpenEvent event = new GuiOpenEvent(screen);
		if (MinecraftForge.EVENT_BUS.post(event))
			return;
		screen = event.getGui();
		Screen old = field_71462_r;
		if (old != null && old != screen)
			old.removed();
		field_71462_r = screen;
		if (screen != null)
			screen.init(this, SCALED_WIDTH, SCALED_HEIGHT);
	}

	public void runTick() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		field_71456_v.tick();
		if (field_71462_r != null)
			field_71462_r.tick();
		if (field_71441_e != null) {
			field_71441_e.tick();
			for (AbstractClientPlayerEntity player : new ArrayList<>(field_71441_e.func_217369_A()))
				player.func_70071_h_();
		}
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
	}

	/** One frame: the world as the local player sees it and the in-game GUI, then the open screen. What it draws replaces the last frame's. */
	public void renderFrame(float partialTicks) {
		AbstractGui.BLITS.clear();
		field_71466_p.getDrawnTexts().clear();
		renderTypeBuffers.func_228487_b_().clear();
		if (field_71441_e != null && field_71439_g != null) {
			field_71460_t.renderWorld(partialTicks);
			renderIngameGui(partialTicks);
		}
		renderScreen(0, 0, partialTicks);
	}

	public void renderScreen(int mouseX, int mouseY, float partialTicks) {
		Screen screen = field_71462_r;
		if (screen == null)
			return;
		if (!MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Pre(screen)))
			screen.render(mouseX, mouseY, partialTicks);
		MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Post(screen));
	}

	/** Starts the integrated server of a new world, stopping the one that runs, and joins the local player to it. */
	public void launchIntegratedServer(String worldName, long seed, WorldType worldType) {
		MinecraftServer running = func_71401_C();
		if (running != null) {
			for (ServerPlayerEntity player : new ArrayList<>(running.func_184103_al().getPlayers()))
				running.func_184103_al().playerLoggedOut(player);
		}
		MinecraftServer server = StandInHost.startServer(worldType, seed);
		NetworkManager[] connection = NetworkManager.pair();
		GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8)), PLAYER_NAME);
		ServerWorld world = server.func_71218_a(DimensionType.field_223227_a_);
		field_71441_e = new ClientWorld(DimensionType.field_223227_a_, world.func_72912_H().func_76067_t());
		ClientPlayNetHandler clientConnection = new ClientPlayNetHandler(connection[0]);
		field_71439_g = new ClientPlayerEntity(field_71441_e, clientConnection, profile);
		field_71442_b = new PlayerController(this, clientConnection);
		server.func_184103_al().connectPlayer(connection[1], new ServerPlayerEntity(server, world, profile, new PlayerInteractionManager(world)));
	}
}
