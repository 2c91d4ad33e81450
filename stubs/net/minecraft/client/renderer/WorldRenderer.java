// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer;

import net.minecraft.block.BlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.ILightReader;

/** Draws nothing. */
public class WorldRenderer {
	public void func_72712_a() {
	}

	/** Block and sky light packed as the renderers take it; the stand-in's worlds are fully lit. */
	public static int func_228421_a_(ILightReader world, BlockPos pos) {
		return 15 << 20 | 15 << 4;
	}

	public static int func_228420_a_(ILightReader world, BlockState state, BlockPos pos) {
		return func_228421_a_(world, pos);
	}
}
