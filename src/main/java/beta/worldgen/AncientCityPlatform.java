/*
 * Describes a rectangular platform with rounded corners, centred on a block column, with layers
 * ending at baseY and one of two supports: a box-shaped pillar under the centre or a slope that
 * falls away from one wall. The constructor clamps every size and normalises the support settings
 * once. The query methods then rely on positive extents and, for slopes, a single-axis unit
 * direction.
 */
package beta.worldgen;

public final class AncientCityPlatform {
    public static final int SUPPORT_PILLAR = 0;
    public static final int SUPPORT_SLOPE = 1;

    public final int centerX;
    public final int baseY;
    public final int centerZ;
    public final int halfWidth;
    public final int halfDepth;
    public final int cornerRadius;
    public final int thickness;
    public final int supportType;

    public final int pillarRadiusX;
    public final int pillarRadiusZ;

    /**
     * Sign-only wall direction: a slope always ends up with exactly one of supportDirX and
     * supportDirZ set to 1 or -1, and a pillar has both at 0.
     */
    public final int supportDirX;
    public final int supportDirZ;
    public final int supportDepth;

    public AncientCityPlatform(int centerX, int baseY, int centerZ,
                               int halfWidth, int halfDepth, int cornerRadius, int thickness,
                               int pillarRadiusX, int pillarRadiusZ) {
        this(centerX, baseY, centerZ, halfWidth, halfDepth, cornerRadius, thickness,
                SUPPORT_PILLAR, pillarRadiusX, pillarRadiusZ, 0, 0, 0);
    }

    public AncientCityPlatform(int centerX, int baseY, int centerZ,
                               int halfWidth, int halfDepth, int cornerRadius, int thickness,
                               int supportType, int pillarRadiusX, int pillarRadiusZ,
                               int supportDirX, int supportDirZ, int supportDepth) {
        this.centerX = centerX;
        this.baseY = baseY;
        this.centerZ = centerZ;
        this.halfWidth = Math.max(1, halfWidth);
        this.halfDepth = Math.max(1, halfDepth);
        // Clamped into 1..min(halfWidth, halfDepth), so halfWidth 10, halfDepth 6 and a requested
        // radius 9 give 6, while 0 gives 1.
        this.cornerRadius = Math.max(1, Math.min(cornerRadius, Math.min(this.halfWidth, this.halfDepth)));
        this.thickness = Math.max(1, thickness);
        this.supportType = supportType == SUPPORT_SLOPE ? SUPPORT_SLOPE : SUPPORT_PILLAR;

        // Pillar radii are capped one block inside the half extents, so halfWidth 10 caps
        // pillarRadiusX at 9. With halfWidth 1 the cap is 0 and Math.max lifts it back to 1, and
        // slopes store 0.
        this.pillarRadiusX = this.supportType == SUPPORT_PILLAR ? Math.max(1, Math.min(pillarRadiusX, this.halfWidth - 1)) : 0;
        this.pillarRadiusZ = this.supportType == SUPPORT_PILLAR ? Math.max(1, Math.min(pillarRadiusZ, this.halfDepth - 1)) : 0;

        // Integer.compare reduces each direction to -1, 0 or 1. A diagonal keeps only X, so (5,
        // -3) becomes (1, 0), and a slope given no direction falls back to +Z.
        int normalizedDirX = Integer.compare(supportDirX, 0);
        int normalizedDirZ = Integer.compare(supportDirZ, 0);
        if (normalizedDirX != 0 && normalizedDirZ != 0) {
            normalizedDirZ = 0;
        }
        if (this.supportType == SUPPORT_SLOPE && normalizedDirX == 0 && normalizedDirZ == 0) {
            normalizedDirZ = 1;
        }
        if (this.supportType == SUPPORT_PILLAR) {
            normalizedDirX = 0;
            normalizedDirZ = 0;
        }

        this.supportDirX = normalizedDirX;
        this.supportDirZ = normalizedDirZ;
        this.supportDepth = this.supportType == SUPPORT_SLOPE ? Math.max(1, supportDepth) : 0;
    }

    public boolean contains(int x, int z) {
        return containsExpanded(x, z, 0);
    }

    public boolean containsWithMargin(int x, int z, int margin) {
        return containsExpanded(x, z, Math.max(0, margin));
    }

