/*
 * Checks, in a started client, that after one tick the two settings set here to 1.0 and 4 read 0
 * and the mipmap levels read 0. It also checks the particle render types are drawn in a fixed
 * order. Finally it opens the video settings screen and requires exactly two sliders there, both
 * inactive.
 */
package beta.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.client.GameSettings;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.VideoSettingsScreen;
import net.minecraft.client.gui.widget.OptionSlider;
import net.minecraft.client.gui.widget.list.OptionsRowList;
import net.minecraft.client.particle.IParticleRenderType;
import net.minecraftforge.fml.loading.StandInHost;

public class BetaBrightnessLockTest {
	@Test
	public void brightnessAndMipmapAreLockedOffAndTheParticleOrderIsKept() {
		StandInHost host = StartedMod.host();
		Minecraft minecraft = Minecraft.func_71410_x();
		GameSettings settings = minecraft.field_71474_y;
		settings.field_74333_Y = 1.0D;
		settings.field_151442_I = 4;
		// A single host tick is enough for the values to be forced back.
		host.tick();
		assertEquals(0.0D, settings.field_74333_Y, 0.0D);
		assertEquals(0, settings.field_151442_I);
		assertEquals(0, minecraft.getMipmapLevels());

		// The expected order puts field_217604_d before field_217603_c, so a plain constant order
		// would fail this check.
		List<IParticleRenderType> order = Arrays.asList(IParticleRenderType.field_217601_a, IParticleRenderType.field_217602_b, IParticleRenderType.field_217604_d,
				IParticleRenderType.field_217603_c, IParticleRenderType.field_217605_e);
		assertEquals(order, minecraft.field_71452_i.drawOrder());

		Screen previous = minecraft.field_71462_r;
		minecraft.func_147108_a(new VideoSettingsScreen(previous, settings));
		List<OptionSlider> sliders = new ArrayList<>();
		// Walks the screen's children, then each option row list's rows, then each row's widgets,
		// and collects only the sliders.
		for (IGuiEventListener child : minecraft.field_71462_r.children()) {
			if (child instanceof OptionsRowList)
				for (OptionsRowList.Row row : ((OptionsRowList) child).children())
					for (IGuiEventListener widget : row.children())
						if (widget instanceof OptionSlider)
							sliders.add((OptionSlider) widget);
		}
		assertEquals(2, sliders.size());
		for (OptionSlider slider : sliders)
			assertFalse(slider.active);
		// Restores the earlier screen so later tests start from the same state.
		minecraft.func_147108_a(previous);
	}
}
