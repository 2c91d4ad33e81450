/*
 * Checks that all ten fields of the mod's per-player variables capability travel from server to
 * client by the sync message. They must also survive NBT saving and loading and carry over to a
 * clone after death. fill() sets fixed values, and assertFilled() checks each one exactly,
 * comparing numbers with a delta of 0.
 */
package net.mcreator.asdf1234;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.mcreator.asdf1234.Asdf1234ModVariables.PlayerVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerVariablesTest {
	private static PlayerVariables variables(PlayerEntity player) {
		// Returns null when the player lacks the capability, so a missing attachment shows up as a
		// NullPointerException in the test.
		return player.getCapability(Asdf1234ModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
	}

	private static void fill(PlayerVariables variables) {
		variables.bed_sleep_active = true;
		variables.bed_sleep_timer = 120;
		variables.bed_sleep_stage = 3;
		variables.bed_block_x = -12;
		variables.bed_block_y = 64;
		variables.bed_block_z = 7;
		variables.phantom_stage = 2.1;
		variables.phantom_wait_nights = 4;
		variables.phantom_last_night_day = 31;
		variables.phantom_counted_this_night = true;
	}

	private static void assertFilled(PlayerVariables variables) {
		assertTrue(variables.bed_sleep_active);
		assertEquals(120, variables.bed_sleep_timer, 0);
		assertEquals(3, variables.bed_sleep_stage, 0);
		assertEquals(-12, variables.bed_block_x, 0);
		assertEquals(64, variables.bed_block_y, 0);
		assertEquals(7, variables.bed_block_z, 0);
		assertEquals(2.1, variables.phantom_stage, 0);
		assertEquals(4, variables.phantom_wait_nights, 0);
		assertEquals(31, variables.phantom_last_night_day, 0);
		assertTrue(variables.phantom_counted_this_night);
	}

	@Test
	public void syncMessageReachesTheLocalPlayersClient() {
		StartedMod.host();
		PlayerEntity clientPlayer = Minecraft.func_71410_x().field_71439_g;
		// The server's copy of the local player, looked up by the client player's UUID.
		ServerPlayerEntity serverPlayer = StartedMod.host().getServer().func_184103_al().func_177451_a(clientPlayer.func_110124_au());
		// The client copy starts at -1, so reading 31 afterwards means the sync delivered it.
		assertEquals(-1, variables(clientPlayer).phantom_last_night_day, 0);
		fill(variables(serverPlayer));
		variables(serverPlayer).syncPlayerVariables(serverPlayer);
		// Checked immediately after sending, so the test expects the message to be applied by the
		// time syncPlayerVariables returns.
		assertFilled(variables(clientPlayer));
	}

	@Test
	public void variablesSurviveSavingAndARespawnClone() {
		ServerPlayerEntity player = StartedMod.newServerPlayer("Saved");
		fill(variables(player));
		// The same name gives the same UUID, so loaded has the same profile as player.
		ServerPlayerEntity loaded = StartedMod.newServerPlayer("Saved");
		// The values can only reach loaded through the player's serialized NBT.
		loaded.deserializeNBT(player.serializeNBT());
		assertFilled(variables(loaded));

		ServerPlayerEntity respawned = StartedMod.newServerPlayer("Saved");
		// true marks a clone after death; the values must carry over even then.
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, loaded, true));
		assertFilled(variables(respawned));
	}
}
