/*
 * Runs the shared storage tests with SQL storage in a SQLite file in the test's folder, and checks
 * that accepting the same bounty twice leaves one row in the accepted table.
 */
package zalravan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SQL storage, in a SQLite file of the test's folder.
 */
class SqlStorageTest extends StorageTest {
	@BeforeAll
	static void startWithSql() throws Exception {
		start(true);
	}

	static HashMap<Integer, ArrayList<String>> rows(String table, String column, String name) {
		// The zalravan_ prefix comes from the bundled config.yml, whose other settings Host keeps
		// when it turns SQL on.
		return ZalraVan.database.read("SELECT * FROM `zalravan_" + table + "` WHERE " + column + "=?", name);
	}

	int saved(String target) {
		HashMap<Integer, ArrayList<String>> bounty = rows("bounties", "bountytarget", target);
		// The amount is the third column, bounty, of the first matching row; no row reads as 0.
		return bounty.isEmpty() ? 0 : Integer.parseInt(bounty.get(1).get(2));
	}

	@Test
	void acceptIsRecordedOnce() {
		Host.config("bounty.acceptbounty", true);
		host.bounty("ivy", "jon", 20);
		assertEquals("[kim] You have taken on the bounty for jon\n[kim] You've already accepted this bounty!\n",
				host.run("join kim", "perm kim zalravan.bountyaccept", "kim /acceptbounty jon", "kim /acceptbounty jon"));
		assertEquals(1, rows("accepted", "usernameaccepted", "jon").size());
	}
}
