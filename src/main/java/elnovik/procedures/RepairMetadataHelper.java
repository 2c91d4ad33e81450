/*
 * Stores per-item repair data (repair count, integrity fraction and enchant work) in a compound
 * NBT tag on damageable stacks, and derives durability limits, losses and repair costs from it.
 * Integrity is held between 0 and 1 at two decimals and scales the item's maximum durability down.
 * Reads fall back to a count of 0 and full integrity when the tag is absent. setTracking is the
 * only method that writes the tag, directly or through copyTracking, so callers read the values,
 * compute new ones and then write them back.
 */
package elnovik.procedures;

import java.util.Map;

import net.mcreator.asdf1234.item.GliderItem;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.item.ArmorItem;
import net.minecraft.item.ArmorMaterial;
import net.minecraft.item.IArmorMaterial;
import net.minecraft.item.IItemTier;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemTier;
import net.minecraft.item.Items;
import net.minecraft.item.TieredItem;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.text.TextFormatting;

public final class RepairMetadataHelper {

	private static final String ROOT_TAG = "Asdf1234RepairData";
	private static final String REPAIR_COUNT_TAG = "RepairCount";
	private static final String INTEGRITY_TAG = "Integrity";
	private static final String ENCHANT_WORK_TAG = "EnchantWork";
	private static final double MIN_INTEGRITY = 0.0D;
	private static final double MAX_INTEGRITY = 1.0D;

	private RepairMetadataHelper() {
	}

	/**
	 * Each band carries a translation key, a fallback display name and a colour; getIntegrityBand
	 * picks the band from the integrity percentage.
	 */
	public enum IntegrityBand {
		PRISTINE("tooltip.asdf1234.condition.pristine", "Pristine", TextFormatting.GREEN),
		WORN("tooltip.asdf1234.condition.worn", "Worn", TextFormatting.YELLOW),
		DAMAGED("tooltip.asdf1234.condition.damaged", "Damaged", TextFormatting.GOLD),
		FRAGILE("tooltip.asdf1234.condition.fragile", "Fragile", TextFormatting.RED),
		RUINED("tooltip.asdf1234.condition.ruined", "Ruined", TextFormatting.DARK_RED);

		private final String translationKey;
		private final String displayName;
		private final TextFormatting color;

		IntegrityBand(String translationKey, String displayName, TextFormatting color) {
			this.translationKey = translationKey;
			this.displayName = displayName;
			this.color = color;
		}

		public String getTranslationKey() {
			return this.translationKey;
		}

		public String getDisplayName() {
			return this.displayName;
		}

		public TextFormatting getColor() {
			return this.color;
		}
	}

	public static boolean isTrackedItem(ItemStack stack) {
		// Only non-empty stacks whose item can take damage are tracked.
		return !stack.func_190926_b() && stack.func_77984_f();
	}

	public static int getRepairCount(ItemStack stack) {
		CompoundNBT data = getDataTag(stack);
		// A missing key reads as 0, and negative stored counts are treated as 0.
		return data == null ? 0 : Math.max(0, data.func_74762_e(REPAIR_COUNT_TAG));
	}

	public static double getIntegrity(ItemStack stack) {
		CompoundNBT data = getDataTag(stack);
		// 99 matches any numeric tag type
		if (data != null && data.func_150297_b(INTEGRITY_TAG, 99)) {
			double rawIntegrity = data.func_74769_h(INTEGRITY_TAG);
			// Values above 1 are read as percentages
			if (rawIntegrity > MAX_INTEGRITY)
				rawIntegrity = rawIntegrity / 100.0D;
			// A stored 85 becomes 0.85; a stored value of exactly 1.0 is left unchanged.
			return clampIntegrity(rawIntegrity);
		}
		// Full integrity is the default, so stacks without data keep their base durability.
		return MAX_INTEGRITY;
	}

	public static int getEnchantWork(ItemStack stack) {
		CompoundNBT data = getDataTag(stack);
		return data == null ? 0 : Math.max(0, data.func_74762_e(ENCHANT_WORK_TAG));
	}

	public static void setTracking(ItemStack stack, int repairCount, double integrity, int enchantWork) {
		if (!isTrackedItem(stack))
			return;

		CompoundNBT root = stack.func_196082_o();
		// An existing data compound is reused, so any other keys in it survive the write.
		CompoundNBT data = root.func_150297_b(ROOT_TAG, 10) ? root.func_74775_l(ROOT_TAG) : new CompoundNBT();
		data.func_74768_a(REPAIR_COUNT_TAG, Math.max(0, repairCount));
		data.func_74780_a(INTEGRITY_TAG, clampIntegrity(integrity));
		data.func_74768_a(ENCHANT_WORK_TAG, Math.max(0, enchantWork));
		data.func_82580_o("CurrentDurability");
		// Writing back is required when the data compound was newly created.
		root.func_218657_a(ROOT_TAG, data);
	}

