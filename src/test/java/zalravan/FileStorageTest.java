package zalravan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import org.bukkit.configuration.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import zalravan.util.AcceptedData;

/**
 * YAML file storage, with War and SwornNations enabled; also the rules that do not depend on the
 * storage.
 */
class FileStorageTest extends StorageTest {
	@BeforeAll
	static void startWithFiles() throws Exception {
		start(false, "War", "SwornNations");
	}

	int saved(String target) throws Exception {
		// Loads bounties.yml afresh from disk, so only saved amounts count; a missing key reads as
		// 0.
		return YamlConfiguration.loadConfiguration(new FileInputStream(new File(host.folder, "bounties.yml"))).getInt("bounties." + target + ".amount");
	}

	@Test
	void startWritesTheFilesSetsTheExecutorsAndHooks() {
		// Startup must leave all four files in the data folder.
		for (String file : new String[] {"bounties.yml", "exempt.yml", "accepted.yml", "config.yml"}) {
			assertTrue(new File(host.folder, file).exists(), file);
		}
		for (String command : new String[] {"bountyassign", "acceptbounty", "bountylist", "bounty"}) {
			assertNotNull(ZalraVan.p.getCommand(command).getExecutor(), command);
		}
		assertTrue(host.startup.contains("Hooked into War\n"), host.startup);
		assertTrue(host.startup.contains("Hooked into SwornNations.\n"), host.startup);
	}

	@Test
	void acceptIsFreeThenChargesARateThatStepsAtEachIncrement() {
		Host.config("bounty.acceptbounty", true);
		Host.config("bounty.acceptfeeincrement", 2);
		// As in an accepted.yml without its accepted section.
		ZalraVan.p.getAcceptedConfigAccessor().getConfig().set("accepted", null);
		// Six bounties of 100 each, while lea holds only 4, which is enough for the first three
		// charged acceptances but not for a fourth.
		for (String target : new String[] {"ta", "tb", "tc", "td", "te", "tf"}) {
			host.bounty("ken", target, 100);
		}
		String out = host.run("join lea", "perm lea zalravan.bountyaccept", "give lea 4", "lea /acceptbounty ta", "lea /acceptbounty tb",
				"lea /acceptbounty tc", "lea /acceptbounty td", "lea /acceptbounty te", "lea /acceptbounty ta", "lea /acceptbounty tf");
		// The tail of each free acceptance's message, which names the increment and the 1% that
		// follows it.
		String free = ". After you take 2 bounties at once, you need to start paying for them, which would be 1% of the bounty.\n";
		// The rate is accepted count / 2: ta and tb are free at counts 0 and 1, tc costs 1% of 100
		// = 1.0 at count 2, td costs 1.0 at count 3, te costs 2.0 at count 4, ta again is refused
		// as a repeat, and tf would cost 2.0 against a balance of 0.
		assertEquals("[lea] You have taken on the bounty for ta" + free + "[lea] You have taken on the bounty for tb" + free
				+ "[lea] You have taken on the bounty for tc paying $1.0. Your next bounty you will have to pay 1% of the bounty\n"
				+ "[lea] You have taken on the bounty for td paying $1.0. Your next bounty you will have to pay 2% of the bounty\n"
				+ "[lea] You have taken on the bounty for te paying $2.0. Your next bounty you will have to pay 2% of the bounty\n"
				+ "[lea] You've already accepted this bounty!\n[lea] ERROR: You cannot afford to take on that bounty.\n", out);
		// 4 given, minus fees of 1 + 1 + 2.
		assertEquals(0, Host.balance("lea"));
		// The refused acceptance leaves no record for tf.
		assertTrue(AcceptedData.getInstance().getAccepted("tf").isEmpty());
	}

