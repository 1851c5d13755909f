package zalravan.util;

import java.util.List;

import zalravan.ZalraVan;

/**
 * Singleton over exempt.yml. Each key "exempt.<target>" lists the names barred from the bounty on
 * target; server owners fill it in by hand.
 */
public class ExemptData {
	ZalraVan p = ZalraVan.p;
	private static ExemptData instance;

	public static ExemptData getInstance(){
		if(instance == null)
			instance = new ExemptData();
		return instance;
	}

	/**
	 * Empty when target has no entry.
	 */
	public List<String> getExemptFrom(String target){
		return p.getExemptConfigAccessor().getConfig().getStringList("exempt." + target);
	}

	public void deleteExempt(String target){
		p.getExemptConfigAccessor().getConfig().set("exempt." + target, null);
		p.getExemptConfigAccessor().saveConfig();
	}
}
