// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.network.play.server.SJoinGamePacket;
import net.minecraft.network.play.server.SUpdateRecipesPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
	private final MinecraftServer server;
	private final List<ServerPlayerEntity> players = new ArrayList<>();
	private int viewDistance = 10;

	public PlayerList(MinecraftServer server) {
		this.server = server;
	}

	public int getViewDistance() {
		return viewDistance;
	}

	public void setViewDistance(int viewDistance) {
		this.viewDistance = viewDistance;
	}

	public void connectPlayer(NetworkManager netManager, ServerPlayerEntity player) {
		// Only the join, position and recipe packets are sent; the game also reads saved player
		// data and sends difficulty, abilities, tags and more.
		new ServerPlayNetHandler(server, netManager, player);
		netManager.sendPacket(new SJoinGamePacket(player.func_145782_y()));
		player.field_71135_a.func_147364_a(player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(), player.field_70177_z, player.field_70125_A);
		netManager.sendPacket(new SUpdateRecipesPacket(server.func_199529_aN().func_199510_b()));
		player.field_71069_bz.addListener(player);
		players.add(player);
		player.func_71121_q().addPlayer(player);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
	}

	public void playerLoggedOut(ServerPlayerEntity player) {
		// The player is only removed here; the game also saves its data and tells the other
		// players that it left.
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		player.func_71121_q().removePlayer(player);
		players.remove(player);
	}

	public List<ServerPlayerEntity> getPlayers() {
		return players;
	}

	/** A message to every player's chat. */
	public void sendMessage(ITextComponent message) {
		for (ServerPlayerEntity player : players)
			player.sendMessage(message);
	}

	public ServerPlayerEntity func_177451_a(UUID id) {
		for (ServerPlayerEntity player : players) {
			if (player.func_110124_au().equals(id))
				return player;
		}
		return null;
	}

	/** Respawns a player, as the game does when its client asks after death: a new entity at its spawn point, the old one removed. */
	public ServerPlayerEntity recreatePlayerEntity(ServerPlayerEntity player, boolean conqueredEnd) {
		DimensionType dimension = player.getSpawnDimension();
		ServerWorld world = server.func_71218_a(dimension);
		BlockPos bedPos = player.getBedLocation(dimension);
		boolean forced = player.isSpawnForced(dimension);
		player.func_71121_q().removePlayer(player);
		players.remove(player);
		player.func_70106_y();
		ServerPlayerEntity respawned = new ServerPlayerEntity(server, world, player.func_146103_bH(), new PlayerInteractionManager(world));
		respawned.setEntityId(player.func_145782_y());
		respawned.field_71135_a = player.field_71135_a;
		respawned.field_71135_a.player = respawned;
		respawned.func_71033_a(player.interactionManager.getGameType());
		respawned.copySpawnFrom(player);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, player, !conqueredEnd));
		// Only a forced spawn with two free blocks is used, and otherwise the spawn point is
		// cleared; the game also places a player beside a valid bed.
		if (bedPos != null && forced && canSpawnIn(world, bedPos) && canSpawnIn(world, bedPos.func_177984_a()))
			respawned.func_70107_b(bedPos.func_177958_n() + 0.5D, bedPos.func_177956_o() + 0.1D, bedPos.func_177952_p() + 0.5D);
		else if (bedPos != null)
			respawned.setSpawnPoint(null, false, false, dimension);
		players.add(respawned);
		respawned.field_71069_bz.addListener(respawned);
		world.addPlayer(respawned);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(respawned, conqueredEnd));
		return respawned;
	}

	private static boolean canSpawnIn(ServerWorld world, BlockPos pos) {
		return world.func_180495_p(pos).func_196952_d(world, pos).func_197766_b() && world.func_204610_c(pos).func_206888_e();
	}
}
