/*
 * Picks and places a prebuilt structure template underground around a chunk anchor.
 * buildPlacementIfReady seeds one Random from the world seed, config id and anchor, chooses a
 * template name, then tries rotations and horizontal offsets, computing for each an origin Y that
 * keeps the structure below a fixed top and under a thick enough roof. placeEntirePlacement checks
 * chunk access and stronghold and mineshaft overlap again, writes the template's blocks while
 * skipping marker blocks, hands chests to the loot generator, logs slow runs and records the
 * anchor as placed. Block entity NBT goes into the chunk during region generation and into the
 * live tile entity otherwise.
 */
package beta.worldgen;

import java.util.Random;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.mcreator.asdf1234.block.StoneGolemStatueBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.StairsBlock;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;
import net.minecraft.world.chunk.IChunk;
import net.minecraft.world.gen.WorldGenRegion;

public final class AncientCityCavernGenerator {
 private static final boolean ENABLE_ANCIENT_CITY_GENERATION = true;

 private static final boolean DEBUG_GENERATE_IN_AIR = false;
 private static final int CITY_VARIANT_COUNT = 3;
 private static final int CHEST_VARIANT_COUNT = 3;
 private static final Rotation[] ROTATIONS = new Rotation[] {
  Rotation.NONE,
  Rotation.CLOCKWISE_90,
  Rotation.CLOCKWISE_180,
  Rotation.COUNTERCLOCKWISE_90
 };
 /**
  * placeTemplate skips template blocks of this type and of the two legacy markers below, so the
  * world keeps whatever block is already at those positions.
  */
 private static final Block MASK_BLOCK = Blocks.field_196807_gj;

 private static final Block LEGACY_BLOCKER_MARKER_BLOCK = Blocks.field_196558_aN;

 private static final Block LEGACY_TARGET_MARKER_BLOCK = Blocks.field_196557_aM;

 /**
  * Positions holding this marker are not copied: placeTemplate writes the default state of
  * Blocks.field_150350_a there instead and attaches no block entity data.
  */
 private static final Block SPECIAL_TOTEM_MARKER_BLOCK = Blocks.field_196561_aQ;

 /**
  * The structure's top row is origin + sizeY - 1, so determineOriginY caps the origin at 51 -
  * sizeY + 1 to keep that row at or below 51.
  */
 private static final int MAX_UNDERGROUND_TOP_Y = 51;

 /**
  * A highest allowed origin below this value rejects the attempt outright.
  */
 private static final int MIN_STRUCTURE_ORIGIN_Y = 4;

 /**
  * Lower bound on roof thickness; the configured minRoofThickness can only raise it.
  */
 private static final int MIN_ROOF_THICKNESS = 10;

 /**
  * The origin is drawn from at most this many blocks below the highest allowed origin, so from up
  * to 9 values.
  */
 private static final int ORIGIN_Y_VARIATION = 8;

 private static final int DEBUG_STRUCTURE_ORIGIN_Y = 160;
 private static final int MAX_WORLD_Y = 255;
 private static final long SLOW_FULL_PLACEMENT_WARNING_MS = 25L;

 private AncientCityCavernGenerator() {
 }

 public static void prepareAncientCity(WorldGenRegion region, int chunkX, int chunkZ, AncientCityConfig config) {
 }

 public static void placePreparedAncientCity(WorldGenRegion region, int chunkX, int chunkZ, AncientCityConfig config) {
 }

 public static AncientCityPlan buildPlan(IWorld world, long worldSeed, int anchorChunkX, int anchorChunkZ, AncientCityConfig config) {
  return null;
 }

 public static boolean canPlaceEntirePlan(IWorld world, AncientCityPlan plan) {
  return false;
 }

 public static boolean placePlan(IWorld world, AncientCityPlan plan, AncientCityStructureData data, String structureId) {
  return false;
 }

 static boolean isGenerationEnabled() {
  return ENABLE_ANCIENT_CITY_GENERATION;
 }

 /**
  * Separates "some chunk is not accessible yet, try again later" (notReady) from a finished
  * search, where ready with a null placement means no valid site was found.
  */
 static final class PlacementBuildResult {
  /**
   * Shared instance, since a not-ready result carries no placement.
   */
  private static final PlacementBuildResult NOT_READY = new PlacementBuildResult(false, null);

  private final boolean ready;
  private final AncientCityPlacement placement;

  private PlacementBuildResult(boolean ready, AncientCityPlacement placement) {
   this.ready = ready;
   this.placement = placement;
  }

  static PlacementBuildResult ready(AncientCityPlacement placement) {
   return new PlacementBuildResult(true, placement);
  }

  static PlacementBuildResult notReady() {
   return NOT_READY;
  }

  boolean isReady() {
   return this.ready;
  }

  AncientCityPlacement getPlacement() {
   return this.placement;
  }
 }

