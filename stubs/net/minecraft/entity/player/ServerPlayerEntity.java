// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity.player;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.IContainerListener;
import net.minecraft.item.ItemStack;
import net.minecraft.network.IPacket;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.network.play.server.SPlayerAbilitiesPacket;
import net.minecraft.network.play.server.SChatPacket;
import net.minecraft.network.play.server.SCloseWindowPacket;
import net.minecraft.network.play.server.SSetExperiencePacket;
import net.minecraft.network.play.server.SSetSlotPacket;
import net.minecraft.network.play.server.SUpdateHealthPacket;
import net.minecraft.network.play.server.SWindowPropertyPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.FoodStats;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.GameType;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;

public class ServerPlayerEntity extends PlayerEntity implements IContainerListener {
	public ServerPlayNetHandler field_71135_a;
	public final PlayerInteractionManager interactionManager;
	private final MinecraftServer server;
	private final PlayerAdvancements advancements;
	private final Map<DimensionType, BlockPos> spawnPosMap = new HashMap<>();
	private final Map<DimensionType, Boolean> spawnForcedMap = new HashMap<>();
	private DimensionType spawnDimension = DimensionType.field_223227_a_;
	private int currentWindowId;
	private float sentHealth = Float.NaN;
	private int sentFoodLevel;
	private float sentSaturationLevel;
	private float sentExperienceBar = Float.NaN;
	private int sentExperienceTotal;
	private int sentExperienceLevel;

	/**
	 * This stub places a new player at the centre of the world spawn block's column and raises it
	 * until it collides with nothing, instead of picking the game's random spot near the spawn.
	 */
	public ServerPlayerEntity(MinecraftServer server, ServerWorld world, GameProfile profile, PlayerInteractionManager interactionManager) {
		super(world, profile);
		this.server = server;
		this.interactionManager = interactionManager;
		interactionManager.field_73090_b = this;
		this.advancements = new PlayerAdvancements(server, this);
		BlockPos spawn = world.func_175694_M();
		func_70107_b(spawn.func_177958_n() + 0.5D, world.groundHeight(spawn.func_177958_n(), spawn.func_177952_p()), spawn.func_177952_p() + 0.5D);
		while (!world.func_226665_a__(this, func_174813_aQ()) && func_226278_cu_() < 256.0D)
			func_70107_b(func_226277_ct_(), func_226278_cu_() + 1.0D, func_226281_cx_());
	}

	@Override
	public MinecraftServer func_184102_h() {
		return server;
	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		field_71070_bA.func_75142_b();
		if (!field_71070_bA.func_75145_c(this))
			func_71053_j();
		sendChangedStats();
	}

	/** Health and food, then experience, go to the client when they changed since they were last sent. */
	private void sendChangedStats() {
		FoodStats food = func_71024_bL();
		if (func_110143_aJ() != sentHealth || food.func_75116_a() != sentFoodLevel || food.getSaturationLevel() != sentSaturationLevel) {
			sentHealth = func_110143_aJ();
			sentFoodLevel = food.func_75116_a();
			sentSaturationLevel = food.getSaturationLevel();
			sendPacket(new SUpdateHealthPacket(sentHealth, sentFoodLevel, sentSaturationLevel));
		}
		if (field_71106_cc != sentExperienceBar || experienceTotal != sentExperienceTotal || field_71068_ca != sentExperienceLevel) {
			sentExperienceBar = field_71106_cc;
			sentExperienceTotal = experienceTotal;
			sentExperienceLevel = field_71068_ca;
			sendPacket(new SSetExperiencePacket(sentExperienceBar, sentExperienceTotal, sentExperienceLevel));
		}
	}

	public void sendPacket(IPacket<?> packet) {
		if (field_71135_a != null)
			field_71135_a.field_147371_a.sendPacket(packet);
	}

	/** A message to the player's chat, sent to its client. */
	public void sendMessage(ITextComponent message) {
		sendPacket(new SChatPacket(message, ChatType.SYSTEM));
	}

	public int nextWindowId() {
		currentWindowId = currentWindowId % 100 + 1;
		return currentWindowId;
	}

	@Override
	public void func_71053_j() {
		if (field_71070_bA != field_71069_bz)
			sendPacket(new SCloseWindowPacket(field_71070_bA.field_75152_c));
		closeContainer();
	}

	public void closeContainer() {
		field_71070_bA.func_75134_a(this);
		super.func_71053_j();
	}

	@Override
	public void sendSlotContents(Container container, int slotIndex, ItemStack stack) {
		sendPacket(new SSetSlotPacket(container.field_75152_c, slotIndex, stack));
	}

	@Override
	public void sendWindowProperty(Container container, int varToUpdate, int newValue) {
		sendPacket(new SWindowPropertyPacket(container.field_75152_c, varToUpdate, newValue));
	}

	public ServerWorld func_71121_q() {
		return (ServerWorld) field_70170_p;
	}

	public PlayerAdvancements func_192039_O() {
		return advancements;
	}

	@Override
	public boolean func_175149_v() {
		return interactionManager.getGameType() == GameType.SPECTATOR;
	}

	/** The game type and the abilities it gives: creative and spectator take no damage, a spectator flies, survival and adventure do not. */
	public void func_71033_a(GameType gameType) {
		interactionManager.setGameType(gameType);
		field_71075_bZ.field_75098_d = gameType == GameType.CREATIVE;
		field_71075_bZ.field_75102_a = gameType == GameType.CREATIVE || gameType == GameType.SPECTATOR;
		if (gameType != GameType.CREATIVE)
			field_71075_bZ.field_75100_b = gameType == GameType.SPECTATOR;
		// Only the abilities go to the client here; the game also sends a game-state packet
		// telling the client its new game type.
		sendPacket(new SPlayerAbilitiesPacket(field_71075_bZ));
	}

	@Nullable
	public BlockPos getBedLocation(DimensionType dimension) {
		return spawnPosMap.get(dimension);
	}

	public boolean isSpawnForced(DimensionType dimension) {
		return spawnForcedMap.getOrDefault(dimension, false);
	}

	/**
	 * This stub ignores the sendMessage argument, while the game uses it to tell the player in
	 * chat that the spawn point was set.
	 */
	public void setSpawnPoint(@Nullable BlockPos pos, boolean forced, boolean sendMessage, DimensionType dimension) {
		if (pos != null) {
			spawnPosMap.put(dimension, pos.func_185334_h());
			spawnForcedMap.put(dimension, forced);
		} else {
			spawnPosMap.remove(dimension);
			spawnForcedMap.remove(dimension);
		}
	}

	public DimensionType getSpawnDimension() {
		return spawnDimension;
	}

	public void setSpawnDimenion(DimensionType dimension) {
		this.spawnDimension = dimension;
	}

	public void copySpawnFrom(ServerPlayerEntity other) {
		spawnPosMap.putAll(other.spawnPosMap);
		spawnForcedMap.putAll(other.spawnForcedMap);
		spawnDimension = other.spawnDimension;
	}
}
