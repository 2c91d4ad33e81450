/*
 * Fills the chests of one placed ancient-city template with randomized loot. configurePlacedChests
 * walks the template's blocks and maps each chest block through the placement's rotation and
 * origin to a world position. It then fills the chest entity found there from a Random seeded by
 * the world, the placement and that position, so the same placement always yields the same loot.
 * Each chest gets three to five tier rolls, plus a possible extra item in chests flagged by marker
 * blocks. Per-chest caps are kept by counting what the chest already holds, while one
 * PlacementLootState shared by all chests of a call limits two jackpot items to one copy per
 * placement.
 */
package beta.worldgen;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import net.mcreator.asdf1234.item.DoubleJumpBootsItem;
import net.mcreator.asdf1234.item.RepairBookItem;
import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentData;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.item.EnchantedBookItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.potion.PotionUtils;
import net.minecraft.potion.Potions;
import net.minecraft.tileentity.ChestTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;

final class AncientCityLootGenerator {
    /**
     * Tier weights out of 100. They sum to 100, so chooseAncientCityLoot's cumulative thresholds
     * split a nextInt(100) roll into 0-39, 40-74, 75-94 and 95-99.
     */
    private static final int COMMON_CHANCE = 40;
    private static final int UNCOMMON_CHANCE = 35;
    private static final int RARE_CHANCE = 20;
    private static final int JACKPOT_CHANCE = 5;

    /**
     * Percent chance of the extra item in marker-flagged chests. Templates whose name starts with
     * ancient_city_02_ use the value below instead.
     */
    private static final int SPECIAL_TOTEM_CHANCE_PERCENT = 5;
    private static final int ANCIENT_CITY_02_SPECIAL_TOTEM_CHANCE_PERCENT = 10;
    /**
     * A chest gets MIN_CHEST_ROLLS plus 0 to MAX_EXTRA_CHEST_ROLLS rolls, so three to five.
     */
    private static final int MIN_CHEST_ROLLS = 3;
    private static final int MAX_EXTRA_CHEST_ROLLS = 2;
    /**
     * Per-chest caps are checked against the chest's current contents before each stack is
     * created, so a capped roll yields a smaller or empty stack.
     */
    private static final int MAX_DIAMONDS_PER_CHEST = 4;
    private static final int MAX_REPAIR_BOOKS_PER_CHEST = 2;
    private static final int MAX_ENDER_PEARLS_PER_CHEST = 2;
    private static final int MAX_GOLDEN_APPLES_PER_CHEST = 1;
    private static final int MAX_ENCHANTED_GOLDEN_APPLES_PER_CHEST = 1;
    private static final int MAX_XP_BOTTLES_PER_CHEST = 24;

    /**
     * Boolean tag keys written by tagLoot and read by chestHasTaggedItem. They limit each chest to
     * one tagged jackpot tool and one tagged jackpot book.
     */
    private static final String JACKPOT_BOOK_TAG = "AsdfAncientCityJackpotBook";
    private static final String JACKPOT_TOOL_TAG = "AsdfAncientCityJackpotTool";

    /**
     * Shared by every chest filled in one configurePlacedChests call. Each flag is set only after
     * its item is actually placed, and once set the jackpot tier stops offering that item for the
     * rest of the placement.
     */
    private static final class PlacementLootState {
        private boolean doubleJumpBootsPlaced;
        private boolean enchantedGoldenApplePlaced;
    }

    private AncientCityLootGenerator() {
    }

