// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play.server;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.entity.player.PlayerAbilities;
import net.minecraft.network.IPacket;

/**
 * Copies three ability flags to the client's player, where the game's packet also carries whether
 * flying is allowed and the fly and walk speeds.
 */
public class SPlayerAbilitiesPacket implements IPacket<ClientPlayNetHandler> {
	private final boolean invulnerable;
	private final boolean flying;
	private final boolean creativeMode;

	public SPlayerAbilitiesPacket(PlayerAbilities abilities) {
		this.invulnerable = abilities.field_75102_a;
		this.flying = abilities.field_75100_b;
		this.creativeMode = abilities.field_75098_d;
	}

	@Override
	public void processPacket(ClientPlayNetHandler handler) {
		Minecraft minecraft = Minecraft.func_71410_x();
		if (minecraft != null && minecraft.field_71439_g != null) {
			minecraft.field_71439_g.field_71075_bZ.field_75102_a = invulnerable;
			minecraft.field_71439_g.field_71075_bZ.field_75100_b = flying;
			minecraft.field_71439_g.field_71075_bZ.field_75098_d = creativeMode;
		}
	}
}
