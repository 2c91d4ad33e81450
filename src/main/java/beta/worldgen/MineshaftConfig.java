/*
 * Immutable settings for one mineshaft structure kind: the template name for each piece type, the
 * attempt probability, the vertical range, the size and count limits, the build attempt cap and
 * the branch chances. The constructor copies each argument into a public final field, so an
 * instance can be read freely once built. The world-tick runtime reads one instance through
 * BetaStructureDirector.MINESHAFT.
 */
package beta.worldgen;

public final class MineshaftConfig {

    /**
     * The runtime uses this value as the key when it records starts, failures and placed flags in
     * DungeonStructureData, so two configs with the same id would share those records.
     */
    public final String id;
    public final String crossTemplate;
    public final String corridorRailsTemplate;
    public final String corridorNoRailsTemplate;
    public final String corridorSpiderTemplate;
    public final String roomTemplate;
    public final String stairsTemplate;
    public final double probability;
    public final int anchorExclusionRadiusBlocks;
    public final int minY;
    public final int maxY;
    public final int maxFootprint;
    public final int minCorridorPieces;
    public final int maxCorridorPieces;
    public final int maxCrossCount;
    public final int minStairsCount;
    public final int maxBuildAttempts;
    public final double stairsBranchChance;
    public final double terminalCrossChance;
    public final boolean pinRootToMaxY;

    /**
     * Stores every argument exactly as given, with no range or null checks, so callers must keep
     * pairs such as minY/maxY and min/max corridor pieces consistent themselves.
     */
    public MineshaftConfig(
            String id,
            String crossTemplate,
            String corridorRailsTemplate,
            String corridorNoRailsTemplate,
            String corridorSpiderTemplate,
            String roomTemplate,
            String stairsTemplate,
            double probability,
            int anchorExclusionRadiusBlocks,
            int minY,
            int maxY,
            int maxFootprint,
            int minCorridorPieces,
            int maxCorridorPieces,
            int maxCrossCount,
            int minStairsCount,
            int maxBuildAttempts,
            double stairsBranchChance,
            double terminalCrossChance,
            boolean pinRootToMaxY
    ) {
        this.id = id;
        this.crossTemplate = crossTemplate;
        this.corridorRailsTemplate = corridorRailsTemplate;
        this.corridorNoRailsTemplate = corridorNoRailsTemplate;
        this.corridorSpiderTemplate = corridorSpiderTemplate;
        this.roomTemplate = roomTemplate;
        this.stairsTemplate = stairsTemplate;
        this.probability = probability;
        this.anchorExclusionRadiusBlocks = anchorExclusionRadiusBlocks;
        this.minY = minY;
        this.maxY = maxY;
        this.maxFootprint = maxFootprint;
        this.minCorridorPieces = minCorridorPieces;
        this.maxCorridorPieces = maxCorridorPieces;
        this.maxCrossCount = maxCrossCount;
        this.minStairsCount = minStairsCount;
        this.maxBuildAttempts = maxBuildAttempts;
        this.stairsBranchChance = stairsBranchChance;
        this.terminalCrossChance = terminalCrossChance;
        this.pinRootToMaxY = pinRootToMaxY;
    }
}
