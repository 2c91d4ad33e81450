/*
 * Kinds of village piece; the center house and plain houses count as houses.
 */
package beta.worldgen;

public enum VillagePieceRole {
    CENTER_HOUSE,
    HOUSE,
    TOWER,
    WELL;

    public boolean countsAsHouse() {
        return this == CENTER_HOUSE || this == HOUSE;
    }
}
