/*
 * Inclusive rectangle over block X and Z for structure footprints. Each operation returns a new
 * instance and leaves the original unchanged.
 */
package beta.worldgen;

public final class VillageBounds {
    public final int minX;
    public final int minZ;
    public final int maxX;
    public final int maxZ;

    public VillageBounds(int minX, int minZ, int maxX, int maxZ) {
        this.minX = minX;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxZ = maxZ;
    }

    public static VillageBounds fromStructure(StructureSiteCandidate site, SurfaceStructureConfig config) {
        StructureNbtTemplate.RotatedDimensions dims = StructureNbtTemplate.load(config.templateName).getRotatedDimensions(site.rotation);
        // Bounds are inclusive, so a rotated width of 9 at x 100 gives maxX 108.
        return new VillageBounds(site.x, site.z, site.x + dims.width - 1, site.z + dims.depth - 1);
    }

    public boolean intersects(VillageBounds other) {
        // Edges that touch count as overlapping; for example, maxX 5 against minX 5 intersects.
        return this.minX <= other.maxX && this.maxX >= other.minX && this.minZ <= other.maxZ && this.maxZ >= other.minZ;
    }

    public VillageBounds union(VillageBounds other) {
        return new VillageBounds(Math.min(this.minX, other.minX), Math.min(this.minZ, other.minZ), Math.max(this.maxX, other.maxX), Math.max(this.maxZ, other.maxZ));
    }

    public VillageBounds expanded(int margin) {
        return new VillageBounds(this.minX - margin, this.minZ - margin, this.maxX + margin, this.maxZ + margin);
    }

    public boolean intersectsChunk(int chunkX, int chunkZ) {
        // The arithmetic shift maps chunk -1 to block -16, so the chunk spans -16 to -1 and
        // negative chunks work.
        int chunkMinX = chunkX << 4;
        int chunkMinZ = chunkZ << 4;
        return this.minX <= chunkMinX + 15 && this.maxX >= chunkMinX && this.minZ <= chunkMinZ + 15 && this.maxZ >= chunkMinZ;
    }
}
