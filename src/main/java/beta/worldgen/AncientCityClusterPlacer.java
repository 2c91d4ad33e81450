/*
 * Decides whether a candidate placement keeps clear of world spawn and of other cities of the same
 * config. The candidate is rejected if its centre is within a seeded per-anchor radius of spawn,
 * if a placed city lies within 1000 blocks, or if a recorded but unplaced city with a
 * higher-priority anchor lies within that range. It then rebuilds placements for higher-priority
 * anchors without a start in the surrounding square and rejects the candidate if any of them would
 * land within range.
 */
package beta.worldgen;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public final class AncientCityClusterPlacer {
 private static final int MIN_ANCIENT_CITY_CENTER_DISTANCE_BLOCKS = 1000;

 private static final int MIN_WORLD_SPAWN_DISTANCE_BLOCKS = 200;
 private static final int MAX_WORLD_SPAWN_DISTANCE_BLOCKS = 600;

 private AncientCityClusterPlacer() {
 }

 public static boolean respectsAncientCityExclusionRadius(IWorld world, AncientCityPlacementData data, AncientCityConfig config, AncientCityPlacement candidate) {
  AncientCityCenter candidateCenter = getAncientCityCenter(candidate);
  if (candidateCenter == null) {
   return false;
  }

  if (isWithinWorldSpawnExclusionRadius(world, config.id, candidate, candidateCenter)) {
   return false;
  }

  long worldSeed = world.func_72905_C();

  // A square with half-width 1000 is used as a coarse query; each entry is then checked against
  // the circle.
  VillageBounds exclusionBounds = new VillageBounds(
    candidateCenter.x - MIN_ANCIENT_CITY_CENTER_DISTANCE_BLOCKS,
    candidateCenter.z - MIN_ANCIENT_CITY_CENTER_DISTANCE_BLOCKS,
    candidateCenter.x + MIN_ANCIENT_CITY_CENTER_DISTANCE_BLOCKS,
    candidateCenter.z + MIN_ANCIENT_CITY_CENTER_DISTANCE_BLOCKS
  );

  List<AncientCityPlacement> existingPlacements = data.getPlacementsForBounds(config.id, exclusionBounds);
  for(AncientCityPlacement existing : existingPlacements) {
   // Skips the candidate's own record.
   if (existing.anchorChunkX == candidate.anchorChunkX && existing.anchorChunkZ == candidate.anchorChunkZ) {
    continue;
   }

   AncientCityCenter existingCenter = getAncientCityCenter(existing);
   if (existingCenter == null || !isWithinAncientCityExclusionRadius(candidateCenter, existingCenter)) {
    continue;
   }

   // A neighbour that is already placed blocks the candidate regardless of priority.
   if (data.isPlacementPlaced(config.id, existing.anchorChunkX, existing.anchorChunkZ)) {
    return false;
   }

   if (AncientCitySpawnSelector.isHigherPriorityAnchor(worldSeed, config.id, existing.anchorChunkX, existing.anchorChunkZ, candidate.anchorChunkX, candidate.anchorChunkZ)) {
    return false;
   }
  }

  List<int[]> anchors = AncientCitySpawnSelector.getRelevantAnchorsForBounds(worldSeed, exclusionBounds, config);
  // Anchors may repeat; the packed chunk key keeps each one from being handled twice.
  Set<Long> handledAnchors = new LinkedHashSet<>();

  for(int[] anchor : anchors) {
   long key = ChunkKeyUtil.pack(anchor[0], anchor[1]);
   if (!handledAnchors.add(key)) {
    continue;
   }

   if (anchor[0] == candidate.anchorChunkX && anchor[1] == candidate.anchorChunkZ) {
    continue;
   }

   if (data.hasStart(config.id, anchor[0], anchor[1])) {
    continue;
   }

   if (!AncientCitySpawnSelector.isHigherPriorityAnchor(worldSeed, config.id, anchor[0], anchor[1], candidate.anchorChunkX, candidate.anchorChunkZ)) {
    continue;
   }

   AncientCityCavernGenerator.PlacementBuildResult result = AncientCityCavernGenerator.buildPlacementIfReady(world, worldSeed, anchor[0], anchor[1], config);

   // Skips anchors whose chunks are not accessible yet; a finished search with no site yields a
   // null centre below and is skipped too.
   if (!result.isReady()) {
    continue;
   }

   AncientCityPlacement other = result.getPlacement();
   AncientCityCenter otherCenter = getAncientCityCenter(other);
   if (otherCenter == null) {
    continue;
   }

   if (isWithinAncientCityExclusionRadius(candidateCenter, otherCenter)) {
    return false;
   }
  }

  return true;
 }

 private static AncientCityCenter getAncientCityCenter(AncientCityPlacement placement) {
  if (placement == null || placement.bounds == null) {
   return null;
  }

  // Floor midpoint through >> 1, e.g. minX -11 and maxX 0 give -11 >> 1 = -6.
  return new AncientCityCenter(
    (placement.bounds.minX + placement.bounds.maxX) >> 1,
    (placement.bounds.minZ + placement.bounds.maxZ) >> 1
  );
 }

 /**
  * Long arithmetic keeps squared distances from overflowing int; centres exactly 1000 apart still
  * count as within range.
  */
 private static boolean isWithinAncientCityExclusionRadius(AncientCityCenter a, AncientCityCenter b) {
  long dx = (long)a.x - (long)b.x;
  long dz = (long)a.z - (long)b.z;
  long radius = (long)MIN_ANCIENT_CITY_CENTER_DISTANCE_BLOCKS;
  return dx * dx + dz * dz <= radius * radius;
 }

 private static boolean isWithinWorldSpawnExclusionRadius(IWorld world, String configId, AncientCityPlacement placement, AncientCityCenter center) {
  BlockPos spawnPos = getWorldSpawn(world);
  if (spawnPos == null || placement == null) {
   return false;
  }

  long dx = (long)center.x - (long)spawnPos.func_177958_n();
  long dz = (long)center.z - (long)spawnPos.func_177952_p();
  long radius = (long)getWorldSpawnExclusionRadius(world.func_72905_C(), configId, placement.anchorChunkX, placement.anchorChunkZ);
  return dx * dx + dz * dz <= radius * radius;
 }

 /**
  * Gives a radius in 200..600 from a Random seeded by the world seed, config id and anchor, so the
  * same inputs always give the same radius; a null configId adds nothing to the seed.
  */
 private static int getWorldSpawnExclusionRadius(long worldSeed, String configId, int anchorChunkX, int anchorChunkZ) {
  int range = MAX_WORLD_SPAWN_DISTANCE_BLOCKS - MIN_WORLD_SPAWN_DISTANCE_BLOCKS + 1;
  if (range <= 1) {
   return MIN_WORLD_SPAWN_DISTANCE_BLOCKS;
  }

  long seed = worldSeed ^ 0x5DEECE66DL;
  seed ^= (configId == null ? 0 : configId.hashCode()) * 9717613L;
  seed ^= (long)anchorChunkX * 341873128712L;
  seed ^= (long)anchorChunkZ * 132897987541L;

  Random random = new Random(seed);
  return MIN_WORLD_SPAWN_DISTANCE_BLOCKS + random.nextInt(range);
 }

 /**
  * A world that is neither a ServerWorld nor a World yields null, and the spawn check then passes.
  */
 private static BlockPos getWorldSpawn(IWorld world) {
  if (world instanceof ServerWorld) {
   return ((ServerWorld)world).func_175694_M();
  }

  if (world instanceof World) {
   World vanillaWorld = (World)world;
   return new BlockPos(
     vanillaWorld.func_72912_H().func_76079_c(),
     vanillaWorld.func_72912_H().func_76075_d(),
     vanillaWorld.func_72912_H().func_76074_e()
   );
  }

  return null;
 }

 private static final class AncientCityCenter {
  private final int x;
  private final int z;

  private AncientCityCenter(int x, int z) {
   this.x = x;
   this.z = z;
  }
 }
}
