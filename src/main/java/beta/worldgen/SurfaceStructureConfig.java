/*
 * Holds one surface structure's settings as public final fields set once by the constructor. These
 * cover its id and template name, spacing and search limits, terrain thresholds, clearing flags
 * and vertical offsets. No value is checked, so null strings and negative or zero numbers are
 * stored exactly as given.
 */
package beta.worldgen;

public class SurfaceStructureConfig {
	public final String id;
	public final String templateName;
	public final int spacing;
	public final int separation;
	public final int siteSearchRadiusChunks;
	public final int searchRadiusBlocks;
	public final int searchTries;
	public final int footprintPadding;
	public final int clearRadius;
	public final int maxSlope;
	public final int maxEdgeDrop;
	public final int maxCutIntoHill;
	public final int maxFillBelow;
	public final boolean allowForest;
	public final boolean avoidBeach;
	public final boolean wholeTreeClearing;
	public final int baseRaise;
	public final int sinkIntoGround;
	public final int foundationDepth;

	/**
	 * Assigns its nineteen arguments positionally in declaration order. Most are ints, so swapping
	 * two adjacent numbers, such as spacing and separation, still compiles. Callers must match
	 * this parameter order exactly.
	 */
	public SurfaceStructureConfig(String id, String templateName, int spacing, int separation, int siteSearchRadiusChunks, int searchRadiusBlocks, int searchTries, int footprintPadding, int clearRadius, int maxSlope, int maxEdgeDrop, int maxCutIntoHill, int maxFillBelow, boolean allowForest, boolean avoidBeach, boolean wholeTreeClearing, int baseRaise, int sinkIntoGround, int foundationDepth) {
		this.id = id;
		this.templateName = templateName;
		this.spacing = spacing;
		this.separation = separation;
		this.siteSearchRadiusChunks = siteSearchRadiusChunks;
		this.searchRadiusBlocks = searchRadiusBlocks;
		this.searchTries = searchTries;
		this.footprintPadding = footprintPadding;
		this.clearRadius = clearRadius;
		this.maxSlope = maxSlope;
		this.maxEdgeDrop = maxEdgeDrop;
		this.maxCutIntoHill = maxCutIntoHill;
		this.maxFillBelow = maxFillBelow;
		this.allowForest = allowForest;
		this.avoidBeach = avoidBeach;
		this.wholeTreeClearing = wholeTreeClearing;
		this.baseRaise = baseRaise;
		this.sinkIntoGround = sinkIntoGround;
		this.foundationDepth = foundationDepth;
	}
}
