// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.advancements;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import javax.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;

/** Loads each advancement from the data packs on the classpath (data/<namespace>/advancements/<path>.json) the first time it is asked for. */
public class AdvancementManager {
	private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

	@Nullable
	public Advancement func_192778_a(ResourceLocation id) {
		return advancements.computeIfAbsent(id, AdvancementManager::load);
	}

	@Nullable
	private static Advancement load(ResourceLocation id) {
		String path = "data/" + id.toString().replace(':', '/').replaceFirst("/", "/advancements/") + ".json";
		try (InputStream in = AdvancementManager.class.getClassLoader().getResourceAsStream(path)) {
			if (in == null)
				return null;
			JsonObject json = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			JsonObject display = json.getAsJsonObject("display");
			// The title string becomes literal text here, whereas Minecraft parses it as a JSON
			// text component, so a translated or styled title does not carry over.
			return new Advancement(new LinkedHashSet<>(json.getAsJsonObject("criteria").keySet()),
					display == null ? null : display.has("frame") ? display.get("frame").getAsString() : "task",
					display != null && (!display.has("announce_to_chat") || display.get("announce_to_chat").getAsBoolean()),
					display == null ? null : new StringTextComponent(display.get("title").getAsString()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
