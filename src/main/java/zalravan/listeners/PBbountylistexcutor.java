/*
 * Answers /bountylist with one line per stored bounty. The bounties come from every row of the SQL
 * bounties table when sql.enabled is set and from bounties.yml otherwise, and a single notice is
 * sent when there are none.
 */
package zalravan.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import zalravan.ZalraVan;
import zalravan.datatypes.Bounty;
import zalravan.util.BountyData;
import zalravan.util.ConfigData;

/**
 * Handles /bountylist: sends the sender every bounty.
 */
public class PBbountylistexcutor implements CommandExecutor {
	ZalraVan plugin;

	public PBbountylistexcutor(ZalraVan plugin) {
		this.plugin  = plugin;
	} 

	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		try {
			List<Bounty> bounties = new ArrayList<Bounty>();
			if (ConfigData.getInstance().getSqlEnabled()) {
				for (ArrayList<String> row : ZalraVan.database.read("SELECT * FROM `" + ConfigData.getInstance().getSqlTablePrefix() + "bounties`").values()) {
					bounties.add(new Bounty(row));
				}
			} else {
				// Replaces the empty list with the list BountyData builds.
				bounties = BountyData.getInstance().getBounties();
			}
			// The notice and the loop are not exclusive, but an empty list makes the loop send
			// nothing.
			if (bounties.isEmpty()) {
				sender.sendMessage(ChatColor.DARK_GREEN + "There are no bounties at this time.");
			}
			for (Bounty bounty : bounties) {
				sender.sendMessage(ChatColor.DARK_GREEN + bounty.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
