package net.mcreator.asdf1234;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.CraftingInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipeType;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.hooks.BasicEventHooks;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.StandInHost;

/** The mod started once per test run, as the README's start command starts it: as a client with a local player, in a temporary game directory. */
public final class StartedMod {
	/**
	 * Started on first use and then shared by every test in the run, so each test clears up what
	 * it builds in the one world.
	 */
	private static StandInHost host;

	private StartedMod() {
	}

	/**
	 * Synchronized so two tests asking at once cannot start two hosts. The paths are set before
	 * the host starts, so it runs in the fresh temporary directory.
	 */
	public static synchronized StandInHost host() {
		if (host == null) {
			try {
				FMLPaths.loadAbsolutePaths(Files.createTempDirectory("asdf1234-game"));
				host = StandInHost.start(Dist.CLIENT);
			} catch (IOException e) {
				// The field is still null here, so the next call tries the start again.
				throw new UncheckedIOException(e);
			}
		}
		return host;
	}

	public static Asdf1234Mod mod() {
		host();
		// Calls host() first so the mod list is filled; get() throws if no mod "asdf1234" is
		// loaded.
		return (Asdf1234Mod) ModList.get().getModContainerById("asdf1234").get().getMod();
	}

	public static ServerPlayerEntity newServerPlayer(String name) {
		MinecraftServer server = host().getServer();
		ServerWorld world = server.func_71218_a(DimensionType.field_223227_a_);
		// The UUID is derived from the name alone, so the same name always yields the same UUID in
		// every run.
		GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
		// Only built, not joined to the server; joinPlayer does that.
		return new ServerPlayerEntity(server, world, profile, new PlayerInteractionManager(world));
	}

	/** A player joined to the server as a remote client joins it; what is sent to it goes nowhere. Tests log it out again. */
	public static ServerPlayerEntity joinPlayer(String name) {
		ServerPlayerEntity player = newServerPlayer(name);
		host().getServer().func_184103_al().connectPlayer(new NetworkManager(NetworkDirection.PLAY_TO_SERVER), player);
		return player;
	}

	/** Lays the items in a crafting grid, takes what its recipe makes and fires the crafting hook, as the grid's result slot does. */
	public static ItemStack craft(ServerPlayerEntity player, Item... items) {
		// Item i goes to slot i of the 3x3 grid, so at most nine items fit, and slots past the
		// last item stay empty.
		CraftingInventory grid = new CraftingInventory(player.field_71069_bz, 3, 3);
		for (int i = 0; i < items.length; i++)
			grid.func_70299_a(i, new ItemStack(items[i]));
		// If no recipe matches the grid, get() throws instead of returning an empty stack.
		ItemStack result = player.func_184102_h().func_199529_aN().func_215371_a(IRecipeType.field_222149_a, grid, player.field_70170_p).get().func_77572_b(grid);
		// Fired with the ingredients still in the grid, so handlers see what was crafted from.
		BasicEventHooks.firePlayerCraftingEvent(player, result, grid);
		return result;
	}

	/** The local client's player ("Dev") as the server knows it. */
	public static ServerPlayerEntity localPlayer() {
		// Looks up the client player's UUID on the server, because assertions on server state need
		// the server's entity, not the client's.
		return host().getServer().func_184103_al().func_177451_a(Minecraft.func_71410_x().field_71439_g.func_110124_au());
	}
}
