// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client;

import net.minecraft.client.settings.AttackIndicatorStatus;
import net.minecraft.client.settings.KeyBinding;

public class GameSettings {
	public final KeyBinding keyBindForward = new KeyBinding("key.forward", 87, "key.categories.movement");
	public final KeyBinding keyBindLeft = new KeyBinding("key.left", 65, "key.categories.movement");
	public final KeyBinding keyBindBack = new KeyBinding("key.back", 83, "key.categories.movement");
	public final KeyBinding keyBindRight = new KeyBinding("key.right", 68, "key.categories.movement");
	public final KeyBinding field_74314_A = new KeyBinding("key.jump", 32, "key.categories.movement");
	public final KeyBinding keyBindSneak = new KeyBinding("key.sneak", 340, "key.categories.movement");
	public final KeyBinding field_151444_V = new KeyBinding("key.sprint", 341, "key.categories.movement");
	public final KeyBinding field_151445_Q = new KeyBinding("key.inventory", 69, "key.categories.inventory");
	public AttackIndicatorStatus field_186716_M = AttackIndicatorStatus.CROSSHAIR;
	public int field_74320_O;
}
