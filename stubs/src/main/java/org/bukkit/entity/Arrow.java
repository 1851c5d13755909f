// Stand-in for Bukkit's Arrow.
package org.bukkit.entity;

public interface Arrow {
	Object getShooter();
}
