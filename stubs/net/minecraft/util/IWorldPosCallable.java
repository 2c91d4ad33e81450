// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public interface IWorldPosCallable {
	static IWorldPosCallable func_221488_a(World world, BlockPos pos) {
		return new IWorldPosCallable() {
			@Override
			public <T> Optional<T> apply(BiFunction<World, BlockPos, T> function) {
				return Optional.ofNullable(function.apply(world, pos));
			}
		};
	}

	<T> Optional<T> apply(BiFunction<World, BlockPos, T> function);

	default <T> T applyOrElse(BiFunction<World, BlockPos, T> function, T defaultValue) {
		return apply(function).orElse(defaultValue);
	}
}