 /**
  * Delegates with overlap of mineshafts disallowed.
  */
 static PlacementBuildResult buildPlacementIfReady(IWorld world, long worldSeed, int anchorChunkX, int anchorChunkZ, AncientCityConfig config) {
  return buildPlacementIfReady(world, worldSeed, anchorChunkX, anchorChunkZ, config, false);
 }

 static PlacementBuildResult buildPlacementIfReady(IWorld world, long worldSeed, int anchorChunkX, int anchorChunkZ,
   AncientCityConfig config, boolean allowTemporaryMineshaftOverlap) {
  // Template choice, rotations, offsets and origin Y all draw from this single Random in a fixed
  // order, so adding or reordering a draw shifts every later result.
  Random templateRandom = AncientCitySpawnSelector.createPlanRandom(worldSeed, config.id + "_nbt_simple", anchorChunkX, anchorChunkZ);

  String templateName = selectTemplateName(templateRandom);

  StructureNbtTemplate template = StructureNbtTemplate.load(templateName);
  // Makes at least one attempt even when searchTries is zero or negative.
  int attempts = Math.max(1, config.searchTries);

  for(int attempt = 0; attempt < attempts; ++attempt) {
   Rotation rotation = ROTATIONS[templateRandom.nextInt(ROTATIONS.length)];
   StructureNbtTemplate.RotatedDimensions rotatedSize = template.getRotatedDimensions(rotation);
   // Centres the rotated footprint on block 8 of the anchor chunk plus a random offset; e.g.
   // anchorChunkX 2, offset -3, width 40 gives 32 + 8 - 3 - 20 = 17, so bounds span x 17..56.
   int originX = anchorChunkX * 16 + 8 + chooseOffset(templateRandom, config.searchRadiusBlocks) - rotatedSize.width / 2;
   int originZ = anchorChunkZ * 16 + 8 + chooseOffset(templateRandom, config.searchRadiusBlocks) - rotatedSize.depth / 2;
   VillageBounds bounds = new VillageBounds(originX, originZ, originX + rotatedSize.width - 1, originZ + rotatedSize.depth - 1);

   // One inaccessible chunk ends the whole search rather than trying another offset, so a later
   // call can retry from the start of the same search.
   if (!canAccessPlacementArea(world, bounds)) {
    return PlacementBuildResult.notReady();
   }

   // Returns -1 when no height satisfies both the top cap and the roof constraint.
   int originY = determineOriginY(world, template, bounds, config, templateRandom);

   if (originY >= 0 && !DungeonOverlapGuard.intersectsStronghold(world, bounds)
     && (allowTemporaryMineshaftOverlap || !DungeonOverlapGuard.intersectsMineshaft(world, bounds))) {
    return PlacementBuildResult.ready(new AncientCityPlacement(anchorChunkX, anchorChunkZ, templateName, rotation, originX, originY, originZ));
   }
  }

  // Every attempt was rejected: the search is complete but has no placement.
  return PlacementBuildResult.ready(null);
 }

 static boolean canPlaceEntirePlacement(IWorld world, AncientCityPlacement placement) {
  return placement != null && canAccessPlacementArea(world, placement.bounds);
 }

 static boolean placeEntirePlacement(IWorld world, AncientCityPlacement placement, AncientCityPlacementData data, String configId) {
  if (!canPlaceEntirePlacement(world, placement)) {
   return false;
  } else if (DungeonOverlapGuard.intersectsStronghold(world, placement.bounds)) {
   return false;
  } else if (DungeonOverlapGuard.intersectsMineshaft(world, placement.bounds)) {
   return false;
  } else {
   long placeStartedAt = System.nanoTime();
   int writtenBlocks = placeTemplate(world, placement);
   // Chests are configured only after all blocks are written, so the containers already exist.
   AncientCityLootGenerator.configurePlacedChests(world, placement);

   long elapsedMs = (System.nanoTime() - placeStartedAt) / 1_000_000L;
   if (elapsedMs >= SLOW_FULL_PLACEMENT_WARNING_MS) {
     Asdf1234Mod.LOGGER.warn(
            "Slow ancient city placement anchorChunk=({}, {}) template={} wrote {} blocks in {} ms",
            placement.anchorChunkX,
            placement.anchorChunkZ,
            placement.templateName,
            writtenBlocks,
            elapsedMs
     );
   }

   // With null data the placement is written but not recorded as placed.
   if (data != null) {
    data.markPlacementPlaced(configId, placement.anchorChunkX, placement.anchorChunkZ);
   }

   return true;
  }
 }

 private static String selectTemplateName(Random random) {
  // City variant is drawn before chest variant; draws of 1 and 0 give
  // "ancient_city_02_chestvariant01".
  int cityVariant = 1 + random.nextInt(CITY_VARIANT_COUNT);
  int chestVariant = 1 + random.nextInt(CHEST_VARIANT_COUNT);
  return String.format("ancient_city_%02d_chestvariant%02d", cityVariant, chestVariant);
 }

