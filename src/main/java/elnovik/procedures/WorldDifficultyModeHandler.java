/*
 * Stores a per-world difficulty mode, a sprinting switch and a beds switch as custom boolean game
 * rules. On the client, ClientEvents adds a second options page with three toggle buttons to the
 * create-world screen and keeps each screen's choices in weak maps. When Create is clicked or
 * Enter is pressed, those choices are copied into static pending fields, which serverLoad writes
 * into the new server's rules and then clears. onServerTick re-runs enforceWorldMode every 20
 * ticks so the difficulty keeps following the mode rules. In MONSTERS_ALLOWED worlds the
 * options-screen difficulty button is replaced so it skips Peaceful, and the LAN screen loses its
 * allow-cheats button.
 */
package elnovik.procedures;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.CreateWorldScreen;
import net.minecraft.client.gui.screen.OptionsScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.ShareToLanScreen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.gui.widget.button.LockIconButton;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.play.client.CSetDifficultyPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.GameRules;
import net.minecraft.world.WorldType;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * The pending fields below are the only link between the client-side create-world screen and the
 * server that starts afterwards; isSprintingEnabled and areBedsEnabled let other code read the
 * rules.
 */
@Asdf1234ModElements.ModElement.Tag
public class WorldDifficultyModeHandler extends Asdf1234ModElements.ModElement {
	/**
	 * Labels are literal strings passed straight to buttons and the font renderer, so they show
	 * the same text whatever language is selected.
	 */
	private static final String MONSTERS_ALLOWED_LABEL = "Monsters allowed";
	private static final String PEACEFUL_LABEL = "Peaceful";
	private static final String SPRINTING_ON_LABEL = "Sprinting: On";
	private static final String SPRINTING_OFF_LABEL = "Sprinting: Off";
	private static final String BEDS_ON_LABEL = "Beds: On";
	private static final String BEDS_OFF_LABEL = "Beds: Off";
	private static final String BEDS_NOTE_LABEL = "Disabling beds also disables phantoms";
	/**
	 * Compared with the string from func_211888_a on each WorldType; these are the only two types
	 * the create-world screen lets stay selected, and beta173 is also the preselected default.
	 */
	private static final String DEFAULT_BETA_WORLD_TYPE_NAME = "beta173";
	private static final String SUPERFLAT_WORLD_TYPE_NAME = "flat";
	/**
	 * Translated and compared with the world name field to tell whether the player has left the
	 * default name untouched.
	 */
	private static final String DEFAULT_WORLD_NAME_KEY = "selectWorld.newWorld";
	/**
	 * Compared with event.getKeyCode() in onCreateWorldKeyPressed; either key counts as a request
	 * to create the world.
	 */
	private static final int ENTER_KEY = 257;
	private static final int NUMPAD_ENTER_KEY = 335;
	/**
	 * Number of END-phase server ticks between enforcement passes, so a manual difficulty change
	 * is reverted at most 20 ticks later.
	 */
	private static final int ENFORCEMENT_INTERVAL_TICKS = 20;
	/**
	 * Must stay above the rule keys: static initializers run in text order and registerBooleanRule
	 * calls invoke on this field, so declaring it later would leave it null and throw during class
	 * initialization.
	 */
	private static final Method BOOLEAN_RULE_FACTORY = findBooleanRuleFactory();

	/**
	 * Each key is registered once, when this class initializes, and a failure aborts class
	 * loading. The two mode rules default to false and the sprinting and beds rules default to
	 * true, so a world never set up by this screen reads as VANILLA with sprinting and beds on.
	 */
	private static final GameRules.RuleKey<GameRules.BooleanValue> DISABLE_PEACEFUL_RULE = registerBooleanRule("asdfDisablePeacefulDifficulty");
	private static final GameRules.RuleKey<GameRules.BooleanValue> LOCK_TO_PEACEFUL_RULE = registerBooleanRule("asdfLockDifficultyToPeaceful");
	private static final GameRules.RuleKey<GameRules.BooleanValue> SPRINTING_ENABLED_RULE = registerBooleanRule("asdfSprintingEnabled", true);
	private static final GameRules.RuleKey<GameRules.BooleanValue> BEDS_ENABLED_RULE = registerBooleanRule("asdfBedsEnabled", true);

	/**
	 * Written on the client when Create fires and read and cleared in serverLoad on the server
	 * side, hence volatile. null means nothing is pending, so loading an existing world leaves its
	 * rules as they are.
	 */
	private static volatile WorldDifficultyMode pendingModeForNextWorld = null;
	private static volatile Boolean pendingSprintingForNextWorld = null;
	private static volatile Boolean pendingBedsForNextWorld = null;
	/**
	 * Counts END-phase ticks since the last enforcement pass; it is touched only by onServerTick.
	 */
	private static int serverEnforcementTicks = 0;

	/**
	 * Registers this instance so the instance method onServerTick receives events; ClientEvents is
	 * registered separately through its own annotation.
	 */
	public WorldDifficultyModeHandler(Asdf1234ModElements instance) {
		super(instance, 206);
		MinecraftForge.EVENT_BUS.register(this);
	}

	/**
	 * Applies the mode first, which enforces it at once, and then sprinting and beds. Each pending
	 * value is cleared after use, so it affects only the first server start after Create. The
	 * final enforceWorldMode also covers worlds loaded with nothing pending.
	 */
	@Override
	public void serverLoad(FMLServerStartingEvent event) {
		MinecraftServer server = event.getServer();

		if (pendingModeForNextWorld != null) {
			applyWorldMode(server, pendingModeForNextWorld);
			pendingModeForNextWorld = null;
		}

		if (pendingSprintingForNextWorld != null) {
			applyWorldSprinting(server, pendingSprintingForNextWorld);
			pendingSprintingForNextWorld = null;
		}

		if (pendingBedsForNextWorld != null) {
			applyWorldBeds(server, pendingBedsForNextWorld);
			pendingBedsForNextWorld = null;
		}

		enforceWorldMode(server);
	}

	@SubscribeEvent
	public void onServerTick(TickEvent.ServerTickEvent event) {
		// The tick event fires in both START and END phases; counting only END keeps the interval
		// at one pass per 20 ticks instead of one per 10.
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		// Returns null when no server is running, and the counter does not advance then.
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		if (server == null) {
			return;
		}

		serverEnforcementTicks++;
		if (serverEnforcementTicks >= ENFORCEMENT_INTERVAL_TICKS) {
			serverEnforcementTicks = 0;
			enforceWorldMode(server);
		}
	}