	public static void copyTracking(ItemStack source, ItemStack target) {
		// Only the target is checked; an untracked source supplies the defaults 0, 1.0 and 0.
		if (!isTrackedItem(target))
			return;
		setTracking(target, getRepairCount(source), getIntegrity(source), getEnchantWork(source));
	}

	public static void prepareTrackedResult(ItemStack stack) {
		stack.func_190920_e(1);
		stack.func_82841_c(0);
	}

	public static double clampIntegrity(double integrity) {
		double clamped = Math.max(MIN_INTEGRITY, Math.min(MAX_INTEGRITY, integrity));
		// Rounds to two decimals after clamping: 0.876 becomes 0.88 and -0.2 becomes 0.0.
		return Math.round(clamped * 100.0D) / 100.0D;
	}

	public static int getBaseMaxDurability(ItemStack stack) {
		return Math.max(0, stack.func_77958_k());
	}

	public static int getEffectiveMaxDurability(ItemStack stack) {
		if (!isTrackedItem(stack))
			return getBaseMaxDurability(stack);

		int baseMax = getBaseMaxDurability(stack);
		if (baseMax <= 0)
			return 0;

		// With a base of 250 and integrity 0.85, floor(212.5) gives 212.
		int effectiveMax = (int) Math.floor((double) baseMax * getIntegrity(stack));
		return Math.max(0, Math.min(baseMax, effectiveMax));
	}

	public static int getCurrentRemainingDurability(ItemStack stack) {
		if (!isTrackedItem(stack))
			return 0;

		int baseMax = getBaseMaxDurability(stack);
		int effectiveMax = getEffectiveMaxDurability(stack);
		if (baseMax <= 0 || effectiveMax <= 0)
			return 0;

		int clampedDamage = Math.max(0, Math.min(baseMax, stack.func_77952_i()));
		// Damage first uses up the durability lost to integrity. With a base of 250 and an
		// effective max of 212, the offset is 38, so damage 50 leaves 212 - 12 = 200, and any
		// damage up to 38 still leaves 212.
		int fullEffectiveDamageOffset = Math.max(0, baseMax - effectiveMax);
		int effectiveDamage = Math.max(0, clampedDamage - fullEffectiveDamageOffset);
		return Math.max(0, effectiveMax - effectiveDamage);
	}

	public static boolean isBrokenByIntegrity(ItemStack stack) {
		// Untracked stacks never count as broken; a tracked stack breaks once its damage uses up
		// the effective max, even while that damage is below the base max.
		return isTrackedItem(stack) && getCurrentRemainingDurability(stack) <= 0;
	}

	/**
	 * Prior repairs 0–2 give 8, 3–5 give 10, 6–7 give 11, and 8 or more give 14.
	 */
	public static int getMaterialRepairIntegrityLoss(int repairCountBefore) {
		if (repairCountBefore >= 8)
			return 14;
		if (repairCountBefore >= 6)
			return 11;
		if (repairCountBefore >= 3)
			return 10;
		return 8;
	}

	/**
	 * Prior repairs 0–3 give 12, 4–5 give 14, and 6 or more give 16.
	 */
	public static int getSameItemCombineIntegrityLoss(int repairCountBefore) {
		if (repairCountBefore >= 6)
			return 16;
		if (repairCountBefore >= 4)
			return 14;
		return 12;
	}

	public static int getRepairCountXpCostComponent(int repairCount) {
		// Two per repair, with negative counts treated as 0; 3 repairs give 6.
		return (int) Math.floor(Math.max(0, repairCount) * 2.0D);
	}

	public static int getEnchantingRepairCostPenalty(int repairCount) {
		return getRepairCountXpCostComponent(repairCount);
	}

	public static int getNonCurseEnchantScore(ItemStack stack) {
		if (stack.func_190926_b())
			return 0;

		double enchantScore = 0.0D;
		for (Map.Entry<Enchantment, Integer> entry : EnchantmentHelper.func_82781_a(stack).entrySet()) {
			Enchantment enchantment = entry.getKey();
			// Null and curse enchantments add nothing, and neither do enchantments blocked by
			// MendingDisableHandler.
			if (enchantment == null || enchantment.func_190936_d())
				continue;
			if (MendingDisableHandler.isBlockedEnchantment(enchantment))
				continue;

			int level = Math.max(0, entry.getValue());
			enchantScore += level * getEnchantScoreMultiplier(enchantment);
		}
		// The floor is taken after summing: level 3 at multiplier 1.5 plus level 1 at multiplier 1
		// gives 5.5, which becomes 5.
		return Math.max(0, (int) Math.floor(enchantScore));
	}

