// Stand-in for Vault's Permission: answers from the nodes granted to each player.
package net.milkbowl.vault.permission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;

public class Permission {
	private final Map<String, Set<String>> nodes = new HashMap<String, Set<String>>();

	public boolean has(Player player, String node) {
		Set<String> granted = nodes.get(player.getName());
		return granted != null && granted.contains(node);
	}

	public void grant(String name, String node) {
		nodes.computeIfAbsent(name, k -> new HashSet<String>()).add(node);
	}
}
