// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.fluid;

import net.minecraft.block.BlockState;
import net.minecraft.tags.Tag;

public interface IFluidState {
	Fluid func_206886_c();

	boolean func_206888_e();

	BlockState getBlockState();

	default boolean func_206884_a(Tag<Fluid> tag) {
		return tag.func_199685_a_(func_206886_c());
	}
}
