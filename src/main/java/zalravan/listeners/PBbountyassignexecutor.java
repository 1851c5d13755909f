/*
 * Handles /bountyassign with a target and a whole-number amount. The target must be online, the
 * sender needs the assign permission, and the amount must lie strictly between the configured
 * minimum and maximum and be covered by the sender's balance. Once those checks pass, the amount
 * is withdrawn and holders of the notice permission are told. The code then either creates a
 * bounty, announced with the configurable message, or adds the amount to the existing bounty and
 * announces the new total, using the SQL table or BountyData depending on config.
 */
package zalravan.listeners;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import zalravan.ZalraVan;
import zalravan.util.BountyData;
import zalravan.util.ConfigData;

public class PBbountyassignexecutor implements CommandExecutor {
	ZalraVan plugin;

	public PBbountyassignexecutor(ZalraVan plugin) {
		this.plugin  = plugin;
	} 

	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
		try {
			
			if (sender instanceof Player){
				String command = cmd.getName();
				Player p = (Player)sender;


				// Only the bountyassign command name is handled; any other name falls through to
				// return true silently.
				if (command.equalsIgnoreCase("bountyassign")){
					if(args.length ==2){
						Player[] players = Bukkit.getOnlinePlayers();

						boolean targetOnline = false;
						for (Player onlinePlayer:players){
							// The target counts as online only if some online name equals args[0],
							// ignoring case; a prefix of a name does not count.
							if (onlinePlayer.getName().equalsIgnoreCase(args[0])){
								targetOnline = true;
							}
						}

						if (targetOnline){
							Player assignee = Bukkit.getPlayer(args[0]);
							Player assigner = p;
							String bountyTable = ConfigData.getInstance().getSqlTablePrefix() + "bounties";


							try {

								// A non-integer such as "10.5" throws NumberFormatException, which
								// is caught below and reported to the sender.
								int bounty = Integer.parseInt(args[1]);

								if (ZalraVan.perm.has(assigner, "zalravan.bountyassign")){
									double balance = ZalraVan.eco.getBalance(p.getName());

									int maxbounty = ConfigData.getInstance().getMaxBounty();
									// A configured maximum of -1 means no upper limit.
									if (maxbounty == -1) {
										maxbounty = Integer.MAX_VALUE;
									}
									// Both bounds are exclusive: with minimum 100 and maximum
									// 1000, 100 and 1000 are refused while 101 and 999 pass.
									if (bounty < maxbounty) {
										if (bounty > ConfigData.getInstance().getMinBounty()) {

											if (balance >= bounty){
												// Payment is taken before either storage branch
												// runs.
												ZalraVan.eco.withdrawPlayer(assigner.getName(), bounty);
												// Sent to every holder of zalravan.bountynotice once the bounty is paid for.
												broadcastWithPerms(sender.getName() + " set a bounty or updated one", "zalravan.bountynotice");
												if (ConfigData.getInstance().getSqlEnabled()) { 
													//Check if they already have a bounty
													HashMap<Integer, ArrayList<String>> existing = ZalraVan.database.read("SELECT * FROM `" + bountyTable + "` WHERE bountytarget='" + assignee.getName() + "'");
													if (existing.size() < 1) {

														ZalraVan.database.write("INSERT INTO `" + bountyTable + "` (`bountytarget`,`bountyassigner`,`bounty`) VALUES ('" + assignee.getName() + "','" + assigner.getName() + "','" + bounty + "')");
														// The template's placeholders are filled with
														// display names and the amount, e.g. "{ASSIGNER}
														// wants {ASSIGNEE}: {BOUNTY}" becomes "Alex wants
														// Sam: 50" for an amount of 50.
														String bcmsg = ConfigData.getInstance().getBountyAssignMessage();
														bcmsg = bcmsg.replace("{ASSIGNER}", assigner.getDisplayName());
														bcmsg = bcmsg.replace("{ASSIGNEE}", assignee.getDisplayName());
														bcmsg = bcmsg.replace("{BOUNTY}", String.valueOf(bounty));
														plugin.broadcastmessage(ChatColor.DARK_RED + "[ZalraVan]" + ChatColor.WHITE + bcmsg);
													} else {
														//Update their bounty
														int oldBounty = Integer.parseInt(existing.get(1).get(2));
														int NewBounty = oldBounty + bounty;
														ZalraVan.database.write("UPDATE `" + bountyTable + "` SET bounty=" + NewBounty + " WHERE bountytarget='" + assignee.getName() + "'");
														plugin.broadcastmessage(ChatColor.DARK_RED + "[ZalraVan]" + ChatColor.WHITE + "The bounty for " + assignee.getName() + " has been updated to " + String.valueOf(NewBounty));
													}

												} else {

													try {
														BountyData.getInstance().getBounty(assignee.getName());
													} catch (Exception e) {
														e.printStackTrace();
													}
													try {
														// A null bounty means none exists yet, so one is
														// created and the assigner is stored in lowercase.
														if (BountyData.getInstance().getBounty(assignee.getName()) == null) {
															BountyData.getInstance().addBounty(assignee.getName(), bounty, assigner.getName().toLowerCase());

															String bcmsg = ConfigData.getInstance().getBountyAssignMessage();
															bcmsg = bcmsg.replace("{ASSIGNER}", assigner.getDisplayName());
															bcmsg = bcmsg.replace("{ASSIGNEE}", assignee.getDisplayName());
															bcmsg = bcmsg.replace("{BOUNTY}", String.valueOf(bounty));
															plugin.broadcastmessage(ChatColor.DARK_RED + "[ZalraVan]" + ChatColor.WHITE + bcmsg);
															
														} else {
															int oldBounty = BountyData.getInstance().getBounty(assignee.getName().toLowerCase()).getAmount();
															int NewBounty = oldBounty + bounty;
															// addToBounty receives the new total, not the
															// increment, and the update is announced only when
															// it returns true.
															if (BountyData.getInstance().addToBounty(NewBounty, assignee.getName().toLowerCase())) {
																plugin.broadcastmessage(ChatColor.DARK_RED + "[ZalraVan]" + ChatColor.WHITE + "The bounty for " + assignee.getName() + " has been updated to $" + String.valueOf(NewBounty));
															}

														}
													} catch (Exception e) {
														e.printStackTrace();
													}

													// Whatever happens, the YAML branch returns true
													// here, and every other path also returns true.
													return true;
												}


											} else {
												p.sendMessage(ChatColor.RED + "ERROR: You cannot afford to set that bounty.");
											}
										} else {
											p.sendMessage(ChatColor.RED + "ERROR: The amount you want to put up as a bounty is below the minimum.");
										}
									} else {
										p.sendMessage(ChatColor.RED + "ERROR: The amount you want to put up as a bounty is above the maximum.");
									}
								} else {
									p.sendMessage(ChatColor.RED + "ERROR: You do not have permission to use that command");
								}
							} catch (NumberFormatException nme) {
								p.sendMessage(ChatColor.RED + "There was an error with your input, please try again. (Note: At the moment Bounty can only take whole numbers, decimals will result in this.");
							}
						} else {
							p.sendMessage(ChatColor.RED + "ERROR: AT this point in time you cannot set bounties on offline players.");
						}
						// Reached on every two-argument call, so the usage message below is sent
						// only for a wrong argument count.
						return true;
					}
					p.sendMessage(ChatColor.RED + "ERROR: You either have too many or too few arguments in your command. Correct usage is /bountyassign [Bounty Target] [Payment of the bounty]");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
		}
	 /**
	  * Sends msg only to online players who hold perms according to the Vault permission service.
	  */
	 public void broadcastWithPerms(String msg, String perms) {
			for (Player p : Bukkit.getOnlinePlayers()) {
				if (ZalraVan.perm.has(p, perms)) {
					p.sendMessage(msg);
				}
			}
		}

	}
