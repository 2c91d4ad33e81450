// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.Widget;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class GuiScreenEvent extends Event {
	private final Screen gui;

	public GuiScreenEvent(Screen gui) {
		this.gui = gui;
	}

	public Screen getGui() {
		return gui;
	}

	public static class InitGuiEvent extends GuiScreenEvent {
		private final List<Widget> widgetList;
		private final Consumer<Widget> add;
		private final Consumer<Widget> remove;

		public InitGuiEvent(Screen gui, List<Widget> widgetList, Consumer<Widget> add, Consumer<Widget> remove) {
			super(gui);
			this.widgetList = widgetList;
			this.add = add;
			this.remove = remove;
		}

		public List<Widget> getWidgetList() {
			return Collections.unmodifiableList(new ArrayList<>(widgetList));
		}

		public void addWidget(Widget button) {
			add.accept(button);
		}

		public void removeWidget(Widget button) {
			remove.accept(button);
		}

		@Cancelable
		public static class Pre extends InitGuiEvent {
			public Pre(Screen gui, List<Widget> widgetList, Consumer<Widget> add, Consumer<Widget> remove) {
				super(gui, widgetList, add, remove);
			}
		}

		public static class Post extends InitGuiEvent {
			public Post(Screen gui, List<Widget> widgetList, Consumer<Widget> add, Consumer<Widget> remove) {
				super(gui, widgetList, add, remove);
			}
		}
	}

	public static class DrawScreenEvent extends GuiScreenEvent {
		public DrawScreenEvent(Screen gui) {
			super(gui);
		}

		@Cancelable
		public static class Pre extends DrawScreenEvent {
			public Pre(Screen gui) {
				super(gui);
			}
		}

		public static class Post extends DrawScreenEvent {
			public Post(Screen gui) {
				super(gui);
			}
		}
	}

	public static class KeyboardKeyPressedEvent extends GuiScreenEvent {
		private final int keyCode;

		/**
		 * Only the key code is kept in this stub; Forge's key event also carries the scan code and
		 * the modifiers.
		 */
		public KeyboardKeyPressedEvent(Screen gui, int keyCode) {
			super(gui);
			this.keyCode = keyCode;
		}

		public int getKeyCode() {
			return keyCode;
		}

		@Cancelable
		public static class Pre extends KeyboardKeyPressedEvent {
			public Pre(Screen gui, int keyCode) {
				super(gui, keyCode);
			}
		}

		public static class Post extends KeyboardKeyPressedEvent {
			public Post(Screen gui, int keyCode) {
				super(gui, keyCode);
			}
		}
	}

	public static class MouseClickedEvent extends GuiScreenEvent {
		private final int button;

		/**
		 * The mouse position is dropped in this stub; Forge's event keeps it and returns it from
		 * getMouseX and getMouseY.
		 */
		public MouseClickedEvent(Screen gui, double mouseX, double mouseY, int button) {
			super(gui);
			this.button = button;
		}

		public int getButton() {
			return button;
		}

		@Cancelable
		public static class Pre extends MouseClickedEvent {
			public Pre(Screen gui, double mouseX, double mouseY, int button) {
				super(gui, mouseX, mouseY, button);
			}
		}

		public static class Post extends MouseClickedEvent {
			public Post(Screen gui, double mouseX, double mouseY, int button) {
				super(gui, mouseX, mouseY, button);
			}
		}
	}
}
