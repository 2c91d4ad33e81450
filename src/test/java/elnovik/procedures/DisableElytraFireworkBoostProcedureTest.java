/*
 * Tests that a firework right-click is refused only while elytra flying: without fall flying the
 * click must not FAIL, with it the click returns FAIL. The finally block clears the flag and logs
 * the player out.
 */
package elnovik.procedures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;

public class DisableElytraFireworkBoostProcedureTest {
	@Test
	public void aFireworkIsRefusedOnlyWhileElytraFlying() {
		ServerPlayerEntity player = StartedMod.joinPlayer("Glider");
		try {
			// Three rockets, so the first click still leaves some for the second.
			player.func_184611_a(Hand.MAIN_HAND, new ItemStack(Items.field_196152_dE, 3));
			assertNotEquals(ActionResultType.FAIL, player.interactionManager.processRightClick(player, player.func_71121_q(), player.func_184614_ca(), Hand.MAIN_HAND));
			player.setFallFlying(true);
			assertEquals(ActionResultType.FAIL, player.interactionManager.processRightClick(player, player.func_71121_q(), player.func_184614_ca(), Hand.MAIN_HAND));
		} finally {
			player.setFallFlying(false);
			player.func_184102_h().func_184103_al().playerLoggedOut(player);
		}
	}
}
