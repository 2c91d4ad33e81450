/*
 * Tests the healing queue fed by eating: food heals over later ticks instead of at once, and
 * eating is refused once current health plus queued healing would pass full. The client also
 * learns the queue, refuses food the same way and draws the queued hearts. The first test uses a
 * joined player and logs it out; the second uses the local player and its client copy, and
 * restores full health and an empty hand.
 */
package elnovik.procedures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class CustomHungerHandlerTest {
	/**
	 * Right-clicks the held item on the server, which starts eating when the food is accepted.
	 */
	private static ActionResultType eat(ServerPlayerEntity player) {
		return player.interactionManager.processRightClick(player, player.func_71121_q(), player.func_184614_ca(), Hand.MAIN_HAND);
	}

	@Test
	public void eatenFoodHealsOverTicksAndEatingPastFullHealthIsRefused() {
		ServerPlayerEntity player = StartedMod.joinPlayer("Eater");
		try {
			player.func_70107_b(6400.5D, 64.0D, 6400.5D);
			player.func_70606_j(10.0F);
			player.func_184611_a(Hand.MAIN_HAND, new ItemStack(Items.field_151083_be, 2));
			// CONSUME means eating began; after 32 ticks one of the two items is used and health
			// is still close to 10.
			assertEquals(ActionResultType.CONSUME, eat(player));
			for (int tick = 0; tick < 32; tick++)
				StartedMod.host().tick();
			assertEquals(1, player.func_184614_ca().func_190916_E());
			assertEquals(10.0F, player.func_110143_aJ(), 0.5F);
			// 45 more ticks at 8 health per 180 ticks add 2 health, reaching 12, and the food bar
			// is full at 20.
			for (int tick = 0; tick < 45; tick++)
				StartedMod.host().tick();
			// 8 health over 180 ticks
			assertEquals(12.0F, player.func_110143_aJ(), 0.1F);
			assertEquals(20, player.func_71024_bL().func_75116_a());

			// what is left queued plus the health already there fills the bar: no more eating
			player.func_70606_j(15.0F);
			assertEquals(ActionResultType.FAIL, eat(player));
			StartedMod.host().tick();
			assertTrue(player.func_184607_cu().func_190926_b());
		} finally {
			player.func_184102_h().func_184103_al().playerLoggedOut(player);
		}
	}

	@Test
	public void theClientLearnsTheQueuedHealingDrawsItAfterItsHealthAndRefusesFoodPastFullHealth() {
		ServerPlayerEntity player = StartedMod.localPlayer();
		ClientPlayerEntity client = Minecraft.func_71410_x().field_71439_g;
		try {
			player.func_70606_j(12.0F);
			player.func_184611_a(Hand.MAIN_HAND, new ItemStack(Items.field_151083_be, 2));
			StartedMod.host().tick();
			// Before eating, the client's right-click event is not cancelled; after eating, with
			// 12 health and 8 queued, it is.
			assertFalse(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(client, Hand.MAIN_HAND)));
			assertEquals(ActionResultType.CONSUME, eat(player));
			for (int tick = 0; tick < 32; tick++)
				StartedMod.host().tick();
			assertTrue(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(client, Hand.MAIN_HAND)));
			// The frame's hearts: the 8 queued health fills hearts 7 to 10 after the client's 12
			int queuedHearts = 0;
			// Only blits of the health texture left of x 213, half the 427-wide screen, are
			// counted.
			for (Object[] blit : AbstractGui.BLITS)
				if ("asdf1234:textures/gui/hungerandhealthgui.png".equals(String.valueOf(blit[0])) && (int) blit[1] < 427 / 2)
					queuedHearts++;
			assertEquals(4, queuedHearts);
		} finally {
			player.func_70606_j(player.func_110138_aP());
			player.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
			StartedMod.host().tick();
		}
	}
}
