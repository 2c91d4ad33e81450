/*
 * Persists, for each world, every ancient city start, keyed by cluster id and anchor chunk, and
 * answers which planned placements cover a block area. registerPendingStart creates a start as
 * PENDING, realizeStart plans it (with or without a pending entry), markFailed forces it to
 * FAILED, and a planned start can later be flagged as placed. Three maps share the state: the
 * stored starts, a chunk-to-start-key index for area queries, and a cache of rebuilt placement
 * objects. Loading from a tag rebuilds the index and cache from the starts. Public methods are
 * synchronized on the instance, and the private helpers rely on the caller already holding that
 * lock.
 */
package beta.worldgen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.Rotation;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

final class AncientCityPlacementData extends WorldSavedData {
    private static final String DATA_NAME = "asdf1234_ancient_city_placements_v1";

    /**
     * Only markFailed sets FAILED, and realizeStart refuses to replace a FAILED start, so a failed
     * key is never planned again.
     */
    private enum StartState {
        PENDING,
        PLANNED,
        FAILED
    }

    /**
     * Mutable saved record for one start. Cluster id and anchor chunk are final because they form
     * its map key, while template, rotation, origin, state and placed change as the start is
     * planned or failed.
     */
    private static final class StoredStart {
        final String clusterId;
        final int anchorChunkX;
        final int anchorChunkZ;
        String templateName;
        Rotation rotation;
        int originX;
        int originY;
        int originZ;
        StartState state;
        boolean placed;

        /**
         * Builds a PENDING start with an empty template name, NONE rotation and zeroed origin.
         */
        StoredStart(String clusterId, int anchorChunkX, int anchorChunkZ) {
            this(clusterId, anchorChunkX, anchorChunkZ, "", Rotation.NONE, 0, 0, 0, StartState.PENDING, false);
        }

        /**
         * Copies a placement's fields as a PLANNED start with placed false; realizeStart then
         * carries over any earlier flag.
         */
        StoredStart(String clusterId, AncientCityPlacement placement) {
            this(clusterId, placement.anchorChunkX, placement.anchorChunkZ, placement.templateName, placement.rotation,
                    placement.originX, placement.originY, placement.originZ, StartState.PLANNED, false);
        }

        StoredStart(String clusterId, int anchorChunkX, int anchorChunkZ, String templateName, Rotation rotation,
                int originX, int originY, int originZ, StartState state, boolean placed) {
            this.clusterId = clusterId;
            this.anchorChunkX = anchorChunkX;
            this.anchorChunkZ = anchorChunkZ;
            // A null template name becomes the empty string, so the isEmpty checks and tag writes
            // never see null.
            this.templateName = templateName == null ? "" : templateName;
            this.rotation = rotation == null ? Rotation.NONE : rotation;
            this.originX = originX;
            this.originY = originY;
            this.originZ = originZ;
            this.state = state;
            this.placed = placed;
        }

        /**
         * Uses the same format as the outer map's keys, so a record read from a tag goes straight
         * back under its own key.
         */
        String key() {
            return AncientCityPlacementData.startKey(this.clusterId, this.anchorChunkX, this.anchorChunkZ);
        }

        /**
         * Writes each field by name, storing enums as their constant names, which read parses back
         * with valueOf.
         */
        CompoundNBT write() {
            CompoundNBT tag = new CompoundNBT();
            tag.func_74778_a("clusterId", this.clusterId);
            tag.func_74768_a("anchorChunkX", this.anchorChunkX);
            tag.func_74768_a("anchorChunkZ", this.anchorChunkZ);
            tag.func_74778_a("template", this.templateName);
            tag.func_74778_a("rotation", this.rotation.name());
            tag.func_74768_a("originX", this.originX);
            tag.func_74768_a("originY", this.originY);
            tag.func_74768_a("originZ", this.originZ);
            tag.func_74778_a("state", this.state.name());
            tag.func_74757_a("placed", this.placed);
            return tag;
        }

