/*
 * Rewrites the hunger, saturation, effects and stack size of listed items during common setup by
 * writing private Item fields through reflection. init queues applyRebalance on the deferred work
 * queue, and the applied flag makes any later call do nothing. For each food, a new Food is built
 * from the given hunger and absolute saturation, keeping the old flags and effects, and then the
 * stack size is set. Items with no Food only get the stack size.
 */
package elnovik.procedures;

import java.lang.reflect.Field;

import net.mcreator.asdf1234.Asdf1234ModElements;
import net.minecraft.item.Food;
import net.minecraft.item.Item;
import net.minecraft.item.Items;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraftforge.fml.DeferredWorkQueue;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import org.apache.commons.lang3.tuple.Pair;

@Asdf1234ModElements.ModElement.Tag
public class VanillaFoodRebalance extends Asdf1234ModElements.ModElement {
	/**
	 * Both fields are looked up once, when the class loads. Writing them changes the single shared
	 * Item object, so every stack of that item is affected.
	 */
	private static final Field ITEM_FOOD_FIELD = ObfuscationReflectionHelper.findField(Item.class, "field_219974_q");
	private static final Field ITEM_MAX_STACK_SIZE_FIELD = ObfuscationReflectionHelper.findField(Item.class, "field_77777_bU");
	/**
	 * 80 ticks is 4 seconds at the game's 20 ticks per second.
	 */
	private static final int BAD_FOOD_POISON_DURATION_TICKS = 80;
	private static boolean applied = false;

	public VanillaFoodRebalance(Asdf1234ModElements instance) {
		super(instance, 204);
	}

	@Override
	public void init(FMLCommonSetupEvent event) {
		DeferredWorkQueue.runLater(VanillaFoodRebalance::applyRebalance);
	}

	private static void applyRebalance() {
		if (applied)
			return;
		// The flag is set before any patching, so a second call returns at once.
		applied = true;
		// Arguments are hunger, absolute saturation points and max stack size; for example, the
		// field_151025_P row gets 4 hunger, 1.2 points and a stack of 6.
		patchFoodItem(Items.field_222112_pR, 1, 0.1F, 16);
		patchFoodItem(Items.field_151127_ba, 1, 0.0F, 16);
		patchFoodItem(Items.field_185164_cV, 1, 0.1F, 16);
		patchFoodItem(Items.field_151106_aX, 1, 0.15F, 12);
		patchFoodItem(Items.field_203180_bP, 1, 0.0F, 16);
		patchFoodItem(Items.field_151174_bG, 1, 0.15F, 16);
		patchFoodItem(Items.field_151170_bI, 2, 0.1F, 16);
		patchFoodItem(Items.field_151070_bp, 2, 0.2F, 16);
		patchFoodItem(Items.field_196089_aZ, 1, 0.0F, 16);
		patchFoodItem(Items.field_196088_aY, 1, 0.0F, 16);
		patchFoodItem(Items.field_151034_e, 3, 0.5F, 8);
		patchFoodItem(Items.field_151172_bF, 2, 0.1F, 12);
		patchFoodItem(Items.field_185161_cS, 3, 0.4F, 16);
		patchFoodItem(Items.field_226638_pX_, 3, 0.4F, 4);
		patchFoodItem(Items.field_151025_P, 4, 1.2F, 6);
		patchFoodItem(Items.field_151168_bH, 4, 1.0F, 8);
		patchFoodItem(Items.field_196102_ba, 4, 1.1F, 4);
		patchFoodItem(Items.field_151077_bg, 4, 1.5F, 2);
		patchFoodItem(Items.field_179559_bp, 5, 1.3F, 2);
		patchFoodItem(Items.field_151158_bO, 5, 1.0F, 2);
		patchFoodItem(Items.field_151082_bd, 3, 0.4F, 8);
		patchFoodItem(Items.field_151076_bf, 2, 0.2F, 8);
		patchFoodItem(Items.field_196086_aW, 2, 0.2F, 8);
		patchFoodItem(Items.field_179561_bm, 3, 0.4F, 8);
		patchFoodItem(Items.field_151147_al, 3, 0.4F, 8);
		patchFoodItem(Items.field_179558_bo, 3, 0.3F, 8);
		patchFoodItem(Items.field_196087_aX, 2, 0.25F, 8);
		patchFoodItem(Items.field_151078_bh, 3, 0.1F, 16);
		patchFoodItem(Items.field_196104_bb, 5, 1.8F, 4);
		patchFoodItem(Items.field_179557_bn, 6, 2.0F, 2);
		patchFoodItem(Items.field_151083_be, 6, 2.4F, 2);
		patchFoodItem(Items.field_151157_am, 6, 2.4F, 2);
		patchFoodItem(Items.field_151150_bK, 4, 3.2F, 2);
		patchFoodItem(Items.field_185165_cW, 5, 1.5F, 1);
		patchFoodItem(Items.field_151009_A, 6, 2.0F, 1);
		patchFoodItem(Items.field_179560_bq, 8, 3.2F, 1);
		patchFoodItem(Items.field_222115_pz, 6, 2.0F, 1);
		patchFoodItem(Items.field_151153_ao, 2, 1.0F, 1);
		patchFoodItem(Items.field_196100_at, 2, 1.0F, 1);
		// These two items only get a new stack size; any Food they have stays as it is.
		setMaxStackSize(Items.field_222070_lD, 1);
		setMaxStackSize(Items.field_151117_aB, 1);
	}