	@Test
	void acceptRefusesWithoutPermissionAndWithTwoNames() {
		// A bounty on amy exists, so the refusals come from permission and arguments alone.
		host.bounty("zed", "amy", 10);
		assertEquals("[bea] ERROR: You do not have permission to use that command\n"
				+ "[bea] ERROR: You either have too many or too few arguments in your command. Correct usage is /acceptbounty [Player]\n",
				host.run("join bea", "bea /acceptbounty amy", "perm bea zalravan.bountyaccept", "bea /acceptbounty amy zed"));
	}

	@Test
	void assignRefusals() throws Exception {
		Host.config("bounty.minimum", 10);
		Host.config("bounty.maximum", 100);
		// 10 and 100 are both refused, so an amount equal to either limit fails; then come a
		// decimal, an offline target, a missing amount and a sender without permission.
		String out = host.run("join wes", "join xia", "give wes 1000", "perm wes zalravan.bountyassign", "wes /bountyassign xia 10",
				"wes /bountyassign xia 100", "wes /bountyassign xia 12.5", "wes /bountyassign yan 20", "wes /bountyassign xia", "xia /bountyassign wes 20");
		// -1 lifts the maximum, so 5000 passes the limit checks and fails only on wes's balance of
		// 1000.
		Host.config("bounty.maximum", -1);
		out += host.run("wes /bountyassign xia 5000");
		// Put back so that later tests' small bounties are not refused.
		Host.config("bounty.minimum", 0);
		assertEquals("[wes] ERROR: The amount you want to put up as a bounty is below the minimum.\n"
				+ "[wes] ERROR: The amount you want to put up as a bounty is above the maximum.\n"
				+ "[wes] There was an error with your input, please try again. (Note: At the moment Bounty can only take whole numbers, decimals will result in this.\n"
				+ "[wes] ERROR: AT this point in time you cannot set bounties on offline players.\n"
				+ "[wes] ERROR: You either have too many or too few arguments in your command. Correct usage is /bountyassign [Bounty Target] [Payment of the bounty]\n"
				+ "[xia] ERROR: You do not have permission to use that command\n"
				+ "[wes] ERROR: You cannot afford to set that bounty.\n", out);
		// No refusal moved money or saved an amount for xia.
		assertEquals(1000, Host.balance("wes"));
		assertEquals(0, saved("xia"));
	}

	@Test
	void exemptKillerIsNotPaid() throws Exception {
		// With acceptance off, any killer would be paid unless exempt.
		Host.config("bounty.acceptbounty", false);
		host.bounty("hal", "ivy", 20);
		// ExemptData reads the loaded configuration, so the entry counts without a save.
		ZalraVan.p.getExemptConfigAccessor().getConfig().set("exempt.ivy", Arrays.asList("jon"));
		host.run("join jon", "kill jon ivy");
		assertEquals(0, Host.balance("jon"));
		assertEquals(20, saved("ivy"));
	}

	@Test
	void deathPayoutMovesThePercentWithBothMessages() {
		Host.config("deathpayout.enabled", true);
		String out = host.run("join rex", "join sal", "give sal 250", "kill rex sal");
		Host.config("deathpayout.enabled", false);
		// The messages show a 10% rate: 25 of sal's 250 moves to rex.
		assertEquals(225, Host.balance("sal"));
		assertEquals(25, Host.balance("rex"));
		assertTrue(out.contains("[rex] You have killed sal and been payed 10% of their money, which comes out to 25.00\n"), out);
		assertTrue(out.contains("[sal] You have been killed by rex and lost 10% of your money, which comes out to 25.00\n"), out);
	}

	@Test
	void killInAWarZonePaysNothing() throws Exception {
		Host.config("bounty.acceptbounty", false);
		Host.config("deathpayout.enabled", true);
		host.bounty("tom", "uma", 40);
		host.run("join vic", "give uma 100", "warzone uma", "kill vic uma");
		Host.config("deathpayout.enabled", false);
		assertEquals(0, Host.balance("vic"));
		assertEquals(40, saved("uma"));
	}
}
