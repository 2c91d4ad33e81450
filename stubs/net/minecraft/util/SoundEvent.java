// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util;

import net.minecraftforge.registries.ForgeRegistryEntry;

public class SoundEvent extends ForgeRegistryEntry<SoundEvent> {
	/**
	 * Discards the name, which Minecraft's SoundEvent keeps.
	 */
	public SoundEvent(ResourceLocation name) {
	}
}
