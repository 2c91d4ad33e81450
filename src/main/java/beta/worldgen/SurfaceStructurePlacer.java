/*
 * Places a rotated block template at a site during world generation, either across the whole
 * footprint or limited to one 16x16 chunk column. A placement first records which surface columns
 * and exposed template tops carry Blocks.field_150433_aE. It then clears trees and plants, empties
 * the template's open cells in collision columns, fills gaps under foundation columns, writes the
 * template blocks and fills chests. Last, it puts the recorded field_150433_aE back. Chest
 * contents come from a Random seeded by world seed, site, template name and chest position, so the
 * same inputs give the same items. Templates named abandoned_village_* are filled instead through
 * populateAbandonedVillagePlanChests, which shares one pearl counter across a whole plan.
 */
package beta.worldgen;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.enchantment.EnchantmentData;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.item.EnchantedBookItem;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.tileentity.ChestTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;
import net.minecraft.world.gen.WorldGenRegion;

public class SurfaceStructurePlacer {
    /**
     * Delegates the whole-site access check to SiteFinder. placeInternal calls it only for full
     * placements in a WorldGenRegion, never in chunk-only mode.
     */
    public static boolean canPlace(WorldGenRegion region, StructureSiteCandidate site, SurfaceStructureConfig config) {
        return SiteFinder.canAccessPlacementArea(region, site, config);
    }

    /**
     * Places the full footprint with chunkOnly false. Both branches reach the same placeInternal,
     * and the access check inside runs only when world is a WorldGenRegion, so other IWorld types
     * are written without it.
     */
    public static boolean place(IWorld world, StructureSiteCandidate site, SurfaceStructureConfig config) {
        if (!(world instanceof WorldGenRegion)) {
            return placeInternal(world, site, config, false, 0, 0);
        }

        return placeInternal((WorldGenRegion) world, site, config, false, 0, 0);
    }

    /**
     * Limits placement to the chunk whose coordinates the region reports through func_201679_a and
     * func_201680_b.
     */
    public static boolean placeInMainChunk(WorldGenRegion region, StructureSiteCandidate site, SurfaceStructureConfig config) {
        return placeInChunk(region, site, config, region.func_201679_a(), region.func_201680_b());
    }

    /**
     * Chunk-limited placement returns false without writing when the structure's affected bounds
     * miss the chunk. Otherwise it touches only columns whose x and z fall inside that chunk.
     */
    public static boolean placeInChunk(IWorld world, StructureSiteCandidate site, SurfaceStructureConfig config, int chunkX, int chunkZ) {
        return placeInternal(world, site, config, true, chunkX, chunkZ);
    }

