// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.network.IPacket;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;

/** A message for the player's chat: the client posts ClientChatReceivedEvent and, unless it is cancelled, prints the line. */
public class SChatPacket implements IPacket<ClientPlayNetHandler> {
	private final ITextComponent message;
	private final ChatType type;

	public SChatPacket(ITextComponent message, ChatType type) {
		this.message = message;
		this.type = type;
	}

	@Override
	public void processPacket(ClientPlayNetHandler handler) {
		Minecraft minecraft = Minecraft.func_71410_x();
		ClientChatReceivedEvent event = new ClientChatReceivedEvent(type, message);
		if (minecraft != null && !MinecraftForge.EVENT_BUS.post(event))
			minecraft.field_71456_v.getChatGUI().printChatMessage(event.getMessage());
	}
}
