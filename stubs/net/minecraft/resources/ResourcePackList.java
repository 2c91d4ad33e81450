// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.resources;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/** The resource packs the game found by name, and those enabled, bottom to top. */
public class ResourcePackList<T extends ResourcePackInfo> {
	private final Map<String, T> packs = new LinkedHashMap<>();
	private final List<T> enabled = new ArrayList<>();

	public void addPack(T pack) {
		packs.put(pack.getName(), pack);
	}

	@Nullable
	public T func_198981_a(String name) {
		return packs.get(name);
	}

	public void setEnabledPacks(List<T> enabledPacks) {
		enabled.clear();
		enabled.addAll(enabledPacks);
	}

	public List<T> getEnabledPacks() {
		return enabled;
	}
}