	/**
	 * The mode is encoded in two booleans: MONSTERS_ALLOWED sets disable=true and lock=false,
	 * PEACEFUL_LOCKED sets disable=false and lock=true, and VANILLA sets both to false. Setting
	 * both rules every time means a mode switch never leaves a stale true behind. The server is
	 * passed along to the value setter.
	 */
	private static void applyWorldMode(MinecraftServer server, WorldDifficultyMode mode) {
		((GameRules.BooleanValue) (Object) server.func_200252_aR().func_223585_a(DISABLE_PEACEFUL_RULE))
				.func_223570_a(mode == WorldDifficultyMode.MONSTERS_ALLOWED, server);
		((GameRules.BooleanValue) (Object) server.func_200252_aR().func_223585_a(LOCK_TO_PEACEFUL_RULE))
				.func_223570_a(mode == WorldDifficultyMode.PEACEFUL_LOCKED, server);
		// Runs enforcement immediately so the difficulty matches the new mode before the first
		// 20-tick pass.
		enforceWorldMode(server);
	}

	/**
	 * Overwrites the sprinting rule of the given server with the chosen value; isSprintingEnabled
	 * reads it back.
	 */
	private static void applyWorldSprinting(MinecraftServer server, boolean sprintingEnabled) {
		((GameRules.BooleanValue) (Object) server.func_200252_aR().func_223585_a(SPRINTING_ENABLED_RULE))
				.func_223570_a(sprintingEnabled, server);
	}

	/**
	 * Overwrites the beds rule; areBedsEnabled reads it back.
	 */
	private static void applyWorldBeds(MinecraftServer server, boolean bedsEnabled) {
		((GameRules.BooleanValue) (Object) server.func_200252_aR().func_223585_a(BEDS_ENABLED_RULE))
				.func_223570_a(bedsEnabled, server);
	}

	/**
	 * Overload for rules whose default is false.
	 */
	private static GameRules.RuleKey<GameRules.BooleanValue> registerBooleanRule(String name) {
		return registerBooleanRule(name, false);
	}

	/**
	 * Calls the static factory found by findBooleanRuleFactory with the default value, then
	 * registers the resulting type under name through GameRules.func_223595_a. The unchecked cast
	 * relies on that factory returning a BooleanValue rule type.
	 */
	private static GameRules.RuleKey<GameRules.BooleanValue> registerBooleanRule(String name, boolean defaultValue) {
		try {
			GameRules.RuleType<GameRules.BooleanValue> ruleType = (GameRules.RuleType<GameRules.BooleanValue>) BOOLEAN_RULE_FACTORY.invoke(null, defaultValue);
			return GameRules.func_223595_a(name, ruleType);
		} catch (ReflectiveOperationException exception) {
			throw new RuntimeException("Failed to register gamerule " + name, exception);
		}
	}

	/**
	 * Tries a method named create first and falls back to func_223571_a, using whichever exists in
	 * the running classes. setAccessible lets invoke succeed even if the method is not public. If
	 * neither name exists, the RuntimeException surfaces while the enclosing class initializes.
	 */
	private static Method findBooleanRuleFactory() {
		try {
			Method method = GameRules.BooleanValue.class.getDeclaredMethod("create", boolean.class);
			method.setAccessible(true);
			return method;
		} catch (ReflectiveOperationException ignored) {
			try {
				Method method = GameRules.BooleanValue.class.getDeclaredMethod("func_223571_a", boolean.class);
				method.setAccessible(true);
				return method;
			} catch (ReflectiveOperationException exception) {
				throw new RuntimeException("Failed to find GameRules.BooleanValue factory method", exception);
			}
		}
	}

	/**
	 * PEACEFUL_LOCKED passes PEACEFUL with true to func_147139_a and true to func_213209_d on
	 * every pass, so a change made by hand is undone within 20 ticks. MONSTERS_ALLOWED acts only
	 * while func_147135_j reports PEACEFUL and raises it to EASY; for example, a world set to
	 * Peaceful by a command returns to Easy on the next pass, while Normal or Hard is left alone.
	 * VANILLA changes nothing.
	 */
	private static void enforceWorldMode(MinecraftServer server) {
		WorldDifficultyMode mode = getWorldMode(server);

		if (mode == WorldDifficultyMode.PEACEFUL_LOCKED) {
			server.func_147139_a(Difficulty.PEACEFUL, true);
			server.func_213209_d(true);
			return;
		}

		if (mode == WorldDifficultyMode.MONSTERS_ALLOWED && server.func_147135_j() == Difficulty.PEACEFUL) {
			server.func_147139_a(Difficulty.EASY, true);
		}
	}

	/**
	 * The lock rule is checked first, so a world with both rules true counts as PEACEFUL_LOCKED. A
	 * null server yields VANILLA, which the client path relies on when no local server exists.
	 */
	private static WorldDifficultyMode getWorldMode(MinecraftServer server) {
		if (server == null) {
			return WorldDifficultyMode.VANILLA;
		}

		GameRules rules = server.func_200252_aR();
		if (rules.func_223586_b(LOCK_TO_PEACEFUL_RULE)) {
			return WorldDifficultyMode.PEACEFUL_LOCKED;
		}
		if (rules.func_223586_b(DISABLE_PEACEFUL_RULE)) {
			return WorldDifficultyMode.MONSTERS_ALLOWED;
		}

		return WorldDifficultyMode.VANILLA;
	}

	/**
	 * Returns true for a null player, a null field_70170_p, a set field_72995_K, or any world that
	 * is not a ServerWorld; only a ServerWorld consults the rule, through its server.
	 */
	public static boolean isSprintingEnabled(PlayerEntity player) {
		if (player == null || player.field_70170_p == null || player.field_70170_p.field_72995_K) {
			return true;
		}
		if (player.field_70170_p instanceof ServerWorld) {
			return isSprintingEnabled(((ServerWorld) player.field_70170_p).func_73046_m());
		}
		return true;
	}

	/**
	 * A null server counts as enabled, so callers without a server never block sprinting.
	 */
	public static boolean isSprintingEnabled(MinecraftServer server) {
		return server == null || server.func_200252_aR().func_223586_b(SPRINTING_ENABLED_RULE);
	}

	/**
	 * Same null rule as for sprinting: with no server, beds count as enabled.
	 */
	public static boolean areBedsEnabled(MinecraftServer server) {
		return server == null || server.func_200252_aR().func_223586_b(BEDS_ENABLED_RULE);
	}

	/**
	 * The screen toggle only ever alternates between MONSTERS_ALLOWED and PEACEFUL_LOCKED; VANILLA
	 * comes from both rules being false, or from resolveCreationMode when hardcore or cheats are
	 * set.
	 */
	private enum WorldDifficultyMode {
		VANILLA,
		MONSTERS_ALLOWED,
		PEACEFUL_LOCKED;

		/**
		 * Anything other than PEACEFUL_LOCKED, VANILLA included, toggles to PEACEFUL_LOCKED.
		 */
		private WorldDifficultyMode toggle() {
			return this == PEACEFUL_LOCKED ? MONSTERS_ALLOWED : PEACEFUL_LOCKED;
		}

		/**
		 * VANILLA shares the "Monsters allowed" label because it is not one of the two on-screen
		 * choices.
		 */
		private String getLabel() {
			return this == PEACEFUL_LOCKED ? PEACEFUL_LABEL : MONSTERS_ALLOWED_LABEL;
		}
	}

