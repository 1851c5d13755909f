// Stand-in for Bukkit's ConfigurationSection: dotted paths over nested maps.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ConfigurationSection {
	protected final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	// The map holding the last key of path, with missing maps created on the way when create is true; else null when one is missing.
	private Map<String, Object> parent(String path, boolean create) {
		Map<String, Object> current = map;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1 && current != null; i++) {
			if (create && !(current.get(keys[i]) instanceof Map)) {
				current.put(keys[i], new LinkedHashMap<String, Object>());
			}
			Object next = current.get(keys[i]);
			current = next instanceof Map ? (Map<String, Object>) next : null;
		}
		return current;
	}

	private static String lastKey(String path) {
		return path.substring(path.lastIndexOf('.') + 1);
	}

	public Object get(String path) {
		Map<String, Object> parent = parent(path, false);
		return parent == null ? null : parent.get(lastKey(path));
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public void set(String path, Object value) {
		if (value == null) {
			Map<String, Object> parent = parent(path, false);
			if (parent != null) {
				parent.remove(lastKey(path));
			}
		} else {
			parent(path, true).put(lastKey(path), value);
		}
	}

	public ConfigurationSection createSection(String path) {
		Map<String, Object> section = new LinkedHashMap<String, Object>();
		set(path, section);
		return new ConfigurationSection(section);
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	/**
	 * The deep flag is ignored here and only top-level keys are returned, unlike Bukkit, where
	 * true also lists nested paths.
	 */
	public Set<String> getKeys(boolean deep) {
		return map.keySet();
	}

	public List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	public List<String> getStringList(String path) {
		List<String> strings = new ArrayList<String>();
		List<?> values = getList(path);
		if (values != null) {
			for (Object value : values) {
				strings.add(String.valueOf(value));
			}
		}
		return strings;
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}
}
