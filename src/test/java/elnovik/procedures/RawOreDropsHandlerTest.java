/*
 * Posts harvest-drop events straight to the Forge event bus with a prepared drop list and checks
 * how the handler rewrites that list in place. Without silk touch, ore drops collapse into a
 * single stack of the matching raw metal, and its count is the sum of the original stacks. Silk
 * touch, or a mined block that is not one of these ores, leaves the list alone even when it holds
 * ore items.
 */
package elnovik.procedures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.mcreator.asdf1234.item.RawGoldItem;
import net.mcreator.asdf1234.item.RawIronItem;
import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;

public class RawOreDropsHandlerTest {
	/**
	 * Returns the very list that was posted, so the caller sees whatever the handler did to it;
	 * the new player only supplies the event's world and harvester.
	 */
	private static NonNullList<ItemStack> harvest(Block block, boolean silkTouch, ItemStack... drops) {
		ServerPlayerEntity player = StartedMod.newServerPlayer("Miner");
		NonNullList<ItemStack> list = NonNullList.func_191196_a();
		for (ItemStack drop : drops)
			list.add(drop);
		// Fortune is 0 and the drop chance 1.0 in every call, so only the block, the silk-touch
		// flag and the drops vary.
		MinecraftForge.EVENT_BUS.post(new BlockEvent.HarvestDropsEvent(player.field_70170_p, new BlockPos(0, 12, 0), block.func_176223_P(), 0, 1.0F, list,
				player, silkTouch));
		return list;
	}

	@Test
	public void oreDropsBecomeRawMetalOfTheirTotalCount() {
		// Two stacks of 1 and 2 ore items go in, and a single stack of 1 + 2 = 3 raw iron must
		// come out.
		NonNullList<ItemStack> iron = harvest(Blocks.field_150366_p, false, new ItemStack(Blocks.field_150366_p), new ItemStack(Blocks.field_150366_p, 2));
		assertEquals(1, iron.size());
		assertSame(RawIronItem.block, iron.get(0).func_77973_b());
		assertEquals(3, iron.get(0).func_190916_E());

		NonNullList<ItemStack> gold = harvest(Blocks.field_150352_o, false, new ItemStack(Blocks.field_150352_o));
		assertSame(RawGoldItem.block, gold.get(0).func_77973_b());
		assertEquals(1, gold.get(0).func_190916_E());
	}

	@Test
	public void silkTouchAndOtherBlocksKeepTheirDrops() {
		NonNullList<ItemStack> silk = harvest(Blocks.field_150366_p, true, new ItemStack(Blocks.field_150366_p));
		// With silk touch the ore block's own item stays in the list.
		assertSame(Blocks.field_150366_p.func_199767_j(), silk.get(0).func_77973_b());

		// The handler goes by the mined block and not by the dropped items: a different block that
		// drops ore items keeps them.
		NonNullList<ItemStack> melon = harvest(Blocks.field_150440_ba, false, new ItemStack(Blocks.field_150366_p));
		assertSame(Blocks.field_150366_p.func_199767_j(), melon.get(0).func_77973_b());
	}
}
