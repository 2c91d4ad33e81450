package beta.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.client.MainWindow;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.screen.MainMenuScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.VideoSettingsScreen;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.gui.widget.list.OptionsRowList;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;
import net.minecraftforge.client.gui.ForgeIngameGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.loading.StandInHost;

public class BetaResourcePackPromptTest {
	private static boolean overlayCancelled(MainWindow window, ElementType type) {
		return MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(1.0F, window, type));
	}

	private static boolean advancementLineShown() {
		return !MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent(ChatType.SYSTEM,
				new TranslationTextComponent("chat.type.advancement.task", "Dev", "Stone Age")));
	}

	private static void pressAdvancementPopup(Minecraft minecraft) {
		minecraft.func_147108_a(new VideoSettingsScreen(null, minecraft.field_71474_y));
		for (IGuiEventListener child : minecraft.field_71462_r.children()) {
			if (child instanceof OptionsRowList) {
				Widget button = (Widget) ((OptionsRowList) child).children().get(1).children().get(1);
				minecraft.field_71462_r.mouseClicked(button.x + 1, button.y + 1, 0);
			}
		}
	}

	@Test
	public void hudAndAdvancementChatFollowTheOptionsAndThePackPromptOpensOnceOnTheMainMenu() throws Exception {
		StandInHost host = StartedMod.host();
		Minecraft minecraft = Minecraft.func_71410_x();
		MainWindow window = minecraft.func_228018_at_();
		Screen previous = minecraft.field_71462_r;
		assertTrue(overlayCancelled(window, ElementType.POTION_ICONS));
		assertFalse(overlayCancelled(window, ElementType.ALL));
		assertEquals(32, ForgeIngameGui.left_height);
		assertEquals(32, ForgeIngameGui.right_height);
		assertTrue(overlayCancelled(window, ElementType.EXPERIENCE));
		minecraft.field_71439_g.field_71075_bZ.field_75098_d = true;
		assertFalse(overlayCancelled(window, ElementType.EXPERIENCE));
		minecraft.field_71439_g.field_71075_bZ.field_75098_d = false;

		assertFalse(advancementLineShown());
		assertFalse(MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent(ChatType.CHAT, new TranslationTextComponent("chat.type.text", "Dev", "hi"))));
		pressAdvancementPopup(minecraft);
		assertTrue(advancementLineShown());
		pressAdvancementPopup(minecraft);
		pressAdvancementPopup(minecraft);
		assertFalse(advancementLineShown());

		ClientWorld world = minecraft.field_71441_e;
		minecraft.field_71441_e = null;
		minecraft.func_147108_a(new MainMenuScreen());
		int reloads = minecraft.getResourceReloads();
		host.tick();
		assertEquals(Arrays.asList("vanilla", "programer_art", "mod_resources"), minecraft.field_71474_y.field_151453_l);
		assertEquals(reloads + 1, minecraft.getResourceReloads());
		assertTrue(minecraft.field_71462_r instanceof MainMenuScreen);
		host.tick();
		assertEquals("Downloading Resourcepack", minecraft.field_71462_r.getTitle().func_150254_d());
		minecraft.func_147108_a(new MainMenuScreen());
		host.tick();
		assertTrue(minecraft.field_71462_r instanceof MainMenuScreen);

		// The next session, with the prompt turned off in the options: it does not open.
		File file = new File(minecraft.field_71412_D, "config/asdf1234-client.properties");
		Properties options = new Properties();
		options.setProperty("resourcePackPromptDisabled", "true");
		try (OutputStream output = new FileOutputStream(file)) {
			options.store(output, null);
		}
		Class<?> nextSession = NextSession.load(BetaResourcePackPrompt.class);
		MinecraftForge.EVENT_BUS.register(nextSession);
		host.tick();
		host.tick();
		MinecraftForge.EVENT_BUS.unregister(nextSession);
		assertTrue(minecraft.field_71462_r instanceof MainMenuScreen);

		assertTrue(file.delete());
		minecraft.field_71441_e = world;
		minecraft.func_147108_a(previous);
	}
}
