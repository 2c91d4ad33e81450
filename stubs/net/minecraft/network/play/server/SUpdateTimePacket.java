// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.network.IPacket;

/** The game time and day time of the player's world: the client's world takes them. */
public class SUpdateTimePacket implements IPacket<ClientPlayNetHandler> {
	private final long gameTime;
	private final long dayTime;

	public SUpdateTimePacket(long gameTime, long dayTime) {
		this.gameTime = gameTime;
		this.dayTime = dayTime;
	}

	@Override
	public void processPacket(ClientPlayNetHandler handler) {
		Minecraft minecraft = Minecraft.func_71410_x();
		if (minecraft == null || minecraft.field_71441_e == null)
			return;
		minecraft.field_71441_e.func_72912_H().setGameTime(gameTime);
		minecraft.field_71441_e.func_72877_b(dayTime);
	}
}
