/*
 * Builds anvil results for items that RepairMetadataHelper tracks and keeps those items' stored
 * state in line with their durability. onAnvilUpdate copies the left stack and runs at most one
 * repair path, chosen in this order: repair book, material repair, same-item combine. It then
 * applies a rename and an enchantment merge, adds up the costs, and denies the update when the
 * merge is invalid or nothing changed. On each END-phase player tick the player's inventory lists
 * are normalized and an open grindstone's output is corrected. ClientEvents draws a repair-failure
 * label on the anvil screen and adds a condition line to tooltips.
 */
package elnovik.procedures;

import java.util.Map;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.mcreator.asdf1234.Asdf1234ModElements;
import net.mcreator.asdf1234.item.GliderItem;
import net.mcreator.asdf1234.item.RepairBookItem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.inventory.AnvilScreen;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.container.GrindstoneContainer;
import net.minecraft.inventory.container.RepairContainer;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.Hand;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.commons.lang3.StringUtils;

/**
 * Rebuilds anvil results for tracked items, applies anvil-specific cost rules,
 * and keeps tracked inventory and grindstone output in sync.
 */
@Asdf1234ModElements.ModElement.Tag
public class AnvilRepairReworkHandler extends Asdf1234ModElements.ModElement {
	/**
	 * Shown when the repair gate reports NOT_RUINED_ENOUGH, which happens when the current
	 * remaining durability is above the cap that the lowered integrity would allow.
	 */
	private static final String NOT_RUINED_ENOUGH_MESSAGE = "Not ruined enough";
	/**
	 * Shown when the gate reports TOO_RUINED, which happens when the integrity loss for the next
	 * repair is larger than the current integrity.
	 */
	private static final String TOO_RUINED_MESSAGE = "Too ruined";

	public AnvilRepairReworkHandler(Asdf1234ModElements instance) {
		super(instance, 202);
		// Registering this instance delivers the non-static onAnvilUpdate and onPlayerTick
		// handlers. The static ClientEvents handlers are registered through their own annotation.
		MinecraftForge.EVENT_BUS.register(this);
		Asdf1234Mod.LOGGER.info("Registered anvil repair rework handler");
	}

	/**
	 * Every tracked update is decided here. Outcome values start from the left item and are
	 * overwritten only by a path that reports a change. Any path that reaches the end writes
	 * output, cost and material count together, and every other path ends in denyAnvilUpdate.
	 */
	@SubscribeEvent
	public void onAnvilUpdate(AnvilUpdateEvent event) {
		ItemStack left = event.getLeft();
		ItemStack right = event.getRight();
		// Returning without setting an output leaves untracked left items, and updates where the
		// right stack fails func_190926_b, to the normal anvil logic.
		if (!RepairMetadataHelper.isTrackedItem(left) || right.func_190926_b()) {
			return;
		}

		// The result is rebuilt from the left item with tracked-item rules.
		ItemStack result = MendingDisableHandler.getSanitizedCopy(left.func_77946_l());
		RepairMetadataHelper.prepareTrackedResult(result);

		// A repair-book right stack takes priority over the other repair checks because of the
		// else-if chain below.
		boolean repairBookCandidate = isRepairBook(right);
		boolean sameItemDonor = isSameTrackedItem(left, right);
		// A same-item donor is handled as a combine, not as a material repair.
		boolean materialRepairCandidate = canRepairWithMaterial(left, right) && !sameItemDonor;
		// Material stacks never count as donors here: only an enchanted book, or a same-item donor
		// that carries enchantments, can feed applyEnchantments.
		boolean enchantCandidate = isEnchantmentDonor(right, sameItemDonor);
		int resultRepairCount = RepairMetadataHelper.getRepairCount(left);
		double resultIntegrity = RepairMetadataHelper.getIntegrity(left);
		int resultEnchantWork = RepairMetadataHelper.getEnchantWork(left);
		int totalCost = 0;
		int enchantOperationCost = 0;
		int materialCost = 0;
		boolean repairChanged = false;
		boolean enchantChanged = false;

		// Because this is an else-if chain, a single update never applies two repair kinds.
		if (repairBookCandidate) {
			RepairBookOutcome repairBookOutcome = applyRepairBook(left);
			if (repairBookOutcome.changed) {
				resultIntegrity = repairBookOutcome.resultIntegrity;
				totalCost += repairBookOutcome.cost;
				// The book changes only integrity, not damage; capDurabilityToIntegrity later
				// brings the damage in line with the new integrity. One book is consumed.
				materialCost = 1;
				repairChanged = true;
			}
		} else if (materialRepairCandidate) {
			MaterialRepairOutcome repairOutcome = applyMaterialRepair(left, right);
			if (repairOutcome.changed) {
				result.func_196085_b(repairOutcome.resultDamage);
				resultRepairCount = repairOutcome.resultRepairCount;
				resultIntegrity = repairOutcome.resultIntegrity;
				totalCost += repairOutcome.cost;
				materialCost = repairOutcome.materialCost;
				repairChanged = true;
			}
		} else if (sameItemDonor) {
			SameItemRepairOutcome repairOutcome = applySameItemRepair(left, right);
			if (repairOutcome.changed) {
				result.func_196085_b(repairOutcome.resultDamage);
				resultRepairCount = repairOutcome.resultRepairCount;
				resultIntegrity = repairOutcome.resultIntegrity;
				totalCost += repairOutcome.cost;
				materialCost = 1;
				repairChanged = true;
			}
		}

		// The rename is applied after the repair so it lands on the already-repaired result. Its
		// flag is passed on so the enchant cost can include it.
		boolean renameChanged = applyRename(left, event.getName(), result);

		if (enchantCandidate) {
			EnchantMergeOutcome enchantOutcome = applyEnchantments(left, result, right, renameChanged);
			// An invalid merge denies the whole update, even if a repair or rename had already
			// succeeded.
			if (enchantOutcome.invalid) {
				denyAnvilUpdate(event);
				return;
			}
			if (enchantOutcome.changed) {
				totalCost += enchantOutcome.cost;
				enchantOperationCost = enchantOutcome.cost;
				// Enchant work becomes one more than the higher value of the two inputs; for
				// example, left 2 and right 3 give 4.
				resultEnchantWork = RepairMetadataHelper.getMaxEnchantWork(left, right) + 1;
				// A material-repair candidate keeps the count it computed; every other enchant
				// path consumes one right-hand item.
				materialCost = materialRepairCandidate ? materialCost : 1;
				enchantChanged = true;
			}
		}

		if (!repairChanged && !enchantChanged && !renameChanged) {
			denyAnvilUpdate(event);
			return;
		}

		// A rename alone costs one extra level. When enchanting also changed, that level is
		// already inside the enchant cost.
		if (renameChanged && !enchantChanged) {
			totalCost++;
		}

		// Tracking is written before the cap so the durability cap uses the result's new integrity
		// rather than the left item's. prepareTrackedResult then runs again on the finished stack.
		RepairMetadataHelper.setTracking(result, resultRepairCount, resultIntegrity, resultEnchantWork);
		capDurabilityToIntegrity(result);
		RepairMetadataHelper.prepareTrackedResult(result);

		// Only the enchant part is limited to 40. For example, a repair cost of 30 plus an enchant
		// cost of 20 still passes, with a total of 50.
		if (enchantChanged && enchantOperationCost > 40) {
			denyAnvilUpdate(event);
			return;
		}

		event.setOutput(result);
		// The cost is never below 1, even when every part added up to 0.
		event.setCost(Math.max(1, totalCost));
		event.setMaterialCost(materialCost);
	}

