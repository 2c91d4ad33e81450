// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.world.storage.loot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

import net.minecraft.util.ResourceLocation;

/** Loads each loot table from the data packs on the classpath (data/<namespace>/loot_tables/<path>.json); a missing one is empty. */
public class LootTableManager {
	private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

	public LootTable getLootTable(ResourceLocation id) {
		return tables.computeIfAbsent(id, LootTableManager::load);
	}

	private static LootTable load(ResourceLocation id) {
		String path = "data/" + id.toString().replace(':', '/').replaceFirst("/", "/loot_tables/") + ".json";
		try (InputStream in = LootTableManager.class.getClassLoader().getResourceAsStream(path)) {
			return in == null ? LootTable.EMPTY : new LootTable(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
