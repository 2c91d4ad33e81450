/*
 * Tests that a phantom wave comes for the player after a rolled number of nights. The cycle is
 * reset, ten daytime ticks must bring nothing, and then the clock is stepped one night per tick
 * until phantoms target the player. The finally block removes every phantom, resets the cycle
 * again, and restores the day time and difficulty, so later tests see the world as it was.
 */
package elnovik.procedures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.entity.Entity;
import net.minecraft.entity.monster.PhantomEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.GameRules;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.loading.StandInHost;

public class CustomPhantomWaveManagerTest {
	/**
	 * Collects only phantoms whose func_70638_az is this very player, so phantoms after anyone
	 * else are ignored.
	 */
	private static List<PhantomEntity> phantomsAfter(ServerWorld world, ServerPlayerEntity target) {
		List<PhantomEntity> phantoms = new ArrayList<>();
		for (Entity entity : world.getAllEntities()) {
			if (entity instanceof PhantomEntity && ((PhantomEntity) entity).func_70638_az() == target)
				phantoms.add((PhantomEntity) entity);
		}
		return phantoms;
	}

	@Test
	public void afterTheRolledNightsAWaveComesForThePlayer() {
		StandInHost host = StartedMod.host();
		ServerPlayerEntity player = StartedMod.joinPlayer("PhantomTarget");
		ServerWorld world = player.func_71121_q();
		long dayTime = world.func_72820_D();
		Difficulty difficulty = world.func_73046_m().func_147135_j();
		// EASY difficulty is set for the run, and the previous difficulty is saved above for the
		// finally block.
		world.func_73046_m().func_147139_a(Difficulty.EASY, true);
		player.func_70107_b(4000.5D, 70.0D, 4000.5D);
		CustomPhantomWaveManager.resetPhantomCycle(world);
		try {
			// days without a night counted bring nothing
			for (int day = 100; day < 110; day++) {
				// Each day is 24000 ticks, so day * 24000 + 6000 lands at midday of that day.
				world.func_72877_b(day * 24000L + 6000L);
				host.tick();
			}
			assertTrue(phantomsAfter(world, player).isEmpty());
			// The game rule checked here must stay off throughout the run.
			assertTrue(!world.func_82736_K().func_223586_b(GameRules.field_226682_y_));

			int night = 110;
			for (; night < 120 && phantomsAfter(world, player).isEmpty(); night++) {
				// 13000 into each day is night; the loop stops at the first night with phantoms,
				// or after 10 nights.
				world.func_72877_b(night * 24000L + 13000L);
				host.tick();
			}
			int nights = night - 110;
			// The wave must come on the fifth or sixth night; for example, stopping at night = 115
			// gives 5.
			assertTrue("waited " + nights + " nights", nights == 5 || nights == 6);
			List<PhantomEntity> wave = phantomsAfter(world, player);
			// Five phantoms, each spawned at least 25 blocks above the player's Y of 70.
			assertEquals(5, wave.size());
			for (PhantomEntity phantom : wave)
				assertTrue(phantom.func_226278_cu_() >= 70.0D + 25.0D);
			List<ITextComponent> messages = player.getStatusMessages();
			assertEquals("The phantoms are coming.", messages.get(messages.size() - 1).func_150254_d());
		} finally {
			for (Entity entity : world.getAllEntities()) {
				if (entity instanceof PhantomEntity)
					entity.func_70106_y();
			}
			host.tick();
			CustomPhantomWaveManager.resetPhantomCycle(world);
			world.func_72877_b(dayTime);
			world.func_73046_m().func_147139_a(difficulty, true);
			world.func_73046_m().func_184103_al().playerLoggedOut(player);
		}
	}
}