 /**
  * Returns a uniform offset in [-radius, radius]; radius 5 means nextInt(11) - 5. A zero or
  * negative radius draws nothing from the Random.
  */
 private static int chooseOffset(Random random, int radius) {
  if (radius <= 0) {
   return 0;
  } else {
   return random.nextInt(radius * 2 + 1) - radius;
  }
 }

 /**
  * Example with sizeY 30: top cap 51 - 30 + 1 = 22, roof cap 18, so max 18, min max(4, 10) = 10,
  * and the result is uniform over 10..18. When the max is exactly 4 no random draw happens, which
  * shifts the draws of later attempts.
  */
 private static int determineOriginY(IWorld world, StructureNbtTemplate template, VillageBounds bounds, AncientCityConfig config, Random random) {
  int maxOriginYFromTop = MAX_UNDERGROUND_TOP_Y - template.getSizeY() + 1;
  int maxOriginYFromRoof = getMaxOriginYFromRoof(world, bounds, template.getSizeY(), config.sampleStep, config.minRoofThickness);
  int maxOriginY = Math.min(maxOriginYFromTop, maxOriginYFromRoof);

  if (maxOriginY < MIN_STRUCTURE_ORIGIN_Y) {
   return -1;
  } else if (maxOriginY <= MIN_STRUCTURE_ORIGIN_Y) {
   return maxOriginY;
  } else {
   int minOriginY = Math.max(MIN_STRUCTURE_ORIGIN_Y, maxOriginY - ORIGIN_Y_VARIATION);
   int variationRange = maxOriginY - minOriginY + 1;
   return minOriginY + random.nextInt(variationRange);
  }
 }

 /**
  * Samples columns on a step grid and keeps the lowest allowed origin. Any sample with no usable
  * roof rejects the whole footprint. Example: roof 70, thickness 10, height 30 gives 70 - 10 - 30
  * + 1 = 31, so the top row is 60 and blocks 61..70 remain above it.
  */
 private static int getMaxOriginYFromRoof(IWorld world, VillageBounds bounds, int structureHeight, int sampleStep, int configuredMinRoofThickness) {
  int maxOriginY = Integer.MAX_VALUE;
  int step = Math.max(1, sampleStep);
  int requiredRoofThickness = Math.max(MIN_ROOF_THICKNESS, configuredMinRoofThickness);
  BlockPos.Mutable mutable = new BlockPos.Mutable();

  // Sample on a grid, always including the far edges of the bounds.
  int x = bounds.minX;
  while(true) {
   int z = bounds.minZ;
   while(true) {
    int roofY = getRoofSurfaceY(world, x, z, mutable);
    if (roofY < 1) {
     return -1;
    }

    int allowedOriginY = roofY - requiredRoofThickness - structureHeight + 1;
    if (allowedOriginY < maxOriginY) {
     maxOriginY = allowedOriginY;
    }

    if (z == bounds.maxZ) {
     break;
    }
    z = Math.min(bounds.maxZ, z + step);
   }

   if (x == bounds.maxX) {
    break;
   }
   x = Math.min(bounds.maxX, x + step);
  }

  return maxOriginY == Integer.MAX_VALUE ? -1 : maxOriginY;
 }

 /**
  * Starts from SiteFinder's terrain surface and walks down past blocks that isWaterish accepts, so
  * under water the roof is measured from the first other block below. Returns -1 if the surface is
  * below 1 or the column stays waterish down to y 1.
  */
 private static int getRoofSurfaceY(IWorld world, int x, int z, BlockPos.Mutable mutable) {
  int y = SiteFinder.getTerrainSurfaceY(world, x, z);
  if (y < 1) {
   return -1;
  } else {
   while(y > 1) {
    mutable.func_181079_c(x, y, z);
    BlockState state = world.func_180495_p(mutable);
    if (!isWaterish(state)) {
     break;
    }

    --y;
   }

   mutable.func_181079_c(x, y, z);
   BlockState roofState = world.func_180495_p(mutable);
   return isWaterish(roofState) ? -1 : y;
  }
 }

 /**
  * Compares only the block type against four fixed blocks; state properties are ignored.
  */
 private static boolean isWaterish(BlockState state) {
  Block block = state.func_177230_c();
  return block == Blocks.field_150355_j || block == Blocks.field_203214_jx || block == Blocks.field_203198_aQ || block == Blocks.field_203199_aR;
 }

