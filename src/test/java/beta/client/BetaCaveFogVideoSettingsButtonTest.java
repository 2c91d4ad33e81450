/*
 * Opens the video settings screen and checks the labels of every row widget after the first two.
 * It clicks the cave fog button and checks the label, the properties file written to the game
 * directory and what a newly loaded BetaClientOptions class reads. A second click turns fog back
 * on. It then writes values the options never produce and checks a fresh load falls back to the
 * defaults, and deletes the file at the end.
 */
package beta.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.VideoSettingsScreen;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.gui.widget.list.OptionsRowList;

public class BetaCaveFogVideoSettingsButtonTest {
	/**
	 * Returns row widgets in screen order; the cast expects every row child to be a Widget.
	 */
	private static List<Widget> optionWidgets(Screen screen) {
		List<Widget> widgets = new ArrayList<>();
		for (IGuiEventListener child : screen.children()) {
			if (child instanceof OptionsRowList) {
				for (OptionsRowList.Row row : ((OptionsRowList) child).children())
					for (IGuiEventListener widget : row.children())
						widgets.add((Widget) widget);
			}
		}
		return widgets;
	}

	private static Properties read(File file) throws IOException {
		Properties properties = new Properties();
		try (InputStream input = new FileInputStream(file)) {
			properties.load(input);
		}
		return properties;
	}

	@Test
	public void videoSettingsGainTheModsRowsAndCaveFogIsSavedAndReadBackAtTheNextLoad() throws Exception {
		StartedMod.host();
		Minecraft minecraft = Minecraft.func_71410_x();
		Screen previous = minecraft.field_71462_r;
		minecraft.func_147108_a(new VideoSettingsScreen(previous, minecraft.field_71474_y));
		List<Widget> widgets = optionWidgets(minecraft.field_71462_r);
		List<String> labels = new ArrayList<>();
		// The first two widgets are skipped; cave fog is the first one checked, which is why index
		// 2 is clicked below.
		for (Widget widget : widgets.subList(2, widgets.size()))
			labels.add(widget.getMessage());
		assertEquals(Arrays.asList("Cave Fog: ON", "Advancement pop-up: OFF", "Xp Bar: Inventory", "Biome Colors: Beta 1.7.3", "Water Style: Old",
				"S. Lighting Style: Smooth", "Beta Sky Color: ON", "Mono Lighting: ON", "Status Effect GUI: Inventory", ""), labels);
		// The last entry has an empty label and must be hidden.
		assertFalse(widgets.get(widgets.size() - 1).visible);

		Widget caveFog = widgets.get(2);
		// Clicks one pixel inside the button's corner with button 0.
		minecraft.field_71462_r.mouseClicked(caveFog.x + 1, caveFog.y + 1, 0);
		assertEquals("Cave Fog: OFF", caveFog.getMessage());
		File file = new File(minecraft.field_71412_D, "config/asdf1234-client.properties");
		Properties saved = read(file);
		assertEquals("false", saved.getProperty("caveFogEnabled"));
		// The file holds 11 keys after one toggle.
		assertEquals(11, saved.size());
		assertEquals("inventory", saved.getProperty("xpBarMode"));
		// A freshly loaded class reads the saved false back from the file.
		assertEquals(false, NextSession.call(NextSession.load(BetaClientOptions.class), "isCaveFogEnabled"));

		// The second click also updates the live static options, not just the label.
		minecraft.field_71462_r.mouseClicked(caveFog.x + 1, caveFog.y + 1, 0);
		assertEquals("Cave Fog: ON", caveFog.getMessage());
		assertTrue(BetaClientOptions.isCaveFogEnabled());
		minecraft.func_147108_a(previous);

		// Values the options never write read as the defaults.
		saved.setProperty("xpBarMode", "sideways");
		saved.setProperty("achievementPopupMode", "banana");
		try (OutputStream output = new FileOutputStream(file)) {
			saved.store(output, null);
		}
		// The edited file is read by a new load.
		Class<?> nextLoad = NextSession.load(BetaClientOptions.class);
		assertEquals(BetaClientOptions.XP_BAR_MODE_INVENTORY, NextSession.call(nextLoad, "getXpBarMode"));
		assertEquals(BetaClientOptions.ACHIEVEMENT_POPUP_MODE_OFF, NextSession.call(nextLoad, "getAchievementPopupMode"));
		// Deleting and asserting it leaves no file for the next run.
		assertTrue(file.delete());
	}
}
