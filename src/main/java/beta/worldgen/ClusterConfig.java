/*
 * Holds one fixed set of cluster placement numbers under an id: spacing and separation, two search
 * radii, structure count bounds, a minimum house count and a minimum gap between buildings. The
 * constructor copies each argument into a final field without checks, so relations such as
 * minStructures <= maxStructures are not enforced here.
 */
package beta.worldgen;

public class ClusterConfig {
	public final String id;
	public final int spacing;
	public final int separation;
    public final int centerSearchRadiusBlocks;
    public final int houseSearchRadiusBlocks;
	public final int minStructures;
	public final int maxStructures;
	public final int minRequiredHouses;
	public final int minDistanceBetweenBuildings;

    public ClusterConfig(String id, int spacing, int separation, int centerSearchRadiusBlocks, int houseSearchRadiusBlocks, int minStructures, int maxStructures, int minRequiredHouses, int minDistanceBetweenBuildings) {
		this.id = id;
		this.spacing = spacing;
		this.separation = separation;
        this.centerSearchRadiusBlocks = centerSearchRadiusBlocks;
        this.houseSearchRadiusBlocks = houseSearchRadiusBlocks;
		this.minStructures = minStructures;
		this.maxStructures = maxStructures;
		this.minRequiredHouses = minRequiredHouses;
		this.minDistanceBetweenBuildings = minDistanceBetweenBuildings;
	}
}
