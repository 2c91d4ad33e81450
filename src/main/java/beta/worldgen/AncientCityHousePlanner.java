/*
 * Places at most one house on each qualifying platform of a plan, taking platforms from largest to
 * smallest area. For each platform the four templates and four rotations are shuffled, and each
 * template and rotation pair gets a fixed height, then up to five random anchors and finally a
 * centered anchor. The first anchor that passes fitsOnPlatform is kept, and the results are passed
 * to plan.withHouses. A single Random is drawn from in this fixed order, so the same seed and
 * platform list give the same houses.
 */
package beta.worldgen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import net.minecraft.util.Rotation;

public final class AncientCityHousePlanner {
    private static final String[] HOUSE_TEMPLATES = new String[]{
            "ancient_city_house_01_without_chest",
            "ancient_city_house_02_without_chest",
            "ancient_city_house_03_without_chest",
            "ancient_city_house_04_without_chest"
    };
    private static final Rotation[] ROTATIONS = new Rotation[]{
            Rotation.NONE,
            Rotation.CLOCKWISE_90,
            Rotation.CLOCKWISE_180,
            Rotation.COUNTERCLOCKWISE_90
    };
    /**
     * Blocks a house footprint may overhang the platform on each side; package-private because it
     * is also shared with other planner code.
     */
    static final int HOUSE_PLATFORM_EXTENSION = 2;
    /**
     * Larger reach allowed only on the side a wall house platform is supported from.
     */
    private static final int HOUSE_WALL_CLIP_MARGIN = 4;
    /**
     * Random anchors tried before falling back to the centered anchor.
     */
    private static final int PLATFORM_OFFSET_ATTEMPTS = 5;

    private AncientCityHousePlanner() {
    }

    /**
     * A null or empty plan, or one with no platforms, is returned as is; otherwise the plan
     * returned carries the new house list.
     */
    public static AncientCityPlan addHouses(AncientCityPlan plan, Random random) {
        if (plan == null || plan.isEmpty() || plan.getPlatforms().isEmpty()) {
            return plan;
        }

        List<AncientCityPlatform> orderedPlatforms = new ArrayList<AncientCityPlatform>(plan.getPlatforms());
        // Largest area first; Collections.sort is stable, so platforms of equal area keep their
        // original order.
        Collections.sort(orderedPlatforms, new Comparator<AncientCityPlatform>() {
            @Override
            public int compare(AncientCityPlatform a, AncientCityPlatform b) {
                return Integer.compare(platformArea(b), platformArea(a));
            }
        });

        List<AncientCityHousePiece> houses = new ArrayList<AncientCityHousePiece>();
        for (AncientCityPlatform platform : orderedPlatforms) {
            if (!isHousePlatform(platform)) {
                continue;
            }
            // The shared Random advances with each platform, so the houses chosen on later
            // platforms depend on how many draws earlier platforms used.
            AncientCityHousePiece house = tryCreateHouse(plan, platform, random);
            if (house != null) {
                houses.add(house);
            }
        }
        return plan.withHouses(houses);
    }

    /**
     * Templates form the outer loop and rotations the inner one, with the same rotation order for
     * every template on this platform; null comes back only after all sixteen pairs fail.
     */
    private static AncientCityHousePiece tryCreateHouse(AncientCityPlan plan, AncientCityPlatform platform, Random random) {
        List<String> templateOrder = shuffledTemplates(random);
        List<Rotation> rotationOrder = shuffledRotations(random);

        for (String templateName : templateOrder) {
            StructureNbtTemplate template = StructureNbtTemplate.load(templateName);
            for (Rotation rotation : rotationOrder) {
                StructureNbtTemplate.RotatedDimensions dims = template.getRotatedDimensions(rotation);
                // Height depends only on template, rotation and platform, so all anchors tried for
                // this pair share it.
                int placementY = computePlacementY(template, rotation, platform);
                AncientCityHousePiece best = tryOffsets(plan, platform, template, templateName, dims, rotation, placementY, random);
                if (best != null) {
                    return best;
                }
            }
        }

        return null;
    }

