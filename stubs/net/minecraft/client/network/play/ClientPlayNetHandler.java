// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.network.play;

import net.minecraft.item.crafting.RecipeManager;
import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateRecipesPacket;

public class ClientPlayNetHandler implements INetHandler {
	private final NetworkManager netManager;
	private final RecipeManager recipeManager = new RecipeManager();

	public ClientPlayNetHandler(NetworkManager netManager) {
		this.netManager = netManager;
		netManager.setNetHandler(this);
	}

	public void func_147297_a(IPacket<?> packet) {
		netManager.sendPacket(packet);
	}

	public RecipeManager func_199526_e() {
		return recipeManager;
	}

	/**
	 * Replaces the recipes at once on the calling thread; Minecraft first hands the packet over to
	 * the client thread.
	 */
	public void handleUpdateRecipes(SUpdateRecipesPacket packet) {
		recipeManager.replaceRecipes(packet.getRecipes());
	}

	public NetworkManager func_147298_b() {
		return netManager;
	}
}
