/*
 * Answers /bounty <player> with one line: the stored bounty on that player, taken from the SQL
 * bounties table when sql.enabled is set and from bounties.yml otherwise, or a "has no bounty"
 * line when neither holds one. Both stores hand back a Bounty, so the printed format is the same
 * either way.
 */
package zalravan.listeners;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import zalravan.ZalraVan;
import zalravan.datatypes.Bounty;
import zalravan.util.BountyData;
import zalravan.util.ConfigData;

/**
 * Handles /bounty <player>: tells the sender the bounty on that player.
 */
public class PBbountyexecutor implements CommandExecutor {
	ZalraVan plugin;

	public PBbountyexecutor(ZalraVan plugin) {
		this.plugin  = plugin;
	} 

	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		try {
			if (args.length == 1) {
				// The SQL table holds the target's name as the server spells it.
				String target = Bukkit.getOfflinePlayer(args[0]).getName();
				Bounty bounty = null;
				if (ConfigData.getInstance().getSqlEnabled()) {
					HashMap<Integer, ArrayList<String>> rows = ZalraVan.database.read("SELECT * FROM `" + ConfigData.getInstance().getSqlTablePrefix() + "bounties` WHERE bountytarget=?", target);
					if (rows.size() > 0) {
						// read keys its rows from 1, so get(1) is the first matching row; any
						// further rows for the same target are not shown.
						bounty = new Bounty(rows.get(1));
					}
				} else {
					// BountyData lowercases the name itself, so the file lookup matches any
					// spelling.
					bounty = BountyData.getInstance().getBounty(target);
				}
				if (bounty != null) {
					sender.sendMessage(ChatColor.DARK_GREEN + bounty.toString());
				} else {
					sender.sendMessage(ChatColor.DARK_GREEN + target + " has no bounty.");
				}
			} else {
				sender.sendMessage(ChatColor.RED + "ERROR: You either have too many or too few arguments in your command. Correct usage is /bounty [Player]");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns true even after an exception, which is only printed, so the usage line is never
		// sent.
		return true;
	}
}
