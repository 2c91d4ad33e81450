// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util.math.shapes;

public interface IBooleanFunction {
	IBooleanFunction field_223234_e_ = (first, second) -> first && !second;

	boolean apply(boolean first, boolean second);
}
