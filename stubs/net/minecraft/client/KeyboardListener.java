// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.util.InputMappings;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

public class KeyboardListener {
	private final Minecraft minecraft;

	public KeyboardListener(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public void func_197967_a(boolean repeatEvents) {
	}

	/** A key event from the window: held keys are kept; in game the key bindings take it, on a screen the screen does. */
	public void onKeyEvent(long window, int key, int scanCode, int action, int modifiers) {
		// The window is ignored; the game drops events not from its own window.
		InputMappings.setKeyHeld(key, action != 0);
		if (minecraft.field_71462_r != null) {
			if (action != 0)
				keyPressed(key, scanCode, modifiers);
		} else {
			KeyBinding.func_197980_a(InputMappings.func_197954_a(key, scanCode), action != 0);
		}
		MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent(key, scanCode, action, modifiers));
	}

	public void keyPressed(int keyCode, int scanCode, int modifiers) {
		Screen screen = minecraft.field_71462_r;
		if (screen == null || MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.KeyboardKeyPressedEvent.Pre(screen, keyCode)))
			return;
		if (!screen.keyPressed(keyCode, scanCode, modifiers))
			MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.KeyboardKeyPressedEvent.Post(screen, keyCode));
	}
}
