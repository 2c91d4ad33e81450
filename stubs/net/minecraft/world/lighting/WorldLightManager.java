// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.lighting;

import net.minecraft.util.math.BlockPos;

public class WorldLightManager {
	/**
	 * This stub does nothing, where Minecraft relights the block.
	 */
	public void func_215568_a(BlockPos pos) {
	}
}
