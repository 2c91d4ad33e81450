// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.common.extensions;

import net.minecraftforge.common.IMinecartCollisionHandler;

public interface IForgeEntityMinecart {
	IMinecartCollisionHandler COLLISIONS = null;

	/**
	 * These are abstract here; Forge gives all three default bodies.
	 */
	boolean isPoweredCart();

	boolean canBeRidden();

	double getMaxSpeedWithRail();
}
