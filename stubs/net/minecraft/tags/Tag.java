// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.tags;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.resources.DataPackFiles;
import net.minecraft.util.ResourceLocation;

/** A named set of things; a tag made by name (a wrapper) reads its contents from the collection its class loaded last. */
public class Tag<T> {
	private final ResourceLocation id;
	private final Function<ResourceLocation, Collection<T>> contents;

	public Tag(ResourceLocation id, Function<ResourceLocation, Collection<T>> contents) {
		this.id = id;
		this.contents = contents;
	}

	public boolean func_199685_a_(T element) {
		return contents.apply(id).contains(element);
	}

	public Collection<T> func_199885_a() {
		return contents.apply(id);
	}

	/** Reads every data/<ns>/tags/<folder>/*.json on the classpath: its "values" are ids or "#" tag references. */
	static <T> Map<ResourceLocation, Collection<T>> load(String folder, Function<ResourceLocation, T> lookup) {
		Map<ResourceLocation, JsonObject> files = DataPackFiles.list("tags/" + folder);
		Map<ResourceLocation, Collection<T>> loaded = new LinkedHashMap<>();
		for (ResourceLocation id : files.keySet())
			resolve(id, files, lookup, loaded);
		return loaded;
	}

	private static <T> Collection<T> resolve(ResourceLocation id, Map<ResourceLocation, JsonObject> files, Function<ResourceLocation, T> lookup,
			Map<ResourceLocation, Collection<T>> loaded) {
		Collection<T> done = loaded.get(id);
		if (done != null)
			return done;
		Set<T> values = new LinkedHashSet<>();
		loaded.put(id, values);
		JsonObject file = files.get(id);
		// Only one file per id is read and "replace" is ignored, unlike the game, which merges
		// data packs.
		if (file != null && file.has("values")) {
			for (JsonElement value : file.getAsJsonArray("values")) {
				String name = value.getAsString();
				if (name.startsWith("#")) {
					values.addAll(resolve(new ResourceLocation(name.substring(1)), files, lookup, loaded));
				} else {
					// Unknown ids and tag references are skipped here; the game fails to load such
					// a tag.
					T element = lookup.apply(new ResourceLocation(name));
					if (element != null)
						values.add(element);
				}
			}
		}
		loaded.put(id, Collections.unmodifiableSet(values));
		return loaded.get(id);
	}
}
