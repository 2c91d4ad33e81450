package elnovik.procedures;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.GameRules;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.fml.loading.StandInHost;

public class WorldDifficultyModeHandlerTest {
	private static GameRules.BooleanValue rule(MinecraftServer server, String name) {
		return server.func_200252_aR().func_223585_a(new GameRules.RuleKey<GameRules.BooleanValue>(name));
	}

	@Test
	public void lockToPeacefulSetsAndLocksTheDifficultyWithinASecondOfTicks() {
		StandInHost host = StartedMod.host();
		MinecraftServer server = host.getServer();
		WorldInfo info = server.func_71218_a(DimensionType.field_223227_a_).func_72912_H();
		Difficulty difficulty = server.func_147135_j();
		assertTrue(WorldDifficultyModeHandler.isSprintingEnabled(server));
		assertTrue(WorldDifficultyModeHandler.areBedsEnabled(server));
		server.func_147139_a(Difficulty.NORMAL, true);
		rule(server, "asdfLockDifficultyToPeaceful").func_223570_a(true, server);
		try {
			for (int i = 0; i < 20; i++)
				host.tick();
			assertSame(Difficulty.PEACEFUL, server.func_147135_j());
			assertTrue(info.isDifficultyLocked());
		} finally {
			rule(server, "asdfLockDifficultyToPeaceful").func_223570_a(false, server);
			server.func_213209_d(false);
		}
		rule(server, "asdfDisablePeacefulDifficulty").func_223570_a(true, server);
		try {
			for (int i = 0; i < 20; i++)
				host.tick();
			assertSame(Difficulty.EASY, server.func_147135_j());
			assertFalse(info.isDifficultyLocked());
		} finally {
			rule(server, "asdfDisablePeacefulDifficulty").func_223570_a(false, server);
			server.func_147139_a(difficulty, true);
		}
	}
}
