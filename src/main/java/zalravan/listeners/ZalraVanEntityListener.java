/*
 * Pays bounties and applies a death payout when a player dies. The handler first works out the
 * bounty target. It then skips bounties when WarCompatibility reports that player in a war.
 * Otherwise it checks either SQL tables (bounties, exempt, accepted under the configured prefix)
 * or the BountyData, ExemptData and AcceptedData stores. A payout broadcasts the templated pay
 * message, deposits the amount to the killer and clears the target's bounty, exemptions and
 * acceptances. Separately, when a player kills a player and death payout is enabled, a configured
 * share of the victim's balance moves to the killer.
 */
package zalravan.listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

import zalravan.ZalraVan;
import zalravan.compatability.WarCompatibility;
import zalravan.datatypes.Bounty;
import zalravan.util.AcceptedData;
import zalravan.util.BountyData;
import zalravan.util.ConfigData;
import zalravan.util.ExemptData;

public class ZalraVanEntityListener implements Listener {
	
	String bountyTable = ConfigData.getInstance().getSqlTablePrefix() + "bounties";
	String exemptTable = ConfigData.getInstance().getSqlTablePrefix() + "exempt";
	String acceptedTable = ConfigData.getInstance().getSqlTablePrefix() + "accepted";
	ZalraVan plugin;
	
	public ZalraVanEntityListener(ZalraVan p){
		this.plugin = p;
	}
	
	// Turns a value into a quoted SQL string literal with embedded quotes escaped
	private static String quote(String value){
		// Example: O'Neil becomes 'O''Neil', so a name cannot end the literal early.
		return "'" + value.replace("'", "''") + "'";
	}
	
