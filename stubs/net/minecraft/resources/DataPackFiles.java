// Stand-in for Minecraft 1.15.2 / Forge (not the real code): only what the mod calls, holding plain state.
package net.minecraft.resources;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.util.ResourceLocation;

/** The JSON files of the data packs on the classpath, data/<namespace>/<folder>/<path>.json, by their id <namespace>:<path>. */
public final class DataPackFiles {
	private DataPackFiles() {
	}

	public static Map<ResourceLocation, JsonObject> list(String folder) {
		Map<ResourceLocation, JsonObject> found = new TreeMap<>();
		try {
			Enumeration<URL> roots = DataPackFiles.class.getClassLoader().getResources("data");
			while (roots.hasMoreElements()) {
				Path root = toPath(roots.nextElement());
				try (Stream<Path> namespaces = Files.list(root)) {
					for (Path namespace : namespaces.collect(Collectors.toList())) {
						Path dir = namespace.resolve(folder);
						if (!Files.isDirectory(dir))
							continue;
						List<Path> files;
						try (Stream<Path> walk = Files.walk(dir)) {
							files = walk.filter(path -> path.toString().endsWith(".json")).collect(Collectors.toList());
						}
						for (Path file : files) {
							String path = dir.relativize(file).toString().replace('\\', '/');
							ResourceLocation id = new ResourceLocation(namespace.getFileName().toString().replace("/", ""), path.substring(0, path.length() - 5));
							try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
								found.put(id, new JsonParser().parse(reader).getAsJsonObject());
							}
						}
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return found;
	}

	private static Path toPath(URL url) throws IOException {
		try {
			if (!url.getProtocol().equals("jar"))
				return Paths.get(url.toURI());
			String text = url.toString();
			URI jar = URI.create(text.substring(0, text.indexOf("!/")));
			FileSystem fileSystem;
			try {
				fileSystem = FileSystems.newFileSystem(jar, Collections.emptyMap());
			} catch (FileSystemAlreadyExistsException e) {
				fileSystem = FileSystems.getFileSystem(jar);
			}
			return fileSystem.getPath(text.substring(text.indexOf("!/") + 1));
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
	}
}
