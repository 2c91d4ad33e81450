// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.util;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Food;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.Difficulty;
import net.minecraft.world.GameRules;

/**
 * A player's hunger: food level, saturation and exhaustion. Each server tick exhaustion past 4 eats saturation, then food;
 * a well-fed player heals, a starving one is hurt.
 */
public class FoodStats {
	private int foodLevel = 20;
	private float foodSaturationLevel = 5.0F;
	private float foodExhaustionLevel;
	private int foodTimer;

	public void func_75122_a(int foodLevelIn, float saturationModifier) {
		foodLevel = Math.min(foodLevelIn + foodLevel, 20);
		foodSaturationLevel = Math.min(foodSaturationLevel + foodLevelIn * saturationModifier * 2.0F, foodLevel);
	}

	public void func_221410_a(Item maybeFood, ItemStack stack) {
		Food food = maybeFood.func_219967_s();
		if (food != null)
			func_75122_a(food.func_221466_a(), food.getSaturation());
	}

	public void func_75118_a(PlayerEntity player) {
		Difficulty difficulty = player.field_70170_p.func_175659_aa();
		if (foodExhaustionLevel > 4.0F) {
			foodExhaustionLevel -= 4.0F;
			if (foodSaturationLevel > 0.0F)
				foodSaturationLevel = Math.max(foodSaturationLevel - 1.0F, 0.0F);
			else if (difficulty != Difficulty.PEACEFUL)
				foodLevel = Math.max(foodLevel - 1, 0);
		}
		boolean regeneration = player.field_70170_p.func_82736_K().func_223586_b(GameRules.field_223606_i);
		if (regeneration && foodSaturationLevel > 0.0F && player.func_70996_bM() && foodLevel >= 20) {
			if (++foodTimer >= 10) {
				float healed = Math.min(foodSaturationLevel, 6.0F);
				player.func_70691_i(healed / 6.0F);
				func_75113_a(healed);
				foodTimer = 0;
			}
		} else if (regeneration && foodLevel >= 18 && player.func_70996_bM()) {
			if (++foodTimer >= 80) {
				player.func_70691_i(1.0F);
				func_75113_a(6.0F);
				foodTimer = 0;
			}
		} else if (foodLevel <= 0) {
			if (++foodTimer >= 80) {
				if (player.func_110143_aJ() > 10.0F || difficulty == Difficulty.HARD || player.func_110143_aJ() > 1.0F && difficulty == Difficulty.NORMAL)
					player.func_70097_a(DamageSource.field_76366_f, 1.0F);
				foodTimer = 0;
			}
		} else {
			foodTimer = 0;
		}
	}

	public void func_75112_a(CompoundNBT compound) {
		if (compound.func_150297_b("foodLevel", 99)) {
			foodLevel = compound.func_74762_e("foodLevel");
			foodTimer = compound.func_74762_e("foodTickTimer");
			foodSaturationLevel = compound.func_74760_g("foodSaturationLevel");
			foodExhaustionLevel = compound.func_74760_g("foodExhaustionLevel");
		}
	}

	public void func_75117_b(CompoundNBT compound) {
		compound.func_74768_a("foodLevel", foodLevel);
		compound.func_74768_a("foodTickTimer", foodTimer);
		compound.func_74776_a("foodSaturationLevel", foodSaturationLevel);
		compound.func_74776_a("foodExhaustionLevel", foodExhaustionLevel);
	}

	public int func_75116_a() {
		return foodLevel;
	}

	public boolean func_75121_c() {
		return foodLevel < 20;
	}

	public void func_75113_a(float exhaustion) {
		foodExhaustionLevel = Math.min(foodExhaustionLevel + exhaustion, 40.0F);
	}

	public void func_75114_a(int foodLevelIn) {
		this.foodLevel = foodLevelIn;
	}

	public float getSaturationLevel() {
		return foodSaturationLevel;
	}

	public void setFoodSaturationLevel(float saturationLevel) {
		this.foodSaturationLevel = saturationLevel;
	}
}
