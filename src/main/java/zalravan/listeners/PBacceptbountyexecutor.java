/*
 * Handles /acceptbounty with one target name. After a permission check, the logic branches on
 * whether SQL storage is enabled. Both branches refuse when accepting is switched off in config,
 * when the sender is exempt from the target, or when the sender has already accepted. In the YAML
 * branch the code also needs an existing bounty on the target, and it may charge a fee from
 * BountyUtils before it adds the sender to the target's accepted list. Non-player senders get no
 * reply, and the method always returns true, so Bukkit never prints usage text.
 */
package zalravan.listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import zalravan.ZalraVan;
import zalravan.datatypes.Bounty;
import zalravan.util.AcceptedData;
import zalravan.util.BountyData;
import zalravan.util.BountyUtils;
import zalravan.util.ConfigData;
import zalravan.util.ExemptData;

public class PBacceptbountyexecutor implements CommandExecutor {
	ZalraVan plugin;

	public PBacceptbountyexecutor(ZalraVan plugin) {
		this.plugin  = plugin;
	} 

	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		try {
			// Console or command-block senders skip everything and still get true back.
			if (sender instanceof Player){



				Player p = (Player)sender;


				if (args.length == 1) { 
					OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
					if (ZalraVan.perm.has(p, "zalravan.bountyaccept")) {
						if (target != null) {
							if (ConfigData.getInstance().getSqlEnabled()) {
								if (ConfigData.getInstance().getAcceptBounty()) {
									//Sqlite/Mysql stuff
									String exemptTable = ConfigData.getInstance().getSqlTablePrefix() + "exempt";
									String acceptedTable = ConfigData.getInstance().getSqlTablePrefix() + "accepted";
									// Any row pairing the sender with the target as
									// exemptfromusername blocks acceptance; only the row count is
									// used.
									HashMap<Integer, ArrayList<String>> exempt = ZalraVan.database.read("SELECT * FROM `" + exemptTable + "` WHERE username='" + escapeSql(p.getName()) + "' AND exemptfromusername='" + escapeSql(args[0]) + "'");
									if (exempt.size() < 1) {
										HashMap<Integer, ArrayList<String>> accepted = ZalraVan.database.read("SELECT * FROM `" + acceptedTable + "` WHERE username='" + escapeSql(p.getName()) + "' AND usernameaccepted='" + escapeSql(args[0]) + "'");
										if (accepted.size() < 1) {
											// In SQL mode acceptance is free: only the pair is
											// recorded, and no bounty lookup or fee applies.
											ZalraVan.database.write("INSERT INTO `" + acceptedTable + "` (`username`,`usernameaccepted`) VALUES ('" + escapeSql(p.getName()) + "','" + escapeSql(args[0]) + "')");
											p.sendMessage(ChatColor.DARK_GREEN + "You have taken on the bounty for " + args[0]);
										} else {
											p.sendMessage(ChatColor.DARK_RED + "You've already accepted this bounty!");
										}
									} else {
										p.sendMessage(ChatColor.DARK_RED + "You cannot take on that bounty at this time.");
									}
								} else {
									p.sendMessage(ChatColor.DARK_RED + "You don't need to accept bounties in order to take them on!");
								}
							} else {

								//Config stuff
								if (ConfigData.getInstance().getAcceptBounty()) {
									// The exempt list is keyed by the target name as typed, and
									// the sender's name is matched case-sensitively.
									List<String> exempt = ExemptData.getInstance().getExemptFrom(args[0]);
									boolean found = false;
									for (String p2 : exempt) {
										if (p2.equals(p.getName())) {
											found = true;
										}
									}
									if (!found) {
										//Find out if they already accepted this bounty
										List<String> accepted = AcceptedData.getInstance().getAccepted(args[0]);
										boolean foundAccepted = false;
										for (String acceptedusername : accepted) {
											// Once a match is found, the remaining names are
											// skipped but the loop still runs to the end.
											if (!foundAccepted) {
												if (acceptedusername.equals(p.getName())) {
													foundAccepted = true;
												}

											}
										}
										
										if (!foundAccepted) {
											//They can accept the bounty
											Bounty bounty = BountyData.getInstance().getBounty(target.getName().toLowerCase());
											if (bounty == null) {
												p.sendMessage(ChatColor.DARK_RED + "You cannot take on that bounty at this time.");
												return true;
											}
											int oldPrice = bounty.getAmount();
											// The fee is computed from the current bounty amount
											// before the percent check, but it is charged only in
											// the paid branch.
											double bountyfee = BountyUtils.getBountyFee(p.getName(), oldPrice);
											String bpercent = BountyUtils.getBountyPercent(p.getName(), false);
											// A percent of "none" in any letter case means no
											// charge for this acceptance.
											if (bpercent.equalsIgnoreCase("none")) {
												
												accepted.add(p.getName());
												// The extended list is written back by deleting the
												// entry keyed by args[0] and adding it again under
												// target.getName().
												AcceptedData.getInstance().deleteAccepted(args[0]);


												AcceptedData.getInstance().addAccepted(accepted, target.getName());
												p.sendMessage(ChatColor.DARK_GREEN + "You have taken on the bounty for " + target.getName() + ". After you take " + ConfigData.getInstance().getBountyAcceptFeeIncrement() + " bounties at once, you need to start paying for them, which would be 1% of the bounty.");
												
											} else if (ZalraVan.eco.getBalance(p.getName()) < bountyfee) {
												p.sendMessage(ChatColor.RED + "ERROR: You cannot afford to take on that bounty.");
											} else {
												// Money is withdrawn before the acceptance is
												// recorded.
												ZalraVan.eco.withdrawPlayer(p.getName(), bountyfee);
												accepted.add(p.getName());
												AcceptedData.getInstance().deleteAccepted(args[0]);
												AcceptedData.getInstance().addAccepted(accepted, target.getName());
												// Passing true asks BountyUtils for the percent that
												// will apply to the sender's next acceptance.
												p.sendMessage(ChatColor.DARK_GREEN + "You have taken on the bounty for " + target.getName() + " paying $" + bountyfee + ". Your next bounty you will have to pay " + BountyUtils.getBountyPercent(p.getName(), true) + " of the bounty");
												
											}
											
										} else {
											p.sendMessage(ChatColor.DARK_RED + "You've already accepted this bounty!");
										}
									} else {
										p.sendMessage(ChatColor.DARK_RED + "You cannot take on that bounty at this time.");
									}
								} else {
									p.sendMessage(ChatColor.DARK_RED + "You don't need to accept bounties in order to take them on!");
								}
							}		
						} else {
							p.sendMessage(ChatColor.DARK_RED + "That player does not exist.");						

						}
					} else {
						p.sendMessage(ChatColor.RED + "ERROR: You do not have permission to use that command");
					}
				} else {
					p.sendMessage(ChatColor.RED + "ERROR: You either have too many or too few arguments in your command. Correct usage is /acceptbounty [Player]");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	//Escape a value for use inside a quoted SQL string literal
	private static String escapeSql(String value) {
		// Backslashes are doubled before single quotes, e.g. O'Neil becomes O''Neil and a\b
		// becomes a\\b.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
