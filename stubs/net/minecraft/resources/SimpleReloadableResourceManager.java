// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.resources;

import java.util.ArrayList;
import java.util.List;

/** Calls its reload listeners in the order they were added each time the data packs are read again. */
public class SimpleReloadableResourceManager implements IReloadableResourceManager {
	private final List<IFutureReloadListener> listeners = new ArrayList<>();

	@Override
	public void func_219534_a(IFutureReloadListener listener) {
		listeners.add(listener);
	}

	public void reload() {
		for (IFutureReloadListener listener : listeners) {
			// Other listener kinds are skipped here, unlike the game.
			if (listener instanceof IResourceManagerReloadListener)
				((IResourceManagerReloadListener) listener).func_195410_a(this);
		}
	}
}