	/**
	 * Subscribed on the Forge bus for the client dist only, so the screen classes referenced here
	 * are left alone on a dedicated server. All state is keyed by screen instance in WeakHashMaps,
	 * so entries disappear once a screen is no longer referenced.
	 */
	@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
	public static final class ClientEvents {
		/**
		 * InitGuiEvent.Post can fire again for the same screen, so the choice maps (mode,
		 * sprinting, beds, page, original Y) are filled with putIfAbsent or computeIfAbsent and
		 * survive re-init. The button maps are overwritten with the freshly created buttons each
		 * time.
		 */
		private static final Map<CreateWorldScreen, WorldDifficultyMode> CREATE_WORLD_MODES = new WeakHashMap<>();
		private static final Map<CreateWorldScreen, Button> CREATE_WORLD_TOGGLE_BUTTONS = new WeakHashMap<>();
		private static final Map<CreateWorldScreen, Boolean> CREATE_WORLD_SPRINTING = new WeakHashMap<>();
		private static final Map<CreateWorldScreen, Button> CREATE_WORLD_SPRINTING_BUTTONS = new WeakHashMap<>();
		private static final Map<CreateWorldScreen, Boolean> CREATE_WORLD_BEDS = new WeakHashMap<>();
		private static final Map<CreateWorldScreen, Button> CREATE_WORLD_BEDS_BUTTONS = new WeakHashMap<>();
		/**
		 * Page 1 shows the screen's own extra options and page 2 shows the three custom toggles.
		 */
		private static final Map<CreateWorldScreen, Integer> CREATE_WORLD_OPTIONS_PAGES = new WeakHashMap<>();
		private static final Map<CreateWorldScreen, Button> CREATE_WORLD_PREVIOUS_PAGE_BUTTONS = new WeakHashMap<>();
		private static final Map<CreateWorldScreen, Button> CREATE_WORLD_NEXT_PAGE_BUTTONS = new WeakHashMap<>();
		/**
		 * The more-options button's Y before any shift is recorded once, so the 20-pixel shift is
		 * always applied to a fixed base and never stacks.
		 */
		private static final Map<CreateWorldScreen, Integer> CREATE_WORLD_MORE_OPTIONS_ORIGINAL_Y = new WeakHashMap<>();
		private static final int CREATE_WORLD_OPTIONS_PAGE_COUNT = 2;
		private static final int CREATE_WORLD_CUSTOM_OPTIONS_PAGE = 2;
		/**
		 * The more-options button moves down 20 pixels while more options are shown, and the page
		 * arrows sit 24 pixels above its current Y, each 20 by 20 pixels.
		 */
		private static final int CREATE_WORLD_DONE_BUTTON_OFFSET_Y = 20;
		private static final int CREATE_WORLD_PAGE_BUTTON_GAP_Y = 24;
		private static final int CREATE_WORLD_PAGE_BUTTON_SIZE = 20;

		/**
		 * Looked up once at class initialization and reused for every screen instance; the helpers
		 * at the end of this class wrap each read and write.
		 */
		private static final Field CREATE_WORLD_MORE_OPTIONS_FIELD = ObfuscationReflectionHelper.findField(CreateWorldScreen.class, "field_146344_y");
		private static final Field CREATE_WORLD_ALLOW_CHEATS_FIELD = ObfuscationReflectionHelper.findField(CreateWorldScreen.class, "field_146340_t");
		private static final Field CREATE_WORLD_HARDCORE_FIELD = ObfuscationReflectionHelper.findField(CreateWorldScreen.class, "field_146337_w");
		private static final Field CREATE_WORLD_MORE_OPTIONS_BUTTON_FIELD = ObfuscationReflectionHelper.findField(CreateWorldScreen.class, "field_146324_A");
		private static final Field CREATE_WORLD_MAP_FEATURES_BUTTON_FIELD = ObfuscationReflectionHelper.findField(CreateWorldScreen.class, "field_146325_B");
		private static final Field CREATE_WORLD_BONUS_ITEMS_BUTTON_FIELD = ObfuscationReflectionHelper.findField(CreateWorldScreen.class, "field_146326_C");
		private static final Field CREATE_WORLD_MAP_TYPE_BUTTON_FIELD = ObfuscationReflectionHelper.findField(CreateWorldScreen.class, "field_146320_D");
		private static final Field CREATE_WORLD_ALLOW_COMMANDS_BUTTON_FIELD = ObfuscationReflectionHelper.findField(CreateWorldScreen.class, "field_146321_E");
		private static final Field CREATE_WORLD_CUSTOMIZE_TYPE_BUTTON_FIELD = ObfuscationReflectionHelper.findField(CreateWorldScreen.class, "field_146322_F");
		private static final Field CREATE_WORLD_CREATE_BUTTON_FIELD = ObfuscationReflectionHelper.findField(CreateWorldScreen.class, "field_195355_B");
		private static final Field CREATE_WORLD_SELECTED_INDEX_FIELD = ObfuscationReflectionHelper.findField(CreateWorldScreen.class, "field_146331_K");
		private static final Field CREATE_WORLD_WORLD_NAME_FIELD = ObfuscationReflectionHelper.findField(CreateWorldScreen.class, "field_146330_J");
		private static final Field CREATE_WORLD_WORLD_SEED_FIELD = ObfuscationReflectionHelper.findField(CreateWorldScreen.class, "field_146329_I");
		private static final Field CREATE_WORLD_WORLD_SEED_TEXT_FIELD = ObfuscationReflectionHelper.findField(CreateWorldScreen.class, "field_146335_h");
		private static final Field OPTIONS_DIFFICULTY_BUTTON_FIELD = ObfuscationReflectionHelper.findField(OptionsScreen.class, "field_175357_i");
		private static final Field OPTIONS_LOCK_BUTTON_FIELD = ObfuscationReflectionHelper.findField(OptionsScreen.class, "field_175356_r");
		private static final Field OPTIONS_CURRENT_DIFFICULTY_FIELD = ObfuscationReflectionHelper.findField(OptionsScreen.class, "field_213062_f");
		private static final Field SHARE_TO_LAN_ALLOW_CHEATS_BUTTON_FIELD = ObfuscationReflectionHelper.findField(ShareToLanScreen.class, "field_146596_f");
		private static final Field SHARE_TO_LAN_ALLOW_CHEATS_FIELD = ObfuscationReflectionHelper.findField(ShareToLanScreen.class, "field_146600_i");

		private ClientEvents() {
		}