    /**
     * Uses the bounding box first, then the straight bands, then the quarter circle around the
     * corner centre. With halfWidth 10, halfDepth 6 and radius 4 the corner centre is (6, 2): dx
     * 8, dz 5 gives 4 + 9 = 13 ≤ 16 and is inside, while dx 9, dz 5 gives 18 and is outside. A
     * margin grows half extents and radius alike, so the corner centres stay put.
     */
    private boolean containsExpanded(int x, int z, int margin) {
        int expandedHalfWidth = this.halfWidth + margin;
        int expandedHalfDepth = this.halfDepth + margin;
        int expandedCornerRadius = this.cornerRadius + margin;

        int dx = Math.abs(x - this.centerX);
        int dz = Math.abs(z - this.centerZ);
        if (dx > expandedHalfWidth || dz > expandedHalfDepth) {
            return false;
        }

        int cornerCenterX = expandedHalfWidth - expandedCornerRadius;
        int cornerCenterZ = expandedHalfDepth - expandedCornerRadius;
        if (dx <= cornerCenterX || dz <= cornerCenterZ) {
            return true;
        }

        int cornerDx = dx - cornerCenterX;
        int cornerDz = dz - cornerCenterZ;
        return cornerDx * cornerDx + cornerDz * cornerDz <= expandedCornerRadius * expandedCornerRadius;
    }

    /**
     * Axis-aligned box around the centre, checked separately from the rounded footprint.
     */
    public boolean containsPillar(int x, int z) {
        if (!hasPillarSupport()) {
            return false;
        }
        return Math.abs(x - this.centerX) <= this.pillarRadiusX
                && Math.abs(z - this.centerZ) <= this.pillarRadiusZ;
    }

    public boolean hasPillarSupport() {
        return this.supportType == SUPPORT_PILLAR;
    }

    public boolean hasSlopeSupport() {
        return this.supportType == SUPPORT_SLOPE;
    }

    /**
     * Depth falls off linearly with distance from the wall across the span 2 × half extent along
     * the support axis. For supportDepth 5 and halfDepth 6 the span is 12: distance 0 gives 5,
     * distance 6 gives 5 - floor(36/13) = 3, and distance 12 gives 5 - floor(72/13) = 0.
     */
    public int getSlopeDepthAt(int x, int z) {
        if (!hasSlopeSupport() || !contains(x, z)) {
            return 0;
        }

        int distanceFromWall = getDistanceFromWall(x, z);
        int wallRun = this.supportDirX != 0 ? this.halfWidth * 2 : this.halfDepth * 2;
        if (wallRun <= 0) {
            return this.supportDepth;
        }

        int decay = (int)Math.floor(distanceFromWall * (this.supportDepth + 1.0D) / (wallRun + 1.0D));
        return Math.max(0, this.supportDepth - decay);
    }

    /**
     * Counts blocks inward from the edge the direction points at, so +X measures from centerX +
     * halfWidth and results run 0..2 × halfWidth. Integer.MAX_VALUE marks a point off the
     * footprint or a pillar platform.
     */
    public int getDistanceFromWall(int x, int z) {
        if (!contains(x, z) || !hasSlopeSupport()) {
            return Integer.MAX_VALUE;
        }

        if (this.supportDirX > 0) {
            return this.centerX + this.halfWidth - x;
        }
        if (this.supportDirX < 0) {
            return x - (this.centerX - this.halfWidth);
        }
        if (this.supportDirZ > 0) {
            return this.centerZ + this.halfDepth - z;
        }
        return z - (this.centerZ - this.halfDepth);
    }

    /**
     * Half extent along the support axis; getWallTangentHalf gives the one across it.
     */
    public int getWallDepthHalf() {
        if (!hasSlopeSupport()) {
            return 0;
        }
        return this.supportDirX != 0 ? this.halfWidth : this.halfDepth;
    }

    public int getWallTangentHalf() {
        if (!hasSlopeSupport()) {
            return 0;
        }
        return this.supportDirX != 0 ? this.halfDepth : this.halfWidth;
    }

    /**
     * Thickness counts layers down from baseY inclusive, so baseY 64 with thickness 3 gives 62.
     */
    public int getBottomY() {
        return this.baseY - this.thickness + 1;
    }

    /**
     * Inclusive box around the footprint, ignoring the rounded corners.
     */
    public VillageBounds getBounds2D() {
        return new VillageBounds(
                this.centerX - this.halfWidth,
                this.centerZ - this.halfDepth,
                this.centerX + this.halfWidth,
                this.centerZ + this.halfDepth
        );
    }
}
