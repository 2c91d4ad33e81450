// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.fluid;

import java.util.function.Supplier;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.fluids.FluidAttributes;

public class Fluid {
	private final Supplier<Block> block;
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
			return block.get().func_176223_P();
		}
	};

	private FluidAttributes forgeFluidAttributes;

	public Fluid(Supplier<Block> block) {
		this.block = block;
	}

	public final IFluidState getDefaultState() {
		return defaultState;
	}

	public final FluidAttributes getAttributes() {
		if (forgeFluidAttributes == null)
			forgeFluidAttributes = ForgeHooks.createVanillaFluidAttributes(this);
		return forgeFluidAttributes;
	}
}
