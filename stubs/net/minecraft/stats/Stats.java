// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.stats;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

public class Stats {
	public static final StatType<Item> field_75929_E = new StatType<>();
	public static final ResourceLocation field_188074_H = new ResourceLocation("talked_to_villager");
}
