// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui.screen;

import net.minecraft.client.GameSettings;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.gui.widget.list.OptionsRowList;
import net.minecraft.client.settings.AbstractOption;
import net.minecraft.util.text.TranslationTextComponent;

/** Video Settings: its list of option rows (brightness and mipmap levels among them) and Done, which saves and goes back. */
public class VideoSettingsScreen extends Screen {
	private final Screen parentScreen;
	private final GameSettings settings;
	private OptionsRowList optionsRowList;

	public VideoSettingsScreen(Screen parentScreen, GameSettings settings) {
		super(new TranslationTextComponent("options.videoTitle"));
		this.parentScreen = parentScreen;
		this.settings = settings;
	}

	@Override
	protected void init() {
		optionsRowList = new OptionsRowList(minecraft, width, height, 32, height - 32, 25);
		optionsRowList.func_214334_a(AbstractOption.field_216703_j, AbstractOption.field_216704_k);
		children.add(optionsRowList);
		// Fixed English text here; Minecraft translates gui.done.
		addButton(new Button(width / 2 - 100, height - 27, 200, 20, "Done", button -> {
			settings.func_74303_b();
			minecraft.func_147108_a(parentScreen);
		}));
	}
}
