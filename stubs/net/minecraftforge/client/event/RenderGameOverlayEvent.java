// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.client.MainWindow;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class RenderGameOverlayEvent extends Event {
	private final MainWindow window;
	private final RenderGameOverlayEvent.ElementType type;

	/**
	 * The partial ticks are dropped here; Forge's event returns them from getPartialTicks.
	 */
	public RenderGameOverlayEvent(float partialTicks, MainWindow window, RenderGameOverlayEvent.ElementType type) {
		this.window = window;
		this.type = type;
	}

	public MainWindow getWindow() {
		return window;
	}

	public RenderGameOverlayEvent.ElementType getType() {
		return type;
	}

	public enum ElementType {
		ALL, HELMET, PORTAL, CROSSHAIRS, BOSSHEALTH, BOSSINFO, ARMOR, HEALTH, FOOD, AIR, HOTBAR, EXPERIENCE, TEXT, HEALTHMOUNT, JUMPBAR, CHAT, PLAYER_LIST, DEBUG, POTION_ICONS, SUBTITLES, FPS_GRAPH, VIGNETTE
	}

	@Cancelable
	public static class Pre extends RenderGameOverlayEvent {
		public Pre(float partialTicks, MainWindow window, RenderGameOverlayEvent.ElementType type) {
			super(partialTicks, window, type);
		}
	}

	public static class Post extends RenderGameOverlayEvent {
		public Post(float partialTicks, MainWindow window, RenderGameOverlayEvent.ElementType type) {
			super(partialTicks, window, type);
		}
	}

	public static class Text extends Pre {
		private final List<String> left;

		/**
		 * The right-hand lines are dropped here; Forge's Text event also returns them from
		 * getRight.
		 */
		public Text(float partialTicks, MainWindow window, List<String> left, List<String> right) {
			super(partialTicks, window, RenderGameOverlayEvent.ElementType.TEXT);
			this.left = left;
		}

		public List<String> getLeft() {
			return left;
		}
	}
}