    static void configurePlacedChests(IWorld world, AncientCityPlacement placement) {
        // Returns without effect when either argument is null.
        if (world == null || placement == null) {
            return;
        }

        StructureNbtTemplate template = placement.getTemplate();
        // Long keys of chest positions already handled, so a position reached twice is filled only
        // once.
        Set<Long> processedChests = new HashSet<>();
        Set<Long> specialChestPositions = collectSpecialChestPositions(template, placement);
        int specialTotemChancePercent = determineSpecialTotemChancePercent(placement);
        // Computed once per placement. Each chest mixes its own position key into this seed below.
        long baseSeed = createLootSeed(world, placement);

        PlacementLootState lootState = new PlacementLootState();

        for (StructureNbtTemplate.TemplateBlock templateBlock : template.getBlocks()) {
            Block block = templateBlock.state.func_177230_c();
            // Only these two block types are treated as chests; every other template block is
            // skipped.
            if (block != Blocks.field_150486_ae && block != Blocks.field_150447_bR) {
                continue;
            }

            // Template x and z are rotated by the placement's rotation and then offset by the
            // origin, while y is only offset.
            int[] rotated = template.rotateXZ(templateBlock.x, templateBlock.z, placement.rotation);
            BlockPos chestPos = new BlockPos(
                    placement.originX + rotated[0],
                    placement.originY + templateBlock.y,
                    placement.originZ + rotated[1]);
            if (!processedChests.add(chestPos.func_218275_a())) {
                continue;
            }

            // Positions whose block entity is missing or is not a chest entity are skipped.
            TileEntity tileEntity = world.func_175625_s(chestPos);
            if (!(tileEntity instanceof ChestTileEntity)) {
                continue;
            }

            ChestTileEntity chest = (ChestTileEntity) tileEntity;
            // XOR with the position key gives each chest its own reproducible sequence, so two
            // chests of one placement differ only by their keys.
            Random chestRandom = new Random(baseSeed ^ chestPos.func_218275_a());
            // These calls prepare the chest before any loot is written. The per-chest caps below
            // count whatever the chest holds after them.
            chest.func_189404_a(null, 0L);
            chest.func_174888_l();
            if (fillAncientCityChest(
                    chest,
                    chestRandom,
                    specialChestPositions.contains(chestPos.func_218275_a()),
                    specialTotemChancePercent,
                    lootState)) {
                // Runs only when at least one stack was written into this chest.
                chest.func_70296_d();
            }
        }
    }

    private static int determineSpecialTotemChancePercent(AncientCityPlacement placement) {
        // A null placement or template name falls through to the default percentage.
        if (placement != null
                && placement.templateName != null
                && placement.templateName.startsWith("ancient_city_02_")) {
            return ANCIENT_CITY_02_SPECIAL_TOTEM_CHANCE_PERCENT;
        }

        return SPECIAL_TOTEM_CHANCE_PERCENT;
    }

    /**
     * Each marker block is mapped through the same rotation and origin as the chests. The key
     * stored is the neighbouring position from func_177977_b, so a chest found there is treated as
     * special.
     */
    private static Set<Long> collectSpecialChestPositions(StructureNbtTemplate template, AncientCityPlacement placement) {
        Set<Long> specialChests = new HashSet<>();

        for (StructureNbtTemplate.TemplateBlock templateBlock : template.getBlocks()) {
            if (templateBlock.state.func_177230_c() != Blocks.field_196561_aQ) {
                continue;
            }

            int[] rotated = template.rotateXZ(templateBlock.x, templateBlock.z, placement.rotation);
            BlockPos markerPos = new BlockPos(
                    placement.originX + rotated[0],
                    placement.originY + templateBlock.y,
                    placement.originZ + rotated[1]);
            specialChests.add(markerPos.func_177977_b().func_218275_a());
        }

        return specialChests;
    }

    /**
     * Mixes the world value, anchor chunk, origin height, template name hash and rotation ordinal,
     * each with its own multiplier. templateName must be non-null here because its hashCode is
     * taken. Changing the anchor or the rotation changes the seed.
     */
    private static long createLootSeed(IWorld world, AncientCityPlacement placement) {
        long seed = world.func_72905_C();
        seed ^= (long) placement.anchorChunkX * 341873128712L;
        seed ^= (long) placement.anchorChunkZ * 132897987541L;
        seed ^= (long) placement.originY * 42317861L;
        seed ^= (long) placement.templateName.hashCode() * 9717613L;
        seed ^= (long) placement.rotation.ordinal() * 198491317L;
        return seed;
    }

