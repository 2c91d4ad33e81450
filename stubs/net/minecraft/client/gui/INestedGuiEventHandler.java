// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui;

import java.util.List;

/**
 * A click focuses the first child that takes it; the other events go only to the focused child,
 * and no dragging state is kept, unlike the game's handler.
 */
public interface INestedGuiEventHandler extends IGuiEventListener {
	List<? extends IGuiEventListener> children();

	IGuiEventListener getFocused();

	void setFocused(IGuiEventListener focused);

	@Override
	default boolean mouseClicked(double mouseX, double mouseY, int button) {
		for (IGuiEventListener child : children()) {
			if (child.mouseClicked(mouseX, mouseY, button)) {
				setFocused(child);
				return true;
			}
		}
		return false;
	}

	@Override
	default boolean mouseReleased(double mouseX, double mouseY, int button) {
		return getFocused() != null && getFocused().mouseReleased(mouseX, mouseY, button);
	}

	@Override
	default boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
		return getFocused() != null && getFocused().mouseDragged(mouseX, mouseY, button, dragX, dragY);
	}

	@Override
	default boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		return getFocused() != null && getFocused().keyPressed(keyCode, scanCode, modifiers);
	}

	@Override
	default boolean charTyped(char codePoint, int modifiers) {
		return getFocused() != null && getFocused().charTyped(codePoint, modifiers);
	}
}
