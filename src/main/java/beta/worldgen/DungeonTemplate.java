/*
 * Loads each named template once through StructureNbtTemplate, precomputes per-column data from it
 * and caches the result in a concurrent map. load scans the block list a single time. Connector
 * markers are recorded as they are seen, and every block that is not a marker and fails
 * func_196958_f adds a packed position, marks its column in both masks and lowers that column's
 * lowest-solid y. Queries take unrotated local coordinates and return false or -1 outside the
 * template bounds.
 */
package beta.worldgen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3i;

/**
 * Cached dungeon template view. It exposes the footprint and marker data the
 * dungeon rules care about: dimensions, which columns are solid, where the
 * lowest solid block of each column sits, the vertical connector marker and
 * the horizontal connector markers.
 */
public final class DungeonTemplate {

    /**
     * Keyed by template name; entries are never removed.
     */
    private static final Map<String, DungeonTemplate> CACHE = new ConcurrentHashMap<>();

    private final String templateName;
    private final int sizeX;
    private final int sizeY;
    private final int sizeZ;
    private final List<StructureNbtTemplate.TemplateBlock> blocks;
    /**
     * Positions packed with packPos, in block-list order; hasSolidAt scans them linearly.
     */
    private final long[] solidPositions;
    /**
     * -1 marks a column with no solid block.
     */
    private final int[][] lowestSolidY;
    private final boolean[][] foundationMask;
    private final boolean[][] collisionMask;
    private final BlockPos verticalConnector;
    private final List<BlockPos> horizontalConnectors;

    private DungeonTemplate(String templateName,
                            int sizeX,
                            int sizeY,
                            int sizeZ,
                            List<StructureNbtTemplate.TemplateBlock> blocks,
                            long[] solidPositions,
                            int[][] lowestSolidY,
                            boolean[][] foundationMask,
                            boolean[][] collisionMask,
                            BlockPos verticalConnector,
                            List<BlockPos> horizontalConnectors) {
        this.templateName = templateName;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
        this.blocks = Collections.unmodifiableList(blocks);
        this.solidPositions = solidPositions;
        this.lowestSolidY = lowestSolidY;
        this.foundationMask = foundationMask;
        this.collisionMask = collisionMask;
        this.verticalConnector = verticalConnector;
        this.horizontalConnectors = Collections.unmodifiableList(horizontalConnectors);
    }

    public static DungeonTemplate load(String templateName) {
        // The check and the later put are not atomic. Two threads can both build the same
        // template; the last put stays in the map, and each caller gets the instance it built.
        DungeonTemplate cached = CACHE.get(templateName);
        if (cached != null) {
            return cached;
        }

        StructureNbtTemplate raw = StructureNbtTemplate.load(templateName);
        int sizeX = raw.getSizeX();
        int sizeY = raw.getSizeY();
        int sizeZ = raw.getSizeZ();

        int[][] lowest = new int[sizeX][sizeZ];
        boolean[][] foundation = new boolean[sizeX][sizeZ];
        boolean[][] collision = new boolean[sizeX][sizeZ];
        for (int x = 0; x < sizeX; x++) {
            for (int z = 0; z < sizeZ; z++) {
                // -1 stays for any column that receives no solid block.
                lowest[x][z] = -1;
            }
        }

        List<StructureNbtTemplate.TemplateBlock> blocks = new ArrayList<>(raw.getBlocks());
        List<Long> solids = new ArrayList<>();
        BlockPos vertical = null;
        List<BlockPos> horizontal = new ArrayList<>();

        for (StructureNbtTemplate.TemplateBlock block : blocks) {
            Block stateBlock = block.state.func_177230_c();
            BlockPos pos = new BlockPos(block.x, block.y, block.z);
            // If several vertical markers exist, the last one in block order wins; with none, the
            // field stays null. Both marker kinds are kept out of the solid data by the check
            // below.
            if (stateBlock == Blocks.field_196561_aQ) {
                vertical = pos;
            } else if (stateBlock == Blocks.field_196566_aV) {
                horizontal.add(pos);
            }

            if (isAnyMarkerBlock(stateBlock) || block.state.func_196958_f()) {
                continue;
            }

            solids.add(packPos(block.x, block.y, block.z));
            // Assumes every block's x and z lie inside the template size; otherwise the mask
            // arrays are indexed out of bounds.
            collision[block.x][block.z] = true;
            // Both masks receive the same value for every block, so isFoundationColumn and
            // isCollisionColumn always agree.
            foundation[block.x][block.z] = true;
            if (lowest[block.x][block.z] == -1 || block.y < lowest[block.x][block.z]) {
                lowest[block.x][block.z] = block.y;
            }
        }

        // Sorting by Z, then Y, then X makes the connector order independent of the block list
        // order.
        horizontal.sort(Comparator.comparingInt(Vec3i::func_177952_p)
                .thenComparingInt(Vec3i::func_177956_o)
                .thenComparingInt(Vec3i::func_177958_n));

        long[] solidArray = new long[solids.size()];
        for (int i = 0; i < solids.size(); i++) {
            solidArray[i] = solids.get(i);
        }

        DungeonTemplate created = new DungeonTemplate(
                templateName,
                sizeX,
                sizeY,
                sizeZ,
                blocks,
                solidArray,
                lowest,
                foundation,
                collision,
                vertical,
                horizontal);
        CACHE.put(templateName, created);
        return created;
    }

