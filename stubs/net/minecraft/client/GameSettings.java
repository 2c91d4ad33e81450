// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.ClientResourcePackInfo;
import net.minecraft.client.settings.AttackIndicatorStatus;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.resources.ResourcePackList;

public class GameSettings {
	public final KeyBinding keyBindForward = new KeyBinding("key.forward", 87, "key.categories.movement");
	public final KeyBinding keyBindLeft = new KeyBinding("key.left", 65, "key.categories.movement");
	public final KeyBinding keyBindBack = new KeyBinding("key.back", 83, "key.categories.movement");
	public final KeyBinding keyBindRight = new KeyBinding("key.right", 68, "key.categories.movement");
	public final KeyBinding field_74314_A = new KeyBinding("key.jump", 32, "key.categories.movement");
	public final KeyBinding field_151444_V = new KeyBinding("key.sprint", 341, "key.categories.movement");
	public final KeyBinding field_151445_Q = new KeyBinding("key.inventory", 69, "key.categories.inventory");
	public AttackIndicatorStatus field_186716_M = AttackIndicatorStatus.CROSSHAIR;
	public int field_74320_O;
	public double field_74333_Y;
	public int field_151442_I = 4;
	public int field_151451_c = 12;
	public List<String> field_151453_l = new ArrayList<>();
	public List<String> field_183018_l = new ArrayList<>();
	/** The key bindings of the Controls screen, the game's and those the mods registered. */
	public final List<KeyBinding> keyBindings = new ArrayList<>();

	/** Writes the options to options.txt; the stand-in keeps them in memory only. */
	public void func_74303_b() {
	}

	/** The enabled packs are the named ones the list holds; names it does not hold are dropped. */
	public void func_198017_a(ResourcePackList<ClientResourcePackInfo> packList) {
		field_151453_l.removeIf(name -> packList.func_198981_a(name) == null);
	}
}
