// Stand-in for a Bukkit server: loads the plug-in that plugin.yml names and turns console lines into joins, player commands and kills.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

import com.massivecraft.factions.P;
import com.tommytony.war.War;

public class Server {
	private final File root;
	private final PrintStream out;
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Economy economy = new Economy();
	private final Permission permission = new Permission();
	private JavaPlugin plugin;
	private String name;

	// root holds each plug-in's data folder; every message and log line goes to out.
	public Server(File root, PrintStream out) {
		this.root = root;
		this.out = out;
		Bukkit.server = this;
		servicesManager.register(Economy.class, economy);
		servicesManager.register(Permission.class, permission);
	}

	// Enables the stand-in War, Factions or SwornNations plug-in; the last two also serve P.
	public void enable(String name) {
		if (name.equals("War")) {
			pluginManager.enable(name, new War());
		} else {
			P factions = new P();
			pluginManager.enable(name, factions);
			servicesManager.register(P.class, factions);
		}
	}

	// Creates the class that plugin.yml names, gives it its data folder and commands, and enables it.
	public JavaPlugin load() throws Exception {
		YamlConfiguration description = YamlConfiguration.loadConfiguration(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		name = description.getString("name");
		Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
		for (String command : description.getConfigurationSection("commands").getKeys(false)) {
			commands.put(command, new PluginCommand(command, description.getString("commands." + command + ".usage")));
		}
		plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
		plugin.setup(this, name, new File(root, name), commands, out);
		pluginManager.enable(name, plugin);
		plugin.onEnable();
		return plugin;
	}

	public void stop() {
		pluginManager.disablePlugin(plugin);
	}

	// One console line: join NAME, NAME /COMMAND ARGS..., kill KILLER VICTIM, give NAME AMOUNT, balance NAME, perm NAME NODE or warzone NAME.
	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("join")) {
			players.put(words[1].toLowerCase(), new Player(words[1], out));
		} else if (words[0].equals("kill")) {
			Player victim = getPlayer(words[2]);
			victim.setKiller(getPlayer(words[1]));
			pluginManager.callEvent(new PlayerDeathEvent(victim));
		} else if (words[0].equals("give")) {
			economy.depositPlayer(words[1], Double.parseDouble(words[2]));
		} else if (words[0].equals("balance")) {
			out.println(words[1] + " has " + economy.getBalance(words[1]));
		} else if (words[0].equals("perm")) {
			permission.grant(words[1], words[2]);
		} else if (words[0].equals("warzone")) {
			((War) pluginManager.getPlugin("War")).addToWarzone(words[1]);
		} else {
			Player player = getPlayer(words[0]);
			PluginCommand command = words.length > 1 && words[1].startsWith("/") && pluginManager.isPluginEnabled(name) ? plugin.getCommand(words[1].substring(1)) : null;
			if (player == null || command == null) {
				out.println("Unknown player, command or console line: " + line);
			} else if (!command.getExecutor().onCommand(player, command, command.getName(), Arrays.copyOfRange(words, 2, words.length))) {
				player.sendMessage(command.getUsage());
			}
		}
	}

	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		return players.containsKey(name.toLowerCase()) ? getPlayer(name) : new OfflinePlayer(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	// Arguments name the stand-in plug-ins to enable first; console lines come from standard input until stop.
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), System.out);
		for (String name : args) {
			server.enable(name);
		}
		server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			if (!line.trim().isEmpty()) {
				server.run(line);
			}
		}
		server.stop();
	}
}
