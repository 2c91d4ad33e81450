// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockReader;

public class ForgeHooks {
	private static Map<Item, Integer> vanillaBurnTimes;

	/** A furnace's burn ticks for the stack: the item's own value, else vanilla's fuel table, else 0. */
	public static int getBurnTime(ItemStack stack) {
		if (stack.func_190926_b())
			return 0;
		int own = stack.func_77973_b().getBurnTime(stack);
		return own >= 0 ? own : vanillaBurnTimes().getOrDefault(stack.func_77973_b(), 0);
	}

	/** Blocks here name no harvest tool or level, so any player can harvest any block. */
	public static boolean canHarvestBlock(BlockState state, PlayerEntity player, IBlockReader world, BlockPos pos) {
		return true;
	}

	private static synchronized Map<Item, Integer> vanillaBurnTimes() {
		if (vanillaBurnTimes == null) {
			vanillaBurnTimes = new HashMap<>();
			vanillaBurnTimes.put(Items.field_151044_h, 1600);
			vanillaBurnTimes.put(Items.field_221554_G, 300);
			vanillaBurnTimes.put(Items.field_221586_n, 300);
			vanillaBurnTimes.put(Items.field_151055_y, 100);
		}
		return vanillaBurnTimes;
	}
}
