package zalravan.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.bukkit.configuration.FileConfiguration;
import org.bukkit.configuration.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One YAML file in the plugin data folder. While the file is missing, the plugin jar's resource of
 * the same name stands in for it.
 */
public class ConfigAccessor {
	private final JavaPlugin plugin;
	private final String fileName;
	private FileConfiguration config;

	public ConfigAccessor(JavaPlugin plugin, String fileName) {
		this.plugin = plugin;
		this.fileName = fileName;
	}

	/**
	 * Loaded once, on first call. Empty when neither the file nor the resource exists.
	 */
	public FileConfiguration getConfig() {
		if (this.config == null) {
			File file = new File(plugin.getDataFolder(), fileName);
			try {
				this.config = YamlConfiguration.loadConfiguration(file.exists() ? new FileInputStream(file) : plugin.getResource(fileName));
			} catch (IOException e) {
				plugin.getLogger().severe("Could not load " + fileName + ": " + e);
			}
		}
		return this.config;
	}

	public void saveConfig() {
		plugin.getDataFolder().mkdirs();
		try {
			getConfig().save(new File(plugin.getDataFolder(), fileName));
		} catch (IOException e) {
			plugin.getLogger().severe("Could not save " + fileName + ": " + e);
		}
	}
}
