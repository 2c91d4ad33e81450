// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.gui.widget.button;

import net.minecraft.util.ResourceLocation;

/** A button drawn from a region of a texture. */
public class ImageButton extends Button {
	public ImageButton(int x, int y, int width, int height, int xTexStart, int yTexStart, int yDiffText, ResourceLocation resourceLocation, Button.IPressable onPress) {
		// The texture arguments are ignored here.
		super(x, y, width, height, "", onPress);
	}
}
