// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.network.play;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.INetHandler;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.client.CClickWindowPacket;
import net.minecraft.network.play.client.CCloseWindowPacket;
import net.minecraft.network.play.client.CSetDifficultyPacket;
import net.minecraft.network.play.server.SPlayerPositionLookPacket;
import net.minecraft.server.MinecraftServer;

/**
 * Gives client packets the server player they act on, and applies a difficulty change from any
 * player, unlike the game, which lets only players with enough permission or the server's owner
 * change it.
 */
public class ServerPlayNetHandler implements INetHandler {
	private final MinecraftServer server;
	public final NetworkManager field_147371_a;
	public ServerPlayerEntity player;

	public ServerPlayNetHandler(MinecraftServer server, NetworkManager networkManager, ServerPlayerEntity player) {
		this.server = server;
		this.field_147371_a = networkManager;
		this.player = player;
		networkManager.setNetHandler(this);
		player.field_71135_a = this;
	}

	public void func_147364_a(double x, double y, double z, float yaw, float pitch) {
		player.func_70012_b(x, y, z, yaw, pitch);
		field_147371_a.sendPacket(new SPlayerPositionLookPacket(x, y, z, yaw, pitch));
	}

	public void processSetDifficulty(CSetDifficultyPacket packet) {
		server.func_147139_a(packet.getDifficulty(), false);
	}

	public void processCloseWindow(CCloseWindowPacket packet) {
		player.closeContainer();
	}

	public void processClickWindow(CClickWindowPacket packet) {
		if (player.field_71070_bA.field_75152_c != packet.windowId || !player.field_71070_bA.func_75145_c(player))
			return;
		player.field_71070_bA.slotClick(packet.slotId, packet.button, packet.clickType, player);
		player.field_71070_bA.func_75142_b();
	}
}
