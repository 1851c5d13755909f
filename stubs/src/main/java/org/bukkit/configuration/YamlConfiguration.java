// Stand-in for Bukkit's YamlConfiguration: loads YAML into nested maps.
package org.bukkit.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public YamlConfiguration(Map<String, Object> map) {
		super(map);
	}

	// An absent stream or an empty document gives an empty configuration.
	public static YamlConfiguration loadConfiguration(InputStream in) throws IOException {
		Map<String, Object> map = null;
		if (in != null) {
			try (InputStream stream = in) {
				map = new Yaml().load(stream);
			}
		}
		return new YamlConfiguration(map == null ? new LinkedHashMap<String, Object>() : map);
	}
}
