// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.potion;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Potions {
	public static final Potion EMPTY = register("empty", new Potion());
	/**
	 * These potions carry no effects here; in the game each one grants its namesake effect.
	 */
	public static final Potion field_185234_f = register("night_vision", new Potion());
	public static final Potion field_185241_m = register("fire_resistance", new Potion());
	public static final Potion field_185243_o = register("swiftness", new Potion());
	public static final Potion field_185250_v = register("healing", new Potion());
	public static final Potion field_185223_F = register("strength", new Potion());

	private static Potion register(String name, Potion potion) {
		ForgeRegistries.POTION_TYPES.register(potion.setRegistryName(new ResourceLocation(name)));
		return potion;
	}
}
