/*
 * During mod common setup, queues work that rewraps the spawn placement predicates of the twelve
 * entity types in LIGHT_BYPASS_TYPES. installPlacementBypass reads the static placement registry
 * map and its entry class by reflection. wrapPlacementPredicate then replaces each type's entry
 * with a new one that keeps the heightmap and placement type but tests a wrapped predicate. A
 * reflection failure is logged and stops any remaining types from being processed.
 */
package elnovik.init;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;

import net.mcreator.asdf1234.Asdf1234Mod;
import net.minecraft.entity.EntitySpawnPlacementRegistry;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.SpawnReason;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorld;
import net.minecraft.world.gen.Heightmap;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DeferredWorkQueue;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "asdf1234", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class VanillaSpawnerPlacementBypassSetup {
	private static final EntityType<?>[] LIGHT_BYPASS_TYPES = new EntityType<?>[]{
			EntityType.field_200725_aD,
			EntityType.field_200741_ag,
			EntityType.field_200748_an,
			EntityType.field_200794_h,
			EntityType.field_200797_k,
			EntityType.field_200740_af,
			EntityType.field_200727_aF,
			EntityType.field_200763_C,
			EntityType.field_200750_ap,
			EntityType.field_200722_aA,
			EntityType.field_200792_f,
			EntityType.field_200771_K
	};

	private VanillaSpawnerPlacementBypassSetup() {
	}

	@SubscribeEvent
	public static void onCommonSetup(FMLCommonSetupEvent event) {
		// runLater hands installPlacementBypass to the deferred work queue instead of running it
		// inside the setup event handler.
		DeferredWorkQueue.runLater(VanillaSpawnerPlacementBypassSetup::installPlacementBypass);
	}

	@SuppressWarnings("unchecked")
	private static void installPlacementBypass() {
		try {
			// Each lookup tries the field_ name first and then the other name.
			Field registryField = findField(EntitySpawnPlacementRegistry.class, "field_209347_a", "REGISTRY");
			Map<EntityType<?>, Object> registry = (Map<EntityType<?>, Object>) registryField.get(null);

			// The entry class is loaded by name, and its three-argument constructor is made
			// accessible so new entries can be built.
			Class<?> entryClass = Class.forName("net.minecraft.entity.EntitySpawnPlacementRegistry$Entry");
			Constructor<?> constructor = entryClass.getDeclaredConstructor(Heightmap.Type.class, EntitySpawnPlacementRegistry.PlacementType.class, EntitySpawnPlacementRegistry.IPlacementPredicate.class);
			constructor.setAccessible(true);

			Field heightmapTypeField = findField(entryClass, "field_209339_a", "type");
			Field placementTypeField = findField(entryClass, "field_209340_b", "placementType");
			Field predicateField = findField(entryClass, "field_223513_c", "placementPredicate");

			// An exception on one type leaves the earlier types already rewrapped and the later
			// ones untouched.
			for (EntityType<?> entityType : LIGHT_BYPASS_TYPES) {
				wrapPlacementPredicate(registry, entityType, constructor, heightmapTypeField, placementTypeField, predicateField);
			}
		} catch (ReflectiveOperationException exception) {
			Asdf1234Mod.LOGGER.error("Failed to install vanilla spawner placement bypass", exception);
		}
	}

	/**
	 * Returns the first name that exists in owner, already made accessible; when none match, the
	 * exception lists every name tried.
	 */
	private static Field findField(Class<?> owner, String... names) throws NoSuchFieldException {
		for (String name : names) {
			try {
				Field field = owner.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException ignored) {
			}
		}

		throw new NoSuchFieldException(owner.getName() + " missing fields " + Arrays.toString(names));
	}

	@SuppressWarnings("unchecked")
	private static void wrapPlacementPredicate(Map<EntityType<?>, Object> registry, EntityType<?> entityType, Constructor<?> constructor, Field heightmapTypeField, Field placementTypeField, Field predicateField) throws ReflectiveOperationException {
		// Types with no registered entry are skipped, so no entry is added for them.
		Object existingEntry = registry.get(entityType);
		if (existingEntry == null) {
			return;
		}

		Heightmap.Type heightmapType = (Heightmap.Type) heightmapTypeField.get(existingEntry);
		EntitySpawnPlacementRegistry.PlacementType placementType = (EntitySpawnPlacementRegistry.PlacementType) placementTypeField.get(existingEntry);
		EntitySpawnPlacementRegistry.IPlacementPredicate originalPredicate = (EntitySpawnPlacementRegistry.IPlacementPredicate) predicateField.get(existingEntry);

		// Spawner spawns skip the original placement check; everything else still goes through it
		EntitySpawnPlacementRegistry.IPlacementPredicate wrappedPredicate = new EntitySpawnPlacementRegistry.IPlacementPredicate() {
			@Override
			public boolean test(EntityType spawnedType, IWorld world, SpawnReason spawnReason, BlockPos pos, Random random) {
				// A null original predicate lets every spawn reason pass.
				return spawnReason == SpawnReason.SPAWNER || originalPredicate == null || originalPredicate.test(spawnedType, world, spawnReason, pos, random);
			}
		};

		// put replaces the old entry in the map the registry field holds, so later lookups through
		// that map get the wrapped predicate.
		registry.put(entityType, constructor.newInstance(heightmapType, placementType, wrappedPredicate));
	}
}
