/*
 * Defines what a suppression source gives the manager: an id used for registration and saved keys,
 * a log name, per-world enablement, a spawn deny chance, countdown timings in ticks, a debug
 * switch and chunk-based zone lookup.
 */
package beta.worldgen;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

interface StructureSuppressionZoneProvider {
	String getSuppressionId();

	String getDisplayName();

	boolean isEnabledInWorld(ServerWorld world);

	double getDenyChance(ServerWorld world, LivingEntity entity, BlockPos pos);

	long getActivationTicks();

	long getDisableDelayTicks();

	boolean isCountdownDebugEnabled();

	List<? extends StructureSuppressionZone> getZonesForChunk(ServerWorld world, int chunkX, int chunkZ);
}