    /**
     * Returns whether any stack was written, which decides whether the caller runs its follow-up
     * call on the chest.
     */
    private static boolean fillAncientCityChest(ChestTileEntity chest, Random random, boolean specialTotemChest,
            int specialTotemChancePercent, PlacementLootState lootState) {
        boolean wroteAny = false;
        // nextInt(3) adds 0 to 2, giving 3, 4 or 5 rolls.
        int rolls = MIN_CHEST_ROLLS + random.nextInt(MAX_EXTRA_CHEST_ROLLS + 1);

        for (int i = 0; i < rolls; i++) {
            ItemStack stack = chooseAncientCityLoot(random, chest, lootState);
            // A tier returns an empty stack when all its options are capped. That roll is lost,
            // not retried.
            if (stack.func_190926_b()) {
                continue;
            }

            // In a full chest the placement fails, so the roll is dropped and no flag is set.
            if (placeInRandomEmptySlot(chest, stack, random)) {
                wroteAny = true;
                // Flags are set at once, so a later roll in this same chest already sees them.
                if (stack.func_77973_b() == DoubleJumpBootsItem.block) {
                    lootState.doubleJumpBootsPlaced = true;
                }
                if (stack.func_77973_b() == Items.field_196100_at) {
                    lootState.enchantedGoldenApplePlaced = true;
                }
            }
        }

        // The extra roll runs after the regular rolls and continues the same random sequence. The
        // item is written only in a marked chest whose percentage roll succeeds; for example, a
        // roll of 7 passes at 10 but fails at 5.
        if (specialTotemChest && random.nextInt(100) < specialTotemChancePercent) {
            wroteAny |= placeInRandomEmptySlot(chest, new ItemStack(Items.field_190929_cY, 1), random);
        }

        return wroteAny;
    }

    private static ItemStack chooseAncientCityLoot(Random random, ChestTileEntity chest, PlacementLootState lootState) {
        // Example: a roll of 80 is not below 40 or 75 but is below 95, so the rare tier is chosen.
        int roll = random.nextInt(100);
        if (roll < COMMON_CHANCE) {
            return chooseCommonLoot(random, chest);
        }
        if (roll < COMMON_CHANCE + UNCOMMON_CHANCE) {
            return chooseUncommonLoot(random, chest);
        }
        if (roll < COMMON_CHANCE + UNCOMMON_CHANCE + RARE_CHANCE) {
            return chooseRareLoot(random, chest);
        }
        return chooseJackpotLoot(random, chest, lootState);
    }

    private static ItemStack chooseCommonLoot(Random random, ChestTileEntity chest) {
        // Up to ten draws are made. Only the capped option can fail, so a further attempt follows
        // only a draw that hit an exhausted cap.
        for (int attempt = 0; attempt < 10; attempt++) {
            switch (random.nextInt(10)) {
                case 0:
                    return new ItemStack(Items.field_151042_j, 8 + random.nextInt(5));
                case 1:
                    return new ItemStack(Items.field_151043_k, 6 + random.nextInt(3));
                case 2:
                    return new ItemStack(Items.field_151166_bC, 3 + random.nextInt(4));
                case 3:
                    // Asks for 3 or 4 and is cut to what remains of the cap of four. For example,
                    // with 2 already in the chest at most 2 are returned.
                    ItemStack diamonds = createCappedStack(chest, Items.field_151045_i, MAX_DIAMONDS_PER_CHEST, 3 + random.nextInt(2));
                    if (!diamonds.func_190926_b()) {
                        return diamonds;
                    }
                    break;
                case 4:
                    return random.nextBoolean()
                            ? new ItemStack(Items.field_151114_aO, 5 + random.nextInt(4))
                            : new ItemStack(Items.field_151128_bU, 5 + random.nextInt(4));
                case 5:
                    switch (random.nextInt(3)) {
                        case 0:
                            return new ItemStack(Items.field_151083_be, 2);
                        case 1:
                            return new ItemStack(Items.field_151157_am, 2);
                        default:
                            return new ItemStack(Items.field_151009_A, 1);
                    }
                case 6:
                    return createModeratePotion(random);
                case 7:
                    return new ItemStack(Items.field_196128_bn, 6 + random.nextInt(3));
                case 8:
                    return new ItemStack(Items.field_151137_ax, 16);
                default:
                    return random.nextBoolean()
                            ? new ItemStack(Items.field_151128_bU, 4 + random.nextInt(3))
                            : new ItemStack(Items.field_151114_aO, 4 + random.nextInt(3));
            }
        }

        // Reached only when all ten draws hit the exhausted capped option.
        return new ItemStack(Items.field_151137_ax, 16);
    }

