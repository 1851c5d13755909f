// Stand-in for Bukkit's PluginManager: the enabled plug-ins by name, and event delivery to @EventHandler methods.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<Listener, Plugin>();

	public void enable(String name, Plugin plugin) {
		plugins.put(name, plugin);
	}

	public boolean isPluginEnabled(String name) {
		return plugins.containsKey(name);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.put(listener, plugin);
	}

	// An enabled plug-in loses its name and listeners, then runs onDisable; a disabled one is left as it is.
	public void disablePlugin(Plugin plugin) {
		if (plugins.values().remove(plugin)) {
			listeners.values().removeAll(Collections.singleton(plugin));
			plugin.onDisable();
		}
	}

	public void callEvent(Object event) {
		for (Listener listener : listeners.keySet()) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
