// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraftforge.common;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.fluid.Fluid;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.container.RepairContainer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.GameType;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fluids.FluidAttributes;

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
		// Always true in this stub; Forge checks the block's required tool and harvest level
		// against the held item.
		return true;
	}

	/** The experience the broken block drops, or -1 when a listener canceled the break. */
	public static int onBlockBreakEvent(World world, GameType gameType, ServerPlayerEntity player, BlockPos pos) {
		BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(world, pos, world.func_180495_p(pos), player);
		// Adventure mode always cancels here; Forge lets it break blocks the held item may
		// destroy.
		if (gameType == GameType.SPECTATOR || gameType == GameType.ADVENTURE)
			event.setCanceled(true);
		MinecraftForge.EVENT_BUS.post(event);
		return event.isCanceled() ? -1 : event.getExpToDrop();
	}

	/** False when a listener handled the anvil (its output set, or the update canceled); true leaves it to the game. */
	public static boolean onAnvilChange(RepairContainer container, ItemStack left, ItemStack right, IInventory outputSlot, @Nullable String name, int baseCost) {
		AnvilUpdateEvent event = new AnvilUpdateEvent(left, right, name, baseCost);
		if (MinecraftForge.EVENT_BUS.post(event))
			return false;
		if (event.getOutput().func_190926_b())
			return true;
		outputSlot.func_70299_a(0, event.getOutput());
		container.setMaximumCost(event.getCost());
		container.field_82856_l = event.getMaterialCost();
		return false;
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

	/** The attributes of vanilla's water and lava, as the game draws them. */
	public static FluidAttributes createVanillaFluidAttributes(Fluid fluid) {
		if (FluidTags.field_206959_a.func_199685_a_(fluid))
			return FluidAttributes.builder(new ResourceLocation("block/water_still"), new ResourceLocation("block/water_flow"))
					.overlay(new ResourceLocation("block/water_overlay")).translationKey("block.minecraft.water").color(0xFF3F76E4).build(fluid);
		return FluidAttributes.builder(new ResourceLocation("block/lava_still"), new ResourceLocation("block/lava_flow"))
				.translationKey("block.minecraft.lava").build(fluid);
	}
}