    private static ItemStack chooseUncommonLoot(Random random, ChestTileEntity chest) {
        // Each option is skipped when its cap or the one-book rule blocks it. Up to eight draws
        // are tried before the fallback.
        for (int attempt = 0; attempt < 8; attempt++) {
            switch (random.nextInt(5)) {
                case 0:
                    if (!chestContainsEnchantedBook(chest)) {
                        return createLevelTwoEnchantedBook(random);
                    }
                    break;
                case 1:
                    ItemStack xp = createCappedStack(chest, Items.field_151062_by, MAX_XP_BOTTLES_PER_CHEST, 8);
                    if (!xp.func_190926_b()) {
                        return xp;
                    }
                    break;
                case 2:
                    // Counts the items of this type already present. With two present this case is
                    // skipped.
                    int remainingRepairBooks = Math.max(0, MAX_REPAIR_BOOKS_PER_CHEST - countItemInChest(chest, RepairBookItem.block));
                    if (remainingRepairBooks > 0) {
                        return new ItemStack(RepairBookItem.block, 1);
                    }
                    break;
                case 3:
                    ItemStack pearls = createCappedStack(chest, Items.field_151079_bi, MAX_ENDER_PEARLS_PER_CHEST, 2);
                    if (!pearls.func_190926_b()) {
                        return pearls;
                    }
                    break;
                default:
                    ItemStack goldenApple = createCappedStack(chest, Items.field_151153_ao, MAX_GOLDEN_APPLES_PER_CHEST, 1);
                    if (!goldenApple.func_190926_b()) {
                        return goldenApple;
                    }
                    break;
            }
        }

        // Fallback: a book if the chest has none yet, otherwise an empty stack that the caller
        // drops.
        return chestContainsEnchantedBook(chest) ? ItemStack.field_190927_a : createLevelTwoEnchantedBook(random);
    }

    private static ItemStack chooseRareLoot(Random random, ChestTileEntity chest) {
        for (int attempt = 0; attempt < 6; attempt++) {
            switch (random.nextInt(3)) {
                case 0:
                    int remainingRepairBooks = Math.max(0, MAX_REPAIR_BOOKS_PER_CHEST - countItemInChest(chest, RepairBookItem.block));
                    if (remainingRepairBooks > 0) {
                        // Grants the rest of the cap at once. With one already present the stack
                        // holds one; with none it holds two.
                        return new ItemStack(RepairBookItem.block, Math.min(MAX_REPAIR_BOOKS_PER_CHEST, remainingRepairBooks));
                    }
                    break;
                case 1:
                    if (!chestContainsEnchantedBook(chest)) {
                        return createStrongEnchantedBook(random);
                    }
                    break;
                default:
                    // Asks for sixteen bottles, capped at 24 minus the current count. For example,
                    // 20 present gives 4.
                    ItemStack xp = createCappedStack(chest, Items.field_151062_by, MAX_XP_BOTTLES_PER_CHEST, 16);
                    if (!xp.func_190926_b()) {
                        return xp;
                    }
                    break;
            }
        }

        return chestContainsEnchantedBook(chest) ? ItemStack.field_190927_a : createStrongEnchantedBook(random);
    }

