// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.resources;

public interface IReloadableResourceManager extends IResourceManager {
	void func_219534_a(IFutureReloadListener listener);
}
