/*
 * Keeps a saved, per-world record of ancient city starts, each keyed by cluster id and anchor
 * chunk, and moves each start through pending, planned or failed states. A start is first
 * registered as pending, then either realized with a plan or marked failed; once failed it stays
 * failed, and a planned start can also be flagged as placed. Each start is flattened into small
 * Stored* value classes that write to and read from NBT and rebuild the plan objects on demand.
 * Two further maps, a chunk-to-start index and a plan cache, are rebuilt on load rather than
 * saved, and they let chunk and bounds queries find planned cities without scanning every start.
 * All public methods and the load and save hooks synchronize on the instance, and the private
 * helpers are only called from them, so the three maps are only touched under that lock.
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

@SuppressWarnings("deprecation")
public final class AncientCityStructureData extends WorldSavedData {
    /**
     * Key under which this data is saved and looked up; the constructor and get must use the same
     * value, or get would create a fresh, empty instance instead of returning the saved one.
     */
    private static final String DATA_NAME = "asdf1234_ancient_city_starts_v1";

    /**
     * Lifecycle of a start: PENDING after registerPendingStart, PLANNED after realizeStart with a
     * non-empty plan, FAILED after markFailed; realizeStart refuses to move a start out of FAILED.
     */
    private enum StartState {
        PENDING,
        PLANNED,
        FAILED
    }

    /**
     * Saved copy of one lobe's center and radii, written to NBT under fixed keys and converted
     * back into a lobe when a plan is rebuilt.
     */
    private static final class StoredLobe {
        final int centerX;
        final int centerY;
        final int centerZ;
        final int radiusX;
        final int radiusY;
        final int radiusZ;

        StoredLobe(AncientCityLobe lobe) {
            this(lobe.centerX, lobe.centerY, lobe.centerZ, lobe.radiusX, lobe.radiusY, lobe.radiusZ);
        }

        StoredLobe(int centerX, int centerY, int centerZ, int radiusX, int radiusY, int radiusZ) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.centerZ = centerZ;
            this.radiusX = radiusX;
            this.radiusY = radiusY;
            this.radiusZ = radiusZ;
        }

        CompoundNBT write() {
            CompoundNBT tag = new CompoundNBT();
            tag.func_74768_a("centerX", this.centerX);
            tag.func_74768_a("centerY", this.centerY);
            tag.func_74768_a("centerZ", this.centerZ);
            tag.func_74768_a("radiusX", this.radiusX);
            tag.func_74768_a("radiusY", this.radiusY);
            tag.func_74768_a("radiusZ", this.radiusZ);
            return tag;
        }

        /**
         * Unlike the platform and bridge readers, none of these fields has a fallback value when
         * its key is absent.
         */
        static StoredLobe read(CompoundNBT tag) {
            return new StoredLobe(
                tag.func_74762_e("centerX"),
                tag.func_74762_e("centerY"),
                tag.func_74762_e("centerZ"),
                tag.func_74762_e("radiusX"),
                tag.func_74762_e("radiusY"),
                tag.func_74762_e("radiusZ")
            );
        }

        AncientCityLobe toLobe() {
            return new AncientCityLobe(this.centerX, this.centerY, this.centerZ, this.radiusX, this.radiusY, this.radiusZ);
        }
    }

    /**
     * Saved form of one start: its identity, its plan geometry as stored copies, its state and
     * whether it has been placed.
     */
    private static final class StoredStart {
        final String clusterId;
        final int anchorChunkX;
        final int anchorChunkZ;
        final int centerX;
        final int centerY;
        final int centerZ;
        final int topY;
        final int bottomY;
        final List<StoredLobe> lobes;
        final List<StoredPlatform> platforms;
        final List<StoredBridge> bridges;
        final List<StoredHouse> houses;
        /**
         * state and placed are the only reassignable fields; the four lists are also emptied in
         * place by markFailed.
         */
        StartState state;
        boolean placed;

        /**
         * Pending start with zero coordinates and empty lists; the lists must be mutable
         * ArrayLists because markFailed clears them.
         */
        StoredStart(String clusterId, int anchorChunkX, int anchorChunkZ) {
            this(clusterId, anchorChunkX, anchorChunkZ, 0, 0, 0, 0, 0, new ArrayList<StoredLobe>(), new ArrayList<StoredPlatform>(), new ArrayList<StoredBridge>(), new ArrayList<StoredHouse>(), StartState.PENDING, false);
        }

        /**
         * Snapshots a plan into stored copies as PLANNED with placed false; realizeStart copies
         * placed over from any earlier entry.
         */
        StoredStart(String clusterId, AncientCityPlan plan) {
            this(clusterId, plan.anchorChunkX, plan.anchorChunkZ, plan.centerX, plan.centerY, plan.centerZ,
                plan.topY, plan.bottomY, collectLobes(plan), collectPlatforms(plan), collectBridges(plan), collectHouses(plan),
                StartState.PLANNED, false);
        }

        StoredStart(String clusterId, int anchorChunkX, int anchorChunkZ, int centerX, int centerY, int centerZ,
                    int topY, int bottomY, List<StoredLobe> lobes, List<StoredPlatform> platforms,
                    List<StoredBridge> bridges, List<StoredHouse> houses, StartState state, boolean placed) {
            this.clusterId = clusterId;
            this.anchorChunkX = anchorChunkX;
            this.anchorChunkZ = anchorChunkZ;
            this.centerX = centerX;
            this.centerY = centerY;
            this.centerZ = centerZ;
            this.topY = topY;
            this.bottomY = bottomY;
            this.lobes = lobes;
            this.platforms = platforms;
            this.bridges = bridges;
            this.houses = houses;
            this.state = state;
            this.placed = placed;
        }

        /**
         * Must match the key used by every lookup, since load reinserts starts under this value.
         */
        String key() {
            return startKey(this.clusterId, this.anchorChunkX, this.anchorChunkZ);
        }

        /**
         * State is stored by enum name, and each list becomes a list of compounds in the same
         * order, so read rebuilds the lists in their original order.
         */
        CompoundNBT write() {
            CompoundNBT tag = new CompoundNBT();
            tag.func_74778_a("clusterId", this.clusterId);
            tag.func_74768_a("anchorChunkX", this.anchorChunkX);
            tag.func_74768_a("anchorChunkZ", this.anchorChunkZ);
            tag.func_74768_a("centerX", this.centerX);
            tag.func_74768_a("centerY", this.centerY);
            tag.func_74768_a("centerZ", this.centerZ);
            tag.func_74768_a("topY", this.topY);
            tag.func_74768_a("bottomY", this.bottomY);
            tag.func_74778_a("state", this.state.name());
            tag.func_74757_a("placed", this.placed);

            ListNBT lobesTag = new ListNBT();
            for (StoredLobe lobe : this.lobes) {
                lobesTag.add(lobe.write());
            }
            tag.func_218657_a("lobes", lobesTag);

            ListNBT platformsTag = new ListNBT();
            for (StoredPlatform platform : this.platforms) {
                platformsTag.add(platform.write());
            }
            tag.func_218657_a("platforms", platformsTag);

            ListNBT bridgesTag = new ListNBT();
            for (StoredBridge bridge : this.bridges) {
                bridgesTag.add(bridge.write());
            }
            tag.func_218657_a("bridges", bridgesTag);

            ListNBT housesTag = new ListNBT();
            for (StoredHouse house : this.houses) {
                housesTag.add(house.write());
            }
            tag.func_218657_a("houses", housesTag);
            return tag;
        }

        /**
         * The lists are read before the state because the state fallback below depends on whether
         * any lobes exist.
         */
        static StoredStart read(CompoundNBT tag) {
            ListNBT lobesTag = tag.func_150295_c("lobes", 10);
            List<StoredLobe> lobes = new ArrayList<StoredLobe>();
            for (int i = 0; i < lobesTag.size(); i++) {
                lobes.add(StoredLobe.read(lobesTag.func_150305_b(i)));
            }

            ListNBT platformsTag = tag.func_150295_c("platforms", 10);
            List<StoredPlatform> platforms = new ArrayList<StoredPlatform>();
            for (int i = 0; i < platformsTag.size(); i++) {
                platforms.add(StoredPlatform.read(platformsTag.func_150305_b(i)));
            }

            ListNBT bridgesTag = tag.func_150295_c("bridges", 10);
            List<StoredBridge> bridges = new ArrayList<StoredBridge>();
            for (int i = 0; i < bridgesTag.size(); i++) {
                bridges.add(StoredBridge.read(bridgesTag.func_150305_b(i)));
            }

            ListNBT housesTag = tag.func_150295_c("houses", 10);
            List<StoredHouse> houses = new ArrayList<StoredHouse>();
            for (int i = 0; i < housesTag.size(); i++) {
                houses.add(StoredHouse.read(housesTag.func_150305_b(i)));
            }

            // With no state string, a start counts as PENDING if it has no lobes and PLANNED
            // otherwise; for example, a tag with three lobes and no state reads as PLANNED. A name
            // that is not a StartState constant makes valueOf throw IllegalArgumentException.
            String stateName = tag.func_150297_b("state", 8) ? tag.func_74779_i("state") : "";
            StartState state = stateName.isEmpty()
                ? (lobes.isEmpty() ? StartState.PENDING : StartState.PLANNED)
                : StartState.valueOf(stateName);
            // topY and bottomY fall back to 0 when their keys are absent; the other scalar fields
            // are read without a fallback.
            return new StoredStart(
                tag.func_74779_i("clusterId"),
                tag.func_74762_e("anchorChunkX"),
                tag.func_74762_e("anchorChunkZ"),
                tag.func_74762_e("centerX"),
                tag.func_74762_e("centerY"),
                tag.func_74762_e("centerZ"),
                tag.func_150297_b("topY", 3) ? tag.func_74762_e("topY") : 0,
                tag.func_150297_b("bottomY", 3) ? tag.func_74762_e("bottomY") : 0,
                lobes,
                platforms,
                bridges,
                houses,
                state,
                tag.func_74767_n("placed")
            );
        }

        /**
         * Returns null unless PLANNED; otherwise builds new plan objects on every call, which is
         * why getOrRebuildPlan caches the result.
         */
        AncientCityPlan toPlan() {
            if (this.state != StartState.PLANNED) {
                return null;
            }

            List<AncientCityLobe> rebuilt = new ArrayList<AncientCityLobe>();
            for (StoredLobe lobe : this.lobes) {
                rebuilt.add(lobe.toLobe());
            }

            List<AncientCityPlatform> rebuiltPlatforms = new ArrayList<AncientCityPlatform>();
            for (StoredPlatform platform : this.platforms) {
                rebuiltPlatforms.add(platform.toPlatform());
            }

            List<AncientCityBridge> rebuiltBridges = new ArrayList<AncientCityBridge>();
            for (StoredBridge bridge : this.bridges) {
                rebuiltBridges.add(bridge.toBridge());
            }

            List<AncientCityHousePiece> rebuiltHouses = new ArrayList<AncientCityHousePiece>();
            for (StoredHouse house : this.houses) {
                rebuiltHouses.add(house.toHouse());
            }
            return new AncientCityPlan(
                this.anchorChunkX,
                this.anchorChunkZ,
                this.centerX,
                this.centerY,
                this.centerZ,
                this.topY,
                this.bottomY,
                rebuilt,
                rebuiltPlatforms,
                rebuiltBridges,
                rebuiltHouses
            );
        }

        /**
         * Each collector copies the plan's items into a new ArrayList, so the stored start never
         * holds the plan's own list.
         */
        private static List<StoredLobe> collectLobes(AncientCityPlan plan) {
            List<StoredLobe> lobes = new ArrayList<StoredLobe>();
            for (AncientCityLobe lobe : plan.getLobes()) {
                lobes.add(new StoredLobe(lobe));
            }
            return lobes;
        }

        private static List<StoredPlatform> collectPlatforms(AncientCityPlan plan) {
            List<StoredPlatform> platforms = new ArrayList<StoredPlatform>();
            for (AncientCityPlatform platform : plan.getPlatforms()) {
                platforms.add(new StoredPlatform(platform));
            }
            return platforms;
        }

        private static List<StoredBridge> collectBridges(AncientCityPlan plan) {
            List<StoredBridge> bridges = new ArrayList<StoredBridge>();
            for (AncientCityBridge bridge : plan.getBridges()) {
                bridges.add(new StoredBridge(bridge));
            }
            return bridges;
        }

        private static List<StoredHouse> collectHouses(AncientCityPlan plan) {
            List<StoredHouse> houses = new ArrayList<StoredHouse>();
            for (AncientCityHousePiece house : plan.getHouses()) {
                houses.add(new StoredHouse(house));
            }
            return houses;
        }
    }

    /**
     * Saved copy of one platform's position, size and support settings.
     */
    private static final class StoredPlatform {
        final int centerX;
        final int baseY;
        final int centerZ;
        final int halfWidth;
        final int halfDepth;
        final int cornerRadius;
        final int thickness;
        final int supportType;
        final int pillarRadiusX;
        final int pillarRadiusZ;
        final int supportDirX;
        final int supportDirZ;
        final int supportDepth;

        StoredPlatform(AncientCityPlatform platform) {
            this(platform.centerX, platform.baseY, platform.centerZ, platform.halfWidth, platform.halfDepth, platform.cornerRadius,
                platform.thickness, platform.supportType, platform.pillarRadiusX, platform.pillarRadiusZ,
                platform.supportDirX, platform.supportDirZ, platform.supportDepth);
        }

        StoredPlatform(int centerX, int baseY, int centerZ, int halfWidth, int halfDepth, int cornerRadius,
                       int thickness, int supportType, int pillarRadiusX, int pillarRadiusZ,
                       int supportDirX, int supportDirZ, int supportDepth) {
            this.centerX = centerX;
            this.baseY = baseY;
            this.centerZ = centerZ;
            this.halfWidth = halfWidth;
            this.halfDepth = halfDepth;
            this.cornerRadius = cornerRadius;
            this.thickness = thickness;
            this.supportType = supportType;
            this.pillarRadiusX = pillarRadiusX;
            this.pillarRadiusZ = pillarRadiusZ;
            this.supportDirX = supportDirX;
            this.supportDirZ = supportDirZ;
            this.supportDepth = supportDepth;
        }

        CompoundNBT write() {
            CompoundNBT tag = new CompoundNBT();
            tag.func_74768_a("centerX", this.centerX);
            tag.func_74768_a("baseY", this.baseY);
            tag.func_74768_a("centerZ", this.centerZ);
            tag.func_74768_a("halfWidth", this.halfWidth);
            tag.func_74768_a("halfDepth", this.halfDepth);
            tag.func_74768_a("cornerRadius", this.cornerRadius);
            tag.func_74768_a("thickness", this.thickness);
            tag.func_74768_a("supportType", this.supportType);
            tag.func_74768_a("pillarRadiusX", this.pillarRadiusX);
            tag.func_74768_a("pillarRadiusZ", this.pillarRadiusZ);
            tag.func_74768_a("supportDirX", this.supportDirX);
            tag.func_74768_a("supportDirZ", this.supportDirZ);
            tag.func_74768_a("supportDepth", this.supportDepth);
            return tag;
        }

        /**
         * When a key is absent, thickness falls back to 2, both pillar radii to 1, and
         * supportType, both support directions and supportDepth to 0; the position and size fields
         * have no fallback.
         */
        static StoredPlatform read(CompoundNBT tag) {
            return new StoredPlatform(
                tag.func_74762_e("centerX"),
                tag.func_74762_e("baseY"),
                tag.func_74762_e("centerZ"),
                tag.func_74762_e("halfWidth"),
                tag.func_74762_e("halfDepth"),
                tag.func_74762_e("cornerRadius"),
                tag.func_150297_b("thickness", 3) ? tag.func_74762_e("thickness") : 2,
                tag.func_150297_b("supportType", 3) ? tag.func_74762_e("supportType") : 0,
                tag.func_150297_b("pillarRadiusX", 3) ? tag.func_74762_e("pillarRadiusX") : 1,
                tag.func_150297_b("pillarRadiusZ", 3) ? tag.func_74762_e("pillarRadiusZ") : 1,
                tag.func_150297_b("supportDirX", 3) ? tag.func_74762_e("supportDirX") : 0,
                tag.func_150297_b("supportDirZ", 3) ? tag.func_74762_e("supportDirZ") : 0,
                tag.func_150297_b("supportDepth", 3) ? tag.func_74762_e("supportDepth") : 0
            );
        }

        AncientCityPlatform toPlatform() {
            return new AncientCityPlatform(
                this.centerX,
                this.baseY,
                this.centerZ,
                this.halfWidth,
                this.halfDepth,
                this.cornerRadius,
                this.thickness,
                this.supportType,
                this.pillarRadiusX,
                this.pillarRadiusZ,
                this.supportDirX,
                this.supportDirZ,
                this.supportDepth
            );
        }
    }

    /**
     * Saved copy of one bridge's two end points and its arch height.
     */
    private static final class StoredBridge {
        final int startX;
        final int startY;
        final int startZ;
        final int endX;
        final int endY;
        final int endZ;
        final int archHeight;

        StoredBridge(AncientCityBridge bridge) {
            this(bridge.startX, bridge.startY, bridge.startZ, bridge.endX, bridge.endY, bridge.endZ, bridge.archHeight);
        }

        StoredBridge(int startX, int startY, int startZ, int endX, int endY, int endZ, int archHeight) {
            this.startX = startX;
            this.startY = startY;
            this.startZ = startZ;
            this.endX = endX;
            this.endY = endY;
            this.endZ = endZ;
            this.archHeight = archHeight;
        }

        CompoundNBT write() {
            CompoundNBT tag = new CompoundNBT();
            tag.func_74768_a("startX", this.startX);
            tag.func_74768_a("startY", this.startY);
            tag.func_74768_a("startZ", this.startZ);
            tag.func_74768_a("endX", this.endX);
            tag.func_74768_a("endY", this.endY);
            tag.func_74768_a("endZ", this.endZ);
            tag.func_74768_a("archHeight", this.archHeight);
            return tag;
        }

        /**
         * archHeight falls back to 1 when absent; the end points have no fallback.
         */
        static StoredBridge read(CompoundNBT tag) {
            return new StoredBridge(
                tag.func_74762_e("startX"),
                tag.func_74762_e("startY"),
                tag.func_74762_e("startZ"),
                tag.func_74762_e("endX"),
                tag.func_74762_e("endY"),
                tag.func_74762_e("endZ"),
                tag.func_150297_b("archHeight", 3) ? tag.func_74762_e("archHeight") : 1
            );
        }

        AncientCityBridge toBridge() {
            return new AncientCityBridge(
                this.startX,
                this.startY,
                this.startZ,
                this.endX,
                this.endY,
                this.endZ,
                this.archHeight
            );
        }
    }

    /**
     * Saved copy of one house piece, with its rotation kept as the Rotation constant's name.
     */
    private static final class StoredHouse {
        final String templateName;
        final int x;
        final int y;
        final int z;
        final String rotation;

        /**
         * house.rotation must not be null, since its name is taken here.
         */
        StoredHouse(AncientCityHousePiece house) {
            this(house.templateName, house.x, house.y, house.z, house.rotation.name());
        }

        StoredHouse(String templateName, int x, int y, int z, String rotation) {
            this.templateName = templateName;
            this.x = x;
            this.y = y;
            this.z = z;
            this.rotation = rotation;
        }

        CompoundNBT write() {
            CompoundNBT tag = new CompoundNBT();
            tag.func_74778_a("template", this.templateName);
            tag.func_74768_a("x", this.x);
            tag.func_74768_a("y", this.y);
            tag.func_74768_a("z", this.z);
            tag.func_74778_a("rotation", this.rotation);
            return tag;
        }

        /**
         * A missing rotation reads as Rotation.NONE's name, so toHouse still gets a valid
         * constant.
         */
        static StoredHouse read(CompoundNBT tag) {
            return new StoredHouse(
                tag.func_74779_i("template"),
                tag.func_74762_e("x"),
                tag.func_74762_e("y"),
                tag.func_74762_e("z"),
                tag.func_150297_b("rotation", 8) ? tag.func_74779_i("rotation") : Rotation.NONE.name()
            );
        }

        /**
         * Rotation.valueOf throws IllegalArgumentException for a stored name that is not a
         * Rotation constant.
         */
        AncientCityHousePiece toHouse() {
            return new AncientCityHousePiece(this.templateName, this.x, this.y, this.z, Rotation.valueOf(this.rotation));
        }
    }

    /**
     * Only map that is saved; holds every start in every state, keyed by startKey.
     */
    private final Map<String, StoredStart> startsByKey = new HashMap<String, StoredStart>();
    /**
     * Maps a packed chunk coordinate to the keys of starts whose plan touches that chunk; only
     * planned starts are added, entries are never removed by markFailed, and the map is rebuilt in
     * load rather than saved.
     */
    private final Map<Long, List<String>> chunkToStartKeys = new HashMap<Long, List<String>>();
    /**
     * Live plan objects by start key, filled by realizeStart and getOrRebuildPlan, dropped by
     * markFailed, and not saved.
     */
    private final Map<String, AncientCityPlan> planCache = new HashMap<String, AncientCityPlan>();

    /**
     * The no-argument constructor is the factory get hands to the world's saved data storage.
     */
    public AncientCityStructureData() {
        super(DATA_NAME);
    }

    /**
     * Looks up the instance stored under DATA_NAME in the world's saved data storage, creating it
     * with the no-argument constructor when none exists.
     */
    public static AncientCityStructureData get(ServerWorld world) {
        return (AncientCityStructureData) world.func_217481_x()
            .func_215752_a(AncientCityStructureData::new, DATA_NAME);
    }

    /**
     * Clears all three maps first, so reloading into the same instance leaves nothing stale;
     * indexing each start while reading also fills the plan cache for planned starts.
     */
    @Override
    public synchronized void func_76184_a(CompoundNBT nbt) {
        this.startsByKey.clear();
        this.chunkToStartKeys.clear();
        this.planCache.clear();

        ListNBT starts = nbt.func_150295_c("starts", 10);
        for (int i = 0; i < starts.size(); i++) {
            StoredStart start = StoredStart.read(starts.func_150305_b(i));
            this.startsByKey.put(start.key(), start);
            indexStart(start);
        }
    }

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
     * Returns true only for a key not seen before; an existing entry in any state, even FAILED or
     * PLANNED, is left unchanged. A pending start is not indexed, since it has no plan yet.
     */
    public synchronized boolean registerPendingStart(String clusterId, int anchorChunkX, int anchorChunkZ) {
        String key = startKey(clusterId, anchorChunkX, anchorChunkZ);
        if (this.startsByKey.containsKey(key)) {
            return false;
        }
        this.startsByKey.put(key, new StoredStart(clusterId, anchorChunkX, anchorChunkZ));
        // Flags the data as changed so the new entry is written on the next save.
        func_76185_a();
        return true;
    }

    public synchronized boolean isPendingStart(String clusterId, int anchorChunkX, int anchorChunkZ) {
        StoredStart start = this.startsByKey.get(startKey(clusterId, anchorChunkX, anchorChunkZ));
        return start != null && start.state == StartState.PENDING;
    }

    /**
     * Turns a pending, missing or already planned start into a planned one; returns false and
     * changes nothing for a null or empty plan or a failed start.
     */
    public synchronized boolean realizeStart(String clusterId, AncientCityPlan plan) {
        if (plan == null || plan.isEmpty()) {
            return false;
        }

        // The key comes from the plan's own anchor chunk, so the plan must carry the anchor the
        // start was registered under to replace that entry.
        String key = startKey(clusterId, plan.anchorChunkX, plan.anchorChunkZ);
        StoredStart existing = this.startsByKey.get(key);
        // Failure is final: a plan arriving after markFailed is ignored.
        if (existing != null && existing.state == StartState.FAILED) {
            return false;
        }

        StoredStart planned = new StoredStart(clusterId, plan);
        // Carries the placed flag over, so realizing a start again does not make an already placed
        // city count as unplaced.
        if (existing != null) {
            planned.placed = existing.placed;
        }
        this.startsByKey.put(key, planned);
        // Caches the caller's plan object itself, so later queries return this instance rather
        // than one rebuilt from the stored copies.
        this.planCache.put(key, plan);
        // Adds the key to each chunk the plan touches; a key already listed for a chunk is not
        // added twice.
        indexPlan(key, plan);
        func_76185_a();
        return true;
    }

    /**
     * Works whether or not the start was registered: a missing entry is created as pending and
     * then failed, which also blocks a later registerPendingStart or realizeStart for that key.
     */
    public synchronized void markFailed(String clusterId, int anchorChunkX, int anchorChunkZ) {
        String key = startKey(clusterId, anchorChunkX, anchorChunkZ);
        StoredStart start = this.startsByKey.get(key);
        if (start == null) {
            start = new StoredStart(clusterId, anchorChunkX, anchorChunkZ);
            this.startsByKey.put(key, start);
        }
        start.state = StartState.FAILED;
        // Emptying the lists leaves no geometry in the saved form; because the state name is
        // written too, read keeps it FAILED instead of inferring it from the lobes.
        start.lobes.clear();
        start.platforms.clear();
        start.bridges.clear();
        start.houses.clear();
        // Any chunk index entries for this key stay behind; getPlansForBounds skips them through
        // its state check.
        this.planCache.remove(key);
        func_76185_a();
    }

    /**
     * Converts the chunk to its 16-block square; for example chunk (2, -1) covers x 32 to 47 and z
     * -16 to -1.
     */
    public synchronized List<AncientCityPlan> getPlansForChunk(String clusterId, int chunkX, int chunkZ) {
        return getPlansForBounds(clusterId,
            new VillageBounds(chunkX * 16, chunkZ * 16, chunkX * 16 + 15, chunkZ * 16 + 15));
    }

    /**
     * Returns each planned start of the given cluster whose indexed chunks overlap the block
     * bounds, ordered by the first chunk, scanning X then Z, in which its key appears.
     */
    public synchronized List<AncientCityPlan> getPlansForBounds(String clusterId, VillageBounds bounds) {
        Set<String> seen = new LinkedHashSet<String>();
        List<AncientCityPlan> plans = new ArrayList<AncientCityPlan>();

        // floorDiv rounds toward negative infinity, so block -1 maps to chunk -1 rather than 0;
        // for example minX -5 and maxX 20 give chunks -1 through 1.
        int minChunkX = Math.floorDiv(bounds.minX, 16);
        int maxChunkX = Math.floorDiv(bounds.maxX, 16);
        int minChunkZ = Math.floorDiv(bounds.minZ, 16);
        int maxChunkZ = Math.floorDiv(bounds.maxZ, 16);

        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                // A chunk only matches if this packed value equals one that indexPlan stored from
                // the plan's touched chunk keys.
                List<String> keys = this.chunkToStartKeys.get(ChunkKeyUtil.pack(chunkX, chunkZ));
                if (keys == null) {
                    continue;
                }

                for (String key : keys) {
                    // A city spanning several chunks is listed in each of them; the seen set
                    // returns it once. Keys are marked seen before the filters below, so a
                    // rejected key is not examined again either.
                    if (!seen.add(key)) {
                        continue;
                    }

                    StoredStart start = this.startsByKey.get(key);
                    // Drops index entries left by failed starts, entries missing from the map, and
                    // starts of other clusters sharing the chunk.
                    if (start == null || start.state != StartState.PLANNED || !start.clusterId.equals(clusterId)) {
                        continue;
                    }

                    // Returns the cached plan, or rebuilds it from the stored copies and caches
                    // it.
                    AncientCityPlan plan = getOrRebuildPlan(key, start);
                    if (plan != null) {
                        plans.add(plan);
                    }
                }
            }
        }

        return plans;
    }

    /**
     * placed only counts while the start is PLANNED; pending, failed and unknown starts always
     * report false.
     */
    public synchronized boolean isPlanPlaced(String clusterId, int anchorChunkX, int anchorChunkZ) {
        StoredStart start = this.startsByKey.get(startKey(clusterId, anchorChunkX, anchorChunkZ));
        return start != null && start.state == StartState.PLANNED && start.placed;
    }

    /**
     * Does nothing for unknown, pending or failed starts, and flags the data as changed only when
     * the flag actually flips from false to true.
     */
    public synchronized void markPlanPlaced(String clusterId, int anchorChunkX, int anchorChunkZ) {
        StoredStart start = this.startsByKey.get(startKey(clusterId, anchorChunkX, anchorChunkZ));
        if (start != null && start.state == StartState.PLANNED && !start.placed) {
            start.placed = true;
            func_76185_a();
        }
    }

    /**
     * Only planned starts produce a plan here; getting it also fills the plan cache as a side
     * effect.
     */
    private void indexStart(StoredStart start) {
        AncientCityPlan plan = getOrRebuildPlan(start.key(), start);
        if (plan != null) {
            indexPlan(start.key(), plan);
        }
    }

    /**
     * Returns null for any start not PLANNED, otherwise prefers the cached plan so repeated
     * queries return the same object.
     */
    private AncientCityPlan getOrRebuildPlan(String key, StoredStart start) {
        if (start.state != StartState.PLANNED) {
            return null;
        }

        AncientCityPlan cached = this.planCache.get(key);
        if (cached != null) {
            return cached;
        }

        AncientCityPlan rebuilt = start.toPlan();
        if (rebuilt != null) {
            this.planCache.put(key, rebuilt);
        }
        return rebuilt;
    }

    private void indexPlan(String key, AncientCityPlan plan) {
        // contains is a linear scan of that chunk's key list, which keeps each key at most once
        // per chunk.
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
     * Joins the parts with colons; for example cluster "c" at anchor chunk (3, -4) gives "c:3:-4".
     */
    private static String startKey(String clusterId, int anchorChunkX, int anchorChunkZ) {
        return clusterId + ":" + anchorChunkX + ":" + anchorChunkZ;
    }

}
