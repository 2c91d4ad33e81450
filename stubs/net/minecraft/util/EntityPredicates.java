// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util;

import java.util.function.Predicate;

import net.minecraft.entity.Entity;

public class EntityPredicates {
	public static final Predicate<Entity> field_180132_d = entity -> !entity.func_175149_v();

	public static Predicate<Entity> func_200823_a(Entity entity) {
		return other -> other.func_70104_M() && !other.func_175149_v() && !entity.func_184191_r(other) && !entity.func_184196_w(other);
	}
}
