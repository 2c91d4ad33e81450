/*
 * One test checks HUD drawing, advancement chat, and the resource pack prompt on the main menu.
 * With stamina at 100, the hotbar is drawn but potion icons and experience are not, and 20 HUD
 * texture blits sit on the right-hand baseline. Creative shows the experience bar and level;
 * survival with the inventory open draws a bar above it. The advancement line follows the popup
 * option, and ordinary chat still shows. On the main menu with no world, the pack list is set with
 * one reload, the prompt opens on the second tick only once, and a new session with the prompt
 * disabled in the file does not open it.
 */
package beta.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.MainMenuScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.inventory.InventoryScreen;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.Items;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.GameType;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.loading.StandInHost;

public class BetaResourcePackPromptTest {
	/**
	 * Reads the element types the in-game GUI recorded as drawn.
	 */
	private static boolean drawn(ElementType type) {
		return Minecraft.func_71410_x().field_71456_v.getDrawnElements().contains(type);
	}

	/** Whether a message the server sends reaches the client's chat. */
	private static boolean chatLineShown(String key, Object... args) {
		List<ITextComponent> chat = Minecraft.func_71410_x().field_71456_v.getChatGUI().getChatLines();
		int lines = chat.size();
		StartedMod.localPlayer().sendMessage(new TranslationTextComponent(key, args));
		// A message counts as shown only if the chat line count grew after sending it.
		return chat.size() > lines;
	}

	/** Whether the announcement reaches the chat when a player earns the mod's advancement by crafting the resurrector. */
	private static boolean advancementLineShown() {
		List<ITextComponent> chat = Minecraft.func_71410_x().field_71456_v.getChatGUI().getChatLines();
		int lines = chat.size();
		ServerPlayerEntity crafter = StartedMod.joinPlayer("Announced");
		Item iron = Items.field_151042_j, glowstone = Items.field_151114_aO;
		// The nine items fill the crafting grid in order.
		StartedMod.craft(crafter, iron, glowstone, iron, glowstone, Items.field_151079_bi, glowstone, iron, glowstone, iron);
		// Logs the extra player out so it does not stay on the server.
		crafter.func_184102_h().func_184103_al().playerLoggedOut(crafter);
		// The first new line must also use the advancement translation key, so an unrelated chat
		// line does not count.
		return chat.size() > lines && "chat.type.advancement.task".equals(((TranslationTextComponent) chat.get(lines)).func_150268_i());
	}

	@Test
	public void hudAndAdvancementChatFollowTheOptionsAndThePackPromptOpensOnceOnTheMainMenu() throws Exception {
		StandInHost host = StartedMod.host();
		Minecraft minecraft = Minecraft.func_71410_x();
		ServerPlayerEntity dev = StartedMod.localPlayer();
		Screen previous = minecraft.field_71462_r;
		dev.getPersistentData().func_74776_a("DivergenceStamina", 100.0F);
		host.tick();
		assertTrue(drawn(ElementType.HOTBAR));
		assertFalse(drawn(ElementType.POTION_ICONS));
		assertFalse(drawn(ElementType.EXPERIENCE));
		// The HUD rows start from the pinned baseline: the full stamina row, first on the right, sits 32 above the bottom
		int onBaseline = 0;
		for (Object[] blit : AbstractGui.BLITS)
			if ("asdf1234:textures/gui/hungerandhealthgui.png".equals(String.valueOf(blit[0])) && (int) blit[1] > 427 / 2 && (int) blit[2] == 240 - 32)
				onBaseline++;
		// Exactly 20 blits make up the full stamina row on that baseline.
		assertEquals(20, onBaseline);
		// In creative the bar shows, and the level the server gave is drawn over the hotbar
		dev.field_71068_ca = 7;
		dev.func_71033_a(GameType.CREATIVE);
		host.tick();
		assertTrue(drawn(ElementType.EXPERIENCE));
		assertTrue(minecraft.field_71466_p.getDrawnTexts().contains("7"));
		// In survival the inventory screen draws the experience bar just above itself instead
		dev.func_71033_a(GameType.SURVIVAL);
		minecraft.func_147108_a(new InventoryScreen(minecraft.field_71439_g));
		host.tick();
		int barTop = ((InventoryScreen) minecraft.field_71462_r).getGuiTop() - 6;
		boolean bar = false;
		for (Object[] blit : AbstractGui.BLITS)
			bar |= (int) blit[2] == barTop && (int) blit[3] == 182;
		assertTrue(bar);
		// Closing the screen and resetting the level keeps the later chat checks free of this
		// state.
		minecraft.func_147108_a(null);
		dev.field_71068_ca = 0;

		// By default the announcement is not shown, yet plain chat below still arrives, so the
		// block is not on all chat.
		assertFalse(advancementLineShown());
		assertTrue(chatLineShown("chat.type.text", "Dev", "hi"));
		BetaClientOptions.cycleAchievementPopupMode();
		assertTrue(advancementLineShown());
		BetaClientOptions.cycleAchievementPopupMode();
		BetaClientOptions.cycleAchievementPopupMode();
		// After three cycles from the start, the announcement is hidden again.
		assertFalse(advancementLineShown());

		ClientWorld world = minecraft.field_71441_e;
		// Clearing the world makes the main menu the active context for the prompt.
		minecraft.field_71441_e = null;
		minecraft.func_147108_a(new MainMenuScreen());
		int reloads = minecraft.getResourceReloads();
		host.tick();
		assertEquals(Arrays.asList("vanilla", "programer_art", "mod_resources"), minecraft.field_71474_y.field_151453_l);
		// Setting the pack list triggers exactly one resource reload.
		assertEquals(reloads + 1, minecraft.getResourceReloads());
		assertTrue(minecraft.field_71462_r instanceof MainMenuScreen);
		// The prompt opens on the tick after the packs are applied, not on the same one.
		host.tick();
		assertEquals("Downloading Resourcepack", minecraft.field_71462_r.getTitle().func_150254_d());
		// Reopening the main menu does not bring the prompt back.
		minecraft.func_147108_a(new MainMenuScreen());
		host.tick();
		assertTrue(minecraft.field_71462_r instanceof MainMenuScreen);

		// The next session, with the prompt turned off in the options: it does not open.
		File file = new File(minecraft.field_71412_D, "config/asdf1234-client.properties");
		Properties options = new Properties();
		// The file holds only this key, so every other option takes its default.
		options.setProperty("resourcePackPromptDisabled", "true");
		try (OutputStream output = new FileOutputStream(file)) {
			options.store(output, null);
		}
		Class<?> nextSession = NextSession.load(BetaResourcePackPrompt.class);
		// The freshly loaded class's handlers are on the bus only for these two ticks and are
		// removed afterwards so they do not affect later tests.
		MinecraftForge.EVENT_BUS.register(nextSession);
		host.tick();
		host.tick();
		MinecraftForge.EVENT_BUS.unregister(nextSession);
		assertTrue(minecraft.field_71462_r instanceof MainMenuScreen);

		assertTrue(file.delete());
		// Puts back the world and screen that were there before the test.
		minecraft.field_71441_e = world;
		minecraft.func_147108_a(previous);
	}
}
