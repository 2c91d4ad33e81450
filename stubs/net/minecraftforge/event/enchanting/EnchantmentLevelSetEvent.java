// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.event.enchanting;

import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.eventbus.api.Event;

public class EnchantmentLevelSetEvent extends Event {
	private final int enchantRow;
	private final int originalLevel;

	public EnchantmentLevelSetEvent(World world, BlockPos pos, int enchantRow, int power, ItemStack itemStack, int level) {
		this.enchantRow = enchantRow;
		this.originalLevel = level;
	}

	public int getEnchantRow() {
		return enchantRow;
	}

	public int getOriginalLevel() {
		return originalLevel;
	}

	/**
	 * Ignored here; Forge keeps it as the row's new level.
	 */
	public void setLevel(int level) {
	}
}
