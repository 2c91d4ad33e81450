/*
 * Checks that a client's climate colours follow the overworld seed the server sends when the
 * client connects, rather than whatever seed was set locally before. The expected temperature at
 * (1500, -2300) is computed on the server side from the overworld seed. Client-side readings go
 * through BetaClimateColors, whose active seed is the shared state under test.
 */
package beta.worldgen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.management.PlayerList;
import net.minecraft.world.dimension.DimensionType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class BetaClimateSeedSyncTest {
	private static double clientTemperatureAt(int x, int z) {
		return BetaClimateColors.getClimateSampleForCoords(x, z).temperature;
	}

	@Test
	public void aJoiningClientGetsTheOverworldSeedForItsClimateColours() {
		PlayerList players = StartedMod.host().getServer().func_184103_al();
		long seed = StartedMod.host().getServer().func_71218_a(DimensionType.field_223227_a_).func_72905_C();
		double expected = new BetaClimateSampler(seed).sample(1500, -2300).temperature;

		// Starts the client on a wrong seed. Posting a login event for the client player must
		// leave that seed in place, which shows the event alone does not reset it.
		BetaClimateColors.setActiveSeed(seed + 1);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(Minecraft.func_71410_x().field_71439_g));
		assertEquals(new BetaClimateSampler(seed + 1).sample(1500, -2300).temperature, clientTemperatureAt(1500, -2300), 0.0D);

		// A paired connection with a client handler on one end lets connectPlayer run the real
		// join path. After that, the client must sample exactly (delta 0) the server seed's
		// temperature.
		NetworkManager[] connection = NetworkManager.pair();
		new ClientPlayNetHandler(connection[0]);
		ServerPlayerEntity player = StartedMod.newServerPlayer("ClimateClient");
		players.connectPlayer(connection[1], player);
		assertEquals(expected, clientTemperatureAt(1500, -2300), 0.0D);
		players.playerLoggedOut(player);
	}
}
