/*
 * Supplies the shared suppression-zone system with dungeon zones. The anonymous provider reports a
 * fixed id, display name, deny chances and timing. For a requested chunk it looks up the dungeon
 * plans stored under the DUNGEON_AIR_TEST id, keeps only those marked placed, and wraps each one
 * as a DungeonSuppressionZone. Each zone takes its key and anchor from the plan's anchor chunk,
 * and its containment test is the plan's three-dimensional box.
 */
package beta.worldgen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.monster.CreeperEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;

/**
 * Dungeon-specific provider for the shared suppression-zone system.
 *
 * Behaviour summary:
 * - detects every already-placed dungeon whose plan is registered for a requested chunk
 * - exposes each placed dungeon as one strict suppression zone
 * - uses zone-local activation and disable-delay values
 * - denies creeper spawns far more aggressively than other hostiles
 */
public final class DungeonNaturalSpawnLimiter {
    /**
     * Probability of refusing a hostile spawn inside a zone. Creepers get CREEPER_DENY_CHANCE
     * instead, so roughly 1 creeper spawn in 100 gets through, against 1 in 20 for other mobs.
     */
    private static final double HOSTILE_DENY_CHANCE = 0.95D;
    private static final double CREEPER_DENY_CHANCE = 0.99D;
    /**
     * At 20 ticks per second this is 1200 ticks, one minute. The disable delay below is 20 * 60 *
     * 60 = 72000 ticks, one hour.
     */
    private static final long ACTIVATION_TICKS = 20L * 60L;
    private static final long SUPPRESSION_DISABLE_DELAY_TICKS = 20L * 60L * 60L;
    // Set true only when debugging suppression-zone lifetime.
    private static final boolean SUPPRESSION_COUNTDOWN_DEBUG = false;

    private static final StructureSuppressionZoneProvider PROVIDER = new StructureSuppressionZoneProvider() {
        @Override
        public String getSuppressionId() {
            return "dungeon";
        }

        @Override
        public String getDisplayName() {
            return "Dungeon";
        }

        @Override
        public boolean isEnabledInWorld(ServerWorld world) {
            // Zones exist only when the world is non-null and its dimension type equals
            // DimensionType.field_223227_a_. Every other dimension gets no dungeon suppression.
            return world != null && world.func_201675_m().func_186058_p() == DimensionType.field_223227_a_;
        }

        @Override
        public double getDenyChance(ServerWorld world, LivingEntity entity, BlockPos spawnPos) {
            return entity instanceof CreeperEntity ? CREEPER_DENY_CHANCE : HOSTILE_DENY_CHANCE;
        }

        @Override
        public long getActivationTicks() {
            return ACTIVATION_TICKS;
        }

        @Override
        public long getDisableDelayTicks() {
            return SUPPRESSION_DISABLE_DELAY_TICKS;
        }

        @Override
        public boolean isCountdownDebugEnabled() {
            return SUPPRESSION_COUNTDOWN_DEBUG;
        }

        @Override
        public List<? extends StructureSuppressionZone> getZonesForChunk(ServerWorld world, int chunkX, int chunkZ) {
            DungeonStructureData data = DungeonStructureData.get(world);
            List<DungeonPlan> nearbyPlans = data.getPlansForChunk(BetaStructureDirector.DUNGEON_AIR_TEST.id, chunkX, chunkZ);

            List<StructureSuppressionZone> zones = new ArrayList<>();
            for (DungeonPlan plan : nearbyPlans) {
                // A plan can be registered for a chunk before it is built. Skipping unplaced plans
                // leaves spawning untouched around dungeons that were planned but never placed.
                if (!data.isPlanPlaced(BetaStructureDirector.DUNGEON_AIR_TEST.id, plan.anchorChunkX, plan.anchorChunkZ)) {
                    continue;
                }
                zones.add(new DungeonSuppressionZone(plan));
            }
            return zones;
        }
    };

    private DungeonNaturalSpawnLimiter() {
    }

    static StructureSuppressionZoneProvider provider() {
        return PROVIDER;
    }

    private static final class DungeonSuppressionZone implements StructureSuppressionZone {
        private final DungeonPlan plan;

        private DungeonSuppressionZone(DungeonPlan plan) {
            this.plan = plan;
        }

        @Override
        public long getPersistentKey() {
            // Keyed by anchor chunk, so two plans sharing an anchor would share a key. This
            // matches how isPlanPlaced tracks placement by anchor chunk.
            return ChunkKeyUtil.pack(plan.anchorChunkX, plan.anchorChunkZ);
        }

        @Override
        public int getAnchorChunkX() {
            return plan.anchorChunkX;
        }

        @Override
        public int getAnchorChunkZ() {
            return plan.anchorChunkZ;
        }

        @Override
        public boolean contains(BlockPos pos) {
            return plan.contains(pos);
        }
    }
}
