package elnovik.advancements;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.mcreator.asdf1234.block.SpawnpointblockBlock;
import net.mcreator.asdf1234.item.RawIronItem;
import net.minecraft.advancements.Advancement;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.Inventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.hooks.BasicEventHooks;

public class ResurrectorAdvancementManagerTest {
	@Test
	public void craftingAResurrectorGrantsTheAdvancementAndOtherCraftsDoNot() {
		ServerPlayerEntity player = StartedMod.joinPlayer("Crafter");
		Advancement advancement = player.func_184102_h().func_191949_aK().func_192778_a(new ResourceLocation("asdf1234", "a_place_to_return_to"));

		BasicEventHooks.firePlayerCraftingEvent(player, new ItemStack(RawIronItem.block), new Inventory(9));
		assertFalse(player.func_192039_O().isDone(advancement));
		BasicEventHooks.firePlayerCraftingEvent(player, new ItemStack(SpawnpointblockBlock.block), new Inventory(9));
		assertTrue(player.func_192039_O().isDone(advancement));
		player.func_184102_h().func_184103_al().playerLoggedOut(player);
	}
}
