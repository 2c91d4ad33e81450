// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.storage.loot;

import net.minecraft.tileentity.TileEntity;

public class LootParameters {
	public static final LootParameter<TileEntity> field_216288_h = new LootParameter<>("block_entity");
}