    private static ItemStack chooseJackpotLoot(Random random, ChestTileEntity chest, PlacementLootState lootState) {
        // Six draws among four jackpot options, each blocked once used. The first option is
        // limited per placement, the tool and book per chest by their tags, and the last option
        // both per placement and by its per-chest cap.
        for (int attempt = 0; attempt < 6; attempt++) {
            switch (random.nextInt(4)) {
                case 0:
                    if (!lootState.doubleJumpBootsPlaced) {
                        return new ItemStack(DoubleJumpBootsItem.block, 1);
                    }
                    break;
                case 1:
                    if (!chestHasTaggedItem(chest, JACKPOT_TOOL_TAG)) {
                        return tagLoot(createJackpotTool(random), JACKPOT_TOOL_TAG);
                    }
                    break;
                case 2:
                    // A jackpot book is also withheld when any item of the checked book type is
                    // present, keeping one book per chest.
                    if (!chestHasTaggedItem(chest, JACKPOT_BOOK_TAG) && !chestContainsEnchantedBook(chest)) {
                        return tagLoot(createJackpotBook(random), JACKPOT_BOOK_TAG);
                    }
                    break;
                default:
                    ItemStack apple = lootState.enchantedGoldenApplePlaced
                            ? ItemStack.field_190927_a
                            : createCappedStack(chest, Items.field_196100_at, MAX_ENCHANTED_GOLDEN_APPLES_PER_CHEST, 1);
                    if (!apple.func_190926_b()) {
                        return apple;
                    }
                    break;
            }
        }

        // After six failed draws the options are tried in fixed order. An empty result means every
        // jackpot option is used up.
        if (!lootState.doubleJumpBootsPlaced) {
            return new ItemStack(DoubleJumpBootsItem.block, 1);
        }
        if (!chestHasTaggedItem(chest, JACKPOT_TOOL_TAG)) {
            return tagLoot(createJackpotTool(random), JACKPOT_TOOL_TAG);
        }
        if (!chestHasTaggedItem(chest, JACKPOT_BOOK_TAG) && !chestContainsEnchantedBook(chest)) {
            return tagLoot(createJackpotBook(random), JACKPOT_BOOK_TAG);
        }

        ItemStack apple = lootState.enchantedGoldenApplePlaced
                ? ItemStack.field_190927_a
                : createCappedStack(chest, Items.field_196100_at, MAX_ENCHANTED_GOLDEN_APPLES_PER_CHEST, 1);
        // Yields empty when the item was already placed in this placement or the chest's cap is
        // reached.
        return apple.func_190926_b() ? ItemStack.field_190927_a : apple;
    }

