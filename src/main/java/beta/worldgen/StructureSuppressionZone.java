/*
 * Package-private contract for a zone with a persistent key, an anchor chunk and a block
 * containment test.
 */
package beta.worldgen;

import net.minecraft.util.math.BlockPos;

interface StructureSuppressionZone {
    long getPersistentKey();

    int getAnchorChunkX();

    int getAnchorChunkZ();

    boolean contains(BlockPos pos);
}
