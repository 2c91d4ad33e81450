// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.IWorld;
import net.minecraft.world.gen.Heightmap;

/**
 * Where each kind of mob may be placed when it spawns, and the check its spot must pass: a monster's, a world not peaceful
 * and darkness (night, or no sky above); a slime's, deep (below 40) and one try in ten.
 */
public class EntitySpawnPlacementRegistry {
	private static final Map<EntityType<?>, EntitySpawnPlacementRegistry.Entry> field_209347_a = new HashMap<>();

	static {
		// Simpler than Minecraft: no random light threshold or spawn-block check.
		EntitySpawnPlacementRegistry.IPlacementPredicate<?> monster = (type, world, reason, pos, random) -> world.func_175659_aa() != Difficulty.PEACEFUL
				&& (world.func_201696_r(pos) == 0 || !world.func_201672_e().func_72935_r());
		for (EntityType<?> type : new EntityType<?>[]{EntityType.field_200725_aD, EntityType.field_200741_ag, EntityType.field_200748_an, EntityType.field_200794_h,
				EntityType.field_200797_k, EntityType.field_200740_af, EntityType.field_200727_aF, EntityType.field_200763_C, EntityType.field_200750_ap,
				EntityType.field_200722_aA, EntityType.field_200792_f, EntityType.field_200771_K, EntityType.field_200803_q})
			field_209347_a.put(type, new EntitySpawnPlacementRegistry.Entry(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, EntitySpawnPlacementRegistry.PlacementType.ON_GROUND, monster));
		// Minecraft also has swamp and slime-chunk rules; here depth and one in ten alone decide.
		EntitySpawnPlacementRegistry.IPlacementPredicate<?> slime = (type, world, reason, pos, random) -> pos.func_177956_o() < 40 && random.nextInt(10) == 0
				&& world.func_175659_aa() != Difficulty.PEACEFUL;
		field_209347_a.put(EntityType.field_200743_ai, new EntitySpawnPlacementRegistry.Entry(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, EntitySpawnPlacementRegistry.PlacementType.ON_GROUND, slime));
	}

	/** Whether the type may spawn at the spot: true for a type without a placement check. */
	@SuppressWarnings("unchecked")
	public static <T extends Entity> boolean canSpawnAt(EntityType<T> type, IWorld world, SpawnReason reason, BlockPos pos, Random random) {
		EntitySpawnPlacementRegistry.Entry entry = field_209347_a.get(type);
		return entry == null || ((EntitySpawnPlacementRegistry.IPlacementPredicate<T>) entry.field_223513_c).test(type, world, reason, pos, random);
	}

	public enum PlacementType {
		ON_GROUND
	}

	@FunctionalInterface
	public interface IPlacementPredicate<T extends Entity> {
		boolean test(EntityType<T> type, IWorld world, SpawnReason reason, BlockPos pos, Random random);
	}

	static class Entry {
		private final Heightmap.Type field_209339_a;
		private final EntitySpawnPlacementRegistry.PlacementType field_209340_b;
		private final EntitySpawnPlacementRegistry.IPlacementPredicate<?> field_223513_c;

		Entry(Heightmap.Type type, EntitySpawnPlacementRegistry.PlacementType placementType, EntitySpawnPlacementRegistry.IPlacementPredicate<?> predicate) {
			this.field_209339_a = type;
			this.field_209340_b = placementType;
			this.field_223513_c = predicate;
		}
	}
}
