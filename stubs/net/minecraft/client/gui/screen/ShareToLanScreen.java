// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui.screen;

import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.text.StringTextComponent;

public class ShareToLanScreen extends Screen {
	private final Screen parentScreen;
	private Button field_146596_f;
	private boolean field_146600_i;

	public ShareToLanScreen(Screen parentScreen) {
		super(new StringTextComponent(I18n.func_135052_a("lanServer.title")));
		this.parentScreen = parentScreen;
	}

	@Override
	protected void init() {
		// Toggling leaves the label unchanged, whereas Minecraft's shows the on or off state.
		field_146596_f = addButton(new Button(width / 2 + 5, 100, 150, 20, I18n.func_135052_a("selectWorld.allowCommands"), button -> field_146600_i = !field_146600_i));
		addButton(new Button(width / 2 + 5, height - 28, 150, 20, I18n.func_135052_a("gui.cancel"), button -> minecraft.func_147108_a(parentScreen)));
	}
}
