/*
 * Logs in two players whose offhand was set before connecting and checks what the login did. The
 * player with the stick ends up with an empty offhand and the stick in the first main inventory
 * slot. The player with the shield keeps it in the offhand.
 */
package elnovik.init;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.Hand;
import net.minecraftforge.fml.network.NetworkDirection;

public class OffhandRestrictionHandlerTest {
	/**
	 * The offhand is set before connectPlayer, so whatever runs at login sees the item already in
	 * place.
	 */
	private static ServerPlayerEntity logIn(String name, ItemStack offhand) {
		ServerPlayerEntity player = StartedMod.newServerPlayer(name);
		player.func_184611_a(Hand.OFF_HAND, offhand);
		player.func_184102_h().func_184103_al().connectPlayer(new NetworkManager(NetworkDirection.PLAY_TO_SERVER), player);
		return player;
	}

	@Test
	public void aStickInTheOffhandGoesBackIntoTheInventoryAtLoginAndAShieldStays() {
		PlayerList players = StartedMod.host().getServer().func_184103_al();
		ServerPlayerEntity stickHolder = logIn("StickHolder", new ItemStack(Items.field_151055_y));
		ServerPlayerEntity shieldHolder = logIn("ShieldHolder", new ItemStack(Items.field_185159_cQ));
		try {
			assertTrue(stickHolder.func_184586_b(Hand.OFF_HAND).func_190926_b());
			// Slot 0 of the main inventory list is where the stick must land, so an inventory with
			// that slot taken would change where this test expects it.
			assertSame(Items.field_151055_y, stickHolder.field_71071_by.field_70462_a.get(0).func_77973_b());
			assertSame(Items.field_185159_cQ, shieldHolder.func_184586_b(Hand.OFF_HAND).func_77973_b());
		} finally {
			// Both players are logged out in finally so neither stays connected after a failed
			// assertion.
			players.playerLoggedOut(stickHolder);
			players.playerLoggedOut(shieldHolder);
		}
	}
}
