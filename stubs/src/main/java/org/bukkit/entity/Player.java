// Stand-in for Bukkit's Player: an online player whose messages are printed as [NAME] text.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {
	private final PrintStream out;
	private Player killer;

	public Player(String name, PrintStream out) {
		super(name);
		this.out = out;
	}

	public String getDisplayName() {
		return getName();
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}

	public void sendMessage(String message) {
		out.println("[" + getName() + "] " + message.replaceAll("\u00a7.", ""));
	}
}
