/*
 * Handles breaking of ShulkerBoxBlock blocks by a player on the side where func_201670_d is false.
 * At break time the box's non-empty contents are dropped into the world at its position. When the
 * drops are harvested, the Items list is stripped from each dropped shulker box item. Together the
 * two handlers move the contents out as loose items and leave the box item without its Items list.
 */
package elnovik.init;

import net.minecraft.block.ShulkerBoxBlock;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.InventoryHelper;
import net.minecraft.item.BlockItem;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.ShulkerBoxTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaShulkerBoxDropTuning {
	private static final String BLOCK_ENTITY_TAG = "BlockEntityTag";
	private static final String ITEMS_TAG = "Items";

	private VanillaShulkerBoxDropTuning() {
	}

	@SubscribeEvent
	public static void onBreak(BlockEvent.BreakEvent event) {
		World world = (World) event.getWorld();
		PlayerEntity player = event.getPlayer();
		if (world.func_201670_d() || player == null || !(event.getState().func_177230_c() instanceof ShulkerBoxBlock)) {
			return;
		}

		TileEntity tileEntity = world.func_175625_s(event.getPos());
		if (!(tileEntity instanceof ShulkerBoxTileEntity)) {
			return;
		}

		ShulkerBoxTileEntity shulkerBox = (ShulkerBoxTileEntity) tileEntity;
		// func_184281_d is called with the breaking player before the emptiness check, so the
		// contents are read only after it.
		shulkerBox.func_184281_d(player);

		if (shulkerBox.func_191420_l()) {
			return;
		}

		// Drops every slot's stack at the broken position; func_174888_l and func_70296_d then run
		// on the same box entity.
		InventoryHelper.func_180175_a(world, event.getPos(), shulkerBox);
		shulkerBox.func_174888_l();
		shulkerBox.func_70296_d();
	}

	@SubscribeEvent
	public static void onHarvestDrops(BlockEvent.HarvestDropsEvent event) {
		if (!(event.getWorld() instanceof World)) {
			return;
		}

		World world = (World) event.getWorld();
		if (world.func_201670_d() || event.getHarvester() == null || !(event.getState().func_177230_c() instanceof ShulkerBoxBlock)) {
			return;
		}

		for (ItemStack drop : event.getDrops()) {
			// Only drops whose item is a BlockItem for a ShulkerBoxBlock are edited, and other
			// drops of the same harvest are left alone.
			if (!(drop.func_77973_b() instanceof BlockItem) || !(((BlockItem) drop.func_77973_b()).func_179223_d() instanceof ShulkerBoxBlock)) {
				continue;
			}

			CompoundNBT tag = drop.func_77978_p();
			if (tag == null || !tag.func_150297_b(BLOCK_ENTITY_TAG, 10)) {
				continue;
			}

			CompoundNBT blockEntityTag = tag.func_74775_l(BLOCK_ENTITY_TAG);
			// Removing Items keeps the other BlockEntityTag entries. The compound is removed when
			// nothing else remains, and the whole tag is cleared when that leaves it empty, so a
			// box that stored only contents ends up with no tag.
			blockEntityTag.func_82580_o(ITEMS_TAG);

			if (blockEntityTag.isEmpty()) {
				tag.func_82580_o(BLOCK_ENTITY_TAG);
			} else {
				tag.func_218657_a(BLOCK_ENTITY_TAG, blockEntityTag);
			}

			if (tag.isEmpty()) {
				drop.func_77982_d(null);
			}
		}
	}
}
