/*
 * Computes the cavern shape of one x/z column from a plan's lobes. The column's top is the highest
 * top any lobe reports, and its strength is the best horizontal strength of any lobe; a column no
 * lobe covers, or one with negative strength, comes back as not inside. Inside columns take
 * plan.bottomY as the water surface, raise the floor near weak edges and deepen the lake toward
 * strong centres.
 */
package beta.worldgen;

public final class AncientCityCavernProfile {
 private static final int FLOOR_EDGE_START_STRENGTH = 40;
 private static final int FLOOR_EDGE_RISE = 10;
 private static final double FLOOR_EDGE_POWER = 2.4D;

 private static final int LAKE_BOTTOM_Y = 10;
 private static final double LAKE_SHORE_STRENGTH = 0.32D;

 private static final int FLOOR_SOLID_DEPTH = 4;

 private AncientCityCavernProfile() {
 }

 public static AncientCityColumnProfile getColumnProfile(AncientCityPlan plan, int x, int z) {
  int topY = getColumnTopY(plan, x, z);
  // Integer.MIN_VALUE survives only when no lobe gives a larger top.
  if (topY == Integer.MIN_VALUE) {
   return new AncientCityColumnProfile(false, plan.bottomY, Integer.MIN_VALUE, plan.bottomY, plan.bottomY + 1, -1.0D);
  }

  double edgeStrength = getColumnStrength(plan, x, z);
  // Strength stays at -1 when no lobe reports a higher value.
  if (edgeStrength < 0.0D) {
   return new AncientCityColumnProfile(false, plan.bottomY, Integer.MIN_VALUE, plan.bottomY, plan.bottomY + 1, edgeStrength);
  }

  int waterSurfaceY = plan.bottomY;
  int floorY = waterSurfaceY + getEdgeRise(edgeStrength);
  int lakeBottomY = getLakeBottomY(floorY, edgeStrength, waterSurfaceY);
  return new AncientCityColumnProfile(true, floorY, topY, waterSurfaceY, lakeBottomY, edgeStrength);
 }

 public static int getMinSolidY() {
  // 10 - 4 = 6, never less than 1.
  return Math.max(1, LAKE_BOTTOM_Y - FLOOR_SOLID_DEPTH);
 }

 public static int getGlobalLakeBottomY() {
  return LAKE_BOTTOM_Y;
 }

 private static int getColumnTopY(AncientCityPlan plan, int x, int z) {
  int topY = Integer.MIN_VALUE;
  for(AncientCityLobe lobe : plan.getLobes()) {
   topY = Math.max(topY, lobe.getTopYForColumn(x, z));
  }
  return topY;
 }

 private static double getColumnStrength(AncientCityPlan plan, int x, int z) {
  double best = -1.0D;
  for(AncientCityLobe lobe : plan.getLobes()) {
   best = Math.max(best, lobe.getHorizontalStrength(x, z));
  }
  return best;
 }

 /**
  * Threshold 0.4; strength 0.2 gives normalized 0.5, 0.5^2.4 ≈ 0.189, times 10 rounds to a rise of
  * 2. Strength 0 gives the full 10; strength 0.4 or more gives none.
  */
 private static int getEdgeRise(double edgeStrength) {
  double threshold = FLOOR_EDGE_START_STRENGTH / 100.0D;
  if (edgeStrength >= threshold) {
   return 0;
  }

  double normalized = (threshold - edgeStrength) / threshold;
  return (int)Math.round(Math.pow(normalized, FLOOR_EDGE_POWER) * FLOOR_EDGE_RISE);
 }

 /**
  * At or below shore strength the bottom is surface + 1, so no water. Example: surface 30,
  * strength 0.66 gives normalized 0.5, 0.5^1.1 ≈ 0.467, times maxDepth 20 rounds to 9, bottom 21.
  */
 private static int getLakeBottomY(int floorY, double edgeStrength, int lakeSurfaceY) {
  if (floorY < lakeSurfaceY) {
   lakeSurfaceY = floorY;
  }

  if (edgeStrength <= LAKE_SHORE_STRENGTH) {
   return lakeSurfaceY + 1;
  }

  double normalized = (edgeStrength - LAKE_SHORE_STRENGTH) / (1.0D - LAKE_SHORE_STRENGTH);
  normalized = Math.max(0.0D, Math.min(1.0D, normalized));

  int maxDepth = Math.max(0, lakeSurfaceY - LAKE_BOTTOM_Y);
  int depth = (int)Math.round(Math.pow(normalized, 1.1D) * maxDepth);
  return lakeSurfaceY - depth;
 }
}
