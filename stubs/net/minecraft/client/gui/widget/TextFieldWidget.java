// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui.widget;

import java.util.function.Consumer;

import net.minecraft.client.gui.FontRenderer;

public class TextFieldWidget extends Widget {
	private static final int KEY_BACKSPACE = 259;
	private String text = "";
	private int maxStringLength = 32;
	private int cursorPosition;
	private int cursorCounter;
	private Consumer<String> responder;

	public TextFieldWidget(FontRenderer font, int x, int y, int width, int height, String message) {
		super(x, y, width, height, message);
	}

	public void func_146203_f(int length) {
		this.maxStringLength = length;
		if (text.length() > length)
			text = text.substring(0, length);
	}

	public void func_146185_a(boolean enableBackgroundDrawing) {
	}

	public void func_195612_c(String suggestion) {
	}

	public void func_212954_a(Consumer<String> responder) {
		this.responder = responder;
	}

	public void func_146178_a() {
		cursorCounter++;
	}

	public void func_146180_a(String text) {
		this.text = text.length() > maxStringLength ? text.substring(0, maxStringLength) : text;
		cursorPosition = this.text.length();
		onTextChanged();
	}

	public String func_146179_b() {
		return text;
	}

	public void func_146189_e(boolean visible) {
		this.visible = visible;
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (!visible)
			return false;
		boolean inside = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
		focused = inside;
		if (!inside || button != 0)
			return false;
		// The cursor always goes to the end of the text, whereas Minecraft's puts it at the
		// clicked character.
		cursorPosition = text.length();
		return true;
	}

	@Override
	public boolean charTyped(char codePoint, int modifiers) {
		if (!canWrite() || codePoint < ' ' || codePoint == 127 || codePoint == '\u00a7')
			return false;
		if (text.length() < maxStringLength) {
			text = text.substring(0, cursorPosition) + codePoint + text.substring(cursorPosition);
			cursorPosition++;
			onTextChanged();
		}
		return true;
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		// Only Backspace is handled, whereas Minecraft's field also moves the cursor, deletes
		// forward and supports select all, copy, cut and paste.
		if (!canWrite() || keyCode != KEY_BACKSPACE)
			return false;
		if (cursorPosition > 0) {
			text = text.substring(0, cursorPosition - 1) + text.substring(cursorPosition);
			cursorPosition--;
			onTextChanged();
		}
		return true;
	}

	private boolean canWrite() {
		return visible && focused;
	}

	private void onTextChanged() {
		if (responder != null)
			responder.accept(text);
	}
}
