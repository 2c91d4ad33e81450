/*
 * Keeps, per server world, a saved record of each village start, keyed by cluster id and anchor
 * chunk, that moves from PENDING (registered) to PLANNED (pieces known) or FAILED. Starts are
 * written to and read from NBT as lists of compound tags. On load, each planned start is rebuilt
 * into a VillagePlan through a palette and indexed under every chunk it touches. Lookups by chunk
 * or by block bounds walk that chunk index, and a plan cache avoids rebuilding pieces from
 * templates on every query. Every public instance method is synchronized, and the mutating ones
 * mark the data dirty so the world saves it.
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

public class VillageStructureData extends WorldSavedData {
    /**
     * Name under which the world's saved-data storage files this record; a different name means
     * existing worlds load an empty record.
     */
    private static final String DATA_NAME = "asdf1234_village_starts_v3";

    /**
     * PENDING comes from registerPendingStart, PLANNED from realizeStart and FAILED from
     * markFailed; realizeStart and registerPendingStart both refuse to overwrite a FAILED start,
     * so it stays final.
     */
    private enum StartState {
        PENDING,
        PLANNED,
        FAILED
    }

    /**
     * Serialisable snapshot of one piece: role, template name, origin and rotation, kept as names
     * and ints so a plan can be rebuilt later from a palette.
     */
    private static class StoredPiece {
        final VillagePieceRole role;
        final String templateName;
        final int x;
        final int y;
        final int z;
        final String rotation;

        StoredPiece(VillagePiece piece) {
            this(piece.role, piece.config.templateName, piece.site.x, piece.site.y, piece.site.z, piece.site.rotation.name());
        }

        StoredPiece(VillagePieceRole role, String templateName, int x, int y, int z, String rotation) {
            this.role = role;
            this.templateName = templateName;
            this.x = x;
            this.y = y;
            this.z = z;
            this.rotation = rotation;
        }

        /**
         * Role and rotation are stored by enum name and read back with valueOf, so renaming a
         * VillagePieceRole or Rotation constant makes loading older data throw.
         */
        CompoundNBT write() {
            CompoundNBT tag = new CompoundNBT();
            tag.func_74778_a("role", this.role.name());
            tag.func_74778_a("template", this.templateName);
            tag.func_74768_a("x", this.x);
            tag.func_74768_a("y", this.y);
            tag.func_74768_a("z", this.z);
            tag.func_74778_a("rotation", this.rotation);
            return tag;
        }

        static StoredPiece read(CompoundNBT tag) {
            return new StoredPiece(
                    VillagePieceRole.valueOf(tag.func_74779_i("role")),
                    tag.func_74779_i("template"),
                    tag.func_74762_e("x"),
                    tag.func_74762_e("y"),
                    tag.func_74762_e("z"),
                    tag.func_74779_i("rotation")
            );
        }

        /**
         * Returns null when the palette has no template of this name, which makes
         * StoredStart.toPlan drop the whole plan.
         */
        VillagePiece toPiece(VillagePalette palette) {
            SurfaceStructureConfig config = palette.findByTemplateName(this.templateName);
            if (config == null) {
                return null;
            }

            // Only position, rotation and y are restored; the remaining numeric site fields are
            // zero and the last two reuse y.
            StructureSiteCandidate site = new StructureSiteCandidate(
                    this.x,
                    this.y,
                    this.z,
                    Rotation.valueOf(this.rotation),
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D,
                    0,
                    0,
                    this.y,
                    this.y
            );
            return new VillagePiece(this.role, config, site);
        }
    }

    /**
     * One start's persisted record; state and placed are the only mutable fields, and placed
     * records whether the plan's blocks have been written.
     */
    private static class StoredStart {
        final String clusterId;
        final int anchorChunkX;
        final int anchorChunkZ;
        final List<StoredPiece> pieces;

        StartState state;
        boolean placed;

        /**
         * New PENDING start with an empty mutable piece list, which markFailed later clears in
         * place.
         */
        StoredStart(String clusterId, int anchorChunkX, int anchorChunkZ) {
            this(clusterId, anchorChunkX, anchorChunkZ, new ArrayList<StoredPiece>(), StartState.PENDING, false);
        }

        /**
         * Copies each piece's fields into StoredPiece objects at once, so the record no longer
         * depends on the plan's own piece list.
         */
        StoredStart(String clusterId, VillagePlan plan) {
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

        /**
         * Delegates to the outer startKey so stored keys and looked-up keys always match.
         */
        String key() {
            return VillageStructureData.startKey(this.clusterId, this.anchorChunkX, this.anchorChunkZ);
        }

        CompoundNBT write() {
            CompoundNBT tag = new CompoundNBT();
            tag.func_74778_a("clusterId", this.clusterId);
            tag.func_74768_a("anchorChunkX", this.anchorChunkX);
            tag.func_74768_a("anchorChunkZ", this.anchorChunkZ);
            tag.func_74778_a("state", this.state.name());
            tag.func_74757_a("placed", this.placed);

            ListNBT piecesTag = new ListNBT();
            for (StoredPiece piece : this.pieces) {
                piecesTag.add(piece.write());
            }
            tag.func_218657_a("pieces", piecesTag);

            return tag;
        }

        /**
         * Pieces are read as a list of compound tags; a missing list simply yields no pieces.
         */
        static StoredStart read(CompoundNBT tag) {
            ListNBT piecesTag = tag.func_150295_c("pieces", 10);
            List<StoredPiece> pieces = new ArrayList<StoredPiece>();
            for (int i = 0; i < piecesTag.size(); ++i) {
                pieces.add(StoredPiece.read(piecesTag.func_150305_b(i)));
            }

            // With no state string, the state is inferred: no pieces means PENDING, any pieces
            // means PLANNED; an unknown name throws from valueOf.
            String stateName = tag.func_150297_b("state", 8) ? tag.func_74779_i("state") : "";
            StartState state;
            if (stateName.isEmpty()) {
                state = pieces.isEmpty() ? StartState.PENDING : StartState.PLANNED;
            } else {
                state = StartState.valueOf(stateName);
            }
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
         * All or nothing: if any piece's template is missing from the palette, no plan is returned
         * rather than a partial village.
         */
        VillagePlan toPlan(VillagePalette palette) {
            if (this.state != StartState.PLANNED) {
                return null;
            }

            List<VillagePiece> rebuiltPieces = new ArrayList<VillagePiece>();
            for (StoredPiece piece : this.pieces) {
                VillagePiece rebuilt = piece.toPiece(palette);
                if (rebuilt == null) {
                    return null;
                }
                rebuiltPieces.add(rebuilt);
            }
            return new VillagePlan(this.anchorChunkX, this.anchorChunkZ, rebuiltPieces);
        }

        private static List<StoredPiece> collectPieces(VillagePlan plan) {
            List<StoredPiece> stored = new ArrayList<StoredPiece>();
            for (VillagePiece piece : plan.getPieces()) {
                stored.add(new StoredPiece(piece));
            }
            return stored;
        }
    }

    /**
     * Primary store keyed by startKey; it is the only map written to NBT.
     */
    private final Map<String, StoredStart> startsByKey = new HashMap<String, StoredStart>();
    /**
     * Reverse index from packed chunk coordinates to keys of starts whose plans touch that chunk;
     * rebuilt on load, never saved, and left unchanged by markFailed, so readers must recheck
     * state.
     */
    private final Map<Long, List<String>> chunkToStartKeys = new HashMap<Long, List<String>>();
    /**
     * Rebuilt plans keyed by startKey; realizeStart replaces an entry and markFailed removes it.
     */
    private final Map<String, VillagePlan> planCache = new HashMap<String, VillagePlan>();

    public VillageStructureData() {
        super(DATA_NAME);
    }

    /**
     * Loads the record from the world's saved-data storage, or creates an empty one through the
     * no-argument constructor.
     */
    public static VillageStructureData get(ServerWorld world) {
        return world.func_217481_x().func_215752_a(VillageStructureData::new, DATA_NAME);
    }

    /**
     * Clears all three maps first so a reload never merges with earlier state; each start is
     * stored and then indexed, which also rebuilds its plan and fills the cache.
     */
    @Override
    public synchronized void func_76184_a(CompoundNBT nbt) {
        this.startsByKey.clear();
        this.chunkToStartKeys.clear();
        this.planCache.clear();

        ListNBT starts = nbt.func_150295_c("starts", 10);
        for (int i = 0; i < starts.size(); ++i) {
            StoredStart start = StoredStart.read(starts.func_150305_b(i));
            this.startsByKey.put(start.key(), start);
            this.indexStart(start);
        }

    }

    /**
     * Writes only startsByKey; the chunk index and the cache are derived from it again on load.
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

    public synchronized boolean hasStart(String clusterId, int anchorChunkX, int anchorChunkZ) {
        return this.startsByKey.containsKey(startKey(clusterId, anchorChunkX, anchorChunkZ));
    }

    /**
     * Returns false without touching an existing start of any state, so a PLANNED or FAILED start
     * is never reset to PENDING.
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

    /**
     * Rejects null or empty plans and FAILED anchors; otherwise replaces a PENDING or PLANNED
     * record with a fresh PLANNED one that keeps the old placed flag, then caches and indexes the
     * given plan.
     */
    public synchronized boolean realizeStart(String clusterId, VillagePlan plan) {
        if (plan == null || plan.isEmpty()) {
            return false;
        }

        String key = startKey(clusterId, plan.anchorChunkX, plan.anchorChunkZ);
        StoredStart existing = this.startsByKey.get(key);
        if (existing != null && existing.state == StartState.FAILED) {
            return false;
        }

        StoredStart planned = new StoredStart(clusterId, plan);
        if (existing != null) {
            planned.placed = existing.placed;
        }

        this.startsByKey.put(key, planned);
        this.planCache.put(key, plan);
        // indexPlan skips keys already listed for a chunk, so realizing the same anchor again adds
        // no duplicate index entries.
        this.indexPlan(key, plan);
        this.func_76185_a();
        return true;
    }

    /**
     * Creates the record if absent so the anchor is still remembered as failed; chunk index
     * entries stay and are filtered out by state in lookups.
     */
    public synchronized void markFailed(String clusterId, int anchorChunkX, int anchorChunkZ) {
        String key = startKey(clusterId, anchorChunkX, anchorChunkZ);
        StoredStart start = this.startsByKey.get(key);
        if (start == null) {
            start = new StoredStart(clusterId, anchorChunkX, anchorChunkZ);
            this.startsByKey.put(key, start);
        }

        start.state = StartState.FAILED;
        start.pieces.clear();
        this.planCache.remove(key);
        this.func_76185_a();
    }

    public synchronized boolean isPendingStart(String clusterId, int anchorChunkX, int anchorChunkZ) {
        StoredStart start = this.startsByKey.get(startKey(clusterId, anchorChunkX, anchorChunkZ));
        return start != null && start.state == StartState.PENDING;
    }

    /**
     * Returns null for unknown, PENDING or FAILED starts, and also when the palette cannot rebuild
     * every piece.
     */
    public synchronized VillagePlan getPlan(String clusterId, VillagePalette palette, int anchorChunkX, int anchorChunkZ) {
        String key = startKey(clusterId, anchorChunkX, anchorChunkZ);
        StoredStart start = this.startsByKey.get(key);
        if (start == null || start.state != StartState.PLANNED) {
            return null;
        }
        return this.getOrRebuildPlan(key, start, palette);
    }

    /**
     * Block bounds of one chunk; for example, chunk (2, -1) covers x 32..47 and z -16..-1.
     */
    public synchronized List<VillagePlan> getPlansForChunk(String clusterId, VillagePalette palette, int chunkX, int chunkZ) {
        return this.getPlansForBounds(clusterId, palette, new VillageBounds(chunkX * 16, chunkZ * 16, chunkX * 16 + 15, chunkZ * 16 + 15));
    }

    /**
     * Collects the distinct PLANNED plans of this cluster that touch any chunk overlapping the
     * bounds, in chunk scan order.
     */
    public synchronized List<VillagePlan> getPlansForBounds(String clusterId, VillagePalette palette, VillageBounds bounds) {
        Set<String> seen = new LinkedHashSet<String>();
        List<VillagePlan> plans = new ArrayList<VillagePlan>();

        // floorDiv puts negative coordinates in the right chunk: x = -1 gives chunk -1, where
        // plain division would give 0.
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
                    // A start that touches several scanned chunks is listed under each of them;
                    // seen makes it appear once.
                    if (!seen.add(key)) {
                        continue;
                    }

                    StoredStart start = this.startsByKey.get(key);
                    // The index is keyed by chunk only and keeps entries for failed starts, so
                    // state and cluster are checked here.
                    if (start == null || start.state != StartState.PLANNED || !start.clusterId.equals(clusterId)) {
                        continue;
                    }

                    VillagePlan plan = this.getOrRebuildPlan(key, start, palette);
                    if (plan != null) {
                        plans.add(plan);
                    }
                }
            }
        }

        return plans;
    }

    /**
     * True only for PLANNED starts flagged as placed; FAILED or unknown starts report false.
     */
    public synchronized boolean isPlanPlaced(String clusterId, int anchorChunkX, int anchorChunkZ) {
        StoredStart start = this.startsByKey.get(startKey(clusterId, anchorChunkX, anchorChunkZ));
        return start != null && start.state == StartState.PLANNED && start.placed;
    }

    /**
     * Marks dirty only on the first change of the flag, so repeated calls trigger no further
     * saves.
     */
    public synchronized void markPlanPlaced(String clusterId, int anchorChunkX, int anchorChunkZ) {
        StoredStart start = this.startsByKey.get(startKey(clusterId, anchorChunkX, anchorChunkZ));
        if (start != null && start.state == StartState.PLANNED && !start.placed) {
            start.placed = true;
            this.func_76185_a();
        }
    }

    /**
     * Called only while loading; rebuilds with the abandoned-village palette whatever the cluster,
     * and a start that cannot be rebuilt stays unindexed, so chunk queries never return it.
     */
    private void indexStart(StoredStart start) {
        VillagePlan plan = this.getOrRebuildPlan(start.key(), start, BetaStructureDirector.ABANDONED_VILLAGE_PALETTE);
        if (plan != null) {
            this.indexPlan(start.key(), plan);
        }
    }

    /**
     * Checks the cache first, then rebuilds; a failed rebuild is not cached, so it is retried on
     * each call with whatever palette is passed.
     */
    private VillagePlan getOrRebuildPlan(String key, StoredStart start, VillagePalette palette) {
        if (start.state != StartState.PLANNED) {
            return null;
        }

        VillagePlan cached = this.planCache.get(key);
        if (cached != null) {
            return cached;
        }

        VillagePlan rebuilt = start.toPlan(palette);
        if (rebuilt != null) {
            this.planCache.put(key, rebuilt);
        }
        return rebuilt;
    }

    /**
     * Adds the key under every chunk the plan reports touching, creating lists on demand; the
     * contains check keeps each key once per chunk.
     */
    private void indexPlan(String key, VillagePlan plan) {
        for (Long chunkKey : plan.getTouchedChunkKeys()) {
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
     * Plain concatenation; for example, ("c", 3, -2) gives "c:3:-2".
     */
    private static String startKey(String clusterId, int anchorChunkX, int anchorChunkZ) {
        return clusterId + ":" + anchorChunkX + ":" + anchorChunkZ;
    }
}
