/*
 * Supplies the suppression-zone provider that lowers natural hostile spawns inside placed ancient
 * cities. The provider is active only in one dimension type while cavern generation is enabled.
 * For a chunk, it returns one zone per placement indexed there that is recorded as placed, and
 * each zone reports its anchor chunk and defers containment to its placement.
 */
package beta.worldgen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.monster.CreeperEntity;
import net.minecraft.entity.monster.SkeletonEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.server.ServerWorld;

final class AncientCityNaturalSpawnLimiter {
    /**
     * Per-spawn deny probabilities: creepers 0.99, skeletons 0.80 and every other entity 0.80.
     */
    private static final double HOSTILE_DENY_CHANCE = 0.80D;
    private static final double SKELETON_DENY_CHANCE = 0.80D;
    private static final double CREEPER_DENY_CHANCE = 0.99D;
    /**
     * At 20 game ticks per second, 6000 ticks is five minutes and 120000 ticks is one hundred
     * minutes.
     */
    private static final long ACTIVATION_TICKS = 6000L;
    private static final long SUPPRESSION_DISABLE_DELAY_TICKS = 120000L;
    private static final boolean SUPPRESSION_COUNTDOWN_DEBUG = false;

    private static final StructureSuppressionZoneProvider PROVIDER = new StructureSuppressionZoneProvider() {
        @Override
        public String getSuppressionId() {
            return "ancient_city";
        }

        @Override
        public String getDisplayName() {
            return "Ancient City";
        }

        @Override
        public boolean isEnabledInWorld(ServerWorld world) {
            return world != null
                    && world.func_201675_m().func_186058_p() == DimensionType.field_223227_a_
                    && AncientCityCavernGenerator.isGenerationEnabled();
        }

        @Override
        public double getDenyChance(ServerWorld world, LivingEntity entity, BlockPos spawnPos) {
            // Checked in order, and the first matching type wins; anything else falls back to the
            // general chance.
            if (entity instanceof CreeperEntity) {
                return CREEPER_DENY_CHANCE;
            }
            if (entity instanceof SkeletonEntity) {
                return SKELETON_DENY_CHANCE;
            }
            return HOSTILE_DENY_CHANCE;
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
            // Placements are looked up under this config's id, both in the chunk index and in the
            // placed check.
            AncientCityConfig config = BetaStructureDirector.ANCIENT_CITY_DEBUG;
            AncientCityPlacementData data = AncientCityPlacementData.get(world);
            List<AncientCityPlacement> placements = data.getPlacementsForChunk(config.id, chunkX, chunkZ);
            List<StructureSuppressionZone> zones = new ArrayList<>();
            for (AncientCityPlacement placement : placements) {
                // Placements indexed for the chunk but not yet recorded as placed yield no zone.
                if (!data.isPlacementPlaced(config.id, placement.anchorChunkX, placement.anchorChunkZ)) {
                    continue;
                }
                zones.add(new AncientCitySuppressionZone(placement));
            }
            return zones;
        }
    };

    private AncientCityNaturalSpawnLimiter() {
    }

    static StructureSuppressionZoneProvider provider() {
        return PROVIDER;
    }

    private static final class AncientCitySuppressionZone implements StructureSuppressionZone {
        private final AncientCityPlacement placement;

        private AncientCitySuppressionZone(AncientCityPlacement placement) {
            this.placement = placement;
        }

        @Override
        public long getPersistentKey() {
            // Packs the anchor chunk coordinates, so zones built from the same placement share one
            // key.
            return ChunkKeyUtil.pack(placement.anchorChunkX, placement.anchorChunkZ);
        }

        @Override
        public int getAnchorChunkX() {
            return placement.anchorChunkX;
        }

        @Override
        public int getAnchorChunkZ() {
            return placement.anchorChunkZ;
        }

        @Override
        public boolean contains(BlockPos pos) {
            return placement.contains(pos);
        }
    }
}