        static StoredStart read(CompoundNBT tag) {
            Rotation rotation = Rotation.NONE;
            // A missing or unrecognised rotation name falls back to NONE instead of aborting the
            // load.
            if (tag.func_150297_b("rotation", 8)) {
                try {
                    rotation = Rotation.valueOf(tag.func_74779_i("rotation"));
                } catch (IllegalArgumentException ignored) {
                    rotation = Rotation.NONE;
                }
            }

            String stateName = tag.func_150297_b("state", 8) ? tag.func_74779_i("state") : "";
            StartState state;
            // When no state name is stored, a non-empty template means the start is treated as
            // PLANNED, and otherwise as PENDING. A stored name is parsed directly.
            if (stateName.isEmpty()) {
                state = tag.func_150297_b("template", 8) && !tag.func_74779_i("template").isEmpty()
                        ? StartState.PLANNED
                        : StartState.PENDING;
            } else {
                state = StartState.valueOf(stateName);
            }

            return new StoredStart(
                    tag.func_74779_i("clusterId"),
                    tag.func_74762_e("anchorChunkX"),
                    tag.func_74762_e("anchorChunkZ"),
                    tag.func_150297_b("template", 8) ? tag.func_74779_i("template") : "",
                    rotation,
                    tag.func_74762_e("originX"),
                    tag.func_74762_e("originY"),
                    tag.func_74762_e("originZ"),
                    state,
                    tag.func_74767_n("placed"));
        }

        /**
         * Only a PLANNED start with a template name yields a placement. Building it loads the
         * template to compute bounds, which is why results are cached by the caller.
         */
        AncientCityPlacement toPlacement() {
            if (this.state != StartState.PLANNED || this.templateName.isEmpty()) {
                return null;
            }

            return new AncientCityPlacement(
                    this.anchorChunkX,
                    this.anchorChunkZ,
                    this.templateName,
                    this.rotation,
                    this.originX,
                    this.originY,
                    this.originZ);
        }
    }

    /**
     * Primary state and the only map written to the tag, keyed by startKey.
     */
    private final Map<String, StoredStart> startsByKey = new HashMap<String, StoredStart>();
    /**
     * Maps a packed chunk key to the start keys whose placement bounds touch that chunk. Entries
     * are added by indexPlacement and are only cleared as a whole on load, so a key can stay
     * listed after its start fails; the queries re-check state.
     */
    private final Map<Long, List<String>> chunkToStartKeys = new HashMap<Long, List<String>>();
    /**
     * Placement objects for each start key, so templates and bounds are not rebuilt on every
     * lookup. markFailed drops the entry.
     */
    private final Map<String, AncientCityPlacement> placementCache = new HashMap<String, AncientCityPlacement>();

    public AncientCityPlacementData() {
        super(DATA_NAME);
    }

    /**
     * Asks the world's saved-data storage for the instance under DATA_NAME, passing the
     * no-argument constructor as the factory.
     */
    public static AncientCityPlacementData get(ServerWorld world) {
        return (AncientCityPlacementData) world.func_217481_x().func_215752_a(AncientCityPlacementData::new, DATA_NAME);
    }

    /**
     * Replaces all in-memory state with the starts in the tag's "starts" list. Each start is
     * indexed as it is read, which builds and caches a placement, and so loads a template, for
     * every PLANNED start.
     */
    @Override
    public synchronized void func_76184_a(CompoundNBT nbt) {
        this.startsByKey.clear();
        this.chunkToStartKeys.clear();
        this.placementCache.clear();
        ListNBT starts = nbt.func_150295_c("starts", 10);
        for (int i = 0; i < starts.size(); ++i) {
            StoredStart start = StoredStart.read(starts.func_150305_b(i));
            this.startsByKey.put(start.key(), start);
            this.indexStart(start);
        }
    }

    /**
     * Writes every stored start in hash map order. The index and cache are not saved because load
     * rebuilds them from the starts.
     */
    @Override
    public synchronized CompoundNBT func_189551_b(CompoundNBT nbt) {
        ListNBT starts = new ListNBT();
        for (StoredStart start : this.startsByKey.values()) {
            starts.add(start.write());
        }

        nbt.func_218657_a("starts", starts);
        return nbt;
    }

