// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.text.ITextComponent;

/** The chat: the lines printed to it, oldest first. */
public class NewChatGui {
	private final List<ITextComponent> lines = new ArrayList<>();

	public void printChatMessage(ITextComponent message) {
		// Minecraft inserts newest first, capped.
		lines.add(message);
	}

	public List<ITextComponent> getChatLines() {
		return lines;
	}
}
