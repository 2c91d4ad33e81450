/*
 * Tests the anvil rework through a server-side RepairContainer: an iron sword at damage 200
 * repaired with two iron ingots, and an enchanted book offered to an item it does not suit.
 * Setting stacks into slots 0 and 1 is enough for output slot 2 to be recomputed. Results are read
 * straight from slot 2, the container's cost values and the item's tooltip.
 */
package elnovik.procedures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.client.Minecraft;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.RepairContainer;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;

public class AnvilRepairReworkHandlerTest {
	@Test
	public void anIronSwordRepairedWithIngotsGetsTheReworkedCostAndIntegrity() {
		ServerPlayerEntity player = StartedMod.newServerPlayer("Smith");
		RepairContainer anvil = new RepairContainer(1, player.field_71071_by);
		ItemStack sword = new ItemStack(Items.field_151040_l);
		// Damage 200 out of an iron sword's 250 durability leaves 50.
		sword.func_196085_b(200);
		anvil.func_75139_a(0).func_75215_d(sword);
		anvil.func_75139_a(1).func_75215_d(new ItemStack(Items.field_151042_j, 2));

		ItemStack repaired = anvil.func_75139_a(2).func_75211_c();
		// Repair brings damage down to 75, records RepairCount 1 and Integrity 0.92 under
		// Asdf1234RepairData, and the container asks for a cost of 3 and uses 2 ingots.
		assertEquals(75, repaired.func_77952_i());
		CompoundNBT data = repaired.func_77978_p().func_74775_l("Asdf1234RepairData");
		assertEquals(1, data.func_74762_e("RepairCount"));
		assertEquals(0.92D, data.func_74769_h("Integrity"), 0.0001D);
		assertEquals(3, anvil.func_216976_f());
		assertEquals(2, anvil.field_82856_l);
		List<String> tooltip = new ArrayList<>();
		for (ITextComponent line : repaired.func_82840_a(Minecraft.func_71410_x().field_71439_g, ITooltipFlag.TooltipFlags.NORMAL))
			tooltip.add(line.func_150254_d());
		// The tooltip is built for the client player, and the condition line is searched among all
		// lines, printing them if it is missing.
		assertTrue(tooltip.toString(), tooltip.contains("Condition: Pristine"));

		// an empty right slot leaves the anvil to the game
		AnvilUpdateEvent alone = new AnvilUpdateEvent(sword, ItemStack.field_190927_a, "", 0);
		// With nothing on the right, the event is not cancelled and no output is set.
		assertFalse(MinecraftForge.EVENT_BUS.post(alone));
		assertTrue(alone.getOutput().func_190926_b());
		anvil.func_75139_a(1).func_75215_d(ItemStack.field_190927_a);
		assertTrue(anvil.func_75139_a(2).func_75211_c().func_190926_b());
	}

	@Test
	public void aBookCannotPutAnEnchantmentOnAnItemItIsNotFor() {
		ServerPlayerEntity player = StartedMod.newServerPlayer("Enchanter");
		RepairContainer anvil = new RepairContainer(1, player.field_71071_by);
		ItemStack book = new ItemStack(Items.field_151134_bR);
		// The book carries one enchantment at level 1, and putting it on the sword must leave the
		// output empty.
		EnchantmentHelper.func_82782_a(Collections.singletonMap(Enchantments.field_180310_c, 1), book);
		anvil.func_75139_a(0).func_75215_d(new ItemStack(Items.field_151040_l));
		anvil.func_75139_a(1).func_75215_d(book);
		assertTrue(anvil.func_75139_a(2).func_75211_c().func_190926_b());
	}
}
