/*
 * Checks, on a joined server player holding a shield in the off hand, that a blocked hit returns
 * false, wears the shield and lets part of the damage through, while a hit from the other side is
 * taken in full. The player is logged out in the finally block so the shared server holds no
 * leftover player.
 */
package elnovik.procedures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.EntityDamageSource;
import net.minecraft.util.Hand;

public class FragileShieldHandlerTest {
	@Test
	public void aBlockedHitWearsTheShieldHarderAndLeaksDamageButAHitFromBehindIsNotBlocked() {
		ServerPlayerEntity player = StartedMod.joinPlayer("ShieldBearer");
		try {
			player.func_70107_b(6300.5D, 64.0D, 6300.5D);
			player.field_70177_z = 0.0F;
			ItemStack shield = new ItemStack(Items.field_185159_cQ);
			player.func_184611_a(Hand.OFF_HAND, shield);
			player.func_184598_c(Hand.OFF_HAND);
			MobEntity zombie = EntityType.field_200725_aD.func_200721_a(player.func_71121_q());
			zombie.func_70107_b(6300.5D, 64.0D, 6302.5D);

			assertFalse(player.func_70097_a(new EntityDamageSource("mob", zombie), 4.0F));
			// The shield's damage reads 5 straight after the hit but 14 only after one server
			// tick, so the extra wear lands on a later tick and not inside the attack call.
			assertEquals(5, shield.func_77952_i());
			StartedMod.host().tick();
			assertEquals(14, shield.func_77952_i());
			// From a player's full 20 health, 18 means 2 of the 4 points got past the block.
			assertEquals(18.0F, player.func_110143_aJ(), 0.001F);

			zombie.func_70107_b(6300.5D, 64.0D, 6298.5D);
			// The attacker now stands at z 6298.5, on the opposite side from the first hit at
			// 6302.5; the hit lands, health falls the full 4 from 18 to 14, and the shield wear
			// stays at 14.
			assertTrue(player.func_70097_a(new EntityDamageSource("mob", zombie), 4.0F));
			StartedMod.host().tick();
			assertEquals(14, shield.func_77952_i());
			assertEquals(14.0F, player.func_110143_aJ(), 0.001F);
		} finally {
			player.func_184102_h().func_184103_al().playerLoggedOut(player);
		}
	}
}
