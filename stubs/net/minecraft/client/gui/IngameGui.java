// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui;

import java.util.EnumSet;
import java.util.Set;

import net.minecraftforge.client.event.RenderGameOverlayEvent;

/** The in-game HUD: it counts the client ticks its animations follow, holds the chat and keeps which of its elements it drew last. */
public class IngameGui extends AbstractGui {
	private final NewChatGui chat = new NewChatGui();
	private final Set<RenderGameOverlayEvent.ElementType> drawnElements = EnumSet.noneOf(RenderGameOverlayEvent.ElementType.class);
	private int ticks;

	public void tick() {
		ticks++;
	}

	public int func_73834_c() {
		return ticks;
	}

	public NewChatGui getChatGUI() {
		return chat;
	}

	public Set<RenderGameOverlayEvent.ElementType> getDrawnElements() {
		return drawnElements;
	}
}
