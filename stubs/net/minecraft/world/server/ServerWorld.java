// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.server;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.storage.DimensionSavedDataManager;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerWorld extends World {
	private final MinecraftServer server;
	private final List<ServerPlayerEntity> players = new ArrayList<>();
	private final DimensionSavedDataManager savedData = new DimensionSavedDataManager();
	private final ServerChunkProvider chunkProvider = new ServerChunkProvider();

	public ServerWorld(MinecraftServer server, WorldInfo worldInfo, DimensionType dimensionType) {
		super(worldInfo, dimensionType, false);
		this.server = server;
	}

	@Override
	public MinecraftServer func_73046_m() {
		return server;
	}

	public DimensionSavedDataManager func_217481_x() {
		return savedData;
	}

	public ServerChunkProvider func_72863_F() {
		return chunkProvider;
	}

	@Override
	public List<ServerPlayerEntity> func_217369_A() {
		return players;
	}

	public List<ServerPlayerEntity> func_217490_a(Predicate<? super ServerPlayerEntity> filter) {
		List<ServerPlayerEntity> found = new ArrayList<>();
		for (ServerPlayerEntity player : players) {
			if (filter.test(player))
				found.add(player);
		}
		return found;
	}

	public Entity func_217461_a(UUID id) {
		for (Entity entity : entities) {
			if (entity.func_110124_au().equals(id))
				return entity;
		}
		return null;
	}

	@Override
	public boolean func_217376_c(Entity entity) {
		if (!super.func_217376_c(entity))
			return false;
		for (ServerPlayerEntity player : new ArrayList<>(players)) {
			if (player != entity)
				MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
		}
		return true;
	}

	public void addPlayer(ServerPlayerEntity player) {
		players.add(player);
		for (Entity entity : new ArrayList<>(entities))
			MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
		func_217376_c(player);
	}

	public void removePlayer(ServerPlayerEntity player) {
		players.remove(player);
		removeEntity(player);
	}
}
