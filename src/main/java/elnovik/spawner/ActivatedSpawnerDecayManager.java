/*
 * Puts a countdown on mob spawners that players have come near, and removes the spawner block once
 * the countdown runs out. Once every 20 game ticks on each server world, onWorldTick first expires
 * or drops tracked entries. Then, if the world has players, it scans the chunks around each
 * eligible player for untracked spawners with a player inside their required range, and records
 * the current game time for them. Blaze spawners are never tracked. Tracked positions and start
 * ticks live in ActivatedSpawnerDecayData, a per-world saved map that is marked dirty only when a
 * pass changed it.
 */
package elnovik.spawner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.minecraft.block.Blocks;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.tileentity.MobSpawnerTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "asdf1234")
public final class ActivatedSpawnerDecayManager {
    /**
     * Passes run only on ticks where the world's game time is a multiple of this value. At 20
     * ticks per second that is about once a second.
     */
    private static final long PROCESS_INTERVAL_TICKS = 20;
    /**
     * Ticks from activation to removal. 72000 is three in-game days of 24000 ticks each, or one
     * hour of real time at 20 ticks per second.
     */
    private static final long DESTROY_DELAY_TICKS = 72000;
    /**
     * Chunk radius scanned around each player. A radius of 2 gives a 5 by 5 square, so 25 chunks
     * per player before overlaps between players are removed.
     */
    private static final int PLAYER_SCAN_RADIUS_CHUNKS = 2;
    /**
     * Player range used when a spawner's saved data has no numeric RequiredPlayerRange tag.
     */
    private static final short DEFAULT_REQUIRED_PLAYER_RANGE = 16;
    /**
     * When true, every pass also logs the remaining ticks of each running countdown.
     */
    private static final boolean SPAWNER_COUNTDOWN_DEBUG = false;
    private static final String BLAZE_ENTITY_ID = "minecraft:blaze";

    private ActivatedSpawnerDecayManager() {
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // Only the END phase on server worlds is handled, so a pass runs at most once per tick and
        // never on the client.
        if (event.phase != TickEvent.Phase.END || !(event.world instanceof ServerWorld)) {
            return;
        }

        ServerWorld world = (ServerWorld) event.world;
        if (world.func_82737_E() % PROCESS_INTERVAL_TICKS != 0) {
            return;
        }

        // Expiry runs before tracking. A spawner destroyed in this pass is no longer a spawner
        // block, so the tracking scan in the same pass cannot add it back.
        ActivatedSpawnerDecayData data = ActivatedSpawnerDecayData.get(world);
        boolean changed = expireActivatedSpawners(world, data);

        // Scanning needs players to centre on. Expiry above still runs in a world with no players,
        // so countdowns of loaded spawners can finish while nobody is there.
        if (!world.func_217369_A().isEmpty()) {
            changed |= trackActivatedSpawners(world, data);
        }

        if (SPAWNER_COUNTDOWN_DEBUG) {
            logActiveSpawnerCountdowns(world, data);
        }

        // The data is marked dirty only when entries were added or removed, so unchanged passes do
        // not cause it to be saved again.
        if (changed) {
            data.func_76185_a();
        }
    }

