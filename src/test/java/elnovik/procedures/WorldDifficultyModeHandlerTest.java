/*
 * Tests world-difficulty options in two ways: through the client's create-world screen, by
 * clicking buttons found by their label, and by switching custom boolean game rules on the running
 * server and ticking. Creating a world in the first test replaces the host's server, and that new
 * server stays in use afterward, so the test turns both rules back on before it ends. The second
 * test saves the difficulty and restores it, and clears each rule in a finally block so a failure
 * leaves no rule set.
 */
package elnovik.procedures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.screen.CreateWorldScreen;
import net.minecraft.client.gui.screen.MainMenuScreen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.GameRules;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.fml.loading.StandInHost;

public class WorldDifficultyModeHandlerTest {
	private static GameRules.BooleanValue rule(MinecraftServer server, String name) {
		// The key is built from the name alone, so it must match the registered rule exactly, for
		// example asdfBedsEnabled.
		return server.func_200252_aR().func_223585_a(new GameRules.RuleKey<GameRules.BooleanValue>(name));
	}

	/** The player clicks the shown button of that label on the open screen. */
	private static void click(String label) {
		Minecraft minecraft = Minecraft.func_71410_x();
		// Only the first visible button with exactly that label is clicked, one pixel inside its
		// top-left corner, with mouse button 0.
		for (IGuiEventListener child : minecraft.field_71462_r.children()) {
			if (child instanceof Button && ((Button) child).visible && label.equals(((Button) child).getMessage())) {
				minecraft.field_71462_r.mouseClicked(((Button) child).x + 1, ((Button) child).y + 1, 0);
				return;
			}
		}
		// Naming the label in the failure makes a renamed or hidden button easy to spot.
		throw new AssertionError("No button " + label);
	}

	@Test
	public void aWorldCreatedWithSprintingAndBedsOffOnTheModsPageHasThoseRules() {
		StandInHost host = StartedMod.host();
		Minecraft minecraft = Minecraft.func_71410_x();
		MinecraftServer first = host.getServer();
		minecraft.func_147108_a(new CreateWorldScreen(new MainMenuScreen()));
		// A tick after each screen change comes before the next button lookup.
		host.tick();
		click("selectWorld.moreWorldOptions");
		host.tick();
		// Every visible text field on the options page gets the text 1234.
		for (IGuiEventListener child : minecraft.field_71462_r.children()) {
			if (child instanceof TextFieldWidget && ((TextFieldWidget) child).visible)
				((TextFieldWidget) child).func_146180_a("1234");
		}
		click(">");
		host.tick();
		// The font's record of drawn text shows that the mod's second page of options is showing.
		assertTrue(minecraft.field_71466_p.getDrawnTexts().contains("Page 2/2"));
		// Labels show the current state, so clicking "Sprinting: On" and "Beds: On" switches each
		// off, as the later checks confirm.
		click("Sprinting: On");
		click("Beds: On");
		// Creating the world swaps the host's server: the old one ends with no players, and the
		// local player belongs to the new one.
		click("selectWorld.create");

		MinecraftServer second = host.getServer();
		assertNotSame(first, second);
		assertTrue(first.func_184103_al().getPlayers().isEmpty());
		assertSame(second, StartedMod.localPlayer().func_184102_h());
		// The new overworld's generator type name is read and compared with beta173.
		assertEquals("beta173", second.func_71218_a(DimensionType.field_223227_a_).func_72912_H().func_76067_t().func_211888_a());
		assertFalse(WorldDifficultyModeHandler.isSprintingEnabled(second));
		assertFalse(WorldDifficultyModeHandler.areBedsEnabled(second));
		// Both rules go back to true on the new server, because later tests keep using it and
		// expect sprinting and beds on.
		rule(second, "asdfSprintingEnabled").func_223570_a(true, second);
		rule(second, "asdfBedsEnabled").func_223570_a(true, second);
	}

	@Test
	public void lockToPeacefulSetsAndLocksTheDifficultyWithinASecondOfTicks() {
		StandInHost host = StartedMod.host();
		MinecraftServer server = host.getServer();
		WorldInfo info = server.func_71218_a(DimensionType.field_223227_a_).func_72912_H();
		// Saved so the final finally block can put the difficulty back.
		Difficulty difficulty = server.func_147135_j();
		assertTrue(WorldDifficultyModeHandler.isSprintingEnabled(server));
		assertTrue(WorldDifficultyModeHandler.areBedsEnabled(server));
		// Starting from NORMAL makes the change to PEACEFUL visible.
		server.func_147139_a(Difficulty.NORMAL, true);
		rule(server, "asdfLockDifficultyToPeaceful").func_223570_a(true, server);
		try {
			// Twenty ticks, one second of game time, is the window the handler has to act on the
			// rule.
			for (int i = 0; i < 20; i++)
				host.tick();
			assertSame(Difficulty.PEACEFUL, server.func_147135_j());
			assertTrue(info.isDifficultyLocked());
		} finally {
			rule(server, "asdfLockDifficultyToPeaceful").func_223570_a(false, server);
			// The difficulty is unlocked before the next rule, whose check expects it unlocked.
			server.func_213209_d(false);
		}
		rule(server, "asdfDisablePeacefulDifficulty").func_223570_a(true, server);
		try {
			for (int i = 0; i < 20; i++)
				host.tick();
			// With peaceful disabled, the PEACEFUL left by the previous block is raised to EASY
			// and stays unlocked.
			assertSame(Difficulty.EASY, server.func_147135_j());
			assertFalse(info.isDifficultyLocked());
		} finally {
			rule(server, "asdfDisablePeacefulDifficulty").func_223570_a(false, server);
			server.func_147139_a(difficulty, true);
		}
	}
}
