/*
 * Checks the level type a dedicated server picks by starting it in a separate JVM. Each case
 * writes a server.properties file into a new temporary game directory, runs the server, and reads
 * back both the printed output and the properties file. A file with no level-type must end up with
 * beta173 written in and its other keys kept. A file that already names flat must come out byte
 * for byte the same.
 */
package beta.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.Test;

public class BetaModBusEventsTest {
	/** Starts the mod as the README's server start does, in its own process with the given game directory; returns what it printed. */
	private static String startDedicatedServer(Path gameDir) throws IOException, InterruptedException {
		// Uses the same JDK and class path as the test JVM and merges stderr into stdout, so the
		// single stream read below holds everything the server printed.
		Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
				"net.minecraftforge.fml.loading.StandInHost", "server").directory(gameDir.toFile()).redirectErrorStream(true).start();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try (InputStream input = process.getInputStream()) {
			byte[] buffer = new byte[8192];
			// Reads the output to the end before waitFor, so the child cannot block on a full pipe
			// buffer.
			for (int read = input.read(buffer); read >= 0; read = input.read(buffer))
				output.write(buffer, 0, read);
		}
		// A non-zero exit code fails the test even when the expected line was printed.
		assertEquals(0, process.waitFor());
		return new String(output.toByteArray(), StandardCharsets.UTF_8);
	}

	private static Properties read(Path file) throws IOException {
		Properties properties = new Properties();
		try (InputStream input = Files.newInputStream(file)) {
			properties.load(input);
		}
		return properties;
	}

	@Test
	public void aDedicatedServerWithoutALevelTypeStartsABeta173World() throws Exception {
		Path unset = Files.createTempDirectory("beta-server");
		// Properties.load(InputStream) reads ISO-8859-1, so the file is written in that charset.
		Files.write(unset.resolve("server.properties"), "motd=A test server\n".getBytes(StandardCharsets.ISO_8859_1));
		assertTrue(startDedicatedServer(unset).contains("server started, level type beta173"));
		assertEquals("beta173", read(unset.resolve("server.properties")).getProperty("level-type"));
		assertEquals("A test server", read(unset.resolve("server.properties")).getProperty("motd"));

		Path flat = Files.createTempDirectory("flat-server");
		Files.write(flat.resolve("server.properties"), "level-type=flat\n".getBytes(StandardCharsets.ISO_8859_1));
		assertTrue(startDedicatedServer(flat).contains("server started, level type flat"));
		// Comparing the raw bytes shows that the server did not rewrite the file at all, not just
		// that the key kept its value.
		assertEquals("level-type=flat\n", new String(Files.readAllBytes(flat.resolve("server.properties")), StandardCharsets.ISO_8859_1));
	}
}
