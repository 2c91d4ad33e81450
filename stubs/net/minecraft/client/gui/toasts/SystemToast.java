// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui.toasts;

import net.minecraft.util.text.ITextComponent;

public class SystemToast {
	private final SystemToast.Type type;
	private final ITextComponent title;
	private final ITextComponent subtitle;

	public SystemToast(SystemToast.Type type, ITextComponent title, ITextComponent subtitle) {
		this.type = type;
		this.title = title;
		this.subtitle = subtitle;
	}

	public static void func_193657_a(ToastGui toastGui, SystemToast.Type type, ITextComponent title, ITextComponent subtitle) {
		toastGui.add(new SystemToast(type, title, subtitle));
	}

	public SystemToast.Type getType() {
		return type;
	}

	public ITextComponent getTitle() {
		return title;
	}

	public enum Type {
		TUTORIAL_HINT, NARRATOR_TOGGLE, WORLD_BACKUP, PACK_LOAD_FAILURE
	}
}
