/*
 * Checks a generated village plan against fixed size rules and the cluster's settings, returning
 * the first failed rule as a short reason code, or null when the plan passes. The boolean entry
 * points only test that code for null, and one of them skips just the chest-building limits.
 */
package beta.worldgen;

import java.util.List;

public final class VillagePlanValidator {
    /**
     * MIN_HOUSES bounds both the total piece count and, together with the cluster's minimum, the
     * house count.
     */
    private static final int MIN_HOUSES = 3;
    private static final int MAX_BUILDINGS = 6;
    private static final int MIN_CHEST_BUILDINGS = 2;
    private static final int MAX_CHEST_BUILDINGS = 4;

    private VillagePlanValidator() {
    }

    public static boolean isValid(VillagePlan plan, ClusterConfig clusterConfig) {
        return getInvalidReason(plan, clusterConfig) == null;
    }

    public static boolean isValidIgnoringChestRequirement(VillagePlan plan, ClusterConfig clusterConfig) {
        return getInvalidReason(plan, clusterConfig, false) == null;
    }

    public static String getInvalidReason(VillagePlan plan, ClusterConfig clusterConfig) {
        return getInvalidReason(plan, clusterConfig, true);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so a plan with several problems
     * reports only the earliest. For example, four pieces with two houses fail as
     * not_enough_houses before any overlap is tested. Chest buildings are still counted when their
     * limits are switched off.
     */
    private static String getInvalidReason(VillagePlan plan, ClusterConfig clusterConfig, boolean requireChestBuildings) {
        if (plan == null || plan.isEmpty()) {
            return "empty_plan";
        }
        if (plan.getPieces().size() < MIN_HOUSES) {
            return "not_enough_buildings";
        }
        if (plan.getPieces().size() > MAX_BUILDINGS) {
            return "too_many_buildings";
        }
        // The house floor is the larger of 3 and the cluster minimum, so a cluster minimum of 1
        // still demands 3 houses.
        if (plan.countHouses() < Math.max(MIN_HOUSES, clusterConfig.minRequiredHouses)) {
            return "not_enough_houses";
        }
        if (countBigHouses(plan.getPieces()) < 1) {
            return "missing_big_house";
        }
        int chestBuildings = countChestBuildings(plan.getPieces());
        if (requireChestBuildings && chestBuildings < MIN_CHEST_BUILDINGS) {
            return "not_enough_chest_buildings";
        }
        if (requireChestBuildings && chestBuildings > MAX_CHEST_BUILDINGS) {
            return "too_many_chest_buildings";
        }

        // Each unordered pair is tested once, with both bounds padded by the cluster's minimum
        // spacing, and the reason names the two templates in list order.
        List<VillagePiece> pieces = plan.getPieces();
        for (int i = 0; i < pieces.size(); i++) {
            VillageBounds a = pieces.get(i).getPlacementBounds(clusterConfig.minDistanceBetweenBuildings);
            for (int j = i + 1; j < pieces.size(); j++) {
                VillageBounds b = pieces.get(j).getPlacementBounds(clusterConfig.minDistanceBetweenBuildings);
                if (a.intersects(b)) {
                    return "overlap_" + pieces.get(i).config.templateName + "_" + pieces.get(j).config.templateName;
                }
            }
        }
        return null;
    }

    private static int countBigHouses(List<VillagePiece> pieces) {
        int count = 0;
        for (VillagePiece piece : pieces) {
            if (piece.config.templateName.contains("bighouse")) {
                count++;
            }
        }
        return count;
    }

    private static int countChestBuildings(List<VillagePiece> pieces) {
        int count = 0;
        for (VillagePiece piece : pieces) {
            if (piece.countsAsHouse() && piece.hasChest()) {
                count++;
            }
        }
        return count;
    }
}
