/*
 * Holds a bridge's two endpoints and arch height as fixed integers, and gives its horizontal
 * footprint as a VillageBounds.
 */
package beta.worldgen;

public final class AncientCityBridge {
    public final int startX;
    public final int startY;
    public final int startZ;
    public final int endX;
    public final int endY;
    public final int endZ;
    public final int archHeight;

    public AncientCityBridge(int startX, int startY, int startZ, int endX, int endY, int endZ, int archHeight) {
        this.startX = startX;
        this.startY = startY;
        this.startZ = startZ;
        this.endX = endX;
        this.endY = endY;
        this.endZ = endZ;
        this.archHeight = archHeight;
    }

    /**
     * The min/max calls give a correct box whichever endpoint is larger, and it is padded by one
     * block on every side. For example, startX 5 and endX 2 give X from 1 to 6.
     */
    public VillageBounds getBounds2D() {
        return new VillageBounds(Math.min(this.startX, this.endX) - 1, Math.min(this.startZ, this.endZ) - 1, Math.max(this.startX, this.endX) + 1, Math.max(this.startZ, this.endZ) + 1);
    }
}
