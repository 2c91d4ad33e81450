// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.client.gui;

public class ForgeIngameGui {
	public static int left_height = 39;
	public static int right_height = 39;
}