    /**
     * Runs the placement steps in a fixed order and returns true if any counted step wrote. The
     * tree clearing result is not part of that value.
     */
    private static boolean placeInternal(IWorld world, StructureSiteCandidate site, SurfaceStructureConfig config, boolean chunkOnly, int targetChunkX, int targetChunkZ) {
        if (chunkOnly) {
            if (!intersectsAffectedChunk(site, config, targetChunkX, targetChunkZ)) {
                return false;
            }
        } else if (world instanceof WorldGenRegion && !canPlace((WorldGenRegion) world, site, config)) {
            return false;
        }

        // The template is loaded on every call. dims gives the footprint after rotation and bounds
        // the area loops below.
        StructureNbtTemplate template = StructureNbtTemplate.load(config.templateName);

        StructureNbtTemplate.RotatedDimensions dims = template.getRotatedDimensions(site.rotation);
        boolean wroteAny = false;
        // Remember snow cover before the terrain is modified so it can be put back afterwards
        Set<Long> snowySurfaceColumns = collectSnowySurfaceColumns(world, site.x - 1, site.z - 1, site.x + dims.width, site.z + dims.depth, chunkOnly, targetChunkX, targetChunkZ);
        // The scan box runs from site.x-1 to site.x+dims.width inclusive, one column of margin on
        // each side, so a footprint of width 5 scans 7 columns. If any column there was covered,
        // every exposed template field_196658_i block is marked; otherwise only those with cover
        // in their own column are.
        Set<Long> snowyGrassTops = collectSnowyGrassTops(world, template, site, !snowySurfaceColumns.isEmpty(), chunkOnly, targetChunkX, targetChunkZ);

        // Tree clearing runs only when enabled with a positive radius, and its writes do not feed
        // wroteAny.
        if (config.wholeTreeClearing && config.clearRadius > 0) {
            if (chunkOnly) {
                WholeTreeClearer.clearTreesForStructureInChunk(world, template, site, config, targetChunkX, targetChunkZ);
            } else {
                WholeTreeClearer.clearTreesForStructure(world, template, site, config);
            }
        }

        // Uses the same margin box and caps the scan four blocks above the template height. This
        // must follow the two collections above, because field_150433_aE is among the blocks
        // clearPlants removes.
        wroteAny |= clearPlants(world, site.x - 1, site.z - 1, site.x + dims.width, site.z + dims.depth, site.y + template.getSizeY() + 4, chunkOnly, targetChunkX, targetChunkZ);
        // Collision columns have their open template cells emptied in the world, then foundation
        // columns are filled from the terrain up to their base, before the template blocks go on
        // top.
        wroteAny |= clearTemplateAirVolume(world, template, site, dims.width, dims.depth, config.foundationDepth, chunkOnly, targetChunkX, targetChunkZ);
        wroteAny |= applyMinimalSupport(world, template, site, config, dims.width, dims.depth, chunkOnly, targetChunkX, targetChunkZ);

        for (StructureNbtTemplate.TemplateBlock templateBlock : template.getBlocks()) {
            // Template cells whose state passes func_196958_f are not written, so the existing
            // world block stays unless clearTemplateAirVolume removed it.
            if (templateBlock.state.func_196958_f()) {
                continue;
            }

            // Only X and Z are rotated; Y is the template's own height added to site.y.
            int[] rot = template.rotateXZ(templateBlock.x, templateBlock.z, site.rotation);
            int worldX = site.x + rot[0];
            int worldY = site.y + templateBlock.y;
            int worldZ = site.z + rot[1];

            if (chunkOnly && !isInChunk(worldX, worldZ, targetChunkX, targetChunkZ)) {
                continue;
            }

            // The state is rotated with the same site rotation as the layout and written with flag
            // 2.
            BlockState rotatedState = templateBlock.state.func_185907_a(site.rotation);
            world.func_180501_a(new BlockPos(worldX, worldY, worldZ), rotatedState, 2);
            wroteAny = true;
        }

        // Chests are filled only after every block is written, because the tile entities are read
        // back from the world. Restoring cover comes last so it sees the final surface.
        wroteAny |= populateChestLoot(world, template, site, config, chunkOnly, targetChunkX, targetChunkZ);
        wroteAny |= restoreSnowyGrassTops(world, snowyGrassTops);
        wroteAny |= restoreSnowySurfaceColumns(world, snowySurfaceColumns);
        return wroteAny;
    }