		/**
		 * On the create-world screen, the world type is fixed first so the map type button already
		 * shows an allowed type. The three custom buttons are installed before the page buttons,
		 * because updateCreateWorldPageLayout, run at the end of installCreateWorldPageButtons,
		 * sets their visibility from the maps. The create button is wrapped last.
		 */
		@SubscribeEvent
		public static void onInitGuiPost(GuiScreenEvent.InitGuiEvent.Post event) {
			Screen gui = event.getGui();
			if (gui instanceof CreateWorldScreen) {
				CreateWorldScreen screen = (CreateWorldScreen) gui;
				applyDefaultBetaWorldType(screen);
				enforceAllowedWorldTypes(screen);
				installCreateWorldModeButton(event, screen);
				installCreateWorldSprintingButton(event, screen);
				installCreateWorldBedsButton(event, screen);
				installCreateWorldPageButtons(event, screen);
				wrapCreateButton(event, screen);
				return;
			}

			if (gui instanceof OptionsScreen) {
				OptionsScreen screen = (OptionsScreen) gui;
				wrapDifficultyButton(event, screen);
				return;
			}

			if (gui instanceof ShareToLanScreen) {
				removeLanAllowCheatsButton(event, (ShareToLanScreen) gui);
			}
		}

		/**
		 * Runs before every frame is drawn: it moves a disallowed world-type selection back to an
		 * allowed one and reapplies the page layout, so visibility set anywhere between frames is
		 * overridden before drawing.
		 */
		@SubscribeEvent
		public static void onDrawScreenPre(GuiScreenEvent.DrawScreenEvent.Pre event) {
			if (!(event.getGui() instanceof CreateWorldScreen)) {
				return;
			}

			CreateWorldScreen screen = (CreateWorldScreen) event.getGui();
			enforceAllowedWorldTypes(screen);
			updateCreateWorldPageLayout(screen);
		}

		/**
		 * Draws after the screen itself, so the page label and beds note appear on top.
		 */
		@SubscribeEvent
		public static void onDrawScreenPost(GuiScreenEvent.DrawScreenEvent.Post event) {
			if (!(event.getGui() instanceof CreateWorldScreen)) {
				return;
			}

			drawCreateWorldPageOverlay((CreateWorldScreen) event.getGui());
		}

		/**
		 * Pressing Enter can create the world without going through the wrapped button, so the
		 * pending values are set here as well. The Pre event runs before the screen handles the
		 * key. Nothing is recorded when the create button is missing or inactive, or when an
		 * active, visible button has focus, because that button then takes the key.
		 */
		@SubscribeEvent
		public static void onCreateWorldKeyPressed(GuiScreenEvent.KeyboardKeyPressedEvent.Pre event) {
			if (!(event.getGui() instanceof CreateWorldScreen)) {
				return;
			}

			int keyCode = event.getKeyCode();
			if (keyCode != ENTER_KEY && keyCode != NUMPAD_ENTER_KEY) {
				return;
			}

			CreateWorldScreen screen = (CreateWorldScreen) event.getGui();
			Button createButton = getFieldValue(CREATE_WORLD_CREATE_BUTTON_FIELD, screen, Button.class);
			if (createButton == null || !createButton.active) {
				return;
			}

			Object focused = screen.getFocused();
			if (focused instanceof Button && ((Button) focused).active && ((Button) focused).visible) {
				return;
			}

			pendingModeForNextWorld = resolveCreationMode(screen);
			pendingSprintingForNextWorld = resolveCreationSprinting(screen);
			pendingBedsForNextWorld = resolveCreationBeds(screen);
		}

		/**
		 * New screens default to MONSTERS_ALLOWED; the value is kept on re-init. The button starts
		 * at the map-features x and customize y, and updateCreateWorldModeButton then moves it
		 * onto the map-features slot. It starts hidden. If either source button is null, no button
		 * is added, and the update methods skip it because the map lookup returns null.
		 */
		private static void installCreateWorldModeButton(GuiScreenEvent.InitGuiEvent.Post event, CreateWorldScreen screen) {
			CREATE_WORLD_MODES.putIfAbsent(screen, WorldDifficultyMode.MONSTERS_ALLOWED);

			Button mapFeaturesButton = getFieldValue(CREATE_WORLD_MAP_FEATURES_BUTTON_FIELD, screen, Button.class);
			Button customizeTypeButton = getFieldValue(CREATE_WORLD_CUSTOMIZE_TYPE_BUTTON_FIELD, screen, Button.class);
			if (mapFeaturesButton == null || customizeTypeButton == null) {
				return;
			}

			Button difficultyModeButton = new Button(
					mapFeaturesButton.x,
					customizeTypeButton.y,
					mapFeaturesButton.getWidth(),
					customizeTypeButton.getHeight(),
					getCreateWorldMode(screen).getLabel(),
					button -> toggleCreateWorldMode(screen));
			difficultyModeButton.visible = false;

			event.addWidget(difficultyModeButton);
			CREATE_WORLD_TOGGLE_BUTTONS.put(screen, difficultyModeButton);
			updateCreateWorldModeButton(screen);
		}

		/**
		 * Sprinting defaults to on. The button takes the allow-commands slot, which is hidden
		 * whenever page 2 is shown.
		 */
		private static void installCreateWorldSprintingButton(GuiScreenEvent.InitGuiEvent.Post event, CreateWorldScreen screen) {
			CREATE_WORLD_SPRINTING.putIfAbsent(screen, Boolean.TRUE);

			Button allowCommandsButton = getFieldValue(CREATE_WORLD_ALLOW_COMMANDS_BUTTON_FIELD, screen, Button.class);
			if (allowCommandsButton == null) {
				return;
			}

			Button sprintingButton = new Button(
					allowCommandsButton.x,
					allowCommandsButton.y,
					allowCommandsButton.getWidth(),
					allowCommandsButton.getHeight(),
					getCreateWorldSprintingLabel(screen),
					button -> toggleCreateWorldSprinting(screen));
			sprintingButton.visible = false;

			event.addWidget(sprintingButton);
			CREATE_WORLD_SPRINTING_BUTTONS.put(screen, sprintingButton);
			updateCreateWorldSprintingButton(screen);
		}

		/**
		 * Beds default to on. The button ends up on the map-type slot once
		 * updateCreateWorldBedsButton runs, and its note is drawn below it.
		 */
		private static void installCreateWorldBedsButton(GuiScreenEvent.InitGuiEvent.Post event, CreateWorldScreen screen) {
			CREATE_WORLD_BEDS.putIfAbsent(screen, Boolean.TRUE);

			Button mapTypeButton = getFieldValue(CREATE_WORLD_MAP_TYPE_BUTTON_FIELD, screen, Button.class);
			Button customizeTypeButton = getFieldValue(CREATE_WORLD_CUSTOMIZE_TYPE_BUTTON_FIELD, screen, Button.class);
			if (mapTypeButton == null || customizeTypeButton == null) {
				return;
			}

			Button bedsButton = new Button(
					mapTypeButton.x,
					customizeTypeButton.y,
					mapTypeButton.getWidth(),
					customizeTypeButton.getHeight(),
					getCreateWorldBedsLabel(screen),
					button -> toggleCreateWorldBeds(screen));
			bedsButton.visible = false;

			event.addWidget(bedsButton);
			CREATE_WORLD_BEDS_BUTTONS.put(screen, bedsButton);
			updateCreateWorldBedsButton(screen);
		}

