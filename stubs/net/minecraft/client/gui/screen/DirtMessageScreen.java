// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui.screen;

import net.minecraft.util.text.ITextComponent;

public class DirtMessageScreen extends Screen {
	public DirtMessageScreen(ITextComponent message) {
		super(message);
	}

	@Override
	public boolean shouldCloseOnEsc() {
		return false;
	}
}
