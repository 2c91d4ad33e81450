// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.resources;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

/** The resource packs the game found, by name. */
public class ResourcePackList<T extends ResourcePackInfo> {
	private final Map<String, T> packs = new LinkedHashMap<>();

	public void addPack(T pack) {
		packs.put(pack.getName(), pack);
	}

	@Nullable
	public T func_198981_a(String name) {
		return packs.get(name);
	}
}
