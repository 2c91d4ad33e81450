// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world;

import java.util.Arrays;

import javax.annotation.Nullable;

import net.minecraft.world.dimension.DimensionType;
import net.minecraft.world.gen.ChunkGenerator;

public class WorldType {
	public static WorldType[] field_77139_a = new WorldType[16];
	public static final WorldType field_77137_b = new WorldType(0, "default");
	public static final WorldType FLAT = new WorldType(1, "flat");
	/**
	 * The game also registers types such as large biomes at ids left free here, so nextId can hand
	 * those ids to others.
	 */
	public static final WorldType field_180271_f = new WorldType(4, "customized");
	public static final WorldType field_180272_g = new WorldType(6, "debug_all_block_states");
	private final int id;
	private final String name;

	private WorldType(int id, String name) {
		this.id = id;
		this.name = name;
		field_77139_a[id] = this;
	}

	public WorldType(String name) {
		this(nextId(), name);
	}

	private static int nextId() {
		for (int id = 0; id < field_77139_a.length; id++) {
			if (field_77139_a[id] == null)
				return id;
		}
		int id = field_77139_a.length;
		field_77139_a = Arrays.copyOf(field_77139_a, id + 16);
		return id;
	}

	public int func_82747_f() {
		return id;
	}

	public String func_211888_a() {
		return name;
	}

	public boolean func_205393_e() {
		return this == FLAT;
	}

	/** Forge's hook: the generator of the given world's dimension; the stand-in has no vanilla overworld generator (chunks load empty). */
	@Nullable
	public ChunkGenerator<?> createChunkGenerator(World world) {
		return world.field_73011_w.func_186058_p() == DimensionType.field_223227_a_ ? null : world.field_73011_w.func_186060_c();
	}

	@Nullable
	public static WorldType byName(String name) {
		for (WorldType type : field_77139_a) {
			if (type != null && type.name.equalsIgnoreCase(name))
				return type;
		}
		return null;
	}
}