		/**
		 * Arrows sit at center-54 and center+34 and are 20 pixels wide, so they span [c-54, c-34]
		 * and [c+34, c+54], leaving 68 pixels between them for the page label. The original Y is
		 * recorded before any shift; because putIfAbsent keeps the first value, a re-init does not
		 * overwrite it.
		 */
		private static void installCreateWorldPageButtons(GuiScreenEvent.InitGuiEvent.Post event, CreateWorldScreen screen) {
			CREATE_WORLD_OPTIONS_PAGES.putIfAbsent(screen, 1);
			Button moreOptionsButton = getFieldValue(CREATE_WORLD_MORE_OPTIONS_BUTTON_FIELD, screen, Button.class);
			if (moreOptionsButton != null) {
				CREATE_WORLD_MORE_OPTIONS_ORIGINAL_Y.putIfAbsent(screen, moreOptionsButton.y);
			}

			// Example: with the more-options button at 187, the arrows go to 163; once more
			// options are shown and it moves to 207, the layout update places them at 183.
			int pageButtonY = getCreateWorldPageButtonY(screen);
			Button previousButton = new Button(
					screen.width / 2 - 54,
					pageButtonY,
					CREATE_WORLD_PAGE_BUTTON_SIZE,
					CREATE_WORLD_PAGE_BUTTON_SIZE,
					"<",
					button -> changeCreateWorldOptionsPage(screen, -1));
			Button nextButton = new Button(
					screen.width / 2 + 34,
					pageButtonY,
					CREATE_WORLD_PAGE_BUTTON_SIZE,
					CREATE_WORLD_PAGE_BUTTON_SIZE,
					">",
					button -> changeCreateWorldOptionsPage(screen, 1));
			previousButton.visible = false;
			nextButton.visible = false;

			event.addWidget(previousButton);
			event.addWidget(nextButton);
			CREATE_WORLD_PREVIOUS_PAGE_BUTTONS.put(screen, previousButton);
			CREATE_WORLD_NEXT_PAGE_BUTTONS.put(screen, nextButton);
			updateCreateWorldPageLayout(screen);
		}

		/**
		 * Touches only a screen still in its initial state (see shouldUseDefaultBetaWorldType),
		 * and selects beta173 by pressing the map type button, so the screen's own handler updates
		 * its label and state.
		 */
		private static void applyDefaultBetaWorldType(CreateWorldScreen screen) {
			if (!shouldUseDefaultBetaWorldType(screen)) {
				return;
			}

			int betaWorldTypeIndex = findWorldTypeIndex(DEFAULT_BETA_WORLD_TYPE_NAME);
			if (betaWorldTypeIndex < 0) {
				return;
			}

			Button mapTypeButton = getFieldValue(CREATE_WORLD_MAP_TYPE_BUTTON_FIELD, screen, Button.class);
			if (mapTypeButton == null) {
				return;
			}

			// At most one press per WorldType array slot; if the beta index is never reached, the
			// loop stops instead of cycling forever.
			for (int i = 0; i < WorldType.field_77139_a.length; i++) {
				if (getIntField(CREATE_WORLD_SELECTED_INDEX_FIELD, screen) == betaWorldTypeIndex) {
					return;
				}
				mapTypeButton.onPress();
			}
		}

		/**
		 * The allow-cheats flag is cleared first, then the button is removed from the widget list
		 * and also hidden and disabled, so it cannot be used through any other reference to it.
		 */
		private static void removeLanAllowCheatsButton(GuiScreenEvent.InitGuiEvent.Post event, ShareToLanScreen screen) {
			Button allowCheatsButton = getFieldValue(SHARE_TO_LAN_ALLOW_CHEATS_BUTTON_FIELD, screen, Button.class);
			if (allowCheatsButton == null) {
				return;
			}

			setFieldValue(SHARE_TO_LAN_ALLOW_CHEATS_FIELD, screen, false);
			event.removeWidget(allowCheatsButton);
			allowCheatsButton.visible = false;
			allowCheatsButton.active = false;
		}

		/**
		 * True only when the selected index equals WorldType.field_77137_b's func_82747_f value,
		 * the seed string is null or empty, and the name equals the translated default. Once the
		 * player picks a type or types a name or seed, a later re-init leaves the selection alone.
		 */
		private static boolean shouldUseDefaultBetaWorldType(CreateWorldScreen screen) {
			if (getIntField(CREATE_WORLD_SELECTED_INDEX_FIELD, screen) != WorldType.field_77137_b.func_82747_f()) {
				return false;
			}

			String worldSeed = getFieldValue(CREATE_WORLD_WORLD_SEED_FIELD, screen, String.class);
			if (worldSeed != null && !worldSeed.isEmpty()) {
				return false;
			}

			String worldName = getFieldValue(CREATE_WORLD_WORLD_NAME_FIELD, screen, String.class);
			return I18n.func_135052_a(DEFAULT_WORLD_NAME_KEY, new Object[0]).equals(worldName);
		}

		/**
		 * Skips null slots and returns the matching type's func_82747_f value rather than its
		 * array position; -1 means no type has that name.
		 */
		private static int findWorldTypeIndex(String worldTypeName) {
			for (WorldType worldType : WorldType.field_77139_a) {
				if (worldType != null && worldTypeName.equals(worldType.func_211888_a())) {
					return worldType.func_82747_f();
				}
			}

			return -1;
		}

		/**
		 * Presses the map type button until beta173 or flat is selected. The bound is the array
		 * length plus one, and at least 2, which is enough to go round the whole array once; if
		 * neither type exists, it stops there and leaves whatever is selected.
		 */
		private static void enforceAllowedWorldTypes(CreateWorldScreen screen) {
			Button mapTypeButton = getFieldValue(CREATE_WORLD_MAP_TYPE_BUTTON_FIELD, screen, Button.class);
			if (mapTypeButton == null) {
				return;
			}

			if (isSelectedWorldTypeAllowed(screen)) {
				return;
			}

			int maxCycles = Math.max(2, WorldType.field_77139_a.length + 1);
			for (int guard = 0; !isSelectedWorldTypeAllowed(screen) && guard < maxCycles; guard++) {
				mapTypeButton.onPress();
			}
		}

		/**
		 * An index outside the array counts as not allowed, so enforceAllowedWorldTypes keeps
		 * cycling.
		 */
		private static boolean isSelectedWorldTypeAllowed(CreateWorldScreen screen) {
			int selectedIndex = getIntField(CREATE_WORLD_SELECTED_INDEX_FIELD, screen);
			if (selectedIndex < 0 || selectedIndex >= WorldType.field_77139_a.length) {
				return false;
			}

			return isAllowedWorldType(WorldType.field_77139_a[selectedIndex]);
		}

		private static boolean isAllowedWorldType(WorldType worldType) {
			return worldType != null && (DEFAULT_BETA_WORLD_TYPE_NAME.equals(worldType.func_211888_a()) || SUPERFLAT_WORLD_TYPE_NAME.equals(worldType.func_211888_a()));
		}

