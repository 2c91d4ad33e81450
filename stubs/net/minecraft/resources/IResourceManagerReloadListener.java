// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.resources;

/** A reload listener that rebuilds itself at once, in its turn. */
public interface IResourceManagerReloadListener extends IFutureReloadListener {
	void func_195410_a(IResourceManager resourceManager);
}
