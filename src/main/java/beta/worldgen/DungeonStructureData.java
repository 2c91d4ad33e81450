/*
 * Keeps a per-world saved record of dungeon starts, keyed by cluster id and anchor chunk, where
 * each start moves from pending to planned or failed. Planned starts store their pieces in flat
 * form so the plan can be rebuilt after a load. Rebuilt or freshly realized plans are cached, and
 * every chunk a plan touches is indexed to its start key, so lookups by chunk or by block bounds
 * only read starts listed for those chunks. Loading clears both derived maps and rebuilds them
 * from the stored starts, while saving writes only the starts. Every public instance method is
 * synchronized, and the private helpers are only called from them, so the three maps are only
 * touched under the instance lock.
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
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

public final class DungeonStructureData extends WorldSavedData {
    /**
     * Saved-data name; changing it makes starts saved under the old name unreachable.
     */
    private static final String DATA_NAME = "asdf1234_dungeon_starts_v1";

    /**
     * The authoritative record, and the only map written to NBT.
     */
    private final Map<String, StoredStart> startsByKey = new HashMap<>();
    /**
     * Packed chunk key to the start keys whose plan touches that chunk. Outside a reload, entries
     * are only ever added, so readers re-check each start's state and cluster id.
     */
    private final Map<Long, List<String>> chunkToStartKeys = new HashMap<>();
    /**
     * Derived plans, never saved; rebuilt lazily from stored pieces.
     */
    private final Map<String, DungeonPlan> planCache = new HashMap<>();

    public DungeonStructureData() {
        super(DATA_NAME);
    }

    public static DungeonStructureData get(ServerWorld world) {
        // Fetches the instance from the world's saved-data storage, creating an empty one through
        // the no-argument constructor when none exists yet.
        return world.func_217481_x().func_215752_a(DungeonStructureData::new, DATA_NAME);
    }

    @Override
    public synchronized void func_76184_a(CompoundNBT nbt) {
        // Clear first so a reload never mixes stale starts, plans or index entries with the loaded
        // ones.
        startsByKey.clear();
        chunkToStartKeys.clear();
        planCache.clear();

        // Type 10 asks for compound entries; a missing list simply gives zero iterations.
        ListNBT starts = nbt.func_150295_c("starts", 10);
        for (int i = 0; i < starts.size(); i++) {
            StoredStart start = StoredStart.read(starts.func_150305_b(i));
            startsByKey.put(start.key(), start);
            // Only planned starts yield a plan, so pending and failed starts are left out of the
            // chunk index.
            indexStart(start);
        }
    }

    @Override
    public synchronized CompoundNBT func_189551_b(CompoundNBT nbt) {
        // Only starts are written; the plan cache and chunk index are rebuilt in the load method.
        ListNBT starts = new ListNBT();
        for (StoredStart start : startsByKey.values()) {
            starts.add(start.write());
        }
        nbt.func_218657_a("starts", starts);
        return nbt;
    }

    /**
     * Returns false for any existing key, whatever its state, so a planned or failed start is
     * never reset to pending. Pending starts have no plan, so nothing is indexed here.
     */
    public synchronized boolean registerPendingStart(String clusterId, int anchorChunkX, int anchorChunkZ) {
        String key = startKey(clusterId, anchorChunkX, anchorChunkZ);
        if (startsByKey.containsKey(key)) {
            return false;
        }
        startsByKey.put(key, new StoredStart(clusterId, anchorChunkX, anchorChunkZ));
        // Flags the data for saving.
        func_76185_a();
        return true;
    }

    public synchronized boolean hasStart(String clusterId, int anchorChunkX, int anchorChunkZ) {
        return startsByKey.containsKey(startKey(clusterId, anchorChunkX, anchorChunkZ));
    }

    public synchronized boolean isPendingStart(String clusterId, int anchorChunkX, int anchorChunkZ) {
        StoredStart start = startsByKey.get(startKey(clusterId, anchorChunkX, anchorChunkZ));
        return start != null && start.state == StartState.PENDING;
    }

    /**
     * Rejects null or empty plans and starts already marked failed. Otherwise it accepts both a
     * new anchor and a pending or planned one, replacing the entry with a planned start built from
     * the plan.
     */
    public synchronized boolean realizeStart(String clusterId, DungeonPlan plan) {
        if (plan == null || plan.isEmpty()) {
            return false;
        }
        String key = startKey(clusterId, plan.anchorChunkX, plan.anchorChunkZ);
        StoredStart existing = startsByKey.get(key);
        if (existing != null && existing.state == StartState.FAILED) {
            return false;
        }
        StoredStart planned = new StoredStart(clusterId, plan);
        if (existing != null) {
            // Keeps the placed flag of the entry being replaced.
            planned.placed = existing.placed;
        }
        startsByKey.put(key, planned);
        planCache.put(key, plan);
        // Adds the key under every chunk the plan touches, skipping chunks that already list it.
        indexPlan(key, plan);
        func_76185_a();
        return true;
    }

    /**
     * Creates the entry if absent, so the anchor is recorded and hasStart turns true for it.
     * Failure is final in this class: registerPendingStart and realizeStart both refuse
     * afterwards. Clearing the pieces and the cached plan means nothing can be rebuilt; index
     * entries stay but lookups skip non-planned starts.
     */
    public synchronized void markFailed(String clusterId, int anchorChunkX, int anchorChunkZ) {
        String key = startKey(clusterId, anchorChunkX, anchorChunkZ);
        StoredStart start = startsByKey.get(key);
        if (start == null) {
            start = new StoredStart(clusterId, anchorChunkX, anchorChunkZ);
            startsByKey.put(key, start);
        }
        start.state = StartState.FAILED;
        start.pieces.clear();
        planCache.remove(key);
        func_76185_a();
    }

    /**
     * Returns null for missing, pending and failed starts.
     */
    public synchronized DungeonPlan getPlan(String clusterId, int anchorChunkX, int anchorChunkZ) {
        String key = startKey(clusterId, anchorChunkX, anchorChunkZ);
        StoredStart start = startsByKey.get(key);
        if (start == null || start.state != StartState.PLANNED) {
            return null;
        }
        return getOrRebuildPlan(key, start);
    }

    /**
     * The index is shared by all clusters, so each start is filtered by cluster id as well as
     * state.
     */
    public synchronized List<DungeonPlan> getPlansForChunk(String clusterId, int chunkX, int chunkZ) {
        Set<String> seen = new LinkedHashSet<>();
        List<DungeonPlan> plans = new ArrayList<>();
        List<String> keys = chunkToStartKeys.get(ChunkKeyUtil.pack(chunkX, chunkZ));
        if (keys == null) {
            return plans;
        }
        for (String key : keys) {
            if (!seen.add(key)) {
                continue;
            }
            StoredStart start = startsByKey.get(key);
            if (start == null || start.state != StartState.PLANNED || !start.clusterId.equals(clusterId)) {
                continue;
            }
            DungeonPlan plan = getOrRebuildPlan(key, start);
            if (plan != null) {
                plans.add(plan);
            }
        }
        return plans;
    }

    /**
     * Block bounds become an inclusive chunk range with floorDiv so negatives round down. For
     * example, minX of -1 gives chunk -1 and maxX of 15 gives chunk 0. The seen set returns a
     * start once even when its plan spans many chunks in range. Results follow the first chunk
     * listing each start, walking X outer and Z inner.
     */
    public synchronized List<DungeonPlan> getPlansForBounds(String clusterId, VillageBounds bounds) {
        Set<String> seen = new LinkedHashSet<>();
        List<DungeonPlan> plans = new ArrayList<>();
        int minChunkX = Math.floorDiv(bounds.minX, 16);
        int maxChunkX = Math.floorDiv(bounds.maxX, 16);
        int minChunkZ = Math.floorDiv(bounds.minZ, 16);
        int maxChunkZ = Math.floorDiv(bounds.maxZ, 16);
        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                List<String> keys = chunkToStartKeys.get(ChunkKeyUtil.pack(chunkX, chunkZ));
                if (keys == null) {
                    continue;
                }
                for (String key : keys) {
                    if (!seen.add(key)) {
                        continue;
                    }
                    StoredStart start = startsByKey.get(key);
                    if (start == null || start.state != StartState.PLANNED || !start.clusterId.equals(clusterId)) {
                        continue;
                    }
                    DungeonPlan plan = getOrRebuildPlan(key, start);
                    if (plan != null) {
                        plans.add(plan);
                    }
                }
            }
        }
        return plans;
    }

    public synchronized boolean isPlanPlaced(String clusterId, int anchorChunkX, int anchorChunkZ) {
        StoredStart start = startsByKey.get(startKey(clusterId, anchorChunkX, anchorChunkZ));
        return start != null && start.state == StartState.PLANNED && start.placed;
    }

    public synchronized void markPlanPlaced(String clusterId, int anchorChunkX, int anchorChunkZ) {
        StoredStart start = startsByKey.get(startKey(clusterId, anchorChunkX, anchorChunkZ));
        if (start != null && start.state == StartState.PLANNED && !start.placed) {
            start.placed = true;
            func_76185_a();
        }
    }

    private void indexStart(StoredStart start) {
        DungeonPlan plan = getOrRebuildPlan(start.key(), start);
        if (plan != null) {
            indexPlan(start.key(), plan);
        }
    }

    /**
     * After a load the cache is empty, so the first lookup rebuilds the plan from stored pieces
     * and caches it. A null result is not cached.
     */
    private DungeonPlan getOrRebuildPlan(String key, StoredStart start) {
        if (start.state != StartState.PLANNED) {
            return null;
        }
        DungeonPlan cached = planCache.get(key);
        if (cached != null) {
            return cached;
        }
        DungeonPlan rebuilt = start.toPlan();
        if (rebuilt != null) {
            planCache.put(key, rebuilt);
        }
        return rebuilt;
    }

    private void indexPlan(String key, DungeonPlan plan) {
        for (Long chunkKey : plan.getTouchedChunkKeys()) {
            List<String> keys = chunkToStartKeys.get(chunkKey);
            if (keys == null) {
                keys = new ArrayList<>();
                chunkToStartKeys.put(chunkKey, keys);
            }
            if (!keys.contains(key)) {
                keys.add(key);
            }
        }
    }

    /**
     * For example, cluster "c" with anchor (3, -2) gives "c:3:-2".
     */
    private static String startKey(String clusterId, int anchorChunkX, int anchorChunkZ) {
        return clusterId + ":" + anchorChunkX + ":" + anchorChunkZ;
    }

    /**
     * Stored by name in NBT, so renaming a constant stops older saves from loading through
     * valueOf.
     */
    private enum StartState {
        PENDING,
        PLANNED,
        FAILED
    }

    private static final class StoredStart {
        final String clusterId;
        final int anchorChunkX;
        final int anchorChunkZ;
        final List<StoredPiece> pieces;
        StartState state;
        /**
         * Only read or set while the state is planned; markPlanPlaced sets it once.
         */
        boolean placed;

        StoredStart(String clusterId, int anchorChunkX, int anchorChunkZ) {
            this(clusterId, anchorChunkX, anchorChunkZ, new ArrayList<>(), StartState.PENDING, false);
        }

        StoredStart(String clusterId, DungeonPlan plan) {
            this(clusterId, plan.anchorChunkX, plan.anchorChunkZ, collectPieces(plan), StartState.PLANNED, false);
        }

        StoredStart(String clusterId, int anchorChunkX, int anchorChunkZ, List<StoredPiece> pieces, StartState state, boolean placed) {
            this.clusterId = clusterId;
            this.anchorChunkX = anchorChunkX;
            this.anchorChunkZ = anchorChunkZ;
            this.pieces = pieces;
            this.state = state;
            this.placed = placed;
        }

        String key() {
            return DungeonStructureData.startKey(clusterId, anchorChunkX, anchorChunkZ);
        }

        CompoundNBT write() {
            CompoundNBT tag = new CompoundNBT();
            tag.func_74778_a("clusterId", clusterId);
            tag.func_74768_a("anchorChunkX", anchorChunkX);
            tag.func_74768_a("anchorChunkZ", anchorChunkZ);
            tag.func_74778_a("state", state.name());
            tag.func_74757_a("placed", placed);
            ListNBT piecesTag = new ListNBT();
            for (StoredPiece piece : pieces) {
                piecesTag.add(piece.write());
            }
            tag.func_218657_a("pieces", piecesTag);
            return tag;
        }

        static StoredStart read(CompoundNBT tag) {
            ListNBT piecesTag = tag.func_150295_c("pieces", 10);
            List<StoredPiece> pieces = new ArrayList<>();
            for (int i = 0; i < piecesTag.size(); i++) {
                pieces.add(StoredPiece.read(piecesTag.func_150305_b(i)));
            }
            // Type 8 is a string tag. Without a state, a start with pieces is read as planned and
            // one without as pending. An unrecognized name makes valueOf throw instead of falling
            // back.
            String stateName = tag.func_150297_b("state", 8) ? tag.func_74779_i("state") : "";
            StartState state = stateName.isEmpty()
                ? pieces.isEmpty() ? StartState.PENDING : StartState.PLANNED
                : StartState.valueOf(stateName);
            return new StoredStart(
                tag.func_74779_i("clusterId"),
                tag.func_74762_e("anchorChunkX"),
                tag.func_74762_e("anchorChunkZ"),
                pieces,
                state,
                tag.func_74767_n("placed")
            );
        }

        /**
         * Pieces are rebuilt in stored order.
         */
        DungeonPlan toPlan() {
            if (state != StartState.PLANNED) {
                return null;
            }
            List<DungeonPiece> rebuilt = new ArrayList<>();
            for (StoredPiece piece : pieces) {
                rebuilt.add(piece.toPiece());
            }
            return new DungeonPlan(anchorChunkX, anchorChunkZ, rebuilt);
        }

        private static List<StoredPiece> collectPieces(DungeonPlan plan) {
            List<StoredPiece> pieces = new ArrayList<>();
            for (DungeonPiece piece : plan.getPieces()) {
                pieces.add(new StoredPiece(piece));
            }
            return pieces;
        }
    }

    /**
     * A piece flattened to its template name, origin coordinates, rotation and margin for NBT.
     */
    private static final class StoredPiece {
        final String templateName;
        final int x;
        final int y;
        final int z;
        final Rotation rotation;
        final int extraHorizontalMargin;

        StoredPiece(DungeonPiece piece) {
            this(
                piece.templateName,
                piece.origin.func_177958_n(),
                piece.origin.func_177956_o(),
                piece.origin.func_177952_p(),
                piece.rotation,
                piece.extraHorizontalMargin
            );
        }

        StoredPiece(String templateName, int x, int y, int z, Rotation rotation, int extraHorizontalMargin) {
            this.templateName = templateName;
            this.x = x;
            this.y = y;
            this.z = z;
            // A null rotation becomes NONE, so write can always call name().
            this.rotation = rotation == null ? Rotation.NONE : rotation;
            this.extraHorizontalMargin = extraHorizontalMargin;
        }

        CompoundNBT write() {
            CompoundNBT tag = new CompoundNBT();
            tag.func_74778_a("template", templateName);
            tag.func_74768_a("x", x);
            tag.func_74768_a("y", y);
            tag.func_74768_a("z", z);
            tag.func_74778_a("rotation", rotation.name());
            tag.func_74768_a("extraMargin", extraHorizontalMargin);
            return tag;
        }

        /**
         * A missing or unrecognized rotation reads as NONE. A missing extraMargin (type 3, an int
         * tag) reads as 0.
         */
        static StoredPiece read(CompoundNBT tag) {
            Rotation rotation = Rotation.NONE;
            if (tag.func_150297_b("rotation", 8)) {
                try {
                    rotation = Rotation.valueOf(tag.func_74779_i("rotation"));
                } catch (IllegalArgumentException ignored) {
                    rotation = Rotation.NONE;
                }
            }
            return new StoredPiece(
                tag.func_74779_i("template"),
                tag.func_74762_e("x"),
                tag.func_74762_e("y"),
                tag.func_74762_e("z"),
                rotation,
                tag.func_150297_b("extraMargin", 3) ? tag.func_74762_e("extraMargin") : 0
            );
        }

        DungeonPiece toPiece() {
            return new DungeonPiece(templateName, new BlockPos(x, y, z), rotation, extraHorizontalMargin);
        }
    }
}
