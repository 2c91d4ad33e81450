/*
 * Tests the client side of the mod inside a running host: a hotkey that steps the view distance,
 * water textures switched between two styles, and grass and leaf colours. Each test gets the
 * started host from StartedMod, reaches the client through Minecraft's singleton, and advances the
 * game with host.tick() after sending input. The hotkey test changes the current screen, world and
 * view distance, and puts each back at its end. The colour test builds its expected grass colour
 * with the local mix helper from the mod's climate sample at the origin.
 */
package beta.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.lwjgl.glfw.GLFW;

import beta.biome.BetaSimpleBiome;
import beta.worldgen.BetaClimateColors;
import beta.worldgen.BetaClimateSampler;
import net.mcreator.asdf1234.StartedMod;
import net.minecraft.block.Blocks;
import net.minecraft.client.GameSettings;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.renderer.color.BlockColors;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.fluid.Fluids;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.loading.StandInHost;

public class BetaViewDistanceHotkeyTest {
	/**
	 * Sends a key action of 1 (press) and then 0 (release) for G through the client's GLFW-style
	 * key callback, so the binding sees one whole click; the window handle 0 is never read here.
	 */
	private static void pressG(Minecraft minecraft) {
		minecraft.field_195559_v.onKeyEvent(0L, GLFW.GLFW_KEY_G, 0, 1, 0);
		minecraft.field_195559_v.onKeyEvent(0L, GLFW.GLFW_KEY_G, 0, 0, 0);
	}

	private static int mix(int from, int to, double t) {
		int color = 0;
		// Blends blue, green and red (shifts 0, 8 and 16) one channel at a time and rounds each
		// channel; alpha is left at 0. For example, mix(0x000000, 0x0000FF, 0.5) gives blue 0 +
		// 255 × 0.5 = 127.5, which rounds to 128, so the result is 0x000080.
		for (int shift = 0; shift < 24; shift += 8)
			color |= (int) Math.round((from >> shift & 255) + ((to >> shift & 255) - (from >> shift & 255)) * t) << shift;
		return color;
	}

	@Test
	public void theGKeyCyclesTheViewDistanceOnceInAWorld() {
		StandInHost host = StartedMod.host();
		Minecraft minecraft = Minecraft.func_71410_x();
		GameSettings settings = minecraft.field_71474_y;
		Screen previous = minecraft.field_71462_r;
		// Clears the open screen so the key reaches the game and not a GUI; the screen saved just
		// above is put back at the end.
		minecraft.func_147108_a(null);
		KeyBinding key = null;
		// Finds the mod's binding by its translation key. If no binding matches, key stays null
		// and the assertion below fails with a NullPointerException.
		for (KeyBinding binding : settings.keyBindings) {
			if (binding.getDescription().equals("key.asdf1234.cycle_view_distance"))
				key = binding;
		}
		assertEquals(GLFW.GLFW_KEY_G, key.getKey().func_197937_c());
		int distance = settings.field_151451_c;
		// Starting from 12, the next press must wrap around to the smallest step.
		settings.field_151451_c = 12;
		List<Integer> distances = new ArrayList<>();
		// Each press is followed by one tick and must move exactly one step, so four presses trace
		// the full cycle 12 → 2 → 4 → 8 → 12.
		for (int press = 0; press < 4; press++) {
			pressG(minecraft);
			host.tick();
			distances.add(settings.field_151451_c);
		}
		assertEquals(Arrays.asList(2, 4, 8, 12), distances);
		// Out of a world the press waits for one.
		ClientWorld world = minecraft.field_71441_e;
		// With the world cleared, the press must stay pending: the distance does not change until
		// a tick runs with a world present again.
		minecraft.field_71441_e = null;
		pressG(minecraft);
		host.tick();
		assertEquals(12, settings.field_151451_c);
		minecraft.field_71441_e = world;
		host.tick();
		assertEquals(2, settings.field_151451_c);
		// Restores the player's own distance and screen so the other tests see the client as it
		// was.
		settings.field_151451_c = distance;
		minecraft.func_147108_a(previous);
	}

	@Test
	public void waterStartsWithTheOldTexturesAndTheVanillaStyleTakesTheGamesBack() {
		StartedMod.host();
		assertEquals(new ResourceLocation("asdf1234", "watercolor/water_still"), Fluids.field_204546_a.getAttributes().getStillTexture());
		assertEquals(new ResourceLocation("asdf1234", "watercolor/water_flow"), Fluids.field_207212_b.getAttributes().getFlowingTexture());
		// All four channels at 255 means the texture is drawn without any tint.
		assertEquals(0xFFFFFFFF, Fluids.field_204546_a.getAttributes().getColor());
		// Switching to the divergence preset must replace the mod's water textures with the game's
		// own; switching back to the old preset must bring the mod's textures back.
		BetaWaterStyleController.applyWaterStyle(BetaClientOptions.WATER_STYLE_PRESET_DIVERGENCE);
		assertEquals(new ResourceLocation("block/water_still"), Fluids.field_204546_a.getAttributes().getStillTexture());
		BetaWaterStyleController.applyWaterStyle(BetaClientOptions.WATER_STYLE_PRESET_OLD);
		assertEquals(new ResourceLocation("asdf1234", "watercolor/water_still"), Fluids.field_204546_a.getAttributes().getStillTexture());
	}

	@Test
	public void grassInABetaBiomeTakesItsClimateColourAndLeavesWithoutAWorldVanillasColours() {
		StartedMod.host();
		Minecraft minecraft = Minecraft.func_71410_x();
		// In a beta biome grass takes its climate colour: the cold/warm dry and wet corners mixed by temperature and temperature x humidity.
		BlockColors colors = minecraft.getBlockColors();
		BlockPos pos = new BlockPos(0, 64, 0);
		assertTrue(minecraft.field_71441_e.func_226691_t_(pos) instanceof BetaSimpleBiome);
		BetaClimateSampler.ClimateSample climate = BetaClimateColors.getClimateSampleForCoords(0, 0);
		double warm = climate.temperature, wet = warm * climate.humidity;
		// The inner mixes blend the dry pair and the wet pair by temperature, and the outer mix
		// blends those two by temperature × humidity. With warm = 1 and humidity = 0, for example,
		// wet is 0, so the grass colour is exactly the second dry colour, 13221987.
		int grass = mix(mix(12110216, 13221987, warm), mix(4696466, 4699464, warm), wet);
		assertEquals(grass, colors.getColor(Blocks.field_196658_i.func_176223_P(), minecraft.field_71441_e, pos, 0));
		// Without a world, leaves take vanilla's colours.
		assertEquals(0x619961, colors.getColor(Blocks.field_196645_X.func_176223_P(), null, null, 0));
		// These calls pass a null world and null position, which is the case where vanilla's fixed
		// leaf colours must come back.
		assertEquals(0x80A755, colors.getColor(Blocks.field_196647_Y.func_176223_P(), null, null, 0));
		assertEquals(0x48B518, colors.getColor(Blocks.field_196642_W.func_176223_P(), null, null, 0));
	}
}
