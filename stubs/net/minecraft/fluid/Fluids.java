// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.fluid;

import net.minecraft.block.Blocks;

public class Fluids {
	public static final Fluid EMPTY = new Fluid(() -> Blocks.field_150350_a);
	public static final Fluid field_204546_a = new Fluid(() -> Blocks.field_150355_j);
	public static final Fluid field_207212_b = new Fluid(() -> Blocks.field_150355_j);
	public static final Fluid LAVA = new Fluid(() -> Blocks.field_150353_l);
}