	private static void patchFoodItem(Item item, int hunger, float saturationPoints, int maxStackSize) {
		Food currentFood = item.func_219967_s();
		// Items without Food are not foods, but they still get the requested stack size.
		if (currentFood == null) {
			setMaxStackSize(item, maxStackSize);
			return;
		}
		setFood(item, rebuildFood(item, currentFood, hunger, saturationPoints));
		setMaxStackSize(item, maxStackSize);
	}

	private static Food rebuildFood(Item item, Food currentFood, int hunger, float saturationPoints) {
		// The builder starts empty, so only the properties copied below carry over from the old
		// Food.
		Food.Builder builder = new Food.Builder().func_221456_a(hunger).func_221454_a(toSaturationModifier(hunger, saturationPoints));
		// Three boolean properties of the old Food are carried over by calling the matching
		// builder methods.
		if (currentFood.func_221467_c())
			builder.func_221451_a();
		if (currentFood.func_221468_d())
			builder.func_221455_b();
		if (currentFood.func_221465_e())
			builder.func_221457_c();

		// Hunger effects are dropped for some items; some of them get poison with the same chance instead
		float replacementPoisonChance = -1.0F;
		// Each effect is added again as new EffectInstance(effect.getLeft()) with its original
		// chance. Effects.field_76438_s is dropped for items in removesHungerEffect.
		for (Pair<EffectInstance, Float> effect : currentFood.func_221464_f()) {
			if (effect.getLeft().func_188419_a() == Effects.field_76438_s && removesHungerEffect(item)) {
				if (usesPoisonInsteadOfHunger(item))
					replacementPoisonChance = Math.max(replacementPoisonChance, effect.getRight());
				continue;
			}
			builder.func_221452_a(new EffectInstance(effect.getLeft()), effect.getRight());
		}
		if (replacementPoisonChance >= 0.0F)
			builder.func_221452_a(new EffectInstance(Effects.field_76436_u, BAD_FOOD_POISON_DURATION_TICKS, 0), replacementPoisonChance);
		return builder.func_221453_d();
	}

	private static boolean removesHungerEffect(Item item) {
		// field_196089_aZ loses the effect with no replacement, since usesPoisonInsteadOfHunger
		// does not list it.
		return item == Items.field_151078_bh || item == Items.field_196089_aZ || item == Items.field_151076_bf;
	}

	private static boolean usesPoisonInsteadOfHunger(Item item) {
		return item == Items.field_151078_bh || item == Items.field_151076_bf;
	}

	// Converts absolute saturation points into the per-hunger modifier the food builder expects
	private static float toSaturationModifier(int hunger, float saturationPoints) {
		// Zero or negative hunger or points give a modifier of 0, which also avoids dividing by
		// zero.
		if (hunger <= 0 || saturationPoints <= 0.0F)
			return 0.0F;
		// For example, 6 hunger with 2.4 points gives 2.4 / 12 = 0.2.
		return saturationPoints / (hunger * 2.0F);
	}

	private static void setFood(Item item, Food food) {
		try {
			ITEM_FOOD_FIELD.set(item, food);
		} catch (IllegalAccessException exception) {
			// The checked exception is rethrown unchecked and names the item, so the deferred task
			// fails instead of carrying on.
			throw new RuntimeException("Failed to update food values for " + item, exception);
		}
	}

	private static void setMaxStackSize(Item item, int maxStackSize) {
		try {
			ITEM_MAX_STACK_SIZE_FIELD.setInt(item, maxStackSize);
		} catch (IllegalAccessException exception) {
			throw new RuntimeException("Failed to update stack size for " + item, exception);
		}
	}
}
