/*
 * Describes one template placement: its name, origin, rotation and a non-negative extra horizontal
 * margin. From the template's rotated size it derives two footprints. getStructureBounds gives the
 * exact block bounds, reloading the template on each call. The touched chunk keys cover the
 * footprint widened by the margin and are computed once in the constructor. DungeonPlan merges
 * both kinds of footprint across its pieces.
 */
package beta.worldgen;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.util.Rotation;
import net.minecraft.util.math.BlockPos;

public final class DungeonPiece {
    public final String templateName;
    public final BlockPos origin;
    public final Rotation rotation;
    /**
     * Widens only the touched-chunk set, never getStructureBounds. Negative values are raised to
     * 0.
     */
    public final int extraHorizontalMargin;
    // Computed once at construction.
    private final Set<Long> touchedChunkKeys;

    public DungeonPiece(String templateName, BlockPos origin) {
        this(templateName, origin, Rotation.NONE, 0);
    }

    public DungeonPiece(String templateName, BlockPos origin, Rotation rotation) {
        this(templateName, origin, rotation, 0);
    }

    public DungeonPiece(String templateName, BlockPos origin, int extraHorizontalMargin) {
        this(templateName, origin, Rotation.NONE, extraHorizontalMargin);
    }

    public DungeonPiece(String templateName, BlockPos origin, Rotation rotation, int extraHorizontalMargin) {
        this.templateName = templateName;
        // Keeps origin.func_185334_h() rather than the passed position. The touched keys and the
        // bounds both use this stored value.
        this.origin = origin.func_185334_h();
        this.rotation = rotation == null ? Rotation.NONE : rotation;
        this.extraHorizontalMargin = Math.max(0, extraHorizontalMargin);
        this.touchedChunkKeys = Collections.unmodifiableSet(
                computeTouchedChunkKeys(templateName, this.origin, this.rotation, this.extraHorizontalMargin)
        );
    }

    public Set<Long> getTouchedChunkKeys() {
        return touchedChunkKeys;
    }

    public VillageBounds getStructureBounds() {
        StructureNbtTemplate template = StructureNbtTemplate.load(templateName);
        StructureNbtTemplate.RotatedDimensions dims = template.getRotatedDimensions(rotation);
        return new VillageBounds(
                origin.func_177958_n(),
                origin.func_177952_p(),
                origin.func_177958_n() + dims.width - 1,
                origin.func_177952_p() + dims.depth - 1
        );
    }

    private static Set<Long> computeTouchedChunkKeys(String templateName, BlockPos origin, Rotation rotation, int extraHorizontalMargin) {
        StructureNbtTemplate template = StructureNbtTemplate.load(templateName);
        StructureNbtTemplate.RotatedDimensions dims = template.getRotatedDimensions(rotation);
        Set<Long> keys = new LinkedHashSet<>();

        int minX = origin.func_177958_n() - extraHorizontalMargin;
        int minZ = origin.func_177952_p() - extraHorizontalMargin;
        int maxX = origin.func_177958_n() + dims.width - 1 + extraHorizontalMargin;
        int maxZ = origin.func_177952_p() + dims.depth - 1 + extraHorizontalMargin;

        // floorDiv keeps negative coordinates in the correct chunk. Example: origin x -3, width 7
        // and margin 2 give minX -5 and maxX 5, so chunks -1 to 0. Plain division would put -5 in
        // chunk 0.
        int minChunkX = Math.floorDiv(minX, 16);
        int maxChunkX = Math.floorDiv(maxX, 16);
        int minChunkZ = Math.floorDiv(minZ, 16);
        int maxChunkZ = Math.floorDiv(maxZ, 16);

        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                keys.add(ChunkKeyUtil.pack(chunkX, chunkZ));
            }
        }
        return keys;
    }
}
