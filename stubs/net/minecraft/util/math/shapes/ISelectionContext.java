// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util.math.shapes;

import net.minecraft.entity.Entity;

public interface ISelectionContext {
	static ISelectionContext func_216377_a() {
		return new ISelectionContext() {
		};
	}

	/**
	 * The entity is dropped in this stub, unlike Minecraft, whose context here is built from the
	 * entity.
	 */
	static ISelectionContext func_216374_a(Entity entity) {
		return new ISelectionContext() {
		};
	}
}