    /**
     * Returns false and changes nothing if any start, in any state, already uses this key, so
     * registering the same cluster and chunk twice gives true, then false. A pending start has no
     * placement and is not indexed.
     */
    public synchronized boolean registerPendingStart(String clusterId, int anchorChunkX, int anchorChunkZ) {
        String key = startKey(clusterId, anchorChunkX, anchorChunkZ);
        if (this.startsByKey.containsKey(key)) {
            return false;
        }

        this.startsByKey.put(key, new StoredStart(clusterId, anchorChunkX, anchorChunkZ));
        this.func_76185_a();
        return true;
    }

    public synchronized boolean hasStart(String clusterId, int anchorChunkX, int anchorChunkZ) {
        return this.startsByKey.containsKey(startKey(clusterId, anchorChunkX, anchorChunkZ));
    }

    public synchronized boolean isPendingStart(String clusterId, int anchorChunkX, int anchorChunkZ) {
        StoredStart start = this.startsByKey.get(startKey(clusterId, anchorChunkX, anchorChunkZ));
        return start != null && start.state == StartState.PENDING;
    }

    /**
     * Plans a start from a finished placement whether or not a pending entry exists. A FAILED
     * start is never replaced. Any other record is overwritten, but its placed flag is kept, so
     * isPlacementPlaced keeps its answer after re-planning.
     */
    public synchronized boolean realizeStart(String clusterId, AncientCityPlacement placement) {
        if (placement == null) {
            return false;
        }

        String key = startKey(clusterId, placement.anchorChunkX, placement.anchorChunkZ);
        StoredStart existing = this.startsByKey.get(key);
        if (existing != null && existing.state == StartState.FAILED) {
            return false;
        }

        StoredStart planned = new StoredStart(clusterId, placement);
        if (existing != null) {
            planned.placed = existing.placed;
        }

        this.startsByKey.put(key, planned);
        // The given object is cached as-is, so later lookups return this same instance rather than
        // one rebuilt from the stored fields.
        this.placementCache.put(key, placement);
        // Lists the key under every chunk the placement covers, so area queries can find it.
        this.indexPlacement(key, placement);
        this.func_76185_a();
        return true;
    }

    /**
     * Creates the record first if none exists, then clears its template and origin so toPlacement
     * can no longer build a placement from it.
     */
    public synchronized void markFailed(String clusterId, int anchorChunkX, int anchorChunkZ) {
        String key = startKey(clusterId, anchorChunkX, anchorChunkZ);
        StoredStart start = this.startsByKey.get(key);
        if (start == null) {
            start = new StoredStart(clusterId, anchorChunkX, anchorChunkZ);
            this.startsByKey.put(key, start);
        }

        start.templateName = "";
        start.rotation = Rotation.NONE;
        start.originX = 0;
        start.originY = 0;
        start.originZ = 0;
        start.state = StartState.FAILED;
        // Only the cached placement is dropped; chunk index entries for this key remain and are
        // skipped by the state checks in the queries.
        this.placementCache.remove(key);
        this.func_76185_a();
    }

    /**
     * Returns null for unknown, PENDING and FAILED starts. A PLANNED start is served from the
     * cache or rebuilt from its stored fields.
     */
    public synchronized AncientCityPlacement getPlacement(String clusterId, int anchorChunkX, int anchorChunkZ) {
        String key = startKey(clusterId, anchorChunkX, anchorChunkZ);
        StoredStart start = this.startsByKey.get(key);
        if (start == null || start.state != StartState.PLANNED) {
            return null;
        }

        return this.getOrRebuildPlacement(key, start);
    }

    /**
     * Converts the chunk to its inclusive block square, so chunk -1 gives blocks -16 through -1
     * and chunk 2 gives 32 through 47.
     */
    public synchronized List<AncientCityPlacement> getPlacementsForChunk(String clusterId, int chunkX, int chunkZ) {
        return this.getPlacementsForBounds(clusterId, new VillageBounds(chunkX * 16, chunkZ * 16, chunkX * 16 + 15, chunkZ * 16 + 15));
    }

