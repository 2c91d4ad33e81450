/*
 * Holds one scored placement option as immutable public fields: the origin position and rotation,
 * a total score with separate slope, edge, water, tree, cut and fill terms, the counts of blocks
 * to cut and fill, and the lowest and highest surface y seen.
 */
package beta.worldgen;

import net.minecraft.util.Rotation;

public class StructureSiteCandidate {
    public final int x;
    public final int y;
    public final int z;
    public final Rotation rotation;
    /**
     * The total and its parts are only stored here; no relation between them is computed or
     * checked in this class.
     */
    public final double totalScore;
    public final double slopeScore;
    public final double edgeScore;
    public final double waterPenalty;
    public final double treePenalty;
    public final double cutPenalty;
    public final double fillPenalty;
    public final int cutNeeded;
    public final int fillNeeded;
    public final int surfaceMinY;
    public final int surfaceMaxY;

    public StructureSiteCandidate(
        int x,
        int y,
        int z,
        Rotation rotation,
        double totalScore,
        double slopeScore,
        double edgeScore,
        double waterPenalty,
        double treePenalty,
        double cutPenalty,
        double fillPenalty,
        int cutNeeded,
        int fillNeeded,
        int surfaceMinY,
        int surfaceMaxY
    ) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.rotation = rotation;
        this.totalScore = totalScore;
        this.slopeScore = slopeScore;
        this.edgeScore = edgeScore;
        this.waterPenalty = waterPenalty;
        this.treePenalty = treePenalty;
        this.cutPenalty = cutPenalty;
        this.fillPenalty = fillPenalty;
        this.cutNeeded = cutNeeded;
        this.fillNeeded = fillNeeded;
        this.surfaceMinY = surfaceMinY;
        this.surfaceMaxY = surfaceMaxY;
    }
}