    /**
     * Walks every tracked entry and returns true if any was removed. Positions that are not loaded
     * are skipped but keep their start tick, so elapsed game time still counts and they are
     * removed at the first pass that finds them loaded after the delay. An entry is dropped
     * without touching the world when its block is no longer a spawner or when it now spawns
     * blazes.
     */
    private static boolean expireActivatedSpawners(ServerWorld world, ActivatedSpawnerDecayData data) {
        long gameTime = world.func_82737_E();
        boolean changed = false;
        // Removal goes through the iterator so entries can be dropped while the map is being
        // walked.
        Iterator<Map.Entry<Long, Long>> iterator = data.activatedSpawnerTicks.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Long, Long> entry = iterator.next();
            BlockPos spawnerPos = BlockPos.func_218283_e(entry.getKey());
            if (!world.func_195588_v(spawnerPos)) {
                continue;
            }

            if (world.func_180495_p(spawnerPos).func_177230_c() != Blocks.field_150474_ac) {
                iterator.remove();
                changed = true;
                continue;
            }

            TileEntity tileEntity = world.func_175625_s(spawnerPos);
            if (tileEntity instanceof MobSpawnerTileEntity && isBlazeSpawner((MobSpawnerTileEntity) tileEntity)) {
                iterator.remove();
                changed = true;
                continue;
            }

            // Example: a countdown started at tick 1000 keeps the spawner until game time reaches
            // 73000. At that point 73000 - 1000 equals the delay and the block is removed.
            if (gameTime - entry.getValue() < DESTROY_DELAY_TICKS) {
                continue;
            }

            // The false argument destroys the block without drops. The entry is then removed so
            // the position is not processed again.
            world.func_175655_b(spawnerPos, false);
            iterator.remove();
            changed = true;
            Asdf1234Mod.LOGGER.info("Activated spawner expired in {} at {}", world.func_201675_m().func_186058_p().getRegistryName(), spawnerPos);
        }

