/*
 * Groups a dungeon's pieces under one anchor chunk and computes their derived values once, at
 * construction. These are the union of the pieces' touched chunks, their combined horizontal
 * bounds and their vertical range. contains tests a position against the box these values form,
 * and the suppression provider and overlap guard read them.
 */
package beta.worldgen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.util.math.BlockPos;

public final class DungeonPlan {
    public final int anchorChunkX;
    public final int anchorChunkZ;
    private final List<DungeonPiece> pieces;
    // Computed once at construction.
    private final Set<Long> touchedChunkKeys;
    private final VillageBounds structureBounds;
    private final int minY;
    private final int maxY;

    public DungeonPlan(int anchorChunkX, int anchorChunkZ, List<DungeonPiece> pieces) {
        this.anchorChunkX = anchorChunkX;
        this.anchorChunkZ = anchorChunkZ;
        // The list is copied before wrapping, so later changes to the caller's list never reach
        // the plan or its derived values.
        this.pieces = Collections.unmodifiableList(new ArrayList<>(pieces));
        this.touchedChunkKeys = Collections.unmodifiableSet(collectTouchedChunks(this.pieces));
        // Null when there are no pieces, because the union starts from null. contains checks for
        // that null.
        this.structureBounds = collectStructureBounds(this.pieces);
        int[] verticalBounds = collectVerticalBounds(this.pieces);
        this.minY = verticalBounds[0];
        this.maxY = verticalBounds[1];
    }

    public boolean isEmpty() {
        return pieces.isEmpty();
    }

    public List<DungeonPiece> getPieces() {
        return pieces;
    }

    public Set<Long> getTouchedChunkKeys() {
        return touchedChunkKeys;
    }

    public VillageBounds getStructureBounds() {
        return structureBounds;
    }

    public boolean contains(BlockPos pos) {
        // An empty plan has null bounds and the vertical range 0 to -1, so it contains no
        // position.
        if (pos == null || structureBounds == null || maxY < minY) {
            return false;
        }
        return pos.func_177958_n() >= structureBounds.minX
                && pos.func_177958_n() <= structureBounds.maxX
                && pos.func_177956_o() >= minY
                && pos.func_177956_o() <= maxY
                && pos.func_177952_p() >= structureBounds.minZ
                && pos.func_177952_p() <= structureBounds.maxZ;
    }

    private static Set<Long> collectTouchedChunks(List<DungeonPiece> pieces) {
        Set<Long> keys = new LinkedHashSet<>();
        for (DungeonPiece piece : pieces) {
            keys.addAll(piece.getTouchedChunkKeys());
        }
        return keys;
    }

    private static VillageBounds collectStructureBounds(List<DungeonPiece> pieces) {
        VillageBounds bounds = null;
        for (DungeonPiece piece : pieces) {
            VillageBounds pieceBounds = piece.getStructureBounds();
            bounds = bounds == null ? pieceBounds : bounds.union(pieceBounds);
        }
        return bounds;
    }

    private static int[] collectVerticalBounds(List<DungeonPiece> pieces) {
        if (pieces.isEmpty()) {
            // A maxY below minY marks the range as empty, which contains tests for.
            return new int[] {0, -1};
        }
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (DungeonPiece piece : pieces) {
            StructureNbtTemplate template = StructureNbtTemplate.load(piece.templateName);
            minY = Math.min(minY, piece.origin.func_177956_o());
            // Height is taken without rotation, since Rotation turns around the vertical axis.
            // Example: pieces at y 30 with height 6 and at y 20 with height 5 give a range of 20
            // to 35.
            maxY = Math.max(maxY, piece.origin.func_177956_o() + template.getSizeY() - 1);
        }
        return new int[] {minY, maxY};
    }
}