		/**
		 * The replacement stores the resolved choices in the pending fields and only then calls
		 * the original button's onPress, so the values are in place before creation runs and
		 * serverLoad reads them. Writing the screen field makes the screen and
		 * onCreateWorldKeyPressed see the wrapper. active and visible are copied only at this
		 * moment.
		 */
		private static void wrapCreateButton(GuiScreenEvent.InitGuiEvent.Post event, CreateWorldScreen screen) {
			Button originalCreateButton = getFieldValue(CREATE_WORLD_CREATE_BUTTON_FIELD, screen, Button.class);
			if (originalCreateButton == null) {
				return;
			}

			Button wrappedCreateButton = new Button(
					originalCreateButton.x,
					originalCreateButton.y,
					originalCreateButton.getWidth(),
					originalCreateButton.getHeight(),
					originalCreateButton.getMessage(),
					button -> {
						pendingModeForNextWorld = resolveCreationMode(screen);
						pendingSprintingForNextWorld = resolveCreationSprinting(screen);
						pendingBedsForNextWorld = resolveCreationBeds(screen);
						originalCreateButton.onPress();
					});
			copyButtonState(originalCreateButton, wrappedCreateButton);

			event.removeWidget(originalCreateButton);
			event.addWidget(wrappedCreateButton);
			setFieldValue(CREATE_WORLD_CREATE_BUTTON_FIELD, screen, wrappedCreateButton);
		}

		/**
		 * Only a single-player world in MONSTERS_ALLOWED mode gets the replacement; otherwise the
		 * screen keeps its own button. The wrapper starts inactive when the lock button's
		 * func_175230_c returns true.
		 */
		private static void wrapDifficultyButton(GuiScreenEvent.InitGuiEvent.Post event, OptionsScreen screen) {
			if (getClientWorldMode() != WorldDifficultyMode.MONSTERS_ALLOWED) {
				return;
			}

			Button originalDifficultyButton = getFieldValue(OPTIONS_DIFFICULTY_BUTTON_FIELD, screen, Button.class);
			if (originalDifficultyButton == null) {
				return;
			}

			LockIconButton lockButton = getFieldValue(OPTIONS_LOCK_BUTTON_FIELD, screen, LockIconButton.class);
			Button wrappedDifficultyButton = new Button(
					originalDifficultyButton.x,
					originalDifficultyButton.y,
					originalDifficultyButton.getWidth(),
					originalDifficultyButton.getHeight(),
					originalDifficultyButton.getMessage(),
					button -> cycleMonsterAllowedDifficulty(screen, button));
			copyButtonState(originalDifficultyButton, wrappedDifficultyButton);

			if (lockButton != null && lockButton.func_175230_c()) {
				wrappedDifficultyButton.active = false;
			}

			event.removeWidget(originalDifficultyButton);
			event.addWidget(wrappedDifficultyButton);
			setFieldValue(OPTIONS_DIFFICULTY_BUTTON_FIELD, screen, wrappedDifficultyButton);
		}

		/**
		 * Nothing happens while minecraft.func_147114_u() is null, since the packet is sent
		 * through it. A null stored difficulty is treated as EASY. The next difficulty is looked
		 * up by id plus one, and EASY replaces any PEACEFUL result, so the button never offers
		 * Peaceful. The stored field is updated before the packet is sent so the next press
		 * advances from the new value.
		 */
		private static void cycleMonsterAllowedDifficulty(OptionsScreen screen, Button button) {
			Minecraft minecraft = Minecraft.func_71410_x();
			if (minecraft.func_147114_u() == null) {
				return;
			}

			Difficulty currentDifficulty = getFieldValue(OPTIONS_CURRENT_DIFFICULTY_FIELD, screen, Difficulty.class);
			if (currentDifficulty == null) {
				currentDifficulty = Difficulty.EASY;
			}

			Difficulty nextDifficulty = Difficulty.func_151523_a(currentDifficulty.func_151525_a() + 1);
			if (nextDifficulty == Difficulty.PEACEFUL) {
				nextDifficulty = Difficulty.EASY;
			}

			setFieldValue(OPTIONS_CURRENT_DIFFICULTY_FIELD, screen, nextDifficulty);
			minecraft.func_147114_u().func_147297_a(new CSetDifficultyPacket(nextDifficulty));
			button.setMessage(screen.func_175355_a(nextDifficulty));
		}

		/**
		 * Each toggle updates the map and then refreshes the button label and state straight away.
		 */
		private static void toggleCreateWorldMode(CreateWorldScreen screen) {
			CREATE_WORLD_MODES.put(screen, getCreateWorldMode(screen).toggle());
			updateCreateWorldModeButton(screen);
		}

		private static void toggleCreateWorldSprinting(CreateWorldScreen screen) {
			CREATE_WORLD_SPRINTING.put(screen, !getCreateWorldSprinting(screen));
			updateCreateWorldSprintingButton(screen);
		}

		private static void toggleCreateWorldBeds(CreateWorldScreen screen) {
			CREATE_WORLD_BEDS.put(screen, !getCreateWorldBeds(screen));
			updateCreateWorldBedsButton(screen);
		}

		/**
		 * Clamps to 1..2; for example, page 2 plus 1 gives min(2, 3) = 2, and page 1 minus 1 gives
		 * max(1, 0) = 1.
		 */
		private static void changeCreateWorldOptionsPage(CreateWorldScreen screen, int direction) {
			int page = Math.min(CREATE_WORLD_OPTIONS_PAGE_COUNT, Math.max(1, getCreateWorldOptionsPage(screen) + direction));
			CREATE_WORLD_OPTIONS_PAGES.put(screen, page);
			updateCreateWorldPageLayout(screen);
		}

		/**
		 * When more options are hidden, the page resets to 1 so reopening starts on the first
		 * page. The screen's own extra options are visible only with more options on and page 1
		 * selected; the custom buttons are refreshed last so they can take those buttons'
		 * positions.
		 */
		private static void updateCreateWorldPageLayout(CreateWorldScreen screen) {
			boolean moreOptions = getBooleanField(CREATE_WORLD_MORE_OPTIONS_FIELD, screen);
			if (!moreOptions) {
				CREATE_WORLD_OPTIONS_PAGES.put(screen, 1);
			}

			updateCreateWorldDoneButtonPosition(screen, moreOptions);
			updateCreateWorldPageButtons(screen, moreOptions);
			updateCreateWorldVanillaOptions(screen, moreOptions && getCreateWorldOptionsPage(screen) == 1);
			updateCreateWorldModeButton(screen);
			updateCreateWorldSprintingButton(screen);
			updateCreateWorldBedsButton(screen);
		}

		/**
		 * computeIfAbsent covers screens whose original Y was not recorded at install. Example: a
		 * base of 187 gives 207 with more options shown and 187 otherwise; the base never drifts
		 * because the value is computed from the stored one each time.
		 */
		private static void updateCreateWorldDoneButtonPosition(CreateWorldScreen screen, boolean moreOptions) {
			Button moreOptionsButton = getFieldValue(CREATE_WORLD_MORE_OPTIONS_BUTTON_FIELD, screen, Button.class);
			if (moreOptionsButton == null) {
				return;
			}

			int originalY = CREATE_WORLD_MORE_OPTIONS_ORIGINAL_Y.computeIfAbsent(screen, key -> moreOptionsButton.y);
			moreOptionsButton.y = moreOptions ? originalY + CREATE_WORLD_DONE_BUTTON_OFFSET_Y : originalY;
		}

