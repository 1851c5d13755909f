// Stand-in for the War plug-in: records which players are inside a war zone.
package com.tommytony.war;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.plugin.java.JavaPlugin;

public class War extends JavaPlugin {
	private final Set<String> warzonePlayers = new HashSet<String>();

	public void addToWarzone(String name) {
		warzonePlayers.add(name);
	}

	public boolean inWarzone(String name) {
		return warzonePlayers.contains(name);
	}
}
