/*
 * Reads the plugin settings from config.yml at each call, through ZalraVan.p's config accessor.
 * Because the accessor keeps one loaded configuration, a value set on it, as the tests do, takes
 * effect at the next call without a reload. The getters cover the SQL connection and table prefix,
 * the bounty rules and messages, and the death payout.
 */
package zalravan.util;

import org.bukkit.configuration.FileConfiguration;

import zalravan.ZalraVan;

/**
 * Singleton over config.yml. Every getter reads the loaded file at the time of the call.
 */
public class ConfigData {
	private static ConfigData instance;

	public static ConfigData getInstance(){
		if(instance == null)
			instance = new ConfigData();
		return instance;
	}

	private FileConfiguration config(){
		// The accessor loads the file once and then returns the same configuration object each
		// time.
		return ZalraVan.p.getConfigConfigAccessor().getConfig();
	}

	public boolean getSqlEnabled(){
		// A missing key reads as false, so file storage is used unless sql.enabled is set.
		return config().getBoolean("sql.enabled");
	}

	public String getSqlUrl(){
		return config().getString("sql.url");
	}

	public String getSqlUser(){
		return config().getString("sql.username");
	}

	public String getSqlPassword(){
		return config().getString("sql.password");
	}

	public String getSqlTablePrefix(){
		return config().getString("sql.tableprefix");
	}

	public boolean getAcceptBounty(){
		return config().getBoolean("bounty.acceptbounty");
	}

	public int getMinBounty(){
		return config().getInt("bounty.minimum");
	}

	/**
	 * -1 means no maximum.
	 */
	public int getMaxBounty(){
		return config().getInt("bounty.maximum");
	}

	public int getBountyAcceptFeeIncrement(){
		// BountyUtils divides the accepted count by this, so with 2 a player holding 4 accepted
		// bounties pays 2%, and 0 here would make that division throw.
		return config().getInt("bounty.acceptfeeincrement");
	}

	public String getBountyAssignMessage(){
		return config().getString("bounty.assignmessage");
	}

	public String getBountyPayMessage(){
		return config().getString("bounty.paymessage");
	}

	public boolean getDeathPayoutEnabled(){
		return config().getBoolean("deathpayout.enabled");
	}

	public int getDeathPayoutPercent(){
		return config().getInt("deathpayout.percent");
	}

	public boolean getDeathPayoutMessageEnabled(){
		return config().getBoolean("deathpayout.messages");
	}
}