	/**
	 * Runs only in the END phase and returns early when field_72995_K is set on the player's
	 * field_70170_p. The inventory is normalized every tick before any grindstone correction.
	 */
	@SubscribeEvent
	public void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K) {
			return;
		}

		normalizeTrackedInventory(event.player);
		if (event.player.field_71070_bA instanceof GrindstoneContainer) {
			syncGrindstoneOutput((GrindstoneContainer) event.player.field_71070_bA);
		}
	}

	/**
	 * Raises integrity by 0.15, with a ceiling of 0.85, and leaves damage alone. For example, 0.60
	 * becomes 0.75, 0.80 becomes 0.85, and 0.85 or more is no change. The cost is the sum of three
	 * helper values.
	 */
	private static RepairBookOutcome applyRepairBook(ItemStack left) {
		double oldIntegrity = RepairMetadataHelper.getIntegrity(left);
		if (oldIntegrity >= 0.85D) {
			return RepairBookOutcome.NO_CHANGE;
		}

		double resultIntegrity = RepairMetadataHelper.clampIntegrity(
				Math.min(0.85D, oldIntegrity + 0.15D));
		// Catches the case where clampIntegrity brings the new value back to or below the old one,
		// so no cost is charged without a gain.
		if (resultIntegrity <= oldIntegrity) {
			return RepairBookOutcome.NO_CHANGE;
		}

		int cost = RepairMetadataHelper.getRepairBookTierBase(left)
				+ RepairMetadataHelper.getRepairBookStateCost(left)
				+ RepairMetadataHelper.getRepairBookEnchantSurcharge(left);
		return new RepairBookOutcome(true, resultIntegrity, cost);
	}

	/**
	 * Consumes up to four material items and lowers integrity through the repair gate. Remaining
	 * durability ends at the lower of the repaired amount and the new, smaller cap.
	 */
	private static MaterialRepairOutcome applyMaterialRepair(ItemStack left, ItemStack right) {
		int currentEffectiveMax = RepairMetadataHelper.getEffectiveMaxDurability(left);
		int currentRemaining = RepairMetadataHelper.getCurrentRemainingDurability(left);
		// A stack already above its effective maximum is left alone rather than being lowered
		// here.
		if (currentRemaining > currentEffectiveMax) {
			return MaterialRepairOutcome.NO_CHANGE;
		}
		if (currentEffectiveMax <= 0 || currentRemaining >= currentEffectiveMax) {
			return MaterialRepairOutcome.NO_CHANGE;
		}

		int repairCountBefore = RepairMetadataHelper.getRepairCount(left);
		// The loss percentage depends on the repair count so far. The gate both rejects the repair
		// and computes the integrity and cap that follow it.
		int integrityLossPercent = RepairMetadataHelper.getMaterialRepairIntegrityLoss(repairCountBefore);
		RepairGateResult repairGate = getRepairGateResult(
				left,
				RepairMetadataHelper.getIntegrity(left),
				integrityLossPercent,
				currentRemaining);
		if (repairGate.reason != RepairFailureReason.NONE) {
			return MaterialRepairOutcome.NO_CHANGE;
		}

		// The isSingleMembraneFullRepair case uses one item but repairs as much as four materials
		// would.
		boolean singleMembraneFullRepair = isSingleMembraneFullRepair(left, right);
		int materialsUsed;
		int repairedDurability;
		if (singleMembraneFullRepair) {
			// This path also gives up when the item already sits at or above the cap that follows
			// the repair.
			if (right.func_190916_E() <= 0 || currentRemaining >= repairGate.newEffectiveMax) {
				return MaterialRepairOutcome.NO_CHANGE;
			}
			materialsUsed = 1;
			repairedDurability = RepairMetadataHelper.getMaterialRepairAmount(currentEffectiveMax, 4);
		} else {
			// The number of items used is at most four, at most the stack count, and no more than
			// needed to reach the new cap; for example, 10 items with 2 needed uses 2.
			int materialsNeeded = RepairMetadataHelper.getMaterialsNeededForRepairCap(
					currentEffectiveMax,
					currentRemaining,
					repairGate.newEffectiveMax);
			materialsUsed = Math.min(Math.min(right.func_190916_E(), 4), materialsNeeded);
			if (materialsUsed <= 0) {
				return MaterialRepairOutcome.NO_CHANGE;
			}
			repairedDurability = RepairMetadataHelper.getMaterialRepairAmount(currentEffectiveMax, materialsUsed);
		}
		if (repairedDurability <= 0) {
			return MaterialRepairOutcome.NO_CHANGE;
		}

		// The result is clamped twice, first to the current maximum and then to the decayed one.
		// For example, max 100, remaining 40, repaired 70 and new max 90 give min(110,100)=100 and
		// then 90.
		int repairedRemainingBeforeDecay = Math.min(currentRemaining + repairedDurability, currentEffectiveMax);
		int finalRemainingAfterDecay = Math.min(repairedRemainingBeforeDecay, repairGate.newEffectiveMax);
		// If decay removes the whole gain, the repair is refused so integrity is not lost for
		// nothing.
		if (finalRemainingAfterDecay <= currentRemaining) {
			return MaterialRepairOutcome.NO_CHANGE;
		}

		int resultRepairCount = repairCountBefore + 1;
		int resultDamage = getDamageForRemainingDurability(left, finalRemainingAfterDecay);
		// The cost is the tier base plus materials used plus the wear, condition and enchant taxes
		// from the helper.
		int cost = RepairMetadataHelper.getTierBase(left)
				+ materialsUsed
				+ RepairMetadataHelper.getRepairWearTax(repairCountBefore)
				+ RepairMetadataHelper.getRepairConditionTax(left)
				+ RepairMetadataHelper.getRepairEnchantTax(left);
		return new MaterialRepairOutcome(true, materialsUsed, resultDamage, resultRepairCount, repairGate.newIntegrity, cost);
	}

	/**
	 * The donor's remaining durability plus a bonus is added to the left item. The repair count
	 * comes from getMaxRepairCount and the starting integrity from getMinIntegrity over both
	 * stacks.
	 */
	private static SameItemRepairOutcome applySameItemRepair(ItemStack left, ItemStack right) {
		int currentEffectiveMax = RepairMetadataHelper.getEffectiveMaxDurability(left);
		int leftRemaining = RepairMetadataHelper.getCurrentRemainingDurability(left);
		if (leftRemaining > currentEffectiveMax) {
			return SameItemRepairOutcome.NO_CHANGE;
		}
		if (currentEffectiveMax <= 0 || leftRemaining >= currentEffectiveMax) {
			return SameItemRepairOutcome.NO_CHANGE;
		}

		int rightRemaining = RepairMetadataHelper.getCurrentRemainingDurability(right);
		// The bonus is 5 percent of the left item's effective max, using integer division, with a
		// minimum of 1. For example, 250 gives 12 and 10 gives 0, which is raised to 1.
		int bonus = Math.max(1, (currentEffectiveMax * 5) / 100);
		int repairedDurability = rightRemaining + bonus;
		if (repairedDurability <= 0) {
			return SameItemRepairOutcome.NO_CHANGE;
		}

		int repairCountBefore = RepairMetadataHelper.getMaxRepairCount(left, right);
		int repairedRemainingBeforeDecay = Math.min(leftRemaining + repairedDurability, currentEffectiveMax);
		int integrityLossPercent = RepairMetadataHelper.getSameItemCombineIntegrityLoss(repairCountBefore);
		RepairGateResult repairGate = getRepairGateResult(
				left,
				RepairMetadataHelper.getMinIntegrity(left, right),
				integrityLossPercent,
				leftRemaining);
		if (repairGate.reason != RepairFailureReason.NONE) {
			return SameItemRepairOutcome.NO_CHANGE;
		}
		int finalRemainingAfterDecay = Math.min(repairedRemainingBeforeDecay, repairGate.newEffectiveMax);
		if (finalRemainingAfterDecay <= leftRemaining) {
			return SameItemRepairOutcome.NO_CHANGE;
		}

		int resultRepairCount = repairCountBefore + 1;
		int resultDamage = getDamageForRemainingDurability(left, finalRemainingAfterDecay);
		// A flat 5 takes the place of the material count used in the material-repair cost.
		int cost = RepairMetadataHelper.getTierBase(left)
				+ 5
				+ RepairMetadataHelper.getRepairWearTax(repairCountBefore)
				+ RepairMetadataHelper.getRepairConditionTax(left)
				+ RepairMetadataHelper.getRepairEnchantTax(left);
		return new SameItemRepairOutcome(true, resultDamage, resultRepairCount, repairGate.newIntegrity, cost);
	}

	/**
	 * Merges the donor's enchantments into the result's map and writes the map back only when a
	 * level rose. Only levels that rise above the left item's level add to enchantValue.
	 */
	private static EnchantMergeOutcome applyEnchantments(ItemStack left, ItemStack result, ItemStack right, boolean renameChanged) {
		Map<Enchantment, Integer> leftEnchantments = EnchantmentHelper.func_82781_a(left);
		Map<Enchantment, Integer> resultEnchantments = EnchantmentHelper.func_82781_a(result);
		Map<Enchantment, Integer> donorEnchantments = EnchantmentHelper.func_82781_a(right);
		if (donorEnchantments.isEmpty()) {
			return EnchantMergeOutcome.NO_CHANGE;
		}

		boolean bookDonor = isEnchantedBook(right);
		// A book that isBookEnchantable rejects for the result makes the whole update invalid.
		if (bookDonor && !result.isBookEnchantable(right)) {
			return EnchantMergeOutcome.INVALID;
		}

		boolean anyCompatible = false;
		boolean anyIncompatible = false;
		boolean changed = false;
		int enchantValue = 0;

		for (Map.Entry<Enchantment, Integer> entry : donorEnchantments.entrySet()) {
			Enchantment enchantment = entry.getKey();
			// Null or blocked enchantments count as neither compatible nor incompatible, so a
			// donor with only such entries gives NO_CHANGE.
			if (enchantment == null || MendingDisableHandler.isBlockedEnchantment(enchantment)) {
				continue;
			}

			int currentLevel = resultEnchantments.containsKey(enchantment) ? resultEnchantments.get(enchantment).intValue() : 0;
			int leftLevel = leftEnchantments.containsKey(enchantment) ? leftEnchantments.get(enchantment).intValue() : 0;
			int donorLevel = entry.getValue().intValue();
			// Equal levels merge one level higher, capped at the enchantment maximum.
			int mergedLevel = currentLevel == donorLevel ? donorLevel + 1 : Math.max(donorLevel, currentLevel);
			mergedLevel = Math.min(mergedLevel, enchantment.func_77325_b());

			// Conflicts are checked against the live result map, which includes entries merged
			// earlier in this loop, so the order of the donor map can decide which enchantment
			// wins.
			boolean canApply = currentLevel > 0 || enchantment.func_92089_a(result);
			for (Enchantment existingEnchantment : resultEnchantments.keySet()) {
				if (existingEnchantment == enchantment) {
					continue;
				}
				if (!enchantment.func_191560_c(existingEnchantment)) {
					canApply = false;
				}
			}

			if (!canApply) {
				anyIncompatible = true;
				continue;
			}

			anyCompatible = true;
			if (mergedLevel > currentLevel) {
				resultEnchantments.put(enchantment, mergedLevel);
				changed = true;
				if (mergedLevel > leftLevel) {
					enchantValue += getEnchantmentValue(enchantment, mergedLevel);
				}
			}
		}

		// Mixed donors are allowed: compatible entries apply and incompatible ones are dropped.
		// The merge is invalid only when every considered entry conflicted.
		if (anyIncompatible && !anyCompatible) {
			return EnchantMergeOutcome.INVALID;
		}
		if (!changed) {
			return EnchantMergeOutcome.NO_CHANGE;
		}

		EnchantmentHelper.func_82782_a(resultEnchantments, result);
		int sourceBase = bookDonor ? 1 : 2;
		// For example, a book donor raising a RARE enchantment from the left item's 2 to 3, with
		// enchant work 2 and a rename, costs 1 + 9 + 2 + 1 = 13.
		int cost = sourceBase + enchantValue + RepairMetadataHelper.getEnchantWork(left) + (renameChanged ? 1 : 0);
		return new EnchantMergeOutcome(true, false, cost);
	}

	/**
	 * Reports whether the result's name differs from the left item's. A request equal to the
	 * string of left's func_200301_q() component counts as no change.
	 */
	private static boolean applyRename(ItemStack left, String requestedName, ItemStack result) {
		// A blank name clears an existing custom name; otherwise the requested name is applied.
		if (StringUtils.isBlank(requestedName)) {
			// A blank request on an item without a custom name (func_82837_s false) changes
			// nothing.
			if (!left.func_82837_s()) {
				return false;
			}
			result.func_135074_t();
			return true;
		}

		String currentName = left.func_200301_q().getString();
		if (requestedName.equals(currentName)) {
			return false;
		}

		result.func_200302_a(new StringTextComponent(requestedName));
		return true;
	}

	private static void syncGrindstoneOutput(GrindstoneContainer container) {
		// Slots 0 and 1 are read as inputs and slot 2 as output. Only a tracked output is
		// corrected.
		Slot outputSlot = container.func_75139_a(2);
		ItemStack currentOutput = outputSlot.func_75211_c();
		if (!RepairMetadataHelper.isTrackedItem(currentOutput)) {
			return;
		}

		ItemStack left = container.func_75139_a(0).func_75211_c();
		ItemStack right = container.func_75139_a(1).func_75211_c();
		ItemStack correctedOutput = currentOutput.func_77946_l();
		RepairMetadataHelper.prepareTrackedResult(correctedOutput);
		// Grindstone output keeps the inputs' repair state and resets enchant work to zero.
		if (isSameTrackedItem(left, right)) {
			RepairMetadataHelper.setTracking(
					correctedOutput,
					RepairMetadataHelper.getMaxRepairCount(left, right),
					RepairMetadataHelper.getMinIntegrity(left, right),
					0);
		} else {
			// If only one input is tracked, that input is the source; the left input is preferred
			// when both qualify here.
			ItemStack source = RepairMetadataHelper.isTrackedItem(left) ? left : right;
			if (!RepairMetadataHelper.isTrackedItem(source)) {
				return;
			}
			RepairMetadataHelper.setTracking(
					correctedOutput,
					RepairMetadataHelper.getRepairCount(source),
					RepairMetadataHelper.getIntegrity(source),
					0);
		}
		capDurabilityToIntegrity(correctedOutput);
		// Writing only when something differs stops the slot from being reset and the container
		// from being re-synced on every tick.
		if (!areEquivalent(currentOutput, correctedOutput)) {
			outputSlot.func_75215_d(correctedOutput);
			container.func_75142_b();
		}
	}

	/**
	 * For each of the three inventory lists, each tracked stack is changed in place: it gets
	 * func_82841_c(0), its durability is capped, and it is removed when isBrokenByIntegrity holds.
	 * A copy is taken before the slot is overwritten so the destroy event receives the stack as it
	 * was.
	 */
	private static void normalizeTrackedInventory(PlayerEntity player) {
		for (int i = 0; i < player.field_71071_by.field_70462_a.size(); i++) {
			ItemStack stack = player.field_71071_by.field_70462_a.get(i);
			if (RepairMetadataHelper.isTrackedItem(stack)) {
				stack.func_82841_c(0);
				capDurabilityToIntegrity(stack);
				if (RepairMetadataHelper.isBrokenByIntegrity(stack)) {
					ItemStack brokenStack = stack.func_77946_l();
					player.field_71071_by.field_70462_a.set(i, ItemStack.field_190927_a);
					// Only the entry at index field_70461_c is reported as the main hand.
					// func_213334_d runs before the destroy event.
					if (i == player.field_71071_by.field_70461_c) {
						player.func_213334_d(Hand.MAIN_HAND);
						ForgeEventFactory.onPlayerDestroyItem(player, brokenStack, Hand.MAIN_HAND);
					} else {
						ForgeEventFactory.onPlayerDestroyItem(player, brokenStack, null);
					}
				}
			}
		}
		for (int i = 0; i < player.field_71071_by.field_184439_c.size(); i++) {
			ItemStack stack = player.field_71071_by.field_184439_c.get(i);
			if (RepairMetadataHelper.isTrackedItem(stack)) {
				stack.func_82841_c(0);
				capDurabilityToIntegrity(stack);
				if (RepairMetadataHelper.isBrokenByIntegrity(stack)) {
					ItemStack brokenStack = stack.func_77946_l();
					player.field_71071_by.field_184439_c.set(i, ItemStack.field_190927_a);
					// Entries in the second list are always reported with OFF_HAND.
					player.func_213334_d(Hand.OFF_HAND);
					ForgeEventFactory.onPlayerDestroyItem(player, brokenStack, Hand.OFF_HAND);
				}
			}
		}
		for (int i = 0; i < player.field_71071_by.field_70460_b.size(); i++) {
			ItemStack stack = player.field_71071_by.field_70460_b.get(i);
			if (RepairMetadataHelper.isTrackedItem(stack)) {
				stack.func_82841_c(0);
				capDurabilityToIntegrity(stack);
				if (RepairMetadataHelper.isBrokenByIntegrity(stack)) {
					ItemStack brokenStack = stack.func_77946_l();
					player.field_71071_by.field_70460_b.set(i, ItemStack.field_190927_a);
					// Entries in the third list are reported with no hand.
					ForgeEventFactory.onPlayerDestroyItem(player, brokenStack, null);
				}
			}
		}
		// func_70296_d runs once after all three passes, whether or not anything changed.
		player.field_71071_by.func_70296_d();
	}

	private static boolean canRepairWithMaterial(ItemStack left, ItemStack right) {
		return left.func_77984_f() && left.func_77973_b().func_82789_a(left, right);
	}

	private static boolean isRepairBook(ItemStack stack) {
		return !stack.func_190926_b() && stack.func_77973_b() == RepairBookItem.block;
	}

	private static boolean isSingleMembraneFullRepair(ItemStack left, ItemStack right) {
		return (left.func_77973_b() == Items.field_185160_cR || GliderItem.isGlider(left)) && right.func_77973_b() == Items.field_204840_eX;
	}

	/**
	 * An enchanted book is always a donor. A same tracked item is a donor only when it carries
	 * enchantments.
	 */
	private static boolean isEnchantmentDonor(ItemStack right, boolean sameItemDonor) {
		if (isEnchantedBook(right)) {
			return true;
		}
		return sameItemDonor && !EnchantmentHelper.func_82781_a(right).isEmpty();
	}

	private static boolean isEnchantedBook(ItemStack stack) {
		// An item of this type with an empty enchantment map is not treated as an enchanted book.
		return stack.func_77973_b() == Items.field_151134_bR && !EnchantmentHelper.func_82781_a(stack).isEmpty();
	}

	/**
	 * Only the items are compared; damage and stored metadata are not part of the match.
	 */
	private static boolean isSameTrackedItem(ItemStack left, ItemStack right) {
		return RepairMetadataHelper.isTrackedItem(left)
				&& RepairMetadataHelper.isTrackedItem(right)
				&& left.func_77973_b() == right.func_77973_b();
	}

	/**
	 * Computes floor(baseMax × integrity) and keeps it between 0 and baseMax; for example, base
	 * 251 at integrity 0.5 gives floor(125.5) = 125. A base of 0 or less gives 0.
	 */
	private static int getEffectiveMaxForIntegrity(ItemStack stack, double integrity) {
		int baseMax = RepairMetadataHelper.getBaseMaxDurability(stack);
		if (baseMax <= 0) {
			return 0;
		}
		int effectiveMax = (int) Math.floor(baseMax * RepairMetadataHelper.clampIntegrity(integrity));
		return Math.max(0, Math.min(baseMax, effectiveMax));
	}

	/**
	 * Cancelling the event and clearing the output, cost and material count makes sure no result
	 * appears for this input pair.
	 */
	private static void denyAnvilUpdate(AnvilUpdateEvent event) {
		event.setCanceled(true);
		event.setOutput(ItemStack.field_190927_a);
		event.setCost(0);
		event.setMaterialCost(0);
	}

	/**
	 * The new integrity is the old integrity minus the loss percentage divided by 100. For
	 * example, integrity 0.75 with a 25 percent loss gives 0.5, and a base of 200 then caps
	 * remaining durability at 100. Current remaining durability of 120 is NOT_RUINED_ENOUGH, and a
	 * loss greater than the current integrity is TOO_RUINED.
	 */
	private static RepairGateResult getRepairGateResult(ItemStack stack, double oldIntegrity, int integrityLossPercent, int currentRemaining) {
		double integrityLoss = integrityLossPercent / 100.0D;
		if (integrityLoss > RepairMetadataHelper.clampIntegrity(oldIntegrity)) {
			return new RepairGateResult(RepairFailureReason.TOO_RUINED, RepairMetadataHelper.clampIntegrity(oldIntegrity), getEffectiveMaxForIntegrity(stack, oldIntegrity));
		}

		double newIntegrity = RepairMetadataHelper.clampIntegrity(oldIntegrity - integrityLoss);
		int newEffectiveMax = getEffectiveMaxForIntegrity(stack, newIntegrity);
		if (currentRemaining > newEffectiveMax) {
			return new RepairGateResult(RepairFailureReason.NOT_RUINED_ENOUGH, newIntegrity, newEffectiveMax);
		}
		return new RepairGateResult(RepairFailureReason.NONE, newIntegrity, newEffectiveMax);
	}

	/**
	 * Used by the client label. It picks the same starting integrity, repair count and loss table
	 * as the apply method that would run, and returns NONE when no repair path applies.
	 */
	private static RepairFailureReason getRepairFailureReason(ItemStack left, ItemStack right) {
		if (!RepairMetadataHelper.isTrackedItem(left) || right.func_190926_b()) {
			return RepairFailureReason.NONE;
		}

		boolean sameItemDonor = isSameTrackedItem(left, right);
		boolean materialRepairCandidate = canRepairWithMaterial(left, right) && !sameItemDonor;
		if (!materialRepairCandidate && !sameItemDonor) {
			return RepairFailureReason.NONE;
		}

		int currentRemaining = RepairMetadataHelper.getCurrentRemainingDurability(left);
		int repairCountBefore = sameItemDonor ? RepairMetadataHelper.getMaxRepairCount(left, right) : RepairMetadataHelper.getRepairCount(left);
		double startingIntegrity = sameItemDonor ? RepairMetadataHelper.getMinIntegrity(left, right) : RepairMetadataHelper.getIntegrity(left);
		int integrityLossPercent = sameItemDonor
				? RepairMetadataHelper.getSameItemCombineIntegrityLoss(repairCountBefore)
				: RepairMetadataHelper.getMaterialRepairIntegrityLoss(repairCountBefore);
		return getRepairGateResult(left, startingIntegrity, integrityLossPercent, currentRemaining).reason;
	}

	/**
	 * Untracked stacks are left alone. Tracked stacks get their damage set so remaining durability
	 * lies between 0 and the effective max.
	 */
	private static void capDurabilityToIntegrity(ItemStack stack) {
		if (!RepairMetadataHelper.isTrackedItem(stack)) {
			return;
		}
		int effectiveMax = RepairMetadataHelper.getEffectiveMaxDurability(stack);
		int currentRemaining = RepairMetadataHelper.getCurrentRemainingDurability(stack);
		int correctedRemaining = Math.max(0, Math.min(currentRemaining, effectiveMax));
		stack.func_196085_b(getDamageForRemainingDurability(stack, correctedRemaining));
	}

	/**
	 * Damage is baseMax minus the clamped remaining durability. For example, base 200, effective
	 * max 100 and remaining 60 give damage 140, while remaining 150 is clamped to 100 and gives
	 * 100.
	 */
	private static int getDamageForRemainingDurability(ItemStack stack, int remainingDurability) {
		int baseMax = RepairMetadataHelper.getBaseMaxDurability(stack);
		int effectiveMax = RepairMetadataHelper.getEffectiveMaxDurability(stack);
		if (baseMax <= 0 || effectiveMax <= 0) {
			return 0;
		}
		int clampedRemaining = Math.max(0, Math.min(effectiveMax, remainingDurability));
		return Math.max(0, baseMax - clampedRemaining);
	}

	/**
	 * The empty state, item, count and func_77952_i are checked before the final
	 * ItemStack.func_77970_a comparison.
	 */
	private static boolean areEquivalent(ItemStack current, ItemStack corrected) {
		if (current.func_190926_b() != corrected.func_190926_b()) {
			return false;
		}
		if (current.func_190926_b()) {
			return true;
		}
		if (current.func_77973_b() != corrected.func_77973_b()) {
			return false;
		}
		if (current.func_190916_E() != corrected.func_190916_E()) {
			return false;
		}
		if (current.func_77952_i() != corrected.func_77952_i()) {
			return false;
		}
		return ItemStack.func_77970_a(current, corrected);
	}

	/**
	 * The rarity multiplier is 1, 2 or 3 for COMMON, UNCOMMON and RARE, and 5 for any other
	 * rarity; for example, RARE at level 3 is worth 9.
	 */
	private static int getEnchantmentValue(Enchantment enchantment, int level) {
		int multiplier;
		switch (enchantment.func_77324_c()) {
		case COMMON:
			multiplier = 1;
			break;
		case UNCOMMON:
			multiplier = 2;
			break;
		case RARE:
			multiplier = 3;
			break;
		default:
			multiplier = 5;
		}
		return multiplier * level;
	}

	/**
	 * NONE means both "the gate passed" and "no repair path applies", which is why the client
	 * label skips it.
	 */
	private enum RepairFailureReason {
		NONE,
		NOT_RUINED_ENOUGH,
		TOO_RUINED
	}

	/**
	 * Client-only handlers registered on the Forge bus for the mod id.
	 */
	@Mod.EventBusSubscriber(modid = "asdf1234", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
	public static final class ClientEvents {
		private static final int ANVIL_GUI_WIDTH = 176;
		private static final int ANVIL_GUI_HEIGHT = 166;

		private ClientEvents() {
		}

		@SubscribeEvent
		public static void onDrawScreenPost(GuiScreenEvent.DrawScreenEvent.Post event) {
			if (!(event.getGui() instanceof AnvilScreen)) {
				return;
			}

			Minecraft minecraft = Minecraft.func_71410_x();
			// With no player, or with a container that is not a RepairContainer, nothing is drawn.
			if (minecraft.field_71439_g == null || !(minecraft.field_71439_g.field_71070_bA instanceof RepairContainer)) {
				return;
			}

			RepairContainer container = (RepairContainer) minecraft.field_71439_g.field_71070_bA;
			ItemStack left = container.func_75139_a(0).func_75211_c();
			ItemStack right = container.func_75139_a(1).func_75211_c();
			RepairFailureReason failureReason = getRepairFailureReason(left, right);
			if (failureReason == RepairFailureReason.NONE) {
				return;
			}

			String message = failureReason == RepairFailureReason.TOO_RUINED ? TOO_RUINED_MESSAGE : NOT_RUINED_ENOUGH_MESSAGE;

			int screenWidth = minecraft.func_228018_at_().func_198107_o();
			int screenHeight = minecraft.func_228018_at_().func_198087_p();
			int guiLeft = (screenWidth - ANVIL_GUI_WIDTH) / 2;
			int guiTop = (screenHeight - ANVIL_GUI_HEIGHT) / 2;
			int textWidth = minecraft.field_71466_p.func_78256_a(message);
			// The text is right-aligned 8 pixels inside the GUI edge with 2 pixels of padding. For
			// example, a screen width of 400 gives guiLeft 112, and a text width of 50 gives textX
			// 228.
			int textX = guiLeft + ANVIL_GUI_WIDTH - 8 - textWidth - 2;
			int textY = guiTop + 69;

			// The backdrop runs from 2 pixels left of the text to the inner right margin, covering
			// rows 67 to 79 below guiTop, and is drawn before the text so it sits behind it.
			AbstractGui.fill(textX - 2, guiTop + 67, guiLeft + ANVIL_GUI_WIDTH - 8, guiTop + 79, 0x4F000000);
			minecraft.field_71466_p.func_175063_a(message, textX, textY, 0xFF6060);
		}

		@SubscribeEvent
		public static void onItemTooltip(ItemTooltipEvent event) {
			ItemStack stack = event.getItemStack();
			if (!RepairMetadataHelper.isTrackedItem(stack)) {
				return;
			}

			RepairMetadataHelper.IntegrityBand band = RepairMetadataHelper.getIntegrityBand(RepairMetadataHelper.getIntegrity(stack));
			event.getToolTip().add(new StringTextComponent("Condition: " + band.getDisplayName()).func_211708_a(band.getColor()));
		}
	}

	/**
	 * On TOO_RUINED this carries the clamped old integrity and its cap. The apply methods read
	 * these fields only when the reason is NONE.
	 */
	private static final class RepairGateResult {
		private final RepairFailureReason reason;
		private final double newIntegrity;
		private final int newEffectiveMax;

		private RepairGateResult(RepairFailureReason reason, double newIntegrity, int newEffectiveMax) {
			this.reason = reason;
			this.newIntegrity = newIntegrity;
			this.newEffectiveMax = newEffectiveMax;
		}
	}

	private static final class MaterialRepairOutcome {
		/**
		 * This shared NO_CHANGE instance is returned for every rejection. onAnvilUpdate reads the
		 * other fields only when changed is true.
		 */
		private static final MaterialRepairOutcome NO_CHANGE = new MaterialRepairOutcome(false, 0, 0, 0, 0.0D, 0);

		private final boolean changed;
		/**
		 * The number of right-hand items the anvil should consume.
		 */
		private final int materialCost;
		private final int resultDamage;
		private final int resultRepairCount;
		private final double resultIntegrity;
		private final int cost;

		private MaterialRepairOutcome(boolean changed, int materialCost, int resultDamage, int resultRepairCount, double resultIntegrity, int cost) {
			this.changed = changed;
			this.materialCost = materialCost;
			this.resultDamage = resultDamage;
			this.resultRepairCount = resultRepairCount;
			this.resultIntegrity = resultIntegrity;
			this.cost = cost;
		}
	}

	private static final class RepairBookOutcome {
		/**
		 * Unchanged book outcome; the caller ignores its integrity and cost.
		 */
		private static final RepairBookOutcome NO_CHANGE = new RepairBookOutcome(false, 0.0D, 0);

		private final boolean changed;
		private final double resultIntegrity;
		private final int cost;

		private RepairBookOutcome(boolean changed, double resultIntegrity, int cost) {
			this.changed = changed;
			this.resultIntegrity = resultIntegrity;
			this.cost = cost;
		}
	}

	private static final class SameItemRepairOutcome {
		/**
		 * Unchanged same-item outcome; its zero fields are never applied.
		 */
		private static final SameItemRepairOutcome NO_CHANGE = new SameItemRepairOutcome(false, 0, 0, 0.0D, 0);

		private final boolean changed;
		private final int resultDamage;
		private final int resultRepairCount;
		private final double resultIntegrity;
		private final int cost;

		private SameItemRepairOutcome(boolean changed, int resultDamage, int resultRepairCount, double resultIntegrity, int cost) {
			this.changed = changed;
			this.resultDamage = resultDamage;
			this.resultRepairCount = resultRepairCount;
			this.resultIntegrity = resultIntegrity;
			this.cost = cost;
		}
	}

	private static final class EnchantMergeOutcome {
		private static final EnchantMergeOutcome NO_CHANGE = new EnchantMergeOutcome(false, false, 0);
		/**
		 * Differs from NO_CHANGE only in invalid. The caller checks invalid first and denies the
		 * whole update.
		 */
		private static final EnchantMergeOutcome INVALID = new EnchantMergeOutcome(false, true, 0);

		private final boolean changed;
		private final boolean invalid;
		private final int cost;

		private EnchantMergeOutcome(boolean changed, boolean invalid, int cost) {
			this.changed = changed;
			this.invalid = invalid;
			this.cost = cost;
		}
	}
}
