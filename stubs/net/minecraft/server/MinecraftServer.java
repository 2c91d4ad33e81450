// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.AdvancementManager;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.crafting.RecipeManager;
import net.minecraft.network.play.server.SChangeGameStatePacket;
import net.minecraft.network.play.server.SUpdateTimePacket;
import net.minecraft.resources.IReloadableResourceManager;
import net.minecraft.resources.SimpleReloadableResourceManager;
import net.minecraft.server.management.PlayerList;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.GameRules;
import net.minecraft.world.WorldType;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldInfo;
import net.minecraft.world.storage.loot.LootTableManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.LogicalSide;

/** The server: its worlds (which share one WorldInfo, so time and weather are the overworld's), players, rules and data. */
public class MinecraftServer {
	private final WorldInfo worldInfo;
	private final Map<DimensionType, ServerWorld> worlds = new LinkedHashMap<>();
	private final PlayerList playerList = new PlayerList(this);
	private final AdvancementManager advancementManager = new AdvancementManager();
	private final LootTableManager lootTableManager = new LootTableManager();
	private final RecipeManager recipeManager = new RecipeManager();
	private final SimpleReloadableResourceManager resourceManager = new SimpleReloadableResourceManager();
	private final Commands commands = new Commands();
	private boolean raining;

	/** A server whose worlds are created with the given level type and seed. */
	public MinecraftServer(WorldType levelType, long seed) {
		this.worldInfo = new WorldInfo(seed, levelType);
		ItemTags.reload();
		recipeManager.load();
		for (DimensionType type : DimensionType.getAll())
			worlds.put(type, new ServerWorld(this, worldInfo, type));
		for (ServerWorld world : worlds.values())
			MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
		createSpawnPosition(worlds.get(DimensionType.field_223227_a_));
	}

	/** A new world's spawn is put on the surface at its x and z. */
	private void createSpawnPosition(ServerWorld overworld) {
		int x = worldInfo.func_76079_c(), z = worldInfo.func_76074_e();
		worldInfo.setSpawn(new BlockPos(x, overworld.groundHeight(x, z), z));
	}

	public ServerWorld func_71218_a(DimensionType dimension) {
		return worlds.get(dimension);
	}

	public Iterable<ServerWorld> func_212370_w() {
		return worlds.values();
	}

	public PlayerList func_184103_al() {
		return playerList;
	}

	public GameRules func_200252_aR() {
		return worldInfo.getGameRulesInstance();
	}

	public RecipeManager func_199529_aN() {
		return recipeManager;
	}

	public IReloadableResourceManager func_195570_aF() {
		return resourceManager;
	}

	/** The reload command: the data packs' tags and recipes are read again, then the reload listeners run. */
	public void func_193031_aM() {
		// This reloads at once and sends nothing to players; the game also resends recipes and
		// tags to everyone connected.
		ItemTags.reload();
		recipeManager.load();
		resourceManager.reload();
	}

	public AdvancementManager func_191949_aK() {
		return advancementManager;
	}

	public boolean func_71268_U() {
		return true;
	}

	public Commands getCommands() {
		return commands;
	}

	public LootTableManager getLootTableManager() {
		return lootTableManager;
	}

	public Difficulty func_147135_j() {
		return worldInfo.getDifficulty();
	}

	public void func_147139_a(Difficulty difficulty, boolean forceDifficulty) {
		// The difficulty is set as asked; the game forces hard in hardcore worlds and sends the
		// new difficulty to players.
		if (forceDifficulty || !worldInfo.isDifficultyLocked())
			worldInfo.setDifficulty(difficulty);
	}

	public void func_213209_d(boolean locked) {
		worldInfo.setDifficultyLocked(locked);
	}

	public void tick() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
		for (ServerWorld world : worlds.values()) {
			MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, world));
			world.tick();
			MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, world));
		}
		worldInfo.setGameTime(worldInfo.getGameTime() + 1L);
		if (worldInfo.getGameRulesInstance().func_223586_b(GameRules.DO_DAYLIGHT_CYCLE))
			worldInfo.setDayTime(worldInfo.getDayTime() + 1L);
		sendTimeAndWeather();
		List<ServerPlayerEntity> players = new ArrayList<>(playerList.getPlayers());
		for (ServerPlayerEntity player : players)
			player.func_70071_h_();
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
	}

	/** Each tick the time of each world goes to its players, and the rain to every player when it began or ended. */
	private void sendTimeAndWeather() {
		for (ServerWorld world : worlds.values()) {
			// The time is sent every tick here; the game sends each world's time to its players
			// only once every 20 ticks.
			for (ServerPlayerEntity player : world.func_217369_A())
				player.sendPacket(new SUpdateTimePacket(world.func_82737_E(), world.func_72820_D()));
		}
		if (worldInfo.isRaining() == raining)
			return;
		raining = worldInfo.isRaining();
		for (ServerPlayerEntity player : playerList.getPlayers())
			player.sendPacket(new SChangeGameStatePacket(raining ? SChangeGameStatePacket.BEGIN_RAINING : SChangeGameStatePacket.END_RAINING));
	}
}
