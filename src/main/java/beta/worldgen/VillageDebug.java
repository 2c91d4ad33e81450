/*
 * Debug helpers for village generation, switched by compile-time constants. log prints formatted
 * messages only when LOGGING_ENABLED is set. The marker methods put blocks above each piece's
 * corners and center only when PLACE_MARKERS is set. Both flags are false, so these calls return
 * at once.
 */
package beta.worldgen;

import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;

public class VillageDebug {
    // Runtime logging gate. Keep disabled during world generation to avoid console spam/perf loss.
    public static final boolean LOGGING_ENABLED = false;

    public static final boolean USE_DEBUG_CLUSTER_CONFIG = true;
    public static final boolean PLACE_MARKERS = false;
    public static final int DEBUG_SPACING = 8;
    public static final int DEBUG_SEPARATION = 3;

    private VillageDebug() {
    }

    /**
     * The flag is checked before String.format, so no formatting work is done while logging is
     * off; message must use specifiers that match the arguments.
     */
    public static void log(String message, Object... arguments) {
        if (!LOGGING_ENABLED) {
            return;
        }

        System.out.println("[TabungVillageDebug] " + String.format(message, arguments));
    }

    /**
     * Marks every piece with no chunk clipping, unlike placePlanMarkersForChunk.
     */
    public static void placePlanMarkers(IWorld world, VillagePlan plan) {
        if (!PLACE_MARKERS) {
            return;
        }

        for (VillagePiece piece : plan.getPieces()) {
            placePieceMarkers(world, piece, null);
        }
    }

    /**
     * Places debug markers only when they are inside the given chunk.
     */
    public static void placePlanMarkersForChunk(IWorld world, VillagePlan plan, int chunkX, int chunkZ) {
        if (!PLACE_MARKERS) {
            return;
        }

        // Chunk origin in block coordinates; e.g. chunk -2 starts at block -32 and its box ends at
        // -17.
        int chunkMinX = chunkX << 4;
        int chunkMinZ = chunkZ << 4;
        int[] chunkBounds = new int[] {chunkMinX, chunkMinZ, chunkMinX + 15, chunkMinZ + 15};
        for (VillagePiece piece : plan.getPieces()) {
            // Pieces that do not touch this chunk are skipped; markers of the rest are clipped to
            // the chunk box.
            if (piece.touchesChunk(chunkX, chunkZ)) {
                placePieceMarkers(world, piece, chunkBounds);
            }
        }
    }

    private static void placePieceMarkers(IWorld world, VillagePiece piece, int[] chunkBounds) {
        StructureNbtTemplate template = StructureNbtTemplate.load(piece.config.templateName);
        VillageBounds bounds = piece.getStructureBounds();
        // Markers sit one block above the template's height at the piece site; the center marker
        // sits one block higher again.
        int markerY = piece.site.y + template.getSizeY() + 1;
        int centerX = (bounds.minX + bounds.maxX) / 2;
        int centerZ = (bounds.minZ + bounds.maxZ) / 2;

        placeMarker(world, bounds.minX, markerY, bounds.minZ, chunkBounds);
        placeMarker(world, bounds.maxX, markerY, bounds.minZ, chunkBounds);
        placeMarker(world, bounds.minX, markerY, bounds.maxZ, chunkBounds);
        placeMarker(world, bounds.maxX, markerY, bounds.maxZ, chunkBounds);
        placeMarker(world, centerX, markerY + 1, centerZ, chunkBounds);
    }

    private static void placeMarker(IWorld world, int x, int y, int z, int[] chunkBounds) {
        // Heights outside 1 to 255 are dropped.
        if (y < 1 || y > 255) {
            return;
        }

        // Nothing is placed outside the chunk box; a null box means no clipping.
        if (chunkBounds != null && (x < chunkBounds[0] || x > chunkBounds[2] || z < chunkBounds[1] || z > chunkBounds[3])) {
            return;
        }

        world.func_180501_a(new BlockPos(x, y, z), Blocks.field_150484_ah.func_176223_P(), 2);
    }
}
