// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.client.event;

import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** A chat line the client received, before it is shown; cancelled, it is not shown. */
@Cancelable
public class ClientChatReceivedEvent extends Event {
	private ITextComponent message;

	/**
	 * The chat type is dropped here; the game keeps it.
	 */
	public ClientChatReceivedEvent(ChatType type, ITextComponent message) {
		this.message = message;
	}

	public ITextComponent getMessage() {
		return message;
	}
}