		/**
		 * The arrows are recentered on each pass in case the screen width changed. Both are
		 * visible whenever more options are on, and the arrow pointing past the first or last page
		 * is disabled.
		 */
		private static void updateCreateWorldPageButtons(CreateWorldScreen screen, boolean moreOptions) {
			Button previousButton = CREATE_WORLD_PREVIOUS_PAGE_BUTTONS.get(screen);
			Button nextButton = CREATE_WORLD_NEXT_PAGE_BUTTONS.get(screen);
			if (previousButton == null || nextButton == null) {
				return;
			}

			int page = getCreateWorldOptionsPage(screen);
			int pageButtonY = getCreateWorldPageButtonY(screen);
			previousButton.x = screen.width / 2 - 54;
			nextButton.x = screen.width / 2 + 34;
			previousButton.y = pageButtonY;
			nextButton.y = pageButtonY;

			previousButton.visible = moreOptions;
			nextButton.visible = moreOptions;
			previousButton.active = moreOptions && page > 1;
			nextButton.active = moreOptions && page < CREATE_WORLD_OPTIONS_PAGE_COUNT;
		}

		/**
		 * Map features are hidden for field_180272_g and field_180271_f, and customize is shown
		 * only when func_205393_e is true; the debug type hides the other buttons too. The seed
		 * field follows the more-options flag, not the page, so it stays visible on both pages.
		 */
		private static void updateCreateWorldVanillaOptions(CreateWorldScreen screen, boolean visible) {
			WorldType selectedWorldType = getSelectedWorldType(screen);
			boolean debugWorldType = selectedWorldType == WorldType.field_180272_g;

			Button mapFeaturesButton = getFieldValue(CREATE_WORLD_MAP_FEATURES_BUTTON_FIELD, screen, Button.class);
			if (mapFeaturesButton != null) {
				mapFeaturesButton.visible = visible && !debugWorldType && selectedWorldType != WorldType.field_180271_f;
			}

			Button mapTypeButton = getFieldValue(CREATE_WORLD_MAP_TYPE_BUTTON_FIELD, screen, Button.class);
			if (mapTypeButton != null) {
				mapTypeButton.visible = visible;
			}

			Button customizeTypeButton = getFieldValue(CREATE_WORLD_CUSTOMIZE_TYPE_BUTTON_FIELD, screen, Button.class);
			if (customizeTypeButton != null) {
				customizeTypeButton.visible = visible && !debugWorldType && selectedWorldType != null && selectedWorldType.func_205393_e();
			}

			Button allowCommandsButton = getFieldValue(CREATE_WORLD_ALLOW_COMMANDS_BUTTON_FIELD, screen, Button.class);
			if (allowCommandsButton != null) {
				allowCommandsButton.visible = visible && !debugWorldType;
			}

			Button bonusItemsButton = getFieldValue(CREATE_WORLD_BONUS_ITEMS_BUTTON_FIELD, screen, Button.class);
			if (bonusItemsButton != null) {
				bonusItemsButton.visible = visible && !debugWorldType;
			}

			TextFieldWidget seedField = getFieldValue(CREATE_WORLD_WORLD_SEED_TEXT_FIELD, screen, TextFieldWidget.class);
			if (seedField != null) {
				seedField.func_146189_e(getBooleanField(CREATE_WORLD_MORE_OPTIONS_FIELD, screen));
			}
		}

		/**
		 * Falls back to 187 when the more-options button is missing.
		 */
		private static int getCreateWorldPageButtonY(CreateWorldScreen screen) {
			Button moreOptionsButton = getFieldValue(CREATE_WORLD_MORE_OPTIONS_BUTTON_FIELD, screen, Button.class);
			int moreOptionsY = moreOptionsButton == null ? 187 : moreOptionsButton.y;
			return moreOptionsY - CREATE_WORLD_PAGE_BUTTON_GAP_Y;
		}

		/**
		 * Moves onto the map-features slot, which is hidden on page 2. The button is active only
		 * on the custom page with neither hardcore nor allow-cheats set, matching
		 * resolveCreationMode, which forces VANILLA in those cases.
		 */
		private static void updateCreateWorldModeButton(CreateWorldScreen screen) {
			Button button = CREATE_WORLD_TOGGLE_BUTTONS.get(screen);
			if (button == null) {
				return;
			}

			Button mapFeaturesButton = getFieldValue(CREATE_WORLD_MAP_FEATURES_BUTTON_FIELD, screen, Button.class);
			if (mapFeaturesButton != null) {
				button.x = mapFeaturesButton.x;
				button.y = mapFeaturesButton.y;
			}

			button.setMessage(getCreateWorldMode(screen).getLabel());
			button.visible = isCreateWorldCustomOptionsPage(screen);
			button.active = button.visible
					&& !getBooleanField(CREATE_WORLD_HARDCORE_FIELD, screen)
					&& !getBooleanField(CREATE_WORLD_ALLOW_CHEATS_FIELD, screen);
		}

		/**
		 * Takes the allow-commands slot and is active whenever it is visible.
		 */
		private static void updateCreateWorldSprintingButton(CreateWorldScreen screen) {
			Button button = CREATE_WORLD_SPRINTING_BUTTONS.get(screen);
			if (button == null) {
				return;
			}

			Button allowCommandsButton = getFieldValue(CREATE_WORLD_ALLOW_COMMANDS_BUTTON_FIELD, screen, Button.class);
			if (allowCommandsButton != null) {
				button.x = allowCommandsButton.x;
				button.y = allowCommandsButton.y;
			}

			button.setMessage(getCreateWorldSprintingLabel(screen));
			button.visible = isCreateWorldCustomOptionsPage(screen);
			button.active = button.visible;
		}

		/**
		 * Takes the map-type slot and, like sprinting, is active whenever it is visible.
		 */
		private static void updateCreateWorldBedsButton(CreateWorldScreen screen) {
			Button button = CREATE_WORLD_BEDS_BUTTONS.get(screen);
			if (button == null) {
				return;
			}

			Button mapTypeButton = getFieldValue(CREATE_WORLD_MAP_TYPE_BUTTON_FIELD, screen, Button.class);
			if (mapTypeButton != null) {
				button.x = mapTypeButton.x;
				button.y = mapTypeButton.y;
			}

			button.setMessage(getCreateWorldBedsLabel(screen));
			button.visible = isCreateWorldCustomOptionsPage(screen);
			button.active = button.visible;
		}

		/**
		 * Hardcore or allow-cheats forces VANILLA whatever the button shows, so such worlds get
		 * both mode rules false.
		 */
		private static WorldDifficultyMode resolveCreationMode(CreateWorldScreen screen) {
			if (getBooleanField(CREATE_WORLD_HARDCORE_FIELD, screen) || getBooleanField(CREATE_WORLD_ALLOW_CHEATS_FIELD, screen)) {
				return WorldDifficultyMode.VANILLA;
			}

			return getCreateWorldMode(screen);
		}

