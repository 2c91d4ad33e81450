/*
 * Records one house placement as template name, anchor corner and rotation, and derives its
 * horizontal footprint from the rotated template size.
 */
package beta.worldgen;

import net.minecraft.util.Rotation;

public final class AncientCityHousePiece {
    public final String templateName;
    public final int x;
    public final int y;
    public final int z;
    public final Rotation rotation;

    public AncientCityHousePiece(String templateName, int x, int y, int z, Rotation rotation) {
        this.templateName = templateName;
        this.x = x;
        this.y = y;
        this.z = z;
        // A null rotation is stored as Rotation.NONE, so later size lookups always get a rotation.
        this.rotation = rotation == null ? Rotation.NONE : rotation;
    }

    public VillageBounds getBounds2D() {
        StructureNbtTemplate template = StructureNbtTemplate.load(templateName);
        StructureNbtTemplate.RotatedDimensions dims = template.getRotatedDimensions(rotation);
        // Bounds are inclusive, so a rotated width of 9 at x 10 ends at x 18.
        return new VillageBounds(x, z, x + dims.width - 1, z + dims.depth - 1);
    }
}
