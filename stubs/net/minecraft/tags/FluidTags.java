// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.tags;

import java.util.Arrays;
import java.util.Collections;

import net.minecraft.fluid.Fluid;
import net.minecraft.fluid.Fluids;
import net.minecraft.util.ResourceLocation;

/** Vanilla's fluid tags as its data pack fills them. */
public class FluidTags {
	public static final Tag<Fluid> field_206959_a = new Tag<>(new ResourceLocation("water"), id -> Arrays.asList(Fluids.field_204546_a, Fluids.field_207212_b));
	public static final Tag<Fluid> LAVA = new Tag<>(new ResourceLocation("lava"), id -> Collections.singletonList(Fluids.LAVA));
}
