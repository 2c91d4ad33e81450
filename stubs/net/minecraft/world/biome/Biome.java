// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.world.gen.GenerationStage;
import net.minecraft.world.gen.feature.ConfiguredFeature;
import net.minecraft.world.gen.feature.structure.Structure;
import net.minecraft.world.gen.surfacebuilders.ISurfaceBuilderConfig;
import net.minecraft.world.gen.surfacebuilders.SurfaceBuilder;
import net.minecraftforge.registries.ForgeRegistryEntry;

/** A biome: its category as the builder gave it, the mobs that spawn in it, the structures and features added to it. */
public class Biome extends ForgeRegistryEntry<Biome> {
	private final Biome.Builder settings;
	private final Map<EntityClassification, List<Biome.SpawnListEntry>> spawns = new EnumMap<>(EntityClassification.class);
	private final List<Structure<?>> structures = new ArrayList<>();
	private final Map<GenerationStage.Decoration, List<ConfiguredFeature<?, ?>>> features = new EnumMap<>(GenerationStage.Decoration.class);

	protected Biome(Biome.Builder builder) {
		this.settings = builder;
	}

	public void func_201866_a(EntityClassification classification, Biome.SpawnListEntry entry) {
		spawns.computeIfAbsent(classification, key -> new ArrayList<>()).add(entry);
	}

	public List<Biome.SpawnListEntry> getSpawnList(EntityClassification classification) {
		return spawns.getOrDefault(classification, new ArrayList<>());
	}

	public void func_226711_a_(ConfiguredFeature<?, ?> structure) {
		structures.add((Structure<?>) structure.field_222737_a);
	}

	public boolean hasStructure(Structure<?> structure) {
		return structures.contains(structure);
	}

	public void func_203611_a(GenerationStage.Decoration stage, ConfiguredFeature<?, ?> feature) {
		features.computeIfAbsent(stage, key -> new ArrayList<>()).add(feature);
	}

	public Biome.Category func_201856_r() {
		return settings.category;
	}

	public int func_225528_a_(double x, double z) {
		// Fixed colour in this stub, whatever the position; in Minecraft the grass colour comes
		// from the biome's temperature and downfall.
		return 0x79C05A;
	}

	public int func_225527_a_() {
		// Also fixed here; Minecraft derives foliage colour from temperature and downfall.
		return 0x59AE30;
	}

	/**
	 * This stub's builder keeps only the category and drops every other setting; Minecraft's
	 * builder stores each one.
	 */
	public static class Builder {
		@Nullable
		private Biome.Category category;

		public Biome.Builder func_222351_a(SurfaceBuilder<?> surfaceBuilder, ISurfaceBuilderConfig config) {
			return this;
		}

		public Biome.Builder func_205415_a(Biome.RainType precipitation) {
			return this;
		}

		public Biome.Builder func_205419_a(Biome.Category category) {
			this.category = category;
			return this;
		}

		public Biome.Builder func_205421_a(float depth) {
			return this;
		}

		public Biome.Builder func_205420_b(float scale) {
			return this;
		}

		public Biome.Builder func_205414_c(float temperature) {
			return this;
		}

		public Biome.Builder func_205417_d(float downfall) {
			return this;
		}

		public Biome.Builder func_205412_a(int waterColor) {
			return this;
		}

		public Biome.Builder func_205413_b(int waterFogColor) {
			return this;
		}

		public Biome.Builder func_205418_a(@Nullable String parent) {
			return this;
		}
	}

	public static class SpawnListEntry {
		public final EntityType<?> field_200702_b;
		public final int field_76292_a;
		public final int field_76299_d;

		/**
		 * minGroupCount is dropped in this stub; Minecraft keeps it.
		 */
		public SpawnListEntry(EntityType<?> type, int weight, int minGroupCount, int maxGroupCount) {
			this.field_200702_b = type;
			this.field_76292_a = weight;
			this.field_76299_d = maxGroupCount;
		}
	}

	public enum RainType {
		NONE, RAIN, SNOW
	}

	public enum Category {
		TAIGA, JUNGLE, PLAINS, SAVANNA, ICY, BEACH, FOREST, DESERT, SWAMP
	}
}