    private static AncientCityHousePiece tryOffsets(AncientCityPlan plan, AncientCityPlatform platform, StructureNbtTemplate template, String templateName, StructureNbtTemplate.RotatedDimensions dims, Rotation rotation, int placementY, Random random) {
        // Centers the footprint; centerX 20 and width 9 give anchor 16, covering x 16 to 24.
        int baseAnchorX = platform.centerX - dims.width / 2;
        int baseAnchorZ = platform.centerZ - dims.depth / 2;
        for (int attempt = 0; attempt < PLATFORM_OFFSET_ATTEMPTS; attempt++) {
            int offsetX = maxCenteredOffset(platform, dims.width, true);
            int offsetZ = maxCenteredOffset(platform, dims.depth, false);
            // Each attempt draws two random offsets, even when the range is zero and no value is
            // consumed by randomOffset.
            int anchorX = baseAnchorX + randomOffset(random, offsetX);
            int anchorZ = baseAnchorZ + randomOffset(random, offsetZ);
            AncientCityHousePiece piece = new AncientCityHousePiece(templateName, anchorX, placementY, anchorZ, rotation);
            if (!fitsOnPlatform(plan, platform, template, piece)) {
                continue;
            }
            return piece;
        }

        // Reached after every random anchor fails; the centered anchor gets one last check.
        AncientCityHousePiece centered = new AncientCityHousePiece(templateName, baseAnchorX, placementY, baseAnchorZ, rotation);
        return fitsOnPlatform(plan, platform, template, centered) ? centered : null;
    }

