/*
 * Holds one dungeon structure's settings in final fields. id keys saved plans and anchor priority,
 * entranceTemplate marks the entrance piece, and spacing sets the region size in chunks. Both
 * shorter constructors delegate to the full one.
 */
package beta.worldgen;

public class DungeonConfig {
    public final String id;
    public final String entranceTemplate;
    public final String stairsTemplate;
    public final String hallTemplate;
    public final String roomTemplate;
    /**
     * Region size in chunks, used as a divisor with Math.floorDiv in DivLocateCommand. A value of
     * 0 would throw ArithmeticException there.
     */
    public final int spacing;
    public final int separation;
    public final int testStartY;
    public final int siteSearchRadiusChunks;
    public final int searchRadiusBlocks;
    public final int searchTries;
    public final int entranceEmbedDepth;
    public final int baseRaise;
    public final int maxSlope;
    public final int maxEdgeDrop;
    public final boolean avoidBeach;
    public final int foundationDepth;

    /**
     * For template-driven configs. All site-search and terrain values become 0, and avoidBeach is
     * false.
     */
    public DungeonConfig(
            String id,
            String entranceTemplate,
            String stairsTemplate,
            String hallTemplate,
            String roomTemplate,
            int spacing,
            int separation,
            int testStartY) {
        this(
            id,
            entranceTemplate,
            stairsTemplate,
            hallTemplate,
            roomTemplate,
            spacing,
            separation,
            testStartY,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            false,
            0);
    }

    /**
     * For entrance-only configs. stairsTemplate, hallTemplate and roomTemplate become null and
     * testStartY becomes 0, so those fields must be null-checked by callers using this form.
     */
    public DungeonConfig(
            String id,
            String entranceTemplate,
            int spacing,
            int separation,
            int siteSearchRadiusChunks,
            int searchRadiusBlocks,
            int searchTries,
            int entranceEmbedDepth,
            int baseRaise,
            int maxSlope,
            int maxEdgeDrop,
            boolean avoidBeach,
            int foundationDepth) {
        this(
            id,
            entranceTemplate,
            null,
            null,
            null,
            spacing,
            separation,
            0,
            siteSearchRadiusChunks,
            searchRadiusBlocks,
            searchTries,
            entranceEmbedDepth,
            baseRaise,
            maxSlope,
            maxEdgeDrop,
            avoidBeach,
            foundationDepth);
    }

    /**
     * Assigns every field directly, with no validation of ranges or nulls.
     */
    public DungeonConfig(
            String id,
            String entranceTemplate,
            String stairsTemplate,
            String hallTemplate,
            String roomTemplate,
            int spacing,
            int separation,
            int testStartY,
            int siteSearchRadiusChunks,
            int searchRadiusBlocks,
            int searchTries,
            int entranceEmbedDepth,
            int baseRaise,
            int maxSlope,
            int maxEdgeDrop,
            boolean avoidBeach,
            int foundationDepth) {
        this.id = id;
        this.entranceTemplate = entranceTemplate;
        this.stairsTemplate = stairsTemplate;
        this.hallTemplate = hallTemplate;
        this.roomTemplate = roomTemplate;
        this.spacing = spacing;
        this.separation = separation;
        this.testStartY = testStartY;
        this.siteSearchRadiusChunks = siteSearchRadiusChunks;
        this.searchRadiusBlocks = searchRadiusBlocks;
        this.searchTries = searchTries;
        this.entranceEmbedDepth = entranceEmbedDepth;
        this.baseRaise = baseRaise;
        this.maxSlope = maxSlope;
        this.maxEdgeDrop = maxEdgeDrop;
        this.avoidBeach = avoidBeach;
        this.foundationDepth = foundationDepth;
    }
}
