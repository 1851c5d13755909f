/*
 * Defines the tests that both storage backends must pass: assigning and adding to a bounty, list
 * and lookup, payout on a kill, and the accept rule. Subclasses call start from their own
 * @BeforeAll and supply saved, which reads an amount from their store, so the shared tests check
 * what was stored as well as what was printed.
 */
package zalravan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs that both storage backends serve. Each subclass starts one server in its own JVM, and
 * each test uses its own players.
 */
abstract class StorageTest {
	/**
	 * Static, so every test in the class shares one folder for the one server.
	 */
	@TempDir
	static File root;
	static Host host;
	static String emptyList;

	static void start(boolean sql, String... plugins) throws Exception {
		host = new Host(root, sql, plugins);
		// Captured straight after startup, before any test assigns a bounty, since test order is
		// not fixed and a later /bountylist could list others' bounties.
		emptyList = host.run("join nobody", "nobody /bountylist");
	}

	/**
	 * The stored bounty on target, 0 when there is none.
	 */
	abstract int saved(String target) throws Exception;

	@Test
	void assignCreatesThenAddsToTheBounty() throws Exception {
		String out = host.bounty("ann", "ben", 50);
		assertTrue(out.contains("[ann] [ZalraVan]ann has put a bounty of $50 on ben!"), out);
		assertTrue(out.contains("[ben] [ZalraVan]ann has put a bounty of $50 on ben!"), out);
		// A second assignment on the same target adds to it: 50 then 30 stores 80, and ann's 80 is
		// all spent.
		out = host.run("give ann 30", "ann /bountyassign ben 30");
		assertTrue(out.contains("[ben] [ZalraVan]The bounty for ben has been updated to"), out);
		assertEquals(80, saved("ben"));
		assertEquals(0, Host.balance("ann"));
	}

	@Test
	void listAndLookup() {
		assertEquals("[nobody] There are no bounties at this time.\n", emptyList);
		host.bounty("cal", "dan", 40);
		assertTrue(host.run("cal /bountylist").contains("[cal] dan: $40 (set by cal)\n"));
		// "Dan" finds the bounty stored for dan; a player with no bounty and a missing argument
		// each get their own line.
		assertEquals("[cal] dan: $40 (set by cal)\n[cal] cal has no bounty.\n"
				+ "[cal] ERROR: You either have too many or too few arguments in your command. Correct usage is /bounty [Player]\n",
				host.run("cal /bounty Dan", "cal /bounty cal", "cal /bounty"));
	}

	@Test
	void killPaysTheBountyOnTheVictimAndClearsIt() throws Exception {
		Host.config("bounty.acceptbounty", false);
		host.bounty("eve", "fay", 60);
		// gus carries a bounty too, which must survive gus collecting the one on fay.
		host.bounty("eve", "gus", 10);
		String out = host.run("kill gus fay");
		assertTrue(out.contains("[eve] [ZalraVan]gus has killed fay and collected the bounty of $60!"), out);
		assertEquals(60, Host.balance("gus"));
		assertEquals(0, saved("fay"));
		assertEquals(10, saved("gus"));
	}

	@Test
	void withAcceptOnOnlyAnAcceptedKillerIsPaid() throws Exception {
		Host.config("bounty.acceptbounty", true);
		host.bounty("max", "ned", 30);
		// quin kills ned without having accepted, so nothing is paid and the 30 stays until pat,
		// who accepted, makes the kill.
		host.run("join pat", "join quin", "perm pat zalravan.bountyaccept", "pat /acceptbounty ned", "kill quin ned");
		assertEquals(0, Host.balance("quin"));
		assertEquals(30, saved("ned"));
		host.run("kill pat ned");
		assertEquals(30, Host.balance("pat"));
		assertEquals(0, saved("ned"));
	}
}
