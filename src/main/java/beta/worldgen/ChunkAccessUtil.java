/*
 * Reports whether a chunk can be read. A WorldGenRegion answers through func_217354_b; any other
 * IWorld counts the chunk as present when func_217353_a at ChunkStatus.field_222617_m returns
 * non-null.
 */
package beta.worldgen;

import net.minecraft.world.IWorld;
import net.minecraft.world.chunk.ChunkStatus;
import net.minecraft.world.chunk.IChunk;
import net.minecraft.world.gen.WorldGenRegion;

final class ChunkAccessUtil {
    private ChunkAccessUtil() {
    }

    static boolean isChunkAvailable(IWorld world, int chunkX, int chunkZ) {
        if (world instanceof WorldGenRegion) {
            return ((WorldGenRegion) world).func_217354_b(chunkX, chunkZ);
        }

        IChunk chunk = world.func_217353_a(chunkX, chunkZ, ChunkStatus.field_222617_m, false);
        return chunk != null;
    }
}
