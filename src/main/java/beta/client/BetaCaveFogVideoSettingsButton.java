/*
 * Adds extra option buttons to the vanilla video settings screen on the client. After that screen
 * finishes its init, onInitGuiPost reads the screen's private options row list by reflection and
 * appends five rows of option pairs. The reflective field is found by its type once, when the
 * class loads. Each option builds a button whose press changes a setting in BetaClientOptions,
 * runs any re-apply or re-render step, and then rebuilds its own label from the new state, so the
 * text shows the setting after the change. Small message and label helpers turn numeric modes into
 * the shown text.
 */
package beta.client;

import beta.worldgen.BetaClimateColors;

import java.lang.reflect.Field;

import net.minecraft.client.GameSettings;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.VideoSettingsScreen;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.gui.widget.list.OptionsRowList;
import net.minecraft.client.settings.AbstractOption;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Listens on the Forge event bus and only on the physical client, where the GUI classes it
 * references exist.
 */
@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BetaCaveFogVideoSettingsButton
{
	/**
	 * Resolved during class initialization. If VideoSettingsScreen declares no field of type
	 * OptionsRowList, findFieldByType throws and this class fails to load.
	 */
	private static final Field VIDEO_SETTINGS_OPTIONS_ROW_LIST_FIELD = findFieldByType(VideoSettingsScreen.class, OptionsRowList.class);

	private static final AbstractOption CAVE_FOG_OPTION = new AbstractOption("options.asdf1234.cave_fog")
	{
		@Override
		public Widget func_216586_a(GameSettings settings, int x, int y, int width)
		{
			// The button is 20 pixels tall and takes the position and width the row list passes
			// in; the GameSettings argument is not read. The label is set again after the toggle
			// because the one passed here was built from the old state.
			return new Button(x, y, width, 20, getButtonMessage(), button -> {
				BetaClientOptions.toggleCaveFog();
				button.setMessage(getButtonMessage());
			});
		}
	};

	private static final AbstractOption ACHIEVEMENT_POPUP_OPTION = new AbstractOption("options.asdf1234.achievement_popup")
	{
		@Override
		public Widget func_216586_a(GameSettings settings, int x, int y, int width)
		{
			return new Button(x, y, width, 20, getAchievementPopupButtonMessage(), button -> {
				BetaClientOptions.cycleAchievementPopupMode();
				button.setMessage(getAchievementPopupButtonMessage());
			});
		}
	};

	private static final AbstractOption STATUS_EFFECT_GUI_OPTION = new AbstractOption("options.asdf1234.status_effect_gui")
	{
		@Override
		public Widget func_216586_a(GameSettings settings, int x, int y, int width)
		{
			return new Button(x, y, width, 20, getStatusEffectGuiButtonMessage(), button -> {
				BetaClientOptions.cycleStatusEffectGuiMode();
				button.setMessage(getStatusEffectGuiButtonMessage());
			});
		}
	};

	// Hidden, inactive placeholder that fills the second slot of the last row
	private static final AbstractOption EMPTY_OPTION = new AbstractOption("options.asdf1234.empty")
	{
		@Override
		public Widget func_216586_a(GameSettings settings, int x, int y, int width)
		{
			Button button = new Button(x, y, width, 20, "", ignored -> {
			});
			// Clearing both flags keeps the slot from drawing or taking clicks while the row still
			// gets two options.
			button.visible = false;
			button.active = false;
			return button;
		}
	};

	private static final AbstractOption XP_BAR_OPTION = new AbstractOption("options.asdf1234.xp_bar")
	{
		@Override
		public Widget func_216586_a(GameSettings settings, int x, int y, int width)
		{
			return new Button(x, y, width, 20, getXpBarButtonMessage(), button -> {
				BetaClientOptions.cycleXpBarMode();
				button.setMessage(getXpBarButtonMessage());
			});
		}
	};

	private static final AbstractOption BIOME_COLORMAP_OPTION = new AbstractOption("options.asdf1234.biome_colormap")
	{
		@Override
		public Widget func_216586_a(GameSettings settings, int x, int y, int width)
		{
			return new Button(x, y, width, 20, getBiomeColormapButtonMessage(), button -> {
				// The preset returned by the cycle call is handed to BetaClimateColors before the
				// renderer reload, so the reload sees the new colormap rather than the old one.
				int preset = BetaClientOptions.cycleTextureColormapPreset();
				BetaClimateColors.setTextureColormapPreset(preset);
				refreshWorldRender();
				button.setMessage(getBiomeColormapButtonMessage());
			});
		}
	};

	private static final AbstractOption WATER_STYLE_OPTION = new AbstractOption("options.asdf1234.water_style")
	{
		@Override
		public Widget func_216586_a(GameSettings settings, int x, int y, int width)
		{
			return new Button(x, y, width, 20, getWaterStyleButtonMessage(), button -> {
				// The same pattern as the colormap button: the new preset is applied first and the
				// water rendering is refreshed after it.
				int preset = BetaClientOptions.cycleWaterStylePreset();
				BetaWaterStyleController.applyWaterStyle(preset);
				BetaWaterStyleController.refreshWaterRendering();
				button.setMessage(getWaterStyleButtonMessage());
			});
		}
	};

	private static final AbstractOption BETA_SMOOTH_LIGHTING_OPTION = new AbstractOption("options.asdf1234.beta_smooth_lighting")
	{
		@Override
		public Widget func_216586_a(GameSettings settings, int x, int y, int width)
		{
			return new Button(x, y, width, 20, getBetaSmoothLightingButtonMessage(), button -> {
				// The lighting mode changes how the world is drawn, so the world render is
				// reloaded after the cycle.
				BetaClientOptions.cycleBetaSmoothLightingMode();
				refreshWorldRender();
				button.setMessage(getBetaSmoothLightingButtonMessage());
			});
		}
	};

	private static final AbstractOption BETA_SKY_COLOR_OPTION = new AbstractOption("options.asdf1234.beta_sky_color")
	{
		@Override
		public Widget func_216586_a(GameSettings settings, int x, int y, int width)
		{
			return new Button(x, y, width, 20, getBetaSkyColorButtonMessage(), button -> {
				BetaClientOptions.toggleBetaSkyColor();
				refreshWorldRender();
				button.setMessage(getBetaSkyColorButtonMessage());
			});
		}
	};

	private static final AbstractOption MONOCHROME_LIGHTING_OPTION = new AbstractOption("options.asdf1234.monochrome_lighting")
	{
		@Override
		public Widget func_216586_a(GameSettings settings, int x, int y, int width)
		{
			return new Button(x, y, width, 20, getMonochromeLightingButtonMessage(), button -> {
				// Unlike the sky color and lighting style buttons, this toggle triggers no world
				// render reload.
				BetaClientOptions.toggleMonochromeLighting();
				button.setMessage(getMonochromeLightingButtonMessage());
			});
		}
	};

	private BetaCaveFogVideoSettingsButton()
	{
	}

	@SubscribeEvent
	public static void onInitGuiPost(GuiScreenEvent.InitGuiEvent.Post event)
	{
		// The event fires for every screen's init, so all other screen types are ignored. The rows
		// are appended on each init of a video settings screen.
		if (!(event.getGui() instanceof VideoSettingsScreen))
		{
			return;
		}

		VideoSettingsScreen screen = (VideoSettingsScreen) event.getGui();
		OptionsRowList optionsRowList = getOptionsRowList(screen);
		// A null here means the screen's field holds no list yet, so there is nothing to extend.
		if (optionsRowList == null)
		{
			return;
		}

		// The five calls pair the ten options two at a time, and the pairs follow the vanilla rows
		// in this order. Status effects come last so it can share its row with the placeholder.
		optionsRowList.func_214334_a(CAVE_FOG_OPTION, ACHIEVEMENT_POPUP_OPTION);
		optionsRowList.func_214334_a(XP_BAR_OPTION, BIOME_COLORMAP_OPTION);
		optionsRowList.func_214334_a(WATER_STYLE_OPTION, BETA_SMOOTH_LIGHTING_OPTION);
		optionsRowList.func_214334_a(BETA_SKY_COLOR_OPTION, MONOCHROME_LIGHTING_OPTION);
		optionsRowList.func_214334_a(STATUS_EFFECT_GUI_OPTION, EMPTY_OPTION);
	}

	private static OptionsRowList getOptionsRowList(VideoSettingsScreen screen)
	{
		try
		{
			// The cast holds because the field was picked by its exact type. The checked
			// IllegalAccessException is rethrown unchecked because the field was already made
			// accessible.
			return (OptionsRowList) VIDEO_SETTINGS_OPTIONS_ROW_LIST_FIELD.get(screen);
		}
		catch (IllegalAccessException exception)
		{
			throw new RuntimeException("Failed to access video settings options list", exception);
		}
	}

	private static String getButtonMessage()
	{
		return "Cave Fog: " + (BetaClientOptions.isCaveFogEnabled() ? "ON" : "OFF");
	}

	private static String getAchievementPopupButtonMessage()
	{
		return "Advancement pop-up: " + getAchievementPopupModeLabel();
	}

	private static String getXpBarButtonMessage()
	{
		return "Xp Bar: " + getXpBarModeLabel();
	}

	private static String getStatusEffectGuiButtonMessage()
	{
		return "Status Effect GUI: " + getStatusEffectGuiModeLabel();
	}

	private static String getBiomeColormapButtonMessage()
	{
		return "Biome Colors: " + getBiomeColormapLabel();
	}

	private static String getWaterStyleButtonMessage()
	{
		return "Water Style: " + getWaterStyleLabel();
	}

	private static String getBetaSmoothLightingButtonMessage()
	{
		return "S. Lighting Style: " + getBetaSmoothLightingModeLabel();
	}

	private static String getBetaSkyColorButtonMessage()
	{
		return "Beta Sky Color: " + (BetaClientOptions.isBetaSkyColorEnabled() ? "ON" : "OFF");
	}

	private static String getMonochromeLightingButtonMessage()
	{
		return "Mono Lighting: " + (BetaClientOptions.isMonochromeLightingEnabled() ? "ON" : "OFF");
	}

	private static String getAchievementPopupModeLabel()
	{
		// Mode 0 shows ON and 1 shows NO TEXT. Any other value, for example 2 or an out-of-range
		// 5, falls through to OFF.
		int mode = BetaClientOptions.getAchievementPopupMode();
		if (mode == 0)
		{
			return "ON";
		}
		if (mode == 1)
		{
			return "NO TEXT";
		}
		return "OFF";
	}

	private static String getXpBarModeLabel()
	{
		// Only mode 1 reads Hotbar. Every other value, 0 included, shows Inventory.
		if (BetaClientOptions.getXpBarMode() == 1)
		{
			return "Hotbar";
		}
		return "Inventory";
	}

	private static String getStatusEffectGuiModeLabel()
	{
		// Only mode 1 reads Vanilla. Any other value shows Inventory.
		if (BetaClientOptions.getStatusEffectGuiMode() == 1)
		{
			return "Vanilla";
		}
		return "Inventory";
	}

	private static String getBiomeColormapLabel()
	{
		// Preset 1 reads Beta 1.7.3, and any other preset shows Old Divergence.
		if (BetaClientOptions.getTextureColormapPreset() == 1)
		{
			return "Beta 1.7.3";
		}
		return "Old Divergence";
	}

	private static String getWaterStyleLabel()
	{
		// Preset 1 reads Old, and any other preset shows New.
		if (BetaClientOptions.getWaterStylePreset() == 1)
		{
			return "Old";
		}
		return "New";
	}

	private static String getBetaSmoothLightingModeLabel()
	{
		int mode = BetaClientOptions.getBetaSmoothLightingMode();
		// Only mode 2 reads Blocky. Modes 0 and 1, and any other value, show Smooth.
		if (mode == 2)
		{
			return "Blocky";
		}
		return "Smooth";
	}

	private static void refreshWorldRender()
	{
		Minecraft minecraft = Minecraft.func_71410_x();
		// The null checks make a press skip the reload instead of throwing when the client or its
		// field_71438_f is absent.
		if (minecraft != null && minecraft.field_71438_f != null)
		{
			minecraft.field_71438_f.func_72712_a();
		}
	}

	private static Field findFieldByType(Class<?> owner, Class<?> fieldType)
	{
		// getDeclaredFields includes private fields but not inherited ones, and it returns them in
		// no fixed order. If owner had two fields of this type, either one could be picked.
		for (Field field : owner.getDeclaredFields())
		{
			// The type must match exactly, so a field declared as a subclass or supertype of
			// fieldType is skipped.
			if (field.getType() == fieldType)
			{
				// This allows the private field to be read through Field.get.
				field.setAccessible(true);
				return field;
			}
		}

		// Reached only when no declared field matches, which fails class initialization through
		// the static field above.
		throw new IllegalStateException("Failed to find " + fieldType.getSimpleName() + " field on " + owner.getName());
	}
}