 /**
  * floorDiv maps negative coordinates to the correct chunk, e.g. x -1 to chunk -1 where plain
  * division would give 0. Every chunk the bounds touch must pass the check.
  */
 private static boolean canAccessPlacementArea(IWorld world, VillageBounds bounds) {
  int minChunkX = Math.floorDiv(bounds.minX, 16);
  int maxChunkX = Math.floorDiv(bounds.maxX, 16);
  int minChunkZ = Math.floorDiv(bounds.minZ, 16);
  int maxChunkZ = Math.floorDiv(bounds.maxZ, 16);

  for(int chunkX = minChunkX; chunkX <= maxChunkX; ++chunkX) {
   for(int chunkZ = minChunkZ; chunkZ <= maxChunkZ; ++chunkZ) {
    if (!world.func_217354_b(chunkX, chunkZ)) {
     return false;
    }
   }
  }

  return true;
 }

 /**
  * Rotates each block's x and z through the template and adds the origin; y is not rotated. The
  * count includes replaced totem markers and excludes skipped masks and markers.
  */
 private static int placeTemplate(IWorld world, AncientCityPlacement placement) {
  BlockPos.Mutable mutable = new BlockPos.Mutable();
  int writtenBlocks = 0;
  StructureNbtTemplate template = placement.getTemplate();

  for(StructureNbtTemplate.TemplateBlock block : template.getBlocks()) {
   Block templateBlock = block.state.func_177230_c();
   int[] rotatedXZ = template.rotateXZ(block.x, block.z, placement.rotation);
   int worldX = placement.originX + rotatedXZ[0];
   int worldY = placement.originY + block.y;
   int worldZ = placement.originZ + rotatedXZ[1];
   mutable.func_181079_c(worldX, worldY, worldZ);
   if (templateBlock != MASK_BLOCK && templateBlock != LEGACY_TARGET_MARKER_BLOCK && templateBlock != LEGACY_BLOCKER_MARKER_BLOCK) {
    if (templateBlock == SPECIAL_TOTEM_MARKER_BLOCK) {
     world.func_180501_a(mutable, Blocks.field_150350_a.func_176223_P(), 2);
     ++writtenBlocks;
    } else {
     BlockState placedState = getPlacedState(block, templateBlock, placement.rotation);
     world.func_180501_a(mutable, placedState, 2);
     ++writtenBlocks;
     applyBlockEntityData(world, mutable.func_185334_h(), block.nbt);
    }
   }
  }

  return writtenBlocks;
 }

 /**
  * Rotates the state, then swaps template blocks of type Blocks.field_150487_bG for the statue
  * block, copying the rotated StairsBlock facing value into the statue's FACING.
  */
 private static BlockState getPlacedState(StructureNbtTemplate.TemplateBlock block, Block templateBlock, Rotation rotation) {
  BlockState rotatedState = block.state.func_185907_a(rotation);
  if (templateBlock == Blocks.field_150487_bG) {
   return (BlockState)StoneGolemStatueBlock.block.func_176223_P().func_206870_a(StoneGolemStatueBlock.CustomBlock.FACING, rotatedState.func_177229_b(StairsBlock.field_176309_a));
  }

  return rotatedState;
 }

 /**
  * A block without NBT gets nothing. During region generation the NBT goes to the chunk that
  * contains the position, and it is dropped if that chunk is null; any other world uses the live
  * tile entity.
  */
 private static void applyBlockEntityData(IWorld world, BlockPos pos, CompoundNBT blockNbt) {
  if (blockNbt == null) {
   return;
  }

  if (world instanceof WorldGenRegion) {
   IChunk chunk = ((WorldGenRegion)world).func_212866_a_(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
   if (chunk == null) {
    return;
   }

   CompoundNBT worldNbt = createWorldBlockEntityNbt(pos, blockNbt);
   chunk.func_201591_a(worldNbt);
   return;
  }

  applyBlockEntityNbtLive(world, pos, blockNbt);
 }

 /**
  * Loads the NBT into the tile entity already at the position; if there is none, the data is
  * dropped.
  */
 private static void applyBlockEntityNbtLive(IWorld world, BlockPos pos, CompoundNBT blockNbt) {
  TileEntity tileEntity = world.func_175625_s(pos);
  if (tileEntity == null) {
   return;
  }

  CompoundNBT worldNbt = createWorldBlockEntityNbt(pos, blockNbt);
  tileEntity.func_145839_a(worldNbt);
  tileEntity.func_70296_d();
 }

 /**
  * The result is the template's tag with x, y and z set to the world position the block was
  * written to.
  */
 private static CompoundNBT createWorldBlockEntityNbt(BlockPos pos, CompoundNBT blockNbt) {
  CompoundNBT worldNbt = blockNbt.func_74737_b();
  worldNbt.func_74768_a("x", pos.func_177958_n());
  worldNbt.func_74768_a("y", pos.func_177956_o());
  worldNbt.func_74768_a("z", pos.func_177952_p());
  return worldNbt;
 }
}
