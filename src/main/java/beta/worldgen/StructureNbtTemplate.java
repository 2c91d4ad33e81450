/*
 * Loads structure templates from classpath resources into read-only in-memory form and caches each
 * one by name. load reads the size, the block-state palette and the block list, and rewrites
 * legacy wall values before each palette state is parsed. From the blocks it derives a per-column
 * lowest solid y and a set of packed solid positions. It also builds a foundation mask and a
 * collision mask, which are hand-drawn for some template name prefixes. The query methods take
 * coordinates in the rotated frame, map them back through inverseRotateXZ and check them against
 * the unrotated size before reading any array.
 */
package beta.worldgen;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.NBTUtil;
import net.minecraft.util.Rotation;

public class StructureNbtTemplate {

    /**
     * The four horizontal connection properties rewritten by sanitizeLegacyWallState; iteration
     * order does not matter because each property is handled on its own.
     */
    private static final Set<String> LEGACY_WALL_CONNECTION_PROPERTIES = new HashSet<>(Arrays.asList(
        "east", "south", "north", "west"));

    /**
     * One block entry in unrotated template coordinates, with its palette state and the entry's
     * "nbt" compound when present, else null.
     */
    public static class TemplateBlock {
        public final int x;
        public final int y;
        public final int z;
        public final BlockState state;
        public final CompoundNBT nbt;

        public TemplateBlock(int x, int y, int z, BlockState state) {
            this(x, y, z, state, null);
        }

