// Stand-in for Bukkit's JavaPlugin: what the stand-in server gives a plug-in when it loads it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private File dataFolder;
	private Logger logger;
	private Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

	public void setup(Server server, final String name, File dataFolder, Map<String, PluginCommand> commands, final PrintStream out) {
		this.server = server;
		this.dataFolder = dataFolder;
		this.commands = commands;
		logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				out.println(record.getLevel() + " [" + name + "] " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return logger;
	}

	public InputStream getResource(String fileName) {
		return getClass().getClassLoader().getResourceAsStream(fileName);
	}

	/**
	 * An exact-name lookup in the map given to setup, whereas Bukkit lower-cases the name and also
	 * tries the plugin-prefixed form.
	 */
	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
