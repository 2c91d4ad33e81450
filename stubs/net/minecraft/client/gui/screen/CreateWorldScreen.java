// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui.screen;

import java.util.Random;

import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.WorldType;

public class CreateWorldScreen extends Screen {
	private final Screen parentScreen;
	private TextFieldWidget worldNameField;
	private TextFieldWidget field_146335_h;
	private String gameMode = "survival";
	private boolean field_146340_t;
	private boolean commandsChanged;
	private boolean field_146337_w;
	private boolean field_146344_y;
	private boolean generateStructures = true;
	private boolean bonusChest;
	private Button gameModeButton;
	private Button field_146324_A;
	private Button field_146325_B;
	private Button field_146326_C;
	private Button field_146320_D;
	private Button field_146321_E;
	private Button field_146322_F;
	private Button field_195355_B;
	private String field_146329_I = "";
	private String field_146330_J = I18n.func_135052_a("selectWorld.newWorld");
	private int field_146331_K;

	public CreateWorldScreen(Screen parentScreen) {
		super(new StringTextComponent(I18n.func_135052_a("selectWorld.create")));
		this.parentScreen = parentScreen;
	}

	@Override
	protected void init() {
		worldNameField = new TextFieldWidget(font, width / 2 - 100, 60, 200, 20, I18n.func_135052_a("selectWorld.enterName"));
		worldNameField.func_146180_a(field_146330_J);
		worldNameField.func_212954_a(text -> {
			field_146330_J = text;
			field_195355_B.active = !text.isEmpty();
		});
		children.add(worldNameField);
		gameModeButton = addButton(new Button(width / 2 - 75, 115, 150, 20, gameModeLabel(), button -> cycleGameMode()));
		field_146335_h = new TextFieldWidget(font, width / 2 - 100, 60, 200, 20, I18n.func_135052_a("selectWorld.enterSeed"));
		field_146335_h.func_146180_a(field_146329_I);
		field_146335_h.func_212954_a(text -> field_146329_I = text);
		children.add(field_146335_h);
		field_146325_B = addButton(new Button(width / 2 - 155, 100, 150, 20, I18n.func_135052_a("selectWorld.mapFeatures"), button -> generateStructures = !generateStructures));
		field_146320_D = addButton(new Button(width / 2 + 5, 100, 150, 20, I18n.func_135052_a("selectWorld.mapType"), button -> {
			selectNextWorldType();
			showMoreWorldOptions(field_146344_y);
		}));
		// This customize button does nothing in the stub, whereas Minecraft's opens the selected
		// world type's customization screen.
		field_146322_F = addButton(new Button(width / 2 + 5, 120, 150, 20, I18n.func_135052_a("selectWorld.customizeType"), button -> {
		}));
		field_146321_E = addButton(new Button(width / 2 - 155, 151, 150, 20, I18n.func_135052_a("selectWorld.allowCommands"), button -> {
			commandsChanged = true;
			field_146340_t = !field_146340_t;
		}));
		field_146326_C = addButton(new Button(width / 2 + 5, 151, 150, 20, I18n.func_135052_a("selectWorld.bonusItems"), button -> bonusChest = !bonusChest));
		field_146324_A = addButton(new Button(width / 2 - 75, 187, 150, 20, I18n.func_135052_a("selectWorld.moreWorldOptions"), button -> showMoreWorldOptions(!field_146344_y)));
		field_195355_B = addButton(new Button(width / 2 - 155, height - 28, 150, 20, I18n.func_135052_a("selectWorld.create"), button -> createWorld()));
		addButton(new Button(width / 2 + 5, height - 28, 150, 20, I18n.func_135052_a("gui.cancel"), button -> minecraft.func_147108_a(parentScreen)));
		field_195355_B.active = !field_146330_J.isEmpty();
		showMoreWorldOptions(field_146344_y);
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		if (super.keyPressed(keyCode, scanCode, modifiers))
			return true;
		if (keyCode != 257 && keyCode != 335 || !field_195355_B.active)
			return false;
		createWorld();
		return true;
	}

	private String gameModeLabel() {
		return I18n.func_135052_a("selectWorld.gameMode") + ": " + I18n.func_135052_a("selectWorld.gameMode." + gameMode);
	}

	private void cycleGameMode() {
		if (gameMode.equals("survival")) {
			gameMode = "hardcore";
			field_146337_w = true;
			if (!commandsChanged)
				field_146340_t = false;
		} else if (gameMode.equals("hardcore")) {
			gameMode = "creative";
			field_146337_w = false;
			if (!commandsChanged)
				field_146340_t = true;
		} else {
			gameMode = "survival";
			if (!commandsChanged)
				field_146340_t = false;
		}
		field_146321_E.active = !field_146337_w;
		field_146326_C.active = !field_146337_w;
		gameModeButton.setMessage(gameModeLabel());
	}

	private void selectNextWorldType() {
		do {
			field_146331_K = (field_146331_K + 1) % WorldType.field_77139_a.length;
		} while (WorldType.field_77139_a[field_146331_K] == null || WorldType.field_77139_a[field_146331_K] == WorldType.field_180271_f
				|| WorldType.field_77139_a[field_146331_K] == WorldType.field_180272_g);
	}

	private void showMoreWorldOptions(boolean show) {
		field_146344_y = show;
		WorldType worldType = WorldType.field_77139_a[field_146331_K];
		gameModeButton.visible = !show;
		field_146320_D.visible = show;
		field_146325_B.visible = show;
		field_146326_C.visible = show;
		field_146321_E.visible = show;
		field_146322_F.visible = show && worldType.func_205393_e();
		field_146335_h.func_146189_e(show);
		worldNameField.func_146189_e(!show);
		field_146324_A.setMessage(I18n.func_135052_a(show ? "gui.done" : "selectWorld.moreWorldOptions"));
	}

	/** The world's seed is the one typed in (a number as it is, other text by its hash), else a random one. */
	private void createWorld() {
		// A typed seed that parses to 0 is used as 0 here, whereas Minecraft keeps the random seed
		// in that case.
		long seed = new Random().nextLong();
		if (!field_146329_I.trim().isEmpty()) {
			try {
				seed = Long.parseLong(field_146329_I.trim());
			} catch (NumberFormatException e) {
				seed = field_146329_I.trim().hashCode();
			}
		}
		minecraft.func_147108_a(null);
		// Only the name, seed and world type reach the server in this stub, whereas Minecraft also
		// passes the chosen game mode, hardcore flag, structures, bonus chest and commands
		// setting.
		minecraft.launchIntegratedServer(field_146330_J.trim(), seed, WorldType.field_77139_a[field_146331_K]);
	}
}
