// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.gen.feature.structure;

import net.minecraft.util.math.MutableBoundingBox;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.feature.template.TemplateManager;

/** A structure start that lays out no pieces: it stays invalid, with an empty box. */
public class StructureStart {
	protected MutableBoundingBox field_75074_b;

	public StructureStart(Structure<?> structure, int chunkX, int chunkZ, MutableBoundingBox bounds, int references, long seed) {
		this.field_75074_b = bounds;
	}

	public void func_214625_a(ChunkGenerator<?> generator, TemplateManager templateManager, int chunkX, int chunkZ, Biome biome) {
	}

	public MutableBoundingBox func_75071_a() {
		return field_75074_b;
	}

	public boolean func_75069_d() {
		return false;
	}
}
