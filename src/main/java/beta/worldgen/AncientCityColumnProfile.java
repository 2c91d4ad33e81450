/*
 * Immutable result for one x/z column from AncientCityCavernProfile.getColumnProfile; when inside
 * is false, topY is Integer.MIN_VALUE and the other heights are derived from the plan's bottomY.
 */
package beta.worldgen;

final class AncientCityColumnProfile {
 final boolean inside;
 final int floorY;
 final int topY;
 final int waterSurfaceY;
 final int lakeBottomY;

 final double edgeStrength;

 AncientCityColumnProfile(boolean inside, int floorY, int topY, int waterSurfaceY, int lakeBottomY, double edgeStrength) {
  this.inside = inside;
  this.floorY = floorY;
  this.topY = topY;
  this.waterSurfaceY = waterSurfaceY;
  this.lakeBottomY = lakeBottomY;
  this.edgeStrength = edgeStrength;
 }
}
