/*
 * Keeps bounties in bounties.yml through the plugin's bounty ConfigAccessor, under one key per
 * lowercased target holding its assigner and amount. addBounty writes the assigner first and then
 * goes through addToBounty, which writes the amount only once the target key exists and then saves
 * to disk. Reads rebuild Bounty objects from the loaded configuration.
 */
package zalravan.util;

import java.util.ArrayList;
import java.util.List;

import zalravan.ZalraVan;
import zalravan.datatypes.Bounty;

/**
 * Singleton over bounties.yml. Each key "bounties.<target>", target lowercased, holds the amount and
 * the assigner.
 */
public class BountyData {
	/**
	 * Captured from ZalraVan.p when the singleton is first built.
	 */
	ZalraVan p = ZalraVan.p;
	private static BountyData instance;

	public static BountyData getInstance(){
		if(instance == null)
			instance = new BountyData();
		return instance;
	}

	/**
	 * Null when target has no bounty.
	 */
	public Bounty getBounty(String target){
		String path = "bounties." + target.toLowerCase();
		if(!p.getBountyConfigAccessor().getConfig().contains(path)){
			return null;
		}
		// The returned target is the lowercased name, not the spelling passed in.
		return new Bounty(target.toLowerCase(), p.getBountyConfigAccessor().getConfig().getString(path + ".assigner"), p.getBountyConfigAccessor().getConfig().getInt(path + ".amount"));
	}

	public List<Bounty> getBounties(){
		List<Bounty> bounties = new ArrayList<Bounty>();
		if(p.getBountyConfigAccessor().getConfig().contains("bounties")){
			// Only the direct keys of the section are taken, and each one is a target already in
			// stored form.
			for(String target : p.getBountyConfigAccessor().getConfig().getConfigurationSection("bounties").getKeys(false)){
				bounties.add(getBounty(target));
			}
		}
		return bounties;
	}

	public void addBounty(String target, int amount, String assigner){
		// Setting the assigner creates the target key, which lets addToBounty pass its existence
		// check; a repeat call overwrites both fields.
		p.getBountyConfigAccessor().getConfig().set("bounties." + target.toLowerCase() + ".assigner", assigner);
		addToBounty(amount, target);
	}

	/**
	 * Stores amount as the new total. False when target has no bounty.
	 */
	public boolean addToBounty(int amount, String target){
		if(!p.getBountyConfigAccessor().getConfig().contains("bounties." + target.toLowerCase())){
			return false;
		}
		// The amount replaces the old one, so a caller adding to a bounty must pass the new total.
		p.getBountyConfigAccessor().getConfig().set("bounties." + target.toLowerCase() + ".amount", amount);
		p.getBountyConfigAccessor().saveConfig();
		return true;
	}

	public void deleteBounty(String target){
		// Setting the whole target key to null removes the assigner and the amount together.
		p.getBountyConfigAccessor().getConfig().set("bounties." + target.toLowerCase(), null);
		p.getBountyConfigAccessor().saveConfig();
	}
}
