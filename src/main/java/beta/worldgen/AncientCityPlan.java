/*
 * Describes one ancient city layout around an anchor chunk: a center point, top and bottom
 * heights, and lists of lobes, platforms, bridges and house pieces. Each constructor copies the
 * lists, then derives two horizontal bounds from the pieces' 2D bounds and the set of chunk keys
 * that the wider bounds cover. Later planning stages go through withLayout and withHouses, which
 * return new plans and keep every other field. No field changes after construction.
 */
package beta.worldgen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class AncientCityPlan {
    public final int anchorChunkX;
    public final int anchorChunkZ;
    public final int centerX;
    public final int centerY;
    public final int centerZ;
    public final int topY;
    public final int bottomY;
    private final List<AncientCityLobe> lobes;
    private final List<AncientCityPlatform> platforms;
    private final List<AncientCityBridge> bridges;
    private final List<AncientCityHousePiece> houses;
    /**
     * Union of lobes, platforms and bridges only, leaving houses out.
     */
    private final VillageBounds layoutBounds;
    /**
     * Union over all four piece lists including houses. It is null when every list is empty.
     */
    private final VillageBounds structureBounds;
    /**
     * Chunk keys covered by structureBounds, in the X-outer, Z-inner order they were added.
     */
    private final Set<Long> touchedChunkKeys;

    /**
     * Seeds a plan from a site candidate's center, heights and lobes, with no platforms, bridges
     * or houses yet.
     */
    public AncientCityPlan(int anchorChunkX, int anchorChunkZ, AncientCitySiteCandidate site) {
        this(anchorChunkX, anchorChunkZ, site.centerX, site.centerY, site.centerZ, site.topY, site.bottomY, site.getLobes(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
    }

    public AncientCityPlan(int anchorChunkX, int anchorChunkZ, int centerX, int centerY, int centerZ, int topY, int bottomY, List<AncientCityLobe> lobes) {
        this(anchorChunkX, anchorChunkZ, centerX, centerY, centerZ, topY, bottomY, lobes, Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
    }

    public AncientCityPlan(int anchorChunkX, int anchorChunkZ, int centerX, int centerY, int centerZ, int topY, int bottomY, List<AncientCityLobe> lobes, List<AncientCityPlatform> platforms, List<AncientCityBridge> bridges, List<AncientCityHousePiece> houses) {
        this.anchorChunkX = anchorChunkX;
        this.anchorChunkZ = anchorChunkZ;
        this.centerX = centerX;
        this.centerY = centerY;
        this.centerZ = centerZ;
        this.topY = topY;
        this.bottomY = bottomY;
        // Each list is copied before being wrapped, so later changes to the caller's lists never
        // reach this plan.
        this.lobes = Collections.unmodifiableList(new ArrayList<AncientCityLobe>(lobes));
        this.platforms = Collections.unmodifiableList(new ArrayList<AncientCityPlatform>(platforms));
        this.bridges = Collections.unmodifiableList(new ArrayList<AncientCityBridge>(bridges));
        this.houses = Collections.unmodifiableList(new ArrayList<AncientCityHousePiece>(houses));
        // Bounds come from the copied lists, so they always match what the getters return.
        this.layoutBounds = collectBounds(this.lobes, this.platforms, this.bridges, Collections.<AncientCityHousePiece>emptyList());
        this.structureBounds = collectBounds(this.lobes, this.platforms, this.bridges, this.houses);
        this.touchedChunkKeys = Collections.unmodifiableSet(collectTouchedChunks(this.structureBounds));
    }

    /**
     * A plan with no lobes counts as empty even if other pieces exist. So does a plan where no
     * piece contributed bounds.
     */
    public boolean isEmpty() {
        return this.lobes.isEmpty() || this.structureBounds == null;
    }

    public List<AncientCityLobe> getLobes() {
        return this.lobes;
    }

    public List<AncientCityPlatform> getPlatforms() {
        return this.platforms;
    }

    public List<AncientCityBridge> getBridges() {
        return this.bridges;
    }

    public List<AncientCityHousePiece> getHouses() {
        return this.houses;
    }

    public VillageBounds getStructureBounds() {
        return this.structureBounds;
    }

    public VillageBounds getLayoutBounds() {
        return this.layoutBounds;
    }

    public Set<Long> getTouchedChunkKeys() {
        return this.touchedChunkKeys;
    }

    /**
     * Replaces platforms and bridges and keeps houses. Going through the full constructor
     * recomputes both bounds and the touched chunks for the new pieces.
     */
    public AncientCityPlan withLayout(List<AncientCityPlatform> platforms, List<AncientCityBridge> bridges) {
        return new AncientCityPlan(this.anchorChunkX, this.anchorChunkZ, this.centerX, this.centerY, this.centerZ, this.topY, this.bottomY, this.lobes, platforms, bridges, this.houses);
    }

    /**
     * Replaces only the houses. This can widen structureBounds and the touched chunks while
     * layoutBounds stays the same.
     */
    public AncientCityPlan withHouses(List<AncientCityHousePiece> houses) {
        return new AncientCityPlan(this.anchorChunkX, this.anchorChunkZ, this.centerX, this.centerY, this.centerZ, this.topY, this.bottomY, this.lobes, this.platforms, this.bridges, houses);
    }

    /**
     * Folds each piece's 2D bounds together with union, starting from the first piece found. If
     * all four lists are empty the result is null, which getStructureBounds and getLayoutBounds
     * pass on unchanged.
     */
    private static VillageBounds collectBounds(List<AncientCityLobe> lobes, List<AncientCityPlatform> platforms, List<AncientCityBridge> bridges, List<AncientCityHousePiece> houses) {
        VillageBounds combined = null;
        for (AncientCityLobe lobe : lobes) {
            VillageBounds bounds = lobe.getBounds2D();
            combined = combined == null ? bounds : combined.union(bounds);
        }

        for (AncientCityPlatform platform : platforms) {
            VillageBounds bounds = platform.getBounds2D();
            combined = combined == null ? bounds : combined.union(bounds);
        }

        for (AncientCityBridge bridge : bridges) {
            VillageBounds bounds = bridge.getBounds2D();
            combined = combined == null ? bounds : combined.union(bounds);
        }

        for (AncientCityHousePiece house : houses) {
            VillageBounds bounds = house.getBounds2D();
            combined = combined == null ? bounds : combined.union(bounds);
        }

        return combined;
    }

    /**
     * Null bounds give an empty set. Otherwise floorDiv rounds negative blocks down, so minX -1
     * and maxX 16 within one chunk row in Z give chunks -1, 0 and 1, three keys.
     */
    private static Set<Long> collectTouchedChunks(VillageBounds bounds) {
        Set<Long> touched = new LinkedHashSet<Long>();
        if (bounds == null) {
            return touched;
        }

        int minChunkX = Math.floorDiv(bounds.minX, 16);
        int maxChunkX = Math.floorDiv(bounds.maxX, 16);
        int minChunkZ = Math.floorDiv(bounds.minZ, 16);
        int maxChunkZ = Math.floorDiv(bounds.maxZ, 16);
        for (int chunkX = minChunkX; chunkX <= maxChunkX; ++chunkX) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; ++chunkZ) {
                touched.add(ChunkKeyUtil.pack(chunkX, chunkZ));
            }
        }

        return touched;
    }
}