		private static boolean resolveCreationSprinting(CreateWorldScreen screen) {
			return getCreateWorldSprinting(screen);
		}

		private static boolean resolveCreationBeds(CreateWorldScreen screen) {
			return getCreateWorldBeds(screen);
		}

		/**
		 * Uses the same default as installCreateWorldModeButton, so a screen never installed still
		 * resolves to MONSTERS_ALLOWED.
		 */
		private static WorldDifficultyMode getCreateWorldMode(CreateWorldScreen screen) {
			return CREATE_WORLD_MODES.computeIfAbsent(screen, key -> WorldDifficultyMode.MONSTERS_ALLOWED);
		}

		private static boolean getCreateWorldSprinting(CreateWorldScreen screen) {
			return CREATE_WORLD_SPRINTING.computeIfAbsent(screen, key -> Boolean.TRUE);
		}

		private static boolean getCreateWorldBeds(CreateWorldScreen screen) {
			return CREATE_WORLD_BEDS.computeIfAbsent(screen, key -> Boolean.TRUE);
		}

		/**
		 * A stored page outside 1..2 is reset to 1 and written back, so every caller sees a valid
		 * page.
		 */
		private static int getCreateWorldOptionsPage(CreateWorldScreen screen) {
			int page = CREATE_WORLD_OPTIONS_PAGES.computeIfAbsent(screen, key -> 1);
			if (page < 1 || page > CREATE_WORLD_OPTIONS_PAGE_COUNT) {
				page = 1;
				CREATE_WORLD_OPTIONS_PAGES.put(screen, page);
			}
			return page;
		}

		/**
		 * The custom page counts only while more options are on; otherwise all three custom
		 * buttons stay hidden.
		 */
		private static boolean isCreateWorldCustomOptionsPage(CreateWorldScreen screen) {
			return getBooleanField(CREATE_WORLD_MORE_OPTIONS_FIELD, screen) && getCreateWorldOptionsPage(screen) == CREATE_WORLD_CUSTOM_OPTIONS_PAGE;
		}

		private static String getCreateWorldSprintingLabel(CreateWorldScreen screen) {
			return getCreateWorldSprinting(screen) ? SPRINTING_ON_LABEL : SPRINTING_OFF_LABEL;
		}

		private static String getCreateWorldBedsLabel(CreateWorldScreen screen) {
			return getCreateWorldBeds(screen) ? BEDS_ON_LABEL : BEDS_OFF_LABEL;
		}

		/**
		 * Returns null for an out-of-range index; updateCreateWorldVanillaOptions then hides
		 * customize and treats the selection as neither special type.
		 */
		private static WorldType getSelectedWorldType(CreateWorldScreen screen) {
			int selectedIndex = getIntField(CREATE_WORLD_SELECTED_INDEX_FIELD, screen);
			if (selectedIndex < 0 || selectedIndex >= WorldType.field_77139_a.length) {
				return null;
			}
			return WorldType.field_77139_a[selectedIndex];
		}

		/**
		 * Drawn only while more options are on. The label is centered with x = width/2 -
		 * textWidth/2 and placed 6 pixels below the arrows' top, between the two arrows.
		 */
		private static void drawCreateWorldPageOverlay(CreateWorldScreen screen) {
			if (!getBooleanField(CREATE_WORLD_MORE_OPTIONS_FIELD, screen)) {
				return;
			}

			String pageLabel = "Page " + getCreateWorldOptionsPage(screen) + "/" + CREATE_WORLD_OPTIONS_PAGE_COUNT;
			Minecraft minecraft = Minecraft.func_71410_x();
			int labelX = screen.width / 2 - minecraft.field_71466_p.func_78256_a(pageLabel) / 2;
			int labelY = getCreateWorldPageButtonY(screen) + 6;
			minecraft.field_71466_p.func_175063_a(pageLabel, labelX, labelY, 0xFFFFFF);

			drawCreateWorldBedsNote(screen, minecraft);
		}

		/**
		 * Drawn only while the beds button is visible, 22 pixels below its top and 2 pixels in,
		 * wrapped to the button's width in grey.
		 */
		private static void drawCreateWorldBedsNote(CreateWorldScreen screen, Minecraft minecraft) {
			Button bedsButton = CREATE_WORLD_BEDS_BUTTONS.get(screen);
			if (bedsButton == null || !bedsButton.visible) {
				return;
			}

			minecraft.field_71466_p.func_78279_b(
					BEDS_NOTE_LABEL,
					bedsButton.x + 2,
					bedsButton.y + 22,
					bedsButton.getWidth(),
					0xA0A0A0);
		}

		/**
		 * When func_71356_B is false the mode is VANILLA, leaving the difficulty button unwrapped;
		 * otherwise the rules are read from the server returned by func_71401_C.
		 */
		private static WorldDifficultyMode getClientWorldMode() {
			Minecraft minecraft = Minecraft.func_71410_x();
			if (!minecraft.func_71356_B()) {
				return WorldDifficultyMode.VANILLA;
			}

			MinecraftServer server = minecraft.func_71401_C();
			return WorldDifficultyModeHandler.getWorldMode(server);
		}

		/**
		 * Copies only active and visible; the position, size and message are passed to the
		 * constructor instead.
		 */
		private static void copyButtonState(Button source, Button target) {
			target.active = source.active;
			target.visible = source.visible;
		}

		/**
		 * Wraps IllegalAccessException in a RuntimeException that names the field; the same
		 * pattern holds for every accessor below.
		 */
		private static boolean getBooleanField(Field field, Object owner) {
			try {
				return field.getBoolean(owner);
			} catch (IllegalAccessException exception) {
				throw new RuntimeException("Failed to read screen field " + field.getName(), exception);
			}
		}

		private static int getIntField(Field field, Object owner) {
			try {
				return field.getInt(owner);
			} catch (IllegalAccessException exception) {
				throw new RuntimeException("Failed to read screen field " + field.getName(), exception);
			}
		}

		/**
		 * Returns null for a null value or one of another type instead of throwing
		 * ClassCastException, which is why every caller checks for null.
		 */
		private static <T> T getFieldValue(Field field, Object owner, Class<T> type) {
			try {
				Object value = field.get(owner);
				return type.isInstance(value) ? type.cast(value) : null;
			} catch (IllegalAccessException exception) {
				throw new RuntimeException("Failed to read screen field " + field.getName(), exception);
			}
		}

		/**
		 * Used to clear the LAN cheats flag and to swap wrapped buttons into the screen's own
		 * fields.
		 */
		private static void setFieldValue(Field field, Object owner, Object value) {
			try {
				field.set(owner, value);
			} catch (IllegalAccessException exception) {
				throw new RuntimeException("Failed to update screen field " + field.getName(), exception);
			}
		}
	}
}
