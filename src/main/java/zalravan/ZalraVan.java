/*
 * Runs the bounty plugin's startup and shared state. onEnable writes any missing YAML files
 * through four ConfigAccessors and stores the plugin in the static field p. It then looks up the
 * Vault economy and permission services and, when enabled in config, creates the SQL database.
 * Last, it registers the entity listener, binds four command executors and hooks War and
 * SwornNations if they are running. The executors read the static fields eco, perm and database,
 * so those fields hold values only once onEnable has reached the steps that set them.
 */
package zalravan;

import com.massivecraft.factions.P;
import com.tommytony.war.War;

import java.io.File;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import zalravan.listeners.PBacceptbountyexecutor;
import zalravan.listeners.PBbountyassignexecutor;
import zalravan.listeners.PBbountyexecutor;
import zalravan.listeners.PBbountylistexcutor;
import zalravan.listeners.ZalraVanEntityListener;
import zalravan.util.ConfigAccessor;
import zalravan.util.ConfigData;
import zalravan.util.Database;

public class ZalraVan extends JavaPlugin  {
	/**
	 * Assigned only partway through onEnable, so it is null for the config, Vault and database
	 * steps that run before that point.
	 */
	Logger log;
	/**
	 * Static handle to the running plugin, null until onEnable assigns it; the static log method
	 * depends on it.
	 */
	public static ZalraVan p;
	/**
	 * Becomes true only when the War plugin is enabled at startup.
	 */
	boolean usingWar = false;
	public static War war;
	/**
	 * Filled from the Bukkit services manager by setupFactApi, and stays null if no provider is
	 * registered.
	 */
	public static P factapi;
	/**
	 * Filled by casting the SwornNations plugin instance itself, separately from factapi.
	 */
	public static P Fact;
	/**
	 * Stays null when no Vault Economy provider is registered.
	 */
	public static Economy eco = null;
	private ConfigAccessor bountyConfigAccessor;
	private ConfigAccessor exemptConfigAccessor;
	private ConfigAccessor acceptedConfigAccessor;
	private ConfigAccessor configConfigAccessor;
	/**
	 * Stays null when no Vault Permission provider is registered.
	 */
	public static Permission perm = null;
	/**
	 * Assigned only when SQL is enabled in ConfigData; otherwise it stays null and storage goes
	 * through the YAML files.
	 */
	public static Database database;
	/**
	 * Set true only by the SwornNations hook; running Factions alone leaves it false.
	 */
	public boolean usingFactions = false;

