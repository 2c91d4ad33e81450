// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.client.model.pipeline;

import net.minecraft.util.Direction;

public class LightUtil {
	/** The shade of a face lit from above: full on top, half below, 0.8 and 0.6 on the sides. */
	public static float diffuseLight(Direction side) {
		switch (side) {
		case DOWN:
			return 0.5F;
		case NORTH:
		case SOUTH:
			return 0.8F;
		case WEST:
		case EAST:
			return 0.6F;
		default:
			return 1.0F;
		}
	}
}
