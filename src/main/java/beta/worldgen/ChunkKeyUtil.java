/*
 * Packs chunk X into the high 32 bits of a long and Z into the low 32 bits, and splits the long
 * back into the two values.
 */
package beta.worldgen;

public final class ChunkKeyUtil {
    private ChunkKeyUtil() {
    }

    public static long pack(int chunkX, int chunkZ) {
        // Masking stops a negative Z from sign-extending over X's bits.
        return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
    }

    public static int unpackX(long key) {
        return (int) (key >> 32);
    }

    public static int unpackZ(long key) {
        return (int) key;
    }
}