    /**
     * Walks every chunk overlapped by the block bounds and collects PLANNED placements of the
     * given cluster through the index, with X as the outer loop. Matching is by chunk, so a
     * placement is returned when it shares any chunk with the bounds, even if its blocks fall
     * outside them.
     */
    public synchronized List<AncientCityPlacement> getPlacementsForBounds(String clusterId, VillageBounds bounds) {
        Set<String> seen = new LinkedHashSet<String>();
        List<AncientCityPlacement> placements = new ArrayList<AncientCityPlacement>();
        int minChunkX = Math.floorDiv(bounds.minX, 16);
        int maxChunkX = Math.floorDiv(bounds.maxX, 16);
        int minChunkZ = Math.floorDiv(bounds.minZ, 16);
        int maxChunkZ = Math.floorDiv(bounds.maxZ, 16);
        for (int chunkX = minChunkX; chunkX <= maxChunkX; ++chunkX) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; ++chunkZ) {
                List<String> keys = this.chunkToStartKeys.get(ChunkKeyUtil.pack(chunkX, chunkZ));
                if (keys == null) {
                    continue;
                }

                for (String key : keys) {
                    // A placement spanning several chunks is listed under each of them; the seen
                    // set keeps it to one entry in the result.
                    if (!seen.add(key)) {
                        continue;
                    }

                    StoredStart start = this.startsByKey.get(key);
                    // The index is shared by all clusters and can hold keys of failed starts, so
                    // cluster and state are checked for each key.
                    if (start == null || start.state != StartState.PLANNED || !start.clusterId.equals(clusterId)) {
                        continue;
                    }

                    AncientCityPlacement placement = this.getOrRebuildPlacement(key, start);
                    if (placement != null) {
                        placements.add(placement);
                    }
                }
            }
        }

        return placements;
    }

    /**
     * Answers false for anything not PLANNED, even when a placed flag set earlier survived
     * markFailed.
     */
    public synchronized boolean isPlacementPlaced(String clusterId, int anchorChunkX, int anchorChunkZ) {
        StoredStart start = this.startsByKey.get(startKey(clusterId, anchorChunkX, anchorChunkZ));
        return start != null && start.state == StartState.PLANNED && start.placed;
    }

    /**
     * Only a PLANNED start not yet placed is changed, so calls after the first do nothing.
     */
    public synchronized void markPlacementPlaced(String clusterId, int anchorChunkX, int anchorChunkZ) {
        StoredStart start = this.startsByKey.get(startKey(clusterId, anchorChunkX, anchorChunkZ));
        if (start == null || start.state != StartState.PLANNED || start.placed) {
            return;
        }

        start.placed = true;
        this.func_76185_a();
    }

    /**
     * Used during load. Starts that yield no placement, such as pending starts, failed starts or
     * planned starts without a template, stay out of the index.
     */
    private void indexStart(StoredStart start) {
        AncientCityPlacement placement = this.getOrRebuildPlacement(start.key(), start);
        if (placement != null) {
            this.indexPlacement(start.key(), placement);
        }
    }

    /**
     * Checks the cache first, then falls back to toPlacement. A null rebuild is not cached, so it
     * is attempted again on each call.
     */
    private AncientCityPlacement getOrRebuildPlacement(String key, StoredStart start) {
        if (start.state != StartState.PLANNED) {
            return null;
        }

        AncientCityPlacement cached = this.placementCache.get(key);
        if (cached != null) {
            return cached;
        }

        AncientCityPlacement rebuilt = start.toPlacement();
        if (rebuilt != null) {
            this.placementCache.put(key, rebuilt);
        }

        return rebuilt;
    }

    /**
     * Creates each chunk's list on first use. The contains check keeps a single entry per key when
     * the same start is indexed again.
     */
    private void indexPlacement(String key, AncientCityPlacement placement) {
        for (Long chunkKey : placement.getTouchedChunkKeys()) {
            List<String> keys = this.chunkToStartKeys.get(chunkKey);
            if (keys == null) {
                keys = new ArrayList<String>();
                this.chunkToStartKeys.put(chunkKey, keys);
            }

            if (!keys.contains(key)) {
                keys.add(key);
            }
        }
    }

    /**
     * Joins cluster id and anchor chunk with colons, so cluster north at chunk (3, -2) gives
     * north:3:-2.
     */
    private static String startKey(String clusterId, int anchorChunkX, int anchorChunkZ) {
        return clusterId + ":" + anchorChunkX + ":" + anchorChunkZ;
    }
}
