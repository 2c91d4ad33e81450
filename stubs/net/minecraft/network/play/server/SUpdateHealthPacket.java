// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.network.IPacket;

/** The player's health, food level and saturation as the server has them: the client's player takes them. */
public class SUpdateHealthPacket implements IPacket<ClientPlayNetHandler> {
	private final float health;
	private final int foodLevel;
	private final float saturationLevel;

	public SUpdateHealthPacket(float health, int foodLevel, float saturationLevel) {
		this.health = health;
		this.foodLevel = foodLevel;
		this.saturationLevel = saturationLevel;
	}

	@Override
	public void processPacket(ClientPlayNetHandler handler) {
		Minecraft minecraft = Minecraft.func_71410_x();
		if (minecraft == null || minecraft.field_71439_g == null)
			return;
		minecraft.field_71439_g.func_70606_j(health);
		minecraft.field_71439_g.func_71024_bL().func_75114_a(foodLevel);
		minecraft.field_71439_g.func_71024_bL().setFoodSaturationLevel(saturationLevel);
	}
}