    public String getTemplateName() {
        return templateName;
    }

    public int getSizeX() {
        return sizeX;
    }

    public int getSizeY() {
        return sizeY;
    }

    public int getSizeZ() {
        return sizeZ;
    }

    public List<StructureNbtTemplate.TemplateBlock> getBlocks() {
        return blocks;
    }

    public BlockPos getVerticalConnector() {
        return verticalConnector;
    }

    public List<BlockPos> getHorizontalConnectors() {
        return horizontalConnectors;
    }

    public boolean isFoundationColumn(int localX, int localZ) {
        return localX >= 0
                && localX < sizeX
                && localZ >= 0
                && localZ < sizeZ
                && foundationMask[localX][localZ];
    }

    public boolean isCollisionColumn(int localX, int localZ) {
        return localX >= 0
                && localX < sizeX
                && localZ >= 0
                && localZ < sizeZ
                && collisionMask[localX][localZ];
    }

    /**
     * Returns -1 both outside the bounds and for columns without a solid block.
     */
    public int getLowestSolidY(int localX, int localZ) {
        if (localX < 0 || localX >= sizeX || localZ < 0 || localZ >= sizeZ) {
            return -1;
        }
        return lowestSolidY[localX][localZ];
    }

    /**
     * Each call costs time proportional to the number of solid blocks.
     */
    public boolean hasSolidAt(int localX, int y, int localZ) {
        if (localX < 0 || localX >= sizeX || localZ < 0 || localZ >= sizeZ || y < 0 || y >= sizeY) {
            return false;
        }

        long packed = packPos(localX, y, localZ);
        for (long solid : solidPositions) {
            if (solid == packed) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTerrainMaskBlock(Block block) {
        return block == Blocks.field_196721_fC || block == Blocks.field_196783_fs;
    }

    public static boolean isConnectorMarkerBlock(Block block) {
        return block == Blocks.field_196561_aQ || block == Blocks.field_196566_aV;
    }

    public static boolean isCobwebMarkerBlock(Block block) {
        return block == Blocks.field_196560_aP;
    }

    public static boolean isMineshaftLootMarkerBlock(Block block) {
        return block == Blocks.field_150481_bH;
    }

    /**
     * isMineshaftLootMarkerBlock is not included here, so loot marker blocks count as solid and
     * are written by DungeonSurfacePlacer.
     */
    public static boolean isAnyMarkerBlock(Block block) {
        return isTerrainMaskBlock(block) || isConnectorMarkerBlock(block) || isCobwebMarkerBlock(block);
    }

    /**
     * X occupies bits 42 to 63 (22 bits), Y bits 22 to 41 (20 bits) and Z bits 0 to 21 (22 bits).
     * For example, (1, 2, 3) packs to (1 << 42) | (2 << 22) | 3. Distinct in-range template
     * coordinates give distinct keys.
     */
    private static long packPos(int x, int y, int z) {
        return ((long) (x & 0x3FFFFF) << 42)
                | ((long) (y & 0xFFFFF) << 22)
                | (long) (z & 0x3FFFFF);
    }
}