    /**
     * Picks one of five potion types uniformly and applies it to a fresh potion stack.
     */
    private static ItemStack createModeratePotion(Random random) {
        switch (random.nextInt(5)) {
            case 0:
                return PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn), Potions.field_185250_v);
            case 1:
                return PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn), Potions.field_185243_o);
            case 2:
                return PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn), Potions.field_185223_F);
            case 3:
                return PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn), Potions.field_185241_m);
            default:
                return PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn), Potions.field_185234_f);
        }
    }

    private static ItemStack createLevelTwoEnchantedBook(Random random) {
        Enchantment enchantment = chooseLevelTwoEnchantment(random);
        // Level is the enchantment's maximum minus one, limited to 2. For example, a maximum of 4
        // gives 2, a maximum of 2 gives 1, and a maximum of 1 gives 1.
        return EnchantedBookItem.func_92111_a(new EnchantmentData(enchantment, Math.min(2, chooseSubMaxBookLevel(enchantment))));
    }

    private static ItemStack createStrongEnchantedBook(Random random) {
        Enchantment enchantment = chooseStrongBookEnchantment(random);
        // Uses one below the maximum level with no further limit; for example, a maximum of 5
        // gives 4.
        int level = chooseSubMaxBookLevel(enchantment);
        return EnchantedBookItem.func_92111_a(new EnchantmentData(enchantment, level));
    }

    private static ItemStack createJackpotBook(Random random) {
        Enchantment enchantment = chooseJackpotBookEnchantment(random);
        // Same sub-maximum level rule as the strong book, applied to its own six-entry pool.
        return EnchantedBookItem.func_92111_a(new EnchantmentData(enchantment, chooseSubMaxBookLevel(enchantment)));
    }

    private static Enchantment chooseLevelTwoEnchantment(Random random) {
        // Uniform over six enchantments. The strong pool below holds the same six plus a seventh.
        switch (random.nextInt(6)) {
            case 0:
                return Enchantments.field_185307_s;
            case 1:
                return Enchantments.field_185305_q;
            case 2:
                return Enchantments.field_180310_c;
            case 3:
                return Enchantments.field_185302_k;
            case 4:
                return Enchantments.field_185309_u;
            default:
                return Enchantments.field_185308_t;
        }
    }

    private static Enchantment chooseStrongBookEnchantment(Random random) {
        switch (random.nextInt(7)) {
            case 0:
                return Enchantments.field_185307_s;
            case 1:
                return Enchantments.field_185305_q;
            case 2:
                return Enchantments.field_180310_c;
            case 3:
                return Enchantments.field_185302_k;
            case 4:
                return Enchantments.field_185309_u;
            case 5:
                return Enchantments.field_185308_t;
            default:
                return Enchantments.field_185304_p;
        }
    }

    private static Enchantment chooseJackpotBookEnchantment(Random random) {
        // Holds the strong pool without its first entry, each chosen uniformly.
        switch (random.nextInt(6)) {
            case 0:
                return Enchantments.field_185305_q;
            case 1:
                return Enchantments.field_185302_k;
            case 2:
                return Enchantments.field_180310_c;
            case 3:
                return Enchantments.field_185309_u;
            case 4:
                return Enchantments.field_185308_t;
            default:
                return Enchantments.field_185304_p;
        }
    }

    /**
     * Returns the maximum level minus one, but never less than 1. Null, or a maximum of 0 or 1,
     * gives 1.
     */
    private static int chooseSubMaxBookLevel(Enchantment enchantment) {
        if (enchantment == null) {
            return 1;
        }

        int maxLevel = Math.max(1, enchantment.func_77325_b());
        if (maxLevel <= 1) {
            return 1;
        }

        return maxLevel - 1;
    }

    private static ItemStack createJackpotTool(Random random) {
        // True about 70% of the time, which selects the first item of each pair below.
        boolean useDiamond = random.nextDouble() < 0.7D;

        ItemStack stack;
        // Four tool pairs are chosen uniformly. One pair gets a different enchantment from the
        // other three, each at one below its maximum level.
        switch (random.nextInt(4)) {
            case 0:
                stack = new ItemStack(useDiamond ? Items.field_151046_w : Items.field_151035_b, 1);
                stack.func_77966_a(Enchantments.field_185305_q, chooseSubMaxLevel(Enchantments.field_185305_q));
                return stack;
            case 1:
                stack = new ItemStack(useDiamond ? Items.field_151048_u : Items.field_151040_l, 1);
                stack.func_77966_a(Enchantments.field_185302_k, chooseSubMaxLevel(Enchantments.field_185302_k));
                return stack;
            case 2:
                stack = new ItemStack(useDiamond ? Items.field_151056_x : Items.field_151036_c, 1);
                stack.func_77966_a(Enchantments.field_185305_q, chooseSubMaxLevel(Enchantments.field_185305_q));
                return stack;
            default:
                stack = new ItemStack(useDiamond ? Items.field_151047_v : Items.field_151037_a, 1);
                stack.func_77966_a(Enchantments.field_185305_q, chooseSubMaxLevel(Enchantments.field_185305_q));
                return stack;
        }
    }

    /**
     * Gives the same result as chooseSubMaxBookLevel for non-negative maximums. For example, a
     * maximum of 3 gives 2 and a maximum of 1 gives 1.
     */
    private static int chooseSubMaxLevel(Enchantment enchantment) {
        if (enchantment == null) {
            return 1;
        }

        return Math.max(1, enchantment.func_77325_b() - 1);
    }

    /**
     * Returns the empty stack when the chest already holds cap or more. Otherwise it returns the
     * smaller of the remaining room and desiredCount.
     */
    private static ItemStack createCappedStack(ChestTileEntity chest, Item item, int cap, int desiredCount) {
        int remaining = Math.max(0, cap - countItemInChest(chest, item));
        if (remaining <= 0) {
            return ItemStack.field_190927_a;
        }

        return new ItemStack(item, Math.min(remaining, desiredCount));
    }

    /**
     * Scans all slots from a random start, wrapping around, and writes into the first empty one.
     * For example, size 27 and start 25 checks 25, 26, 0, 1 and so on. Returns false for empty
     * input or a full chest.
     */
    private static boolean placeInRandomEmptySlot(ChestTileEntity chest, ItemStack stack, Random random) {
        if (stack == null || stack.func_190926_b()) {
            return false;
        }

        int size = chest.func_70302_i_();
        if (size <= 0) {
            return false;
        }

        int startSlot = random.nextInt(size);
        for (int offset = 0; offset < size; offset++) {
            int slot = (startSlot + offset) % size;
            if (!chest.func_70301_a(slot).func_190926_b()) {
                continue;
            }

            chest.func_70299_a(slot, stack);
            return true;
        }

        return false;
    }

    /**
     * Null or empty stacks and blank names are returned unchanged. Otherwise the named flag is set
     * to true in the stack's tag data.
     */
    private static ItemStack tagLoot(ItemStack stack, String tagName) {
        if (stack == null || stack.func_190926_b() || tagName == null || tagName.isEmpty()) {
            return stack;
        }

        stack.func_196082_o().func_74757_a(tagName, true);
        return stack;
    }

    /**
     * A stack counts only if it has tag data and the named flag reads true there. A null chest or
     * a blank name gives false.
     */
    private static boolean chestHasTaggedItem(ChestTileEntity chest, String tagName) {
        if (chest == null || tagName == null || tagName.isEmpty()) {
            return false;
        }

        for (int slot = 0; slot < chest.func_70302_i_(); slot++) {
            ItemStack stack = chest.func_70301_a(slot);
            if (stack.func_190926_b() || !stack.func_77942_o() || !stack.func_77978_p().func_74767_n(tagName)) {
                continue;
            }

            return true;
        }

        return false;
    }

    /**
     * True when any slot holds the item type that the tiers treat as a book. A null chest gives
     * false.
     */
    private static boolean chestContainsEnchantedBook(ChestTileEntity chest) {
        if (chest == null) {
            return false;
        }

        for (int slot = 0; slot < chest.func_70302_i_(); slot++) {
            ItemStack stack = chest.func_70301_a(slot);
            if (!stack.func_190926_b() && stack.func_77973_b() == Items.field_151134_bR) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sums the stack counts of the item over every slot, so several partial stacks add up. Null
     * arguments give 0.
     */
    private static int countItemInChest(ChestTileEntity chest, Item item) {
        if (chest == null || item == null) {
            return 0;
        }

        int total = 0;
        for (int slot = 0; slot < chest.func_70302_i_(); slot++) {
            ItemStack stack = chest.func_70301_a(slot);
            if (stack.func_190926_b() || stack.func_77973_b() != item) {
                continue;
            }

            total += stack.func_190916_E();
        }

        return total;
    }
}