    /**
     * Every footprint column must first lie on the extended platform or its wall-clip zone; only
     * then are collision and foundation columns checked against the cavern profile.
     */
    private static boolean fitsOnPlatform(AncientCityPlan plan, AncientCityPlatform platform, StructureNbtTemplate template, AncientCityHousePiece piece) {
        StructureNbtTemplate.RotatedDimensions dims = template.getRotatedDimensions(piece.rotation);
        // One block above the template's top; y 10 and size 8 give 19, which the cavern top must
        // reach.
        int topNeededY = piece.y + template.getSizeY() + 1;

        for (int lx = 0; lx < dims.width; lx++) {
            for (int lz = 0; lz < dims.depth; lz++) {
                int worldX = piece.x + lx;
                int worldZ = piece.z + lz;
                if (!supportsHouseFootprint(platform, worldX, worldZ)) {
                    return false;
                }
            }
        }

        for (int lx = 0; lx < dims.width; lx++) {
            for (int lz = 0; lz < dims.depth; lz++) {
                if (!template.isCollisionColumn(lx, lz, piece.rotation) && !template.isFoundationColumn(lx, lz, piece.rotation)) {
                    continue;
                }
                int worldX = piece.x + lx;
                int worldZ = piece.z + lz;
                AncientCityColumnProfile profile = AncientCityCavernProfile.getColumnProfile(plan, worldX, worldZ);
                // A wall-clip column may lie outside the cavern and skips the ceiling test, but
                // still fails if the floor rises above the house base.
                boolean wallClip = allowsWallClip(platform, worldX, worldZ);
                if (!profile.inside && !wallClip) {
                    return false;
                }
                if (profile.floorY > piece.y) {
                    return false;
                }
                if (!wallClip && profile.topY < topNeededY) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Places the lowest solid block of any collision or foundation column one block above
     * platform.baseY; baseY 30 with a lowest solid local y of 2 gives 29, putting that block at
     * 31.
     */
    private static int computePlacementY(StructureNbtTemplate template, Rotation rotation, AncientCityPlatform platform) {
        StructureNbtTemplate.RotatedDimensions dims = template.getRotatedDimensions(rotation);
        int minLowestSolidY = Integer.MAX_VALUE;

        for (int x = 0; x < dims.width; x++) {
            for (int z = 0; z < dims.depth; z++) {
                if (!template.isCollisionColumn(x, z, rotation) && !template.isFoundationColumn(x, z, rotation)) {
                    continue;
                }
                int lowestSolidY = template.getLowestSolidY(x, z, rotation);
                // Negative results are skipped; if no column yields one, the minimum falls back to
                // 0 and the house sits at baseY + 1.
                if (lowestSolidY >= 0) {
                    minLowestSolidY = Math.min(minLowestSolidY, lowestSolidY);
                }
            }
        }

        if (minLowestSolidY == Integer.MAX_VALUE) {
            minLowestSolidY = 0;
        }

        return platform.baseY + 1 - minLowestSolidY;
    }

    private static int maxCenteredOffset(AncientCityPlatform platform, int size, boolean xAxis) {
        // Spare room on one axis; halfWidth 4 gives 9 blocks, plus 4 for both extensions is 13,
        // minus size 9 leaves 4, halved to 2. A footprint wider than the room gives 0.
        int available = (xAxis ? platform.halfWidth * 2 + 1 : platform.halfDepth * 2 + 1) + HOUSE_PLATFORM_EXTENSION * 2 - size;
        return Math.max(0, available / 2);
    }

    private static int randomOffset(Random random, int max) {
        if (max <= 0) {
            return 0;
        }
        // Uniform over -max to max; max 2 gives nextInt(5) - 2.
        return random.nextInt(max * 2 + 1) - max;
    }

    /**
     * A platform qualifies if it has pillar support or AncientCityLayoutPlanner treats it as a
     * wall house platform.
     */
    static boolean isHousePlatform(AncientCityPlatform platform) {
        return platform.hasPillarSupport() || AncientCityLayoutPlanner.isWallHousePlatform(platform);
    }

    static boolean supportsHouseFootprint(AncientCityPlatform platform, int worldX, int worldZ) {
        return platform.containsWithMargin(worldX, worldZ, HOUSE_PLATFORM_EXTENSION) || allowsWallClip(platform, worldX, worldZ);
    }

    /**
     * Only wall house platforms have a clip zone: the platform rectangle grown by 2 on three sides
     * and by 4 on the side the support direction points to. A nonzero supportDirX picks the X
     * branch; otherwise supportDirZ decides, and zero falls to the negative-Z case. For centerX
     * 20, halfWidth 3 and supportDirX 1, x may run from 15 to 27.
     */
    static boolean allowsWallClip(AncientCityPlatform platform, int worldX, int worldZ) {
        if (!AncientCityLayoutPlanner.isWallHousePlatform(platform)) {
            return false;
        }

        if (platform.supportDirX != 0) {
            int dz = Math.abs(worldZ - platform.centerZ);
            if (dz > platform.halfDepth + HOUSE_PLATFORM_EXTENSION) {
                return false;
            }
            if (platform.supportDirX > 0) {
                int minX = platform.centerX - platform.halfWidth - HOUSE_PLATFORM_EXTENSION;
                int maxX = platform.centerX + platform.halfWidth + HOUSE_WALL_CLIP_MARGIN;
                return worldX >= minX && worldX <= maxX;
            }

            int minX = platform.centerX - platform.halfWidth - HOUSE_WALL_CLIP_MARGIN;
            int maxX = platform.centerX + platform.halfWidth + HOUSE_PLATFORM_EXTENSION;
            return worldX >= minX && worldX <= maxX;
        }

        int dx = Math.abs(worldX - platform.centerX);
        if (dx > platform.halfWidth + HOUSE_PLATFORM_EXTENSION) {
            return false;
        }
        if (platform.supportDirZ > 0) {
            int minZ = platform.centerZ - platform.halfDepth - HOUSE_PLATFORM_EXTENSION;
            int maxZ = platform.centerZ + platform.halfDepth + HOUSE_WALL_CLIP_MARGIN;
            return worldZ >= minZ && worldZ <= maxZ;
        }

        int minZ = platform.centerZ - platform.halfDepth - HOUSE_WALL_CLIP_MARGIN;
        int maxZ = platform.centerZ + platform.halfDepth + HOUSE_PLATFORM_EXTENSION;
        return worldZ >= minZ && worldZ <= maxZ;
    }

    private static int platformArea(AncientCityPlatform platform) {
        // Block count of the platform rectangle; halfWidth 3 and halfDepth 2 give 7 * 5 = 35.
        return (platform.halfWidth * 2 + 1) * (platform.halfDepth * 2 + 1);
    }

    private static List<String> shuffledTemplates(Random random) {
        List<String> order = new ArrayList<String>();
        // Copied into a new list so shuffling never reorders the shared array.
        Collections.addAll(order, HOUSE_TEMPLATES);
        Collections.shuffle(order, random);
        return order;
    }

    private static List<Rotation> shuffledRotations(Random random) {
        List<Rotation> order = new ArrayList<Rotation>();
        Collections.addAll(order, ROTATIONS);
        Collections.shuffle(order, random);
        return order;
    }
}
