/*
 * Holds one planned ancient city piece: an anchor chunk, a template name, a rotation and a block
 * origin. It also holds horizontal bounds, computed once from the template's rotated size. The
 * template is loaded by name on demand, and the bounds drive the chunk intersection test, the
 * block containment test and the list of covered chunk keys.
 */
package beta.worldgen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Rotation;
import net.minecraft.util.math.BlockPos;

final class AncientCityPlacement {
    final int anchorChunkX;
    final int anchorChunkZ;
    final String templateName;
    final Rotation rotation;
    final int originX;
    final int originY;
    final int originZ;
    final VillageBounds bounds;

    /**
     * Filled lazily by getTemplate and marked transient, so it is left out of any serialized form
     * and can be reloaded.
     */
    private transient StructureNbtTemplate template;

    AncientCityPlacement(int anchorChunkX, int anchorChunkZ, String templateName, Rotation rotation, int originX, int originY, int originZ) {
        this.anchorChunkX = anchorChunkX;
        this.anchorChunkZ = anchorChunkZ;
        this.templateName = templateName;
        // A null rotation is stored as NONE, so bounds and saved data always have a value.
        this.rotation = rotation == null ? Rotation.NONE : rotation;
        this.originX = originX;
        this.originY = originY;
        this.originZ = originZ;
        // The template must load here because the bounds depend on its rotated footprint. With
        // originX 100 and a rotated width of 20, the bounds run from 100 to 119 inclusive, hence
        // the minus one.
        StructureNbtTemplate loadedTemplate = getTemplate();
        StructureNbtTemplate.RotatedDimensions dims = loadedTemplate.getRotatedDimensions(this.rotation);
        this.bounds = new VillageBounds(originX, originZ, originX + dims.width - 1, originZ + dims.depth - 1);
    }

    StructureNbtTemplate getTemplate() {
        if (this.template == null) {
            this.template = StructureNbtTemplate.load(this.templateName);
        }

        return this.template;
    }

    boolean intersectsChunk(int chunkX, int chunkZ) {
        return this.bounds.intersectsChunk(chunkX, chunkZ);
    }

    /**
     * Horizontal checks use the rotated footprint. The vertical span runs from originY through
     * originY plus template height minus one, so originY -40 with height 30 covers -40 to -11.
     */
    boolean contains(BlockPos pos) {
        return pos.func_177958_n() >= this.bounds.minX
                && pos.func_177958_n() <= this.bounds.maxX
                && pos.func_177952_p() >= this.bounds.minZ
                && pos.func_177952_p() <= this.bounds.maxZ
                && pos.func_177956_o() >= this.originY
                && pos.func_177956_o() <= this.originY + this.getTemplate().getSizeY() - 1;
    }

    /**
     * floorDiv rounds negative blocks down, so minX -5 and maxX 40 give chunks -1 through 2, and
     * every chunk in that rectangle is packed into a key.
     */
    List<Long> getTouchedChunkKeys() {
        List<Long> keys = new ArrayList<Long>();
        int minChunkX = Math.floorDiv(this.bounds.minX, 16);
        int maxChunkX = Math.floorDiv(this.bounds.maxX, 16);
        int minChunkZ = Math.floorDiv(this.bounds.minZ, 16);
        int maxChunkZ = Math.floorDiv(this.bounds.maxZ, 16);
        for (int chunkX = minChunkX; chunkX <= maxChunkX; ++chunkX) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; ++chunkZ) {
                keys.add(Long.valueOf(ChunkKeyUtil.pack(chunkX, chunkZ)));
            }
        }

        return keys;
    }
}
