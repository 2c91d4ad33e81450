/*
 * Starts the shared host, which runs the deferred setup, then reads item food values, effects and
 * stack sizes to confirm the rebalance has been applied.
 */
package elnovik.procedures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.mcreator.asdf1234.StartedMod;
import net.minecraft.item.Food;
import net.minecraft.item.Items;
import net.minecraft.potion.Effects;

public class VanillaFoodRebalanceTest {
	@Test
	public void deferredSetupWorkRebalancesFoodValuesAndStackSizes() {
		// The return value is ignored: only the start-up side effect is needed before items are
		// read.
		StartedMod.host();
		Food apple = Items.field_151034_e.func_219967_s();
		assertEquals(3, apple.func_221466_a());
		// The expected saturation is written as 0.5F / 6.0F, about 0.0833, so both sides use the
		// same float arithmetic.
		assertEquals(0.5F / 6.0F, apple.getSaturation(), 1e-6F);
		assertEquals(8, Items.field_151034_e.getMaxStackSize());
		assertEquals(6, Items.field_151025_P.getMaxStackSize());
		// rotten flesh trades its hunger effect for poison, at the same chance
		Food flesh = Items.field_151078_bh.func_219967_s();
		// Exactly one effect is left, so the old effect was replaced rather than added to.
		assertEquals(1, flesh.func_221464_f().size());
		assertSame(Effects.field_76436_u, flesh.func_221464_f().get(0).getLeft().func_188419_a());
		assertEquals(0.8F, flesh.func_221464_f().get(0).getRight(), 1e-6F);
		assertTrue(flesh.func_221467_c());
	}
}
