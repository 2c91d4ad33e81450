// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.client.renderer;

import net.minecraft.item.ItemStack;

public class FirstPersonRenderer {
	private ItemStack field_187467_d = ItemStack.field_190927_a;
	private ItemStack field_187468_e = ItemStack.field_190927_a;
	private float field_187469_f;
	private float field_187470_g;
	private float field_187471_h;
	private float field_187472_i;
}
