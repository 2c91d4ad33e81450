// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;

/**
 * Starts empty until of replaces the single instance; an id with no container gives null.
 */
public class ModList {
	private static ModList instance = new ModList(new ArrayList<>());
	private final List<ModContainer> mods;

	private ModList(List<ModContainer> mods) {
		this.mods = mods;
	}

	public static ModList get() {
		return instance;
	}

	public static ModList of(List<ModContainer> mods) {
		instance = new ModList(mods);
		return instance;
	}

	public ModFileInfo getModFileById(String modId) {
		return getModContainerById(modId).map(ModContainer::getModFileInfo).orElse(null);
	}

	public Optional<ModContainer> getModContainerById(String modId) {
		return mods.stream().filter(container -> container.getModId().equals(modId)).findFirst();
	}
}
