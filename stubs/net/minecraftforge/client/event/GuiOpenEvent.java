// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.client.event;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screen.Screen;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class GuiOpenEvent extends Event {
	@Nullable
	private Screen gui;

	public GuiOpenEvent(@Nullable Screen gui) {
		this.gui = gui;
	}

	@Nullable
	public Screen getGui() {
		return gui;
	}
}
