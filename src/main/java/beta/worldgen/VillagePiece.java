/*
 * One structure of a village plan: a role, a config and a site, with bounds derived once in the
 * constructor. The structure bounds come from the site and config. The required and affected
 * bounds widen them by a margin from the clear radius and footprint padding. The affected bounds
 * also fix the set of chunks the piece touches, which chunk-level checks query. Fields are final,
 * and withConfig makes a new piece at the same site.
 */
package beta.worldgen;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class VillagePiece {
    public final VillagePieceRole role;
    public final SurfaceStructureConfig config;
    public final StructureSiteCandidate site;
    private final VillageBounds structureBounds;
    private final VillageBounds requiredBounds;
    private final VillageBounds affectedBounds;
    private final Set<Long> touchedChunkKeys;

    public VillagePiece(VillagePieceRole role, SurfaceStructureConfig config, StructureSiteCandidate site) {
        this.role = role;
        this.config = config;
        this.site = site;
        this.structureBounds = VillageBounds.fromStructure(site, config);
        this.requiredBounds = computeRequiredBounds(config, this.structureBounds);
        this.affectedBounds = computeAffectedBounds(config, this.structureBounds);
        // Chunk keys come from the affected bounds, the widest of the three, so a chunk reached
        // only by clearing still counts; the unmodifiable wrapper keeps callers from changing the
        // set.
        this.touchedChunkKeys = Collections.unmodifiableSet(computeTouchedChunkKeys(this.affectedBounds));
    }

    public boolean countsAsHouse() {
        return this.role.countsAsHouse();
    }

    public boolean hasChest() {
        return this.config.templateName.contains("with_chest");
    }

    public VillageBounds getStructureBounds() {
        return this.structureBounds;
    }

    public VillageBounds getAffectedBounds() {
        return this.affectedBounds;
    }

    public VillageBounds getRequiredBounds() {
        return this.requiredBounds;
    }

    /**
     * The margin is the larger of the config's clear radius and the given building distance; e.g.
     * clearRadius 3 and distance 5 widen the bounds by 5.
     */
    public VillageBounds getPlacementBounds(int minimumBuildingDistance) {
        int margin = Math.max(this.config.clearRadius, minimumBuildingDistance);
        return this.structureBounds.expanded(margin);
    }

    public boolean touchesChunk(int chunkX, int chunkZ) {
        return this.touchedChunkKeys.contains(ChunkKeyUtil.pack(chunkX, chunkZ));
    }

    public Set<Long> getTouchedChunkKeys() {
        return this.touchedChunkKeys;
    }

    public VillagePiece withConfig(SurfaceStructureConfig replacement) {
        return new VillagePiece(this.role, replacement, this.site);
    }

    /**
     * Computes bounds for a site before any piece exists, using the same rules as the constructor.
     */
    static VillageBounds computeAffectedBounds(SurfaceStructureConfig config, StructureSiteCandidate site) {
        return computeAffectedBounds(config, VillageBounds.fromStructure(site, config));
    }

    static VillageBounds computeRequiredBounds(SurfaceStructureConfig config, StructureSiteCandidate site) {
        return computeRequiredBounds(config, VillageBounds.fromStructure(site, config));
    }

    private static VillageBounds computeRequiredBounds(SurfaceStructureConfig config, VillageBounds structureBounds) {
        // The margin is at least 2, and otherwise one more than the larger of clear radius and
        // footprint padding; e.g. clearRadius 4 and padding 1 give 5.
        int margin = Math.max(2, Math.max(config.clearRadius + 1, config.footprintPadding + 1));
        return structureBounds.expanded(margin);
    }

    private static VillageBounds computeAffectedBounds(SurfaceStructureConfig config, VillageBounds structureBounds) {
        int margin = Math.max(2, Math.max(config.clearRadius + 1, config.footprintPadding + 1));
        // Whole-tree clearing reaches past the clear radius by the margin WholeTreeClearer needs,
        // so affected bounds can be wider than required bounds.
        if (config.wholeTreeClearing && config.clearRadius > 0) {
            margin = Math.max(margin, config.clearRadius + WholeTreeClearer.getRequiredHorizontalMargin());
        }

        return structureBounds.expanded(margin);
    }

    private static Set<Long> computeTouchedChunkKeys(VillageBounds bounds) {
        Set<Long> result = new LinkedHashSet<>();
        // floorDiv keeps negative blocks in the right chunk: block -1 is in chunk -1, where
        // division by 16 would give 0.
        int minChunkX = Math.floorDiv(bounds.minX, 16);
        int maxChunkX = Math.floorDiv(bounds.maxX, 16);
        int minChunkZ = Math.floorDiv(bounds.minZ, 16);
        int maxChunkZ = Math.floorDiv(bounds.maxZ, 16);

        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                result.add(ChunkKeyUtil.pack(chunkX, chunkZ));
            }
        }

        return result;
    }
}
