// Stand-in for Vault's Economy: balances kept in memory by player name.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {
	private final Map<String, Double> balances = new HashMap<String, Double>();

	public double getBalance(String name) {
		Double balance = balances.get(name);
		return balance == null ? 0 : balance;
	}

	public void depositPlayer(String name, double amount) {
		balances.put(name, getBalance(name) + amount);
	}

	public void withdrawPlayer(String name, double amount) {
		depositPlayer(name, -amount);
	}
}
