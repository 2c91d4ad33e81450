// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.fluid;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;

public class Fluid {
	private final IFluidState defaultState = new IFluidState() {
		@Override
		public Fluid func_206886_c() {
			return Fluid.this;
		}

		@Override
		public boolean func_206888_e() {
			return Fluid.this == Fluids.EMPTY;
		}

		@Override
		public BlockState getBlockState() {
			return Blocks.field_150350_a.func_176223_P();
		}
	};

	public final IFluidState getDefaultState() {
		return defaultState;
	}
}
