// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui;

/** The in-game HUD: it counts the client ticks its animations follow, and holds the chat. */
public class IngameGui extends AbstractGui {
	private final NewChatGui chat = new NewChatGui();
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
}
