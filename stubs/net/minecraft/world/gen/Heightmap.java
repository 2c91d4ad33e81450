// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.gen;

import java.util.function.Predicate;

import net.minecraft.block.BlockState;
import net.minecraft.tags.BlockTags;

/**
 * Holds only each type's test here; Minecraft's class also stores and updates a chunk's heights.
 */
public class Heightmap {
	public enum Type {
		WORLD_SURFACE_WG(state -> !state.func_196958_f()), WORLD_SURFACE(state -> !state.func_196958_f()),
		OCEAN_FLOOR_WG(state -> state.func_185904_a().func_76230_c()), OCEAN_FLOOR(state -> state.func_185904_a().func_76230_c()),
		MOTION_BLOCKING(state -> state.func_185904_a().func_76230_c() || !state.func_204520_s().func_206888_e()),
		MOTION_BLOCKING_NO_LEAVES(state -> (state.func_185904_a().func_76230_c() || !state.func_204520_s().func_206888_e())
				&& !state.func_177230_c().func_203417_a(BlockTags.field_206952_E));

		private final Predicate<BlockState> counts;

		Type(Predicate<BlockState> counts) {
			this.counts = counts;
		}

		public boolean counts(BlockState state) {
			return counts.test(state);
		}
	}
}
