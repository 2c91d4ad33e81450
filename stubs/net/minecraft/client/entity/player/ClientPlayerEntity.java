// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.world.ClientWorld;

public class ClientPlayerEntity extends AbstractClientPlayerEntity {
	public final ClientPlayNetHandler connection;

	public ClientPlayerEntity(ClientWorld world, ClientPlayNetHandler connection, GameProfile profile) {
		super(world, profile);
		this.connection = connection;
	}
}