        public TemplateBlock(int x, int y, int z, BlockState state, CompoundNBT nbt) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.state = state;
            this.nbt = nbt;
        }
    }

    /**
     * Footprint after rotation: width runs along the rotated x axis and depth along the rotated z
     * axis.
     */
    public static class RotatedDimensions {
        public final int width;
        public final int depth;

        public RotatedDimensions(int width, int depth) {
            this.width = width;
            this.depth = depth;
        }
    }

    /**
     * Shared across threads: a successful load is stored under its template name and returned by
     * later load calls, while a failed load throws and stores nothing.
     */
    private static final Map<String, StructureNbtTemplate> CACHE = new ConcurrentHashMap<>();

    private final String templateName;
    private final int sizeX;
    private final int sizeY;
    private final int sizeZ;
    private final List<TemplateBlock> blocks;
    /**
     * Indexed [x][z] in template coordinates; holds the smallest y of any solid block in that
     * column, or -1 when the column has none.
     */
    private final int[][] lowestSolidY;
    private final Set<Long> solidPositions;
    /**
     * Both masks are indexed [x][z] in unrotated template coordinates and sized sizeX by sizeZ.
     */
    private final boolean[][] foundationMask;
    private final boolean[][] collisionMask;

    private StructureNbtTemplate(
        String templateName,
        int sizeX,
        int sizeY,
        int sizeZ,
        List<TemplateBlock> blocks,
        int[][] lowestSolidY,
        Set<Long> solidPositions,
        boolean[][] foundationMask,
        boolean[][] collisionMask
    ) {
        this.templateName = templateName;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
        this.blocks = Collections.unmodifiableList(blocks);
        this.lowestSolidY = lowestSolidY;
        this.solidPositions = solidPositions;
        this.foundationMask = foundationMask;
        this.collisionMask = collisionMask;
    }

    public static StructureNbtTemplate load(String templateName) {
        if (CACHE.containsKey(templateName)) {
            return CACHE.get(templateName);
        }

        // The stream comes from the class loader, so a null result means the resource is absent;
        // load then fails with the full path in the message.
        String path = "data/asdf1234/structures/" + templateName + ".nbt";
        InputStream in = StructureNbtTemplate.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new IllegalStateException("Missing structure template resource: " + path);
        }

        try {
            CompoundNBT root = CompressedStreamTools.func_74796_a(in);
            ListNBT sizeList = root.func_150295_c("size", 3);
            int sizeX = sizeList.func_186858_c(0);
            int sizeY = sizeList.func_186858_c(1);
            int sizeZ = sizeList.func_186858_c(2);

            ListNBT paletteList = root.func_150295_c("palette", 10);
            List<BlockState> palette = new ArrayList<>();
            // Order matters here: each block entry's "state" integer is an index into this list.
            for (int i = 0; i < paletteList.size(); i++) {
                CompoundNBT stateTag = ((CompoundNBT) paletteList.get(i)).func_74737_b();
                palette.add(NBTUtil.func_190008_d(sanitizeLegacyWallState(stateTag)));
            }

            // Every column starts at Integer.MAX_VALUE, so the first solid block found always
            // lowers it, whatever order the entries arrive in.
            int[][] lowest = new int[sizeX][sizeZ];
            for (int x = 0; x < sizeX; x++) {
                for (int z = 0; z < sizeZ; z++) {
                    lowest[x][z] = Integer.MAX_VALUE;
                }
            }

            List<TemplateBlock> blocks = new ArrayList<>();
            Set<Long> solidPositions = new HashSet<>();
            ListNBT blocksList = root.func_150295_c("blocks", 10);
            for (int i = 0; i < blocksList.size(); i++) {
                CompoundNBT entry = (CompoundNBT) blocksList.get(i);
                ListNBT pos = entry.func_150295_c("pos", 3);
                int x = pos.func_186858_c(0);
                int y = pos.func_186858_c(1);
                int z = pos.func_186858_c(2);
                BlockState state = palette.get(entry.func_74762_e("state"));
                CompoundNBT blockNbt = entry.func_150297_b("nbt", 10) ? entry.func_74775_l("nbt").func_74737_b() : null;

                blocks.add(new TemplateBlock(x, y, z, state, blockNbt));
                // Only solid blocks feed the position set and the lowest-y table; every entry, air
                // included, still goes into the block list.
                if (!state.func_196958_f()) {
                    solidPositions.add(packPos(x, y, z));
                    if (y < lowest[x][z]) {
                        lowest[x][z] = y;
                    }
                }
            }

            // Columns without any non-air block are marked with -1
            for (int x = 0; x < sizeX; x++) {
                for (int z = 0; z < sizeZ; z++) {
                    if (lowest[x][z] == Integer.MAX_VALUE) {
                        lowest[x][z] = -1;
                    }
                }
            }

            // The masks are built after the -1 fill because the default foundation mask picks
            // columns by reading lowest.
            boolean[][] foundationMask = buildFoundationMask(templateName, sizeX, sizeZ, lowest);
            boolean[][] collisionMask = buildCollisionMask(templateName, sizeX, sizeZ);
            StructureNbtTemplate template = new StructureNbtTemplate(
                templateName,
                sizeX,
                sizeY,
                sizeZ,
                blocks,
                lowest,
                solidPositions,
                foundationMask,
                collisionMask
            );
            CACHE.put(templateName, template);
            return template;
        } catch (IOException e) {
            throw new IllegalStateException("Failed to read structure template: " + templateName, e);
        } finally {
            try {
                // Closing runs on success and on failure; a close error is dropped so it never
                // replaces the result or the original exception.
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Name prefixes pick hand-drawn footprints and are checked in order, so the first match wins;
     * any other template uses each column that has a solid block. For example, fillRect(mask, 1,
     * 1, 12, 10) sets x 1 to 12 and z 1 to 10, clipped to the template size.
     */
    private static boolean[][] buildFoundationMask(String templateName, int sizeX, int sizeZ, int[][] lowest) {
        boolean[][] mask = new boolean[sizeX][sizeZ];

        if (templateName.startsWith("abandoned_village_bighouse_01_")) {
            fillRect(mask, 1, 1, 12, 10);
            return mask;
        }

        if (templateName.startsWith("abandoned_village_bighouse_02_")) {
            // One string per z: z 1 to 6 cover x 1 to 11, z 7 to 12 cover only x 1 to 6, and the
            // outer ring stays clear, which gives an L-shaped footprint.
            String[] rows = new String[] {
                ".............",
                ".###########.",
                ".###########.",
                ".###########.",
                ".###########.",
                ".###########.",
                ".###########.",
                ".######......",
                ".######......",
                ".######......",
                ".######......",
                ".######......",
                ".######......",
                "............."
            };
            return fromRows(rows, sizeX, sizeZ);
        }

        if (templateName.startsWith("abandoned_village_smallhouse_01_")) {
            fillRect(mask, 1, 0, 10, 8);
            return mask;
        }

        if (templateName.startsWith("abandoned_village_smallhouse_02_")) {
            fillRect(mask, 1, 1, 8, 4);
            return mask;
        }

        if (templateName.startsWith("abandoned_village_tower_") || templateName.equals("abandoned_village_well")) {
            fillRect(mask, 0, 0, sizeX, sizeZ);
            return mask;
        }

        for (int x = 0; x < sizeX; x++) {
            for (int z = 0; z < sizeZ; z++) {
                mask[x][z] = lowest[x][z] >= 0;
            }
        }
        return mask;
    }

    // Rewrites wall connection values "none"/"low"/"tall" into the boolean form "false"/"true"
    private static CompoundNBT sanitizeLegacyWallState(CompoundNBT stateTag) {
        // A null tag, or one without a Name or Properties entry of the expected type, comes back
        // unchanged.
        if (stateTag == null || !stateTag.func_150297_b("Name", 8) || !stateTag.func_150297_b("Properties", 10)) {
            return stateTag;
        }

        String blockName = stateTag.func_74779_i("Name");
        if (!blockName.endsWith("_wall")) {
            return stateTag;
        }

        CompoundNBT properties = stateTag.func_74775_l("Properties");
        boolean changed = false;
        for (String property : LEGACY_WALL_CONNECTION_PROPERTIES) {
            if (!properties.func_150297_b(property, 8)) {
                continue;
            }

            String value = properties.func_74779_i(property);
            // Values already in another form, such as "true", fall through, so a second pass over
            // the same tag changes nothing.
            if ("none".equals(value)) {
                properties.func_74778_a(property, "false");
                changed = true;
            } else if ("low".equals(value) || "tall".equals(value)) {
                properties.func_74778_a(property, "true");
                changed = true;
            }
        }

        if (changed) {
            stateTag.func_218657_a("Properties", properties);
        }
        return stateTag;
    }

    /**
     * Every template collides over its whole footprint except bighouse_02, whose rows leave x 8 to
     * 12 clear for z 8 to 13.
     */
    private static boolean[][] buildCollisionMask(String templateName, int sizeX, int sizeZ) {
        if (templateName.startsWith("abandoned_village_bighouse_02_")) {
            String[] rows = new String[] {
                "#############",
                "#############",
                "#############",
                "#############",
                "#############",
                "#############",
                "#############",
                "#############",
                "########.....",
                "########.....",
                "########.....",
                "########.....",
                "########.....",
                "########....."
            };
            return fromRows(rows, sizeX, sizeZ);
        }

        boolean[][] mask = new boolean[sizeX][sizeZ];
        fillRect(mask, 0, 0, sizeX, sizeZ);
        return mask;
    }

    /**
     * Sets columns from (startX, startZ) over width by depth, clipped on the high side to the mask
     * and skipping negative indices. For example, startX 1 with width 12 on a 13-wide mask sets x
     * 1 to 12. The z bound reads mask[0], so the mask needs at least one x column.
     */
    private static void fillRect(boolean[][] mask, int startX, int startZ, int width, int depth) {
        for (int x = startX; x < startX + width && x < mask.length; x++) {
            for (int z = startZ; z < startZ + depth && z < mask[0].length; z++) {
                if (x < 0 || z < 0) continue;
                mask[x][z] = true;
            }
        }
    }

    // Each row is one z line; '#' marks a set column at that x
    private static boolean[][] fromRows(String[] rows, int sizeX, int sizeZ) {
        boolean[][] mask = new boolean[sizeX][sizeZ];
        // Rows past sizeZ and characters past sizeX are ignored, and missing or short rows leave
        // their columns false.
        for (int z = 0; z < rows.length && z < sizeZ; z++) {
            String row = rows[z];
            for (int x = 0; x < row.length() && x < sizeX; x++) {
                mask[x][z] = row.charAt(x) == '#';
            }
        }
        return mask;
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

    public List<TemplateBlock> getBlocks() {
        return blocks;
    }

    /**
     * Quarter turns swap the axes: a template 13 by 14 turned CLOCKWISE_90 reports width 14 and
     * depth 13, while CLOCKWISE_180 and no rotation keep 13 by 14.
     */
    public RotatedDimensions getRotatedDimensions(Rotation rotation) {
        if (rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90) {
            return new RotatedDimensions(sizeZ, sizeX);
        }
        return new RotatedDimensions(sizeX, sizeZ);
    }

    /**
     * The coordinates are in the rotated frame; a point outside the template, or a column with no
     * solid block, gives -1.
     */
    public int getLowestSolidY(int localX, int localZ, Rotation rotation) {
        int[] rot = inverseRotateXZ(localX, localZ, rotation);
        if (rot[0] < 0 || rot[0] >= sizeX || rot[1] < 0 || rot[1] >= sizeZ) {
            return -1;
        }
        return lowestSolidY[rot[0]][rot[1]];
    }

    public boolean isFoundationColumn(int localX, int localZ, Rotation rotation) {
        int[] rot = inverseRotateXZ(localX, localZ, rotation);
        if (rot[0] < 0 || rot[0] >= sizeX || rot[1] < 0 || rot[1] >= sizeZ) {
            return false;
        }
        return foundationMask[rot[0]][rot[1]];
    }

    public boolean isCollisionColumn(int localX, int localZ, Rotation rotation) {
        int[] rot = inverseRotateXZ(localX, localZ, rotation);
        if (rot[0] < 0 || rot[0] >= sizeX || rot[1] < 0 || rot[1] >= sizeZ) {
            return false;
        }
        return collisionMask[rot[0]][rot[1]];
    }

    /**
     * Only x and z are rotated; y is checked against sizeY directly because every rotation here
     * turns about the vertical axis.
     */
    public boolean hasSolidAt(int localX, int y, int localZ, Rotation rotation) {
        int[] rot = inverseRotateXZ(localX, localZ, rotation);
        if (rot[0] < 0 || rot[0] >= sizeX || rot[1] < 0 || rot[1] >= sizeZ || y < 0 || y >= sizeY) {
            return false;
        }
        return solidPositions.contains(packPos(rot[0], y, rot[1]));
    }

    // Packs x (22 bits), y (20 bits) and z (22 bits) into one long
    private static long packPos(int x, int y, int z) {
        // Masking keeps each field in its own bit range, so keys stay distinct for x and z in 0 to
        // 4194303 and y in 0 to 1048575. For example, packPos(1, 2, 3) is (1 << 42) | (2 << 22) |
        // 3 = 4398054899715.
        return ((long) (x & 0x3FFFFF) << 42) | ((long) (y & 0xFFFFF) << 22) | (long) (z & 0x3FFFFF);
    }

    /**
     * Maps template x and z into the frame sized by getRotatedDimensions. With sizeX 5 and sizeZ
     * 3, CLOCKWISE_90 sends (1, 0) to (2, 1) and COUNTERCLOCKWISE_90 sends it to (0, 3); any other
     * rotation returns the point unchanged.
     */
    public int[] rotateXZ(int x, int z, Rotation rotation) {
        switch (rotation) {
            case CLOCKWISE_90:
                return new int[] { sizeZ - 1 - z, x };
            case CLOCKWISE_180:
                return new int[] { sizeX - 1 - x, sizeZ - 1 - z };
            case COUNTERCLOCKWISE_90:
                return new int[] { z, sizeX - 1 - x };
            default:
                return new int[] { x, z };
        }
    }

    /**
     * Undoes rotateXZ so the per-column data can be read in template coordinates. Continuing the
     * example, CLOCKWISE_90 maps (2, 1) back to (1, 0) and COUNTERCLOCKWISE_90 maps (0, 3) back to
     * (1, 0); CLOCKWISE_180 is its own inverse.
     */
    private int[] inverseRotateXZ(int x, int z, Rotation rotation) {
        switch (rotation) {
            case CLOCKWISE_90:
                return new int[] { z, sizeZ - 1 - x };
            case CLOCKWISE_180:
                return new int[] { sizeX - 1 - x, sizeZ - 1 - z };
            case COUNTERCLOCKWISE_90:
                return new int[] { sizeX - 1 - z, x };
            default:
                return new int[] { x, z };
        }
    }
}
