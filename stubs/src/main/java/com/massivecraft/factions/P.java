// Stand-in for the Factions (and SwornNations) plug-in class.
package com.massivecraft.factions;

import org.bukkit.plugin.java.JavaPlugin;

public class P extends JavaPlugin {
}
