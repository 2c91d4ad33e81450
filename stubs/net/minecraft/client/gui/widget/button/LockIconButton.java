// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui.widget.button;

import net.minecraft.client.resources.I18n;

public class LockIconButton extends Button {
	private boolean locked;

	public LockIconButton(int x, int y, IPressable onPress) {
		super(x, y, 20, 20, I18n.func_135052_a("narrator.button.difficulty_lock"), onPress);
	}

	public boolean func_175230_c() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
