// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui.widget;

import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.IGuiEventListener;

public class Widget extends AbstractGui implements IGuiEventListener {
	public int x;
	public int y;
	protected int width;
	protected int height;
	public boolean active = true;
	public boolean visible = true;
	protected boolean focused;
	protected boolean isHovered;
	private String message;

	public Widget(int x, int y, int width, int height, String message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public void render(int mouseX, int mouseY, float partialTicks) {
		if (!visible)
			return;
		isHovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
		renderButton(mouseX, mouseY, partialTicks);
	}

	/**
	 * Draws nothing, whereas Minecraft's draws the button texture and its message.
	 */
	public void renderButton(int mouseX, int mouseY, float partialTicks) {
	}

	public void onClick(double mouseX, double mouseY) {
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (button != 0 || !isMouseOver(mouseX, mouseY))
			return false;
		// No click sound plays before this, unlike Minecraft's widget.
		onClick(mouseX, mouseY);
		return true;
	}

	@Override
	public boolean isMouseOver(double mouseX, double mouseY) {
		return active && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isFocused() {
		return focused;
	}
}
