/*
 * Holds the structure configs a village draws from and hands out shuffled, chest-aware orderings
 * of them. Templates are paired by a shape key made by stripping a trailing _with_chest or
 * _without_chest. Each ordering offers a shape at most once, in the wanted chest state where one
 * exists. The houses list joins big and small houses, big first. Lookups by template name search
 * big houses, small houses, towers and then the well.
 */
package beta.worldgen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class VillagePalette {
    public final SurfaceStructureConfig[] bigHouses;
    public final SurfaceStructureConfig[] smallHouses;
    public final SurfaceStructureConfig[] towers;
    public final SurfaceStructureConfig well;
    /**
     * Big houses followed by small houses, built once in the constructor and used by the
     * orderedHouses methods.
     */
    private final SurfaceStructureConfig[] houses;

    public VillagePalette(
        SurfaceStructureConfig[] bigHouses,
        SurfaceStructureConfig[] smallHouses,
        SurfaceStructureConfig[] towers,
        SurfaceStructureConfig well
    ) {
        this.bigHouses = bigHouses;
        this.smallHouses = smallHouses;
        this.towers = towers;
        this.well = well;
        this.houses = concat(bigHouses, smallHouses);
    }

    public List<SurfaceStructureConfig> orderedBigHouses(boolean hasChest, Random random) {
        return orderedByChestPreference(this.bigHouses, hasChest, random);
    }

    /**
     * Unlike orderedBigHouses, shapes that exist only with a chest are left out entirely rather
     * than used as fallbacks.
     */
    public List<SurfaceStructureConfig> orderedBigHousesWithoutChest(Random random) {
        return orderedOnlyByChestState(this.bigHouses, false, random);
    }

    public List<SurfaceStructureConfig> orderedHouses(boolean hasChest, Random random) {
        return orderedByChestPreference(this.houses, hasChest, random);
    }

    public List<SurfaceStructureConfig> orderedHousesWithoutChest(Random random) {
        return orderedOnlyByChestState(this.houses, false, random);
    }

    public List<SurfaceStructureConfig> orderedTowers(boolean hasChest, Random random) {
        return orderedByChestPreference(this.towers, hasChest, random);
    }

    public List<SurfaceStructureConfig> orderedTowersWithoutChest(Random random) {
        return orderedOnlyByChestState(this.towers, false, random);
    }

    /**
     * Returns the config itself when its name contains with_chest, and null when it names neither
     * chest state. Otherwise it returns the config named with _without_chest replaced by
     * _with_chest, e.g. tower_without_chest to tower_with_chest, searched in big houses, small
     * houses and towers but not the well. It returns null if none matches.
     */
    public SurfaceStructureConfig chestVariantFor(SurfaceStructureConfig config) {
        String templateName = config.templateName;
        if (templateName.contains("with_chest")) {
            return config;
        }

        if (!templateName.contains("without_chest")) {
            return null;
        }

        String expectedWithChestTemplate = templateName.replace("_without_chest", "_with_chest");
        SurfaceStructureConfig withChest = findByTemplateName(this.bigHouses, expectedWithChestTemplate);
        if (withChest != null) {
            return withChest;
        }

        withChest = findByTemplateName(this.smallHouses, expectedWithChestTemplate);
        if (withChest != null) {
            return withChest;
        }

        withChest = findByTemplateName(this.towers, expectedWithChestTemplate);
        if (withChest != null) {
            return withChest;
        }

        return null;
    }

    public SurfaceStructureConfig findByTemplateName(String templateName) {
        SurfaceStructureConfig config = findByTemplateName(this.bigHouses, templateName);
        if (config != null) {
            return config;
        }

        config = findByTemplateName(this.smallHouses, templateName);
        if (config != null) {
            return config;
        }

        config = findByTemplateName(this.towers, templateName);
        if (config != null) {
            return config;
        }

        if (this.well != null && this.well.templateName.equals(templateName)) {
            return this.well;
        }

        return null;
    }

    /**
     * Keeps one config per shape. Configs in the wanted chest state come first, then fallbacks for
     * shapes that have no config in that state. If two configs share a shape and state, the later
     * one in the array wins. E.g. a_with_chest, a_without_chest and b_without_chest with hasChest
     * true give a_with_chest, then b_without_chest.
     */
    public static List<SurfaceStructureConfig> orderedByChestPreference(SurfaceStructureConfig[] configs, boolean hasChest, Random random) {
        Map<String, SurfaceStructureConfig> preferredByShape = new LinkedHashMap<>();
        Map<String, SurfaceStructureConfig> fallbackByShape = new LinkedHashMap<>();

        for (SurfaceStructureConfig config : configs) {
            String shapeKey = shapeKeyFor(config.templateName);
            if (config.templateName.contains("with_chest") == hasChest) {
                preferredByShape.put(shapeKey, config);
            } else {
                fallbackByShape.put(shapeKey, config);
            }
        }

        List<SurfaceStructureConfig> preferred = new ArrayList<>();
        List<SurfaceStructureConfig> fallback = new ArrayList<>();
        preferred.addAll(preferredByShape.values());

        for (Map.Entry<String, SurfaceStructureConfig> entry : fallbackByShape.entrySet()) {
            if (!preferredByShape.containsKey(entry.getKey())) {
                fallback.add(entry.getValue());
            }
        }

        // The two groups are shuffled separately so fallbacks always follow preferred configs;
        // both shuffles draw from random, so the same random state gives the same order.
        Collections.shuffle(preferred, random);
        Collections.shuffle(fallback, random);
        preferred.addAll(fallback);
        return preferred;
    }

    public static List<SurfaceStructureConfig> orderedOnlyByChestState(SurfaceStructureConfig[] configs, boolean hasChest, Random random) {
        Map<String, SurfaceStructureConfig> preferredByShape = new LinkedHashMap<>();
        for (SurfaceStructureConfig config : configs) {
            if (config.templateName.contains("with_chest") == hasChest) {
                preferredByShape.put(shapeKeyFor(config.templateName), config);
            }
        }

        List<SurfaceStructureConfig> preferred = new ArrayList<>(preferredByShape.values());
        Collections.shuffle(preferred, random);
        return preferred;
    }

    /**
     * Only a suffix is stripped: house_with_chest becomes house, while a name with neither suffix
     * is its own key.
     */
    public static String shapeKeyFor(String templateName) {
        if (templateName.endsWith("_with_chest")) {
            return templateName.substring(0, templateName.length() - "_with_chest".length());
        }

        if (templateName.endsWith("_without_chest")) {
            return templateName.substring(0, templateName.length() - "_without_chest".length());
        }

        return templateName;
    }

    private static SurfaceStructureConfig findByTemplateName(SurfaceStructureConfig[] configs, String templateName) {
        for (SurfaceStructureConfig config : configs) {
            if (config.templateName.equals(templateName)) {
                return config;
            }
        }

        return null;
    }

    private static SurfaceStructureConfig[] concat(SurfaceStructureConfig[] first, SurfaceStructureConfig[] second) {
        SurfaceStructureConfig[] combined = new SurfaceStructureConfig[first.length + second.length];
        int index = 0;
        for (SurfaceStructureConfig config : first) {
            combined[index++] = config;
        }

        for (SurfaceStructureConfig config : second) {
            combined[index++] = config;
        }

        return combined;
    }
}