	private static double getEnchantScoreMultiplier(Enchantment enchantment) {
		// Seven enchantments weigh 2, two weigh 3, one weighs 15, one weighs 1.5, and all others
		// weigh 1.
		if (enchantment == Enchantments.field_185305_q || enchantment == Enchantments.field_180309_e
				|| enchantment == Enchantments.field_222194_I || enchantment == Enchantments.field_185309_u
				|| enchantment == Enchantments.field_180310_c || enchantment == Enchantments.field_185307_s
				|| enchantment == Enchantments.field_185302_k)
			return 2.0D;
		if (enchantment == Enchantments.field_185311_w || enchantment == Enchantments.field_185308_t)
			return 3.0D;
		if (enchantment == Enchantments.field_185312_x)
			return 15.0D;
		if (enchantment == Enchantments.field_185303_l)
			return 1.5D;
		return 1.0D;
	}

	public static int getMaterialRepairAmount(int oldEffectiveMax, int materialsUsed) {
		if (oldEffectiveMax <= 0 || materialsUsed <= 0)
			return 0;

		// Each material restores a quarter of the effective maximum
		int clampedMaterials = Math.max(0, Math.min(4, materialsUsed));
		// With an effective max of 212, three materials give floor(159) = 159; more than four
		// materials count as four and restore the full maximum.
		int repairAmount = (int) Math.floor((double) oldEffectiveMax * (clampedMaterials / 4.0D));
		return Math.max(0, Math.min(oldEffectiveMax, repairAmount));
	}

	public static int getMaterialsNeededForRepair(int oldEffectiveMax, int currentRemaining) {
		if (oldEffectiveMax <= 0 || currentRemaining >= oldEffectiveMax)
			return 0;

		int missingDurability = Math.max(0, oldEffectiveMax - currentRemaining);
		// Returns the smallest count whose restore covers the missing amount. With a max of 212
		// and 100 remaining, 112 is missing: one material gives 53, two give 106, three give 159,
		// so the result is 3.
		for (int materials = 1; materials <= 4; materials++) {
			if (getMaterialRepairAmount(oldEffectiveMax, materials) >= missingDurability)
				return materials;
		}
		return 4;
	}

	public static int getMaterialsNeededForRepairCap(int oldEffectiveMax, int currentRemaining, int repairCap) {
		if (oldEffectiveMax <= 0 || repairCap <= 0)
			return 0;

		// The cap is limited to the effective max, and the missing amount is measured up to the
		// cap rather than to the full maximum.
		int targetCap = Math.max(0, Math.min(oldEffectiveMax, repairCap));
		if (currentRemaining >= targetCap)
			return 0;

		int missingDurability = targetCap - Math.max(0, currentRemaining);
		for (int materials = 1; materials <= 4; materials++) {
			if (getMaterialRepairAmount(oldEffectiveMax, materials) >= missingDurability)
				return materials;
		}
		return 4;
	}

	public static int getTierBase(ItemStack stack) {
		if (stack.func_190926_b())
			return 0;

		Item item = stack.func_77973_b();
		// Elytra-like items rank highest at 4. Iron tools and iron, chain or turtle armour give 1,
		// diamond gives 2, and other tiers or materials give 0. One further item gives 2 and three
		// others give 1.
		if (isElytraLikeItem(item))
			return 4;
		if (item instanceof TieredItem) {
			IItemTier tier = ((TieredItem) item).func_200891_e();
			if (tier == ItemTier.IRON)
				return 1;
			if (tier == ItemTier.DIAMOND)
				return 2;
			return 0;
		}
		if (item instanceof ArmorItem) {
			IArmorMaterial material = ((ArmorItem) item).func_200880_d();
			if (material == ArmorMaterial.IRON || material == ArmorMaterial.CHAIN || material == ArmorMaterial.TURTLE)
				return 1;
			if (material == ArmorMaterial.DIAMOND)
				return 2;
			return 0;
		}
		if (item == Items.field_203184_eO)
			return 2;
		if (item == Items.field_222114_py || item == Items.field_151033_d || item == Items.field_151097_aZ)
			return 1;
		return 0;
	}

	public static int getRepairWearTax(int repairCount) {
		return Math.max(0, repairCount);
	}