    /**
     * Collects packed X/Z keys for columns in the inclusive box whose terrain surface block is
     * Blocks.field_196658_i with an isSnowLayer block directly above. A surface Y below 1 counts
     * as no surface and is skipped.
     */
    private static Set<Long> collectSnowySurfaceColumns(IWorld world, int minX, int minZ, int maxX, int maxZ, boolean chunkOnly, int targetChunkX, int targetChunkZ) {
        Set<Long> columns = new HashSet<>();

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                if (chunkOnly && !isInChunk(x, z, targetChunkX, targetChunkZ)) {
                    continue;
                }

                int surfaceY = SiteFinder.getTerrainSurfaceY(world, x, z);
                if (surfaceY < 1) {
                    continue;
                }

                BlockPos surfacePos = new BlockPos(x, surfaceY, z);
                if (world.func_180495_p(surfacePos).func_177230_c() == Blocks.field_196658_i
                    && isSnowLayer(world.func_180495_p(surfacePos.func_177984_a()))) {
                    columns.add(packColumn(x, z));
                }
            }
        }

        return columns;
    }

    /**
     * Returns the packed position one block above each template field_196658_i block with no solid
     * template cell above it. A block counts only if the site area was covered or that spot had
     * cover before placement. Positions are recorded before terrain changes and checked again at
     * restore time.
     */
    private static Set<Long> collectSnowyGrassTops(IWorld world, StructureNbtTemplate template, StructureSiteCandidate site, boolean snowyPlacementArea, boolean chunkOnly, int targetChunkX, int targetChunkZ) {
        Set<Long> snowyGrassTops = new HashSet<>();

        for (StructureNbtTemplate.TemplateBlock templateBlock : template.getBlocks()) {
            if (templateBlock.state.func_177230_c() != Blocks.field_196658_i) {
                continue;
            }

            int[] rot = template.rotateXZ(templateBlock.x, templateBlock.z, site.rotation);
            int worldX = site.x + rot[0];
            int worldY = site.y + templateBlock.y;
            int worldZ = site.z + rot[1];

            if ((chunkOnly && !isInChunk(worldX, worldZ, targetChunkX, targetChunkZ))
                || hasTemplateBlockAbove(template, rot[0], templateBlock.y, rot[1], site.rotation)) {
                continue;
            }

            BlockPos grassPos = new BlockPos(worldX, worldY, worldZ);
            if (!snowyPlacementArea && !hadSnowCoverBeforePlacement(world, grassPos)) {
                continue;
            }

            snowyGrassTops.add(grassPos.func_177984_a().func_218275_a());
        }

        return snowyGrassTops;
    }

    /**
     * Scans from localY+1 to the template top in one column. localX and localZ are already rotated
     * and are passed with the rotation, as in the other hasSolidAt calls.
     */
    private static boolean hasTemplateBlockAbove(StructureNbtTemplate template, int localX, int localY, int localZ, Rotation rotation) {
        for (int y = localY + 1; y < template.getSizeY(); y++) {
            if (template.hasSolidAt(localX, y, localZ, rotation)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True if the world block right above the template position is isSnowLayer. Failing that, it
     * is true if the block above the current terrain surface in that column is. The surface check
     * covers template blocks that sit above or below the natural ground.
     */
    private static boolean hadSnowCoverBeforePlacement(IWorld world, BlockPos grassPos) {
        if (isSnowLayer(world.func_180495_p(grassPos.func_177984_a()))) {
            return true;
        }

        int surfaceY = SiteFinder.getTerrainSurfaceY(world, grassPos.func_177958_n(), grassPos.func_177952_p());
        return surfaceY >= 1
            && isSnowLayer(world.func_180495_p(new BlockPos(grassPos.func_177958_n(), surfaceY + 1, grassPos.func_177952_p())));
    }

    /**
     * Writes Blocks.field_150433_aE at a recorded position only while the block below is still
     * field_196658_i and the position itself passes func_196958_f. Positions now holding any other
     * state are left alone.
     */
    private static boolean restoreSnowyGrassTops(IWorld world, Set<Long> snowyGrassTops) {
        boolean wroteAny = false;

        for (Long packedPos : snowyGrassTops) {
            BlockPos snowPos = BlockPos.func_218283_e(packedPos.longValue());
            if (world.func_180495_p(snowPos.func_177977_b()).func_177230_c() == Blocks.field_196658_i
                && world.func_180495_p(snowPos).func_196958_f()) {
                world.func_180501_a(snowPos, Blocks.field_150433_aE.func_176223_P(), 2);
                wroteAny = true;
            }
        }

        return wroteAny;
    }

    /**
     * Re-measures each recorded column's surface after placement, so cover goes on whatever is now
     * the top. It writes only when that top is field_196658_i with a func_196958_f block above. A
     * spot already filled by restoreSnowyGrassTops fails that check and is skipped.
     */
    private static boolean restoreSnowySurfaceColumns(IWorld world, Set<Long> snowySurfaceColumns) {
        boolean wroteAny = false;

        for (Long packedColumn : snowySurfaceColumns) {
            int x = unpackColumnX(packedColumn.longValue());
            int z = unpackColumnZ(packedColumn.longValue());
            int surfaceY = SiteFinder.getTerrainSurfaceY(world, x, z);
            if (surfaceY < 1) {
                continue;
            }

            BlockPos surfacePos = new BlockPos(x, surfaceY, z);
            BlockPos snowPos = surfacePos.func_177984_a();
            if (world.func_180495_p(surfacePos).func_177230_c() == Blocks.field_196658_i
                && world.func_180495_p(snowPos).func_196958_f()) {
                world.func_180501_a(snowPos, Blocks.field_150433_aE.func_176223_P(), 2);
                wroteAny = true;
            }
        }

        return wroteAny;
    }

    private static boolean isSnowLayer(BlockState state) {
        return state.func_177230_c() == Blocks.field_150433_aE;
    }

    // X in the high 32 bits, Z in the low 32 bits
    private static long packColumn(int x, int z) {
        return ((long) x << 32) ^ ((long) z & 0xFFFFFFFFL);
    }

    /**
     * The arithmetic shift keeps the sign: 0xFFFFFFFE00000005 >> 32 is -2.
     */
    private static int unpackColumnX(long key) {
        return (int) (key >> 32);
    }

    /**
     * The cast keeps the low 32 bits, so the same key yields 5, and a key packed from z=-1 yields
     * -1.
     */
    private static int unpackColumnZ(long key) {
        return (int) key;
    }

    /**
     * Handles each chest position once and seeds a Random per chest with the site seed XOR the
     * packed chest position. Contents therefore depend on position, not on template block order.
     * Returns true only if some chest received an item.
     */
    private static boolean populateChestLoot(IWorld world, StructureNbtTemplate template, StructureSiteCandidate site, SurfaceStructureConfig config, boolean chunkOnly, int targetChunkX, int targetChunkZ) {
        Set<Long> processedChests = new HashSet<>();
        long baseSeed = createLootSeed(world, site, config);
        boolean wroteAny = false;

        for (StructureNbtTemplate.TemplateBlock templateBlock : template.getBlocks()) {
            Block block = templateBlock.state.func_177230_c();
            // Two chest block types are accepted; every other template block is ignored.
            if (block != Blocks.field_150486_ae && block != Blocks.field_150447_bR) {
                continue;
            }

            int[] rot = template.rotateXZ(templateBlock.x, templateBlock.z, site.rotation);
            BlockPos chestPos = new BlockPos(site.x + rot[0], site.y + templateBlock.y, site.z + rot[1]);

            if ((chunkOnly && !isInChunk(chestPos.func_177958_n(), chestPos.func_177952_p(), targetChunkX, targetChunkZ))
                || !processedChests.add(chestPos.func_218275_a())) {
                continue;
            }

            TileEntity tileEntity = world.func_175625_s(chestPos);
            if (!(tileEntity instanceof ChestTileEntity)) {
                continue;
            }

            ChestTileEntity chest = (ChestTileEntity) tileEntity;
            Random chestRandom = new Random(baseSeed ^ chestPos.func_218275_a());
            // These two calls run on every found chest before filling, including chests that end
            // up with nothing added.
            chest.func_189404_a(null, 0L);
            chest.func_174888_l();

            if (fillChestLoot(chest, chestRandom, config)) {
                chest.func_70296_d();
                wroteAny = true;
            }
        }

        return wroteAny;
    }

    // Deterministic per world seed, site position and template
    private static long createLootSeed(IWorld world, StructureSiteCandidate site, SurfaceStructureConfig config) {
        // Each coordinate is scaled by its own large constant before the XOR, so sites with
        // swapped X and Z get different seeds. The template name's hashCode separates different
        // templates placed at one site.
        long seed = world.func_72905_C();
        seed ^= (long) site.x * 341873128712L;
        seed ^= (long) site.z * 132897987541L;
        seed ^= (long) site.y * 42317861L;
        seed ^= (long) config.templateName.hashCode() * 9717613L;
        return seed;
    }

    /**
     * Abandoned-village templates return false here, leaving their chests for
     * populateAbandonedVillagePlanChests. Every other template gets one item from
     * chooseVillageLoot.
     */
    private static boolean fillChestLoot(ChestTileEntity chest, Random random, SurfaceStructureConfig config) {
        if (isAbandonedVillageConfig(config)) {
            return false;
        }

        return placeInRandomEmptySlot(chest, chooseVillageLoot(random), random);
    }

    /**
     * A null config or a null template name counts as not abandoned-village.
     */
    private static boolean isAbandonedVillageConfig(SurfaceStructureConfig config) {
        return config != null
            && config.templateName != null
            && config.templateName.startsWith("abandoned_village_");
    }

    /**
     * Fills the chests of every abandoned-village piece in a plan and skips pieces with other
     * templates. Chest tile entities are read from the world, so pieces must already be placed for
     * their chests to be found. A null world, null plan or empty plan does nothing.
     */
    public static void populateAbandonedVillagePlanChests(IWorld world, VillagePlan plan) {
        if (world == null || plan == null || plan.isEmpty()) {
            return;
        }

        // Shared across all pieces so the whole village holds at most this many ender pearls
        int[] enderPearlsRemaining = new int[] { 2 };
        // The one-element array lets each called method lower the shared count in place.
        for (VillagePiece piece : plan.getPieces()) {
            if (!isAbandonedVillageConfig(piece.config)) {
                continue;
            }

            populateAbandonedVillagePieceChests(world, piece, enderPearlsRemaining);
        }
    }

    /**
     * Repeats populateChestLoot's per-chest seeding and duplicate check for one piece, but with no
     * chunk filter, so every chest in the template is visited.
     */
    private static void populateAbandonedVillagePieceChests(IWorld world, VillagePiece piece, int[] enderPearlsRemaining) {
        StructureNbtTemplate template = StructureNbtTemplate.load(piece.config.templateName);
        Set<Long> processedChests = new HashSet<>();
        long baseSeed = createLootSeed(world, piece.site, piece.config);

        for (StructureNbtTemplate.TemplateBlock templateBlock : template.getBlocks()) {
            Block block = templateBlock.state.func_177230_c();
            if (block != Blocks.field_150486_ae && block != Blocks.field_150447_bR) {
                continue;
            }

            int[] rot = template.rotateXZ(templateBlock.x, templateBlock.z, piece.site.rotation);
            BlockPos chestPos = new BlockPos(piece.site.x + rot[0], piece.site.y + templateBlock.y, piece.site.z + rot[1]);
            if (!processedChests.add(chestPos.func_218275_a())) {
                continue;
            }

            TileEntity tileEntity = world.func_175625_s(chestPos);
            if (!(tileEntity instanceof ChestTileEntity)) {
                continue;
            }

            ChestTileEntity chest = (ChestTileEntity) tileEntity;
            Random chestRandom = new Random(baseSeed ^ chestPos.func_218275_a());
            chest.func_189404_a(null, 0L);
            chest.func_174888_l();

            if (fillAbandonedVillageChest(chest, chestRandom, enderPearlsRemaining)) {
                chest.func_70296_d();
            }
        }
    }

    /**
     * Makes 3 to 6 draws (3 + nextInt(4)), and each non-empty stack goes into a random free slot.
     * The pearl counter drops by the stack's count only once the stack is placed, clamped at 0.
     * Returns true if any stack was placed.
     */
    private static boolean fillAbandonedVillageChest(ChestTileEntity chest, Random random, int[] enderPearlsRemaining) {
        boolean wroteAny = false;
        int rolls = 3 + random.nextInt(4);

        for (int i = 0; i < rolls; i++) {
            ItemStack stack = chooseAbandonedVillageLoot(random, enderPearlsRemaining);
            if (!stack.func_190926_b() && placeInRandomEmptySlot(chest, stack, random)) {
                if (stack.func_77973_b() == Items.field_151079_bi && enderPearlsRemaining != null && enderPearlsRemaining.length > 0) {
                    enderPearlsRemaining[0] = Math.max(0, enderPearlsRemaining[0] - stack.func_190916_E());
                }
                wroteAny = true;
            }
        }

        return wroteAny;
    }

    /**
     * Probes each slot once, starting at a random one and wrapping: with 27 slots and start 25 it
     * checks 25, 26, 0, 1 and onward. Returns false, with the stack unplaced, when the chest is
     * full or has no slots.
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
            if (chest.func_70301_a(slot).func_190926_b()) {
                chest.func_70299_a(slot, stack);
                return true;
            }
        }

        return false;
    }

    private static ItemStack chooseAbandonedVillageLoot(Random random, int[] enderPearlsRemaining) {
        // Rolls 0-74 (75%) give common loot, 75-96 (22%) uncommon, and 97-99 (3%) rare.
        int roll = random.nextInt(100);

        if (roll < 75) {
            return chooseAbandonedVillageCommonLoot(random);
        }

        if (roll < 97) {
            return chooseAbandonedVillageUncommonLoot(random);
        }

        return chooseAbandonedVillageRareLoot(random, enderPearlsRemaining);
    }

    private static ItemStack chooseAbandonedVillageCommonLoot(Random random) {
        // Twelve equally likely branches. Case 2 picks one of three items, and the default splits
        // evenly between two.
        switch (random.nextInt(12)) {
            case 0:
                return new ItemStack(Items.field_151025_P, 4);
            case 1:
                return new ItemStack(Items.field_151015_O, 12);
            case 2:
                switch (random.nextInt(3)) {
                    case 0:
                        return new ItemStack(Items.field_151174_bG, 12);
                    case 1:
                        return new ItemStack(Items.field_151172_bF, 12);
                    default:
                        return new ItemStack(Items.field_185164_cV, 12);
                }
            case 3:
                return new ItemStack(Items.field_221657_bQ, 16);
            case 4:
                return new ItemStack(Items.field_151044_h, 4 + random.nextInt(5));
            case 5:
                return new ItemStack(Items.field_151055_y, 2 + random.nextInt(7));
            case 6:
                return new ItemStack(Items.field_151116_aA, 1 + random.nextInt(4));
            case 7:
                return new ItemStack(Items.field_151007_F, 1 + random.nextInt(6));
            case 8:
                return new ItemStack(Items.field_151121_aF, 1 + random.nextInt(6));
            case 9:
                return new ItemStack(Items.field_151122_aG, 1);
            case 10:
                return new ItemStack(Items.field_151069_bo, 1 + random.nextInt(3));
            default:
                return random.nextBoolean()
                    ? new ItemStack(Items.field_151054_z, 1 + random.nextInt(3))
                    : new ItemStack(Items.field_151166_bC, 1 + random.nextInt(2));
        }
    }

    private static ItemStack chooseAbandonedVillageUncommonLoot(Random random) {
        // Eight equally likely branches. Case 6 splits evenly between a stack of 4 to 8 and a book
        // from createWeakEnchantedBook.
        switch (random.nextInt(8)) {
            case 0:
                return new ItemStack(Items.field_151111_aL, 1);
            case 1:
                return new ItemStack(Items.field_151113_aN, 1);
            case 2:
                return new ItemStack(Items.field_151148_bJ, 1);
            case 3:
                return new ItemStack(Items.field_151097_aZ, 1);
            case 4:
                return new ItemStack(Items.field_151112_aM, 1);
            case 5:
                return createDamagedIronTool(random);
            case 6:
                return random.nextBoolean()
                    ? new ItemStack(Items.field_196128_bn, 4 + random.nextInt(5))
                    : createWeakEnchantedBook(random);
            default:
                return new ItemStack(Items.field_151062_by, 4);
        }
    }

    /**
     * Each of the three branches gets a third of the rare 3%. The third returns
     * ItemStack.field_190927_a once the shared counter is 0; otherwise it caps the count at what
     * remains, so with 1 left a draw of 2 yields 1.
     */
    private static ItemStack chooseAbandonedVillageRareLoot(Random random, int[] enderPearlsRemaining) {
        switch (random.nextInt(3)) {
            case 0:
                return new ItemStack(Items.field_151057_cb, 1);
            case 1:
                return new ItemStack(Items.field_151141_av, 1);
            default:
                int remaining = enderPearlsRemaining == null || enderPearlsRemaining.length == 0 ? 0 : enderPearlsRemaining[0];
                if (remaining <= 0) {
                    return ItemStack.field_190927_a;
                }

                return new ItemStack(Items.field_151079_bi, Math.min(remaining, 1 + random.nextInt(2)));
        }
    }

    /**
     * Picks one of three items with equal chance and damages it from half its max damage up to
     * just under three quarters. For a maxDamage of 250, minDamage is 125 and extraDamage 0 to 61,
     * giving 125 to 186.
     */
    private static ItemStack createDamagedIronTool(Random random) {
        ItemStack stack;
        switch (random.nextInt(3)) {
            case 0:
                stack = new ItemStack(Items.field_151035_b, 1);
                break;
            case 1:
                stack = new ItemStack(Items.field_151036_c, 1);
                break;
            default:
                stack = new ItemStack(Items.field_151037_a, 1);
                break;
        }

        int maxDamage = stack.func_77958_k();
        if (maxDamage > 0) {
            int minDamage = maxDamage / 2;
            // Math.max keeps the nextInt bound positive when maxDamage is under 4: maxDamage 3
            // gives nextInt(1), which is always 0.
            int extraDamage = random.nextInt(Math.max(1, maxDamage / 4));
            stack.func_196085_b(minDamage + extraDamage);
        }

        return stack;
    }

    /**
     * Five equally likely enchantments, each at level 1 on a book.
     */
    private static ItemStack createWeakEnchantedBook(Random random) {
        switch (random.nextInt(5)) {
            case 0:
                return EnchantedBookItem.func_92111_a(new EnchantmentData(Enchantments.field_185307_s, 1));
            case 1:
                return EnchantedBookItem.func_92111_a(new EnchantmentData(Enchantments.field_185305_q, 1));
            case 2:
                return EnchantedBookItem.func_92111_a(new EnchantmentData(Enchantments.field_180310_c, 1));
            case 3:
                return EnchantedBookItem.func_92111_a(new EnchantmentData(Enchantments.field_185309_u, 1));
            default:
                return EnchantedBookItem.func_92111_a(new EnchantmentData(Enchantments.field_185302_k, 1));
        }
    }

    /**
     * Three items, one third each, each with count 1.
     */
    private static ItemStack chooseVillageLoot(Random random) {
        switch (random.nextInt(3)) {
            case 0:
                return new ItemStack(Items.field_151034_e, 1);
            case 1:
                return new ItemStack(Items.field_151055_y, 1);
            default:
                return new ItemStack(Items.field_151050_s, 1);
        }
    }

    /**
     * For each rotated collision column in the footprint, empties world cells the template leaves
     * non-solid. The range runs from foundationDepth below the column's lowest solid cell up to
     * the template top. Only blocks accepted by isClearableInsideVolume are replaced.
     */
    private static boolean clearTemplateAirVolume(IWorld world, StructureNbtTemplate template, StructureSiteCandidate site, int width, int depth, int foundationDepth, boolean chunkOnly, int targetChunkX, int targetChunkZ) {
        boolean wroteAny = false;
        int sizeY = template.getSizeY();

        for (int lx = 0; lx < width; lx++) {
            for (int lz = 0; lz < depth; lz++) {
                if (!template.isCollisionColumn(lx, lz, site.rotation)) {
                    continue;
                }

                // lx and lz are already in rotated space, so they are added to the site directly
                // instead of going through rotateXZ.
                int worldX = site.x + lx;
                int worldZ = site.z + lz;
                if (chunkOnly && !isInChunk(worldX, worldZ, targetChunkX, targetChunkZ)) {
                    continue;
                }

                int lowestSolid = template.getLowestSolidY(lx, lz, site.rotation);
                // With lowestSolid 3 and foundationDepth 2, clearing starts at template Y 1. A
                // column with no solid cell (negative) clears from 0, and the start never goes
                // below 0.
                int clearFromY = lowestSolid < 0 ? 0 : Math.max(0, lowestSolid - foundationDepth);
                for (int y = clearFromY; y < sizeY; y++) {
                    if (template.hasSolidAt(lx, y, lz, site.rotation)) {
                        continue;
                    }

                    BlockPos pos = new BlockPos(worldX, site.y + y, worldZ);
                    BlockState state = world.func_180495_p(pos);
                    if (isClearableInsideVolume(state)) {
                        world.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 2);
                        wroteAny = true;
                    }
                }
            }
        }

        return wroteAny;
    }

    /**
     * States passing func_196958_f return false first, so only the listed block types count as
     * clearable.
     */
    private static boolean isClearableInsideVolume(BlockState state) {
        Block block = state.func_177230_c();
        if (state.func_196958_f()) {
            return false;
        }

        return block == Blocks.field_150346_d
            || block == Blocks.field_196658_i
            || block == Blocks.field_150349_c
            || block == Blocks.field_196804_gh
            || block == Blocks.field_196554_aH
            || block == Blocks.field_196805_gi
            || block == Blocks.field_196661_l
            || block == Blocks.field_196660_k
            || block == Blocks.field_150348_b
            || block == Blocks.field_196656_g
            || block == Blocks.field_196654_e
            || block == Blocks.field_196650_c
            || block == Blocks.field_150354_m
            || block == Blocks.field_196611_F
            || block == Blocks.field_150351_n
            || block == Blocks.field_150433_aE
            || block == Blocks.field_196604_cC;
    }

    /**
     * Raises terrain under each foundation column that has a solid template cell. The target
     * ground level is site.y plus the lowest solid Y minus foundationDepth, floored at site.y.
     * Columns whose surface already reaches that level are untouched.
     */
    private static boolean applyMinimalSupport(IWorld world, StructureNbtTemplate template, StructureSiteCandidate site, SurfaceStructureConfig config, int width, int depth, boolean chunkOnly, int targetChunkX, int targetChunkZ) {
        boolean wroteAny = false;

        for (int lx = 0; lx < width; lx++) {
            for (int lz = 0; lz < depth; lz++) {
                if (!template.isFoundationColumn(lx, lz, site.rotation)) {
                    continue;
                }

                int lowestSolid = template.getLowestSolidY(lx, lz, site.rotation);
                if (lowestSolid < 0) {
                    continue;
                }

                int worldX = site.x + lx;
                int worldZ = site.z + lz;
                if (chunkOnly && !isInChunk(worldX, worldZ, targetChunkX, targetChunkZ)) {
                    continue;
                }
                // Example: lowestSolid 2 and foundationDepth 3 give max(0,-1)=0, so the target is
                // site.y. With the surface at site.y-3, the loop fills site.y-2 and site.y-1.
                int desiredGroundY = site.y + Math.max(0, lowestSolid - config.foundationDepth);
                int surfaceY = SiteFinder.getTerrainSurfaceY(world, worldX, worldZ);

                if (surfaceY >= desiredGroundY) {
                    continue;
                }

                // Fill the gap between terrain and foundation, topping dirt with grass
                for (int y = surfaceY + 1; y < desiredGroundY; y++) {
                    BlockPos fillPos = new BlockPos(worldX, y, worldZ);
                    // Each fill reads the block below, which after the first step is the block
                    // just written, so the choice carries upward. field_150351_n below gives
                    // field_150347_e once, and the layer above that falls back to field_150346_d.
                    BlockState under = world.func_180495_p(fillPos.func_177977_b());
                    BlockState support = chooseSupportBlock(under);
                    // Only the topmost fill is swapped, and only when it would otherwise be
                    // field_150346_d.
                    if (y == desiredGroundY - 1 && support.func_177230_c() == Blocks.field_150346_d) {
                        support = Blocks.field_196658_i.func_176223_P();
                    }

                    world.func_180501_a(fillPos, support, 2);
                    wroteAny = true;
                }
            }
        }

        return wroteAny;
    }

    /**
     * The four listed block types are copied as they are, field_150351_n maps to field_150347_e,
     * and anything else gives field_150346_d.
     */
    private static BlockState chooseSupportBlock(BlockState under) {
        Block block = under.func_177230_c();
        if (block == Blocks.field_150354_m
            || block == Blocks.field_196611_F
            || block == Blocks.field_150322_A
            || block == Blocks.field_180395_cM) {
            return under;
        }

        if (block == Blocks.field_150351_n) {
            return Blocks.field_150347_e.func_176223_P();
        }

        return Blocks.field_150346_d.func_176223_P();
    }

    /**
     * Scans each column of the margin box from up to six blocks below a top, never below Y 1. The
     * top is the terrain surface plus 4, capped at maxY: surface 64 with maxY 80 gives top 68 and
     * Y 62 to 68. Matching blocks are replaced with Blocks.field_150350_a.
     */
    private static boolean clearPlants(IWorld world, int minX, int minZ, int maxX, int maxZ, int maxY, boolean chunkOnly, int targetChunkX, int targetChunkZ) {
        boolean wroteAny = false;

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                if (chunkOnly && !isInChunk(x, z, targetChunkX, targetChunkZ)) {
                    continue;
                }

                int top = Math.min(maxY, SiteFinder.getTerrainSurfaceY(world, x, z) + 4);
                for (int y = Math.max(1, top - 6); y <= top; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = world.func_180495_p(pos);
                    if (isReplaceablePlant(state)) {
                        world.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 2);
                        wroteAny = true;
                    }
                }
            }
        }

        return wroteAny;
    }

    /**
     * States passing func_196958_f also match, so those cells are rewritten as well and count
     * toward the write result.
     */
    private static boolean isReplaceablePlant(BlockState state) {
        Block block = state.func_177230_c();
        return block == Blocks.field_150349_c
            || block == Blocks.field_196804_gh
            || block == Blocks.field_196554_aH
            || block == Blocks.field_196805_gi
            || block == Blocks.field_196605_bc
            || block == Blocks.field_196606_bd
            || block == Blocks.field_150338_P
            || block == Blocks.field_150337_Q
            || block == Blocks.field_196555_aI
            || block == Blocks.field_150433_aE
            || block == Blocks.field_196604_cC
            || state.func_196958_f();
    }

    /**
     * Chunk bounds run from chunkX*16 to chunkX*16+15, so chunk -1 covers x from -16 to -1.
     */
    private static boolean isInChunk(int x, int z, int chunkX, int chunkZ) {
        int minX = chunkX * 16;
        int minZ = chunkZ * 16;
        return x >= minX && x <= minX + 15 && z >= minZ && z <= minZ + 15;
    }

    /**
     * Decides whether a chunk-limited call does anything. It uses VillagePiece's affected bounds
     * for the config and site, not the rotated template dims.
     */
    private static boolean intersectsAffectedChunk(StructureSiteCandidate site, SurfaceStructureConfig config, int chunkX, int chunkZ) {
        return VillagePiece.computeAffectedBounds(config, site).intersectsChunk(chunkX, chunkZ);
    }
}
