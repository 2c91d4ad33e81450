// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.network.IPacket;

/** A change of the game's state the client shows: here the rain beginning (1) or ending (2). */
public class SChangeGameStatePacket implements IPacket<ClientPlayNetHandler> {
	public static final int BEGIN_RAINING = 1;
	public static final int END_RAINING = 2;
	private final int state;

	public SChangeGameStatePacket(int state) {
		this.state = state;
	}

	@Override
	public void processPacket(ClientPlayNetHandler handler) {
		Minecraft minecraft = Minecraft.func_71410_x();
		if (minecraft == null || minecraft.field_71441_e == null)
			return;
		if (state == BEGIN_RAINING || state == END_RAINING)
			minecraft.field_71441_e.func_72912_H().func_76084_b(state == BEGIN_RAINING);
	}
}
