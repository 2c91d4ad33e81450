/*
 * Holds a finished village layout: the anchor chunk it was planned for, a fixed list of pieces,
 * and the set of chunk keys those pieces touch, gathered once when the plan is built. Most queries
 * scan the pieces in list order to find the center house, count houses or chest pieces, or fold
 * per-piece bounds into one union, while the chunk test is a lookup in the precomputed key set.
 */
package beta.worldgen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class VillagePlan {
    public final int anchorChunkX;
    public final int anchorChunkZ;

    private final List<VillagePiece> pieces;
    private final Set<Long> touchedChunkKeys;

    public VillagePlan(int anchorChunkX, int anchorChunkZ, List<VillagePiece> pieces) {
        this.anchorChunkX = anchorChunkX;
        this.anchorChunkZ = anchorChunkZ;
        // The list is copied before wrapping, so later changes to the caller's list do not reach
        // the plan, and the touched-key set on the next line is derived from this same copy.
        this.pieces = Collections.unmodifiableList(new ArrayList<VillagePiece>(pieces));
        this.touchedChunkKeys = Collections.unmodifiableSet(collectTouchedChunkKeys(this.pieces));
    }

    public static VillagePlan empty(int anchorChunkX, int anchorChunkZ) {
        return new VillagePlan(anchorChunkX, anchorChunkZ, Collections.<VillagePiece>emptyList());
    }

    public boolean isEmpty() {
        return pieces.isEmpty();
    }

    public List<VillagePiece> getPieces() {
        return pieces;
    }

    /**
     * The first piece with the CENTER_HOUSE role wins; without one the first piece stands in, and
     * null comes back only for an empty plan.
     */
    public VillagePiece getCenterPiece() {
        for (VillagePiece piece : pieces) {
            if (piece.role == VillagePieceRole.CENTER_HOUSE) {
                return piece;
            }
        }
        return pieces.isEmpty() ? null : pieces.get(0);
    }

    public int countHouses() {
        int count = 0;
        for (VillagePiece piece : pieces) {
            if (piece.countsAsHouse()) {
                count++;
            }
        }
        return count;
    }

    public boolean hasChest() {
        return countChestPieces() > 0;
    }

    public int countChestPieces() {
        int count = 0;
        for (VillagePiece piece : pieces) {
            if (piece.hasChest()) {
                count++;
            }
        }
        return count;
    }

    public boolean intersectsChunk(int chunkX, int chunkZ) {
        return touchedChunkKeys.contains(ChunkKeyUtil.pack(chunkX, chunkZ));
    }

    /**
     * Starts from null and unions each piece's bounds in turn, so an empty plan yields null rather
     * than an empty box.
     */
    public VillageBounds getStructureBounds() {
        VillageBounds bounds = null;
        for (VillagePiece piece : pieces) {
            VillageBounds next = piece.getStructureBounds();
            bounds = bounds == null ? next : bounds.union(next);
        }
        return bounds;
    }

    /**
     * Same fold as above, but over placement bounds widened by extraMargin on each piece before
     * the union; null for an empty plan.
     */
    public VillageBounds getVillageBounds(int extraMargin) {
        VillageBounds bounds = null;
        for (VillagePiece piece : pieces) {
            VillageBounds next = piece.getPlacementBounds(extraMargin);
            bounds = bounds == null ? next : bounds.union(next);
        }
        return bounds;
    }

    public Set<Long> getTouchedChunkKeys() {
        return touchedChunkKeys;
    }

    /**
     * The LinkedHashSet drops keys shared by neighbouring pieces while keeping first-seen order.
     */
    private static Set<Long> collectTouchedChunkKeys(List<VillagePiece> pieces) {
        Set<Long> keys = new LinkedHashSet<Long>();
        for (VillagePiece piece : pieces) {
            keys.addAll(piece.getTouchedChunkKeys());
        }
        return keys;
    }
}
