// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui.screen;

import net.minecraft.client.GameSettings;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.gui.widget.button.LockIconButton;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.Difficulty;

public class OptionsScreen extends Screen {
	private final Screen parentScreen;
	private Button field_175357_i;
	private LockIconButton field_175356_r;
	private Difficulty field_213062_f;

	public OptionsScreen(Screen parentScreen, GameSettings settings) {
		super(new StringTextComponent(I18n.func_135052_a("options.title")));
		this.parentScreen = parentScreen;
	}

	@Override
	protected void init() {
		if (minecraft.field_71441_e != null) {
			boolean lockable = minecraft.func_71356_B();
			field_213062_f = minecraft.field_71441_e.func_175659_aa();
			field_175357_i = addButton(new Button(width / 2 + 5, height / 6 - 12, lockable ? 130 : 150, 20, func_175355_a(field_213062_f), button -> {
				// This changes only the local value and label, whereas Minecraft also sends the
				// new difficulty to the server.
				field_213062_f = Difficulty.func_151523_a(field_213062_f.func_151525_a() + 1);
				button.setMessage(func_175355_a(field_213062_f));
			}));
			if (lockable) {
				// Clicking the lock does nothing here, whereas Minecraft's asks for confirmation
				// before locking the difficulty.
				field_175356_r = addButton(new LockIconButton(field_175357_i.x + field_175357_i.getWidth(), field_175357_i.y, button -> {
				}));
				field_175356_r.setLocked(minecraft.field_71441_e.func_72912_H().isDifficultyLocked());
				field_175356_r.active = !field_175356_r.func_175230_c();
				field_175357_i.active = !field_175356_r.func_175230_c();
			} else {
				field_175357_i.active = false;
			}
		}
		addButton(new Button(width / 2 - 100, height / 6 + 168, 200, 20, I18n.func_135052_a("gui.done"), button -> minecraft.func_147108_a(parentScreen)));
	}

	public String func_175355_a(Difficulty difficulty) {
		return I18n.func_135052_a("options.difficulty") + ": " + I18n.func_135052_a(difficulty.func_151526_b());
	}
}
