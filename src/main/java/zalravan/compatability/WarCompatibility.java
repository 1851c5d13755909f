package zalravan.compatability;

import org.bukkit.entity.Player;

import zalravan.ZalraVan;

public class WarCompatibility {

	/**
	 * False when War is not hooked.
	 */
	public static boolean inWar(Player player){
		return ZalraVan.war != null && ZalraVan.war.inWarzone(player.getName());
	}
}