	public static int getRepairConditionTax(ItemStack stack) {
		// Pristine and worn cost nothing; damaged, fragile and ruined add 1, 2 and 4.
		switch (getIntegrityBand(getIntegrity(stack))) {
			case DAMAGED:
				return 1;
			case FRAGILE:
				return 2;
			case RUINED:
				return 4;
			default:
				return 0;
		}
	}

	public static int getRepairEnchantTax(ItemStack stack) {
		// Integer division, so a score of 8 gives 2.
		return Math.max(0, getNonCurseEnchantScore(stack) / 3);
	}

	public static int getRepairBookTierBase(ItemStack stack) {
		// Uses the same classification as getTierBase but with the values 2, 4, 6 and 8, and an
		// empty stack gives 2 rather than 0.
		if (stack.func_190926_b())
			return 2;

		Item item = stack.func_77973_b();
		if (isElytraLikeItem(item))
			return 8;
		if (item instanceof TieredItem) {
			IItemTier tier = ((TieredItem) item).func_200891_e();
			if (tier == ItemTier.IRON)
				return 4;
			if (tier == ItemTier.DIAMOND)
				return 6;
			return 2;
		}
		if (item instanceof ArmorItem) {
			IArmorMaterial material = ((ArmorItem) item).func_200880_d();
			if (material == ArmorMaterial.IRON || material == ArmorMaterial.CHAIN || material == ArmorMaterial.TURTLE)
				return 4;
			if (material == ArmorMaterial.DIAMOND)
				return 6;
			return 2;
		}
		if (item == Items.field_203184_eO)
			return 6;
		if (item == Items.field_222114_py || item == Items.field_151033_d || item == Items.field_151097_aZ)
			return 4;
		return 2;
	}

	private static boolean isElytraLikeItem(Item item) {
		return item == Items.field_185160_cR || GliderItem.isGliderItem(item);
	}

	public static int getRepairBookStateCost(ItemStack stack) {
		int percent = getIntegrityPercent(stack);
		// These thresholds differ from the bands: 70% or more costs 0, so 60% costs 1 and 10%
		// costs 6.
		if (percent >= 70)
			return 0;
		if (percent >= 55)
			return 1;
		if (percent >= 35)
			return 2;
		if (percent >= 20)
			return 4;
		return 6;
	}

	public static int getRepairBookEnchantSurcharge(ItemStack stack) {
		int enchantScore = getNonCurseEnchantScore(stack);
		// A score of 12 or more adds 2, and any positive score adds 1.
		if (enchantScore >= 12)
			return 2;
		if (enchantScore > 0)
			return 1;
		return 0;
	}

	public static int getMaxRepairCount(ItemStack left, ItemStack right) {
		// Combining two stacks keeps the worse history: the higher count and enchant work here and
		// below, and the lower integrity.
		return Math.max(getRepairCount(left), getRepairCount(right));
	}

	public static int getMaxEnchantWork(ItemStack left, ItemStack right) {
		return Math.max(getEnchantWork(left), getEnchantWork(right));
	}

	public static double getMinIntegrity(ItemStack left, ItemStack right) {
		return Math.min(getIntegrity(left), getIntegrity(right));
	}

	public static int getIntegrityPercent(ItemStack stack) {
		return getIntegrityPercent(getIntegrity(stack));
	}

	public static int getIntegrityPercent(double integrity) {
		// For example, 0.875 rounds to 0.88 and gives 88.
		return (int) Math.round(clampIntegrity(integrity) * 100.0D);
	}

	public static IntegrityBand getIntegrityBand(double integrity) {
		int percent = getIntegrityPercent(integrity);
		// 90% or more is pristine, 75–89 worn, 55–74 damaged, 35–54 fragile, and anything lower is
		// ruined; 0.88 is worn.
		if (percent >= 90)
			return IntegrityBand.PRISTINE;
		if (percent >= 75)
			return IntegrityBand.WORN;
		if (percent >= 55)
			return IntegrityBand.DAMAGED;
		if (percent >= 35)
			return IntegrityBand.FRAGILE;
		return IntegrityBand.RUINED;
	}

	private static CompoundNBT getDataTag(ItemStack stack) {
		// Null here makes every getter fall back to its default; the same happens when the root
		// tag is missing or its entry is not a compound.
		if (stack.func_190926_b() || !stack.func_77942_o())
			return null;

		// 10 is the compound tag type
		CompoundNBT root = stack.func_77978_p();
		if (root == null || !root.func_150297_b(ROOT_TAG, 10))
			return null;

		return root.func_74775_l(ROOT_TAG);
	}
}
