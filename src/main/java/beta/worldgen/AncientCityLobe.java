/*
 * Models one cavern lobe as a solid whose horizontal term is a sum of 3.6th powers of normalized
 * offsets and whose vertical term is squared, so it is boxy across and round top to bottom.
 * Horizontal strength drops from 1 at the center to 0 at the rim and sets the ceiling height of
 * each column through a two-part curve. Radii are held at 1 or more, so the divisions never divide
 * by zero.
 */
package beta.worldgen;

public final class AncientCityLobe {
    /**
     * A power above 2 pushes the footprint toward its bounding rectangle.
     */
    private static final double HORIZONTAL_SHAPE_POWER = 3.6D;
    private static final double CEILING_WALL_START_STRENGTH = 0.32D;
    private static final double CEILING_CORE_SCALE = 0.86D;
    private static final double CEILING_CORE_POWER = 0.80D;
    private static final double CEILING_EDGE_POWER = 1.60D;

    public final int centerX;
    public final int centerY;
    public final int centerZ;
    public final int radiusX;
    public final int radiusY;
    public final int radiusZ;

    public AncientCityLobe(int centerX, int centerY, int centerZ, int radiusX, int radiusY, int radiusZ) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.centerZ = centerZ;
        this.radiusX = Math.max(1, radiusX);
        this.radiusY = Math.max(1, radiusY);
        this.radiusZ = Math.max(1, radiusZ);
    }

    public boolean contains(int x, int y, int z) {
        double horizontal = getHorizontalDistanceValue(x, z);
        double dy = (double) (y - centerY) / radiusY;
        // Inside when the horizontal and vertical terms sum to at most 1; at the center column
        // this spans centerY ± radiusY.
        return horizontal + dy * dy <= 1.0D;
    }

    public double getHorizontalStrength(int x, int z) {
        double horizontal = getHorizontalDistanceValue(x, z);
        if (horizontal > 1.0D) {
            return -1.0D;
        }
        return 1.0D - horizontal;
    }

    /**
     * Integer.MIN_VALUE marks columns outside the footprint; the center column, with strength 1,
     * gets centerY + radiusY.
     */
    public int getTopYForColumn(int x, int z) {
        double strength = getHorizontalStrength(x, z);
        if (strength < 0.0D) {
            return Integer.MIN_VALUE;
        }
        double verticalScale = getCeilingVerticalScale(strength);
        return (int) Math.floor((double) centerY + verticalScale * radiusY);
    }

    private double getHorizontalDistanceValue(int x, int z) {
        double dx = Math.abs((double) (x - centerX) / radiusX);
        double dz = Math.abs((double) (z - centerZ) / radiusZ);
        return Math.pow(dx, HORIZONTAL_SHAPE_POWER) + Math.pow(dz, HORIZONTAL_SHAPE_POWER);
    }

    /**
     * Below strength 0.32 the scale rises from 0 to 0.86 with power 1.6, and above it from 0.86 to
     * 1 with power 0.8; both parts give 0.86 at 0.32. Strength 0.16 gives 0.5^1.6 * 0.86, about
     * 0.28 of radiusY above center.
     */
    private static double getCeilingVerticalScale(double strength) {
        if (strength <= 0.0D) {
            return 0.0D;
        }
        if (strength >= CEILING_WALL_START_STRENGTH) {
            double normalized = (strength - CEILING_WALL_START_STRENGTH) / (1.0D - CEILING_WALL_START_STRENGTH);
            return CEILING_CORE_SCALE + Math.pow(normalized, CEILING_CORE_POWER) * (1.0D - CEILING_CORE_SCALE);
        }
        double normalized = strength / CEILING_WALL_START_STRENGTH;
        return Math.pow(normalized, CEILING_EDGE_POWER) * CEILING_CORE_SCALE;
    }

    /**
     * Any column outside this box has one term above 1, so the whole footprint lies within it.
     */
    public VillageBounds getBounds2D() {
        return new VillageBounds(centerX - radiusX, centerZ - radiusZ, centerX + radiusX, centerZ + radiusZ);
    }

    public int getMaxY() {
        return centerY + radiusY;
    }
}
