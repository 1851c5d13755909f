package zalravan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A start that fails part way, here on a database URL that no driver serves.
 */
class FailedStartTest {
	@TempDir
	File root;

	@Test
	void aFailedStartDisablesThePlugin() throws Exception {
		File folder = new File(root, "ZalraVan");
		folder.mkdirs();
		// Written before the host starts, so the plugin loads this file instead of its bundled
		// default.
		Files.writeString(new File(folder, "config.yml").toPath(), "sql:\n  enabled: true\n  url: jdbc:nosuch:x\n");
		Host host = new Host(root, false);
		assertTrue(host.startup.endsWith("INFO [ZalraVan] ZalraVan has been disabled\n"), host.startup);
		// The plugin is no longer enabled, so the server prints its unknown-line reply and no
		// executor runs.
		assertEquals("Unknown player, command or console line: amy /bountylist\n", host.run("join amy", "amy /bountylist"));
		host.server.stop();
	}
}
