/*
 * Holds the result of scoring one possible city site: its centre, vertical range, score, the
 * surface height range seen while sampling, and the lobes forming its shape. The lobe list is
 * copied into a read-only list, and its 2D bounds are computed once in the constructor.
 */
package beta.worldgen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AncientCitySiteCandidate {
    public final int centerX;
    public final int centerY;
    public final int centerZ;
    public final int topY;
    public final int bottomY;
    public final double totalScore;
    public final int surfaceMinY;
    public final int surfaceMaxY;

    private final List<AncientCityLobe> lobes;
    private final VillageBounds bounds;

    public AncientCitySiteCandidate(int centerX, int centerY, int centerZ,
                                    int topY, int bottomY, double totalScore,
                                    int surfaceMinY, int surfaceMaxY,
                                    List<AncientCityLobe> lobes) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.centerZ = centerZ;
        this.topY = topY;
        this.bottomY = bottomY;
        this.totalScore = totalScore;
        this.surfaceMinY = surfaceMinY;
        this.surfaceMaxY = surfaceMaxY;
        this.lobes = Collections.unmodifiableList(new ArrayList<>(lobes));
        this.bounds = collectBounds(this.lobes);
    }

    public List<AncientCityLobe> getLobes() {
        return this.lobes;
    }

    public VillageBounds getBounds() {
        return this.bounds;
    }

    /**
     * Unions each lobe footprint in list order. With no lobes the result stays null, and the site
     * finder then rejects the site.
     */
    private static VillageBounds collectBounds(List<AncientCityLobe> lobes) {
        VillageBounds bounds = null;
        for (AncientCityLobe lobe : lobes) {
            VillageBounds lobeBounds = lobe.getBounds2D();
            bounds = bounds == null ? lobeBounds : bounds.union(lobeBounds);
        }
        return bounds;
    }
}
