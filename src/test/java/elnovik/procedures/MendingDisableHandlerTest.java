/*
 * Puts items carrying a particular enchantment into the first four main-inventory slots of a
 * joined player, runs one server tick, and checks that the handler removes that enchantment. A
 * book holding only it becomes a plain book, a sword loses it but keeps its other enchantment, and
 * a book with a different enchantment stays as the very same stack. An item entity holding the
 * same kind of book is then added to the world and checked as it enters. The dropped entity and
 * the player are removed in the finally block.
 */
package elnovik.procedures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentData;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.EnchantedBookItem;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.NonNullList;
import net.minecraft.world.server.ServerWorld;

public class MendingDisableHandlerTest {
	@Test
	public void blockedEnchantmentsAreStrippedFromTheInventoryAndFromDroppedItems() {
		ServerPlayerEntity player = StartedMod.joinPlayer("Enchanter");
		ServerWorld world = player.func_71121_q();
		NonNullList<ItemStack> main = player.field_71071_by.field_70462_a;
		main.set(0, EnchantedBookItem.func_92111_a(new EnchantmentData(Enchantments.field_185296_A, 1)));
		ItemStack sword = new ItemStack(Items.field_151048_u);
		Map<Enchantment, Integer> swordEnchantments = new LinkedHashMap<>();
		swordEnchantments.put(Enchantments.field_185296_A, 1);
		swordEnchantments.put(Enchantments.field_185302_k, 3);
		// The sword gets two enchantments, level 1 and level 3, so the test can show that only one
		// of them is removed.
		EnchantmentHelper.func_82782_a(swordEnchantments, sword);
		main.set(1, sword);
		// This stack has no enchantment data, yet the checks after the tick expect a different
		// item in this slot, so the handler also replaces this item type itself.
		main.set(2, new ItemStack(Items.field_185160_cR));
		// A reference is kept so the check after the tick can compare identity and not just
		// equality.
		ItemStack sharpBook = EnchantedBookItem.func_92111_a(new EnchantmentData(Enchantments.field_185302_k, 2));
		main.set(3, sharpBook);
		ItemEntity dropped = new ItemEntity(world, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
				EnchantedBookItem.func_92111_a(new EnchantmentData(Enchantments.field_185296_A, 1)));
		try {
			// A single tick is enough for the inventory pass; nothing is checked before it.
			StartedMod.host().tick();
			assertSame(Items.field_151122_aG, main.get(0).func_77973_b());
			assertEquals(1, main.get(0).func_190916_E());
			// Only the level-3 enchantment is left; comparing maps makes the order of the
			// enchantments irrelevant.
			assertEquals(Collections.singletonMap(Enchantments.field_185302_k, 3), EnchantmentHelper.func_82781_a(main.get(1)));
			assertSame(Items.field_151008_G, main.get(2).func_77973_b());
			// assertSame shows that a book with only allowed enchantments is left untouched: the
			// slot still holds the same object.
			assertSame(sharpBook, main.get(3));

			// No tick runs between adding the entity and reading its item, so the book is
			// converted as the entity is added.
			assertTrue(world.func_217376_c(dropped));
			assertSame(Items.field_151122_aG, dropped.func_92059_d().func_77973_b());
		} finally {
			// Removing the entity in finally keeps a failed assertion from leaving it in the
			// shared world.
			dropped.func_70106_y();
			player.func_184102_h().func_184103_al().playerLoggedOut(player);
		}
	}
}
