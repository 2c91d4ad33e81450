/*
 * Supplies biomes from the beta climate model. Climate samples come from a seeded
 * BetaClimateSampler and go through BetaBiomeLookup and BetaBiomeRefs. Vanilla-style biome queries
 * use quart coordinates and are served from 4 by 4 quart tiles. The tiles are kept in an
 * access-ordered map that drops the least recently used tile beyond 512 entries; the map is read
 * and written under a lock on itself. Other methods pass climate and biome-type queries straight
 * to the sampler without caching. The constructor also hands the seed to BetaClimateColors and
 * calls BetaBiomeDebug.
 */
package beta.worldgen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.Biomes;
import net.minecraft.world.biome.provider.BiomeProvider;

public class BetaBiomeProvider extends BiomeProvider {

    /**
     * A tile side in quart units; 4 quarts are 16 blocks, so one tile covers a 16 by 16 block
     * area.
     */
    private static final int CACHE_SIDE = 4;
    private static final int CACHE_MASK = CACHE_SIDE - 1;
    /**
     * Caps the cache at 512 tiles, which is 8192 cached quart columns.
     */
    private static final int MAX_CACHE_ENTRIES = 512;

    private final BetaClimateSampler climateSampler;
    private final List<Biome> spawnBiomes;
    private final Map<Long, CachedBiomeBlock> biomeCache;