        return changed;
    }

    /**
     * Finds untracked spawners near eligible players and starts their countdown at the current
     * game time. Returns true if any entry was added. An already tracked spawner is skipped, so
     * its start tick is never reset.
     */
    private static boolean trackActivatedSpawners(ServerWorld world, ActivatedSpawnerDecayData data) {
        boolean changed = false;
        // Chunks already scanned in this pass, shared across all players, so two players standing
        // close together do not scan the same chunk twice.
        Set<Long> scannedChunks = new LinkedHashSet<>();

        for (ServerPlayerEntity player : world.func_217369_A()) {
            if (!isEligiblePlayer(player)) {
                continue;
            }

            // Flooring the coordinate and shifting right by 4 gives the chunk coordinate, with
            // negatives rounded down. For example, x = -0.5 floors to -1, and -1 >> 4 is -1.
            int playerChunkX = MathHelper.func_76128_c(player.func_226277_ct_()) >> 4;
            int playerChunkZ = MathHelper.func_76128_c(player.func_226281_cx_()) >> 4;

            for (int chunkX = playerChunkX - PLAYER_SCAN_RADIUS_CHUNKS; chunkX <= playerChunkX + PLAYER_SCAN_RADIUS_CHUNKS; chunkX++) {
                for (int chunkZ = playerChunkZ - PLAYER_SCAN_RADIUS_CHUNKS; chunkZ <= playerChunkZ + PLAYER_SCAN_RADIUS_CHUNKS; chunkZ++) {
                    // packChunk gives a distinct key for each chunk pair, and add returns false
                    // for a chunk already seen.
                    if (!scannedChunks.add(packChunk(chunkX, chunkZ))) {
                        continue;
                    }
                    if (!world.func_217354_b(chunkX, chunkZ)) {
                        continue;
                    }

                    Chunk chunk = world.func_212866_a_(chunkX, chunkZ);
                    for (TileEntity tileEntity : chunk.func_177434_r().values()) {
                        if (!(tileEntity instanceof MobSpawnerTileEntity)) {
                            continue;
                        }

                        // The position is made immutable and packed into the same long key the
                        // saved map uses.
                        BlockPos spawnerPos = tileEntity.func_174877_v().func_185334_h();
                        long spawnerKey = spawnerPos.func_218275_a();
                        if (data.activatedSpawnerTicks.containsKey(spawnerKey)) {
                            continue;
                        }
                        // The block at the position must still be the spawner block, so a spawner
                        // tile entity whose block is something else is ignored.
                        if (chunk.func_180495_p(spawnerPos).func_177230_c() != Blocks.field_150474_ac) {
                            continue;
                        }

                        MobSpawnerTileEntity spawnerTile = (MobSpawnerTileEntity) tileEntity;
                        if (isBlazeSpawner(spawnerTile)) {
                            continue;
                        }

                        // Activation uses the spawner's own range. A spawner saved with
                        // RequiredPlayerRange 8 starts only when an eligible player is within 8
                        // blocks of its centre. The check looks at every player in the world, not
                        // only the one whose scan found the spawner.
                        short requiredPlayerRange = getRequiredPlayerRange(spawnerTile);
                        if (!isAnyPlayerWithinRange(world, spawnerPos, requiredPlayerRange)) {
                            continue;
                        }

                        // The stored value is the activation game time, not a deadline. Expiry
                        // compares the elapsed time against DESTROY_DELAY_TICKS.
                        data.activatedSpawnerTicks.put(spawnerKey, world.func_82737_E());
                        changed = true;
                        Asdf1234Mod.LOGGER.warn("Spawner 3-day countdown started in {} at {} destroyInTicks={}",
                                world.func_201675_m().func_186058_p().getRegistryName(), spawnerPos, DESTROY_DELAY_TICKS);
                    }
                }
            }
        }

        return changed;
    }

    /**
     * Logs each running countdown whose position is loaded and still holds a spawner block.
     */
    private static void logActiveSpawnerCountdowns(ServerWorld world, ActivatedSpawnerDecayData data) {
        long gameTime = world.func_82737_E();
        for (Map.Entry<Long, Long> entry : data.activatedSpawnerTicks.entrySet()) {
            long remainingTicks = DESTROY_DELAY_TICKS - (gameTime - entry.getValue());
            // Skips finished countdowns and countdowns that started on this very tick. A remaining
            // value at or above the delay also covers a start tick later than the current game
            // time.
            if (remainingTicks <= 0 || remainingTicks >= DESTROY_DELAY_TICKS) {
                continue;
            }

            BlockPos spawnerPos = BlockPos.func_218283_e(entry.getKey());
            if (!world.func_195588_v(spawnerPos) || world.func_180495_p(spawnerPos).func_177230_c() != Blocks.field_150474_ac) {
                continue;
            }

            Asdf1234Mod.LOGGER.warn("Spawner countdown ticking in {} at {} remainingTicks={}",
                    world.func_201675_m().func_186058_p().getRegistryName(), spawnerPos, remainingTicks);
        }
    }

    /**
     * Writes the whole tile entity into a fresh compound just to read the range. Tag type 99
     * accepts any numeric tag, which is then read as a short.
     */
    private static short getRequiredPlayerRange(MobSpawnerTileEntity spawnerTile) {
        CompoundNBT spawnerNbt = spawnerTile.func_189515_b(new CompoundNBT());
        return spawnerNbt.func_150297_b("RequiredPlayerRange", 99) ? spawnerNbt.func_74765_d("RequiredPlayerRange") : DEFAULT_REQUIRED_PLAYER_RANGE;
    }

    /**
     * Treats a spawner as a blaze spawner if its current SpawnData, or any SpawnPotentials entry,
     * names a blaze. Each potential is checked under both the Entity key and the data key, so
     * either entry layout is recognised. Tag type 10 restricts the list to compound entries.
     */
    private static boolean isBlazeSpawner(MobSpawnerTileEntity spawnerTile) {
        CompoundNBT spawnerNbt = spawnerTile.func_189515_b(new CompoundNBT());

        if (isBlazeSpawnData(spawnerNbt.func_74775_l("SpawnData"))) {
            return true;
        }

        ListNBT spawnPotentials = spawnerNbt.func_150295_c("SpawnPotentials", 10);
        for (int i = 0; i < spawnPotentials.size(); i++) {
            CompoundNBT potential = spawnPotentials.func_150305_b(i);
            if (isBlazeSpawnData(potential.func_74775_l("Entity")) || isBlazeSpawnData(potential.func_74775_l("data"))) {
                return true;
            }
        }

        return false;
    }

    /**
     * A missing id, or an id that is not a string tag (type 8), gives false.
     */
    private static boolean isBlazeSpawnData(CompoundNBT spawnData) {
        return spawnData != null && spawnData.func_150297_b("id", 8) && isBlazeEntityId(spawnData.func_74779_i("id"));
    }

    private static boolean isBlazeEntityId(String entityId) {
        // Both the namespaced id and the bare name match. An entity with path blaze under any
        // other namespace does not.
        return BLAZE_ENTITY_ID.equals(entityId) || "blaze".equals(entityId);
    }

    /**
     * Compares squared distances from the centre of the spawner block, so no square root is
     * needed; a range of 16 gives a limit of 256. The boundary is inclusive. Spectators and dead
     * players are skipped through isEligiblePlayer.
     */
    private static boolean isAnyPlayerWithinRange(ServerWorld world, BlockPos spawnerPos, int requiredPlayerRange) {
        double centerX = spawnerPos.func_177958_n() + 0.5D;
        double centerY = spawnerPos.func_177956_o() + 0.5D;
        double centerZ = spawnerPos.func_177952_p() + 0.5D;
        double maxDistanceSq = (double) requiredPlayerRange * requiredPlayerRange;

        for (ServerPlayerEntity player : world.func_217369_A()) {
            if (!isEligiblePlayer(player)) {
                continue;
            }
            if (player.func_70092_e(centerX, centerY, centerZ) <= maxDistanceSq) {
                return true;
            }
        }

        return false;
    }

    /**
     * A player is eligible when it is non-null, alive and not a spectator.
     */
    private static boolean isEligiblePlayer(ServerPlayerEntity player) {
        return player != null && player.func_70089_S() && !player.func_175149_v();
    }

    /**
     * Puts chunkX in the high 32 bits and chunkZ in the low 32 bits. Masking z keeps its sign bits
     * out of the high half. For chunk (-1, 3) the key is 0xFFFFFFFF00000003.
     */
    private static long packChunk(int chunkX, int chunkZ) {
        return (((long) chunkX) << 32) ^ (chunkZ & 0xFFFFFFFFL);
    }

    /**
     * Per-world saved data that maps a packed block position to the game tick its countdown
     * started. The manager reads and changes the map directly, and must mark the data dirty after
     * a change for it to be saved.
     */
    public static class ActivatedSpawnerDecayData extends WorldSavedData {
        private static final String DATA_NAME = "asdf1234_activated_spawner_decay";
        private final Map<Long, Long> activatedSpawnerTicks = new HashMap<>();

        public ActivatedSpawnerDecayData() {
            super(DATA_NAME);
        }

        public ActivatedSpawnerDecayData(String name) {
            super(name);
        }

        /**
         * Returns the world's stored instance, or creates an empty one through the no-argument
         * constructor, which always uses DATA_NAME.
         */
        public static ActivatedSpawnerDecayData get(ServerWorld world) {
            return world.func_217481_x().func_215752_a(ActivatedSpawnerDecayData::new, DATA_NAME);
        }

        @Override
        public void func_76184_a(CompoundNBT nbt) {
            // Clearing first means loading replaces any entries already in memory rather than
            // merging with them.
            activatedSpawnerTicks.clear();
            ListNBT entries = nbt.func_150295_c("Entries", 10);
            for (int i = 0; i < entries.size(); i++) {
                CompoundNBT entry = entries.func_150305_b(i);
                // Entries are stored as separate X, Y and Z ints and packed back into the long key
                // here. A missing ActivatedAt is read as 0.
                BlockPos pos = new BlockPos(entry.func_74762_e("X"), entry.func_74762_e("Y"), entry.func_74762_e("Z"));
                activatedSpawnerTicks.put(pos.func_218275_a(), entry.func_74763_f("ActivatedAt"));
            }
        }

        @Override
        public CompoundNBT func_189551_b(CompoundNBT nbt) {
            // Writes one compound per tracked entry under Entries, in the same layout that loading
            // reads back.
            ListNBT entries = new ListNBT();
            for (Map.Entry<Long, Long> entry : activatedSpawnerTicks.entrySet()) {
                BlockPos pos = BlockPos.func_218283_e(entry.getKey());
                CompoundNBT tag = new CompoundNBT();
                tag.func_74768_a("X", pos.func_177958_n());
                tag.func_74768_a("Y", pos.func_177956_o());
                tag.func_74768_a("Z", pos.func_177952_p());
                tag.func_74772_a("ActivatedAt", entry.getValue());
                entries.add(tag);
            }
            nbt.func_218657_a("Entries", entries);
            return nbt;
        }
    }
}
