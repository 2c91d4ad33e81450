/*
 * Checks item values once the host has started: durability, armor values and creative tab
 * assignments. One item must have no tab at all, which shows it was taken out of the tabs.
 */
package elnovik.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.item.ArmorItem;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.Items;

public class VanillaItemTuningTest {
	@Test
	public void afterSetupTunedItemsKeepTheirNewValuesAndUnobtainableOnesLeaveTheTabs() {
		// The return value is ignored; the call is there so setup has run before any item is read.
		StartedMod.host();
		assertEquals(235, Items.field_185159_cQ.func_77612_l());
		assertEquals(192, Items.field_151031_f.func_77612_l());
		assertEquals(96, Items.field_151171_ah.func_77612_l());
		assertEquals(4, ((ArmorItem) Items.field_151171_ah).func_200881_e());
		assertSame(ItemGroup.field_78031_c, Items.field_221749_dK.func_77640_w());
		assertNull(Items.field_221862_eo.func_77640_w());
		assertSame(ItemGroup.field_78037_j, Items.field_151161_ac.func_77640_w());
	}
}
