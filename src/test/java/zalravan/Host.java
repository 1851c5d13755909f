package zalravan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.bukkit.configuration.YamlConfiguration;

/**
 * The stand-in server of the README's start command, in a test's folder, with what it prints kept.
 */
class Host {
	final ByteArrayOutputStream output = new ByteArrayOutputStream();
	final File folder;
	final Server server;
	final String startup;

	/**
	 * With sql, config.yml is written first with SQL storage in a SQLite file of the folder.
	 */
	Host(File root, boolean sql, String... plugins) throws Exception {
		folder = new File(root, "ZalraVan");
		if (sql) {
			folder.mkdirs();
			YamlConfiguration config = YamlConfiguration.loadConfiguration(getClass().getClassLoader().getResourceAsStream("config.yml"));
			config.set("sql.enabled", true);
			config.set("sql.url", "jdbc:sqlite:" + new File(folder, "bounties.db"));
			config.save(new File(folder, "config.yml"));
		}
		server = new Server(root, new PrintStream(output, true));
		for (String plugin : plugins) {
			server.enable(plugin);
		}
		server.load();
		startup = output.toString();
	}

	/**
	 * Runs console lines and returns what they printed.
	 */
	String run(String... lines) {
		output.reset();
		for (String line : lines) {
			server.run(line);
		}
		return output.toString();
	}

	/**
	 * Players join, the assigner gets the money and the permission, and puts amount on the target.
	 */
	String bounty(String assigner, String target, int amount) {
		return run("join " + assigner, "join " + target, "give " + assigner + " " + amount, "perm " + assigner + " zalravan.bountyassign",
				assigner + " /bountyassign " + target + " " + amount);
	}

	static void config(String key, Object value) {
		ZalraVan.p.getConfigConfigAccessor().getConfig().set(key, value);
	}

	static double balance(String name) {
		return ZalraVan.eco.getBalance(name);
	}
}
