/*
 * Immutable set of tuning values for ancient city generation, filled in once by the constructor
 * and read directly through public final fields. All values are stored as given except sampleStep
 * and clearanceMargin, which are raised to floors of 2 and 1. Two getters derive combined limits
 * from the stored radii and offsets, so changing a radius or margin also moves those results.
 */
package beta.worldgen;

public final class AncientCityConfig {
    public final String id;
    public final int spacing;
    public final int separation;
    public final int siteSearchRadiusChunks;
    public final int searchRadiusBlocks;
    public final int searchTries;
    public final int bottomY;
    public final int minRadiusY;
    public final int maxRadiusY;
    public final int minMainRadiusX;
    public final int maxMainRadiusX;
    public final int minMainRadiusZ;
    public final int maxMainRadiusZ;
    public final int minRoofThickness;
    public final int minLobes;
    public final int maxLobes;
    public final int maxLobeHorizontalOffset;
    public final int overlapPadding;
    public final int sampleStep;
    public final int clearanceMargin;

    public AncientCityConfig(String id,
                      int spacing,
                      int separation,
                      int siteSearchRadiusChunks,
                      int searchRadiusBlocks,
                      int searchTries,
                      int bottomY,
                      int minRadiusY,
                      int maxRadiusY,
                      int minMainRadiusX,
                      int maxMainRadiusX,
                      int minMainRadiusZ,
                      int maxMainRadiusZ,
                      int minRoofThickness,
                      int minLobes,
                      int maxLobes,
                      int maxLobeHorizontalOffset,
                      int overlapPadding,
                      int sampleStep,
                      int clearanceMargin) {
        this.id = id;
        this.spacing = spacing;
        this.separation = separation;
        this.siteSearchRadiusChunks = siteSearchRadiusChunks;
        this.searchRadiusBlocks = searchRadiusBlocks;
        this.searchTries = searchTries;
        this.bottomY = bottomY;
        this.minRadiusY = minRadiusY;
        this.maxRadiusY = maxRadiusY;
        this.minMainRadiusX = minMainRadiusX;
        this.maxMainRadiusX = maxMainRadiusX;
        this.minMainRadiusZ = minMainRadiusZ;
        this.maxMainRadiusZ = maxMainRadiusZ;
        this.minRoofThickness = minRoofThickness;
        this.minLobes = minLobes;
        this.maxLobes = maxLobes;
        this.maxLobeHorizontalOffset = maxLobeHorizontalOffset;
        this.overlapPadding = overlapPadding;
        // Values below the floor are raised, so 0 or 1 becomes 2 and 1 stays 1 for
        // clearanceMargin; callers never see a step under 2 or a margin under 1.
        this.sampleStep = Math.max(2, sampleStep);
        this.clearanceMargin = Math.max(1, clearanceMargin);
    }

    /**
     * Bottom plus the full vertical diameter at the largest vertical radius; for example bottomY
     * -40 and maxRadiusY 12 give -16.
     */
    public int getMaxTopY() {
        return bottomY + maxRadiusY * 2;
    }

    /**
     * Adds the search radius, the larger of the two main horizontal radii, the lobe offset and the
     * clearance; for example 64 + max(30, 24) + 10 + 3 = 107 blocks.
     */
    public int getMaxReachBlocks() {
        return searchRadiusBlocks + Math.max(maxMainRadiusX, maxMainRadiusZ) + maxLobeHorizontalOffset + clearanceMargin;
    }
}