	@Override
	public void onEnable() {
		// Any exception during startup is printed, and the plugin is disabled, since a failure part
		// way through leaves every later step undone.
		try {
		//Setup config stuff 
		this.bountyConfigAccessor = new ConfigAccessor(this, "bounties.yml");
		this.exemptConfigAccessor = new ConfigAccessor(this, "exempt.yml");
		this.acceptedConfigAccessor = new ConfigAccessor(this, "accepted.yml");
		this.configConfigAccessor = new ConfigAccessor(this, "config.yml");
		// Each file is checked directly, so saveConfig is called only for files that do not exist
		// yet.
		File bccheck = new File(this.getDataFolder(), "bounties.yml");
		File excheck = new File(this.getDataFolder(), "exempt.yml");
		File accheck = new File(this.getDataFolder(), "accepted.yml");
		File configcheck = new File(this.getDataFolder(), "config.yml");
		
		if (!bccheck.exists()) {
			this.bountyConfigAccessor.saveConfig();
		} 
		if (!excheck.exists()) {
			this.exemptConfigAccessor.saveConfig();
		}
		if (!accheck.exists()) {
			this.acceptedConfigAccessor.saveConfig();
		}
		if (!configcheck.exists()) {
			this.configConfigAccessor.saveConfig();
		}
		
		
		//Statically include ourselves
		p = this; 
		
		//Try to hook into Vault
		setupEconomy();
		setupPermission();
		// If both Factions and SwornNations are enabled, setupFactApi runs twice and the second
		// lookup overwrites factapi.
		if (this.getServer().getPluginManager().isPluginEnabled("Factions")) {
			setupFactApi();
		}
		if (this.getServer().getPluginManager().isPluginEnabled("SwornNations")) {
			setupFactApi();
		}
		//Setup the Database in case they want to use that
		if (ConfigData.getInstance().getSqlEnabled()) 
		{
			// createStructure runs right after construction, so the tables exist before any
			// executor issues queries.
			database = new Database(this);
			database.createStructure();
		}
		


		//Register our Listeners
		final PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new ZalraVanEntityListener(this), this);


		//Log that we're Enabled
		log = this.getLogger();
		log.info("ZalraVan has been enabled");


		//Prepare our commands 
		assignExecutor = new PBbountyassignexecutor(this);
		acceptExecutor = new PBacceptbountyexecutor(this);
		listExecutor = new PBbountylistexcutor(this);
		bountyExecutor = new PBbountyexecutor(this);


		// Bukkit's getCommand returns null for a command not declared in the plugin descriptor,
		// and the resulting exception is caught below, which disables the plugin.
		this.getCommand("bountyassign").setExecutor(assignExecutor);
		this.getCommand("bountylist").setExecutor(listExecutor);
		this.getCommand("acceptbounty").setExecutor(acceptExecutor);
		this.getCommand("bounty").setExecutor(bountyExecutor);




		//Try to hook into War
		if (this.getServer().getPluginManager().isPluginEnabled("War")) {
			final Plugin warPlugin = this.getServer().getPluginManager().getPlugin("War");
			ZalraVan.war = (War)warPlugin;
			this.usingWar = true;
			log.info("Hooked into War");
		}

		//Try and hook into Factions
		if (this.getServer().getPluginManager().isPluginEnabled("SwornNations")) {
			final Plugin factionsPlugin = this.getServer().getPluginManager().getPlugin("SwornNations");
			ZalraVan.Fact = (P)factionsPlugin;
			this.usingFactions = true;
			log.info("Hooked into SwornNations.");
		}
		
		} catch (Exception e) {
			e.printStackTrace();
			this.getServer().getPluginManager().disablePlugin(this);
		}
	}

	/**
	 * Each getter throws IllegalStateException when called before onEnable has created its
	 * accessor.
	 */
	public ConfigAccessor getConfigConfigAccessor() {
		
		if (this.configConfigAccessor == null) {
			throw new IllegalStateException();
		} else {
			return this.configConfigAccessor;

		}
	}
	
	public ConfigAccessor getBountyConfigAccessor() {
		
		if (this.bountyConfigAccessor == null) {
			throw new IllegalStateException();
		} else {
			return this.bountyConfigAccessor;

		}
	}

	public ConfigAccessor getExemptConfigAccessor() {

		if (this.exemptConfigAccessor == null) {
			throw new IllegalStateException();
		} else {
			return this.exemptConfigAccessor;
		}

	}

	public ConfigAccessor getAcceptedConfigAccessor() {
		if (this.acceptedConfigAccessor == null) {
			throw new IllegalStateException();
		} else {
			return this.acceptedConfigAccessor;
		}
	}

	/**
	 * Sends to every online player with no permission filter, unlike the assign executor's
	 * broadcastWithPerms.
	 */
	public void broadcastmessage(String message) {
		for (Player play : this.getServer().getOnlinePlayers()) {
			play.sendMessage(message);
		}
	}

	public static void log(String logtext)
	{
		// Logs at WARNING level through the static p, so it throws a NullPointerException if
		// called before onEnable sets p.
		p.getLogger().warning(logtext);
	}
	//Make sure we're shutting down cleanly
	@Override
	public void onDisable() {
		this.getLogger().info("ZalraVan has been disabled");
	}
	//Now we need to add Vault 
	private boolean setupEconomy() {
		// Takes the registered provider when one exists; the boolean only reports whether eco
		// ended up non-null.
		RegisteredServiceProvider<Economy> economyProvider = this.getServer().getServicesManager().getRegistration(Economy.class);
		if (economyProvider != null) {
			eco = economyProvider.getProvider();
		}

		return (eco != null);
	}
	private boolean setupPermission() {
		RegisteredServiceProvider<Permission> permissionProvider = this.getServer().getServicesManager().getRegistration(Permission.class);
		if (permissionProvider != null) {
			perm = permissionProvider.getProvider();
		}
		return (perm != null);
	}

	//Now this is for when server owners use Factions
	private boolean setupFactApi() {
		// Like the Vault lookups, but for the P service; factapi keeps any earlier value when no
		// registration is found.
		RegisteredServiceProvider<P> factionsProvider = this.getServer().getServicesManager().getRegistration(P.class);
		if (factionsProvider != null) {
			factapi = factionsProvider.getProvider();
		}
		return (factapi != null);
	}
	public long time(){
		// Integer division truncates to whole seconds, so 12,999 ms gives 12.
		return System.currentTimeMillis() / 1000;

	}
	/**
	 * Created in onEnable and kept as fields so the executors bound to commands stay referenced by
	 * the plugin.
	 */
	private PBbountyassignexecutor assignExecutor;
	private PBbountyexecutor bountyExecutor;
	private PBacceptbountyexecutor acceptExecutor;
	private PBbountylistexcutor listExecutor;


}
