// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
	/**
	 * Final in Forge; StandInHost.start sets it here.
	 */
	public static Dist dist = Dist.CLIENT;
}