    public BetaBiomeProvider(long seed) {
        super(buildBiomeSet());
        this.climateSampler = new BetaClimateSampler(seed);
        this.spawnBiomes = buildSpawnBiomes();
        BetaClimateColors.setActiveSeed(seed);
        // With access order set to true, each get moves a tile to the newest end. After a put that
        // pushes the size above 512, removeEldestEntry drops the least recently used tile.
        this.biomeCache = new LinkedHashMap<Long, CachedBiomeBlock>(64, 0.75F, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Long, CachedBiomeBlock> eldest) {
                return size() > MAX_CACHE_ENTRIES;
            }
        };
        BetaBiomeDebug.logSummaryOnce(seed, this);
    }

    private static Set<Biome> buildBiomeSet() {
        Set<Biome> set = new LinkedHashSet<Biome>();
        addIfNonNull(set, BetaBiomesSafe.RAINFOREST());
        addIfNonNull(set, BetaBiomesSafe.SWAMPLAND());
        addIfNonNull(set, BetaBiomesSafe.SEASONAL_FOREST());
        addIfNonNull(set, BetaBiomesSafe.FOREST());
        addIfNonNull(set, BetaBiomesSafe.SAVANNA());
        addIfNonNull(set, BetaBiomesSafe.SHRUBLAND());
        addIfNonNull(set, BetaBiomesSafe.TAIGA());
        addIfNonNull(set, BetaBiomesSafe.DESERT());
        addIfNonNull(set, BetaBiomesSafe.PLAINS());
        addIfNonNull(set, BetaBiomesSafe.TUNDRA());
        // If every beta biome is null, the superclass still receives a non-empty set made of the
        // Biomes.field_76772_c fallback.
        if (set.isEmpty()) {
            set.add(Biomes.field_76772_c);
        }
        return set;
    }

    private static List<Biome> buildSpawnBiomes() {
        List<Biome> list = new ArrayList<Biome>();
        addIfNonNull(list, BetaBiomesSafe.FOREST());
        addIfNonNull(list, BetaBiomesSafe.SHRUBLAND());
        addIfNonNull(list, BetaBiomesSafe.PLAINS());
        addIfNonNull(list, BetaBiomesSafe.SEASONAL_FOREST());
        addIfNonNull(list, BetaBiomesSafe.TAIGA());
        if (list.isEmpty()) {
            list.add(Biomes.field_76772_c);
        }
        return list;
    }

    private static void addIfNonNull(Set<Biome> set, Biome biome) {
        if (biome != null) {
            set.add(biome);
        }
    }

    private static void addIfNonNull(List<Biome> list, Biome biome) {
        if (biome != null) {
            list.add(biome);
        }
    }

    @Override
    public List<Biome> func_76932_a() {
        return this.spawnBiomes;
    }

    @Override
    public Biome func_225526_b_(int quartX, int y, int quartZ) {
        CachedBiomeBlock cached = getCachedBiomeBlock(quartX, quartZ);
        // The mask gives the position inside the tile and also works for negatives: quartX = -1
        // gives -1 & 3 = 3, which fits floorDiv(-1, 4) = -1 as the tile.
        Biome biome = cached.get(quartX & CACHE_MASK, quartZ & CACHE_MASK);
        return biome != null ? biome : Biomes.field_76772_c;
    }

    public BetaBiomeType getBetaBiomeType(int blockX, int blockZ) {
        BetaClimateSampler.ClimateSample climate = this.climateSampler.sample(blockX, blockZ);
        return BetaBiomeLookup.pickBiome(climate.temperature, climate.humidity);
    }

    public BetaClimateSampler.ClimateSample getClimate(int blockX, int blockZ) {
        return this.climateSampler.sample(blockX, blockZ);
    }

    public BetaClimateSampler.ClimateBlock getClimateBlock(int startX, int startZ, int sizeX, int sizeZ) {
        return this.climateSampler.sampleBlock(startX, startZ, sizeX, sizeZ);
    }

    public BetaClimateSampler getClimateSampler() {
        return this.climateSampler;
    }

    public double[] getTemperatures(double[] out, int startX, int startZ, int sizeX, int sizeZ) {
        return this.climateSampler.getTemperatures(out, startX, startZ, sizeX, sizeZ);
    }

    public double[] getHumidities(double[] out, int startX, int startZ, int sizeX, int sizeZ) {
        return this.climateSampler.getHumidities(out, startX, startZ, sizeX, sizeZ);
    }

    /**
     * The caller's array is reused when it is long enough; otherwise a new one of sizeX * sizeZ is
     * made. Entry i pairs the i-th temperature and humidity from sampleBlock.
     */
    public BetaBiomeType[] getBiomeBlock(BetaBiomeType[] out, int startX, int startZ, int sizeX, int sizeZ) {
        int size = sizeX * sizeZ;
        if (out == null || out.length < size) {
            out = new BetaBiomeType[size];
        }

        BetaClimateSampler.ClimateBlock climate = this.climateSampler.sampleBlock(startX, startZ, sizeX, sizeZ);
        for (int i = 0; i < size; ++i) {
            out[i] = BetaBiomeLookup.pickBiome(climate.temperatures[i], climate.humidities[i]);
        }
        return out;
    }

    private CachedBiomeBlock getCachedBiomeBlock(int quartX, int quartZ) {
        // floorDiv keeps negative quarts in the right tile: -1 / 4 would give tile 0, while
        // floorDiv gives -1.
        int tileX = Math.floorDiv(quartX, CACHE_SIDE);
        int tileZ = Math.floorDiv(quartZ, CACHE_SIDE);
        long key = pack(tileX, tileZ);

        // The lookup is done under the lock, but the tile is built outside it, so other threads
        // are not held up while climate is sampled.
        synchronized (this.biomeCache) {
            CachedBiomeBlock cached = this.biomeCache.get(key);
            if (cached != null) {
                return cached;
            }
        }

        CachedBiomeBlock generated = generateCachedBiomeBlock(tileX, tileZ);
        synchronized (this.biomeCache) {
            // A second check after building makes the first stored tile win when two threads build
            // the same key, so every caller sees one shared instance.
            CachedBiomeBlock raced = this.biomeCache.get(key);
            if (raced != null) {
                return raced;
            }
            this.biomeCache.put(key, generated);
            return generated;
        }
    }

    private CachedBiomeBlock generateCachedBiomeBlock(int tileX, int tileZ) {
        int quartStartX = tileX * CACHE_SIDE;
        int quartStartZ = tileZ * CACHE_SIDE;
        Biome[] biomes = new Biome[CACHE_SIDE * CACHE_SIDE];

        for (int z = 0; z < CACHE_SIDE; ++z) {
            for (int x = 0; x < CACHE_SIDE; ++x) {
                int quartX = quartStartX + x;
                int quartZ = quartStartZ + z;
                // Each quart is sampled at a single block, its corner: quartX 5 gives blockX 20.
                int blockX = quartX << 2;
                int blockZ = quartZ << 2;
                BetaBiomeType type = getBetaBiomeType(blockX, blockZ);
                Biome biome = BetaBiomeRefs.get(type);
                biomes[z * CACHE_SIDE + x] = biome != null ? biome : Biomes.field_76772_c;
            }
        }

        return new CachedBiomeBlock(biomes);
    }

    private static long pack(int x, int z) {
        // x fills the high 32 bits and z the low 32 bits. The mask stops a negative z from
        // sign-extending into the x bits, so (0, -1) and (-1, -1) get different keys.
        return ((long)x << 32) ^ ((long)z & 0xFFFFFFFFL);
    }

    private static final class CachedBiomeBlock {
        private final Biome[] biomes;

        private CachedBiomeBlock(Biome[] biomes) {
            this.biomes = biomes;
        }

        private Biome get(int localX, int localZ) {
            return this.biomes[(localZ & CACHE_MASK) * CACHE_SIDE + (localX & CACHE_MASK)];
        }
    }
}