	@EventHandler
	public void onEntityDeath(PlayerDeathEvent e){
		
		 // These locals shadow the fields and re-read the prefix on every death, so the queries
		 // below use these values.
		 String bountyTable = ConfigData.getInstance().getSqlTablePrefix() + "bounties";
	     String exemptTable = ConfigData.getInstance().getSqlTablePrefix() + "exempt";
	     String acceptedTable = ConfigData.getInstance().getSqlTablePrefix() + "accepted";
		
		// Handling continues only when the killer is a Player, Snowball or Arrow; a null killer
		// returns in every branch.
		if(e.getEntity().getKiller() == null || !(e.getEntity().getKiller() instanceof Player)){
			if(e.getEntity().getKiller() == null || !(e.getEntity().getKiller() instanceof Snowball)){
				if(e.getEntity().getKiller() == null || !(e.getEntity().getKiller() instanceof Arrow)){
				return;
				}
			}
		}

		// p is the player the bounty is on: the shooter for a projectile, otherwise the
		// player who died. A projectile whose shooter is not a player ends handling.
		Player p = null;
		
		if(e.getEntity().getKiller() instanceof Arrow){
			Arrow arrow = (Arrow)e.getEntity().getKiller();
			if(!(arrow.getShooter() instanceof Player)){
				return;
			}
			p = (Player)arrow.getShooter();
		}
		
		if(e.getEntity().getKiller() instanceof Snowball){
			Snowball snowball = (Snowball)e.getEntity().getKiller();
			if(!(snowball.getShooter() instanceof Player)){
				return;
			}
			p = (Player)snowball.getShooter();
		}
		if(e.getEntity().getKiller() instanceof Player){
			p = e.getEntity();
		}
		
		Player killer = e.getEntity().getKiller();
		if(e.getEntity() instanceof Player){
			// No bounty is checked or paid while inWar reports true for p, but the death payout
			// below still runs.
			if(!WarCompatibility.inWar(p)){
			if(ConfigData.getInstance().getSqlEnabled()){
			
					String playerName = p.getName();
					
					// Every bounty row whose bountytarget equals the target's name; an empty map
					// means no bounty and nothing else in this branch runs.
					HashMap<Integer, ArrayList<String>> bounty = ZalraVan.database.read("SELECT * FROM `" + bountyTable + "` WHERE bountytarget=" + quote(playerName));
					if(bounty.size() > 0){
						//there is a bounty
						if(ConfigData.getInstance().getAcceptBounty() == false){
						// A row means the killer is exempt from this target, which blocks the
						// payout.
						HashMap<Integer, ArrayList<String>> exempt = ZalraVan.database.read("SELECT * FROM `" + exemptTable + "` WHERE username=" + quote(killer.getName()) + " AND exemptfromusername=" + quote(playerName));
						if(exempt.size() < 1){
							// The amount is the third column (index 2) of the row the read stores
							// under key 1, parsed as an int; a non-numeric value throws here.
							int bountyamnt = Integer.parseInt(bounty.get(1).get(2));
							
							String bcmsg = ConfigData.getInstance().getBountyPayMessage();
							
							bcmsg = bcmsg.replace("{KILLER}", killer.getDisplayName());
							bcmsg = bcmsg.replace("{KILLED}", p.getDisplayName());
							bcmsg = bcmsg.replace("{BOUNTY}", String.valueOf(bountyamnt));
							plugin.broadcastmessage(ChatColor.DARK_RED + "[ZalraVan]" + ChatColor.WHITE + bcmsg);
							
							// The killer is paid before the rows are deleted; the deletes remove
							// the bounty so a later death cannot collect it again.
							ZalraVan.eco.depositPlayer(killer.getName(), bountyamnt);
							ZalraVan.database.write("DELETE FROM `" + exemptTable + "` WHERE exemptfromusername=" + quote(playerName));
							ZalraVan.database.write("DELETE FROM `" + bountyTable + "` WHERE bountytarget=" + quote(playerName));
							ZalraVan.database.write("DELETE FROM `" + acceptedTable + "` WHERE usernameaccepted=" + quote(playerName));
						}
					}else{
						// Only an acceptance linking this killer to this target counts.
						HashMap<Integer, ArrayList<String>> accepted = ZalraVan.database.read("SELECT * FROM `" + acceptedTable + "` WHERE usernameaccepted=" + quote(playerName) + " AND username=" + quote(killer.getName()));
						if(accepted.size() > 0){
							HashMap<Integer, ArrayList<String>> exempt = ZalraVan.database.read("SELECT * FROM `" + exemptTable + "` WHERE username=" + quote(killer.getName()) + " AND exemptfromusername=" + quote(playerName));
							if(exempt.size() < 1){
								int bountyamnt = Integer.parseInt(bounty.get(1).get(2));
								
								String bcmsg = ConfigData.getInstance().getBountyPayMessage();
								
								bcmsg = bcmsg.replace("{KILLER}", killer.getDisplayName());
								bcmsg = bcmsg.replace("{KILLED}", p.getDisplayName());
								bcmsg = bcmsg.replace("{BOUNTY}", String.valueOf(bountyamnt));
								plugin.broadcastmessage(ChatColor.DARK_RED + "[ZalraVan]" + ChatColor.WHITE + bcmsg);
								
								ZalraVan.eco.depositPlayer(killer.getName(), bountyamnt);
								ZalraVan.database.write("DELETE FROM `" + exemptTable + "` WHERE exemptfromusername=" + quote(playerName));
								ZalraVan.database.write("DELETE FROM `" + bountyTable + "` WHERE bountytarget=" + quote(playerName));
								ZalraVan.database.write("DELETE FROM `" + acceptedTable + "` WHERE usernameaccepted=" + quote(playerName));
						}
							}
							}
				}
					
				}else{//not sqlEnabled
					String playerName = p.getName();
					
					// The bounty is looked up by the lower-cased name; a null result means no
					// bounty.
					Bounty bounty = BountyData.getInstance().getBounty(p.getName().toLowerCase());
					
					if(bounty != null){
						// In accept mode the killer must appear in the target's accepted list; the
						// else branch pays any killer who is not exempt.
						if(ConfigData.getInstance().getAcceptBounty() == true){
							List<String> accepted = AcceptedData.getInstance().getAccepted(playerName);
							
							// Writes the killer, the target and each accepted name to standard
							// output.
							System.out.println(killer.getName());
							System.out.println(playerName);
							for (String a : accepted) {
								
								System.out.println(a);
							}
							
							if(accepted.contains(killer.getName())){
								
								List<String> exempt = ExemptData.getInstance().getExemptFrom(p.getName());
								if(!exempt.contains(killer.getName())){
								int bountyamnt = bounty.getAmount();
								
								String bcmsg = ConfigData.getInstance().getBountyPayMessage();
								bcmsg = bcmsg.replace("{KILLER}", killer.getDisplayName());
								bcmsg = bcmsg.replace("{KILLED}", p.getDisplayName());
								bcmsg = bcmsg.replace("{BOUNTY}", String.valueOf(bountyamnt));
								plugin.broadcastmessage(ChatColor.DARK_RED + "[ZalraVan]" + ChatColor.WHITE + bcmsg);
								
								ZalraVan.eco.depositPlayer(killer.getName(), bountyamnt);
								// Clears the target's bounty, exemption list and accepted list
								// after the deposit.
								BountyData.getInstance().deleteBounty(playerName);
								ExemptData.getInstance().deleteExempt(playerName);
								AcceptedData.getInstance().deleteAccepted(playerName);
								}
							}
							}else{
								
								List<String> exempt = ExemptData.getInstance().getExemptFrom(p.getName());
								if(!exempt.contains(killer.getName())){
								int bountyamnt = bounty.getAmount();
								
								String bcmsg = ConfigData.getInstance().getBountyPayMessage();
								bcmsg = bcmsg.replace("{KILLER}", killer.getDisplayName());
								bcmsg = bcmsg.replace("{KILLED}", p.getDisplayName());
								bcmsg = bcmsg.replace("{BOUNTY}", String.valueOf(bountyamnt));
								plugin.broadcastmessage(ChatColor.DARK_RED + "[ZalraVan]" + ChatColor.WHITE + bcmsg);
								
								ZalraVan.eco.depositPlayer(killer.getName(), bountyamnt);
								BountyData.getInstance().deleteBounty(playerName);
								ExemptData.getInstance().deleteExempt(playerName);
								AcceptedData.getInstance().deleteAccepted(playerName);
								}
							}
					}
					}
			}
			// Runs after the bounty handling, even when no bounty exists or the target is in a
			// war, as long as the killer is a player.
			if(e.getEntity() instanceof Player && (e.getEntity().getKiller() instanceof Player)){
				//player killed another player
				//victim is the one who died, killer is the one who killed
				Player victim = e.getEntity();
				if(ConfigData.getInstance().getDeathPayoutEnabled()){
					
					// The payout is skipped while the victim is in a war.
					if(!WarCompatibility.inWar(victim)){
						
				// The configured percentage is divided by 100.0 to give a fraction, e.g. 10
				// becomes 0.1.
				double payoutpercent = ConfigData.getInstance().getDeathPayoutPercent() / 100.0;
				
				double balance = ZalraVan.eco.getBalance(victim.getName());
				// Example: balance 250.0 at 10 percent gives 25.0, withdrawn from the victim and
				// deposited to the killer.
				double paybal =  balance * payoutpercent;
				ZalraVan.eco.withdrawPlayer(victim.getName(), paybal);
				ZalraVan.eco.depositPlayer(killer.getName(), paybal);
				
				
				String paybaltext = String.valueOf(paybal);
				int dotpos = paybaltext.indexOf(".");
				// Keeps one digit after the point, truncating rather than rounding: 12.345 gives
				// "12.3".
				String newpaybaltext = paybaltext.substring(0, dotpos + 2);
				
				System.out.println(newpaybaltext.substring(newpaybaltext.indexOf(".")).length());
				// A single digit after the point is padded to two: "25.0" becomes "25.00", "12.3"
				// becomes "12.30".
				if(newpaybaltext.substring(newpaybaltext.indexOf(".")).length() == 2){
					newpaybaltext  = newpaybaltext + "0";
				}
				
				// The money has already moved; this flag only controls whether the two players are
				// told.
				if(ConfigData.getInstance().getDeathPayoutMessageEnabled()){
				killer.sendMessage(ChatColor.DARK_RED + "You have killed " + victim.getDisplayName() + ChatColor.DARK_RED
						+ " and been payed " + 
						ConfigData.getInstance().getDeathPayoutPercent() + "% of their money, which comes out to " + newpaybaltext);
				victim.sendMessage(ChatColor.DARK_RED + "You have been killed by " + killer.getDisplayName() + ChatColor.DARK_RED +
						" and lost " + 
						ConfigData.getInstance().getDeathPayoutPercent() + "% of your money, which comes out to " + newpaybaltext);
				}
				
					}
					}
					}
					
		}
		

	}
}
