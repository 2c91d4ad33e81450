/*
 * Crafts two recipes for a joined player and checks the asdf1234:a_place_to_return_to advancement
 * after each. The first craft must leave the advancement undone. The nine-ingredient craft must
 * produce the spawn point block's item and complete it.
 */
package elnovik.advancements;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.mcreator.asdf1234.block.SpawnpointblockBlock;
import net.minecraft.advancements.Advancement;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.Items;
import net.minecraft.util.ResourceLocation;

public class ResurrectorAdvancementManagerTest {
	@Test
	public void craftingAResurrectorGrantsTheAdvancementAndOtherCraftsDoNot() {
		ServerPlayerEntity player = StartedMod.joinPlayer("Crafter");
		Advancement advancement = player.func_184102_h().func_191949_aK().func_192778_a(new ResourceLocation("asdf1234", "a_place_to_return_to"));

		// A craft of an unrelated item comes first, so the advancement cannot be granted by
		// crafting in general.
		StartedMod.craft(player, Items.field_221556_I);
		assertFalse(player.func_192039_O().isDone(advancement));
		Item iron = Items.field_151042_j, glowstone = Items.field_151114_aO;
		// Nine arguments fill the 3x3 grid row by row, giving iron in the corners, glowstone on
		// the edges and the center item; the returned stack's item must be the spawn point block's
		// item.
		assertSame(SpawnpointblockBlock.block.func_199767_j(), StartedMod.craft(player, iron, glowstone, iron, glowstone, Items.field_151079_bi, glowstone, iron, glowstone, iron).func_77973_b());
		assertTrue(player.func_192039_O().isDone(advancement));
		// Logging out matters because the player's advancement progress would otherwise stay on
		// the server past this test.
		player.func_184102_h().func_184103_al().playerLoggedOut(player);
	}
}
