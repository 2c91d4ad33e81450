/*
 * Sprints the local player through three moves and reads the stamina kept in its persistent data
 * under one key. A half-block step costs half a point, and the client-side value follows within
 * the same tick. A 40-block jump in one tick costs nothing, and after a move in creative mode the
 * value reads 100 again. The finally block restores game mode, sprinting, position and stamina and
 * ticks once, so later tests see the player as it was.
 */
package elnovik.procedures;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.GameType;
import net.minecraftforge.fml.loading.StandInHost;

public class StaminaHandlerTest {
	@Test
	public void sprintingSpendsStaminaByDistanceAndTheClientLearnsItButATeleportOrACreativeSprintCostsNothing() {
		StandInHost host = StartedMod.host();
		ServerPlayerEntity dev = StartedMod.localPlayer();
		double x = dev.func_226277_ct_();
		double y = dev.func_226278_cu_();
		double z = dev.func_226281_cx_();
		// Stamina starts at 100 so each cost can be read off as a plain difference.
		dev.getPersistentData().func_74776_a("DivergenceStamina", 100.0F);
		dev.func_70031_b(true);
		try {
			// Ticking once before the move means the next tick sees only the 0.5-block step: 100 -
			// 0.5 = 99.5.
			host.tick();
			dev.func_70107_b(x + 0.5D, y, z);
			host.tick();
			assertEquals(99.5F, dev.getPersistentData().func_74760_g("DivergenceStamina"), 1e-4F);
			assertEquals(99.5F, StaminaHandler.getClientStamina(), 1e-4F);
			// The frame's HUD draws the stamina row right of the hotbar: ten outlines, each filled
			int staminaIcons = 0;
			for (Object[] blit : AbstractGui.BLITS)
				if ("asdf1234:textures/gui/hungerandhealthgui.png".equals(String.valueOf(blit[0])) && (int) blit[1] > 427 / 2)
					staminaIcons++;
			// Twenty blits are 10 outlines plus 10 fills; only blits from this texture whose x is
			// above 427 / 2, which is 213 in integer division, are counted.
			assertEquals(20, staminaIcons);

			// A 40-block jump within one tick is treated as a teleport, so the stamina stays at
			// 99.5.
			dev.func_70107_b(x + 40.5D, y, z);
			host.tick();
			assertEquals(99.5F, dev.getPersistentData().func_74760_g("DivergenceStamina"), 1e-4F);

			dev.func_71033_a(GameType.CREATIVE);
			dev.func_70107_b(x + 41.0D, y, z);
			host.tick();
			// After a move in creative mode the value reads 100, so stamina is not spent there and
			// the earlier 0.5 is made up.
			assertEquals(100.0F, dev.getPersistentData().func_74760_g("DivergenceStamina"), 1e-4F);
		} finally {
			dev.func_71033_a(GameType.SURVIVAL);
			dev.func_70031_b(false);
			dev.func_70107_b(x, y, z);
			dev.getPersistentData().func_74776_a("DivergenceStamina", 100.0F);
			host.tick();
		}
	}
}
