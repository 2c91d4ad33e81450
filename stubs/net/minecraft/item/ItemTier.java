// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.item;

public enum ItemTier implements IItemTier {
	WOOD(59), STONE(131), IRON(250), DIAMOND(1561), GOLD(32);

	private final int maxUses;

	ItemTier(int maxUses) {
		this.maxUses = maxUses;
	}

	@Override
	public int getMaxUses() {
		return maxUses;
	}
}
