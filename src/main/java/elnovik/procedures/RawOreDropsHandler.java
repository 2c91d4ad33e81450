/*
 * Replaces a harvested block's drops with one stack of a raw ore item, but only for the two blocks
 * that getReplacementItem maps and only when silk touch is not in use. The constructor registers
 * the instance on the Forge event bus so that onHarvestDrops receives harvest-drops events. A null
 * replacement leaves the drops untouched.
 */
package elnovik.procedures;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.item.RawGoldItem;
import net.mcreator.asdf1234.item.RawIronItem;
import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@Asdf1234ModElements.ModElement.Tag
public class RawOreDropsHandler extends Asdf1234ModElements.ModElement {

	public RawOreDropsHandler(Asdf1234ModElements instance) {
		super(instance, 209);
		// Without this registration the @SubscribeEvent method is never called.
		MinecraftForge.EVENT_BUS.register(this);
	}

	@SubscribeEvent
	public void onHarvestDrops(BlockEvent.HarvestDropsEvent event) {
		// Silk touch drops are left as they are.
		if (event.isSilkTouching())
			return;

		Item replacementItem = getReplacementItem(event.getState().func_177230_c());
		if (replacementItem == null)
			return;

		if (event.getDrops().isEmpty())
			return;

		// The raw item replaces all drops, keeping their combined count
		int replacementCount = 0;
		for (ItemStack drop : event.getDrops()) {
			if (!drop.func_190926_b())
				replacementCount += drop.func_190916_E();
		}
		// A drop list made only of empty stacks gives 0, which is raised to 1 so a raw item still
		// drops; drops of 2 and 1 give one stack of 3.
		if (replacementCount < 1)
			replacementCount = 1;

		event.getDrops().clear();
		event.getDrops().add(new ItemStack(replacementItem, replacementCount));
	}

	private static Item getReplacementItem(Block block) {
		if (block == Blocks.field_150366_p)
			return RawIronItem.block;
		if (block == Blocks.field_150352_o)
			return RawGoldItem.block;
		return null;
	}
}
